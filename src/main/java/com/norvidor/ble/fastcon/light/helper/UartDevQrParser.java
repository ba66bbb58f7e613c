/*
 * Turns scanned QR text into a Result. extractDeviceStr takes the D or data query parameter from
 * URL-like content, parse rejects text without "-PID", and parseDeviceStr splits on "-". It then
 * locates the MAC, an optional BLE MAC and the PID segment, and reads the auth and ability codes
 * from the next two segments. The PID hex is byte-reversed before decoding, and the ability code
 * is turned into a version string. Any mismatch or exception yields null.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 串口模组设备码解析器
 * <p>
 * 设备码格式为 `<BATCH_NO>-<MAC>[-BLE<BLE_MAC>]-PID<PID_HEX>-<AUTH_CODE>-<ABILITY_CODE>`;也兼容只有 `<MAC>-PID...` 的格式。
 * 各段均用「-」分隔,PID 段以 `PID` 前缀接小端 16 进制数。
 * 同时兼容二维码 URL 中 `D=` 或 `data=` payload。
 * <p>
 * {@link Result#d} 在设备码含 `BLE` 字段时来自 BLE_MAC,无 BLE 字段时回退到 MAC。
 * 返回 null 表示无法解析(不是设备码 / 格式不匹配)。
 */
public final class UartDevQrParser {

    private UartDevQrParser() {
    }

    /**
     * parseDeviceStr fills these fields; d starts as wd and is replaced only when a BLE segment
     * precedes the PID.
     */
    public static final class Result {
        public String batchNo;        // 可能为空
        public String wd;             // 12 位小写 MAC
        public String d;              // 12 位小写 BLE MAC
        public int    t;              // PID
        public String authCode;
        public String abilityCode;
        public String v;              // 0.0.{bin_version}.{std_total_version}.0
        public String rawDeviceStr;   // 原始 deviceStr
    }

    /**
     * @param qrCodeContent 二维码原始内容:可能是 URL,也可能是 deviceStr
     * @return 解析后的信息,不匹配返回 null
     */
    public static Result parse(String qrCodeContent) {
        if (TextUtils.isEmpty(qrCodeContent)) {
            return null;
        }
        String deviceStr = extractDeviceStr(qrCodeContent.trim());
        if (!deviceStr.contains("-PID")) {
            return null;
        }
        return parseDeviceStr(deviceStr);
    }

    /** 从二维码内容中提取设备码串:URL 优先取 `D=`,其次 `data=`,都没有时原样返回 */
    static String extractDeviceStr(String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        String trimmed = content.trim();
        if (trimmed.contains("://") || trimmed.contains("D=") || trimmed.contains("data=")) {
            try {
                Uri uri = Uri.parse(trimmed);
                // D takes priority over data; if Uri parsing throws or neither parameter is
                // present, the whole trimmed text is used.
                String d = firstNonEmpty(uri.getQueryParameter("D"), uri.getQueryParameter("data"));
                if (!TextUtils.isEmpty(d)) {
                    return d;
                }
            } catch (Exception ignored) {
            }
        }
        return trimmed;
    }

