/*
 * Builds and shows a QR code that shares the current family or, in mode 1, transfers its admin
 * role, and may then push the share URL to a LAN device found over UDP. initData reads the mode
 * from the intent and turns away phone B. initView sets up the UI for that mode and calls
 * refreshQrCode, which runs CreateQrImageTask on a background executor. The task uploads share
 * data, stores the URL in mCloudShareUrl and returns the bitmap. onPostExecute then either starts
 * LAN discovery (foundUpdTarget, then beginAuth) or, for a transfer, starts the demotion poll and
 * the transfer-window watch. A transfer moves the self key into the share key, and onShareExit
 * rolls that back when the page closes before the transfer completes.
 */
package com.norvidor.ble.fastcon.light.ui.me;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.broadlink.blelight.BLSBleLight;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.bean.FamilyMemberBean;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.CloudShareHelper;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.helper.FamilyMemberHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.TransferCountdownBubble;
import com.norvidor.ble.fastcon.light.helper.TransferPollingHelper;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventFamilyChanged;
import com.norvidor.ble.fastcon.light.ui.scan.encoding.BLQrCodeUtils;
import com.norvidor.ble.fastcon.light.ui.share.BeanFoundRes;
import com.norvidor.ble.fastcon.light.ui.share.ShareSelectLocationActivity;
import com.norvidor.ble.fastcon.light.ui.share.ShareSelectSceneActivity;
import com.norvidor.ble.fastcon.light.ui.share.UdpShareHelper;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EPreferencesUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.EBottomListAlert;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerAdapter;
import com.youth.banner.indicator.CircleIndicator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * A single screen serves both sharing and admin transfer; the int mode in mSharePermAdmin decides
 * the title, which rows are visible, the QR validity and the follow-up steps after the QR is
 * shown.
 */
public class MeShareDevActivity extends ETitleActivity {
    /**
     * Intent extra key for the mode. It is read in initData with -1 as the default, so an intent
     * without it behaves like sharing as admin.
     */
    public static String TAG_TYPE = "TAG_TYPE";
    /**
     * Delay between demotion checks in milliseconds. The first check also waits this long after
     * the transfer QR appears.
     */
    private static final long PERMISSION_CHECK_INTERVAL = 2000L;

    /**
     * Minutes the admin-transfer QR stays valid. In mode 1 this replaces the stored code time,
     * whatever the user picked.
     */
    private static final int ADMIN_TRANSFER_CODE_VALID_MIN = 2; // 管理员转移二维码有效期（分钟）
    /**
     * Period of the transfer-window poll, so the end of the window is noticed at most about 500 ms
     * late.
     */
    private static final long TRANSFER_WINDOW_TICK_MS = 500L; // 转移窗口监听 tick（最大延迟 ~ 该值）

    private LinearLayout mRlContent;
    private TextView mTvName;
    private TextView mTvState;
    private LinearLayout mLlQrBody;
    private TextView mTvInviteHint;
    private ImageView mIvQrcode;
    private TextView mTvCreateQrcodeFailed;
    private ProgressBar mPbCreatingQrcode;
    private ImageView mIvRefresh;
    private TextView mTvRefresh;
    private TextView mTvValidTime;
    private Banner mBanner;
    private LinearLayout mLlRefresh;
    /**
     * Token from the latest transfer QR. It is written on the task's background thread and read by
     * onShareExit to invalidate that QR; it stays null if no transfer QR was made.
     */
    private volatile CloudShareHelper.DidTokenBean mQrDidToken;

    /**
     * URL encoded in the QR. The background task writes it; onPostExecute reads it to decide on
     * discovery, and beginAuth sends it to the found device.
     */
    private volatile String mCloudShareUrl;

    private ImageAdapter mBannerAdapter;
    /**
     * Backing list for the banner adapter. onPostExecute clears it and refills it, so the adapter
     * always shows the latest generation.
     */
    private List<Bitmap> mQrList = new ArrayList<>();

    private BLProgressDialog mProgressDialog;
    private LinearLayout mRlTime;
    private TextView mTvShareTime;
    private LinearLayout mRlCodeValidTime;
    private TextView mTvCodeValidTime;
    private TextView mTvInviteSource;
    private LinearLayout mLltop;
    /**
     * Mode as used below: 1 transfers admin, -1 shares as admin, -2 and 2 share as controller, and
     * 0 shows a dialog that switches between -2 and -1.
     */
    private int mSharePermAdmin = -1; // -1 管理,-2 控制

    /**
     * Created only in startTransferWindowCheck and nulled by stopTransferWindowCheck. A null value
     * is what stops the tick from posting itself again.
     */
    private Handler mTransferWindowHandler;     // 转移窗口主动检测 Handler（窗口结束 → 展示过期提示）
    private Runnable mTransferWindowRunnable;
    /**
     * Set once the tick sees the window end, which makes later ticks return at once. It is reset
     * when a new QR is requested.
     */
    private boolean mQrExpiredByWindow;         // 当前 QR 是否已因超出转移窗口过期
    /**
     * Non-null only while the demotion poll runs. The poll reschedules itself only while this and
     * the runnable are set.
     */
    private Handler mPermissionCheckHandler;
    private Runnable mPermissionCheckRunnable;

