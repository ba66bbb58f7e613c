/*
 * A remote-control screen for a sound device with nine buttons, each keyed by its view tag. On
 * start it reads the device and a learn flag from the intent, pulls the IR profile through
 * DataUploadHelper, and repaints each button's icon by whether the profile has a function matching
 * that tag. In normal mode a tap sends a one-byte BLE command for the tag to the device address;
 * in learn mode the tap opens the key-pairing screen with the profile and device. Learn mode is
 * entered from the launch flag or the overflow menu and left through back(). A pairing-success
 * event replaces the cached profile.
 */
package com.norvidor.ble.fastcon.light.ui.rm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.dev.DevDetailActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRmKeyPairSuccess;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmBtnInfo;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmJsonIrFileBean;
import com.norvidor.ble.fastcon.light.ui.rm.helper.RmBLEHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.ClickImageView;
import com.norvidor.ble.fastcon.light.view.ClickTextView;
import com.norvidor.ble.fastcon.light.view.CommonPopup;
import com.norvidor.ble.fastcon.light.view.EBottomAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RmSoundActivity extends ETitleActivity {

    public static final String FLAG_LEARN = "FLAG_LEARN";
    /**
     * Intent extra keys: FLAG_DATA carries the DeviceInfo parcelable, FLAG_LEARN a boolean that
     * opens the screen directly in learn mode.
     */
    public static final String FLAG_DATA = "FLAG_DATA";

    private DeviceInfo mDeviceInfo;
    private ClickImageView mBtVolUp, mBtVolDown, mBtMute;
    private ClickImageView mBtPwr, mBtOk, mBtUp, mBtDown, mBtLeft, mBtRight;

    /**
     * setListener and doRefreshBtn both iterate this list, so a button missing from it gets
     * neither a click handler nor an icon refresh.
     */
    private List<ClickImageView> mBtnList;
    /**
     * Stays null until a pull succeeds or a pairing event arrives; while it is null, hasCode
     * treats every non-empty tag as learned.
     */
    private RmJsonIrFileBean mProfile;
    private boolean mIsLearnMode = false;

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_sound;
    }

    @Override
    protected void initData() {
        // The device extra must be present, because parseRmIndex is called on it immediately and
        // its result goes into RmBLEHelper's static mAddIndex, which is shared state.
        mDeviceInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mIsLearnMode = getIntent().getBooleanExtra(FLAG_LEARN, false);
        RmBLEHelper.mAddIndex = mDeviceInfo.parseRmIndex();
    }

    @Override
    protected void initView() {
        // Registration is what lets onEvent receive EventRmKeyPairSuccess.
        EventBus.getDefault().register(this);
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
        setTitle(mDeviceInfo.name);
        // initViews must run before initBtnState, since the refresh that follows a pull iterates
        // mBtnList.
        initViews();
        initBtnState();
    }

    private void initBtnState() {
        // In learn mode the tip dialog comes first and the pull starts only after it is confirmed;
        // a failed pull then shows an error and backs out.
        if (mIsLearnMode) {
            EAlertUtils.showSimpleDialog(getString(R.string.rm_tip_key_learn), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    doPullAndDisplay(true);
                }
            });
        } else {
            doPullAndDisplay(false);
        }
    }

    /**
     * Pulls only when no profile is cached; otherwise it just repaints, so a profile delivered by
     * onEvent is never overwritten by a later pull here.
     */
    private void doPullAndDisplay(boolean showAlertWhenFail) {
        if (mProfile == null) {
            mLoadingDialog.show();
            DataUploadHelper.getInstance().pullRmSubDevInfoFromFamily(mDeviceInfo, new SimpleCallback<RmJsonIrFileBean>() {
                @Override
                public boolean onCallback(RmJsonIrFileBean profile) {
                    mLoadingDialog.dismiss();
                    if (profile != null) {
                        mProfile = profile;
                        doRefreshBtn();
                    } else {
                        if (showAlertWhenFail) {
                            // The error dialog is posted to the UI thread, and its OK button calls
                            // back(), which in learn mode leaves learn mode rather than closing
                            // the screen.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EAlertUtils.showSimpleDialog(getString(R.string.rm_script_parse_error), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            back();
                                        }
                                    });
                                }
                            });
                        }
                    }
                    return false;
                }
            });
        } else {
            doRefreshBtn();
        }
    }

    private void doRefreshBtn() {
        for (ClickImageView btn : mBtnList) {
            initBtnViewByIrCodeFile(btn);
        }
    }

    private void initViews() {
        mBtPwr = findViewById(R.id.bt_pwr);
        mBtOk = findViewById(R.id.bt_ok);
        mBtUp = findViewById(R.id.bt_up);
        mBtDown = findViewById(R.id.bt_down);
        mBtLeft = findViewById(R.id.bt_left);
        mBtRight = findViewById(R.id.bt_right);
        mBtVolUp = findViewById(R.id.bt_vol_up);
        mBtVolDown = findViewById(R.id.bt_vol_down);
        mBtMute = findViewById(R.id.bt_mute);
        // Only nine buttons are added; this order is the order of refresh and listener assignment.
        mBtnList = new ArrayList<>(16);
        mBtnList.add(mBtPwr);
        mBtnList.add(mBtOk);
        mBtnList.add(mBtUp);
        mBtnList.add(mBtDown);
        mBtnList.add(mBtLeft);
        mBtnList.add(mBtRight);
        mBtnList.add(mBtVolUp);
        mBtnList.add(mBtVolDown);
        mBtnList.add(mBtMute);
    }

    @Override
    protected void setListener() {
        setRightClickListener();
        // One single-click listener is shared by all buttons. A button without a tag yields the
        // string "null" from String.valueOf, which hasCode checks like any other tag.
        OnSingleClickListener listener = new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                sendCmd(String.valueOf(view.getTag()));
            }
        };
        for (ClickImageView btn : mBtnList) {
            btn.setOnClickListener(listener);
        }
    }

    private void setRightClickListener() {
        setRightImgOnClickListener(R.mipmap.icon_more, new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                // On this phone type the menu is skipped and device details open directly, so
                // learn mode cannot be entered from here.
                if (StorageHelper.isPhoneB()) {
                    EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                            .withParcelable("FLAG_DATA", mDeviceInfo).navigation();
                } else {
                    List<String> list = new ArrayList<>();
                    list.add(getString(R.string.device_detail));
                    list.add(getString(R.string.rm_key_learn));
                    CommonPopup popup = new CommonPopup(mActivity, list, new EBaseRecyclerAdapter.OnClickListener() {
                        @Override
                        public void onClick(int position, int subPosition) {
                            switch (position) {
                                case 0:
                                    EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                                            .withParcelable("FLAG_DATA", mDeviceInfo).navigation();
                                    break;
                                case 1:
                                    // Learn mode reuses initBtnState for the tip and refresh.
                                    // Hiding the right icon stops the menu from being reopened,
                                    // and back() restores it through setRightClickListener.
                                    mIsLearnMode = true;
                                    initBtnState();
                                    setRightGone();
                                    setTitle(R.string.rm_key_learn);
                                    break;
                            }
                        }
                    });
                    popup.show(mTvRight);
                }
            }
        });
    }

    /**
     * Untagged views are skipped. A resource id of 0 means no matching mipmap was found, so the
     * current image is kept.
     */
    private void initBtnViewByIrCodeFile(ImageView view) {
        if (view != null && view.getTag() != null) {
            int resId = getBtnImgByTag(String.valueOf(view.getTag()));
            if (resId != 0) {
                view.setImageResource(resId);
            }
        }
    }

    /**
     * The icon name depends on the tag, whether it has a code, and the mode, so the same button
     * looks different in learn and normal mode.
     */
    private int getBtnImgByTag(String tag) {
        return EAppUtils.getMipmapResId(RmBLEHelper.getIconByTag(tag, hasCode(tag), mIsLearnMode));
    }

    /**
     * Learn mode marks learned keys with the theme colour, normal mode with black; unlearned keys
     * are grey in both.
     */
    private int getTextColorByTag(String tag) {
        if (mIsLearnMode) {
            return getResources().getColor(hasCode(tag) ? R.color.theme_normal : R.color.text_music_gray);
        } else {
            return getResources().getColor(hasCode(tag) ? R.color.black : R.color.text_music_gray);
        }
    }

    /**
     * Empty tags are never learned. With a profile, the result is an exact, case-sensitive match
     * against each entry's function; for example, if the entries' functions are "A" and "B", tag
     * "B" is true and "b" is false.
     */
    private boolean hasCode(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        if (mProfile == null) {
            return true;
        }
        for (RmJsonIrFileBean.FunctionListBean bean : mProfile.functionList) {
            if (bean.function != null && bean.function.equals(tag)) {
                return true;
            }
        }
        return false;
    }

    /**
     * In learn mode every key, learned or not, opens the pairing screen. The new FunctionListBean
     * holds the tag, its key name, its BLE type and a null last field, and the profile is passed
     * even when it is null.
     */
    public void sendCmd(String tag) {
        if (mIsLearnMode) { //进入学习模式
            RmJsonIrFileBean.FunctionListBean bean = new RmJsonIrFileBean.FunctionListBean(tag,
                    RmBLEHelper.getKeyNameByTag(tag), RmBLEHelper.getBleTypeByName(tag), null);
            EActivityStartHelper.build(mActivity, RmTvKeyPairPreActivity.class)
                    .withParcelable("FLAG_TAG", bean)
                    .withParcelable("FLAG_JSON", mProfile)
                    .withParcelable("FLAG_DATA", mDeviceInfo).navigation();
        } else {  //非学习模式
            // Unlearned keys only show a toast. A learned key sends a single byte, the BLE type
            // mapped from the tag, to the device address.
            if (!hasCode(tag)) {
                EToastUtils.show(mActivity, getString(R.string.rm_key_not_learn));
                return;
            }
            byte[] data = new byte[]{RmBLEHelper.getBleTypeByName(tag)};
            BLEControlHelper.getInstance().controlDevSingle(mDeviceInfo.addr, data);
        }
    }

    /**
     * Builds a bottom sheet holding a three-column grid of RmBtnInfo items, with 15dp converted to
     * pixels for the divider, and shows it full width.
     */
    private void showRmBtnDialog(String title, List<RmBtnInfo> list) {
        View view = getLayoutInflater().inflate(R.layout.view_icon_dialog, null);
        Dialog dialog = EBottomAlert.createAlert(mActivity, view);
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText(title);
        RecyclerView recyclerView = view.findViewById(R.id.rv_groove);
        MyAdapter groveAdapter = new MyAdapter(list, dialog);
        GridLayoutManager manager = new GridLayoutManager(mActivity, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), list, false, 0, EConvertUtils.dip2px(mActivity, 15), 0, 1, 1));
        recyclerView.setAdapter(groveAdapter);
        EBottomAlert.showFullBottom(dialog);
    }

    /**
     * The first back in learn mode only leaves learn mode: it restores the title and menu and
     * repaints icons for normal mode. Only the next back closes the screen.
     */
    @Override
    protected void back() {
        if (mIsLearnMode) {
            mIsLearnMode = false;
            setTitle(mDeviceInfo.name);
            setRightClickListener();
            doRefreshBtn();
        } else {
            super.back();
        }
    }

    /**
     * Runs on the main thread. The profile is always stored, but the repaint happens only in learn
     * mode, because back() repaints when learn mode ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventRmKeyPairSuccess event) {
        mProfile = event.mProfile;
        if (mIsLearnMode) {
            doRefreshBtn();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops RmBLEHelper's link task when the screen is destroyed.
        RmBLEHelper.stopLinkTask();
    }

    /**
     * Grid adapter for the button dialog. Its dialog is dismissed after a tap only in learn mode,
     * so in normal mode keys can be pressed repeatedly.
     */
    class MyAdapter extends EBaseRecyclerAdapter<RmBtnInfo> {

        private Dialog dlg;

        public MyAdapter(List<RmBtnInfo> list, Dialog dlg) {
            super(list, R.layout.item_rm_btn);
            this.dlg = dlg;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            RmBtnInfo item = getItem(position);
            holder.setOnClickListener(R.id.iv_icon, new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    ((ClickImageView) view).clearColorFilter();
                    sendCmd(item.tag);
                    if (dlg != null && mIsLearnMode) {
                        dlg.dismiss();
                    }
                }
            });
            holder.setOnClickListener(R.id.tv_btn, new OnSingleClickListener() {
                @Override
                public void doOnClick(View view) {
                    ((ClickTextView) view).clearColorFilter();
                    sendCmd(item.tag);
                    if (dlg != null && mIsLearnMode) {
                        dlg.dismiss();
                    }
                }
            });
            // There are three layouts: a text-only button when there is no icon, an icon with a
            // caption, or an icon alone. An item with neither icon nor name matches no branch and
            // keeps the visibility from its previous binding.
            if (item.icon == 0 && item.name != null) {
                holder.setVisible(R.id.iv_icon, View.GONE);
                holder.setVisible(R.id.tv_name, View.GONE);
                holder.setVisible(R.id.tv_btn, View.VISIBLE);
                holder.setText(R.id.tv_btn, item.name);
                holder.setTextColor(R.id.tv_btn, item.textColor);
            } else if (item.icon != 0 && item.name != null) {
                holder.setVisible(R.id.iv_icon, View.VISIBLE);
                holder.setVisible(R.id.tv_name, View.VISIBLE);
                holder.setVisible(R.id.tv_btn, View.GONE);
                holder.setText(R.id.tv_name, item.name);
                holder.setTextColor(R.id.tv_btn, item.textColor);
                holder.setImageResource(R.id.iv_icon, item.icon);
            } else if (item.icon != 0 && item.name == null) {
                holder.setVisible(R.id.iv_icon, View.VISIBLE);
                holder.setVisible(R.id.tv_name, View.GONE);
                holder.setVisible(R.id.tv_btn, View.GONE);
                holder.setImageResource(R.id.iv_icon, item.icon);
            }
        }
    }

}
