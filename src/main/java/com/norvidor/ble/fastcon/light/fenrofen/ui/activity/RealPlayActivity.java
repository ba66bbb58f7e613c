package com.norvidor.ble.fastcon.light.fenrofen.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.fenrofen.player.RealPlayView;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EPermissionUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLListAlert;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.List;

/**
 * IP-camera live view. Opens the camera connection (shared with BackPlayActivity and the setting
 * screens through FenrofenUser), starts the preview in RealPlayView once connected, and offers
 * talk, mute, snapshot, recording, definition, pan/tilt, full screen, the SD-card playback and the
 * camera settings. Full-screen controls live in the player's own RealPlayController.
 */
public class RealPlayActivity extends BaseCameraActivity {

    private ViewGroup mGroupTitleBar;
    private ImageView mIvBack;
    private ImageView mIvRight;
    private TextView mTvTitle;

    private RealPlayView mPlayerView;
    private ViewGroup mGroupPlayerBottom;
    private ImageView mIvTalk;
    private ImageView mIvMute;
    private ImageView mIvCapture;
    private ImageView mIvRecord;
    private ImageView mIvFullscreen;
    private TextView mTvLevel;
    private TextView mTvPlayback;
    private ViewGroup mGroupPtz;

    private BLProgressDialog mConnectDialog;
    private boolean mConnected;
    /** Preview was stopped to hand the camera to the playback screen; restart it on return. */
    private boolean mRestartPreview;

    @Override
    public int provideLayout() {
        return R.layout.activity_realplay;
    }

    @Override
    protected boolean autoConnectCamera() {
        return true;
    }

    @Override
    protected void initView() {
        mGroupTitleBar = findViewById(R.id.rl_title_bar);
        mIvBack = findViewById(R.id.iv_back);
        mIvRight = findViewById(R.id.iv_right);
        mTvTitle = findViewById(R.id.tv_title);

        mPlayerView = findViewById(R.id.player_view);
        mGroupPlayerBottom = findViewById(R.id.group_player_bottom);
        mIvTalk = findViewById(R.id.iv_talk);
        mIvMute = findViewById(R.id.iv_mute);
        mIvCapture = findViewById(R.id.iv_capture);
        mIvRecord = findViewById(R.id.iv_record);
        mIvFullscreen = findViewById(R.id.cb_fullscreen);
        mTvLevel = findViewById(R.id.tv_video_level);
        mTvPlayback = findViewById(R.id.tv_playback);
        mGroupPtz = findViewById(R.id.group_ptz);

        ViewGroup.LayoutParams layoutParams = mPlayerView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = getRatioHeight();
        mPlayerView.setLayoutParams(layoutParams);
        mPlayerView.setOrientationWatcher(mOrientationWatcher);
        mGroupPtz.setVisibility(View.GONE);
        mTvLevel.setText(R.string.camera_standard_definition);
        // Set before any connection callback can start the preview: the player calls the preview
        // listener without a null check.
        mPlayerView.setPreviewListener(previewing -> {
            switchOrientation(previewing);
            syncViewState();
        });
        mPlayerView.setRecordListener(start -> mIvRecord.setSelected(start));
        mPlayerView.setTalkListener(talking -> mIvTalk.setSelected(talking));
        // Rotation is only offered once the picture is up.
        switchOrientation(false);
    }

    @Override
    protected void initData() {
        if (mConnectDialog == null) {
            mConnectDialog = BLProgressDialog.createDialog(this, R.string.camera_connecting);
        }
        mConnectDialog.show();
        super.initData();
        if (mDeviceInfo != null) {
            mTvTitle.setText(mDeviceInfo.name);
        }
        if (mCameraInfo == null) {
            mConnectDialog.dismiss();
            EToastUtils.show(R.string.common_error_4012);
            finish();
        }
    }

