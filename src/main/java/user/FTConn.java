/*
 * Java proxy for a connection object held on the Go side of a go.Seq binding, reached only through
 * the integer refnum. The public constructor has the native __NewFTConn build that object from a
 * Config, a ConnCache, a did string and an FTConnCB, then registers the proxy with Seq. The
 * package-private constructor registers a number it is handed instead. All other behaviour lives
 * in native methods, most of which declare throws Exception, so callers must handle a checked
 * exception on nearly every call. toString hands back the native string().
 */
package user;

import go.Seq;

import java.util.Arrays;

/**
 * Implementing Seq.Proxy exposes incRefnum, the hook Seq uses to read and count this object's
 * reference number.
 */
public final class FTConn implements Seq.Proxy {
    /**
     * The only field: the number naming the Go-side object. It is final, so one proxy never
     * switches to a different object.
     */
    private final int refnum;

    /**
     * Adds one Seq reference for refnum, passing this proxy, and returns the same number. Every
     * call changes the count, so this is not a plain getter.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    static { User.touch(); }
    
    /**
     * Order matters: the number to track exists only after __NewFTConn returns, so trackGoRef must
     * come second. Null arguments get no Java-side check before the native call.
     */
    public FTConn(Config conf, ConnCache cache, String did, user.FTConnCB cb) {
        this.refnum = __NewFTConn(conf, cache, did, cb);
        Seq.trackGoRef(refnum, this);
    }

