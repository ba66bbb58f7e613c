/*
 * Shows a two-column grid of voice-assistant and third-party service entries and, above it, an
 * authorization code the user can reveal or copy. initData picks the entries by server region.
 * Each entry carries its own click listener that opens a web page, a binding screen or an input
 * screen. On every resume, unless the intent asks for the WeChat entry only, SaveRoomSceneTask
 * uploads data to the cloud and then, if that succeeded and a gateway exists, generates the code.
 * The copy button's text acts as state: it either copies the code or reruns the task.
 */
package com.norvidor.ble.fastcon.light.ui.me;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.ServerHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.VoiceSkillHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.h5.H5Activity;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.ui.login.ui.LoginActivity;
import com.norvidor.ble.fastcon.light.ui.login.ui.SelectServerActivity;
import com.norvidor.ble.fastcon.light.ui.voice.VoiceBindActivity;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.norvidor.ble.fastcon.light.view.recyclerview.divideritemdecoration.EDividerUtil;

import java.util.ArrayList;
import java.util.List;

public class MeVoiceServiceActivity extends ETitleActivity {

    private static final String URL_TMALL = "https://skills.example/smart_home_skills/tianmao.html";
    private static final String URL_XIAOAI = "https://skills.example/smart_home_skills/xiaoai.html";
    private static final String URL_XIAODU = "https://skills.example/smart_home_skills/xiaodu.html";

    /**
     * Intent key under which the Baidu hotel entry passes its own name string resource id to
     * MeVoiceInputCuidActivity.
     */
    public static final String FLAG_DATA = "FLAG_DATA";

    /**
     * When true in the launching intent, a Done button is shown that returns to MainActivity.
     */
    public static final String FLAG_IS_FROM_ADD = "FLAG_IS_FROM_ADD";

    /**
     * When true, the list holds only the WeChat entry, the code area is hidden and no code refresh
     * runs on resume.
     */
    public static final String FLAG_ONLY_WECHAT_CLAW = "FLAG_ONLY_WECHAT_CLAW";

    public static final String TAG_IS_GATEWAY = "TAG_IS_GATEWAY";

    private MyAdapter mAdapter;

    private RecyclerView mRvContent;

    private TextView mTvCode;

    private ImageView mIvEye;

    /**
     * Its text doubles as mode state: the voice_copy string means the next tap copies the code,
     * and any other text means the next tap reruns the upload-and-generate task.
     */
    private TextView mBtCopy;

    private LinearLayout mLlCopy;

    private TextView mTvSetting;

    private TextView mTvDone;

    @Override
    protected int provideLayout() {
        return R.layout.activity_me_voice;
    }

    /**
     * One grid cell: icon and name are resource ids, and the listener is built per entry, so the
     * adapter needs no per-position switch to decide what a tap does.
     */
    private static class VoiceServiceBean {
        public int icon;
        public int name;
        public OnSingleClickListener clickListener;

        public VoiceServiceBean(int icon, int name, OnSingleClickListener clickListener) {
            this.icon = icon;
            this.name = name;
            this.clickListener = clickListener;
        }

    }

    /**
     * Backing list for the adapter and the divider decoration, filled by initData.
     */
    private List<VoiceServiceBean> mLangList = new ArrayList<>();


