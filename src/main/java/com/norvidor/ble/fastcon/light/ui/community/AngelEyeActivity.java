/*
 * Shows a horizontal list of community cameras and plays the selected camera's stream with LibVLC.
 * If auth is ready, a background task fetches the list. On success it highlights the first camera,
 * and a second background task fetches that camera's playback URL. CommunityFlvPlayer plays the
 * URL on either the inline or the fullscreen VLCVideoLayout. The fields mSelectedIndex,
 * mCurrentCamera, mCurrentPlaybackUrl, mFullscreen and mPaused tie the list, the player and the
 * lifecycle together: onPause stops playback, onResume fetches a fresh preview, and a preview
 * result for a camera no longer selected, or one arriving while paused, is dropped.
 */
package com.norvidor.ble.fastcon.light.ui.community;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.CommunityCameraDevice;
import com.norvidor.ble.fastcon.light.helper.CommunityCameraApiHelper;
import com.norvidor.ble.fastcon.light.helper.CommunityFlvPlayer;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * Angel Eye camera screen.
 * <p>
 * Shows a camera list and a LibVLC player. Loads the camera list on entry and
 * previews the first camera. Supports a fullscreen overlay player.
 */
public class AngelEyeActivity extends ETitleActivity {

    private static final long TIMESTAMP_INTERVAL_MS = 1000;

    private RecyclerView mRvCameras;
    private TextView mTvTimestamp;
    private TextView mTvStatus;
    private ImageView mIvVideoPlaceholder;
    private View mBtnFullscreen;
    private View mOverlayFullscreen;
    private View mBtnExitFullscreen;
    private VLCVideoLayout mVideoPlayer;
    private VLCVideoLayout mVideoPlayerFullscreen;

    private CameraAdapter mAdapter;
    private BLProgressDialog mProgressDialog;

    /**
     * Adapter position of the highlighted camera, read by CameraAdapter when binding; it starts at
     * 0 because a successful load always picks the first camera.
     */
    private int mSelectedIndex = 0;
    /**
     * Camera whose preview is wanted; it stays null until a non-empty list loads, and PreviewTask
     * compares its did with this to discard results for cameras that are no longer selected.
     */
    private CommunityCameraDevice mCurrentCamera;
    private CommunityFlvPlayer mFlvPlayer;
    /**
     * Set only once a non-empty URL is handed to the player and cleared by stopPlayback, so
     * enterFullscreen can use it to tell whether a stream has been started.
     */
    private String mCurrentPlaybackUrl;
    private boolean mFullscreen;
    /**
     * True between onPause and onResume, so a preview result that arrives while the screen is in
     * the background does not start playback.
     */
    private boolean mPaused;

    private final SimpleDateFormat mTimestampFormat =
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    @Override
    protected int provideLayout() {
        return R.layout.activity_angel_eye;
    }

    @Override
    protected void initData() {
        // checkAuthReady already finishes the activity when auth is missing, so nothing is loaded.
        if (!checkAuthReady()) {
            return;
        }
        loadCameraList();
    }

    @Override
    protected void initView() {
        setTitle(R.string.community_angel_eye);
        mRvCameras = findViewById(R.id.rv_cameras);

        mTvTimestamp = findViewById(R.id.tv_timestamp);
        mTvStatus = findViewById(R.id.tv_status);
        mIvVideoPlaceholder = findViewById(R.id.iv_video_placeholder);
        mBtnFullscreen = findViewById(R.id.btn_fullscreen);
        mOverlayFullscreen = findViewById(R.id.overlay_fullscreen);
        mBtnExitFullscreen = findViewById(R.id.btn_exit_fullscreen);
        mVideoPlayer = findViewById(R.id.video_player);
        mVideoPlayerFullscreen = findViewById(R.id.video_player_fullscreen);
        mFlvPlayer = new CommunityFlvPlayer(this);
        mFlvPlayer.setListener(new CommunityFlvPlayer.Listener() {
            @Override
            public void onPlaying() {
                showVideoPlaceholder(false);
                mTvStatus.setText(R.string.community_system_normal);
            }

            // The placeholder is shown only if the player reports it is not playing, so a stop
            // reported while a stream is running does not cover the video.
            @Override
            public void onStopped() {
                if (!mFlvPlayer.isPlaying()) {
                    showVideoPlaceholder(true);
                }
            }

            @Override
            public void onError() {
                showVideoPlaceholder(true);
                mTvStatus.setText(R.string.community_camera_no_stream);
                EToastUtils.show(getString(R.string.community_camera_no_stream));
            }
        });
        // The inline surface is attached first; startPlayback attaches again to whichever surface
        // matches mFullscreen.
        mFlvPlayer.attach(mVideoPlayer);
        mRvCameras.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mAdapter = new CameraAdapter(new ArrayList<>());
        // A tap passes the row position to selectCamera, which resolves the camera from the
        // adapter.
        mAdapter.setOnItemClickListener((position, itemId) -> selectCamera(position));
        mRvCameras.setAdapter(mAdapter);
        mTvStatus.setText(R.string.community_camera_loading);

    }

