package cn.com.broadlink.blelight;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;

import cn.com.broadlink.blelight.bean.BLEAppTimeInfo;
import cn.com.broadlink.blelight.bean.BLEDelaySceneInfo;
import cn.com.broadlink.blelight.bean.BLEDeviceInfo;
import cn.com.broadlink.blelight.bean.BLEGatewayConfigInfo;
import cn.com.broadlink.blelight.bean.BLERoomSceneInfo;
import cn.com.broadlink.blelight.bean.BLETimerAllInfo;
import cn.com.broadlink.blelight.bean.UartDevConfig;
import cn.com.broadlink.blelight.bean.UartDevDeviceInfo;
import cn.com.broadlink.blelight.bean.UartSendOptions;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.helper.GatewayHttp;
import cn.com.broadlink.blelight.helper.UartDevPacketCodec;
import cn.com.broadlink.blelight.interfaces.OnDevHeartBeatCallback;
import cn.com.broadlink.blelight.interfaces.OnDevRtcTimerCallback;
import cn.com.broadlink.blelight.interfaces.OnDevScanCallback;
import cn.com.broadlink.blelight.interfaces.OnDevStateCallback;
import cn.com.broadlink.blelight.interfaces.OnDevStateRssiCallback;
import cn.com.broadlink.blelight.interfaces.OnDevTimerCallback;
import cn.com.broadlink.blelight.interfaces.OnGatewayConfigCallbackV2;
import cn.com.broadlink.blelight.interfaces.OnUartDevReceiveCallback;
import cn.com.broadlink.blelight.interfaces.OnWorkTimeCallback;
import cn.com.broadlink.blelight.jni.BLEUtil;
import cn.com.broadlink.blelight.util.EConvertUtils;

import cn.com.broadlink.bleconfig.util.EAlertUtils;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Static facade of the BLE light engine: keeps the family's device list (short addresses, room groups), the room
 * scenes and the fixed groups, and turns every call into a fastcon frame sent through {@link BLEFastconHelper}.
 */
public class BLSBleLight {
    private static final String TAG = "BLSBleLight";
    /** Short addresses 1..255 for ordinary devices; is4096 devices may take 256..4095. */
    private static final int ADDR_MAX = 255;
    private static final int ADDR_MAX_4096 = 4095;
    /** Fixed group ids live above the room ids. */
    private static final int FIXED_GROUP_MIN = 160;
    private static final int FIXED_GROUP_MAX = 254;
    /** Time a device needs to take one group-membership command. */
    private static final int GROUP_CMD_MS = 300;

    private static final Map<Integer, BLEDeviceInfo> sDevices = new HashMap<>();
    /** Addresses handed out to devices not stored yet: taken until stored or until the add ends. */
    private static final Set<Integer> sHandedOut = new HashSet<>();
    private static final Map<Integer, BLERoomSceneInfo> sRoomScenes = new HashMap<>();
    private static final Map<Integer, Set<Integer>> sFixedGroups = new HashMap<>();
    private static final Map<Integer, Long> sLastSend = new HashMap<>();
    private static final Map<Integer, Runnable> sPending = new HashMap<>();
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    private static boolean sShowDialogWhenPermInvalid = true;

    private static BLEFastconHelper helper() {
        return BLEFastconHelper.getInstance();
    }

    static {
        helper().setRelay(frame -> {
            BLEDeviceInfo gateway = null;
            synchronized (sDevices) {
                for (BLEDeviceInfo dev : sDevices.values()) {
                    if (BLEFastconHelper.isGateway(dev.type) && dev.onlineState == 0) {
                        gateway = dev;
                        break;
                    }
                }
            }
            if (gateway == null) {
                return false;
            }
            byte[] lan = new byte[frame.length + BLEUtil.LAN_HEADER_LEN];
            BLEUtil.package_lan_cmd(0x0002, frame[1] & 0xFF, frame, frame.length, lan);
            Map<String, String> body = new HashMap<>();
            body.put("data", Base64.encodeToString(lan, Base64.NO_WRAP));
            GatewayHttp.request(gateway, "control", "set", body, payload -> {
                if (payload == null) {
                    ELogUtils.w(TAG, "gateway relay failed");
                }
            });
            return true;
        });
        helper().setDeviceStore(new BLEFastconHelper.DeviceStore() {
            @Override
            public void onState(int addr, byte[] data) {
                synchronized (sDevices) {
                    BLEDeviceInfo dev = sDevices.get(addr);
                    if (dev != null) {
                        dev.state = EConvertUtils.bytes2HexStr(data);
                        dev.onlineState = 0;
                    }
                }
            }

            @Override
            public void onHeartBeat(int addr, int groupId, String version) {
                synchronized (sDevices) {
                    BLEDeviceInfo dev = sDevices.get(addr);
                    if (dev != null) {
                        dev.onlineState = 0;
                        if (version != null && !version.isEmpty()) {
                            dev.version = version;
                        }
                    }
                }
            }
        });
    }

