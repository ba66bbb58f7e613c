/*
 * Shows a TV remote-control screen for one device, drawing each key according to whether the
 * device's stored infrared key profile has an entry for that key's tag. In normal mode a key tap
 * sends a one-byte BLE command for its tag. In learn mode a tap opens the key-pairing screen with
 * the tag, profile and device instead. Learn mode is entered from an intent extra or the title
 * menu and left through back(). A pairing-success event replaces the cached profile. The media,
 * number and extend keys open a bottom grid dialog whose adapter routes taps back into the same
 * sendCmd path as the on-screen keys.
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

/**
 * Shared state drives every key: mProfile decides whether a tag counts as learned, and
 * mIsLearnMode decides both the key styling and what a tap does.
 */
public class RmTvActivity extends ETitleActivity {

    /**
     * Intent extra keys; FLAG_DATA is also reused to pass the device on to the detail and pairing
     * screens.
     */
    public static final String FLAG_DATA  = "FLAG_DATA";
    public static final String FLAG_LEARN = "FLAG_LEARN";

    private DeviceInfo            mDeviceInfo;
    /**
     * Stays null until the first successful pull or a pairing event; while it is null, hasCode
     * treats any non-empty tag as learned.
     */
    private RmJsonIrFileBean      mProfile;

    /**
     * Only keys that act directly on their view tag; the media, number and extend keys are kept
     * out because they open dialogs instead.
     */
    private List<ClickImageView> mBtnList;

    private ClickImageView mBtPwr;

    private ClickImageView mBtSignal;

    private ClickImageView mBtMedia;

    private ClickImageView mBtMenu;

    private ClickImageView mBtBack;

    private ClickImageView mBtHome;

    private ClickImageView mBtUp;

    private ClickImageView mBtDown;

    private ClickImageView mBtLeft;

    private ClickImageView mBtRight;

    private ClickImageView mBtOk;

    private ClickImageView mBtChUp;

    private ClickImageView mBtChDown;

    private ClickImageView mBtNum;

    private ClickImageView mBtVolUp;

    private ClickImageView mBtVolDown;

    private ClickImageView mBtMute;

    private ClickImageView mBtExtend;

    /**
     * True while taps should start key pairing rather than send commands; back() clears it before
     * the screen can close.
     */
    private boolean mIsLearnMode = false;

    @Override
    protected int provideLayout() {
        return R.layout.activity_rm_tv;
    }

    @Override
    protected void initData() {
        // The device extra must be present, since it is dereferenced immediately here and again in
        // initView.
        mDeviceInfo = getIntent().getParcelableExtra(FLAG_DATA);
        mIsLearnMode = getIntent().getBooleanExtra(FLAG_LEARN, false);
        // Stores the device's parsed index in a static field on RmBLEHelper, so it is shared with
        // that helper rather than kept per screen.
        RmBLEHelper.mAddIndex = mDeviceInfo.parseRmIndex();
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        // The loading dialog has to exist before initBtnState, because doPullAndDisplay shows it
        // straight away.
        mLoadingDialog = BLProgressDialog.createDialog(mActivity);
        setTitle(mDeviceInfo.name);
        initViews();
        // Runs after initViews because redrawing iterates mBtnList, which initViews fills.
        initBtnState();
    }