    /** 解析已经提取好的 deviceStr:`<BatchNo>-<MAC>[-BLE<BLE_MAC>]-PID<PID>-<AuthCode>-<AbilityCode>` */
    public static Result parseDeviceStr(String rawDeviceStr) {
        if (TextUtils.isEmpty(rawDeviceStr) || !rawDeviceStr.contains("-PID")) {
            return null;
        }
        try {
            // Because of this split, a MAC written with dashes is broken across segments; only
            // colon or space separators survive to normalizeMac.
            String[] parts = rawDeviceStr.split("-");
            if (parts.length < 4) {
                return null;
            }

            Result r = new Result();
            r.rawDeviceStr = rawDeviceStr;

            int idx = 0;
            // Short form: the second segment is the PID and the first is a 12-hex MAC, so there is
            // no batch number and idx points at the PID.
            if (parts[1] != null && parts[1].startsWith("PID") && looksLikeBleMac(parts[0])) {
                r.batchNo = "";
                r.wd = normalizeMac(parts[0]);
                r.d = r.wd;
                idx = 1;
            } else {
                // The long form needs at least batch, MAC, PID, auth and ability segments.
                if (parts.length < 5) {
                    return null;
                }
                r.batchNo = parts[0];
                r.wd = normalizeMac(parts[1]);
                r.d = r.wd;
                // 从头查找 PID 段,途中遇到 BLE 段则取其 BLE MAC
                while (idx < parts.length && !(parts[idx] != null && parts[idx].startsWith("PID"))) {
                    if (parts[idx] != null && parts[idx].startsWith("BLE") && parts[idx].length() > 3) {
                        r.d = normalizeMac(parts[idx].substring(3));
                    }
                    idx++;
                }
            }

            // Two segments must follow the PID, for the auth and ability codes.
            if (idx + 2 >= parts.length) {
                return null;
            }

            // PID
            r.t = hexPidToLittleEndianDecimal(parts[idx].substring("PID".length()));
            // AuthCode
            r.authCode = parts[idx + 1];
            // AbilityCode
            r.abilityCode = parts[idx + 2];
            r.v = abilityCodeToVersion(r.abilityCode);

            // A zero or negative PID (including the 0 returned on decode failure) rejects the
            // whole code.
            if (TextUtils.isEmpty(r.d) || r.t <= 0) {
                return null;
            }
            return r;
        } catch (Exception ignored) {
            return null;
        }
    }

    private static boolean looksLikeBleMac(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        String normalized = normalizeMac(value);
        // A value counts as a MAC only if it is exactly 12 lowercase hex characters after
        // separators are removed.
        return normalized.length() == 12 && normalized.matches("[0-9a-f]{12}");
    }

    private static String firstNonEmpty(String... values) {
        if (values == null) {
            return null;
        }
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return null;
    }

    /** PID 16 进制串按小端字节序 → 十进制 */
    public static int hexPidToLittleEndianDecimal(String hexPid) {
        // Non-hex characters are dropped, and odd lengths get a leading zero: "123" becomes
        // "0123", then "2301", which is 8961. More than 8 hex digits keep only the low 32 bits
        // after the cast, and more than 16 overflow parseLong and return 0.
        String clean = hexPid == null ? "" : hexPid.replaceAll("[^0-9a-fA-F]", "");
        if (clean.length() % 2 == 1) {
            clean = "0" + clean;
        }
        if (clean.isEmpty()) {
            return 0;
        }
        StringBuilder little = new StringBuilder();
        for (int i = clean.length() - 2; i >= 0; i -= 2) {
            little.append(clean, i, i + 2);
        }
        try {
            return (int) Long.parseLong(little.toString(), 16);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * AbilityCode → 版本串 `0.0.{bin_version}.{std_total_version}.0`
     * <p>
     * 前 8 位 16 进制为 std_total_version,接下来 4 位 16 进制为 bin_version;
     * 不足 12 位时按全 0 处理。
     */
    public static String abilityCodeToVersion(String abilityCode) {
        String code = abilityCode == null ? "" : abilityCode.trim();
        if (code.length() < 12) {
            // Codes shorter than 12 characters become twelve zeros and yield "0.0.0.0.0".
            code = String.format(java.util.Locale.US, "%012x", 0L);
        }
        int binVersion = 0;
        int stdTotalVersion = 0;
        try {
            // 第 9~12 位 16 进制: bin_version
            String bin4 = code.substring(8, 12);
            // Example: "0000000A0003" gives bin 3 and std 10, so "0.0.3.10.0". bin is parsed
            // first, so a bad std part still keeps bin, and std values above 7FFFFFFF turn
            // negative after the cast.
            binVersion = Integer.parseInt(bin4, 16);
            // 前 8 位 16 进制: std_total_version
            String std8 = code.substring(0, 8);
            stdTotalVersion = (int) Long.parseLong(std8, 16);
        } catch (Exception ignored) {
        }
        return "0.0." + binVersion + "." + stdTotalVersion + ".0";
    }

    public static String normalizeMac(String mac) {
        if (mac == null) {
            return "";
        }
        // Removes colons, dashes and spaces, then lowercases with a fixed locale so results don't
        // depend on the device language.
        return mac.replace(":", "").replace("-", "").replace(" ", "").toLowerCase(java.util.Locale.US);
    }

}