    /** The engine needs no context of its own (it reaches Bluetooth through the default adapter). */
    public static void init(Application application, boolean frameLog) {
        enableJniLog(frameLog);
    }

    /** Logs every frame sent and received. */
    public static void enableJniLog(boolean enable) {
        helper().setFrameLog(enable);
    }

    public static void setShowDialogWhenPermInvalid(boolean show) {
        sShowDialogWhenPermInvalid = show;
    }

    public static boolean checkPermission() {
        boolean ok = BLEFastconHelper.checkBlePermission();
        if (!ok) {
            ELogUtils.w(TAG, "BLE permission missing");
            if (sShowDialogWhenPermInvalid && EAppUtils.getTopActivity() != null) {
                EAlertUtils.showSimpleDialog("Bluetooth permission is required to control devices", null);
            }
        }
        return ok;
    }

    // ---------------------------------------------------------------- family, server

    public static void setBLEControlKey(String keyHex) {
        helper().setControlKey(EConvertUtils.hexStr2Bytes(keyHex));
    }

    public static void setFamilyId(String familyId) {
        GatewayHttp.setFamilyId(familyId);
    }

    public static void removeFamily() {
        GatewayHttp.setFamilyId(null);
        synchronized (sDevices) {
            sDevices.clear();
        }
        synchronized (sRoomScenes) {
            sRoomScenes.clear();
        }
        synchronized (sFixedGroups) {
            sFixedGroups.clear();
        }
    }

    public static void setServerInfo(String host, String license) {
        GatewayHttp.setServer(host, license);
    }

    public static void setHttpHeaderParam(String userId, String session, String uuid, Object companyId) {
        GatewayHttp.setHeader(userId, session, uuid, companyId == null ? null : String.valueOf(companyId));
    }

    // ---------------------------------------------------------------- device list

    public static void initDeviceList(List<BLEDeviceInfo> list) {
        initDeviceList(list, false);
    }

    public static void initDeviceList(List<BLEDeviceInfo> list, boolean startReceive) {
        synchronized (sDevices) {
            sDevices.clear();
            if (list != null) {
                for (BLEDeviceInfo dev : list) {
                    addDeviceLocked(dev);
                }
            }
        }
        if (startReceive) {
            startBleReceiveService();
        }
    }

    /** An AC gateway with cnt units holds addr..addr+cnt-1. */
    private static void addDeviceLocked(BLEDeviceInfo dev) {
        if (dev == null || dev.addr <= 0) {
            return;
        }
        sDevices.put(dev.addr, dev);
        sHandedOut.remove(dev.addr);
    }

    public static void addDevice(BLEDeviceInfo dev) {
        synchronized (sDevices) {
            addDeviceLocked(dev);
        }
    }

    public static void modifyDeviceInfo(BLEDeviceInfo dev) {
        if (dev == null) {
            return;
        }
        synchronized (sDevices) {
            sDevices.values().removeIf(d -> d.did != null && d.did.equals(dev.did));
            addDeviceLocked(dev);
        }
    }

    public static BLEDeviceInfo queryDeviceInfoWithDid(String did) {
        synchronized (sDevices) {
            for (BLEDeviceInfo dev : sDevices.values()) {
                if (dev.did != null && dev.did.equals(did)) {
                    return dev;
                }
            }
        }
        BLEDeviceInfo none = new BLEDeviceInfo();
        none.did = did;
        none.onlineState = -1;
        return none;
    }

    public static void updateOnlineState(String did, int state) {
        synchronized (sDevices) {
            for (BLEDeviceInfo dev : sDevices.values()) {
                if (dev.did != null && dev.did.equals(did)) {
                    dev.onlineState = state;
                }
            }
        }
    }

    private static boolean addrUsed(int addr) {
        if (sHandedOut.contains(addr)) {
            return true;
        }
        for (BLEDeviceInfo dev : sDevices.values()) {
            int span = BLEFastconHelper.isAc(dev.type) ? Math.max(1, dev.cnt + 1) : 1;
            if (addr >= dev.addr && addr < dev.addr + span) {
                return true;
            }
        }
        return false;
    }

    /** Lowest free short address, or -1 when the range is full. */
    public static int generateOneDeviceAddr(boolean is4096) {
        return acGatewayAppendAddr(1, is4096);
    }

    /** Lowest address with count consecutive free addresses after it, or -1. */
    public static int acGatewayAppendAddr(int count, boolean is4096) {
        int max = is4096 ? ADDR_MAX_4096 : ADDR_MAX;
        synchronized (sDevices) {
            for (int start = 1; start + count - 1 <= max; start++) {
                boolean free = true;
                for (int a = start; a < start + count; a++) {
                    if (addrUsed(a)) {
                        free = false;
                        start = a;
                        break;
                    }
                }
                if (free) {
                    for (int a = start; a < start + count; a++) {
                        sHandedOut.add(a);
                    }
                    return start;
                }
            }
        }
        return -1;
    }

    /** The add ends: addresses handed out to devices that were never stored are free again. */
    public static void endAddSession() {
        synchronized (sDevices) {
            sHandedOut.clear();
        }
    }

