/*
 * Streams microphone audio into music-driven light commands for the current room. The recorder's
 * FFT listener turns each non-silent frame into a 9-byte command, pushes it on mCmdStack and
 * forwards the raw frame to mFttDataCallback. A Timer started by startSendEngine drains that stack
 * once per throttleTime period and sends the newest command that differs from the last one sent.
 * Every colorChangeCnt ticks with queued data, it sends a colour pattern to the group instead.
 * setCurRoom must be called before doOnResume or doOnPause, because both paths read
 * mCurRoom.getId().
 */
package com.norvidor.ble.fastcon.light.helper;

import android.Manifest;
import android.content.DialogInterface;
import android.util.Log;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.helper.recorder.RecordConfig;
import com.norvidor.ble.fastcon.light.helper.recorder.RecordHelper;
import com.norvidor.ble.fastcon.light.helper.recorder.RecordManager;
import com.norvidor.ble.fastcon.light.helper.recorder.listener.RecordFftDataListener;
import com.norvidor.ble.fastcon.light.helper.recorder.listener.RecordResultListener;
import com.norvidor.ble.fastcon.light.helper.recorder.listener.RecordStateListener;
import com.norvidor.ble.fastcon.light.helper.recorder.utils.Logger;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventAlert;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EPermissionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class GrooveHelper {
    private static final String TAG = "GrooveHelper";

    /**
     * Read without a lock in getInstance, so volatile is needed for the double-checked locking to
     * publish a fully built instance.
     */
    private static volatile GrooveHelper instance;

    private final RecordManager      recordManager    = RecordManager.getInstance();

    private RoomInfo                 mCurRoom;

    /**
     * Counts timer ticks, empty ones included, since the engine started or since the last
     * colour-pattern send; it is compared against colorChangeCnt.
     */
    private int                      mSendCnt         = 0;
    //默认100ms
    private int                      throttleTime     = 100;
    //变化的拍子
    private int                      colorChangeCnt   = 5;
    /**
     * Written into byte 8 of every queued command; startSendEngine picks it per music style.
     */
    private byte                     slowChangeSpeed = 0;

    /**
     * While this is null, updateVisualizer returns early, so nothing is queued and the timer sends
     * nothing.
     */
    private SimpleCallback<byte[]>   mFttDataCallback;

    /**
     * The FFT listener pushes here and the Timer thread pops, so writes and reads come from
     * different threads.
     */
    private Stack<byte[]>            mCmdStack        = new Stack<>();
    private Timer                    mSendTimer       = null;

    /**
     * Copy of the last FFT command actually sent; null until the first send, which makes the first
     * command never count as a repeat.
     */
    private byte[]                   mLastCommand     = null;

    public static final GrooveHelper getInstance() {
        if (instance == null) {
            synchronized (GrooveHelper.class) {
                if (instance == null) {
                    instance = new GrooveHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Sets up the recorder for WAV output; the listeners are attached later, by doOnResume.
     */
    public GrooveHelper() {
        initRecord();
    }

    public void setFttDataCallback(SimpleCallback<byte[]> callback) {
        mFttDataCallback = callback;
    }

    public void setCurRoom(RoomInfo curRoom) {
        mCurRoom = curRoom;
    }

    public boolean isRecording(){
        return recordManager.getState() == RecordHelper.RecordState.RECORDING;
    }

    private void initRecord(){
        recordManager.init(EAppUtils.getApp(), false);
        recordManager.changeFormat(RecordConfig.RecordFormat.WAV);
    }

    /**
     * With false, only the FFT listener is removed, so no more commands are queued; the state and
     * result listeners stay attached.
     */
    private void initRecordEvent(boolean isInit){
        if(!isInit){
            recordManager.setRecordFftDataListener(null);
            return;
        }
        recordManager.setRecordStateListener(new RecordStateListener() {
            @Override
            public void onStateChange(RecordHelper.RecordState state) {
                Logger.i(TAG, "onStateChange %s", state.name());
            }

            @Override
            public void onError(String error) {
                Logger.i(TAG, "onError %s", error);
                recordManager.stop();
            }
        });

        recordManager.setRecordResultListener(new RecordResultListener() {
            @Override
            public void onResult(File result) {
            }
        });

        recordManager.setRecordFftDataListener(new RecordFftDataListener() {
            @Override
            public void onFftData(byte[] data) {
                // Sums signed bytes, so an all-zero frame, or any frame whose values cancel to 0,
                // is dropped as silence.
                int total = 0;
                for (byte b : data) {
                    total += b;
                }
                if(0 == total){
                    return;
                }
                updateVisualizer(data);
            }
        });
    }

    /**
     * Does nothing at all, timer included, when the microphone permission is not granted.
     */
    public void doOnPause(){
        if(EPermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)){
            initRecordEvent(false);
            stopSendEngine();
            // Read before stop(), because after stop() the state no longer shows whether a session
            // was running.
            boolean wasRecording = isRecording();
            recordManager.stop();
            Logger.w(TAG, "doOnPause %s", recordManager.getState());
            // The all-zero command is sent only if the recorder reported RECORDING before
            // stop(). mCurRoom must be set, or this throws a
            // NullPointerException.
            if(wasRecording){
                byte[] cmd = EConvertUtils.hexStr2Bytes("000000000000000000");
                BLEControlHelper.getInstance().controlLightMusic(mCurRoom.getId(), cmd, 0);
            }
        }
    }

    /**
     * Order matters: listeners first, then the send timer, then the recorder, so the first FFT
     * frame already has a consumer.
     */
    public void doOnResume(){
        if(EPermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)){
            Logger.w(TAG, "doOnResume %s", recordManager.getState());
            initRecordEvent(true);
            startSendEngine();
            recordManager.start();
            mSendCnt = 0;
        }
    }

    /**
     * Configures the FFT parameters for the room and sets the timing from the stored music style.
     * It then starts a fixed-period Timer that turns queued FFT commands into light sends.
     */
    private void startSendEngine(){
        // Cancels any previous timer, so repeated resumes never leave two timers sending.
        stopSendEngine();

        boolean isUseMic = StorageHelper.readGrooveStyle();
        if(NewFixedGroupHelper.isFixGroup(mCurRoom.getId())){
            FixedGroupInfo info = StorageHelper.groupQueryById(mCurRoom.getId());
            List<Integer> addrList = null;
            if(null != info){
                //广播组发送，需替换addr
                ArrayList<DeviceInfo> devList = NewFixedGroupHelper.getContainDevList(info);
                addrList = new ArrayList<>();
                for(DeviceInfo dev : devList){
                    addrList.add(dev.addr);
                }
            }
            // When the group record is not found, addrList stays null and is passed as-is.
            BLEFastconHelper.getInstance().initFftParam(addrList, isUseMic);
        }else {
            // Only the low byte of the room id is used, e.g. id 300 gives 300 % 256 = 44.
            BLEFastconHelper.getInstance().initFftParam(mCurRoom.getId() % 256, isUseMic);
        }

        //变化速度，数值越大变化越慢
        int musicStyle = StorageHelper.readMusicStyleFromSdcard();
        // A style outside 0 to 2 leaves the previous values in place, which start at 100 ms, 5 and
        // 0.
        switch (musicStyle){
            case 0: {
                slowChangeSpeed = 0;
                throttleTime = 200;
                colorChangeCnt = 10;
            }
            break;
            case 1: {
                slowChangeSpeed = 0;
                throttleTime = 300;
                colorChangeCnt = 7;
            }
            break;
            case 2: {
                slowChangeSpeed = 2;
                throttleTime = 300;
                colorChangeCnt = 17;
            }
            break;
        }

        Log.w("groove_music", String.format("startSendEngine---> slowChangeSpeed[%d], throttleTime[%d], colorChangeCnt[%d]", slowChangeSpeed, throttleTime, colorChangeCnt));
        mSendCnt = 0;
        mSendTimer = new Timer();
        // The period is read once here, so a later change to throttleTime does not retime a
        // running timer.
        mSendTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if(!mCmdStack.isEmpty()){
                    try {
                        Log.w("groove_music", String.format("[%s]---------->timeGap[%d], mSendCnt[%d], throttleTime[%d]", hashCode(), (mSendCnt*throttleTime), mSendCnt, throttleTime));
                        // Equivalent to mSendCnt < colorChangeCnt for a positive throttleTime. For
                        // style 0 (200 ms, 10), counts 0 to 9 send FFT commands and count 10 sends
                        // the colour pattern.
                        if((mSendCnt*throttleTime) < (throttleTime*colorChangeCnt)){
                            // Pops newest first and skips commands equal to the last one sent;
                            // after one send it breaks, and the older entries are dropped by
                            // clear() below.
                            while (!mCmdStack.isEmpty()){
                                byte[] tmp = mCmdStack.pop();
                                if(!isCommandTheSame(tmp)){
                                    BLEControlHelper.getInstance().controlLightMusic(mCurRoom.getId(), tmp, 0);
                                    mLastCommand = Arrays.copyOf(tmp, tmp.length);
                                    ELogUtils.w("groove_music", String.format("controlLightMusic ->%s", EConvertUtils.bytes2HexStr(tmp)));
                                    break;
                                }
                            }
                        }else {
                            byte[] colorPattern = BLEControlHelper.getInstance().getMusicColorCmd(0, true);
                            BLEControlHelper.getInstance().controlLightGroup(mCurRoom.getId(), colorPattern, 0, false);
                            // Reset to 0 and then incremented to 1 below, so the next cycle allows
                            // one fewer FFT tick than the first.
                            mSendCnt = 0;
                        }
                    }catch (EmptyStackException e){
                        // A pop that finds the stack empty lands here; the tick still clears the
                        // stack and advances the count.
                        e.printStackTrace();
                    }
                    // Discards everything not sent, so each tick works only on frames that arrived
                    // since the previous tick.
                    mCmdStack.clear();
                }
                mSendCnt ++;
            }
        }, 0, throttleTime);
    }

    private void stopSendEngine(){
        Log.w("groove_music", "stopSendEngine "+mSendCnt);
        if(null != mSendTimer){
            mSendTimer.cancel();
            mSendTimer = null;
        }
    }

    /**
     * Compares only the first command.length bytes against mLastCommand. Both arrays are the
     * 9-byte buffers built in updateVisualizer, so the lengths match.
     */
    private boolean isCommandTheSame(byte[] command){
        if(null == mLastCommand){
            return false;
        }
        for(int i = 0; i < command.length; i++){
            if(command[i] != mLastCommand[i]){
                return false;
            }
        }
        return true;
    }

    private void updateVisualizer(byte[] fftData) {
        if(null == mFttDataCallback){
            return;
        }
        byte[] dataR = new byte[9];
        // The FFT frame is parsed into the 9-byte buffer, and byte 8 is then overwritten with the
        // style's speed.
        BLEFastconHelper.getInstance().parseDataFromFft(fftData, dataR);
        dataR[8] = slowChangeSpeed;
        mCmdStack.push(dataR);
        mFttDataCallback.onCallback(fftData);
    }

    /**
     * Returns immediately: true if the microphone permission is already held, otherwise false
     * after showing a dialog. Confirming requests the permission; on denial, or if the dialog is
     * cancelled, an EventAlert with the microphone message is posted.
     */
    public boolean checkPerm(){
        if(!EPermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)){
            String content = EAppUtils.getString(R.string.alert_perm_mic);
            EAlertUtils.showSimpleCancelDialog(null, content, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EPermissionUtils.permission("android.permission-group.MICROPHONE").callback(new EPermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            BLEControlHelper.getInstance().showPermAlertAudio(false);
                        }

                        @Override
                        public void onDenied() {
                            EventBus.getDefault().post(new EventAlert(R.string.alert_perm_mic, EAppUtils.getString(R.string.alert_perm_mic)));
                        }
                    }).request();
                }
            },new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventBus.getDefault().post(new EventAlert(R.string.alert_perm_mic, EAppUtils.getString(R.string.alert_perm_mic)));
                }
            });
            return false;
        }
        return true;
    }
}