    @Override
    protected int provideLayout() {
        return R.layout.activity_me_share_dev;
    }

    @Override
    protected void onDestroy() {
        // Both pollers are stopped before the rollback decision, so no demotion check or window
        // tick touches this page's views or keys after destruction.
        super.onDestroy();
        stopPermissionCheck();
        stopTransferWindowCheck();
        onShareExit();

        // UdpShareHelper is a singleton that outlives the page. Its found-callback, receive thread
        // and send timer are released here so later UDP replies do not reach this destroyed
        // activity.
        UdpShareHelper.getInstance().setDevFoundCallback(null);
        UdpShareHelper.getInstance().stopReceiveThread();
        UdpShareHelper.getInstance().stopSendTimer();
    }

    /** 页面销毁时：若转移流程未完成，回滚到老账号。 */
    private void onShareExit() {
        // Only the transfer mode moves keys, so every other mode has nothing to roll back.
        if (mSharePermAdmin != 1) {
            return;
        }
        // Still inside the transfer window: the QR is invalidated on a new thread because the
        // cloud call blocks. Only a status of 0 counts as a successful invalidation.
        if (StorageHelper.isWithinTransferWindow()) {
            final CloudShareHelper.DidTokenBean qrToken = mQrDidToken;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean invalidated = false;
                    if (qrToken != null && !TextUtils.isEmpty(qrToken.did)) {
                        try {
                            CloudShareHelper.UploadResult r = CloudShareHelper.invalidateQr(qrToken);
                            invalidated = r != null && r.status == 0;
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    } else {
                        ELogUtils.w("jyq_transfer", "onShareExit skip invalidateQr: mQrDidToken null, fallback to polling");
                    }
                    // Rollback puts the key saved in the share key (or the current family's key
                    // when that is empty) back as the self key. It then empties the share key and
                    // clears the transfer flag, all under the family-switch lock so another family
                    // switch cannot interleave.
                    if (invalidated) {
                        synchronized (EPreferencesUtils.FAMILY_SWITCH_LOCK) {
                            String shareKey = StorageHelper.readShareKey();
                            if (TextUtils.isEmpty(shareKey)) {
                                FamilyBean grp = StorageHelper.readCurrentFamilyGlobal();
                                if (grp != null) {
                                    shareKey = grp.key;
                                }
                            }
                            if (!TextUtils.isEmpty(shareKey)) {
                                StorageHelper.saveSelfKey(shareKey, "share_exit_rollback");
                            }
                            StorageHelper.saveShareKey("", "share_exit_rollback");
                            StorageHelper.clearTransferFlag();
                        }
                        // Posted after the lock is released, so listeners reload the family with
                        // the restored key.
                        EventBus.getDefault().post(new EventFamilyChanged(null, true));
                    } else {
                        // 无 token 或 invalidateQr 失败：退化为云端轮询
                        TransferPollingHelper.getInstance().start();
                    }
                }
            }).start();
        } else if (StorageHelper.hasTransferFlag()) {
            // 兜底：转移标志仍在但窗口已过期，异步拉取云端成员权限，仍为管理员则回滚，否则退化为轮询
            ELogUtils.w("jyq_transfer", "onShareExit: window expired & flag still set, async confirm before rollback");
            // The window has passed but the transfer flag remains. The member list is pulled from
            // the cloud, and the entry whose uuid matches this phone's, ignoring case, gives the
            // current permission.
            CloudShareHelper.pullFamilyPrivateData(null, new SimpleCallback<CloudShareHelper.FamilyPrivateDataResult>() {
                @Override
                public boolean onCallback(CloudShareHelper.FamilyPrivateDataResult res) {
                    Integer sp = null;
                    if (res != null && res.members != null && !res.members.isEmpty()) {
                        String myUuid = FamilyMemberHelper.getMemUUID();
                        for (FamilyMemberBean m : res.members) {
                            if (m == null || m.uuid == null || myUuid == null) continue;
                            if (m.uuid.equalsIgnoreCase(myUuid)) {
                                sp = m.permission;
                                break;
                            }
                        }
                    }
                    // Permission 1 in the cloud means the transfer never went through, so the same
                    // rollback as above is applied. A missing member or any other value falls back
                    // to polling instead.
                    if (sp != null && sp == 1) {
                        ELogUtils.w("jyq_transfer", "onShareExit: cloud confirms still admin → rollback");
                        synchronized (EPreferencesUtils.FAMILY_SWITCH_LOCK) {
                            String shareKey = StorageHelper.readShareKey();
                            if (TextUtils.isEmpty(shareKey)) {
                                FamilyBean grp = StorageHelper.readCurrentFamilyGlobal();
                                if (grp != null) shareKey = grp.key;
                            }
                            if (!TextUtils.isEmpty(shareKey)) {
                                StorageHelper.saveSelfKey(shareKey, "share_exit_window_expired");
                            }
                            StorageHelper.saveShareKey("", "share_exit_window_expired");
                            StorageHelper.clearTransferFlag();
                        }
                        EventBus.getDefault().post(new EventFamilyChanged(null, true));
                    } else {
                        ELogUtils.w("jyq_transfer", "onShareExit: skip rollback, selfPerm=" + sp + ", start polling fallback");
                        TransferPollingHelper.getInstance().start();
                    }
                    return true;
                }
            });
        }
    }

    @Override
    protected void initData() {
        // A missing extra gives -1. The title is the transfer text only for 1.
        mSharePermAdmin = getIntent().getIntExtra(TAG_TYPE, -1);
        setTitle(mSharePermAdmin == 1 ? R.string.me_family_trans : R.string.me_share_device);

        // Phone B（控制者）不能发起分享/转移，本地直接拦截
        if (StorageHelper.isPhoneB()) {
            ELogUtils.w("jyq_transfer", "MeShareDevActivity blocked: controller cannot initiate share/transfer (mSharePermAdmin=" + mSharePermAdmin + ", isWindow=" + StorageHelper.isWithinTransferWindow() + ")");
            EToastUtils.show(R.string.not_admin_invalid_opt);
            finish();
            return;
        }

        // Timeout and failure both dismiss the progress dialog and show a one-button dialog that
        // returns to MainActivity with CLEAR_TOP. Both post to the UI thread because the helper
        // calls back from its own thread.
        UdpShareHelper.getInstance().setShareFailCallback(new UdpShareHelper.ShareFailCallback() {
            @Override
            public void onTimeout() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        EAlertUtils.showSimpleDialog(EAppUtils.getString(R.string.share_timeout),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        EActivityStartHelper.build(mActivity, MainActivity.class).addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
                                    }
                                });
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        EAlertUtils.showSimpleDialog(EAppUtils.getString(R.string.share_fail),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        EActivityStartHelper.build(mActivity, MainActivity.class).addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
                                    }
                                });
                    }
                });
            }
        });
    }

    /**
     * Starts the UDP receive thread and broadcasts a find request. The first device that answers
     * detaches the callback and stops the send timer, so any later replies are ignored; its dialog
     * is shown on the UI thread.
     */
    private void foundUpdTarget() {
        UdpShareHelper.getInstance().startReceiveThread();
        UdpShareHelper.getInstance().sendFindDev(new UdpShareHelper.DevFoundCallback() {
            @Override
            public void onDevFound(BeanFoundRes dev) {
                String pid = dev.pid;
                UdpShareHelper.getInstance().setDevFoundCallback(null);
                UdpShareHelper.getInstance().stopSendTimer();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When pid is "3", a three-choice dialog offers exporting this phone's
                        // data as a relay panel, syncing data only, or cancelling.
                        if (!TextUtils.isEmpty(pid) && pid.equals("3")) {
                            EAlertUtils.showSimpleTriDialog(null,
                                    getString(R.string.share_found_dev, dev.name),
                                    getString(R.string.pad_export_as_relay_panel),
                                    getString(R.string.pad_export_only_sync_data),
                                    getString(R.string.common_cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 作为中继面板导出：本地已有该设备则复用，否则新建并分配蓝牙地址
                                            UdpShareHelper.getInstance().setFoundDevMac(dev.mac);
                                            UdpShareHelper.getInstance().setFoundDevIp(dev.ip);
                                            UdpShareHelper.getInstance().setExported(true);
                                            // The did is derived from the reported MAC. A device
                                            // already stored under that did is reused, and no new
                                            // address is allocated for it.
                                            DeviceInfo existDev = StorageHelper.devQueryById(EAppUtils.mac2Did(dev.mac));
                                            if (existDev != null) {
                                                UdpShareHelper.getInstance().setExportedDev(existDev);
                                                EActivityStartHelper.build(mActivity, ShareSelectLocationActivity.class).navigation();
                                                return;
                                            }
                                            DeviceInfo device = new DeviceInfo();
                                            device.setType(dev.type);
                                            // The did is built from the MAC and the MAC is rebuilt
                                            // from the did, so the stored MAC has the form did2Mac
                                            // produces.
                                            device.did = EAppUtils.mac2Did(dev.mac);
                                            device.mac = EAppUtils.did2Mac(device.did);
                                            device.name = BLEControlHelper.genDefaultName(device);
                                            device.version = dev.version;
                                            // A non-positive address means allocation failed. The
                                            // BLE helper is re-initialised and allocation is
                                            // retried once; if it still fails, the address-full
                                            // dialog continues to location selection without
                                            // exporting.
                                            device.addr = BLSBleLight.generateOneDeviceAddr(false);
                                            if (device.addr <= 0) {
                                                BLEControlHelper.getInstance().init();
                                                device.addr = BLSBleLight.generateOneDeviceAddr(false);
                                            }
                                            if (device.addr <= 0) {
                                                EAlertUtils.showSimpleCancelDialog(getString(R.string.pad_export_addr_full),
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                UdpShareHelper.getInstance().setExported(false);
                                                                EActivityStartHelper.build(mActivity, ShareSelectLocationActivity.class).navigation();
                                                            }
                                                        });
                                                return;
                                            }
                                            UdpShareHelper.getInstance().setExportedDev(device);
                                            EActivityStartHelper.build(mActivity, ShareSelectLocationActivity.class).navigation();
                                        }
                                    },
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // 仅同步数据，不导出设备
                                            UdpShareHelper.getInstance().setFoundDevMac(dev.mac);
                                            UdpShareHelper.getInstance().setFoundDevIp(dev.ip);
                                            UdpShareHelper.getInstance().setExported(false);
                                            EActivityStartHelper.build(mActivity, ShareSelectLocationActivity.class).navigation();
                                        }
                                    },
                                    null
                            );
                            return;
                        }
                        // Any other pid gets a confirm dialog naming the MAC. pid "1" goes
                        // straight to authentication and URL push, and the rest go on to location
                        // selection first.
                        EAlertUtils.showSimpleCancelDialog(getString(R.string.share_found_dev, dev.mac), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                UdpShareHelper.getInstance().setFoundDevMac(dev.mac);
                                UdpShareHelper.getInstance().setFoundDevIp(dev.ip);
                                if (!TextUtils.isEmpty(pid) && pid.equals("1")) {
                                    beginAuth();
                                    return;
                                }
                                EActivityStartHelper.build(mActivity, ShareSelectLocationActivity.class).navigation();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Shows the auth progress and sends the auth request. Failure shows the share-fail dialog.
     * Success switches the progress text and sends mCloudShareUrl; a success reply tears down UDP
     * and closes all share screens.
     */
    private void beginAuth() {
        mProgressDialog.show(getString(R.string.common_auth));
        UdpShareHelper.getInstance().sendAuth(new UdpShareHelper.AuthCallback() {
            @Override
            public void onAuth(boolean authSuccess) {
                // The auth callback is cleared first so a second auth reply is not handled.
                UdpShareHelper.getInstance().setAuthCallback(null);
                if (!authSuccess) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mProgressDialog != null) {
                                mProgressDialog.dismiss();
                            }
                            EAlertUtils.showSimpleDialog(EAppUtils.getString(R.string.share_fail),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            EActivityStartHelper.build(mActivity, MainActivity.class).addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation();
                                        }
                                    });
                        }
                    });
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.show(getString(R.string.common_synchronizing));
                    }
                });
                UdpShareHelper.getInstance().sendShareDataUrl(mCloudShareUrl, new UdpShareHelper.ShareUrlCallback() {
                    @Override
                    public void onShareSuccessRes() {
                        // Every UDP callback and the timers are released before the UI updates, so
                        // a late timeout cannot show a failure dialog over the success toast.
                        UdpShareHelper.getInstance().setShareFailCallback(null);
                        UdpShareHelper.getInstance().setShareUrlCallback(null);
                        UdpShareHelper.getInstance().stopReceiveThread();
                        UdpShareHelper.getInstance().stopSendTimer();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.toastShow(getString(R.string.share_sync_success), R.mipmap.icon_success,
                                        new cn.com.broadlink.blelight.interfaces.SimpleCallback<Boolean>() {
                                            @Override
                                            public void onCallback(Boolean status) {
                                                back();
                                                // Once the toast has ended, location selection,
                                                // scene selection and every instance of this page
                                                // left in the activity stack are finished.
                                                List<Activity> list = EAppUtils.getActivityList();
                                                for (Activity o : list) {
                                                    if (o instanceof ShareSelectLocationActivity || o instanceof ShareSelectSceneActivity || o instanceof MeShareDevActivity) {
                                                        o.finish();
                                                    }
                                                }
                                            }
                                        });
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {

        mRlContent = findViewById(R.id.rl_content);
        mTvName = findViewById(R.id.tv_name);
        mTvState = findViewById(R.id.tv_state);
        mLlQrBody = findViewById(R.id.ll_qr_body);
        mTvInviteSource = findViewById(R.id.tv_invite_source);
        mTvInviteHint = findViewById(R.id.tv_invite_hint);
        mIvQrcode = findViewById(R.id.iv_qrcode);
        mTvCreateQrcodeFailed = findViewById(R.id.tv_create_qrcode_failed);
        mPbCreatingQrcode = findViewById(R.id.pb_creating_qrcode);
        mIvRefresh = findViewById(R.id.iv_refresh);
        mTvRefresh = findViewById(R.id.tv_refresh);
        mTvValidTime = findViewById(R.id.tv_valid_time);
        mBanner = findViewById(R.id.banner);
        mLlRefresh = findViewById(R.id.ll_refresh);
        mRlTime = findViewById(R.id.rl_time);
        mTvShareTime = findViewById(R.id.tv_share_time);
        mRlCodeValidTime = findViewById(R.id.rl_qr_valid_time);
        mTvCodeValidTime = findViewById(R.id.tv_qr_valid_time);
        mLltop = findViewById(R.id.ll_top);

        mTvInviteSource.setText(getString(R.string.common_share_sharing_from, StorageHelper.readUserName()));

        // The dialog is created here and used without null checks by the task and beginAuth, so
        // initView must run before any QR generation.
        mProgressDialog = BLProgressDialog.createDialog(mActivity);

        mBannerAdapter = new ImageAdapter(mQrList);
        mBanner.setAdapter(mBannerAdapter);
        mBanner.setIndicator(new CircleIndicator(mActivity));
        // Gallery effect arguments as passed to the banner library: page spacing and side-item
        // width.
        mBanner.setBannerGalleryEffect(30, 10);

        // Admin and transfer modes hide both time rows and store "0,0,15" as day,hour,minute for
        // both. The task then parses this as 0·1440 + 0·60 + 15 = 15 minutes, although transfer
        // mode still uses its own 2 minutes.
        if (mSharePermAdmin == 1 || mSharePermAdmin == -1) {
            mRlTime.setVisibility(View.GONE);
            mRlCodeValidTime.setVisibility(View.GONE);

            StorageHelper.saveCodeTime(String.format(Locale.ENGLISH, "%d,%d,%d", 0, 0, 15));
            StorageHelper.saveShareTime(String.format(Locale.ENGLISH, "%d,%d,%d", 0, 0, 15));
            mLltop.setBackgroundResource(R.drawable.shape_bg_yellow_round_top);
            mTvInviteHint.setText(R.string.tip_share_as_admin_single);
            mTvInviteHint.setTextColor(getColor(R.color.text_red));
        } else {
            mRlTime.setVisibility(View.VISIBLE);
            mRlCodeValidTime.setVisibility(View.VISIBLE);

            mLltop.setBackgroundResource(R.drawable.shape_bg_blue_round_top);
            mTvInviteHint.setText(R.string.tip_share_as_controller);
        }

        // Clears any drawable on the permission label; showPermDialog uses checkmarks in its own
        // list instead.
        mTvState.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        setRefreshVisible(false);
        // First generation. In controller modes onResume also calls refreshQrCode because the time
        // row is visible.
        refreshQrCode();
    }

    /**
     * Resets the failure text, the refresh row and the expired flag, and stops any window watch,
     * because a new QR starts a new window. It then launches the task and formats the two stored
     * times.
     */
    private void refreshQrCode() {

        mTvCreateQrcodeFailed.setVisibility(View.GONE);
        setRefreshVisible(false);
        mQrExpiredByWindow = false;
        stopTransferWindowCheck();

        CreateQrImageTask task = new CreateQrImageTask();
        task.executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);

        // An empty stored time shows "forever". "0,0,15" shows as 0 days 0 h 15 min; a value that
        // does not split into three parts leaves the old text in place.
        String shareTime = StorageHelper.readShareTime();
        if (TextUtils.isEmpty(shareTime)) {
            mTvShareTime.setText(R.string.common_forever);
        } else {
            String[] time = shareTime.split(",");
            if (time.length == 3) {
                mTvShareTime.setText(String.format("%s%s %s%s %s%s", time[0], getString(R.string.common_time_day), time[1], getString(R.string.common_time_h), time[2], getString(R.string.common_time_min)));
            }
        }

        String codeTime = StorageHelper.readCodeTime();
        if (TextUtils.isEmpty(codeTime)) {
            mTvCodeValidTime.setText(R.string.common_forever);
        } else {
            String[] time = codeTime.split(",");
            if (time.length == 3) {
                mTvCodeValidTime.setText(String.format("%s%s %s%s %s%s", time[0], getString(R.string.common_time_day), time[1], getString(R.string.common_time_h), time[2], getString(R.string.common_time_min)));
            }
        }
    }

    /**
     * Null-safe, so the refresh row can be toggled from the task and the window tick without
     * depending on initView order.
     */
    private void setRefreshVisible(boolean visible) {
        if (mLlRefresh != null) {
            mLlRefresh.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void setListener() {
        // Both time rows open MeShareDevTimeActivity. TAG_TYPE 1 marks the code-validity edit; on
        // return, onResume regenerates the QR with the new value.
        mRlTime.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, MeShareDevTimeActivity.class)
                        .withString(MeShareDevTimeActivity.TAG_TITLE, getString(R.string.tip_share_time))
                        .navigation();
            }
        });

        mRlCodeValidTime.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(mActivity, MeShareDevTimeActivity.class)
                        .withString(MeShareDevTimeActivity.TAG_TITLE, getString(R.string.share_code_validity_period))
                        .withInt(MeShareDevTimeActivity.TAG_TYPE, 1)
                        .navigation();
            }
        });

        // Both the refresh row and the failure text regenerate the QR. The refresh row is only
        // shown after the transfer window ends.
        mLlRefresh.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // 用户点击”点击刷新”区域 → 重新生成二维码
                refreshQrCode();
            }
        });

        mTvCreateQrcodeFailed.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                // 用户点击”生成失败点击重试”提示 → 重新生成二维码
                refreshQrCode();
            }
        });

        mTvName.setText(R.string.share_perm);
        mTvState.setText(R.string.share_perm_control);
        // Only mode 0 lets the user change permission. Every other mode gets a fixed label: manage
        // for 1 and -1, control otherwise.
        if (mSharePermAdmin == 0) {
            mRlContent.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    showPermDialog();
                }
            });
        } else {
            mTvState.setText(mSharePermAdmin == 1 || mSharePermAdmin == -1 ? R.string.share_perm_manage : R.string.share_perm_control);
        }
    }

    /**
     * Row 0 is control and row 1 is manage. The preselected row is 1 when the mode is -1 and 0
     * otherwise.
     */
    private void showPermDialog() {
        List<NameValueBean<String>> items = new ArrayList<>();
        items.add(new NameValueBean<String>(
                getString(R.string.share_perm_control),
                getString(R.string.share_perm_control_tip)));
        items.add(new NameValueBean<String>(
                getString(R.string.share_perm_manage),
                getString(R.string.share_perm_manage_tip)));

        EBottomListAlert.showAlert(mActivity, getString(R.string.family_tip_choose_perm), items,
                mSharePermAdmin == -1 ? 1 : 0,
                new EBaseRecyclerAdapter<NameValueBean<String>>(items, R.layout.item_single_text_simple) {
                    @Override
                    public void onItemClick(int position, int viewType) {
                        super.onItemClick(position, viewType);
                        // Row 0 switches to controller sharing (-2) and shows the time rows. Row 1
                        // switches to admin sharing (-1), hides them and forces both times to 15
                        // minutes. In both cases the label is updated and the QR is rebuilt for
                        // the new mode.
                        if (position == 0) {
                            mSharePermAdmin = -2;
                            mRlTime.setVisibility(View.VISIBLE);
                            mRlCodeValidTime.setVisibility(View.VISIBLE);
                            mLltop.setBackgroundResource(R.drawable.shape_bg_blue_round_top);
                            mTvInviteHint.setText(R.string.tip_share_as_controller);
                        } else if (position == 1) {
                            mSharePermAdmin = -1;
                            mRlTime.setVisibility(View.GONE);
                            mRlCodeValidTime.setVisibility(View.GONE);

                            StorageHelper.saveCodeTime(String.format(Locale.ENGLISH, "%d,%d,%d", 0, 0, 15));
                            StorageHelper.saveShareTime(String.format(Locale.ENGLISH, "%d,%d,%d", 0, 0, 15));
                            mLltop.setBackgroundResource(R.drawable.shape_bg_yellow_round_top);
                            mTvInviteHint.setText(R.string.tip_share_as_admin_single);
                        }
                        mTvState.setText(getItem(position).name);
                        refreshQrCode();
                    }

                    @Override
                    public void onBindViewHolder(EBaseViewHolder holder, int position) {
                        super.onBindViewHolder(holder, position);
                        holder.setText(R.id.tv_name, getItem(position).name);
                        holder.setTextStyle(R.id.tv_name, Typeface.BOLD);
                        holder.setText(R.id.tv_room, getItem(position).val);
                        // A checkmark is drawn only on the row the adapter reports as selected.
                        holder.setTextViewDrawable(R.id.tv_state, 0, 0,
                                isSelected(position) ? R.mipmap.icon_select_right : 0, 0);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only controller modes show the time row, so only they regenerate on return, picking up
        // times edited in MeShareDevTimeActivity.
        if (mRlTime != null && mRlTime.getVisibility() == View.VISIBLE) {
            refreshQrCode();
        }
    }


    /**
     * Builds the QR bitmaps off the main thread. An empty result list is what tells onPostExecute
     * to show the retry state.
     */
    class CreateQrImageTask extends AsyncTask<Void, Void, List<Bitmap>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mIvQrcode.setImageResource(R.mipmap.qr_code_bg);
            setRefreshVisible(false);
            // This modal progress dialog stays up until onPostExecute dismisses it.
            mProgressDialog.show();
        }

        @Override
        protected List<Bitmap> doInBackground(Void... params) {
            List<Bitmap> list = new ArrayList<>();

            // A family without a did first applies for one. A non-zero return aborts with an empty
            // list, which shows the retry text.
            FamilyBean grp = StorageHelper.readCurrentFamilyGlobal();
            if (TextUtils.isEmpty(grp.did) && DataUploadHelper.getInstance().applyFamilyId(null, null, false) != 0) {
                return list;
            }

            int validTime;
            boolean isNeverExpired;

            // An empty code time means the code never expires. Otherwise day,hour,minute are
            // summed into minutes: "1,2,30" gives 1440 + 120 + 30 = 1590. A malformed value falls
            // back to 15.
            String codeTime = StorageHelper.readCodeTime();
            if (TextUtils.isEmpty(codeTime)) {
                isNeverExpired = true;
                validTime = 15;
            } else {
                String[] time = codeTime.split(",");
                if (time.length == 3) {
                    try {
                        int day = Integer.parseInt(time[0]);
                        int hour = Integer.parseInt(time[1]);
                        int min = Integer.parseInt(time[2]);
                        validTime = day * 24 * 60 + hour * 60 + min;
                    } catch (NumberFormatException e) {
                        validTime = 15;
                        e.printStackTrace();
                    }
                } else {
                    validTime = 15;
                }
                isNeverExpired = false;
            }

            // For a never-expiring code the data is uploaded and the stored gateway token is
            // encoded. No upload status is checked on this path.
            if (isNeverExpired) {
                DataUploadHelper.getInstance().uploadToCloud();
                CloudShareHelper.DidTokenBean token = StorageHelper.readGatewayDidToken();
                mCloudShareUrl = CloudShareHelper.genQrString(token, isNeverExpired);
                // The bitmap is sized from the ImageView's current width and height, read from the
                // background thread.
                Bitmap bitmap = BLQrCodeUtils.qrCodeBitmap(mCloudShareUrl, mIvQrcode.getWidth(), mIvQrcode.getHeight(), null);
                if (bitmap != null) {
                    list.add(bitmap);
                }
            } else {
                // -1 / 1 以管理员身份分享；1 为管理员转移，使用固定的转移有效期
                boolean isAdmin = mSharePermAdmin == -1 || mSharePermAdmin == 1;
                boolean isTransferObj = (mSharePermAdmin == 1);
                int codeValidityTime = isTransferObj ? ADMIN_TRANSFER_CODE_VALID_MIN : validTime;
                CloudShareHelper.UploadResult result = CloudShareHelper.upload(isAdmin, isNeverExpired, codeValidityTime);
                // Status 0 means success, and the first returned token is encoded into the URL.
                if (result.status == 0) {
                    CloudShareHelper.DidTokenBean token = result.data.get(0);
                    mCloudShareUrl = CloudShareHelper.genQrString(token, isNeverExpired);

                    Bitmap bitmap = BLQrCodeUtils.qrCodeBitmap(mCloudShareUrl, mIvQrcode.getWidth(), mIvQrcode.getHeight(), null);
                    if (bitmap != null) {
                        list.add(bitmap);
                    }

                    // A transfer records the token and the start time for the family's did (""
                    // when there is no family). It then moves the self key, or the family key when
                    // that is empty, into the share key and empties the self key, all under the
                    // switch lock. onShareExit reverses exactly this.
                    if (isTransferObj) {
                        // 记录 token 快照，供页面销毁时使用
                        mQrDidToken = token;
                        // 记录转移开始时间，并将自身 key 移到 share key
                        FamilyBean curGrp = StorageHelper.readCurrentFamilyGlobal();
                        String gidCtx = (curGrp != null) ? curGrp.did : "";
                        synchronized (EPreferencesUtils.FAMILY_SWITCH_LOCK) {
                            StorageHelper.saveTransferStartTs(gidCtx, System.currentTimeMillis());
                            String previousSelfKey = StorageHelper.readSelfKey();
                            if (TextUtils.isEmpty(previousSelfKey)) {
                                previousSelfKey = (curGrp != null) ? curGrp.key : null;
                            }
                            if (!TextUtils.isEmpty(previousSelfKey)) {
                                StorageHelper.saveShareKey(previousSelfKey, "share_qr_gen");
                            }
                            StorageHelper.saveSelfKey("", "share_qr_gen");
                        }
                        // The event flag is false here, while the rollback paths post true.
                        EventBus.getDefault().post(new EventFamilyChanged(null, false));

                        // 转移流程启动 → 唤醒气泡
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                TransferCountdownBubble.getInstance().wakeUp();
                            }
                        });
                    }
                } else {
                    // On upload failure the toast depends on the size of the device list: more
                    // than 256 devices shows the retry text, anything else shows the network
                    // error. The list is still returned empty.
                    if (BLEControlHelper.getInstance().getDevList().size() > 256) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EToastUtils.show(R.string.common_share_qrcode_generation_failed_tap_retry);
                            }
                        });
                    } else {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EToastUtils.show(R.string.ota_fail_network_error);
                            }
                        });
                    }
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<Bitmap> list) {
            super.onPostExecute(list);
            // Discovery starts only for a single QR with a URL, and only in mode -1, 2 or -2.
            // Transfer (1) never looks for LAN devices.
            mProgressDialog.dismiss();
            // Discovery starts only for a single QR with a URL, and only in mode -1, 2 or -2.
            // Transfer (1) never looks for LAN devices.
            if (!list.isEmpty()) {
                if (list.size() != 1) {
                    mTvInviteHint.setText(R.string.common_share_multiple_device_reminders);
                } else if (!TextUtils.isEmpty(mCloudShareUrl)
                        && (mSharePermAdmin == -1 || mSharePermAdmin == 2 || mSharePermAdmin == -2)) {
                    foundUpdTarget();
                }
                mTvCreateQrcodeFailed.setVisibility(View.GONE);
                setRefreshVisible(false);
                mBanner.setVisibility(View.VISIBLE);

                mQrList.clear();
                mQrList.addAll(list);
                mBannerAdapter.notifyDataSetChanged();

                // Transfer mode starts the demotion poll and the window watch only once a QR is
                // actually shown.
                if (mSharePermAdmin == 1) {
                    startPermissionCheck();
                    startTransferWindowCheck();
                }
            } else {
                // An empty list hides the banner and shows the tappable retry text.
                mBanner.setVisibility(View.GONE);
                mIvQrcode.setImageResource(R.mipmap.qr_code_bg);
                mTvCreateQrcodeFailed.setVisibility(View.VISIBLE);
                mTvCreateQrcodeFailed.setText(R.string.common_share_qrcode_generation_failed_tap_retry);
                setRefreshVisible(false);
            }
        }
    }

    /**
     * Banner adapter over mQrList. Each page is one full-size ImageView holding a QR bitmap.
     */
    public class ImageAdapter extends BannerAdapter<Bitmap, ImageAdapter.BannerViewHolder> {

        public ImageAdapter(List<Bitmap> data) {
            super(data);
        }

        @Override
        public BannerViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(parent.getContext());
            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            // FIT_CENTER keeps the whole code visible without distorting it when the page and
            // bitmap sizes differ.
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            BannerViewHolder bannerViewHolder = new BannerViewHolder(imageView);
            return bannerViewHolder;
        }

        @Override
        public void onBindView(BannerViewHolder holder, Bitmap bitmap, int position, int size) {
            holder.imageView.setImageBitmap(bitmap);
        }

        class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public BannerViewHolder(ImageView view) {
                super(view);
                imageView = view;
            }
        }
    }

    /**
     * 权限检查：定期检查自己是否已从管理员(1)降为控制者(0)，
     * 降级后切换 key 并关闭当前页面。
     */
    private void startPermissionCheck() {
        // Replaces any earlier poll so that only one loop runs. checkMemPerm1to0 answers through a
        // callback, and the next check is scheduled from that callback rather than at a fixed
        // rate.
        stopPermissionCheck();
        mPermissionCheckHandler = new Handler(Looper.getMainLooper());
        mPermissionCheckRunnable = new Runnable() {
            @Override
            public void run() {
                FamilyMemberHelper.checkMemPerm1to0(new SimpleCallback<Boolean>() {
                    @Override
                    public boolean onCallback(Boolean demoted) {
                        // Demotion means the transfer succeeded: the self key moves into the share
                        // key, the self key is emptied and the flag is cleared under the switch
                        // lock.
                        if (demoted != null && demoted) {
                            // 已降级 → 将自身 key 移到 share key 并清除转移标志
                            synchronized (EPreferencesUtils.FAMILY_SWITCH_LOCK) {
                                String previousSelfKey = StorageHelper.readSelfKey();
                                if (TextUtils.isEmpty(previousSelfKey)) {
                                    FamilyBean grp = StorageHelper.readCurrentFamilyGlobal();
                                    if (grp != null) previousSelfKey = grp.key;
                                }
                                if (!TextUtils.isEmpty(previousSelfKey)) {
                                    StorageHelper.saveShareKey(previousSelfKey, "7");
                                }
                                StorageHelper.saveSelfKey("", "7");
                                StorageHelper.clearTransferFlag();
                            }
                            // 页面仍在则关闭页面；页面已关闭则直接发送家庭变更事件
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // If the page is already gone, the family-change event is
                                    // posted directly; otherwise the poll stops and the page
                                    // finishes.
                                    if (isDestroyed() || isFinishing()) {
                                        EventBus.getDefault().post(new EventFamilyChanged(null, true));
                                        return;
                                    }
                                    stopPermissionCheck();
                                    finish();
                                }
                            });
                            return true;
                        }
                        // 未降级，继续轮询
                        if (mPermissionCheckHandler != null && mPermissionCheckRunnable != null) {
                            mPermissionCheckHandler.postDelayed(mPermissionCheckRunnable, PERMISSION_CHECK_INTERVAL);
                        }
                        return false;
                    }
                });
            }
        };
        mPermissionCheckHandler.postDelayed(mPermissionCheckRunnable, PERMISSION_CHECK_INTERVAL);
    }

    /** 停止权限检查轮询 */
    private void stopPermissionCheck() {
        // Clears the fields only when both are set.
        if (mPermissionCheckHandler != null && mPermissionCheckRunnable != null) {
            mPermissionCheckHandler.removeCallbacks(mPermissionCheckRunnable);
            mPermissionCheckHandler = null;
            mPermissionCheckRunnable = null;
        }
    }

    /**
     * 转移窗口结束监视：窗口过期后立即展示二维码过期提示。
     */
    private void startTransferWindowCheck() {
        // The tick reposts itself every 500 ms while inside the window. When the window ends it
        // shows the timeout text with the refresh row and stops the demotion poll, since the
        // expired QR can no longer complete a transfer.
        stopTransferWindowCheck();
        mQrExpiredByWindow = false;
        mTransferWindowHandler = new Handler(Looper.getMainLooper());
        mTransferWindowRunnable = new Runnable() {
            @Override
            public void run() {
                if (mQrExpiredByWindow || isFinishing() || isDestroyed()) {
                    return;
                }
                if (StorageHelper.isWithinTransferWindow()) {
                    if (mTransferWindowHandler != null) {
                        // The tick reposts only while the handler field is set;
                        // stopTransferWindowCheck nulls it, ending the loop.
                        mTransferWindowHandler.postDelayed(this, TRANSFER_WINDOW_TICK_MS);
                    }
                    return;
                }
                // 转移窗口已结束 → 展示过期提示
                mQrExpiredByWindow = true;
                ELogUtils.w("jyq_transfer", "MeShareDevActivity transfer window ended, show qr expired hint");
                mBanner.setVisibility(View.GONE);
                mIvQrcode.setImageResource(R.mipmap.qr_code_bg);
                mTvCreateQrcodeFailed.setText(R.string.alert_share_qr_code_timeout);
                mTvCreateQrcodeFailed.setVisibility(View.VISIBLE);
                setRefreshVisible(true);
                stopPermissionCheck();
            }
        };
        mTransferWindowHandler.postDelayed(mTransferWindowRunnable, TRANSFER_WINDOW_TICK_MS);
    }

    private void stopTransferWindowCheck() {
        // Unlike stopPermissionCheck, the fields are nulled even when only one of them was set.
        if (mTransferWindowHandler != null && mTransferWindowRunnable != null) {
            mTransferWindowHandler.removeCallbacks(mTransferWindowRunnable);
        }
        mTransferWindowHandler = null;
        mTransferWindowRunnable = null;
    }
}