    // ---------------------------------------------------------------- discovery and provisioning

    public static boolean sendStartDiscoverPackage() {
        startBleReceiveService();
        return helperBroadcast(BLEFastconHelper.BC_DISCOVER, new byte[]{0x00});
    }

    /** Hands the found device (by did) its short address, room group and the family key. */
    public static boolean sendDiscResWithDevice(BLEDeviceInfo dev) {
        if (dev == null || dev.addr <= 0 || dev.did == null) {
            return false;
        }
        byte[] did = EConvertUtils.hexStr2Bytes(dev.did);
        byte[] key = helper().getPhoneKey();
        byte[] params = new byte[]{BLEFastconHelper.SUB_DISC_RES, (byte) (dev.addr >> 8), (byte) dev.addr,
                (byte) (dev.groupId >> 8), (byte) dev.groupId, key[0], key[1], key[2], key[3]};
        return helperBroadcast(BLEFastconHelper.BC_DISCOVER, cat(params, did == null ? new byte[0] : did));
    }

    public static boolean setShortAddrWithDevice(String did, int addr) {
        return helper().controlSetShortAddr(did, addr);
    }

    public static boolean setGroupAddrWithDevice(int addr, int groupId) {
        synchronized (sDevices) {
            BLEDeviceInfo dev = sDevices.get(addr);
            if (dev != null) {
                dev.groupId = groupId;
            }
        }
        return helper().controlSetGroupAddr(addr, groupId);
    }

    public static boolean controlDeleteDev(int addrType, int addr, boolean needRemote, boolean forward) {
        synchronized (sDevices) {
            if (addrType == 0) {
                sDevices.remove(addr);
            }
        }
        return mgmt(addrType, addr, BLEFastconHelper.SUB_DELETE, new byte[0]);
    }

    public static void startGatewayConfigWithAddressV2(int addr, BLEGatewayConfigInfo info, int timeoutMs,
                                                       OnGatewayConfigCallbackV2 callback) {
        GatewayConfig.start(addr, info, timeoutMs, callback);
    }

    public static void stopGatewayConfig() {
        GatewayConfig.stop();
    }

    public static void startUartDevReceiveService(OnUartDevReceiveCallback callback, UartDevConfig config) {
        helper().setUartReceive(callback, config);
        startBleReceiveService();
    }

    public static void stopUartDevReceiveService(boolean keepReceive) {
        helper().setUartReceive(null, null);
        if (!keepReceive) {
            stopBleReceiveServiceDelay();
        }
    }

    /**
     * Sends a ready fastcon frame to a UART (voice) sub-device. A frame of 34 bytes or more in new pass-through mode
     * goes out as a 55AA air packet of its bytes 13..33; noStop keeps the last packet on air until the next one.
     */
    public static boolean controlWithDeviceUart(UartDevDeviceInfo info, byte[] cmd, UartSendOptions options) {
        if (cmd == null || cmd.length < 5) {
            return false;
        }
        boolean keep = options != null && options.noStop;
        byte[] payload21 = options != null && options.newPassThrough ? UartDevPacketCodec.plainPayload21From34ByteCmd(cmd) : null;
        if (payload21 != null) {
            return helper().advertiseRaw(UartDevPacketCodec.encode55AaAirPacket(payload21), keep);
        }
        return helper().sendFullFrame(Arrays.copyOf(cmd, 4), Arrays.copyOfRange(cmd, 4, cmd.length), cmd.length - 5 > 15, false);
    }

    // ---------------------------------------------------------------- receive service and callbacks

    public static boolean startBleReceiveService() {
        return helper().startBleReceiveService();
    }

    public static boolean stopBleReceiveService() {
        return helper().stopBleReceiveService();
    }

    public static void stopBleReceiveServiceDelay() {
        helper().startCloseBLETimer();
    }

    public static void setOnHeartBeatCallback(OnDevHeartBeatCallback callback) {
        helper().setOnHeartBeatCallback(callback);
    }

    public static void setOnDevStateCallback(OnDevStateCallback callback) {
        helper().setOnDevStateCallback(callback);
    }

    public static void setOnDevStateRssiCallback(OnDevStateRssiCallback callback) {
        helper().setOnDevStateRssiCallback(callback);
    }

    public static void setOnTimerCallback(OnDevTimerCallback callback) {
        helper().setOnTimerCallback(callback);
    }

    public static void setOnWorkTimeCallback(OnWorkTimeCallback callback) {
        helper().setOnWorkTimeCallback(callback);
    }

    public static void setOnDevRtcTimerCallback(OnDevRtcTimerCallback callback) {
        helper().setOnDevRtcTimerCallback(callback);
    }

    public static void setOnDevScanCallback(OnDevScanCallback callback) {
        helper().setOnDevScanCallback(callback);
    }

    public static void setNeedRemoteCtrl(boolean need) {
        helper().setNeedRemoteCtrl(need);
    }

    // ---------------------------------------------------------------- control

    public static boolean controlWithDevice(int addr, String cmdHex) {
        byte[] cmd = EConvertUtils.hexStr2Bytes(cmdHex);
        return cmd != null && helper().controlSingle(addr, cmd);
    }

