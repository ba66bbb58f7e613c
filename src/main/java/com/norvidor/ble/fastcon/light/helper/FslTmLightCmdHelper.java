/*
 * Builds byte commands for a smart light panel over BLE: Wi-Fi and server strings, LED and matrix
 * layout, panel lists, OTA, scene and BGM controls. Each public builder packs its arguments into a
 * small payload and passes it to buildCmd. buildCmd wraps the payload in a frame (header, function
 * code, length, data, CRC8) with buildDataFrame. It then cuts that frame into numbered packets of
 * at most 11 data bytes with wrapBypassPackets. splitPackets reverses only the packet step,
 * returning each packet with its 3-byte header intact. The class holds no state, so any builder
 * can be called in any order.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.util.Log;

import cn.com.broadlink.blelight.util.EConvertUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 智能光板 BLE 命令构造器（Android Java 版）
 * <p>
 * 1. 提供各类设置 / 查询指令的字节数组生成。
 * 2. 内部自动完成 CRC8 校验计算与分包处理。
 */
public final class FslTmLightCmdHelper {

    // ----------------------------- 常量定义 -----------------------------
    private static final String TAG = "FslTmLightCmdHelper";
    /**
     * These two header bytes open every frame and are included in the CRC8, so changing them
     * changes every checksum.
     */
    private static final byte FRAME_HEAD_0 = (byte) 0x55;
    private static final byte FRAME_HEAD_1 = (byte) 0xAA;

    /**
     * 每个分包的最大数据长度，另预留 3 字节给分包头
     */
    private static final int MAX_DATA_PER_PACKET = 11;

    /**
     * 字符串使用 UTF-8 编码
     */
    private static final Charset PAYLOAD_CHARSET = StandardCharsets.UTF_8;

    // ----------------------------- Func ID 常量 -----------------------------
    // 服务器配置
    public static final byte FUNC_WIFI_SSID = (byte) 0x3A;
    /**
     * Frames with this code or FUNC_SERVER_PASSWORD are the only ones whose contents
     * wrapBypassPackets keeps out of the log.
     */
    public static final byte FUNC_WIFI_PASSWORD = (byte) 0x3B;
    public static final byte FUNC_SERVER_HOST = (byte) 0x3C;
    public static final byte FUNC_SERVER_USERNAME = (byte) 0x3D;
    public static final byte FUNC_SERVER_PASSWORD = (byte) 0x3E;
    // LED 配置
    public static final byte FUNC_LED_BASIC = (byte) 0x3F;
    public static final byte FUNC_MATRIX_LAYOUT = (byte) 0x40;
    public static final byte FUNC_PANEL_CONFIG = (byte) 0x41;
    // OTA
    public static final byte FUNC_OTA_AUTO_UPDATE = (byte) 0x42;
    public static final byte FUNC_OTA_CHECK_UPDATE = (byte) 0x43;
    // 场景 / BGM
    public static final byte FUNC_SCENE_CONTROL = (byte) 0x44;
    public static final byte FUNC_BGM_CONTROL = (byte) 0x45;

    // ----------------------------- 值常量定义 -----------------------------
    // LED 型号
    public static final int LED_MODEL_WS2812 = 1;
    /**
     * These LED model codes are plain ints for callers; no builder here checks a value against
     * this list.
     */
    public static final int LED_MODEL_SK6812 = 2;
    public static final int LED_MODEL_WS2811 = 3;
    public static final int LED_MODEL_SM16824 = 4;
    public static final int LED_MODEL_SM8606SC = 5;

    // 颜色类型
    public static final int COLOR_GRB = 1;
    public static final int COLOR_RGB = 2;
    public static final int COLOR_GRBW = 3;
    public static final int COLOR_RGBW = 4;
    public static final int COLOR_RGB6CH = 5; // 6 通道 RGB

    // 灯阵模式
    public static final int MODE_MATRIX = 1;
    public static final int MODE_IRREGULAR = 2;

