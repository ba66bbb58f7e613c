package com.norvidor.ble.fastcon.light.ui.share;

import cn.com.broadlink.blelight.jni.BLEUtil;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Phone-to-device share over the LAN (UDP, the frame header of BLEUtil.package_lan_cmd as in UdpShareLanGwHelper):
 * broadcast a find, authorise on the found device, then send the share data in acknowledged chunks (or a cloud
 * share URL). Replies arrive on the socket of the receive thread and go to the callbacks.
 */
public class UdpShareHelper {
    private static volatile UdpShareHelper instance;

    private static final int HEADER_LEN = 12;
    private static final int DEFAULT_PORT = 51812;
    private static final int MSG_TYPE_FIND = 0x0000;
    private static final int MSG_TYPE_FIND_RES = 0x0001;
    private static final int MSG_TYPE_AUTH = 0x0002;
    private static final int MSG_TYPE_AUTH_RES = 0x0003;
    private static final int MSG_TYPE_SHARE_DATA = 0x0004;
    private static final int MSG_TYPE_SHARE_DATA_RES = 0x0005;
    private static final int MSG_TYPE_SHARE_URL = 0x0006;
    private static final int MSG_TYPE_SHARE_URL_RES = 0x0007;
    private static final int FRAME_SIZE = 1024;
    private static final long RESEND_MS = 2000;

    private int mSeq = new Random().nextInt(256);
    private int mPort = DEFAULT_PORT;
    private DatagramSocket mSocket;
    private Thread mReceiveThread;
    private Timer mSendTimer;
    private Timer mTimeoutTimer;

    private String mFoundDevMac;
    private String mFoundDevIp;
    private boolean mExported;
    private DeviceInfo mExportedDev;

    private String mMsgId;
    private boolean[] mAcked;

    private DevFoundCallback mDevFoundCallback;
    private AuthCallback mAuthCallback;
    private ShareDataCallback mShareDataCallback;
    private ShareUrlCallback mShareUrlCallback;
    private ShareFailCallback mShareFailCallback;

    private UdpShareHelper() {
    }

    public static UdpShareHelper getInstance() {
        if (instance == null) {
            synchronized (UdpShareHelper.class) {
                if (instance == null) instance = new UdpShareHelper();
            }
        }
        return instance;
    }