    /** With throttleMs > 0, a command within throttleMs of the last one to this address waits for the window end. */
    public static boolean controlWithDevice(int addr, String cmdHex, int throttleMs) {
        if (throttleMs <= 0) {
            return controlWithDevice(addr, cmdHex);
        }
        long now = SystemClock.elapsedRealtime();
        Long last;
        synchronized (sLastSend) {
            last = sLastSend.get(addr);
            sLastSend.put(addr, now);
        }
        if (last != null && now - last < throttleMs) {
            Runnable send = () -> controlWithDevice(addr, cmdHex);
            synchronized (sLastSend) {
                Runnable old = sPending.put(addr, send);
                if (old != null) {
                    sHandler.removeCallbacks(old);
                }
            }
            sHandler.postDelayed(send, throttleMs - (now - last));
            return true;
        }
        return controlWithDevice(addr, cmdHex);
    }

    public static boolean groupControlWithType(int groupType, int groupId, String cmdHex) {
        byte[] cmd = EConvertUtils.hexStr2Bytes(cmdHex);
        return cmd != null && helper().controlGroup(groupType, groupId, cmd);
    }

    public static boolean groupControlWithType(int groupType, int groupId, String cmdHex, int delay) {
        byte[] cmd = EConvertUtils.hexStr2Bytes(cmdHex);
        return cmd != null && helper().controlLightGroup(groupType, groupId, cmd, delay, true, false);
    }

    public static boolean musicControlWithGroupId(int groupId, String cmdHex, int delay, boolean forward, boolean isCheckSpace) {
        byte[] cmd = EConvertUtils.hexStr2Bytes(cmdHex);
        return cmd != null && helper().controlLightGroup(0xA82A, groupId, cmd, delay, forward, isCheckSpace);
    }

    /** The same command to each address, repeat times, interval ms apart, starting after delay ms. */
    public static boolean bathControlWithDeviceList(int[] addrs, String cmdHex, int repeat, int interval, int delay) {
        byte[] cmd = EConvertUtils.hexStr2Bytes(cmdHex);
        if (addrs == null || cmd == null) {
            return false;
        }
        long at = Math.max(0, delay);
        for (int r = 0; r < Math.max(1, repeat); r++) {
            for (int addr : addrs) {
                if (at == 0) {
                    helper().controlSingle(addr, cmd);
                } else {
                    sHandler.postDelayed(() -> helper().controlSingle(addr, cmd), at);
                }
                at += interval;
            }
        }
        return true;
    }

    public static boolean passThroughControlWithAddr(int addr, String dataHex, boolean forward) {
        return passThroughControlWithAddr(addr, dataHex, false, forward);
    }

    public static boolean passThroughControlWithAddr(int addr, String dataHex, boolean needRemote, boolean forward) {
        byte[] data = EConvertUtils.hexStr2Bytes(dataHex);
        return data != null && mgmt(0, addr, BLEFastconHelper.SUB_PASS, cat(new byte[]{0x00}, data));
    }

    public static boolean controlByPassWithAddr(int addr, byte[] packet, boolean needRemote, boolean forward) {
        return packet != null && mgmt(0, addr, BLEFastconHelper.SUB_PASS, cat(new byte[]{0x01}, packet));
    }

    public static boolean queryDeviceStatusWithAddrs(int[] addrs) {
        return helper().queryDeviceStatusWithAddrs(addrs, (byte) 0, false);
    }

    public static boolean queryDeviceStatusWithAddrs(int[] addrs, byte delay, boolean forward) {
        return helper().queryDeviceStatusWithAddrs(addrs, delay, forward);
    }

    public static boolean timerQueryWithDevice(int addr) {
        return helperTimerQuery(addr);
    }

    public static boolean timerSettingWithDevice(int addr, BLETimerAllInfo info) {
        return info != null && helperTimerSet(addr, info);
    }

    public static boolean controlClearRm(int addr) {
        return mgmt(0, addr, BLEFastconHelper.SUB_RM, new byte[]{0x00});
    }

    public static boolean controlRmApEnable(int addrType, int addr, int enable, boolean needRemote, boolean forward) {
        return mgmt(addrType, addr, BLEFastconHelper.SUB_RM, new byte[]{0x01, (byte) enable});
    }

    public static boolean controlSetBackLight(int addr, int value) {
        return mgmt(0, addr, BLEFastconHelper.SUB_CFG, new byte[]{0x04, (byte) value});
    }

    public static boolean controlSetAlexaState(int addr, int state) {
        return mgmt(0, addr, BLEFastconHelper.SUB_CFG, new byte[]{0x05, (byte) state});
    }

    public static boolean controlSetSingleFireMode(int addrType, int addr, int mode, boolean needRemote, boolean forward) {
        return mgmt(addrType, addr, BLEFastconHelper.SUB_CFG, new byte[]{0x06, (byte) mode});
    }