    @Override
    protected void initData() {
        // Cleared first so entries are not appended twice if initData runs again on the same
        // instance.
        mLangList.clear();

        List<VoiceServiceBean> tempData = new ArrayList<>();

        Intent intent = getIntent();
        // WeChat-only mode returns before the region logic, so this list is exactly one item long.
        if (intent.getBooleanExtra(FLAG_ONLY_WECHAT_CLAW, false)) {
            tempData.add(buildWechatClawItem());
            mLangList.addAll(tempData);
            return;
        }

        // Region is decided only by whether the current server host contains "chn": such hosts get
        // the four Chinese assistants, all others get Alexa and Google.
        String host = ServerHelper.getInstance().getCurrent().host;
        boolean isChina = host.contains("chn");
        if (isChina) {
            tempData.add(new VoiceServiceBean(R.mipmap.icon_tmall, R.string.voice_tmall, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    EActivityStartHelper.build(mActivity, H5Activity.class).withString("FLAG_URL", URL_TMALL).withString("FLAG_TITLE", getString(R.string.voice_tmall)).navigation();
                }
            }));
            tempData.add(new VoiceServiceBean(R.mipmap.icon_baidu, R.string.voice_baidu, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    EActivityStartHelper.build(mActivity, H5Activity.class).withString("FLAG_URL", URL_XIAODU).withString("FLAG_TITLE", getString(R.string.voice_baidu)).navigation();
                }
            }));
            // Unlike the other Chinese entries, this one opens an input screen instead of a web
            // page and passes its name resource id under FLAG_DATA.
            tempData.add(new VoiceServiceBean(R.mipmap.icon_baidu, R.string.voice_baidu_hotel, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    EActivityStartHelper.build(mActivity, MeVoiceInputCuidActivity.class).withInt(FLAG_DATA, R.string.voice_baidu_hotel).navigation();
                }
            }));
            tempData.add(new VoiceServiceBean(R.mipmap.icon_xiaoai, R.string.voice_xiaoai, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    EActivityStartHelper.build(mActivity, H5Activity.class).withString("FLAG_URL", URL_XIAOAI).withString("FLAG_TITLE", getString(R.string.voice_xiaoai)).navigation();
                }
            }));
        } else {
            // Alexa and Google share VoiceBindActivity and are told apart by the TAG_VOICE_TYPE
            // string.
            tempData.add(new VoiceServiceBean(R.mipmap.icon_alexa, R.string.voice_alexa, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    EActivityStartHelper.build(mActivity, VoiceBindActivity.class).withString("TAG_VOICE_TYPE", "alexa").navigation();
                }
            }));

            tempData.add(new VoiceServiceBean(R.mipmap.icon_google, R.string.voice_google, new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    EActivityStartHelper.build(mActivity, VoiceBindActivity.class).withString("TAG_VOICE_TYPE", "google").navigation();
                }
            }));

        }

        // Matter and WeChat are appended for every region, so they always occupy the last two
        // slots.
        tempData.add(new VoiceServiceBean(R.mipmap.icon_matter, R.string.voice_matter, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, MeVoiceMatterGatewaySelectActivity.class).navigation();
            }
        }));

        tempData.add(buildWechatClawItem());

        // Only items whose index digit appears in this string are shown
        String exceptionNum = "012345";
        if (TextUtils.isEmpty(exceptionNum)) {
            mLangList.addAll(tempData);
            return;
        }

        // An index is kept when its digit occurs in exceptionNum. With a "chn" host tempData holds
        // 6 items at indices 0–5 and all are kept; otherwise it holds 4 items at indices 0–3 and
        // all are kept.
        for (int i = 0; i < tempData.size(); i++) {
            if (exceptionNum.contains(String.valueOf(i))) {
                mLangList.add(tempData.get(i));
            }
        }


    }


    @Override
    protected void initView() {
        mRvContent = findViewById(R.id.rv_content);

        mTvCode = findViewById(R.id.tv_code);

        mBtCopy = findViewById(R.id.bt_copy);

        mLlCopy = findViewById(R.id.ll_copy);

        mTvDone = findViewById(R.id.tv_done);

        mTvSetting = findViewById(R.id.tv_setting);

        mIvEye = findViewById(R.id.iv_eye);

        setTitle(R.string.third_part_service);

        // The code area only makes sense with the code refresh, which onResume also skips in this
        // mode.
        if (getIntent().getBooleanExtra(FLAG_ONLY_WECHAT_CLAW, false)) {
            findViewById(R.id.rl_code_area).setVisibility(View.GONE);
        }

        if (getIntent().getBooleanExtra(FLAG_IS_FROM_ADD, false)) {
            mTvDone.setVisibility(View.VISIBLE);
            mTvDone.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    // FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above an existing
                    // MainActivity, and back() then closes this screen as well.
                    EActivityStartHelper.build(mActivity, MainActivity.class).addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
                    back();
                }
            });

        }

        mAdapter = new MyAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(mActivity, 2);
        mRvContent.setLayoutManager(layoutManager);
        mRvContent.addItemDecoration(EDividerUtil.getDefault(mActivity, mLangList, true, 0, 20, 3, 5, 5));
        mRvContent.setAdapter(mAdapter);
    }


    /**
     * Binds each VoiceServiceBean's name, top drawable and click listener into item_voice_service.
     */
    class MyAdapter extends EBaseRecyclerAdapter<VoiceServiceBean> {

        public MyAdapter() {
            super(mLangList, R.layout.item_voice_service);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            holder.setText(R.id.tv_name, getItem(position).name);
            holder.setTextViewDrawable(R.id.tv_name, 0, getItem(position).icon, 0, 0);
            // The listener goes on the whole row container, so a tap anywhere on the cell triggers
            // it.
            holder.setOnClickListener(R.id.rl_content, getItem(position).clickListener);
        }
    }

    @Override
    protected void setListener() {
        mIvEye.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // Selected means expanded. From the initial unselected state, a tap selects the
                // eye and sets max lines to 100 so the full code shows. The next tap reverts to a
                // single line.
                boolean isEye = mIvEye.isSelected();
                mIvEye.setSelected(!isEye);
                mTvCode.setMaxLines(!isEye ? 100 : 1);
            }
        });

        mLlCopy.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // The button text set by SaveRoomSceneTask selects the action: copy only when a
                // code or the no-gateway message is shown, otherwise retry the upload.
                if (mBtCopy.getText().toString().equals(getString(R.string.voice_copy))) {
                    putTextIntoClip(mTvCode.getText().toString());
                } else {
                    new SaveRoomSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
                }
            }
        });

        mTvSetting.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, MeShareIgnoreSettingActivity.class).navigation();
            }
        });
    }

    /**
     * Shows a progress dialog on the UI thread, runs the cloud upload on the app's shared
     * executor, then updates the code text and button on the UI thread from the returned status.
     */
    class SaveRoomSceneTask extends AsyncTask<Void, Void, Integer> {
        private BLProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressDialog = BLProgressDialog.createDialog(mActivity);
            mProgressDialog.show();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            return DataUploadHelper.getInstance().uploadToCloud();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            // Status 0 means the upload succeeded. -2 shows the no-gateway message, and any other
            // nonzero value only switches the button to reload, leaving the previous code text in
            // place.
            if (result == 0) {
                // Without a gateway no code is generated. The button still reads copy, so tapping
                // it copies the error message text.
                if (StorageHelper.devQueryGateway() == null) {
                    ELogUtils.w("dev_voice", "no gateway, authCode return null");
                    mBtCopy.setText(R.string.voice_copy);
                    mTvCode.setText(R.string.toast_error_no_gateway_or_wifi_not_settled);
                    return;
                }
                // An empty or null code is treated as failure and switches the button to reload.
                String authCode = VoiceSkillHelper.genCode();
                if (!TextUtils.isEmpty(authCode)) {
                    mTvCode.setText(authCode);
                    mBtCopy.setText(R.string.voice_copy);
                } else {
                    mBtCopy.setText(R.string.common_reload);
                    mTvCode.setText(R.string.device_opr_fail_tip);
                }
            } else {
                mBtCopy.setText(R.string.common_reload);
                if (result == -2) {
                    mTvCode.setText(R.string.toast_error_no_gateway_or_wifi_not_settled);
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Regenerating on each resume refreshes the code after the user returns from another
        // screen, such as the ignore-settings page.
        if (!getIntent().getBooleanExtra(FLAG_ONLY_WECHAT_CLAW, false)){
            refreshCode();
        }


    }

    /**
     * Copies plain text to the system clipboard, using the app name as the clip label, and
     * confirms with a toast.
     */
    public void putTextIntoClip(String text) {
        ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        clip.setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), text));
        EToastUtils.show(getString(R.string.common_copy_success));
    }

    /**
     * Starts a new task per call. Repeated resumes can therefore run several uploads, each with
     * its own dialog.
     */
    private void refreshCode() {
        new SaveRoomSceneTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    /**
     * Shared by the WeChat-only and full lists. The login check runs at click time, so logging in
     * later takes effect without rebuilding the list.
     */
    private VoiceServiceBean buildWechatClawItem() {
        return new VoiceServiceBean(R.mipmap.icon_wechat_claw, R.string.ai_claw_wechart_title, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (!BLAccountCacheHelper.userInfo().isLogin()) {
                    EAlertUtils.showSimpleDialog(getString(R.string.ai_claw_wechart_login_tips),getString(R.string.user_cloud_login_title),getString(R.string.common_cancel),(dialog, which) -> {
                        // If the account region is not yet chosen, the user picks a server before
                        // logging in. Otherwise they go straight to the login screen.
                        if (StorageHelper.isAccountRegionNotSettle()) {
                            EActivityStartHelper.build(mActivity, SelectServerActivity.class).withBoolean("FLAG_FROM_LOGIN", false).navigation();
                        }else {
                            EActivityStartHelper.build(mActivity, LoginActivity.class).navigation();
                        }

                    },null);
                }else{
                    EActivityStartHelper.build(mActivity, AiClawWechartActivity.class).navigation();
                }
            }
        });
    }
}
