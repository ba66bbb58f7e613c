/*
 * Plays a song list inside a bound Android service and turns the playing audio into light commands
 * for Bluetooth lamps. The binder picks tracks, builds a new MediaPlayer for each one and reports
 * to a callback, which also supplies the room id used when sending. When a player is prepared, a
 * Visualizer is attached to its audio session, and each FFT capture is parsed into a 9-byte music
 * frame and pushed onto a stack. A Timer empties that stack once per throttle tick, sends the
 * newest frame that differs from the last one sent, and after a set number of ticks sends a black
 * twinkle instead. EventBus events reload the song list or restart the timer with the stored music
 * style.
 */
package com.norvidor.ble.fastcon.light.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.norvidor.ble.fastcon.light.bean.Mp3Bean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.CloudMusicHelper;
import com.norvidor.ble.fastcon.light.helper.NewFixedGroupHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventMusicPlayListChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventMusicStyleChange;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MusicService extends Service {
    /**
     * Play order used by nextMusic, preciousMusic and the completion listener; changeMode steps it
     * through 0, 1, 2 and back to 0.
     */
    private int mMode = MODE_CYCLE;
    public static final int MODE_CYCLE = 0;
    public static final int MODE_CYCLE_ONE = 1;
    public static final int MODE_RANDOM = 2;
    private static final String TAG = "MusicService";
    public MediaPlayer mediaPlayer;
    private List<Mp3Bean> list;
    private MyBinder myBinder;
    private Visualizer mVisualizer;
    /**
     * Filled by the Visualizer callback and emptied by the timer thread, so at most one frame is
     * sent per tick however many captures arrive.
     */
    private Stack<byte[]> mCmdStack = new Stack<>();
    private Timer mSendTimer = null;

    /**
     * Used both as the timer period in milliseconds and as the unit for timeGap; it is fixed for a
     * running timer, so startSendEngine must run again for a change to take effect.
     */
    private int throttleTime = 100;
    /**
     * Number of ticks during which colour frames are sent before the timer sends a black twinkle
     * and starts counting again.
     */
    private int colorChangeCnt = 5;
    /**
     * Written into byte 8 of every music frame.
     */
    private byte slowChangeSpeed = 0;

    /**
     * Tick counter for the send timer; playMusic and startSendEngine reset it so each new track or
     * style starts a full colour cycle.
     */
    private int mSendCnt = 0;
    /**
     * A single reused buffer: each push adds this same array to the stack, so a frame holds
     * whatever bytes the latest FFT parse wrote.
     */
    private byte[] mMusicData = new byte[9];

    /**
     * Attaches the Visualizer only once a player is prepared, because the audio session it
     * captures belongs to that player.
     */
    final MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
        public void onPrepared(MediaPlayer mp) {
            Log.d(TAG, "MediaPlayer audio session ID: " + mediaPlayer.getAudioSessionId());
            setupVisualizerFxAndUI();
        }
    };

    /**
     * Repeat-one replays the current index; the other modes go on through nextMusic, so random
     * mode picks a new track here as well.
     */
    final MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mp) {
            if(mMode==MODE_CYCLE_ONE){
                myBinder.playMusic(myBinder.index);
            }else {
                myBinder.nextMusic();
            }
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind is call");
        myBinder = new MyBinder();
        return myBinder;
    }

    /**
     * Exceptions from disabling or releasing are swallowed, so this can be called when no
     * Visualizer exists or one was already released.
     */
    private void stopVisualize() {
        Log.w(TAG, "Play complete, visualizer cancel!!");
        if (mVisualizer != null) {
            try {
                mVisualizer.setEnabled(false);
                mVisualizer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = new MediaPlayer();
        list = new ArrayList<>();
        refreshSongList();
        Log.d(TAG, "onCreate is call");
        EventBus.getDefault().register(this);
    }

    /**
     * Replaces the list contents rather than the list object, so the binder keeps the same
     * reference; index is not adjusted, so a shorter list can leave it out of range.
     */
    private void refreshSongList() {
        list.clear();
        //在线列表
        list.addAll(CloudMusicHelper.getCurrentMp3List());
        Log.d(TAG, "" + list.size());

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG, "onStartCommand is call");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Stops the timer before closing the player so no tick sends a command for a stopped track.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy is call");
        EventBus.getDefault().unregister(this);
        stopSendEngine();
        myBinder.closeMusic();
    }

    /**
     * Only the timer is stopped here; the player and Visualizer keep running until onDestroy or a
     * binder call.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        Log.d(TAG, "onUnbind is call");
        stopSendEngine();
        return super.onUnbind(intent);
    }

    /**
     * The old Visualizer is released first, since only one can be attached per player, and a
     * failure anywhere leaves the light sync off without stopping playback.
     */
    private void setupVisualizerFxAndUI() {
        try {
            stopVisualize();
            mVisualizer = new Visualizer(mediaPlayer.getAudioSessionId());
            // 128 samples per capture; the resulting FFT bytes are what parseDataFromFft reads.
            mVisualizer.setCaptureSize(128);

            mVisualizer.setScalingMode(Visualizer.SCALING_MODE_NORMALIZED);
            // Rate 5000 is in millihertz, so about five FFT captures per second; only FFT data is
            // requested, which is why the waveform callback is empty.
            mVisualizer.setDataCaptureListener(
                    new Visualizer.OnDataCaptureListener() {
                        public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes,
                                                          int samplingRate) {
                        }

                        public void onFftDataCapture(Visualizer visualizer, byte[] bytes,
                                                     int samplingRate) {
                            updateVisualizer(bytes);
                        }
                    }, 5000, false, true);

            // The timer starts before the Visualizer is enabled; its ticks return early until
            // getEnabled reports true.
            startSendEngine();
            mVisualizer.setEnabled(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the timer from scratch, so calling it again, as the style event does, never leaves
     * two timers running.
     */
    private void startSendEngine() {
        stopSendEngine();
        boolean grooveStyle = StorageHelper.readGrooveStyle();
        // A fixed group is addressed by the addresses of its member devices; if the group is not
        // found, a null list is passed.
        if( NewFixedGroupHelper.isFixGroup(myBinder.getRoomId())){
            FixedGroupInfo groupInfo = StorageHelper.groupQueryById(myBinder.getRoomId());
            List<Integer> addrList = null;
            if (groupInfo != null) {
                ArrayList<DeviceInfo> groupDev = NewFixedGroupHelper.getContainDevList(groupInfo);
                addrList = new ArrayList<>();
                for (DeviceInfo dev : groupDev) {
                    addrList.add(dev.addr);
                }
            }
            BLEFastconHelper.getInstance().initFftParam(addrList,grooveStyle);
        }else {
            // Other rooms pass only the low byte of the id, for example room 300 becomes 44.
            BLEFastconHelper.getInstance().initFftParam(myBinder.getRoomId() % 256,grooveStyle);
        }

        // Styles 0 to 2 set the timing presets; style 0 gives 200 ms ticks and a black twinkle
        // every 10 ticks, about every 2 seconds.
        int musicStyle = StorageHelper.readMusicStyleFromSdcard();
        switch (musicStyle) {
            case 0:
                slowChangeSpeed = 0;
                throttleTime = 200;
                colorChangeCnt = 10;
                break;
            case 1:
                slowChangeSpeed = 0;
                throttleTime = 300;
                colorChangeCnt = 7;
                break;
            case 2:
                slowChangeSpeed = 2;
                throttleTime = 300;
                colorChangeCnt = 17;
                break;
            // Any other style keeps the values already held, which on the first start are the
            // field defaults 100, 5 and 0.
            default:
                break;
        }
        Log.w("jyq_music", String.format("startSendEngine---> slowChangeSpeed[%d], throttleTime[%d], colorChangeCnt[%d]",
                slowChangeSpeed, throttleTime, colorChangeCnt));
        mSendCnt = 0;
        mSendTimer = new Timer();
        // A Visualizer that is missing, disabled or throwing skips the tick; a throw also stops
        // the timer for good.
        mSendTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (mVisualizer == null) {
                        return;
                    }
                    if (!mVisualizer.getEnabled()) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stopSendEngine();
                    return;
                }


                if (!mCmdStack.isEmpty()) {
                    try {
                        int timeGap = mSendCnt * throttleTime;
                        Log.w("jyq_music", String.format("[%s]---------->timeGap[%d], mSendCnt[%d], throttleTime[%d]", hashCode(), timeGap, mSendCnt, throttleTime));
                        // Since timeGap is mSendCnt times throttleTime, this holds while mSendCnt
                        // is below colorChangeCnt; with 300 and 7, ticks 0 to 6 send colours and
                        // tick 7 sends black.
                        if (timeGap < throttleTime * colorChangeCnt) {//send once per throttleTime tick
                            while (!mCmdStack.isEmpty()) {
                                byte[] sendData = mCmdStack.pop();
                                // Frames equal to the last sent one are dropped and the next older
                                // frame is tried; at most one frame is sent per tick.
                                if (isCommandTheSame(sendData)) { //if same command with last, abort this
                                    continue;
                                }
                                BLEControlHelper.getInstance().controlLightMusic(myBinder.getRoomId(), sendData, 0);
                                // A copy is kept because the popped array is the shared buffer
                                // that later captures overwrite.
                                mLastCommand = Arrays.copyOf(sendData, sendData.length);
                                ELogUtils.w("jyq_music", String.format("controlLightMusic ->%s", EConvertUtils.bytes2HexStr(sendData)));
                                break;
                            }
                        } else { //if time too long,send black twinkle
                            // Colour 0 with the flag true is the black twinkle, sent as a group
                            // command to the same room.
                            byte[] sendData = BLEControlHelper.getInstance().getMusicColorCmd(0, true);
                            BLEControlHelper.getInstance().controlLightGroup(myBinder.getRoomId(), sendData, 0, false);
                            // Reset to 0 and then incremented below, so the next cycle starts at
                            // tick 1.
                            mSendCnt = 0;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // Frames left after a send are discarded so the next tick uses only fresh
                    // captures.
                    mCmdStack.clear();
                }
                // Counts every tick, including ticks with nothing to send, so the black twinkle
                // also follows silent periods.
                mSendCnt++;
            }
        }, 0, throttleTime);

    }

    /**
     * Only cancels the timer; the frame stack and last command are left as they are.
     */
    private void stopSendEngine() {
        Log.w("jyq_music", "stopSendEngine " + mSendCnt);
        if (mSendTimer != null) {
            mSendTimer.cancel();
            mSendTimer = null;
        }
    }
    
    /**
     * Copy of the last frame sent, used to suppress repeats; it is not cleared between tracks.
     */
    private byte[] mLastCommand = null;

    /**
     * Compares only the first cmd.length bytes; with nothing sent yet every frame counts as new.
     */
    private boolean isCommandTheSame(byte[] cmd) {
        if (mLastCommand == null) {
            return false;
        }
        for (int i = 0; i < cmd.length; i++) {
            if (cmd[i] != mLastCommand[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs on the Visualizer callback thread, not the timer thread.
     */
    private void updateVisualizer(byte[] fft) {
        try {
            // isPlaying throws on a released player, so captures after closeMusic are dropped here
            // instead of failing.
            if (!mediaPlayer.isPlaying()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // Fills bytes 0 to 7 of the shared buffer; byte 8 is then set to the speed of the current
        // style.
        BLEFastconHelper.getInstance().parseDataFromFft(fft, mMusicData);
        mMusicData[8] = slowChangeSpeed;//change speed
        mCmdStack.push(mMusicData);
    }

    @Subscribe
    public void onEvent(EventMusicPlayListChange change){
        ELogUtils.d("jyq_mp3","MusicService.onEvent");
        refreshSongList();
    }

    /**
     * A style change reloads the presets by restarting the timer.
     */
    @Subscribe
    public void onEvent(EventMusicStyleChange change){
        ELogUtils.d("jyq_style","Music.EventMusicStyleChange");
        startSendEngine();
    }

    /**
     * Handed out by onBind; it owns the track index and the callback, and the service reads the
     * room id through it.
     */
    public class MyBinder extends Binder {
        private int index = 0;
        private int progress = 0;
        private EPlayCallback mPlayCallback;

        public void setPlayCallback(EPlayCallback cb) {
            mPlayCallback = cb;
        }

        /**
         * Starts a track by index; any failure, including an index outside the list, is caught and
         * leaves the old player state as it was.
         */
        public void playMusic(int index) {
            mSendCnt = 0;
            this.index = index;
            try {
                String url = list.get(this.index).url;
                // Only URLs starting with http skip the file check; a local path that does not
                // exist returns before the current player is touched.
                if (!url.startsWith("http")) {
                    File musicFile = new File(url);
                    if (!musicFile.exists()) {
                        Log.d(TAG, "文件不存在: " + url);
                        return;
                    } else {
                        Log.d(TAG, "文件：" + musicFile.getPath() + "存在" + "    ------------------------------");
                    }
                } else {
                    Log.d(TAG, "online music: " + url);
                }

                // A released player cannot be reused, so a new one is built for each track.
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(url);
                mediaPlayer.setOnPreparedListener(mPreparedListener);
                mediaPlayer.setOnCompletionListener(mCompletionListener);
                mediaPlayer.prepare();
                mediaPlayer.start();
                // The callback runs only after start succeeds, so listeners never hear about a
                // track that failed to load.
                if (mPlayCallback != null) {
                    mPlayCallback.onPlay(list.get(index), index);
                    mPlayCallback.onPlayStateChange(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void pauseMusic() {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    stopVisualize();
                }
                if (mPlayCallback != null) {
                    mPlayCallback.onPlayStateChange(false);
                }
            }

        }

        public void closeMusic() {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            stopVisualize();
            if (mPlayCallback != null) {
                mPlayCallback.onPlayStateChange(false);
            }
        }

        /**
         * Cycle modes wrap forward, for example with 3 tracks index 2 goes to 0; on an empty list
         * index becomes 0 and playMusic catches the failing lookup.
         */
        public void nextMusic() {
            switch (mMode) {
                case MODE_CYCLE:
                case MODE_CYCLE_ONE:
                    if (index >= list.size() - 1) {
                        index = 0;
                    } else {
                        index++;
                    }
                    break;
                case MODE_RANDOM:
                    // Random mode takes the clock modulo the list size. If that equals the current
                    // index, it steps one forward instead, so the same track does not repeat. An
                    // empty list plays nothing.
                    if (list.isEmpty()) {
                        return;
                    }
                    int i = (int) (System.currentTimeMillis() % list.size());
                    if (i == index) {
                        if (i >= list.size() - 1) {
                            index = 0;
                        } else {
                            index++;
                        }
                    } else {
                        index = i;
                    }
                    break;

            }
            playMusic(index);

        }

        /**
         * Mirror of nextMusic going backwards: index 0 wraps to the last track, and in random mode
         * a match with the current index steps back one.
         */
        public void preciousMusic() {
            switch (mMode) {
                case MODE_CYCLE:
                case MODE_CYCLE_ONE:
                    if (index <= 0) {
                        index = list.size() - 1;
                    } else {
                        index--;
                    }
                    break;
                case MODE_RANDOM:
                    if (list.isEmpty()) {
                        return;
                    }
                    int j = (int) (System.currentTimeMillis() % list.size());
                    if (j == index) {
                        if (j <= 0) {
                            index = list.size() - 1;
                        } else {
                            index--;
                        }
                    } else {
                        index = j;
                    }
                    break;
            }
            playMusic(index);

        }

        /**
         * Returns the new mode so the caller can update its display without reading the field.
         */
        public int changeMode() {
            if (mMode >= MODE_RANDOM) {
                mMode = MODE_CYCLE;
            } else {
                mMode++;
            }
            return mMode;
        }

        public boolean isPlaying() {
            return mediaPlayer.isPlaying();
        }

        /**
         * Resumes by reloading the current track and seeking; the position is read first because
         * playMusic replaces the player it comes from.
         */
        public void playMusic() {
            int position = getPlayPosition();
            playMusic(index);
            mediaPlayer.seekTo(position);

        }

        /**
         * Returns the duration stored in the list entry, not a playback position.
         */
        public int getProgress(int index) {
            return (int) (list.get(index).duration);
        }

        public int getProgress() {
            progress = (int) (list.get(index).duration);
            return progress;
        }

        /**
         * Positions at or above this threshold are reported as 0.
         */
        public int getPlayPosition() {
            int current = mediaPlayer.getCurrentPosition();
            if (current >= 265441788) {
                current = 0;
            }
            return current;
        }

        public void seekToPosition(int progress) {
            mediaPlayer.seekTo(progress);
        }

        /**
         * Defaults to room 0 when no callback is set, which also decides the address used in
         * startSendEngine.
         */
        public int getRoomId() {
            if (mPlayCallback != null) {
                return mPlayCallback.getRoomId();
            }
            return 0;
        }

        public String getPlayUrl() {
            return list.get(index).url;
        }
    }

    public interface EPlayCallback {
        void onPlay(Mp3Bean mp3Bean, int index);

        void onPlayStateChange(boolean isPlaying);

        int getRoomId();
    }
}