    public static boolean controlSetSensorRecoverTime(int addr, int seconds) {
        return mgmt(0, addr, BLEFastconHelper.SUB_CFG, new byte[]{0x07, (byte) (seconds >> 8), (byte) seconds});
    }

    public static boolean controlSetAdcSelfCheckParam(int addrType, int addr, int minBright, int delta, int sample,
                                                      boolean needRemote, boolean forward) {
        return mgmt(addrType, addr, BLEFastconHelper.SUB_CFG, new byte[]{0x08, (byte) minBright, (byte) delta, (byte) sample});
    }

    public static boolean controlQuerySoundState(int addr, int type) {
        return mgmt(0, addr, BLEFastconHelper.SUB_SOUND, new byte[]{0x00, (byte) type});
    }

    public static boolean controlSetSoundState(int addr, int state, int type) {
        return mgmt(0, addr, BLEFastconHelper.SUB_SOUND, new byte[]{0x01, (byte) type, (byte) state});
    }

    /** Brightness ramp: start, step, count, interval seconds, cold, warm. */
    private static byte[] delayScene(BLEDelaySceneInfo s) {
        return new byte[]{(byte) s.start, (byte) s.step, (byte) s.count, (byte) (s.interval >> 8), (byte) s.interval,
                (byte) s.cold, (byte) s.warm};
    }

    public static boolean controlDelaySceneWithDevice(int addr, BLEDelaySceneInfo scene) {
        return scene != null && mgmt(0, addr, BLEFastconHelper.SUB_DELAY_SCENE, delayScene(scene));
    }

    public static boolean controlDelaySceneWithGroup(int groupId, BLEDelaySceneInfo scene) {
        return scene != null && mgmt(1, groupId, BLEFastconHelper.SUB_DELAY_SCENE, delayScene(scene));
    }

    // ---------------------------------------------------------------- RTC timers (device clock)

    private static byte[] rtc(int op, int... v) {
        byte[] b = new byte[v.length + 1];
        b[0] = (byte) op;
        for (int i = 0; i < v.length; i++) {
            b[i + 1] = (byte) v[i];
        }
        return b;
    }

    public static boolean controlRtcTimerGet(int addrType, int addr, int idx, boolean needRemote, boolean forward) {
        return mgmt(addrType, addr, BLEFastconHelper.SUB_RTC, rtc(0x00, idx));
    }

    public static boolean controlRtcTimerGetCmd(int addrType, int addr, int idx, boolean needRemote, boolean forward) {
        return mgmt(addrType, addr, BLEFastconHelper.SUB_RTC, rtc(0x01, idx));
    }

    public static boolean controlRtcTimerDelete(int addrType, int addr, int idx, boolean needRemote, boolean forward) {
        return mgmt(addrType, addr, BLEFastconHelper.SUB_RTC, rtc(0x02, idx));
    }

    public static boolean controlRtcTimerEnable(int addrType, int addr, int idx, int enable, boolean needRemote, boolean forward) {
        return mgmt(addrType, addr, BLEFastconHelper.SUB_RTC, rtc(0x03, idx, enable));
    }

    public static boolean controlRtcTimerSetTime(int addrType, int addr, int idx, BLEAppTimeInfo time, boolean needRemote,
                                                 boolean forward) {
        return time != null && mgmt(addrType, addr, BLEFastconHelper.SUB_RTC, rtc(0x04, idx, time.year - 2000, time.month,
                time.day, time.week, time.hour, time.min, time.sec));
    }

    public static boolean controlRtcTimerCmdSelf(int addrType, int addr, int idx, int len, byte[] cmd, boolean needRemote,
                                                 boolean forward) {
        return cmd != null && mgmt(addrType, addr, BLEFastconHelper.SUB_RTC, cat(rtc(0x05, idx, len), Arrays.copyOf(cmd, len)));
    }

    public static boolean controlRtcTimerCmdOthers(int addrType, int addr, int idx, int total, int index, int len, byte[] cmd,
                                                   boolean needRemote, boolean forward) {
        return cmd != null && mgmt(addrType, addr, BLEFastconHelper.SUB_RTC,
                cat(rtc(0x06, idx, total, index, len), Arrays.copyOf(cmd, len)));
    }

    // ---------------------------------------------------------------- groups

    public static int[] getFixedGroupIdPool(boolean onlyFree) {
        List<Integer> ids = new ArrayList<>();
        synchronized (sFixedGroups) {
            for (int id = FIXED_GROUP_MIN; id <= FIXED_GROUP_MAX; id++) {
                if (!onlyFree || !sFixedGroups.containsKey(id)) {
                    ids.add(id);
                }
            }
        }
        int[] out = new int[ids.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = ids.get(i);
        }
        return out;
    }

    /** Tells each listed device it belongs to the fixed group; returns the time (ms) the devices need. */
    public static int generateFixedGroupWithGroupId(int groupId, int[] addrs) {
        if (addrs == null) {
            return 0;
        }
        synchronized (sFixedGroups) {
            Set<Integer> set = sFixedGroups.computeIfAbsent(groupId, k -> new HashSet<>());
            for (int a : addrs) {
                if (a > 0) {
                    set.add(a);
                }
            }
        }
        return sendGroupMembership(groupId, addrs, 1);
    }