    /**
     * Wraps an existing reference number instead of creating a new object. It still registers with
     * Seq, so both constructors leave the proxy in the same state.
     */
    FTConn(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Private and static, so the public constructor above is the only path to it.
     */
    private static native int __NewFTConn(Config conf, ConnCache cache, String did, user.FTConnCB cb);

    /**
     * getConnInfo, getCType and checkLowPower declare no checked exception, unlike most calls in
     * this class.
     */
    public native ConnInfo getConnInfo();
    
    public native String getCType();

    public native void close() throws Exception;

    /**
     * Get and set calls pair up by name, and the int channel argument selects what is read or
     * written. The JSON-string setters that follow take no channel parameter at all.
     */
    public native AlarmInfo alarmGet(int channel) throws Exception;

    public native void alarmSet(int channel, AlarmInfo conf) throws Exception;

    public native String timedcruiseGet(int channel) throws Exception;

    public native void timedcruiseSet(String json) throws Exception;

    public native String motionzoneGet(int channel) throws Exception;

    public native void motionzoneSet(String json) throws Exception;

    public native String notifyGet(int channel) throws Exception;

    public native void notifySet(String json) throws Exception;

    public native String osdGet(int channel) throws Exception;

    public native void osdSet(String json) throws Exception;

    public native String pirGet(int channel) throws Exception;

    public native void pirSet(String json) throws Exception;

    public native int ledGet(int channel) throws Exception;

    public native void ledSet(int channel, int status) throws Exception;

    /**
     * dirList, the other dir calls, fileDel and fileEdit take the channel as a String, not the int
     * used by the getters above.
     */
    public native String dirList(String channel, String dir, String begin, int num, int order) throws Exception;

    public native void dirDel(String channel, String fid) throws Exception;

    public native void dirEdit(String channel, String fid, String name) throws Exception;

    public native void dirCreate(String channel, String name) throws Exception;

    public native String wifiGet(int channel) throws Exception;

    public native String wifiAPGet(int channel) throws Exception;

    public native void wifiSet(int channel, String ssid, String pwd) throws Exception;

    public native TimeInfo timeGet(int channel) throws Exception;

    public native void timeSet(int channel, boolean isDst, long ts, String timeZone, int zone) throws Exception;

    public native int fileAdd(String info) throws Exception;

    public native void fileAttrSet(String info) throws Exception;

    public native void fileDel(String channel, String fid) throws Exception;

    public native void fileEdit(String channel, String fid, long btime) throws Exception;

    public native void videoQosSet(int channel, int resolution, int quality) throws Exception;

    public native ThumInfo fileThumList(long unix, int num) throws Exception;

    public native int secretGet(int channel) throws Exception;

    public native void secretSet(int channel, int secret) throws Exception;

    public native int flipGet(int channel) throws Exception;

    public native void flipSet(int channel, int flip) throws Exception;

    public native int powerFreqGet(int channel) throws Exception;

    public native void powerFreqSet(int channel, int flip) throws Exception;

    public native int irCutGet(int channel) throws Exception;
    
    public native void irCutSet(int channel, int cut) throws Exception;

    public native AudioInfo audioPlay(int channel) throws Exception;

    public native void audioPause(int channel) throws Exception;

    public native AudioInfo historyPlay(int channel, long start, long end) throws Exception;

    /**
     * historyPlayFast takes the channel as a long and returns an int. The neighbouring history
     * calls use an int channel.
     */
    public native int historyPlayFast(long channel, long speed) throws Exception;

    public native ThumInfo historyThumGet(int channel, long ts) throws Exception;

    public native void historyPause(int channel, long pause) throws Exception;

    public native AudioInfo talkbackPlay(int channel) throws Exception;

    public native void talkbackPause(int channel) throws Exception;

    public native void ptzCtrl(int channel, PtzInfo ptz) throws Exception;

    public native void writeCustomerData(byte[] data) throws Exception;

    public native void dpSet(byte[] dpData) throws Exception;

    public native VideoInfo videoPlay(int channel ,int resolution ,int quality) throws Exception;

    public native void videoPause(int channel) throws Exception;

    public native byte[] dpGet(long version, long dpid, String method) throws Exception;

    public native String getAIAlermConf(long channel) throws Exception;

    public native long setAIAlermConf(long channel,String conf) throws Exception;

    public native void historyDel(int channel, String startDate) throws Exception;

    public native String historyDays(int channel, int startTime, int endTime) throws Exception;

    public native String historyDayList(String dct ) throws Exception;

    public native void historyPlanSet(int chn,int maxDay, boolean isEnable ,String historyPlan)throws Exception;

    public native String historyPlanGet(int chn)throws Exception;

    public native long getLowPowerState(long chn)throws Exception;

    /**
     * The argument order differs from getLowPowerState: the flag comes first and chn second. Both
     * are long, so swapping them still compiles.
     */
    public native long setLowPowerState(long setLowPowerFlag,long chn)throws Exception;

    public native boolean checkLowPower();

    public native void reset(int chn)throws Exception;

    public native void reboot(int chn)throws Exception;

    public native int pspAdd(int chn, int ptzMode, String name, boolean openAlarmPreset)throws Exception;

    public native void pspDel(int chn, int presetID)throws Exception;

    public native void pspCall(int chn, int presetID)throws Exception;

    public native String pspList(int chn)throws Exception;

    public native String getLastCmd70() throws Exception;

    public native String execIOTCMD(String method) throws Exception;

    public native String execTimetaskCMD(String method) throws Exception;

    /**
     * setSpec, setLSlat, setFixRelayUri, setUseQueue and setLastSDK return nothing and declare no
     * checked exception, so the caller gets no result back from them.
     */
    public native void setSpec(long ms);

    public native void dail() throws Exception;
 
    public native void dailSpec(long ms) throws Exception;

    public native void setLSlat(String lslat);

    public native void setFixRelayUri(String uri);

    public native void setUseQueue(boolean useQueue);

    public native void dailRelay() throws Exception;

    public native void dailP2p() throws Exception;

    public native void setLastSDK(boolean lastSDK);

    public native void writeAVData(CallAVPacket av) throws Exception;

    public native VideoInfo videoPlayAdv(int chn, int video, int audio, int push) throws Exception;

    public native void writeFileData(long size, long offset, long fd, byte[] data) throws Exception;

    public native String customCmd(String method) throws Exception;

    /**
     * setWakeupMs differs from setWakeupms further down only in the case of one letter. They are
     * separate native methods.
     */
    public native void setWakeupMs(long ms);

    public native void eventRecordSet(int chn, int event) throws Exception;

    public native int eventRecordGet(int chn) throws Exception;

    public native int getFileEncryptClass();
 
    public native void setFileEncryptClass(int cla) throws Exception;

    /**
     * forceIFrame and every sweep call return a long rather than void.
     */
    public native long forceIFrame(long chn) throws Exception;

    public native long sweepGetMap() throws Exception;

    public native long sweepCtrl(long type) throws Exception;

    public native long sweepSetCarpet(long enable) throws Exception;

    public native long sweepResetFilter() throws Exception;

    public native long sweepResetDusterCloth() throws Exception;

    public native long sweepResetEdgeBrush() throws Exception;

    public native long sweepResetRollBrush() throws Exception;

    public native long sweepSetBreakpointClean(long enable) throws Exception;

    public native long sweepGetConfigAll() throws Exception;

    public native long sweepAutoClean() throws Exception;

    public native long sweepRecharge() throws Exception;

    public native long sweepResetMap(long mapIndex) throws Exception;

    public native long sweepResetSingleZone(long zoneId) throws Exception;

    public native long sweepResetZone(long zoneId) throws Exception;

    public native long sweepSetZoneName(long zoneId, String zoneName) throws Exception;

    public native long sweepUseMap(long mapIndex, String mapName, String mapData) throws Exception;

    public native long sweepSaveMap(long mapIndex) throws Exception;

    public native long sweepSplitZone(long zoneId, TwoPoint splitLine) throws Exception;

    public native long sweepCombineZone(long zoneId1, long zoneId2) throws Exception;

    public native long sweepSetZoneAttr(long mapIndex, long zoneId, long zoneAttr, long value) throws Exception;

    public native long sweepWakeup(long wakeup) throws Exception;

    public native long sweepSeekRobot() throws Exception;

    public native long sweepFanLevel(long level) throws Exception;

    public native long sweepWaterLevel(long level) throws Exception;

    public native long sweepPlanningClean(PlanningCleanArg arg) throws Exception;

    public native long sweepManualCtrl(long ctrl) throws Exception;

    public native String getNetworkInfo(int chn) throws Exception;

    public native int storageFormat(int chn) throws Exception;

    public native int firmwareNotify(int chn) throws Exception;

    public native int getIotSeq();

    public native String configGet(int chn) throws Exception;

    public native String storageInfo(int chn) throws Exception;

    public native String chanState() throws Exception;

    public native int volumeGet(int chn) throws Exception;

    public native void volumeSet(int chn, int chan) throws Exception;

    public native void writeAVQueue(CallAVPacket av) throws Exception;

    public native long stopAllav(int chn) throws Exception;

    /**
     * setWakeupms and getWakeupms are final and form a getter/setter pair. equals and hashCode
     * below read getWakeupms.
     */
    public final native void setWakeupms(long ms);

    public final native long getWakeupms();

    public native String videoChanChange(String dct) throws Exception;

    public native AppVideoPlayInfo appVideoPlay(long name) throws Exception;

    public native AppVideoPlayInfo appVideoPause(long name) throws Exception;

    public native ScreenshotInfo screenshot(int chan) throws Exception;

    public native String getDid();

    public native String fileStart(int chan, long ts, long msg, long dc) throws Exception;

    public native void fileStop(int chn, long fid) throws Exception;

    /**
     * Takes seven long arguments followed by two byte arrays, data and buf. The compiler cannot
     * tell the longs apart, so a wrong order goes unnoticed.
     */
    public native void writeAVDataV2(long chan, long start, long ts, long codeid, long chnid, long size, long offset, byte[] data, byte[] buf) throws Exception;

    public native void lanDailByDid() throws Exception;
    /**
     * Native text form of this connection, which toString returns as is.
     */
    public native String string();
    @Override public boolean equals(Object o) {
        if (o != null && o instanceof FTConn) {
            FTConn that = (FTConn) o;
            return getWakeupms() == that.getWakeupms();
        }
        return false;
    }
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{Long.valueOf(getWakeupms())});
    }
    @Override public String toString() {
        return string();
    }

}
