/*
 * Gets process facts by running shell commands through sh and parsing their text output.
 * currentUid parses the uid from /proc/self/cgroup and caches it after the first successful parse.
 * listAppProcesses builds a u0_aN user name from that uid and keeps matching lines from ps.
 */
package com.amap.location.sdk.detect.util;

import android.text.TextUtils;

import com.amap.location.support.log.ALLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ProcessInfo {
    /**
     * This is set only after a numeric uid has been parsed. Failures leave it null, so the next
     * call runs the shell command again.
     */
    private static Integer sCachedUid;

    public static int currentUid() {
        if (sCachedUid != null) {
            return sCachedUid.intValue();
        }

        int uid = 0;
        String ret = runShell("cat /proc/self/cgroup");
        // Null or empty output, or output with no "uid" in it, returns 0 without caching.
        if (TextUtils.isEmpty(ret)) {
            return 0;
        }
        // "uid:10075";
        int start = ret.lastIndexOf("uid");
        int end = ret.lastIndexOf("/pid");

        if (start < 0) {
            return 0;
        }
        if (end <= 0) {
            end = ret.length();
        }

        // start + 4 skips "uid" and the one separator after it, and the slice ends before the last
        // "/pid" or at the end of the output. For example, "uid_10075/pid_812" yields "10075".
        // Newlines are stripped because, without "/pid", the trailing newline stays in the slice.
        String str = ret.substring(start + 4, end);
        try {
            str = str.replaceAll("\n", "");
            if (isNumeric(str)) {
                sCachedUid = Integer.valueOf(str);
                uid = sCachedUid.intValue();
            }
        } catch (Exception e) {
            ALLog.d(e);
        }

        return uid;
    }

    /**
     * Reads in 512-byte chunks until the end of the stream.
     */
    private static String readStream(BufferedInputStream bufferedInputStream) {
        if (bufferedInputStream == null) {
            return "";
        }
        byte[] buffer = new byte[512];
        StringBuilder res = new StringBuilder();

        try {
            int byteWord = 0;
            do {
                // read returns -1 at end of stream, which ends the loop, while a 0 return just
                // reads again. Each chunk is decoded with the platform default charset.
                byteWord = bufferedInputStream.read(buffer);
                if (byteWord > 0) {
                    res.append(new String(buffer, 0, byteWord));
                }
                if (byteWord < 0) {
                    break;
                }
            } while (true);
        } catch (Exception e) {
            ALLog.d(e);
        }

        return res.toString();
    }

    private static String runShell(String command) {
        Process p = null;
        String ret = null;
        BufferedOutputStream out = null;
        BufferedInputStream input = null;
        try {
            // The command is fed to sh on its stdin instead of being passed as exec arguments.
            // Closing stdin after the newline lets sh reach end of input and exit.
            p = Runtime.getRuntime().exec("sh");
            out = new BufferedOutputStream(p.getOutputStream());
            input = new BufferedInputStream(p.getInputStream());

            out.write(command.getBytes());
            out.write('\n');
            out.flush();
            out.close();
            // Output is read to the end before waiting for the shell to exit.
            ret = readStream(input);
            p.waitFor();
        } catch (Exception e) {
            // 执行失败时返回 null
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    ALLog.d(e);
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    ALLog.d(e);
                }
            }
            if (p != null) {
                p.destroy();
                p = null;
            }
        }
        // ret stays null when starting or talking to the shell fails; stderr is never read.
        return ret;
    }

    public static List<String> listAppProcesses() {
        int uid = currentUid();
        // Android app uids for user 0 start at 10000, so uid 10075 becomes 75 and the key becomes
        // "u0_a75", the user name ps prints for that app.
        uid -= 10000;
        List<String> packages = null;

        String key = String.format("u0_a%d", uid);
        // Whitespace or a line edge must surround the key, so "u0_a75" does not match "u0_a750".
        Pattern keyPattern = Pattern.compile("(^|\\s)" + Pattern.quote(key) + "(\\s|$)");
        String ret = runShell("ps");
        if (ret == null || ret.isEmpty()) {
            return packages;
        }

        String[] cols = ret.split("\n");
        if (cols == null || cols.length <= 0) {
            return packages;
        }

        packages = new ArrayList<String>();
        for (int i = 0;i < cols.length;i++) {
            int index = 0;
            if (keyPattern.matcher(cols[i]).find()) {
                // The last space-separated column is taken as the process name, and only names
                // containing "com." are kept.
                index = cols[i].lastIndexOf(" ");
                index = index > 0 ? index + 1 : 0;

                String pack = cols[i].substring(index, cols[i].length());
                if (pack.contains("com.")) {
                    packages.add(pack);
                }
            }
        }

        // The result is null when ps produced no output; otherwise it is a list that may be empty.
        return packages;
    }

    private static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