    // 灯板方向
    // 灯板方向 定义 8 个方向
    public enum PanelDir {
        DIR_LR_TB(0), // 左右 上下
        DIR_RL_TB(1), // 右左 上下
        DIR_LR_BT(2), // 左右 下上
        DIR_RL_BT(3), // 右左 下上
        DIR_TB_LR(4), // 上下 左右
        DIR_TB_RL(5), // 上下 右左
        DIR_BT_LR(6), // 下上 左右
        DIR_BT_RL(7); // 下上 右左

        public final int value;

        PanelDir(int v) {
            this.value = v;
        }
    }

    // 场景类型
    public static final int SCENE_TYPE_NATURE = 3;
    public static final int SCENE_TYPE_AI = 4;

    // BGM 控制类型
    public static final int BGM_TYPE_VOLUME = 1;
    public static final int BGM_TYPE_MUTE = 2;

    /**
     * The private constructor keeps this a static-only utility.
     */
    private FslTmLightCmdHelper() {
    }

    // ---------------------------------------------------------------------
    //  公共静态工厂方法
    // ---------------------------------------------------------------------

    public static byte[] buildWifiSsid(String ssid) {
        // String builders share buildStringCmd, so a null string is sent as an empty payload.
        return buildStringCmd(FUNC_WIFI_SSID, ssid);
    }

    public static byte[] buildWifiPassword(String password) {
        return buildStringCmd(FUNC_WIFI_PASSWORD, password);
    }

    public static byte[] buildServerHost(String host) {
        return buildStringCmd(FUNC_SERVER_HOST, host);
    }

    public static byte[] buildServerUsername(String username) {
        return buildStringCmd(FUNC_SERVER_USERNAME, username);
    }

    public static byte[] buildServerPassword(String password) {
        return buildStringCmd(FUNC_SERVER_PASSWORD, password);
    }

    /**
     * LED 基本配置（Func: 0x3F）
     * ledModel: LED 型号
     * colorType: 颜色类型
     * channels: 通道数
     * ledNumber: LED 的总数量 0~65535
     */
    public static byte[] buildLedBasic(int ledModel, int colorType, int channels, int ledNumber) {
        // ledNumber must fit in 16 bits; anything outside 0..65535 throws before a frame is built.
        if (ledNumber < 0 || ledNumber > 0xFFFF) {
            throw new IllegalArgumentException("ledNumber out of range: " + ledNumber);
        }
        byte[] payload = new byte[]{};
        return buildCmd(FUNC_LED_BASIC, payload);
    }

    /**
     * 灯阵配置（Func: 0x40）
     */
    public static byte[] buildMatrixLayout(int dirXy, int dirYx, int cols, int rows, int count, int icCount) {
        // Each argument keeps only its low 8 bits, so cols = 300 is sent as 0x2C (44); callers
        // must keep values in 0..255.
        byte[] payload = new byte[]{
                (byte) (dirXy & 0xFF),
                (byte) (dirYx & 0xFF),
                (byte) (cols & 0xFF),
                (byte) (rows & 0xFF),
                (byte) (count & 0xFF),
                (byte) (icCount & 0xFF)
        };
        return buildCmd(FUNC_MATRIX_LAYOUT, payload);
    }

    public static byte[] buildMatrixLayout(PanelDir dirXy, PanelDir dirYx, int cols, int rows, int count, int icCount) {
        // The enum overload just passes each direction's value to the int version.
        return buildMatrixLayout(dirXy.value, dirYx.value, cols, rows, count, icCount);
    }