    /** Removes removeAddrs from the group and confirms keepAddrs; returns the time (ms) the devices need. */
    public static int removeFixGroupWithGroupId(int groupId, int[] removeAddrs, int[] keepAddrs) {
        synchronized (sFixedGroups) {
            Set<Integer> set = sFixedGroups.computeIfAbsent(groupId, k -> new HashSet<>());
            if (removeAddrs != null) {
                for (int a : removeAddrs) {
                    set.remove(a);
                }
            }
        }
        int removeTime = sendGroupMembership(groupId, removeAddrs, 0);
        return removeTime + sendGroupMembership(groupId, keepAddrs, 1, removeTime);
    }

    private static int sendGroupMembership(int groupId, int[] addrs, int join) {
        return sendGroupMembership(groupId, addrs, join, 0);
    }

    /** Schedules the commands from start ms on; returns the time (ms) they take after start. */
    private static int sendGroupMembership(int groupId, int[] addrs, int join, int start) {
        if (addrs == null) {
            return 0;
        }
        int time = start;
        for (int a : addrs) {
            if (a <= 0) {
                continue;
            }
            byte[] params = {(byte) join, (byte) groupId};
            if (time == 0) {
                mgmt(0, a, BLEFastconHelper.SUB_FIXED_GROUP, params);
            } else {
                sHandler.postDelayed(() -> mgmt(0, a, BLEFastconHelper.SUB_FIXED_GROUP, params), time);
            }
            time += GROUP_CMD_MS;
        }
        return time - start;
    }

    /** Puts the listed devices into temporary group 0 for batch control; returns the time (ms) they need. */
    public static int broadcastTempGroupId(int[] addrs) {
        if (addrs == null) {
            return 0;
        }
        byte[] params = new byte[addrs.length * 2];
        for (int i = 0; i < addrs.length; i++) {
            params[2 * i] = (byte) (addrs[i] >> 8);
            params[2 * i + 1] = (byte) addrs[i];
        }
        helperBroadcast(BLEFastconHelper.BC_TEMP_GROUP, params);
        return GROUP_CMD_MS * Math.max(1, (params.length + 11) / 12);
    }

    // ---------------------------------------------------------------- room scenes

    public static void initRoomSceneList(List<BLERoomSceneInfo> list) {
        synchronized (sRoomScenes) {
            sRoomScenes.clear();
            if (list != null) {
                for (BLERoomSceneInfo s : list) {
                    sRoomScenes.put(s.sceneId, s);
                }
            }
        }
    }

    public static void addRoomScene(BLERoomSceneInfo scene) {
        if (scene != null) {
            synchronized (sRoomScenes) {
                sRoomScenes.put(scene.sceneId, scene);
            }
        }
    }

    public static void removeRoomScene(int sceneId) {
        synchronized (sRoomScenes) {
            sRoomScenes.remove(sceneId);
        }
    }

    /** Scene ids are roomId * 256 + n with n in 1..255; returns the lowest free one, or -1. */
    public static int generateOneRoomSceneIdWithRoomId(int roomId) {
        synchronized (sRoomScenes) {
            for (int n = 1; n <= 255; n++) {
                int id = (roomId << 8) | n;
                if (!sRoomScenes.containsKey(id)) {
                    return id;
                }
            }
        }
        return -1;
    }

    public static boolean roomSceneControlWithSceneId(int sceneId) {
        return helper().controlScene(sceneId);
    }

    private static byte[] sceneParams(int sceneId, byte[] cmd) {
        return cat(new byte[]{(byte) sceneId, (byte) (sceneId >> 8), (byte) (sceneId >> 16)}, cmd);
    }

    /** Stores the scene's command in the device; it answers within timeout ms. */
    public static boolean roomSceneAddWithDeviceAddr(int addr, int sceneId, String cmdHex, int timeout) {
        byte[] cmd = EConvertUtils.hexStr2Bytes(cmdHex);
        return cmd != null && mgmt(0, addr, BLEFastconHelper.SUB_SCENE_ADD, sceneParams(sceneId, cmd));
    }

    public static boolean roomSceneDeleteWithDeviceAddr(int addr, int sceneId) {
        return mgmt(0, addr, BLEFastconHelper.SUB_SCENE_DEL, sceneParams(sceneId, null));
    }

    public static boolean controlRoomSceneAddFixGroup(int groupId, int groupType, int sceneId, byte[] cmd) {
        return cmd != null && mgmt(1, groupId, BLEFastconHelper.SUB_SCENE_ADD,
                cat(new byte[]{(byte) groupType, (byte) (groupType >> 8)}, sceneParams(sceneId, cmd)));
    }

    public static boolean controlRoomSceneDeleteFixGroup(int groupId, int groupType, int sceneId) {
        return mgmt(1, groupId, BLEFastconHelper.SUB_SCENE_DEL,
                cat(new byte[]{(byte) groupType, (byte) (groupType >> 8)}, sceneParams(sceneId, null)));
    }