    /** Broadcast address of the first up, non-loopback IPv4 network; 255.255.255.255 if none is found. */
    public static String getBroadcastIp() {
        try {
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis != null && nis.hasMoreElements()) {
                NetworkInterface ni = nis.nextElement();
                if (!ni.isUp() || ni.isLoopback()) continue;
                for (InterfaceAddress ia : ni.getInterfaceAddresses()) {
                    if (ia.getBroadcast() != null) return ia.getBroadcast().getHostAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "255.255.255.255";
    }

    public void setFoundDevMac(String mac) {
        mFoundDevMac = mac;
    }

    public void setFoundDevIp(String ip) {
        mFoundDevIp = ip;
    }

    /** Whether the found pad takes the data as an exported relay panel. */
    public void setExported(boolean exported) {
        mExported = exported;
    }

    public void setExportedDev(DeviceInfo dev) {
        mExportedDev = dev;
    }

    public void setDevFoundCallback(DevFoundCallback callback) {
        mDevFoundCallback = callback;
    }

    public void setAuthCallback(AuthCallback callback) {
        mAuthCallback = callback;
    }

    public void setShareDataCallback(ShareDataCallback callback) {
        mShareDataCallback = callback;
    }

    public void setShareUrlCallback(ShareUrlCallback callback) {
        mShareUrlCallback = callback;
    }

    public void setShareFailCallback(ShareFailCallback callback) {
        mShareFailCallback = callback;
    }

    /** Opens the socket and starts the thread that reads replies. */
    public synchronized void startReceiveThread() {
        if (mSocket != null && !mSocket.isClosed()) return;
        try {
            mSocket = new DatagramSocket();
            mSocket.setBroadcast(true);
        } catch (IOException e) {
            ELogUtils.e("jyq_udp", "share socket create failed");
            fail();
            return;
        }
        final DatagramSocket socket = mSocket;
        mReceiveThread = new Thread(() -> {
            byte[] buf = new byte[4096];
            while (!socket.isClosed()) {
                DatagramPacket dp = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(dp);
                    onReceive(dp);
                } catch (IOException e) {
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "UdpShareReceive");
        mReceiveThread.start();
    }

    public synchronized void stopReceiveThread() {
        stopTimeout();
        if (mSocket != null) mSocket.close();
        mSocket = null;
        mReceiveThread = null;
    }

    public synchronized void stopSendTimer() {
        if (mSendTimer != null) mSendTimer.cancel();
        mSendTimer = null;
    }

    /** Broadcasts a find every 2 s until a device answers or 10 s pass (onTimeout). */
    public void sendFindDev(DevFoundCallback callback) {
        mDevFoundCallback = callback;
        mPort = DEFAULT_PORT;
        final byte[] frame = frame(MSG_TYPE_FIND, new byte[0]);
        repeat(() -> send(frame, getBroadcastIp()));
        startTimeout(10_000);
    }

    /** Asks the found device to accept this family's data. */
    public void sendAuth(AuthCallback callback) {
        mAuthCallback = callback;
        BeanAuth auth = new BeanAuth(EConvertUtils.bytes2HexStr(BLEControlHelper.getBroadcastKey()),
                mExported, mExportedDev == null ? 0 : mExportedDev.addr);
        final byte[] frame = frame(MSG_TYPE_AUTH, JSON.toJSONString(auth).getBytes(StandardCharsets.UTF_8));
        repeat(() -> send(frame, mFoundDevIp));
        startTimeout(15_000);
    }

    /** Sends the (encrypted, Base64) share data in chunks; each unacknowledged chunk is resent every 2 s. */
    public void sendShareData(final String data, ShareDataCallback callback) {
        mShareDataCallback = callback;
        final String msgId = String.valueOf(System.currentTimeMillis());
        final int total = Math.max(1, (data.length() + FRAME_SIZE - 1) / FRAME_SIZE);
        synchronized (this) {
            mMsgId = msgId;
            mAcked = new boolean[total];
        }
        repeat(() -> {
            for (int i = 0; i < total; i++) {
                boolean acked;
                synchronized (UdpShareHelper.this) {
                    acked = mAcked == null || !msgId.equals(mMsgId) || mAcked[i];
                }
                if (acked) continue;
                BeanShareData chunk = new BeanShareData();
                chunk.msgId = msgId;
                chunk.index = i;
                chunk.total = total;
                chunk.data = data.substring(i * FRAME_SIZE, Math.min(data.length(), (i + 1) * FRAME_SIZE));
                send(frame(MSG_TYPE_SHARE_DATA, JSON.toJSONString(chunk).getBytes(StandardCharsets.UTF_8)), mFoundDevIp);
            }
        });
        startTimeout(Math.max(15, total) * 1000L);
    }

    /** Sends the cloud share URL for the device to fetch the data itself. */
    public void sendShareDataUrl(String url, ShareUrlCallback callback) {
        mShareUrlCallback = callback;
        final byte[] frame = frame(MSG_TYPE_SHARE_URL, url.getBytes(StandardCharsets.UTF_8));
        repeat(() -> send(frame, mFoundDevIp));
        startTimeout(15_000);
    }

    private byte[] frame(int type, byte[] payload) {
        byte[] out = new byte[payload.length + HEADER_LEN];
        BLEUtil.package_lan_cmd(type, mSeq++ % 256, payload, payload.length, out);
        return out;
    }

    private void send(byte[] data, String ip) {
        DatagramSocket socket = mSocket;
        if (socket == null || socket.isClosed() || ip == null) return;
        try {
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), mPort));
        } catch (IOException e) {
            ELogUtils.e("jyq_udp", "share send failed: " + e.getMessage());
        }
    }

    private synchronized void repeat(final Runnable task) {
        stopSendTimer();
        mSendTimer = new Timer("UdpShareSend");
        mSendTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                task.run();
            }
        }, 0, RESEND_MS);
    }

    private synchronized void startTimeout(long ms) {
        stopTimeout();
        mTimeoutTimer = new Timer("UdpShareTimeout");
        mTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                stopSendTimer();
                ShareFailCallback cb = mShareFailCallback;
                if (cb != null) cb.onTimeout();
            }
        }, ms);
    }

    private synchronized void stopTimeout() {
        if (mTimeoutTimer != null) mTimeoutTimer.cancel();
        mTimeoutTimer = null;
    }

    private void fail() {
        stopSendTimer();
        stopTimeout();
        ShareFailCallback cb = mShareFailCallback;
        if (cb != null) cb.onFail();
    }

    private void onReceive(DatagramPacket dp) {
        byte[] d = dp.getData();
        if (dp.getLength() < HEADER_LEN) return;
        int type = (d[4] & 0xFF) + (d[5] & 0xFF) * 0x100;
        String body = new String(Arrays.copyOfRange(d, HEADER_LEN, dp.getLength()), StandardCharsets.UTF_8);
        ELogUtils.d("jyq_udp", "share receive type " + type + ": " + body);
        switch (type) {
            case MSG_TYPE_FIND_RES: {
                BeanFoundRes res = JSON.parseObject(body, BeanFoundRes.class);
                DevFoundCallback cb = mDevFoundCallback;
                if (res == null || cb == null) return;
                if (res.port > 0) mPort = res.port;
                if (res.ip == null) res.ip = dp.getAddress().getHostAddress();
                stopTimeout();
                cb.onDevFound(res);
                break;
            }
            case MSG_TYPE_AUTH_RES: {
                BeanShareAuthRes res = JSON.parseObject(body, BeanShareAuthRes.class);
                AuthCallback cb = mAuthCallback;
                if (res == null || cb == null) return;
                stopSendTimer();
                stopTimeout();
                cb.onAuth(res.status == 0);
                break;
            }
            case MSG_TYPE_SHARE_DATA_RES: {
                BeanShareDataRes res = JSON.parseObject(body, BeanShareDataRes.class);
                if (res == null) return;
                boolean done;
                synchronized (this) {
                    if (mAcked == null || !String.valueOf(res.msgId).equals(mMsgId)) return;
                    if (res.status != 0) {
                        done = false;
                    } else {
                        if (res.index >= 0 && res.index < mAcked.length) mAcked[res.index] = true;
                        done = true;
                        for (boolean a : mAcked) done &= a;
                        if (done) mAcked = null;
                    }
                }
                if (res.status != 0) {
                    fail();
                } else if (done) {
                    stopSendTimer();
                    stopTimeout();
                    ShareDataCallback cb = mShareDataCallback;
                    if (cb != null) cb.onShareDataRes(res);
                }
                break;
            }
            case MSG_TYPE_SHARE_URL_RES: {
                BeanSharePrivateRes res = JSON.parseObject(body, BeanSharePrivateRes.class);
                ShareUrlCallback cb = mShareUrlCallback;
                if (res == null || cb == null) return;
                if (res.status != 0) {
                    fail();
                    return;
                }
                stopSendTimer();
                stopTimeout();
                cb.onShareSuccessRes();
                break;
            }
            default:
                break;
        }
    }

    public interface DevFoundCallback {
        void onDevFound(BeanFoundRes devFoundRes);
    }

    public interface AuthCallback {
        void onAuth(boolean authSuccess);
    }

    public interface ShareDataCallback {
        void onShareDataRes(BeanShareDataRes shareDataRes);
    }

    public interface ShareUrlCallback {
        void onShareSuccessRes();
    }

    public interface ShareFailCallback {
        void onTimeout();

        void onFail();
    }
}
