/*
 * Lets the user pick an elevator, a waiting floor and a direction, place a landing call through
 * CommunityElevatorApiHelper, and then watch the elevator until it reaches that floor. initData
 * loads the elevator list on a background task into the adapter. callElevator runs a
 * LandingCallTask, and on success showCallingState stores mCallingElevator and starts a poll
 * chain. Each PollStatusTask result goes to handleStatusResult, which either posts mPollRunnable
 * on the main handler five seconds later or shows the arrived overlay with a countdown that closes
 * the screen. The mPolling flag and mCallingElevator are shared by the handler callbacks and the
 * tasks, and stopPolling breaks the chain on cancel, pause or destroy.
 */
package com.norvidor.ble.fastcon.light.ui.community;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.EBaseApplication;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.ElevatorDevice;
import com.norvidor.ble.fastcon.light.helper.CommunityElevatorApiHelper;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ElevatorControlActivity extends ETitleActivity {

    /**
     * Delay between one status result and the next query, so it is measured from a reply and is
     * not a fixed rate.
     */
    private static final long POLL_INTERVAL_MS = 5000L;
    private RecyclerView mRvElevators;
    private TextView mTvFloorNum;
    private TextView mTvSwitchFloor;
    private View mBtnUp;
    private View mBtnDown;
    private View mBtnCall;
    private View mBtnCancelCall;
    private TextView mBtnComplete;
    private View mOverlayCalling;
    private View mOverlayArrived;
    private TextView mTvElevatorInfo;
    private TextView mTvArriveInfo;
    private ImageView mIvCallingStatus;
    private View mLayoutMainBottom;
    private View mLayoutOverlayCallingContainer;
    private View mLayoutOverlayArrivedContainer;
    private ElevatorAdapter mAdapter;
    private BLProgressDialog mProgressDialog;

    /**
     * Adapter position of the highlighted card; it is reset to 0 on each list load and checked
     * against the item count before a call.
     */
    private int mSelectedElevator = 0;
    /**
     * Floor the user waits on, 1 to 30 from the picker; it is both the landing-call source floor
     * and the arrival target.
     */
    private int mCurrentFloor = 1;
    /**
     * True becomes direction code 2 and false becomes code 1 in LandingCallTask.
     */
    private boolean mIsUpDirection = true;

    /**
     * Loop flag; clearing it makes both a pending runnable and a result already in flight do
     * nothing.
     */
    private volatile boolean mPolling;
    /**
     * Elevator of the current call, set by showCallingState and read on the background thread by
     * PollStatusTask.
     */
    private ElevatorDevice mCallingElevator;
    /**
     * Main-looper handler, so poll scheduling and the arrival countdown run on the UI thread;
     * onDestroy drops everything posted to it.
     */
    private final Handler mElevatorHandler = new Handler(Looper.getMainLooper());
    /**
     * Each run starts one PollStatusTask, whose result reschedules this runnable, which makes a
     * chain rather than a repeating timer.
     */
    private final Runnable mPollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!mPolling || isFinishing() || mCallingElevator == null) {
                return;
            }
            new PollStatusTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
        }
    };
    private ImageView mIvDirectionUp;
    private ImageView mIvDirectionDown;
    private TextView mTvDirectionUp;
    private TextView mTvDirectionDown;
    private ImageView mIvCallArrow;

    @Override
    protected boolean shouldApplyNavigationBarPaddingToPageContent() {
        return false;
    }

    @Override
    protected int provideLayout() {
        return R.layout.activity_elevator_control;
    }

    @Override
    protected void initData() {
        // When auth is not ready, checkAuthReady has already finished the activity, so nothing is
        // loaded.
        if (!checkAuthReady()) {
            return;
        }
        loadElevatorList();
    }

    @Override
    protected void initView() {
        setTitle(R.string.community_elevator);

        mRvElevators = findViewById(R.id.rv_elevators);
        mTvFloorNum = findViewById(R.id.tv_floor_num);
        mTvSwitchFloor = findViewById(R.id.tv_switch_floor);
        mBtnUp = findViewById(R.id.btn_up);
        mBtnDown = findViewById(R.id.btn_down);
        mIvDirectionUp = findViewById(R.id.iv_direction_up);
        mIvDirectionDown = findViewById(R.id.iv_direction_down);
        mTvDirectionUp = findViewById(R.id.tv_direction_up);
        mTvDirectionDown = findViewById(R.id.tv_direction_down);
        mIvCallArrow = findViewById(R.id.iv_call_arrow);
        mBtnCall = findViewById(R.id.btn_call);
        mBtnCancelCall = findViewById(R.id.btn_cancel_call);
        mBtnComplete = findViewById(R.id.btn_complete);
        mOverlayCalling = findViewById(R.id.overlay_calling);
        mOverlayArrived = findViewById(R.id.overlay_arrived);
        mTvElevatorInfo = findViewById(R.id.tv_elevator_info);
        mTvArriveInfo = findViewById(R.id.tv_arrive_info);
        mIvCallingStatus = findViewById(R.id.iv_calling_status);
        mLayoutMainBottom = findViewById(R.id.layout_main_bottom);
        mLayoutOverlayCallingContainer = findViewById(R.id.layout_overlay_calling_container);
        mLayoutOverlayArrivedContainer = findViewById(R.id.layout_overlay_arrived_container);
        // Applies navigation bar padding to the three bottom containers, one by one, through the
        // helper below.
        applyNavigationBarPadding();

        // Two-column grid of elevator cards.
        mRvElevators.setLayoutManager(new GridLayoutManager(this, 2));
        mAdapter = new ElevatorAdapter(new ArrayList<>());
        // A click only moves the selection; a full rebind redraws both the old and the new
        // selected card.
        mAdapter.setOnItemClickListener((position, v) -> {
            mSelectedElevator = position;
            mAdapter.notifyDataSetChanged();
        });
        mRvElevators.setAdapter(mAdapter);

        // Initial state: floor 1, up selected, and the call button disabled because the adapter
        // starts empty.
        updateFloorDisplay();
        updateDirectionUI();
        updateCallButtonState();
    }

    @Override
    protected void setListener() {
        mTvSwitchFloor.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                showFloorPicker();
            }
        });

        mBtnUp.setOnClickListener(view -> {
            mIsUpDirection = true;
            updateDirectionUI();
        });

        mBtnDown.setOnClickListener(view -> {
            mIsUpDirection = false;
            updateDirectionUI();
        });
        mBtnCall.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                callElevator();
            }
        });
        // Stops only the local status loop and hides the overlays; no request is sent here.
        mBtnCancelCall.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                stopPolling();
                hideOverlays();
            }
        });

        mBtnComplete.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        // Leaving the foreground halts the poll chain.
        super.onPause();
        stopPolling();
    }

    @Override
    protected void onDestroy() {
        // removeCallbacksAndMessages(null) also drops the arrival countdown, which stopPolling
        // does not remove.
        super.onDestroy();
        stopPolling();
        stopCallingAnimation();
        dismissProgress();
        mElevatorHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Returns false after showing a toast and finishing, so callers only need to return.
     */
    private boolean checkAuthReady() {
        if (CommunityElevatorApiHelper.isAuthReady()) {
            return true;
        }
        EToastUtils.show(getString(R.string.common_exe_fail));
        finish();
        return false;
    }

    private void loadElevatorList() {
        showProgress();
        new LoadElevatorListTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    private void callElevator() {
        // Also catches a selection index left past the end of a shorter list.
        if (mAdapter.getItemCount() == 0 || mSelectedElevator >= mAdapter.getItemCount()) {
            EToastUtils.show(getString(R.string.community_elevator_empty));
            return;
        }
        ElevatorDevice elevator = mAdapter.getItem(mSelectedElevator);
        // Both did and projectid are needed for the landing call and for the status queries that
        // follow.
        if (elevator == null || TextUtils.isEmpty(elevator.did) || TextUtils.isEmpty(elevator.projectid)) {
            EToastUtils.show(getString(R.string.common_exe_fail));
            return;
        }

        // The progress dialog stays up until LandingCallTask.onPostExecute dismisses it.
        showProgress();
        new LandingCallTask(elevator).executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    /**
     * mCallingElevator must be set before startPolling, because the poll runnable and the task do
     * nothing while it is null; the info first shows the user's own floor until a status arrives.
     */
    private void showCallingState(ElevatorDevice elevator) {
        mCallingElevator = elevator;
        hideOverlays();
        mOverlayCalling.setVisibility(View.VISIBLE);
        startCallingAnimation();
        updateCallingInfo(mCurrentFloor);
        startPolling();
    }

    private void updateCallingInfo(int floor) {
        if (mCallingElevator == null) {
            return;
        }
        // Uses the current mIsUpDirection, not the code captured when the call was sent.
        int direction = mIsUpDirection ? R.string.community_elevator_going_up : R.string.community_elevator_going_down;
        mTvElevatorInfo.setText(getString(R.string.community_elevator_coming_info, mCallingElevator.getDisplayName(), floor, getString(direction)));
    }

    /**
     * Polling stops first, so no late result can reschedule a query after arrival.
     */
    private void showArrivedState(String elevatorName, int floor) {
        stopPolling();
        stopCallingAnimation();
        mOverlayCalling.setVisibility(View.GONE);
        mOverlayArrived.setVisibility(View.VISIBLE);
        mTvArriveInfo.setText(getString(R.string.community_elevator_arrived_info, elevatorName, floor));
        mBtnComplete.setText(getString(R.string.community_complete));

        // A one-element array lets the anonymous runnable change a captured local. Trace: at 0 s
        // it shows 3, at 1 s it shows 2, at 2 s it shows 1, and at 3 s the count is 0 and it
        // finishes.
        final int[] countdown = {3};
        Runnable countdownRunnable = new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (countdown[0] > 0) {
                    mBtnComplete.setText(getString(R.string.community_complete_countdown, countdown[0]));
                    countdown[0]--;
                    mElevatorHandler.postDelayed(this, 1000L);
                } else {
                    finish();
                }
            }
        };
        mElevatorHandler.post(countdownRunnable);
    }

    private void hideOverlays() {
        stopCallingAnimation();
        mOverlayCalling.setVisibility(View.GONE);
        mOverlayArrived.setVisibility(View.GONE);
    }

    /**
     * Skipped once the activity is finishing or destroyed, since Glide rejects loads for a
     * destroyed activity.
     */
    private void startCallingAnimation() {
        if (mIvCallingStatus == null || isFinishing() || isDestroyed()) {
            return;
        }
        Glide.with(this)
                .asGif()
                .load(R.drawable.bg_elevator_calling_status)
                .into(mIvCallingStatus);
    }

    private void stopCallingAnimation() {
        if (mIvCallingStatus == null) {
            return;
        }
        // Glide is cleared only while the activity is alive, but the drawable is always nulled, so
        // no frame stays when this runs from onDestroy.
        if (!isFinishing() && !isDestroyed()) {
            Glide.with(this).clear(mIvCallingStatus);
        }
        mIvCallingStatus.setImageDrawable(null);
    }

    /**
     * stopPolling first removes any pending runnable so that two chains never run together; the
     * first query starts at once, not after the interval.
     */
    private void startPolling() {
        stopPolling();
        mPolling = true;
        new PollStatusTask().executeOnExecutor(EBaseApplication.FULL_TASK_EXECUTOR);
    }

    private void stopPolling() {
        mPolling = false;
        mElevatorHandler.removeCallbacks(mPollRunnable);
    }

    /**
     * Checked again because a stop may happen while a request is in flight.
     */
    private void scheduleNextPoll() {
        if (!mPolling || isFinishing()) {
            return;
        }
        mElevatorHandler.postDelayed(mPollRunnable, POLL_INTERVAL_MS);
    }

    /**
     * A non-zero status or a missing floor is not an error; it simply retries after the interval.
     * Example: waiting on floor 7, a reply of 4 updates the text and schedules another poll, while
     * a reply of 7 shows the arrived state and ends the chain.
     */
    private void handleStatusResult(CommunityElevatorApiHelper.StatusResult result) {
        if (!mPolling || isFinishing() || mCallingElevator == null) {
            return;
        }
        if (result.status == 0 && result.currentFloor != null) {
            updateCallingInfo(result.currentFloor);
            // currentFloor is nullable and unboxed here; arrival needs an exact floor match and
            // ignores direction.
            if (result.currentFloor == mCurrentFloor) {
                showArrivedState(mCallingElevator.getDisplayName(), result.currentFloor);
                return;
            }
        }
        scheduleNextPoll();
    }

    private void updateCallButtonState() {
        // With an empty list the call button is disabled and drawn at half opacity.
        mBtnCall.setEnabled(mAdapter.getItemCount() > 0);
        mBtnCall.setAlpha(mAdapter.getItemCount() > 0 ? 1f : 0.5f);
    }

    private void updateFloorDisplay() {
        mTvFloorNum.setText(String.valueOf(mCurrentFloor));
    }

    /**
     * The selected capsule gets the selected background and 1dp elevation. In down mode the two
     * buttons swap icons and both turn 180 degrees, and the call arrow always uses the white icon,
     * turned 180 for down.
     */
    private void updateDirectionUI() {
        int selectedCapsuleRes = R.drawable.shape_elevator_direction_item_selected;
        int normalCapsuleRes = R.drawable.shape_elevator_direction_item_normal;
        mBtnUp.setBackgroundResource(mIsUpDirection ? selectedCapsuleRes : normalCapsuleRes);
        mBtnDown.setBackgroundResource(mIsUpDirection ? normalCapsuleRes : selectedCapsuleRes);
        mBtnUp.setElevation(mIsUpDirection ? dpToPx(1f) : dpToPx(0f));
        mBtnDown.setElevation(mIsUpDirection ? dpToPx(0f) : dpToPx(1f));
        if (mIsUpDirection) {
            mIvDirectionUp.setImageResource(R.mipmap.ic_elevator_arrow_white);
            mIvDirectionUp.setRotation(0);
            mIvDirectionDown.setImageResource(R.mipmap.ic_elevator_arrow_down_gray);
            mIvDirectionDown.setRotation(0);
        } else {
            mIvDirectionUp.setImageResource(R.mipmap.ic_elevator_arrow_down_gray);
            mIvDirectionUp.setRotation(180);
            mIvDirectionDown.setImageResource(R.mipmap.ic_elevator_arrow_white);
            mIvDirectionDown.setRotation(180);
        }
        mTvDirectionUp.setTextColor(mIsUpDirection ? 0xFFFFFFFF : 0xFF333333);
        mTvDirectionDown.setTextColor(mIsUpDirection ? 0xFF333333 : 0xFFFFFFFF);
        mIvCallArrow.setImageResource(R.mipmap.ic_elevator_arrow_white);
        mIvCallArrow.setRotation(mIsUpDirection ? 0 : 180);
    }

    /**
     * Scales by screen density, e.g. density 3 turns 2dp into 6px.
     */
    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    private void applyNavigationBarPadding() {
        applyNavigationBarPadding(mLayoutMainBottom);
        applyNavigationBarPadding(mLayoutOverlayCallingContainer);
        applyNavigationBarPadding(mLayoutOverlayArrivedContainer);
    }
    /**
     * Floors run from 1 to 30 without wrapping; the value is kept only on confirm, so cancel
     * leaves mCurrentFloor unchanged.
     */
    private void showFloorPicker() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_floor_picker, null);
        NumberPicker numberPicker = view.findViewById(R.id.number_picker);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(30);
        numberPicker.setValue(mCurrentFloor);
        numberPicker.setWrapSelectorWheel(false);

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        // A transparent window background lets the dialog layout's own shape show.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            mCurrentFloor = numberPicker.getValue();
            updateFloorDisplay();
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Created once and reused; the isShowing check stops a second show when a load and a call
     * overlap.
     */
    private void showProgress() {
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

    /**
     * doInBackground runs on FULL_TASK_EXECUTOR, and onPostExecute runs on the main thread.
     */
    private class LoadElevatorListTask extends AsyncTask<Void, Void, CommunityElevatorApiHelper.SyncResult> {

        @Override
        protected CommunityElevatorApiHelper.SyncResult doInBackground(Void... voids) {
            return CommunityElevatorApiHelper.syncElevatorList();
        }

        @Override
        protected void onPostExecute(CommunityElevatorApiHelper.SyncResult result) {
            // Dismissed before the finishing check so the dialog is never left open.
            dismissProgress();
            if (isFinishing()) {
                return;
            }
            // A non-zero status is a failure, and the server message is preferred over the generic
            // text; the list then stays empty and the call button stays disabled.
            if (result.status != 0) {
                EToastUtils.show(TextUtils.isEmpty(result.msg) ? getString(R.string.common_exe_fail) : result.msg);
                return;
            }
            // On success result.elevators must be non-null, because isEmpty is called on it below;
            // the selection resets to 0 to stay valid for the new list.
            mAdapter.setData(result.elevators);
            mSelectedElevator = 0;
            updateCallButtonState();
            if (result.elevators.isEmpty()) {
                EToastUtils.show(getString(R.string.community_elevator_empty));
            }
        }
    }

    /**
     * Direction and floor are captured in the constructor on the main thread, so changes made
     * during the request do not alter what is sent.
     */
    private class LandingCallTask extends AsyncTask<Void, Void, CommunityElevatorApiHelper.CallResult> {
        private final ElevatorDevice mDevice;
        private final int mDirection;
        private final int mSrcFloor;

        LandingCallTask(ElevatorDevice device) {
            mDevice = device;
            mDirection = mIsUpDirection ? 2 : 1;
            mSrcFloor = mCurrentFloor;
        }

        @Override
        protected CommunityElevatorApiHelper.CallResult doInBackground(Void... voids) {
            return CommunityElevatorApiHelper.landingCall(mDevice.projectid, mDevice.did, mDirection, mSrcFloor);
        }

        @Override
        protected void onPostExecute(CommunityElevatorApiHelper.CallResult result) {
            dismissProgress();
            if (isFinishing()) {
                return;
            }
            if (result.status != 0) {
                EToastUtils.show(TextUtils.isEmpty(result.msg)
                        ? getString(R.string.community_elevator_call_fail)
                        : result.msg);
                return;
            }
            // Only a successful call switches to the calling overlay and starts polling.
            showCallingState(mDevice);
        }
    }

    /**
     * Reads mCallingElevator on the background thread; when it is null it returns a default
     * StatusResult, which handleStatusResult then drops through its own null guard.
     */
    private class PollStatusTask extends AsyncTask<Void, Void, CommunityElevatorApiHelper.StatusResult> {

        @Override
        protected CommunityElevatorApiHelper.StatusResult doInBackground(Void... voids) {
            if (mCallingElevator == null) {
                return new CommunityElevatorApiHelper.StatusResult();
            }
            return CommunityElevatorApiHelper.queryStatus(mCallingElevator.projectid, mCallingElevator.did);
        }

        @Override
        protected void onPostExecute(CommunityElevatorApiHelper.StatusResult result) {
            // handleStatusResult checks mPolling again, because a cancel may have come while the
            // query ran.
            handleStatusResult(result);
        }
    }

    /**
     * Holds its items in the base class's mBeans; setData replaces the contents in place and
     * rebinds every card.
     */
    private class ElevatorAdapter extends EBaseRecyclerAdapter<ElevatorDevice> {

        ElevatorAdapter(List<ElevatorDevice> elevators) {
            super(elevators, R.layout.item_elevator_card);
        }

        void setData(List<ElevatorDevice> elevators) {
            mBeans.clear();
            if (elevators != null) {
                mBeans.addAll(elevators);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            ElevatorDevice bean = getItem(position);
            // The selection is read from the activity field, so any change to it needs a full
            // rebind.
            boolean isSelected = position == mSelectedElevator;
            holder.setText(R.id.tv_elevator_name, bean != null ? bean.getDisplayName() : "");
            holder.itemView.setBackgroundResource(isSelected
                    ? R.drawable.shape_elevator_card_selected
                    : R.drawable.shape_elevator_card_normal);
            holder.setImageResource(R.id.iv_elevator_icon,
                    isSelected ? R.mipmap.ic_elevator_overlay_active : R.mipmap.ic_elevator_overlay_inactive);
            holder.setTextColor(R.id.tv_elevator_name, isSelected ? 0xFFFFFFFF : 0xFF434654);
            // The selected card rises to 2dp of elevation; the others stay at 1dp.
            holder.itemView.setElevation(isSelected ? dpToPx(2f) : dpToPx(1f));
        }
    }
}
