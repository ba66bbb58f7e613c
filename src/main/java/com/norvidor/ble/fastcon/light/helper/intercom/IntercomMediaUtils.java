package com.norvidor.ble.fastcon.light.helper.intercom;

import android.content.Context;

import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Locale;
import java.util.Set;

/**
 * Local media set-up of a door call: free even UDP ports (RTP convention) and the SDP file the player
 * opens to receive the door station's RTP audio (PCMA) and video (H.264) on them.
 */
public final class IntercomMediaUtils {
    private static final String TAG = "IntercomMedia";

    private IntercomMediaUtils() {
    }

    public static String getSdpFilePath(Context context) {
        return new File(context.getCacheDir(), "intercom.sdp").getAbsolutePath();
    }

    /** A free even UDP port (its odd neighbour is left for RTCP), not in exclude. */
    public static int allocateEvenPort(Set<Integer> exclude) {
        for (int i = 0; i < 50; i++) {
            try (DatagramSocket socket = new DatagramSocket(0)) {
                int port = socket.getLocalPort() & ~1;
                if (port < 1024 || (exclude != null && exclude.contains(port))) {
                    continue;
                }
                try (DatagramSocket even = new DatagramSocket(port)) {
                    return even.getLocalPort();
                } catch (SocketException ignored) {
                    // taken meanwhile: try another
                }
            } catch (SocketException e) {
                ELogUtils.e(TAG, "allocateEvenPort: " + e.getMessage());
            }
        }
        return 0;
    }

    public static boolean writeSdpFile(String path, int audioPort, int videoPort) {
        String sdp = String.format(Locale.ENGLISH,
                "v=0\r\no=- 0 0 IN IP4 127.0.0.1\r\ns=Intercom\r\nc=IN IP4 0.0.0.0\r\nt=0 0\r\n"
                        + "m=audio %d RTP/AVP 8\r\na=rtpmap:8 PCMA/8000\r\n"
                        + "m=video %d RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\n", audioPort, videoPort);
        try (Writer writer = new FileWriter(path)) {
            writer.write(sdp);
            return true;
        } catch (IOException e) {
            ELogUtils.e(TAG, "writeSdpFile: " + e.getMessage());
            return false;
        }
    }
}
