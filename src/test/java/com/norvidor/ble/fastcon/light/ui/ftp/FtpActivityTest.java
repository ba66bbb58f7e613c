package com.norvidor.ble.fastcon.light.ui.ftp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.norvidor.ble.fastcon.light.AppTestSupport;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.SentFrames;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/** Log in to the gateway's FTP server (port 2121) and upload a picked MP3 into the chosen folder. */
@RunWith(RobolectricTestRunner.class)
public class FtpActivityTest {

    @Test
    public void loginThenPickedMp3IsStoredOnTheGateway() throws Exception {
        AppTestSupport.prepare();
        try (GatewayFtp gateway = new GatewayFtp("admin", "YOUR_FTP_PASSWORD")) {
            File mp3 = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "door.mp3");
            Files.write(mp3.toPath(), new byte[] {'I', 'D', '3', 4, 0, 0, 1, 2, 3});
            FtpActivity ftp = Robolectric.buildActivity(FtpActivity.class).setup().get();
            ((EditText) ftp.findViewById(R.id.et_ip)).setText("127.0.0.1");
            ftp.findViewById(R.id.bt_login).performClick();
            SentFrames.waitFor(() -> ftp.findViewById(R.id.btn_upload).getVisibility() == View.VISIBLE);

            ftp.findViewById(R.id.btn_upload).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(ftp).getNextStartedActivityForResult();
            shadowOf(ftp).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp3)));
            SentFrames.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            ListView folders = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            folders.performItemClick(folders.getAdapter().getView(0, null, folders), 0, 0); // folder "/"
            for (int i = 0; i < 300 && !gateway.files.containsKey("/door.mp3"); i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            assertArrayEquals(Files.readAllBytes(mp3.toPath()), gateway.files.get("/door.mp3"));
        }
    }

    @Test
    public void aFolderPickedAfterTheScreenTurnsGetsTheUpload() throws Exception {
        AppTestSupport.prepare();
        try (GatewayFtp gateway = new GatewayFtp("admin", "YOUR_FTP_PASSWORD")) {
            gateway.files.put("/music/", new byte[0]); // a folder
            File mp3 = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "chime.mp3");
            Files.write(mp3.toPath(), new byte[] {'I', 'D', '3', 4, 0, 0, 7});
            ActivityController<FtpActivity> screen = Robolectric.buildActivity(FtpActivity.class).setup();
            ((EditText) screen.get().findViewById(R.id.et_ip)).setText("127.0.0.1");
            screen.get().findViewById(R.id.bt_login).performClick();
            SentFrames.waitFor(() -> screen.get().findViewById(R.id.btn_upload).getVisibility() == View.VISIBLE);
            screen.get().findViewById(R.id.btn_upload).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(screen.get()).getNextStartedActivityForResult();
            shadowOf(screen.get()).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp3)));
            SentFrames.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

            screen.recreate(); // the screen turns while the folder list shows; the old screen closed its session
            FtpActivity ftp = screen.get();
            ftp.findViewById(R.id.bt_login).performClick();
            SentFrames.waitFor(() -> ftp.findViewById(R.id.btn_upload).getVisibility() == View.VISIBLE);
            ListView folders = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            folders.performItemClick(folders.getAdapter().getView(1, null, folders), 1, 1); // folder "/music/"
            for (int i = 0; i < 300 && !gateway.files.containsKey("/music/chime.mp3"); i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            }
            assertArrayEquals(Files.readAllBytes(mp3.toPath()), gateway.files.get("/music/chime.mp3"));
        }
    }

    @Test
    public void aSlowGatewayDoesNotHoldTheScreen() throws Exception {
        AppTestSupport.prepare();
        try (GatewayFtp gateway = new GatewayFtp("admin", "YOUR_FTP_PASSWORD")) {
            ActivityController<FtpActivity> screen = Robolectric.buildActivity(FtpActivity.class).setup();
            FtpActivity ftp = screen.get();
            ((EditText) ftp.findViewById(R.id.et_ip)).setText("127.0.0.1");
            gateway.hold();
            ftp.findViewById(R.id.bt_login).performClick();
            assertEquals(0, gateway.answered.get()); // the tap returned while the gateway was still to answer
            gateway.release();
            SentFrames.waitFor(() -> ftp.findViewById(R.id.btn_upload).getVisibility() == View.VISIBLE);

            ftp.findViewById(R.id.btn_upload).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(ftp).getNextStartedActivityForResult();
            File mp3 = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "bell.mp3");
            Files.write(mp3.toPath(), new byte[] {'I', 'D', '3', 4, 0, 0});
            gateway.hold();
            shadowOf(ftp).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(mp3)));
            assertEquals(0, gateway.answered.get()); // the folder list is asked for off the screen's thread
            gateway.release();
            SentFrames.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);

            gateway.hold();
            screen.pause().stop().destroy();
            assertEquals(0, gateway.answered.get()); // leaving the screen does not wait for the gateway's goodbye
            gateway.release();
        }
    }

    /** The gateway's FTP service on 127.0.0.1:2121 for one user: USER/PASS, SYST, TYPE, PASV, LIST, STOR, QUIT; files in memory (a name ending in "/" is a folder). */
    static final class GatewayFtp implements AutoCloseable {
        final Map<String, byte[]> files = new ConcurrentHashMap<>();
        /** Replies sent since the last hold(); while held the gateway answers nothing (for up to 5 s). */
        final AtomicInteger answered = new AtomicInteger();
        private volatile CountDownLatch gate = new CountDownLatch(0);
        private final ServerSocket server = new ServerSocket(2121, 5, InetAddress.getLoopbackAddress());

        GatewayFtp(String user, String pass) throws Exception {
            Thread t = new Thread(() -> {
                while (!server.isClosed()) {
                    try (Socket s = server.accept()) {
                        session(s, user, pass);
                    } catch (Exception ignored) {
                    }
                }
            });
            t.setDaemon(true);
            t.start();
        }

        private void session(Socket s, String user, String pass) throws Exception {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            reply(out, "220 gateway ftp");
            String who = null;
            boolean loggedIn = false;
            ServerSocket data = null;
            for (String line; (line = in.readLine()) != null; ) {
                String cmd = line.split(" ")[0].toUpperCase();
                String arg = line.length() > cmd.length() ? line.substring(cmd.length() + 1) : "";
                if (!loggedIn && !cmd.equals("USER") && !cmd.equals("PASS") && !cmd.equals("QUIT")) {
                    reply(out, "530 not logged in");
                } else if (cmd.equals("USER")) {
                    who = arg;
                    reply(out, "331 password please");
                } else if (cmd.equals("PASS")) {
                    loggedIn = user.equals(who) && pass.equals(arg);
                    reply(out, loggedIn ? "230 logged in" : "530 login incorrect");
                } else if (cmd.equals("SYST")) {
                    reply(out, "215 UNIX Type: L8");
                } else if (cmd.equals("TYPE")) {
                    reply(out, "200 type set");
                } else if (cmd.equals("PASV")) {
                    data = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
                    int p = data.getLocalPort();
                    reply(out, "227 Entering Passive Mode (127,0,0,1," + (p >> 8) + "," + (p & 255) + ")");
                } else if (cmd.equals("LIST") || cmd.equals("STOR")) {
                    try (ServerSocket d = data; Socket conn = d.accept()) {
                        reply(out, "150 data connection open");
                        if (cmd.equals("STOR")) {
                            files.put(arg, conn.getInputStream().readAllBytes());
                        } else {
                            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                                if (arg.isEmpty() || arg.equals("/") || arg.equals(f.getKey())) {
                                    conn.getOutputStream().write(((f.getKey().endsWith("/") ? "d" : "-") + "rw-r--r-- 1 ftp ftp " + f.getValue().length + " Jan 01 00:00 "
                                            + f.getKey().substring(1) + "\r\n").getBytes(StandardCharsets.UTF_8));
                                }
                            }
                        }
                    }
                    reply(out, "226 transfer complete");
                } else if (cmd.equals("QUIT")) {
                    reply(out, "221 bye");
                    return;
                } else {
                    reply(out, "502 not implemented");
                }
            }
        }

        void hold() {
            gate = new CountDownLatch(1);
            answered.set(0);
        }

        void release() {
            gate.countDown();
        }

        private void reply(OutputStream out, String line) throws Exception {
            gate.await(5, TimeUnit.SECONDS);
            answered.incrementAndGet();
            out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
        }

        @Override
        public void close() throws Exception {
            server.close();
        }
    }
}