    private void initBtnState() {
        // In learn mode the pull waits until the tip dialog is confirmed, and a failed pull then
        // raises an error alert.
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
     * Pulls the profile only once; after that the cached mProfile is reused and only the key
     * images are redrawn.
     */
    private void doPullAndDisplay(final boolean showAlertWhenFail) {
        if (mProfile == null) {
            mLoadingDialog.show();
            DataUploadHelper.getInstance().pullRmSubDevInfoFromFamily(mDeviceInfo, new SimpleCallback<RmJsonIrFileBean>() {
                @Override
                public boolean onCallback(RmJsonIrFileBean bean) {
                    mLoadingDialog.dismiss();
                    if (bean != null) {
                        mProfile = bean;
                        doRefreshBtn();
                    } else {
                        // Outside learn mode a failed pull changes nothing visible: the keys keep
                        // their layout images, and with mProfile still null every tagged key is
                        // treated as learned, so taps still send.
                        if (showAlertWhenFail) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    EAlertUtils.showSimpleDialog(getString(R.string.rm_script_parse_error), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // mIsLearnMode is still true at this point, so back()
                                            // leaves learn mode and redraws the keys in normal
                                            // style instead of closing the screen.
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

    /**
     * Re-resolves the image of every direct key from its tag, the current profile and the current
     * mode.
     */
    private void doRefreshBtn() {
        for (ClickImageView view : mBtnList) {
            initBtnViewByIrCodeFile(view);
        }
    }

    private void initViews() {
        mBtPwr = findViewById(R.id.bt_pwr);
        mBtSignal = findViewById(R.id.bt_signal);
        mBtMedia = findViewById(R.id.bt_media);
        mBtBack = findViewById(R.id.bt_back);
        mBtHome = findViewById(R.id.bt_home);
        mBtMenu = findViewById(R.id.bt_menu);
        mBtOk = findViewById(R.id.bt_ok);
        mBtUp = findViewById(R.id.bt_up);
        mBtDown = findViewById(R.id.bt_down);
        mBtLeft = findViewById(R.id.bt_left);
        mBtRight = findViewById(R.id.bt_right);
        mBtVolUp = findViewById(R.id.bt_vol_up);
        mBtVolDown = findViewById(R.id.bt_vol_down);
        mBtMute = findViewById(R.id.bt_mute);
        mBtChUp = findViewById(R.id.bt_ch_up);
        mBtChDown = findViewById(R.id.bt_ch_down);
        mBtNum = findViewById(R.id.bt_num);
        mBtExtend = findViewById(R.id.bt_extend);
        mBtnList = new ArrayList<>(16);
        mBtnList.add(mBtPwr);
        mBtnList.add(mBtSignal);
        mBtnList.add(mBtBack);
        mBtnList.add(mBtHome);
        mBtnList.add(mBtMenu);
        mBtnList.add(mBtOk);
        mBtnList.add(mBtUp);
        mBtnList.add(mBtDown);
        mBtnList.add(mBtLeft);
        mBtnList.add(mBtRight);
        mBtnList.add(mBtVolUp);
        mBtnList.add(mBtVolDown);
        mBtnList.add(mBtMute);
        mBtnList.add(mBtChUp);
        mBtnList.add(mBtChDown);
        // This device type has no signal-source key
        if (mDeviceInfo.getType() == 44844) {
            // INVISIBLE keeps the key's layout space, and the key stays in mBtnList, so it is
            // still redrawn and still gets a click listener.
            mBtSignal.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void setListener() {
        setRightClickListener();
        // A single listener serves every direct key; the function name comes from the tapped
        // view's tag.
        OnSingleClickListener onSingleClickListener = new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                sendCmd(String.valueOf(view.getTag()));
            }
        };
        for (ClickImageView view : mBtnList) {
            view.setOnClickListener(onSingleClickListener);
        }
        mBtMedia.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                showMultiMediaDialog();
            }
        });
        mBtNum.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                showNumberDialog();
            }
        });
        mBtExtend.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                showExtendDialog();
            }
        });
    }

    /**
     * When StorageHelper.isPhoneB() holds, the menu icon opens device details directly. Otherwise
     * it shows a two-entry popup in which position 0 opens details and position 1 enters learn
     * mode.
     */
    private void setRightClickListener() {
        setRightImgOnClickListener(R.mipmap.icon_more, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (StorageHelper.isPhoneB()) {
                    EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                            .withParcelable(FLAG_DATA, mDeviceInfo)
                            .navigation();
                } else {
                    List<String> list = new ArrayList<>();
                    list.add(getString(R.string.device_detail));
                    list.add(getString(R.string.rm_key_learn));
                    CommonPopup commonPopup = new CommonPopup(mActivity, list, new EBaseRecyclerAdapter.OnClickListener() {
                        @Override
                        public void onClick(int position, int sub) {
                            switch (position) {
                                case 0:
                                    EActivityStartHelper.build(mActivity, DevDetailActivity.class)
                                            .withParcelable(FLAG_DATA, mDeviceInfo)
                                            .navigation();
                                    break;
                                case 1:
                                    // The flag is set before initBtnState so the learn tip shows
                                    // and the keys redraw in learn style. The menu is hidden here
                                    // and back() restores it through setRightClickListener.
                                    mIsLearnMode = true;
                                    initBtnState();
                                    setRightGone();
                                    setTitle(R.string.rm_key_learn);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                    commonPopup.show(mTvRight);
                }
            }
        });
    }

    /**
     * Views without a tag are skipped. A resolved id of 0 means no drawable was found, so the
     * current image is kept.
     */
    private void initBtnViewByIrCodeFile(ImageView imageView) {
        if (imageView != null && imageView.getTag() != null) {
            String tag = String.valueOf(imageView.getTag());
            int resId = getBtnImgByTag(tag);
            if (resId != 0) {
                imageView.setImageResource(resId);
            }
        }
    }

    /**
     * RmBLEHelper picks an icon name from the tag, the learned state and the mode, and EAppUtils
     * maps that name to a mipmap id.
     */
    private int getBtnImgByTag(String tag) {
        return EAppUtils.getMipmapResId(RmBLEHelper.getIconByTag(tag, hasCode(tag), mIsLearnMode));
    }

    /**
     * Learned keys use the theme color in learn mode and black in normal mode; unlearned keys are
     * gray in both modes.
     */
    private int getTextColorByTag(String tag) {
        if (mIsLearnMode) {
            return getResources().getColor(hasCode(tag) ? R.color.theme_normal : R.color.text_music_gray);
        } else {
            return getResources().getColor(hasCode(tag) ? R.color.black : R.color.text_music_gray);
        }
    }

    /**
     * An empty tag is never learned, and a missing profile counts every tag as learned. Otherwise
     * the result is a linear search for an exact function match; for example, "blue" is learned
     * only if some entry's function equals "blue".
     */
    private boolean hasCode(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return false;
        }
        if (mProfile == null) {
            return true;
        }
        boolean hasCode = false;
        List<RmJsonIrFileBean.FunctionListBean> list = mProfile.functionList;
        for (RmJsonIrFileBean.FunctionListBean bean : list) {
            if (bean.function != null && bean.function.equals(tag)) {
                hasCode = true;
                break;
            }
        }
        return hasCode;
    }

    public void sendCmd(String tag) {
        if (mIsLearnMode) {
            // Builds a key entry from the tag, its display name and its BLE type byte, with a null
            // fourth argument. The entry is handed to the pairing screen together with the current
            // profile, which may still be null.
            RmJsonIrFileBean.FunctionListBean bean = new RmJsonIrFileBean.FunctionListBean(tag, RmBLEHelper.getKeyNameByTag(tag), RmBLEHelper.getBleTypeByName(tag), null);
            EActivityStartHelper.build(mActivity, RmTvKeyPairPreActivity.class)
                    .withParcelable("FLAG_TAG", bean)
                    .withParcelable("FLAG_JSON", mProfile)
                    .withParcelable(FLAG_DATA, mDeviceInfo)
                    .navigation();
        } else {
            if (hasCode(tag)) {
                // The payload is exactly one byte, the BLE type that RmBLEHelper maps from the
                // tag, sent to the device's address.
                byte[] data = {RmBLEHelper.getBleTypeByName(tag)};
                BLEControlHelper.getInstance().controlDevSingle(mDeviceInfo.addr, data);
            } else {
                EToastUtils.show(mActivity, getString(R.string.rm_key_not_learn));
            }
        }
    }

    /**
     * Twelve icon-only entries with null names fill a three-column grid as four rows, with "dot",
     * "0" and "back" on the last row.
     */
    private void showNumberDialog() {
        List<RmBtnInfo> list = new ArrayList<>();
        list.add(new RmBtnInfo(null, getBtnImgByTag("1"), "1"));
        list.add(new RmBtnInfo(null, getBtnImgByTag("2"), "2"));
        list.add(new RmBtnInfo(null, getBtnImgByTag("3"), "3"));
        list.add(new RmBtnInfo(null, getBtnImgByTag("4"), "4"));
        list.add(new RmBtnInfo(null, getBtnImgByTag("5"), "5"));
        list.add(new RmBtnInfo(null, getBtnImgByTag("6"), "6"));
        list.add(new RmBtnInfo(null, getBtnImgByTag("7"), "7"));
        list.add(new RmBtnInfo(null, getBtnImgByTag("8"), "8"));
        list.add(new RmBtnInfo(null, getBtnImgByTag("9"), "9"));
        list.add(new RmBtnInfo(null, getBtnImgByTag("dot"), "dot"));
        list.add(new RmBtnInfo(null, getBtnImgByTag("0"), "0"));
        list.add(new RmBtnInfo(null, getBtnImgByTag("back"), "back"));
        showRmBtnDialog(getString(R.string.rm_title_dialog_number), list);
    }

    /**
     * Each entry has both a name and an icon, so the adapter shows an icon with a caption below
     * it.
     */
    private void showMultiMediaDialog() {
        List<RmBtnInfo> list = new ArrayList<>();
        list.add(new RmBtnInfo(getString(R.string.rm_media_kuaitui), getBtnImgByTag("fast_backward"), "fast_backward"));
        list.add(new RmBtnInfo(getString(R.string.rm_media_bofang), getBtnImgByTag("play"), "play"));
        list.add(new RmBtnInfo(getString(R.string.rm_media_kuaijin), getBtnImgByTag("fast_forward"), "fast_forward"));
        list.add(new RmBtnInfo(getString(R.string.rm_media_shangye), getBtnImgByTag("previous"), "previous"));
        list.add(new RmBtnInfo(getString(R.string.rm_media_zanting), getBtnImgByTag("pause"), "pause"));
        list.add(new RmBtnInfo(getString(R.string.rm_media_xiaye), getBtnImgByTag("next"), "next"));
        list.add(new RmBtnInfo(getString(R.string.rm_media_tingzhi), getBtnImgByTag("stop"), "stop"));
        showRmBtnDialog(getString(R.string.rm_title_dialog_media), list);
    }

    /**
     * These entries are built without an icon id and carry a text color instead, so each one
     * appears as a text button that turns gray when unlearned.
     */
    private void showExtendDialog() {
        List<RmBtnInfo> list = new ArrayList<>();
        list.add(new RmBtnInfo(getString(R.string.rm_extend_tuichu), "exit", getTextColorByTag("exit")));
        list.add(new RmBtnInfo(getString(R.string.rm_extend_lan), "blue", getTextColorByTag("blue")));
        list.add(new RmBtnInfo(getString(R.string.rm_extend_huang), "yellow", getTextColorByTag("yellow")));
        list.add(new RmBtnInfo(getString(R.string.rm_extend_hong), "red", getTextColorByTag("red")));
        list.add(new RmBtnInfo(getString(R.string.rm_extend_lv), "green", getTextColorByTag("green")));
        list.add(new RmBtnInfo(getString(R.string.rm_extend_bangzhu), "help", getTextColorByTag("help")));
        list.add(new RmBtnInfo(getString(R.string.rm_key_screen), "screen", getTextColorByTag("screen")));
        list.add(new RmBtnInfo(getString(R.string.rm_extend_jiemuzhinan), "guide", getTextColorByTag("guide")));
        showRmBtnDialog(getString(R.string.rm_title_dialog_extend), list);
    }

    /**
     * The first parameter is used as the dialog title. The dialog lays out the entries in a
     * three-column grid with a divider decoration that uses a 15dp spacing value.
     */
    private void showRmBtnDialog(String tag, List<RmBtnInfo> list) {
        View bottomView = getLayoutInflater().inflate(R.layout.view_icon_dialog, null);
        final Dialog dialog = EBottomAlert.createAlert(mActivity, bottomView);
        TextView title = bottomView.findViewById(R.id.tv_title);
        title.setText(tag);
        RecyclerView rvGroove = bottomView.findViewById(R.id.rv_groove);
        MyAdapter myAdapter = new MyAdapter(list, dialog);
        rvGroove.setLayoutManager(new GridLayoutManager(mActivity, 3));
        rvGroove.addItemDecoration(EDividerUtil.getDefault(EAppUtils.getApp(), list, false, 0, EConvertUtils.dip2px(mActivity, 15), 0, 1, 1));
        rvGroove.setAdapter(myAdapter);
        EBottomAlert.showFullBottom(dialog);
    }

    /**
     * In learn mode, back only returns to normal mode: it restores the device title and the menu,
     * then redraws the keys. Only a back press in normal mode reaches the base class.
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
     * Delivered on the main thread. The new profile is always cached, but redrawing happens only
     * in learn mode, because leaving learn mode through back() redraws the keys anyway.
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
        // Tells RmBLEHelper to stop its link task when the screen is destroyed.
        RmBLEHelper.stopLinkTask();
    }

    /**
     * Grid adapter for the key dialogs. Taps go through sendCmd, and the dialog is dismissed only
     * in learn mode, so in normal mode it stays open for repeated presses.
     */
    class MyAdapter extends EBaseRecyclerAdapter<RmBtnInfo> {

        private Dialog dlg;

        public MyAdapter(List<RmBtnInfo> list, Dialog dialog) {
            super(list, R.layout.item_rm_btn);
            this.dlg = dialog;
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final RmBtnInfo item = getItem(position);
            holder.setOnClickListener(R.id.iv_icon, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    ((ClickImageView) v).clearColorFilter();
                    sendCmd(item.tag);
                    if (dlg != null && mIsLearnMode) {
                        dlg.dismiss();
                    }
                }
            });
            holder.setOnClickListener(R.id.tv_btn, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    ((ClickTextView) v).clearColorFilter();
                    sendCmd(item.tag);
                    if (dlg != null && mIsLearnMode) {
                        dlg.dismiss();
                    }
                }
            });
            // Chooses one of three layouts: a name without an icon gives a text button, an icon
            // with a name gives an icon with a caption, and an icon without a name gives the icon
            // alone.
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