    /** Puts a scene on a panel key: [0] key, then the scene id and the scene's command. */
    public static boolean roomSceneAddWithPannelAddr(int panelAddr, int key, String cmdHex) {
        byte[] cmd = EConvertUtils.hexStr2Bytes(cmdHex);
        return cmd != null && mgmt(0, panelAddr, BLEFastconHelper.SUB_PANEL_SCENE, cat(new byte[]{0x01, (byte) key}, cmd));
    }

    public static boolean roomSceneAddWithPannelAddr(int panelAddr, int key, int sceneId) {
        return mgmt(0, panelAddr, BLEFastconHelper.SUB_PANEL_SCENE, cat(new byte[]{0x01, (byte) key}, sceneParams(sceneId, null)));
    }

    public static boolean pannelSceneDeleteWithShortAddr(int panelAddr, int sceneId, int key) {
        return mgmt(0, panelAddr, BLEFastconHelper.SUB_PANEL_SCENE, cat(new byte[]{0x02, (byte) key}, sceneParams(sceneId, null)));
    }

    public static boolean pannelSceneExceptWithShortAddr(int panelAddr, int key) {
        return mgmt(0, panelAddr, BLEFastconHelper.SUB_PANEL_SCENE, new byte[]{0x03, (byte) key});
    }

    public static boolean resetSceneCmd2Panel(int panelAddr, int key) {
        return mgmt(0, panelAddr, BLEFastconHelper.SUB_PANEL_SCENE, new byte[]{0x04, (byte) key});
    }

    // ---------------------------------------------------------------- super panel binding

    public static boolean supperPanelBindWithAddr(int panelAddr, int key, int sceneId) {
        return mgmt(0, panelAddr, BLEFastconHelper.SUB_PANEL_BIND, cat(new byte[]{0x01, (byte) key}, sceneParams(sceneId, null)));
    }

    /** Binds a key to a group of the given kind; returns the scene id the panel will send, or -1. */
    public static int supperPanelBindWithAddr(int panelAddr, int key, int groupId, int kind) {
        int sceneId = BLEFastconHelper.genSceneId(key + 1, kind, groupId);
        return mgmt(0, panelAddr, BLEFastconHelper.SUB_PANEL_BIND, new byte[]{0x02, (byte) key, (byte) groupId, (byte) kind})
                ? sceneId : -1;
    }

    public static int supperPanelBindWithAddr(int panelAddr, int key, int roomId, int devAddr, int devType) {
        return supperPanelBindWithAddr(panelAddr, key, roomId, devAddr, devType, null);
    }

    /** Binds a key to one device (and optionally the command it sends); returns the scene id, or -1. */
    public static int supperPanelBindWithAddr(int panelAddr, int key, int roomId, int devAddr, int devType, String cmdHex) {
        int sceneId = BLEFastconHelper.genSceneId(key + 1, BLEFastconHelper.getGroupKindByDevType(devType), devAddr);
        byte[] cmd = cmdHex == null ? null : EConvertUtils.hexStr2Bytes(cmdHex);
        return mgmt(0, panelAddr, BLEFastconHelper.SUB_PANEL_BIND, cat(new byte[]{0x03, (byte) key, (byte) roomId,
                (byte) (devAddr >> 8), (byte) devAddr, (byte) devType, (byte) (devType >> 8)}, cmd)) ? sceneId : -1;
    }

    public static int supperPanelUnBindWithDev(int panelAddr, int key, int roomId, int devAddr, int devType) {
        return mgmt(0, panelAddr, BLEFastconHelper.SUB_PANEL_BIND, new byte[]{0x04, (byte) key, (byte) roomId,
                (byte) (devAddr >> 8), (byte) devAddr, (byte) devType, (byte) (devType >> 8)}) ? 0 : -1;
    }

    public static int supperPanelUnBindWithGroup(int panelAddr, int groupId, int key, int kind) {
        return mgmt(0, panelAddr, BLEFastconHelper.SUB_PANEL_BIND, new byte[]{0x05, (byte) key, (byte) groupId, (byte) kind})
                ? 0 : -1;
    }

    // ---------------------------------------------------------------- light command payloads

    private static String hex(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return EConvertUtils.bytes2HexStr(b);
    }

    private static int pb(boolean pwr, int bri) {
        return (pwr ? 0x80 : 0) | (Math.max(0, Math.min(127, bri)) & 0x7F);
    }

    /** One byte: power in bit 7, brightness 0-127 below it (0 keeps the current brightness). */
    public static String generateLightCommandWithState(boolean pwr) {
        return hex(pb(pwr, 0));
    }

    public static String generateLightCommandWithState(boolean pwr, int bri) {
        return hex(pb(pwr, bri));
    }

    /** Power/brightness, then blue, red, green 0 and the warm and cold channels. */
    public static String generateLightCommandWithState(boolean pwr, int bri, int cold, int warm) {
        return hex(pb(pwr, bri), 0, 0, 0, warm, cold);
    }