    @Override
    protected void setListener() {
        mBtnFullscreen.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                enterFullscreen();
            }
        });

        mBtnExitFullscreen.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                exitFullscreen();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPaused = false;
        // Before the list load succeeds, mCurrentCamera is null and nothing is requested here; the
        // load task starts the first preview itself.
        if (mCurrentCamera != null && mAdapter != null && mAdapter.getItemCount() > 0) {
            requestPreview();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPaused = true;
        // Stopping here clears mCurrentPlaybackUrl, and mPaused makes any PreviewTask still
        // running drop its result.
        stopPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released once and the field nulled; startPlayback checks for null, so a
        // late preview result cannot play on a released player.
        if (mFlvPlayer != null) {
            mFlvPlayer.release();
            mFlvPlayer = null;
        }
        // Closes a loading dialog that may still be showing, so it does not outlive the activity.
        dismissProgress();
    }

    @Override
    protected void handleBackPressed() {
        // Back first leaves the fullscreen overlay and returns to the inline player; only a second
        // Back closes the screen.
        if (mFullscreen) {
            exitFullscreen();
        } else {
            super.handleBackPressed();
        }
    }

    // =========================================================================
    // Data loading
    // =========================================================================

    private boolean checkAuthReady() {
        // Without auth the screen cannot call the camera API, so it shows a generic failure toast
        // and closes; the caller must stop on a false return.
        if (!CommunityCameraApiHelper.isAuthReady()) {
            EToastUtils.show(getString(R.string.common_exe_fail));
            finish();
            return false;
        }
        return true;
    }

    private void loadCameraList() {
        showProgress();
        new LoadCameraListTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    private void selectCamera(int position) {
        // Out-of-range positions are ignored. Tapping the camera that is already selected and
        // playing does nothing, but tapping it while not playing, for example after an error,
        // retries the preview.
        if (position < 0 || position >= mAdapter.getItemCount()) return;
        if (position == mSelectedIndex && mFlvPlayer != null && mFlvPlayer.isPlaying()) return;

        mSelectedIndex = position;
        mCurrentCamera = mAdapter.getItem(position);
        // Rebinds every row so both the old and the new selection redraw their highlight.
        mAdapter.notifyDataSetChanged();
        requestPreview();
    }

    // =========================================================================
    // Preview
    // =========================================================================

    private void requestPreview() {
        if (mCurrentCamera == null) return;
        // The old stream is stopped before the new URL is fetched, so the previous camera does not
        // keep playing during the request.
        stopPlayback();
        showVideoPlaceholder(true);
        mTvStatus.setText(R.string.community_camera_loading);
        // The task captures the camera at request time, and its result is later checked against
        // whatever camera is selected by then.
        new PreviewTask(mCurrentCamera).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    private void startPlayback(String playbackUrl) {
        // An empty URL or a released player ends in the no-stream status, with the placeholder
        // shown.
        if (TextUtils.isEmpty(playbackUrl) || mFlvPlayer == null) {
            mTvStatus.setText(R.string.community_camera_no_stream);
            showVideoPlaceholder(true);
            return;
        }
        mCurrentPlaybackUrl = playbackUrl;
        // Attaches to the surface currently visible, so a preview that finishes while fullscreen
        // plays in the overlay.
        mFlvPlayer.attach(mFullscreen ? mVideoPlayerFullscreen : mVideoPlayer);
        mFlvPlayer.play(playbackUrl);
    }

    private void stopPlayback() {
        mCurrentPlaybackUrl = null;
        if (mFlvPlayer != null) {
            mFlvPlayer.stop();
        }
        showVideoPlaceholder(true);
    }

    private void showVideoPlaceholder(boolean show) {
        mIvVideoPlaceholder.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    // =========================================================================
    // Fullscreen
    // =========================================================================

    private void enterFullscreen() {
        // Fullscreen opens only after a stream has been started; without a URL the button does
        // nothing.
        if (TextUtils.isEmpty(mCurrentPlaybackUrl)) return;
        mFullscreen = true;
        mOverlayFullscreen.setVisibility(View.VISIBLE);
        mFlvPlayer.attach(mVideoPlayerFullscreen);
        // After the player moves to the fullscreen surface, the current stream is replayed so it
        // renders there.
        mFlvPlayer.replayCurrent();
    }

    private void exitFullscreen() {
        if (!mFullscreen) return;
        mFullscreen = false;
        mOverlayFullscreen.setVisibility(View.GONE);
        // The inline surface is always re-attached, and the stream is replayed there only if one
        // was active.
        if (!TextUtils.isEmpty(mCurrentPlaybackUrl)) {
            mFlvPlayer.attach(mVideoPlayer);
            mFlvPlayer.replayCurrent();
        } else {
            mFlvPlayer.attach(mVideoPlayer);
        }
    }

    // =========================================================================
    // Progress
    // =========================================================================

    private void showProgress() {
        // The dialog is created once and reused; the isShowing check stops repeated calls from
        // showing it twice.
        if (mProgressDialog == null) {
            mProgressDialog = BLProgressDialog.createDialog(this);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    private void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    // =========================================================================
    // Adapter
    // =========================================================================

    private class CameraAdapter extends EBaseRecyclerAdapter<CommunityCameraDevice> {

        CameraAdapter(List<CommunityCameraDevice> data) {
            super(data, R.layout.item_camera_card);
        }

        /**
         * Replaces the adapter's items in place and redraws every row; a null list leaves the
         * adapter empty.
         */
        void setData(List<CommunityCameraDevice> list) {
            mBeans.clear();
            if (list != null) {
                mBeans.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            CommunityCameraDevice item = getItem(position);
            // Selection comes from the activity's mSelectedIndex rather than from the item, which
            // is why selection changes call notifyDataSetChanged.
            boolean selected = position == mSelectedIndex;

            // A null item binds an empty name instead of failing.
            holder.setText(R.id.tv_camera_name, item != null ? item.getDisplayName() : "");
            holder.itemView.setBackgroundResource(selected
                    ? R.drawable.shape_elevator_card_selected
                    : R.drawable.shape_elevator_card_normal);
            holder.setBackgroundRes(R.id.fl_camera_icon, selected
                    ? R.drawable.shape_angel_eye_camera_icon_bg_selected
                    : R.drawable.shape_angel_eye_camera_icon_bg);
            // Selected cards use opaque white text on the selected background; the others use the
            // second opaque colour.
            holder.setTextColor(R.id.tv_camera_name,
                    selected ? 0xFFFFFFFF : 0xFF434654);
        }
    }

    // =========================================================================
    // Async tasks
    // =========================================================================

    private class LoadCameraListTask extends AsyncTask<Void, Void, CommunityCameraApiHelper.SyncResult> {
        @Override
        protected CommunityCameraApiHelper.SyncResult doInBackground(Void... params) {
            // The camera list is fetched on the executor thread; only onPostExecute touches views.
            return CommunityCameraApiHelper.syncCameraList();
        }

        @Override
        protected void onPostExecute(CommunityCameraApiHelper.SyncResult result) {
            // The dialog is dismissed before the isFinishing check, so it is closed even when the
            // screen is already closing.
            dismissProgress();
            if (isFinishing()) return;

            // A non-zero status means failure; the server message is shown if present, otherwise
            // the generic failure text.
            if (result.status != 0) {
                EToastUtils.show(TextUtils.isEmpty(result.msg)
                        ? getString(R.string.common_exe_fail) : result.msg);
                mTvStatus.setText(R.string.community_camera_preview_fail);
                return;
            }

            mAdapter.setData(result.cameras);
            // An empty list selects no camera, so no preview is requested.
            if (result.cameras.isEmpty()) {
                EToastUtils.show(getString(R.string.community_camera_empty));
                mTvStatus.setText(R.string.community_camera_empty);
                return;
            }
            // A successful load always resets the selection to the first camera and previews it.
            mSelectedIndex = 0;
            mCurrentCamera = mAdapter.getItem(0);
            mAdapter.notifyDataSetChanged();
            requestPreview();
        }
    }

    private class PreviewTask extends AsyncTask<Void, Void, CommunityCameraApiHelper.PreviewResult> {
        /**
         * The camera this request was made for, compared with mCurrentCamera when the result
         * arrives.
         */
        private final CommunityCameraDevice mDevice;

        PreviewTask(CommunityCameraDevice device) {
            mDevice = device;
        }

        @Override
        protected CommunityCameraApiHelper.PreviewResult doInBackground(Void... params) {
            // The preview request identifies the camera by its projectid, did and pid.
            return CommunityCameraApiHelper.requestPreview(mDevice.projectid, mDevice.did, mDevice.pid);
        }

        @Override
        protected void onPostExecute(CommunityCameraApiHelper.PreviewResult result) {
            // Ignore results for a camera that is no longer selected, or while paused (onResume requests again)
            if (isFinishing() || mPaused || mCurrentCamera == null || !mDevice.did.equals(mCurrentCamera.did)) return;

            // On failure the placeholder stays and the toast prefers the server message over the
            // local fallback text.
            if (result.status != 0) {
                showVideoPlaceholder(true);
                mTvStatus.setText(R.string.community_camera_preview_fail);
                EToastUtils.show(TextUtils.isEmpty(result.msg)
                        ? getString(R.string.community_camera_preview_fail) : result.msg);
                return;
            }
            // On success the URL goes to startPlayback, which also handles an empty URL.
            startPlayback(result.playbackUrl);
        }
    }
}