    @Override
    protected void onConnectResult(boolean connectSuccess) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        mConnectDialog.dismiss();
        mConnected = connectSuccess;
        if (!connectSuccess) {
            EToastUtils.show(R.string.camera_connect_fail);
            return;
        }
        mIvTalk.setVisibility(mCameraAbility.getTalkType() != 0 ? View.VISIBLE : View.GONE);
        mGroupPtz.setVisibility(mCameraAbility.getPtzType() != 0 ? View.VISIBLE : View.GONE);
        mPlayerView.startPlay();
    }

    @Override
    protected void setListener() {
        mIvBack.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                handleBackPressed();
            }
        });
        mIvRight.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                EActivityStartHelper.build(RealPlayActivity.this, CameraFuncSettingActivity.class)
                        .withParcelable(CameraFuncSettingActivity.FLAG_DATA, mDeviceInfo)
                        .navigation();
            }
        });
        mTvPlayback.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (!mConnected) {
                    return;
                }
                // The camera streams either live or from the SD card, so the preview stops while
                // the playback screen uses the shared controller.
                if (mPlayerView.isRealPlaying()) {
                    mRestartPreview = true;
                    mPlayerView.stopPlay();
                }
                EActivityStartHelper.build(RealPlayActivity.this, BackPlayActivity.class)
                        .withParcelable(INTENT_KEY_DEV, mDeviceInfo)
                        .withSerializable(INTENT_KEY_CAMERA, mCameraInfo)
                        .navigation();
            }
        });
        mIvTalk.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mPlayerView.getTalkStatus()) {
                    mPlayerView.stopTalk();
                    return;
                }
                EPermissionUtils.permission(Manifest.permission_group.MICROPHONE)
                        .callback(new EPermissionUtils.SimpleCallback() {
                            @Override
                            public void onGranted() {
                                mPlayerView.startTalk();
                            }

                            @Override
                            public void onDenied() {
                                EToastUtils.showWarning(getString(R.string.alert_perm_mic));
                            }
                        })
                        .request();
            }
        });
        mIvMute.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mPlayerView.mute(!mPlayerView.getMuteStatus());
                syncViewState();
            }
        });
        mIvCapture.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                mPlayerView.capture();
            }
        });
        mIvRecord.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mPlayerView.getRecordStatus()) {
                    mPlayerView.stopRecord();
                } else {
                    mPlayerView.startRecord();
                }
            }
        });
        mIvFullscreen.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                if (mPlayerView.isRealPlaying()) {
                    mOrientationWatcher.setLandscape();
                }
            }
        });
        mTvLevel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                showLevelAlert();
            }
        });
        bindPtz(R.id.iv_ptz_up, "up");
        bindPtz(R.id.iv_ptz_down, "down");
        bindPtz(R.id.iv_ptz_left, "left");
        bindPtz(R.id.iv_ptz_right, "right");
    }

    /** Pan/tilt runs while the arrow is held and stops when it is released. */
    @SuppressLint("ClickableViewAccessibility")
    private void bindPtz(int viewId, String direction) {
        ImageView ivPtz = findViewById(viewId);
        ivPtz.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    mPlayerView.moveControl(direction);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    mPlayerView.moveControl(null);
                    return true;
                default:
                    return true;
            }
        });
    }

    /** Same labels as the full-screen menu: standard, then high, then super definition. */
    private void showLevelAlert() {
        if (!mPlayerView.isRealPlaying() || mCameraAbility == null) {
            return;
        }
        List<Integer> levels = mCameraAbility.getLevelTypeList();
        int[] labelRes = {R.string.camera_standard_definition, R.string.camera_high_definition, R.string.camera_super_definition};
        int count = Math.min(levels.size(), labelRes.length);
        if (count == 0) {
            return;
        }
        String[] labels = new String[count];
        int selected = 0;
        for (int i = 0; i < count; i++) {
            labels[i] = getString(labelRes[i]);
            if (levels.get(i) == mPlayerView.getLevel()) {
                selected = i;
            }
        }
        BLListAlert.showAlert(this, labels, selected, null, position -> {
            if (position >= 0 && position < count) {
                mPlayerView.changeLevel(levels.get(position), labels[position]);
                mTvLevel.setText(labels[position]);
            }
        });
    }

    private void syncViewState() {
        mIvMute.setSelected(mPlayerView.getMuteStatus());
        mIvRecord.setSelected(mPlayerView.getRecordStatus());
        mIvTalk.setSelected(mPlayerView.getTalkStatus());
        boolean playing = mPlayerView.isRealPlaying();
        mIvCapture.setEnabled(playing);
        mIvRecord.setEnabled(playing);
        mIvFullscreen.setEnabled(playing);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mRestartPreview && mConnected) {
            mRestartPreview = false;
            mPlayerView.startPlay();
        }
    }

    @Override
    protected void doOrientationChanged() {
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            mGroupTitleBar.setVisibility(View.VISIBLE);
            mGroupPlayerBottom.setVisibility(View.VISIBLE);
            fullScreen(false);
            mPlayerView.smallScreen();
            syncViewState();
        } else {
            mGroupTitleBar.setVisibility(View.GONE);
            mGroupPlayerBottom.setVisibility(View.GONE);
            fullScreen(true);
            mPlayerView.fullScreen();
        }
        resizeSurface(mPlayerView);
    }

    @Override
    protected void onDestroy() {
        if (mConnectDialog != null) {
            mConnectDialog.dismiss();
        }
        // Detaching the player now stops talk, recording and preview before the base class
        // closes the connection and releases the controller.
        if (mPlayerView != null && mPlayerView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mPlayerView.getParent()).removeView(mPlayerView);
        }
        super.onDestroy();
    }
}
