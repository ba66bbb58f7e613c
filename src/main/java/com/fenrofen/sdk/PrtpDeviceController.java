/*
 * Wraps one PrtpCameraPlayer, created in the constructor, and exposes device operations as thin
 * methods: scan, login, connect, preview, playback, talk, recording, parameters, download and
 * upgrade. Most methods first check that the player exists. When it doesn't, they log and, where a
 * listener or callback is given, report "CameraPlayer is null" through it, then return without
 * touching the player. Otherwise they forward the arguments to the player, usually with the
 * caller's listener wrapped in an adapter class that reports the outcome. release() drops the
 * player, after which the guarded methods take that failure path.
 */
package com.fenrofen.sdk;

import android.util.Log;

import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.callback.IGetCapabilityCallback;
import com.fenrofen.sdk.callback.IGetDeviceParamsCallback;
import com.fenrofen.sdk.callback.ISetDeviceParamsCallback;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.listener.FenrofenDeviceRecordMp4Listener;
import com.fenrofen.sdk.utils.Logger;
import com.dormelin.listener.FirmwareUpgradeListener;
import com.dormelin.ppsplayer.CameraPlayerListener;
import com.dormelin.ppsplayer.CameraPlayerRecordVolumeListener;
import com.dormelin.ppsplayer.CameraPlayerVideoSeekListener;
import com.dormelin.ppsplayer.CameraPlayerVideoStopListener;
import com.dormelin.ppsplayer.PPSGLSurfaceView;
import com.dormelin.ppsplayer.PrtpCameraPlayer;
import com.dormelin.ppsplayer.PrtpDownloadCallback;

import java.util.ArrayList;

public class PrtpDeviceController {
    /**
     * Package-private and stored only by setCameraInfo; nothing in this class reads it.
     */
    CameraInfo cameraInfo;
    /**
     * The player every operation delegates to. The constructor always sets it, so it is null only
     * after release().
     */
    private PrtpCameraPlayer cameraPlayer;
    /**
     * Taken from the runtime class, so a subclass logs under its own simple name. It is
     * package-private, so other classes in the package can read it.
     */
    String TAG = getClass().getSimpleName();

    public static final int PPSPLAYER_REQUEST_FAILED = -5;//请求失败

    /**
     * The field is always null at this point, so each controller creates and owns a separate
     * player.
     */
    public PrtpDeviceController() {
        if (null == cameraPlayer) {
            cameraPlayer = new PrtpCameraPlayer();
        }
        // Registers this instance with the FenrofenUser singleton, so constructing a second
        // controller replaces the first there.
        FenrofenUser.getInstance().setPrtpDeviceController(this);
    }

    public void setCameraInfo(CameraInfo cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    /**
     * SP2P设备--扫描设备--start
     *
     * @param uiMsec   单次扫描时间ms
     * @param listener 监听信息
     */
    public void startScan(int uiMsec, final FenrofenDeviceListener listener) {
        // Guard shared by the listener-based methods below: with no player, the failure goes
        // straight to the caller's listener and the method returns.
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->startScan--CameraPlayer is null");
            listener.onFailed("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->startScan--object: " + PrtpDeviceController.this.toString() + "; timeout: " + uiMsec);
        // The scan outcome is not returned here. It reaches the caller through ScanStartListener,
        // which is given this controller and the caller's listener.
        cameraPlayer.scan(uiMsec, new ScanStartListener(this, listener));
    }

    /**
     * SP2P设备--扫描设备--stop
     *
     * @param uiMsec   单次扫描时间ms
     * @param listener 监听信息
     */
    public void stopScan(int uiMsec, final FenrofenDeviceListener listener) {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->stopScan--CameraPlayer is null");
            listener.onFailed("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->stopScan--object: " + PrtpDeviceController.this.toString() + "; timeout: " + uiMsec);
        // The same timeout argument is forwarded to the player's stopScan, and the result goes
        // through StopScanListener.
        cameraPlayer.stopScan(uiMsec, new StopScanListener(this, listener));
    }

    /**
     * SP2P设备--登录
     *
     * @param username 用户账号
     * @param password 用户密码
     * @param listener 监听信息
     */
    public void loginDevice(String username, String password, final FenrofenDeviceListener listener) {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->startloginDevice--CameraPlayer is null");
            listener.onFailed("CameraPlayer is null");
            return;
        }
        // 密码不写入日志
        BuilderLogUtils.logAppend(new StringBuilder("--->startloginDevice--object: ").append(this.toString()).append("; user: ").append(username)
                .append("; pwd: "), "***", TAG);
        // The real password is passed to the player unchanged; only the log line is masked.
        cameraPlayer.login(username, password, new LoginPlayerListener(this, listener));
    }