    /**
     * 异形灯板配置（Func: 0x41）
     */
    public static byte[] buildPanelConfig(List<PanelItem> panels) {
        // A null or empty list throws rather than sending a count of zero.
        if (panels == null || panels.isEmpty()) {
            throw new IllegalArgumentException("panels is empty");
        }
        int total = panels.size();
        // The payload is one count byte plus an (id, dir) pair per panel; two panels give 5 bytes:
        // [2, id0, dir0, id1, dir1]. Since buildDataFrame allows at most 255 data bytes, at most
        // 127 panels fit; 128 panels give 257 bytes and throw.
        byte[] payload = new byte[1 + 2 * total];
        payload[0] = (byte) (total & 0xFF);
        for (int i = 0; i < total; i++) {
            PanelItem p = panels.get(i);
            int idx = 1 + i * 2;
            payload[idx] = (byte) (p.panelId & 0xFF);
            payload[idx + 1] = (byte) (p.ledDir & 0xFF);
        }
        return buildCmd(FUNC_PANEL_CONFIG, payload);
    }

    /**
     * 设置 OTA 自动更新（Func: 0x42）
     */
    public static byte[] buildOtaAutoUpdate(boolean enable) {
        // The flag is sent as a single byte, 1 to enable and 0 to disable.
        byte[] payload = new byte[]{(byte) (enable ? 1 : 0)};
        return buildCmd(FUNC_OTA_AUTO_UPDATE, payload);
    }

    /**
     * 主动查询 OTA 版本（Func: 0x43）
     */
    public static byte[] buildOtaCheckUpdate() {
        // The frame still carries a length byte of 0 and a CRC over the 4 header bytes.
        return buildCmd(FUNC_OTA_CHECK_UPDATE, new byte[0]); // 空 data
    }

    /**
     * 通用场景控制命令（Func: 0x44）
     */
    public static byte[] buildSceneControl(int sceneType, int sceneId) {
        // Both fields are cut to one byte, so scene ids above 255 wrap.
        byte[] payload = new byte[]{(byte) (sceneType & 0xFF), (byte) (sceneId & 0xFF)};
        return buildCmd(FUNC_SCENE_CONTROL, payload);
    }

    /**
     * 自然场景快捷命令
     */
    public static byte[] buildNatureScene(int sceneId) {
        // The shortcut fixes the type byte to SCENE_TYPE_NATURE (3).
        return buildSceneControl(SCENE_TYPE_NATURE, sceneId);
    }

    /**
     * AI 场景快捷命令
     */
    public static byte[] buildAiScene(int sceneId) {
        return buildSceneControl(SCENE_TYPE_AI, sceneId);
    }

    /**
     * BGM 控制（Func: 0x45）
     */
    public static byte[] buildBgmControl(int bgmType, int value) {
        // As with scenes, the type and value each go out as one byte; a volume of 256 is sent as
        // 0.
        byte[] payload = new byte[]{(byte) (bgmType & 0xFF), (byte) (value & 0xFF)};
        return buildCmd(FUNC_BGM_CONTROL, payload);
    }

    /**
     * 调节音量
     */
    public static byte[] buildBgmVolume(int volume) {
        return buildBgmControl(BGM_TYPE_VOLUME, volume);
    }

    /**
     * 静音控制：true=静音；false=解除静音
     */
    public static byte[] buildBgmMute(boolean mute) {
        // Mute maps to the value byte 1 and unmute to 0 under BGM_TYPE_MUTE.
        return buildBgmControl(BGM_TYPE_MUTE, mute ? 1 : 0);
    }

    // ---------------------------------------------------------------------
    //  Helper: 构建层（协议封包）
    // ---------------------------------------------------------------------

    /**
     * 通用命令构建：返回已经做过分包处理的完整指令字节数组。
     *
     * @param funcId   功能码
     * @param dataBody 数据域（不含 Len）
     */
    public static byte[] buildCmd(byte funcId, byte[] dataBody) {
        // A null body is treated as empty so a frame is still produced.
        if (dataBody == null) {
            dataBody = new byte[0];
        }
        byte[] frame = buildDataFrame(funcId, dataBody);
        // The result is a flat array of every packet laid end to end, ready to be sent or split
        // with splitPackets.
        return wrapBypassPackets(frame);
    }

