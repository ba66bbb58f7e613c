/*
 * Sends a device search and a framed data share over UDP broadcast on the local network, and reads
 * each reply on the same socket that sent the request. sendFindDev and sendShareData each start a
 * repeating timer task; every two seconds it sends a request, then waits for one reply and routes
 * it by message type through receive. A find reply sets the destination port used by later sends.
 * A share reply lists which frames have arrived, and the share ends once every frame is confirmed.
 * A separate one-shot timeout timer stops sending and reports a timeout if that never happens.
 */
package com.norvidor.ble.fastcon.light.ui.share;

import android.os.SystemClock;

import cn.com.broadlink.blelight.jni.BLEUtil;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.DataUploadHelper;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class UdpShareLanGwHelper {

    /**
     * Volatile so that getInstance's double-checked locking never returns a partly built object to
     * another thread.
     */
    private static volatile UdpShareLanGwHelper instance;

    private static final int HEADER_LEN = 12;
    /**
     * Layout of the received block reply that receive relies on: the first 8 payload bytes come
     * before the bitmap of received frames.
     */
    private static final int PAYLOAD_HEADER_LEN = 8;  //响应数据体头一共8个字节，其中4个是消息ID，2个是消息体长度，2个是保留字段

    private static final int MSG_TYPE_FIND = 0x0000;
    private static final int MSG_TYPE_FIND_RES = 0x0001;
    private static final int MSG_TYPE_SHARE_DATA_BLOCK = 0x000e;
    private static final int MSG_TYPE_SHARE_DATA_BLOCK_RES = 0x000f;
    /**
     * Frame size in characters of the JSON string, not in encoded bytes.
     */
    private final int FRAME_SIZE = 1024;

    /**
     * Starts at a random value from 0 to 255; each packet passes mSeq++ % 256, so the value sent
     * stays within one byte.
     */
    private int mSeq;
    /**
     * Destination port of every send; the default is replaced by init and again by the port in a
     * find reply.
     */
    private int mPort;

    private boolean mIsStopSend; // 外部停止发送的信号。
    private DevFoundCallback mDevFoundCallback;
    private ShareDataCallback mShareDataCallback;
    private ShareFailCallback mShareFailCallback;
    private Timer mTimer;
    private Timer mTimeoutTimer;
    private int mMsgId;
    private DatagramSocket mClient = null;
    /**
     * Indices of share frames the receiver has not yet confirmed; the send task skips any index
     * missing from it, and share success is reported when it becomes empty.
     */
    private List<Integer> mSendIndexList;

    private UdpShareLanGwHelper() {
        mSeq = new Random().nextInt(256);
        mIsStopSend = false;
        mPort = 51812;
        mClient = null;

        mSendIndexList = new ArrayList<>();
    }

    public static UdpShareLanGwHelper getInstance() {
        if (instance == null) {
            synchronized (UdpShareLanGwHelper.class) {
                if (instance == null) {
                    instance = new UdpShareLanGwHelper();
                }
            }
        }
        return instance;
    }

    public void init(int port) {
        mPort = port;
    }

    /**
     * Cancels the timeout first so it cannot fire onTimeout after this manual stop, then closes
     * the share socket and stops the resend timer.
     */
    public void stopEverything() {
        stopTimeoutCounter();
        stopSend("222");
        stopSendTimer();
    }

    public void sendFindDev(DevFoundCallback devFoundCallback) {
        mIsStopSend = false;
        // A fresh list holding only index 0, which replaces any list left over from an earlier
        // share.
        mSendIndexList = new ArrayList<>();
        mSendIndexList.add(0);
        mDevFoundCallback = devFoundCallback;
        byte[] commondBytes = new byte[HEADER_LEN];
        byte[] dataBytes = new byte[0];
        BLEUtil.package_lan_cmd(MSG_TYPE_FIND, mSeq++ % 256, dataBytes, 0, commondBytes);
        //5s 超时
        startSendTimer(commondBytes);
        // A 5 s deadline for the whole search; the broadcast keeps repeating every 2 s until that
        // deadline or a stop call.
        startTimeoutCounter(5 * 1000);
    }

    public void sendShareData(ShareDataCallback shareDataCallback) {
        mShareDataCallback = shareDataCallback;
        DataUploadHelper.UploadBeanWrapper wrapper = DataUploadHelper.getInstance().getPrivateData(null);
        if (wrapper == null) {
            EToastUtils.show(R.string.tip_no_gateway_found);
            return;
        }
        // 消息ID：取当前毫秒值的低4字节
        mMsgId = (int) System.currentTimeMillis();
        String dataStr = JSON.toJSONString(wrapper.uploadBean);
        ELogUtils.w("jyq_udp", "sendShareData dataStr = " + dataStr);
        mIsStopSend = false;
        startSendTimer(dataStr);
    }

    // 分帧发送
    private byte[] getSendData(int frames, int sendFrame, String dataStr) {
        int dataLen = dataStr.getBytes(StandardCharsets.UTF_8).length;
        // The length field counts the chunk bytes plus 4, which matches the frame-count and
        // frame-index fields that follow it but not the message ID and length fields.
        int payloadLen = dataLen + 4;
        byte[] payloadBytes = new byte[dataLen + HEADER_LEN];
        //消息ID 4字节
        payloadBytes[0] = (byte) (mMsgId & 0x000000FF);
        payloadBytes[1] = (byte) ((mMsgId >> 8) & 0x000000FF);
        payloadBytes[2] = (byte) ((mMsgId >> 16) & 0x000000FF);
        payloadBytes[3] = (byte) ((mMsgId >> 24) & 0x000000FF);
        // 分帧数据长度 2字节
        payloadBytes[4] = (byte) (payloadLen & 0x000000FF);
        payloadBytes[5] = (byte) ((payloadLen >> 8) & 0x000000FF);
        //分帧当前偏移
        payloadBytes[6] = (byte) (0 & 0x000000FF);
        payloadBytes[7] = (byte) ((0 >> 8) & 0x000000FF);
        //总包数
        payloadBytes[8] = (byte) (frames & 0x000000FF);
        payloadBytes[9] = (byte) ((frames >> 8) & 0x000000FF);
        //序号（当前发送的第几包）
        payloadBytes[10] = (byte) (sendFrame & 0x000000FF);
        payloadBytes[11] = (byte) ((sendFrame >> 8) & 0x000000FF);
        //数据
        byte[] dataBytes = dataStr.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < dataBytes.length; i++) {
            payloadBytes[HEADER_LEN + i] = dataBytes[i];
        }
        //commond bytes
        byte[] commondBytes = new byte[payloadBytes.length + HEADER_LEN];
        BLEUtil.package_lan_cmd(MSG_TYPE_SHARE_DATA_BLOCK, mSeq++ % 256, payloadBytes, payloadBytes.length, commondBytes);
        return commondBytes;
    }

    /**
     * Search sender: each tick opens a new socket, broadcasts three copies, waits up to 1.5 s for
     * a single reply, and closes the socket. A reply that comes after that is lost, and the next
     * tick sends again.
     */
    private void startSendTimer(byte[] data) {
        // Cancelling first leaves mTimer null, so the check below always creates a new timer.
        stopSendTimer();
        String BroadcastIp = UdpShareHelper.getBroadcastIp();
        if (mTimer == null) {
            mTimer = new Timer();
            TimerTask timertask = new TimerTask() {
                @Override
                public void run() {
                    DatagramSocket datagramSocket = null;
                    try {
                        InetAddress inetAddress = InetAddress.getByName(BroadcastIp);
                        datagramSocket = new DatagramSocket();
                        datagramSocket.setSoTimeout(1500);
                        DatagramPacket datagramPacket = new DatagramPacket(data, data.length, inetAddress, mPort);
                        for (int i = 0; i < 3; i++)
                            datagramSocket.send(datagramPacket);
                        ELogUtils.d("jyq_udp", "send: " + EConvertUtils.bytes2HexStr(data));
                        // Reading on the sending socket is what lets a reply sent back to this
                        // socket's port be received.
                        receive(datagramSocket);
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                    } finally {
                        if (datagramSocket != null) {
                            datagramSocket.close();
                        }
                    }
                }
            };
            mTimer.schedule(timertask, 0, 2000);
        }
    }


    /**
     * Share sender: unlike the search sender, one long-lived socket (mClient) is used for all
     * ticks, so acknowledgements for any tick arrive on the same port, and stopSend can close it
     * from outside.
     */
    private void startSendTimer(String dataStr) {
        stopSendTimer();
        String BroadcastIp = UdpShareHelper.getBroadcastIp();

        try {
            mClient = new DatagramSocket();
            // Each receive call waits at most 2 s, which matches the 2 s tick period.
            mClient.setSoTimeout(2000);
            ELogUtils.e("jyq_udp", "mClient.port=" + mClient.getLocalPort());
        } catch (IOException e) {
            e.printStackTrace();
            ELogUtils.e("jyq_udp", "send DatagramSocket create failed");
            return;
        }

        // Rounds up, for example 2500 characters gives 2 + 1 = 3 frames, and the last frame covers
        // characters 2048 to 2500.
        final int frames = dataStr.length() / FRAME_SIZE + (dataStr.length() % FRAME_SIZE > 0 ? 1 : 0);
        // 超时：每帧1s，至少15s
        int timeoutCount = Math.max(15, frames);
        startTimeoutCounter(timeoutCount * 1000);
        mSendIndexList = new ArrayList<>();
        // Every frame starts out unconfirmed, so the first tick sends all of them.
        for (int i = 0; i < frames; i++) {
            mSendIndexList.add(i);
        }
        if (mTimer == null) {
            mTimer = new Timer();
            TimerTask timertask = new TimerTask() {
                @Override
                public void run() {
                    try {
                        InetAddress inetAddress = InetAddress.getByName(BroadcastIp);
                        ELogUtils.w("jyq_udp", String.format(Locale.ENGLISH, "send-mSendIndex -> %s", JSON.toJSONString(mSendIndexList)));
                        for (int i = 0; i < frames; i++) {
                            if (mSendIndexList.contains(i)) {
                                // Only the last frame may be shorter than FRAME_SIZE; its end is
                                // clamped to the string length.
                                byte[] data = getSendData(frames, i, dataStr.substring(i * FRAME_SIZE, i == frames - 1 ? dataStr.length() : (i + 1) * FRAME_SIZE));
                                DatagramPacket datagramPacket = new DatagramPacket(data, data.length, inetAddress, mPort);
                                // Each frame is sent three times, 10 ms apart, because UDP gives
                                // no delivery guarantee; missed frames are sent again on later
                                // ticks until they are confirmed.
                                for (int j = 0; j < 3; j++) {
                                    mClient.send(datagramPacket);
                                    SystemClock.sleep(10);
                                }
                                ELogUtils.d("jyq_udp", String.format(Locale.ENGLISH, "msgId[%d], send[%d][%d]", mMsgId, mClient.getLocalPort(), i));
                                // Lets stopSend or the timeout end a tick between frames instead
                                // of after the whole round.
                                if (mIsStopSend) {
                                    ELogUtils.e("jyq_udp", "send timertask return because mIsStopReceive is true! ");
                                    return;
                                }
                            }
                        }
                        // Reads a single reply per tick; a socket timeout is caught inside
                        // receive, so the task runs again on the next tick.
                        receive(mClient);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            };
            mTimer.schedule(timertask, 0, 2000);
        }
    }


    /**
     * Cancelling also drops any tick not yet started; a tick already running still finishes its
     * current pass.
     */
    public void stopSendTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }


    /**
     * Reads the message type as a little-endian 16-bit value from header bytes 4 and 5, so bytes
     * 0f 00 give 15, the block reply. Everything after the 12-byte header, up to the received
     * length, becomes the payload.
     */
    private BeanBaseMsg parseMsgType(int localPort, DatagramPacket dp) {
        byte[] dpData = dp.getData();
        int dpLength = dp.getLength();
        ELogUtils.i("jyq_udp", String.format(Locale.ENGLISH, "receive localPort[%d], dataPort[%d]: %s\n %s",
                localPort, dp.getPort(),
                EConvertUtils.bytes2HexStr(dpData).substring(0, dpLength * 2),
                new String(dpData).substring(0, dpLength)));

        if (dpData.length < HEADER_LEN) return null;
        // 响应的消息类型
        int type = (dpData[4] & 0xFF) + (dpData[5] & 0xFF) * 0x100;

        BeanBaseMsg baseMsg = new BeanBaseMsg();
        baseMsg.msgType = type;
        // 数据部分
        baseMsg.payload = Arrays.copyOfRange(dpData, HEADER_LEN, dpLength);
        ELogUtils.d("jyq_udp", "receive---parsed> " + type + ", " + EConvertUtils.bytes2HexStr(baseMsg.payload));
        return baseMsg;
    }

    /**
     * Closing the socket also ends a receive that is blocked on it, because the receive then
     * throws and is caught in receive.
     */
    public void stopSend(String tag) {
        ELogUtils.w("jyq_udp","stopReceiveThread " + tag);
        mIsStopSend = true;
        if (mClient != null) {
            mClient.close();
        }
    }

    /**
     * Handles at most one datagram; any failure, including a read timeout, a closed socket or bad
     * JSON, is printed and ignored.
     */
    private void receive(DatagramSocket client) {
        int recBufLen = 1024;
        byte[] recBuf = new byte[recBufLen];
        DatagramPacket dp;
        try {
            dp = new DatagramPacket(recBuf, recBufLen);
            client.receive(dp);
            BeanBaseMsg baseMsg = parseMsgType(client.getLocalPort(), dp);
            if (baseMsg != null) {
                switch (baseMsg.msgType) {
                    case MSG_TYPE_FIND_RES: {
                        if (mDevFoundCallback != null) {
                            String devFoundResStr = new String(baseMsg.payload);
                            ELogUtils.e("jyq_udp", "devFoundRes -> " + devFoundResStr);
                            BeanFoundRes foundRes = JSON.parseObject(devFoundResStr, BeanFoundRes.class);
                            // Later sends go to the port the device reported.
                            mPort = foundRes.port;
                            mDevFoundCallback.onDevFound(foundRes);
                        }
                        break;
                    }
                    case MSG_TYPE_SHARE_DATA_BLOCK_RES: {
                        ELogUtils.e("jyq_udp", "MSG_TYPE_SHARE_DATA_PRIVATE_RES");
                        if (mShareDataCallback != null && mSendIndexList != null && !mSendIndexList.isEmpty()) {
                            // Message ID, little-endian in payload bytes 0 to 3; replies for any
                            // other share are ignored.
                            int msdId = (baseMsg.payload[3] & 0xff) << 24
                                    | (baseMsg.payload[2] & 0xff) << 16
                                    | (baseMsg.payload[1] & 0xff) << 8
                                    | (baseMsg.payload[0] & 0xff);
                            // Number of bitmap bytes that follow the 8-byte reply header.
                            int len = (baseMsg.payload[5] & 0xff) << 8
                                    | baseMsg.payload[4] & 0xff;
                            ELogUtils.e("jyq_udp", String.format(Locale.ENGLISH, "dataBlock -> msgId[%d], MSG_ID[%d], len[%d]", msdId, mMsgId, len));
                            if (msdId == mMsgId) {
                                // 每一位表示一个已收到的分帧
                                List<Integer> indexList = new ArrayList<>();
                                int index = 0;
                                // Bit b of bitmap byte j marks frame j*8+b as received; for
                                // example a first byte of 0x05 confirms frames 0 and 2.
                                for (int j = 0; j < len; j++) {
                                    byte temp = baseMsg.payload[j + PAYLOAD_HEADER_LEN];
                                    for (byte b = 0; b < 8; b++) {
                                        if (((temp >> b) & 1) == 1) {
                                            indexList.add(index);
                                        }
                                        index++;
                                    }
                                }
                                //还要发送的分帧
                                mSendIndexList.removeAll(indexList);
                                ELogUtils.e("jyq_udp", String.format(Locale.ENGLISH, "receive-mSendIndex -> %s", JSON.toJSONString(mSendIndexList)));
                                // With every frame confirmed, the result is reported, the deadline
                                // is cancelled, the socket is closed and the resend timer is
                                // stopped, in that order.
                                if (mSendIndexList.isEmpty()) {
                                    mShareDataCallback.onShareDataRes(new BeanShareDataRes());
                                    stopTimeoutCounter();
                                    stopSend("333");
                                    stopSendTimer();
                                }
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier deadline with a new one-shot task that stops all sending and then calls
     * onTimeout if a fail callback is set.
     */
    private void startTimeoutCounter(int time) {
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
        }
        mTimeoutTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                stopSend("444");
                stopSendTimer();
                if (mShareFailCallback != null) {
                    mShareFailCallback.onTimeout();
                }
            }
        };
        mTimeoutTimer.schedule(timerTask, time);
    }

    /**
     * The timer is cancelled but kept; startTimeoutCounter always builds a new one anyway.
     */
    public void stopTimeoutCounter() {
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
        }
    }

    public interface ShareDataCallback {
        void onShareDataRes(BeanShareDataRes shareDataRes);
    }

    public interface DevFoundCallback {
        void onDevFound(BeanFoundRes devFoundRes);
    }

    /**
     * Has to be set before a search or share starts if the caller wants onTimeout when the
     * deadline passes.
     */
    public void setShareFailCallback(ShareFailCallback shareFailCallback) {
        mShareFailCallback = shareFailCallback;
    }

    public interface ShareFailCallback {
        void onTimeout();

        void onFail();
    }
}