    /**
     * SP2P设备--登出
     *
     * @param listener 监听信息
     */
    public void logoutDevice(final FenrofenDeviceListener listener) {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->startConnect--CameraPlayer is null");
            listener.onFailed("CameraPlayer is null");
            return;
        }
        // Logout uses the plain DeviceListenerAdapter, which receives only the caller's listener
        // and not this controller.
        cameraPlayer.logout(new DeviceListenerAdapter(listener));
    }

    /**
     * SP2P设备--连接
     *
     * @param ip       IP地址
     * @param listener 监听信息
     */
    public void startConnect(String ip, final FenrofenDeviceListener listener) {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->startScan--CameraPlayer is null");
            listener.onFailed("CameraPlayer is null");
            return;
        }
        // The ip string is forwarded as given. Like logout, the result goes through a
        // DeviceListenerAdapter holding just the caller's listener.
        cameraPlayer.connect(ip, new DeviceListenerAdapter(listener));
    }

    /**
     * SP2P设备--断开连接
     *
     * @param listener 监听信息
     */
    public void stopConnect(final FenrofenDeviceListener listener) {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->stopConnect--CameraPlayer is null");
            listener.onFailed("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->stopConnect--start--object: " + PrtpDeviceController.this.toString());
        // Disconnect results go through PrtpMainThreadListener, which receives this controller
        // along with the caller's listener.
        cameraPlayer.disconnect(new PrtpMainThreadListener(PrtpDeviceController.this, listener));
    }

    /**
     * SP2P设备--SDK是否断开连接
     *
     * @return true:连接 false:未连接
     */
    public boolean isConnected() {
        return cameraPlayer.isConnected();
    }

    /**
     * SP2P设备--开启视频预览
     *
     * @param view     播放视频的view
     * @param channel  第几个通道的摄像头
     * @param listener 监听信息
     */
    public void startPreview(PPSGLSurfaceView view, int channel, final FenrofenDeviceListener listener) {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->startPreview--CameraPlayer is null");
            listener.onFailed("CameraPlayer is null");
            return;
        }
        VolumeLogger.log(channel, "--->startPreview--start--videoId: ", TAG);
        // Play mode 0 is set before the preview starts, and startPlayback sets mode 1. Because one
        // player serves both, each start call selects its mode again.
        cameraPlayer.setPlayMode(0);
        cameraPlayer.startPreview(view, channel, new PrtpStartPreviewListener(PrtpDeviceController.this, listener));
    }

    /**
     * SP2P设备--更改视频清晰度--start
     *
     * @param view       播放视频的view
     * @param videoIndex 视频的相关信息，通过设备的能力集获取
     * @param listener   监听信息
     */
    public void changeVideoResolution(PPSGLSurfaceView view, int videoIndex, final FenrofenDeviceListener listener) {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->changeVideoResolution--CameraPlayer is null");
            listener.onFailed("CameraPlayer is null");
            return;
        }
        VolumeLogger.log(videoIndex, "--->changeVideoResolution--start--videoId: ", TAG);
        // No play mode is set here, so the mode from the last start call stays in effect while the
        // stream switches to videoIndex on the given view.
        cameraPlayer.changePreview(view, videoIndex, new ChangeResolutionListener(PrtpDeviceController.this, listener));
    }

    /**
     * SP2P设备--停止视频预览
     *
     * @param listener 监听信息
     */
    public void stopPreview(final FenrofenDeviceListener listener) {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->stopPreview--CameraPlayer is null");
            listener.onFailed("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->stopPreview--start");
        // The stop result reaches the caller through StopPreviewListener, built with this
        // controller.
        cameraPlayer.stopPreview(new StopPreviewListener(PrtpDeviceController.this, listener));
    }

    /**
     * SP2P设备--设置预览视频关闭监听
     *
     * @param listener 监听信息
     */
    public void setPreviewVideoCloseCallback(CameraPlayerVideoStopListener listener) {
        // There is no result listener to notify here, so with no player the close listener is
        // dropped and only a log line shows it.
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->stopPreview--CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->stopPreview--start");
        cameraPlayer.setPreviewVideoCloseCallback(listener);
    }

    /**
     * SP2P设备--设置回看视频关闭监听
     *
     * @param listener 监听信息
     */
    public void setPlaybackVideoCloseCallback(CameraPlayerVideoStopListener listener) {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->stopPreview--CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->stopPreview--start");
        // The player is given the caller's listener directly, with no adapter.
        cameraPlayer.setPlaybackVideoCloseCallback(listener);
    }

    /**
     * SP2P设备--在视频预览时截图
     *
     * @param imagePath 完整的图片存储路径
     * @param listener  监听信息
     */
    public void snapShot(String imagePath, final FenrofenDeviceListener listener) {
        LogUtils.logConcat("--->snapshot--preview--start: ", imagePath, TAG);
        // The image path is forwarded unchanged, and the snapshot result comes back through
        // SnapshotPreviewListener.
        cameraPlayer.snapshot(imagePath, new SnapshotPreviewListener(PrtpDeviceController.this, listener));
    }

    /**
     * SP2P设备--开启SD卡列表回看
     *
     * @param ppsGLSurfaceView PPSGLSurfaceView view
     * @param channel          第几个通道的摄像头
     * @param fileName         回看存储时的文件名
     * @param starttime        视频的开始时间
     * @param endtime          视频的结束时间
     * @param listener         监听信息
     */
    public void startPlayback(PPSGLSurfaceView ppsGLSurfaceView, int channel,
                              String fileName, String starttime, String endtime,
                              FenrofenDeviceListener listener) {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->startPlayback--CameraPlayer is null");
            listener.onFailed("CameraPlayer is null");
            return;
        }
        // The view is checked only after the player, so with both missing the caller hears
        // "CameraPlayer is null" first.
        if (ppsGLSurfaceView == null) {
            Logger.i(TAG, "--->startPlayback--ppsGLSurfaceView is null");
            listener.onFailed("ppsGLSurfaceView is null");
            return;
        }
        // Play mode 1 is set before the player's startPlayback call, matching startPreview's use
        // of mode 0.
        cameraPlayer.setPlayMode(1);
        Logger.i(TAG, "--->startPlayback--start--videoId: " + channel + "; fileName:" + fileName + "; startTime: " + starttime + "; endTime: " + endtime);
        cameraPlayer.startPlayback(ppsGLSurfaceView, channel, fileName, starttime, endtime, new PrtpStartPlaybackSdCardListener(PrtpDeviceController.this, listener));
    }

    /**
     * SP2P设备--停止SD卡列表回看
     *
     * @param listener 监听信息
     */
    public void stopPlayback(final FenrofenDeviceListener listener) {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->stopPlayback--CameraPlayer is null");
            listener.onFailed("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->stopPlayback--start");
        // The stop result reaches the caller through StopPlaybackListener, built with this
        // controller.
        cameraPlayer.stopPlayback(new StopPlaybackListener(PrtpDeviceController.this, listener));
    }

    /**
     * SP2P设备--获取当前回看时长
     *
     * @return 当前回看时长，cameraPlayer为空时返回0
     */
    public long getCurPlaybackDuration() {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->stopPlayback--CameraPlayer is null");
            return 0L;
        }
        return cameraPlayer.getCurPlaybackDuration();
    }

    /**
     * SP2P设备--更改是否静音播放
     *
     * @param isMute  true:静音播放
     * @param channel 第几个通道的摄像头
     */
    public void setMute(boolean isMute, int channel) {
        // The method takes no listener, so a missing player is visible only in the log.
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->setMute--CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->setMute--isMute: " + isMute);
        cameraPlayer.enableMute(isMute, channel);
    }

    /**
     * SP2P设备--开启图像解码优先硬解码
     *
     * @param enable true:优先硬解码
     */
    public void enableHardDecode(boolean enable) {
        // With no player the call does nothing and logs nothing.
        if (cameraPlayer != null) {
            cameraPlayer.enableMediacodec(enable);
        }
    }

    /**
     * SP2P设备--开启对讲
     *
     * @param listener      监听信息
     * @param volumeListener 录音的声音大小监听信息
     */
    public void startVoiceTalk(final FenrofenDeviceListener listener,
                               CameraPlayerRecordVolumeListener volumeListener) {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->startVoiceTalk--CameraPlayer is null");
            listener.onFailed("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->startVoiceTalk-start");
        // Talk starts through the player's startVoiceTalkForVQE. The result listener is wrapped in
        // PlayerListenerAdapter and the volume listener in RecordVolumeListenerAdapter.
        cameraPlayer.startVoiceTalkForVQE(new PlayerListenerAdapter(listener), new RecordVolumeListenerAdapter(volumeListener));
    }

    /**
     * SP2P设备--关闭对讲
     *
     * @param listener 监听信息
     */
    public void stopVoiceTalk(CameraPlayerListener listener) {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->stopVoiceTalk--CameraPlayer is null");
            // This method takes the player's own listener type, so the null case calls
            // PPFailureError rather than onFailed, and the listener reaches the player unchanged.
            listener.PPFailureError("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->stopVoiceTalk-start");
        cameraPlayer.stopVoiceTalk(listener);
    }

    /**
     * SP2P设备--开启录像--MP4回看文件
     *
     * @param fileName 存储回看录像文件名
     * @param listener 监听信息
     * @param FenrofenDeviceRecordMp4Listener 录像是被打断监听信息
     */
    public void startRecordMp4(String fileName, final FenrofenDeviceListener listener,
                               final FenrofenDeviceRecordMp4Listener FenrofenDeviceRecordMp4Listener) {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->startRecordMP4--CameraPlayer is null");
            listener.onFailed("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->startRecordMP4-start");
        // Start results go through StartRecordMp4Listener. The lambda logs each interruption's
        // index and code, then hands both to the third parameter's recordMp4Interrupt.
        cameraPlayer.startRecordMp4(fileName, new StartRecordMp4Listener(PrtpDeviceController.this, listener), (index, code) -> {
            Logger.i(TAG, "--->startRecordMP4-RecordMp4Interrupt:index=" + index + "_code=" + code);
            FenrofenDeviceRecordMp4Listener.recordMp4Interrupt(index, code);
        });
    }

    /**
     * SP2P设备--关闭录像--MP4回看文件
     *
     * @param listener 监听信息
     */
    public void stopRecordMp4(final FenrofenDeviceListener listener) {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->stopRecordMP4--CameraPlayer is null");
            listener.onFailed("CameraPlayer is null");
            return;
        }
        Logger.i(TAG, "--->stopRecordMP4-start");
        // The stop result reaches the caller through StopRecordListener, built with this
        // controller.
        cameraPlayer.stopRecordMp4(new StopRecordListener(PrtpDeviceController.this, listener));
    }

    /**
     * SP2P设备--获取文件等常规信息
     *
     * @param functionName palyer需要功能
     * @param timeout      超时时间
     * @param listener     监听信息
     */
    public void getHuntFile(String functionName, int timeout, final CameraPlayerListener listener) {
        if (cameraPlayer == null) {
            // Unlike most guarded methods here, a missing player only logs; the listener is never
            // called.
            Logger.i(TAG, "--->getHuntFile--CameraPlayer is null");
            return;
        }
        // functionName and timeout go to the player's commonFunction as given, and the caller's
        // listener is passed unwrapped.
        cameraPlayer.commonFunction(functionName, timeout, listener);
    }

    /**
     * SP2P设备--正常升级
     *
     * @param srcPath   文件源路径（全路径）
     * @param destPath  文件存放路径（全路径）
     */
    public void startUpgrade(String srcPath, String destPath) {
        // The method takes no listener and returns nothing, so a missing player shows up only in
        // the log.
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->startUpgrade--CameraPlayer is null");
            return;
        }
        cameraPlayer.startUpgrade(srcPath, destPath);
    }

    /**
     * SP2P设备--绑定设备回调
     *
     * @param userName 用户名
     * @param pwd      用户密码
     */
    public void bindDevice(String userName, String pwd, final FenrofenDeviceListener callback) {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->bindDevice--CameraPlayer is null");
            callback.onFailed("CameraPlayer is null");
            return;
        }
        // Binding reports through BindDeviceListener, which receives this controller, while
        // unBindDevice uses the plain DeviceListenerAdapter.
        cameraPlayer.bindDevice(userName, pwd, new BindDeviceListener(PrtpDeviceController.this, callback));
    }

    /**
     * SP2P设备--解绑设备回调
     *
     * @param userName 用户名
     * @param pwd      用户密码
     */
    public void unBindDevice(String userName, String pwd, final FenrofenDeviceListener callback) {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->unBindDevice--CameraPlayer is null");
            callback.onFailed("CameraPlayer is null");
            return;
        }
        cameraPlayer.unbindDevice(userName, pwd, new DeviceListenerAdapter(callback));
    }

    /**
     * Returns false for any input and does not read str.
     */
    final boolean handleConnectError(String str) {
        return false;
    }

    /**
     * SP2P设备--释放
     */
    public void release() {
        // Only the reference is cleared; no call is made on the player here. Afterwards the
        // guarded methods take their "CameraPlayer is null" path.
        cameraPlayer = null;
    }

    /**
     * SP2P设备--参数配置
     *
     * @param v        参数配置的json字符串
     * @param callback 结果回调
     */
    public void setDpImpl(String v, final ISetDeviceParamsCallback callback) {
        // With no player the callback gets code 0 and the fixed message.
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->setDpImpl--CameraPlayer is null");
            callback.onFailed(0, "CameraPlayer is null");
            return;
        }
        // The JSON string goes to the player unchanged, and it is also handed to
        // SetDeviceParamsLogListener together with the callback.
        cameraPlayer.setDeviceParam(v, new SetDeviceParamsLogListener(v, callback));
    }

    /**
     * SP2P设备--获取设备能力集
     *
     * @param callback 结果回调
     */
    public void getCapabilityImpl(IGetCapabilityCallback callback) {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->getCapabilityImpl--CameraPlayer is null");
            callback.onFailed(0, "CameraPlayer is null");
            return;
        }
        // The capability result is delivered through CameraCapabilityCallback, built with this
        // controller and the caller's callback.
        cameraPlayer.getDeviceCapability(new CameraCapabilityCallback(PrtpDeviceController.this, callback));
    }

    /**
     * SP2P设备--查询参数配置
     *
     * @param v        以逗号分隔的参数编号
     * @param callback 结果回调
     */
    public void getDpImpl(String v, final IGetDeviceParamsCallback callback) {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->getDpImpl--CameraPlayer is null");
            callback.onFailed(0, "CameraPlayer is null");
            return;
        }
        // For example, v = "3,10,25" splits into three strings and funList becomes [3, 10, 25]. An
        // item that isn't a plain integer, such as " 10" with a leading space, makes
        // Integer.valueOf throw NumberFormatException before any request is sent.
        String[] split = v.split(",");
        ArrayList<Integer> funList = new ArrayList<>();
        funList.clear();
        if (split.length > 0) {
            for (int i = 0; i < split.length; i++) {
                funList.add(Integer.valueOf(split[i]));
            }
        }
        // The number list is passed to the player, with the callback wrapped in
        // DeviceParamsPlayerListener.
        cameraPlayer.getDeviceParam(funList, new DeviceParamsPlayerListener(callback));
    }

    /**
     * SP2P设备--发送回看控制命令
     *
     * @param channel                       第几个通道的摄像头
     * @param index                         命令内容
     * @param listener                      监听信息
     * @param cameraPlayerVideoSeekListener 跳转监听信息
     */
    public void sendPlaybackCmd(int channel, String index, CameraPlayerListener listener,
                                CameraPlayerVideoSeekListener cameraPlayerVideoSeekListener) {
        // The listener here is the player's own type, so the null case calls PPFailureError. Both
        // listeners go to the player unwrapped.
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->startPlayback--CameraPlayer is null");
            listener.PPFailureError("CameraPlayer is null");
            return;
        }
        this.cameraPlayer.sendPlaybackCmd(channel, index, listener, cameraPlayerVideoSeekListener);
    }

    /**
     * The thumbnail bytes are returned directly from the player call, so the calling thread waits
     * until the player returns. With no player the result is null.
     */
    public byte[] getThumbnailSync(int channel, String index, int type, int fps) {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->getThumbnailSync--CameraPlayer is null");
            return null;
        }
        // Logged through android.util.Log at error level rather than through Logger.
        Log.e(TAG, "getThumbnailSync: " + index + "______" + type);
        return cameraPlayer.getThumbnailDataSync(channel, index, type, fps);
    }

    /**
     * Returns -1 when there is no player; otherwise it returns the player's value as is.
     */
    public int getCurrentTime() {
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->getThumbnailSync--CameraPlayer is null");
            return -1;
        }
        return cameraPlayer.getCurrentTime();
    }

    public int getStreamInfo(CameraPlayerListener listener) {
        // Returns the player's int result unchanged, with the caller's listener wrapped in
        // PlayerListenerDelegate.
        return this.cameraPlayer.getStreamInfo(new PlayerListenerDelegate(listener));
    }

    /**
     * SP2P设备--原始数据下载
     *
     * @param channel       第几个通道的摄像头
     * @param downLoadInfo  下载文件信息
     * @param prtpdownloadcallback 下载文件状态信息
     */
    public void downloadSource(int channel, String downLoadInfo,
                               PrtpDownloadCallback prtpdownloadcallback) {
        // With no player the download callback is never invoked; only a log line records it.
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->getThumbnailSync--CameraPlayer is null");
            return;
        }
        LogUtils.logConcat("downloadSource: ", downLoadInfo, TAG);
        // The download info string is forwarded as given, and the caller's callback goes to the
        // player directly.
        this.cameraPlayer.downloadSource(channel, downLoadInfo, prtpdownloadcallback);
    }

    /**
     * SP2P设备--下载停止
     *
     * @param channel  第几个通道的摄像头
     * @param dataTime 下载文件时间戳
     */
    public void stopDownloadSource(int channel, String dataTime) {
        // channel and dataTime are forwarded straight to the player.
        this.cameraPlayer.stopDownloadSource(channel, dataTime);
    }

    /**
     * SP2P设备--注册升级监听
     *
     * @param firmwareUpgradeListener 升级监听信息
     */
    public void registerUpgradeListener(FirmwareUpgradeListener firmwareUpgradeListener) {
        // With no player the upgrade listener is dropped after logging and is not registered.
        if (cameraPlayer == null) {
            Logger.i(TAG, "--->registerUpgradeListener--CameraPlayer is null");
            return;
        }
        this.cameraPlayer.registerUpgradeListener(firmwareUpgradeListener);
    }
}