    public static String generateLightCommandPwrWithBri(boolean pwr, int bri) {
        return hex(pb(pwr, bri));
    }

    /** Both the main and the auxiliary channel of a compose light. */
    public static String generateLightAllCommandWithState(boolean pwr) {
        return hex(pb(pwr, 127), pb(pwr, 127));
    }

    public static String generateBatchLightCommandWithState(boolean pwr) {
        return generateLightCommandWithState(pwr);
    }

    public static String generateBatchLightCommandWithState(boolean pwr, int bri) {
        return generateLightCommandWithState(pwr, bri);
    }

    /** Auxiliary (RGB) channel of a compose light: marker 0x01, power/brightness, then blue, red, green. */
    public static String generateComposeCommandWithState(boolean pwr) {
        return hex(0x01, pb(pwr, 0));
    }

    public static String generateComposeCommandWithState(boolean pwr, int bri) {
        return hex(0x01, pb(pwr, bri));
    }

    public static String generateComposeCommandWithState(int r, int g, int b) {
        return hex(0x01, pb(true, 0), b, r, g);
    }

    public static String generateDimmingLightColdOn(int bri) {
        return hex(pb(true, bri), 0, 0, 0, 0, 0xFF);
    }

    public static String generateDimmingLightWarmOn(int bri) {
        return hex(pb(true, bri), 0, 0, 0, 0xFF, 0);
    }

    public static String generateDimmingLightColdWarmOn(int bri) {
        return hex(pb(true, bri), 0, 0, 0, 0xFF, 0xFF);
    }

    /** Negative-ion light: the ion generator flag follows the power byte. */
    public static String generateNILightStatus(boolean ionOn) {
        return hex(pb(true, 0), ionOn ? 1 : 0);
    }

    // ---------------------------------------------------------------- RM pairing codes

    /** RM learning commands: [0] sub-device kind, [1] pairing step, [2] key count. */
    private static List<String> rmCommands(int kind, int keys) {
        List<String> list = new ArrayList<>();
        for (int step = 0; step < Math.max(1, keys); step++) {
            list.add(hex(kind, step, keys));
        }
        return list;
    }

    public static List<String> generateAokCommand() {
        return rmCommands(0x0A, 1);
    }

    public static List<String> generateSrCommand() {
        return rmCommands(0x0B, 1);
    }

    public static List<String> generateTCCommandWithCount(int keyCount) {
        return rmCommands(0x0C, keyCount);
    }

    // ---------------------------------------------------------------- helpers

    private static boolean mgmt(int addrType, int addr, int sub, byte[] params) {
        return helperMgmt(addrType, addr, sub, params);
    }

    static byte[] cat(byte[] a, byte[] b) {
        byte[] x = a == null ? new byte[0] : a;
        byte[] y = b == null ? new byte[0] : b;
        byte[] out = Arrays.copyOf(x, x.length + y.length);
        System.arraycopy(y, 0, out, x.length, y.length);
        return out;
    }

    private static boolean helperMgmt(int addrType, int addr, int sub, byte[] params) {
        return helper().mgmt(addrType, addr, sub, params);
    }

    private static boolean helperBroadcast(int sub, byte[] params) {
        return helper().broadcast(sub, params);
    }

    private static boolean helperTimerQuery(int addr) {
        return helper().sendTimerQuery(addr);
    }

    private static boolean helperTimerSet(int addr, BLETimerAllInfo info) {
        return helper().sendTimerSetting(addr, info);
    }

    /** Gateway Wi-Fi configuration over BLE: sends the settings, then waits for the gateway's token and state. */
    static final class GatewayConfig {
        private static OnGatewayConfigCallbackV2 sCallback;
        private static Runnable sTimeout;

        static synchronized void start(int addr, BLEGatewayConfigInfo info, int timeoutMs, OnGatewayConfigCallbackV2 cb) {
            stop();
            sCallback = cb;
            helper().setGatewayConfigCallback(cb);
            startBleReceiveService();
            Map<String, Object> json = new HashMap<>();
            json.put("ssid", info.ssid);
            json.put("pwd", info.password);
            json.put("hostId", info.hostId);
            json.put("familyId", info.familyId);
            json.put("token", info.token);
            byte[] body = JSON.toJSONString(json).getBytes(StandardCharsets.UTF_8);
            mgmt(0, addr, BLEFastconHelper.SUB_GW, cat(new byte[]{0x02}, body));
            sTimeout = () -> {
                OnGatewayConfigCallbackV2 c = sCallback;
                clear();
                if (c != null) {
                    c.onTimeout();
                }
            };
            sHandler.postDelayed(sTimeout, timeoutMs);
        }

        static synchronized void stop() {
            OnGatewayConfigCallbackV2 c = sCallback;
            clear();
            if (c != null) {
                c.onStopped();
            }
        }

        private static void clear() {
            if (sTimeout != null) {
                sHandler.removeCallbacks(sTimeout);
            }
            sTimeout = null;
            sCallback = null;
            helper().setGatewayConfigCallback(null);
            BLEFastconHelper.getInstance().stopSending();
        }
    }
}