    /**
     * 将 byte[] 转成 HEX 字符串
     *
     * @param bytes 数组
     * @return hex 字符串，例如 5501020304…
     */
    public static String toHex(byte[] bytes) {
        // Hex conversion is delegated to EConvertUtils; it is used here only for logging.
        return EConvertUtils.bytes2HexStr(bytes);
    }

    /**
     * 将连续排列的多个分包拆分为单个分包的列表。
     * <p>
     * 遇到不完整的分包时停止解析。
     */
    public static List<byte[]> splitPackets(byte[] packet) {
        // Each packet's third byte gives its data length, and the header plus that many bytes are
        // copied out. For an 18-byte wrapped SSID command, the first header says 11, giving a
        // 14-byte packet, then 1, giving a 4-byte packet.
        List<byte[]> list = new ArrayList<>();
        if (packet == null || packet.length == 0) return list;
        int offset = 0;
        // A tail shorter than a 3-byte header, or a packet whose stated length runs past the end,
        // is dropped silently rather than reported.
        while (offset + 3 <= packet.length) {
            int curPktLen = packet[offset + 2] & 0xFF; // 当前包长度
            if (offset + 3 + curPktLen > packet.length) {
                break;
            }
            byte[] onePkt = new byte[3 + curPktLen];
            System.arraycopy(packet, offset, onePkt, 0, onePkt.length);
            list.add(onePkt);
            offset += onePkt.length;
        }
        return list;
    }

    // ---------------------------------------------------------------------
    //  Internal: 构建层（协议封包）
    // ---------------------------------------------------------------------
    private static byte[] buildStringCmd(byte funcId, String s) {
        // A null string is sent as zero bytes.
        if (s == null) {
            s = "";
        }
        // UTF-8 may use several bytes per character, so the byte count, not the string length,
        // must stay within 255 or buildDataFrame throws.
        byte[] body = s.getBytes(PAYLOAD_CHARSET);
        return buildCmd(funcId, body);
    }

    /**
     * 构建数据帧：帧头(2) + 功能码(1) + 长度(1) + 数据 + CRC8(1)
     *
     * @param funcId 功能码
     * @param data   数据域，最长 255 字节
     * @return 完整数据帧
     */
    public static byte[] buildDataFrame(byte funcId, byte[] data) {
        // The length field is a single byte, so the data limit is 255 and a frame is at most 260
        // bytes.
        if (data == null) data = new byte[0];
        if (data.length > 255) {
            throw new IllegalArgumentException("data length exceeds 255: " + data.length);
        }
        // The frame is 5 bytes longer than the data: 2 header bytes, function code, length and
        // CRC.
        byte[] frame = new byte[5 + data.length];
        int idx = 0;
        frame[idx++] = FRAME_HEAD_0;
        frame[idx++] = FRAME_HEAD_1;
        frame[idx++] = funcId;
        frame[idx++] = (byte) (data.length & 0xFF);
        System.arraycopy(data, 0, frame, idx, data.length);
        idx += data.length;

        // CRC 覆盖 帧头..Data
        byte crc = crc8(frame, 0, idx);
        // The CRC goes in the last slot, right after the data, and is not part of its own input.
        frame[idx] = crc;
        return frame;
    }

    /**
     * 对封包后的 DataFrame 进行拆包。
     *
     * @param dataFrame 整条命令字节流
     * @return 所有分包依次拼接后的字节数组，包号从 0 开始
     */
    public static byte[] wrapBypassPackets(byte[] dataFrame) {
        if (dataFrame == null || dataFrame.length == 0) {
            throw new IllegalArgumentException("dataFrame is empty");
        }

        // The packet count is a ceiling division by 11. A 12-byte frame, such as an SSID of 7
        // ASCII bytes, needs (12 + 10) / 11 = 2 packets. The largest frame of 260 bytes needs 24,
        // so the count always fits its one-byte header field.
        int total = (dataFrame.length + MAX_DATA_PER_PACKET - 1) / MAX_DATA_PER_PACKET;

        // 1️⃣ 计算所需总数组大小
        int totalSize = 0;
        // The first pass only sizes the result; the 12-byte frame gives (3 + 11) + (3 + 1) = 18
        // bytes.
        int leftLen = dataFrame.length;
        for (int p = 0; p < total; p++) {
            int curLen = Math.min(MAX_DATA_PER_PACKET, leftLen);
            totalSize += 3 + curLen;   // 每包：3字节头 + 数据段
            leftLen -= curLen;
        }
        byte[] result = new byte[totalSize];
        // Wi-Fi / 服务器密码帧，日志只记录长度
        boolean secret = dataFrame.length > 2 && (dataFrame[2] == FUNC_WIFI_PASSWORD || dataFrame[2] == FUNC_SERVER_PASSWORD);

        // 2️⃣ 将所有分包写入同一个数组
        int offset = 0;
        int pos = 0;
        for (int p = 0; p < total; p++) {
            // Every packet carries 11 data bytes except the last, which takes what is left; for
            // the 12-byte frame the headers are [02 00 0B] and then [02 01 01].
            int curLen = Math.min(MAX_DATA_PER_PACKET, dataFrame.length - offset);

            // === 构建该包 ===
            byte[] pkt = new byte[3 + curLen];
            int idx = 0;
            pkt[idx++] = (byte) (total & 0xFF);     // 总包数
            pkt[idx++] = (byte) (p & 0xFF);         // 包号
            pkt[idx++] = (byte) (curLen & 0xFF);    // 本包数据长度

            // 拷贝数据段
            System.arraycopy(dataFrame, offset, pkt, idx, curLen);
            idx += curLen;
            offset += curLen;

            // === 写入统一数组 ===
            System.arraycopy(pkt, 0, result, pos, pkt.length);
            pos += pkt.length;
            // Password frames log only packet lengths, so the secret bytes never reach the log.
            Log.w(TAG, String.format("cmd[%d/%d] %s", p + 1, total, secret ? "length=" + pkt.length : toHex(pkt)));

        }
        Log.w(TAG, secret ? "dataFrame.length=" + dataFrame.length : "dataFrame=" + toHex(dataFrame) + ", wrapped=" + toHex(result));

        return result;
    }

    /**
     * CRC8（poly = 0x07, init = 0x00），区间为指定偏移量
     */
    public static byte crc8(byte[] buf, int start, int len) {
        // The crc variable is an int, so the byte cast and left shifts can leave bits above bit 7.
        // Those bits never flow back into the low byte, and the final mask keeps only that byte.
        // Example: for the single byte 0x01, seven shifts move the bit to 0x80. The eighth step
        // sees bit 7 set and gives (0x100 ^ 0x07), so the CRC is 0x07.
        int crc = 0x00;
        for (int i = start; i < start + len; i++) {
            crc ^= (buf[i] & 0xFF);
            for (int b = 0; b < 8; b++) {
                if ((crc & 0x80) != 0) {
                    crc = (byte) ((crc << 1) ^ 0x07);
                } else {
                    crc <<= 1;
                }
            }
        }
        return (byte) (crc & 0xFF);
    }

    // ---------------------------------------------------------------------
    //  实体
    // ---------------------------------------------------------------------
    public static final class PanelItem {
        /**
         * panelId and ledDir are stored as full ints, but buildPanelConfig sends only their low 8
         * bits.
         */
        public final int panelId;
        public final int ledDir;    // 数值

        public PanelItem(int panelId, int ledDir) {
            this.panelId = panelId;
            this.ledDir = ledDir;
        }

        public PanelItem(int panelId, PanelDir dir) {
            this(panelId, dir.value);
        }
    }
}
