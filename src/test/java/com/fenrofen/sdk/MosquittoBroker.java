// Test helper: runs Debian's mosquitto on a free 127.0.0.1 port with a TLS listener (the stand-in's certificate)
// and a password file, in a temp folder; close() stops it.
package com.fenrofen.sdk;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import stubs.cloud.CamCloudStandIn;

public final class MosquittoBroker implements AutoCloseable {

    public final int port;
    private final File dir;
    private final Process process;

    public MosquittoBroker(Map<String, String> users) throws Exception {
        CamCloudStandIn.Tls tls = CamCloudStandIn.Tls.get();
        dir = Files.createTempDirectory("tcam-mosquitto").toFile();
        File passwords = new File(dir, "passwd");
        for (Map.Entry<String, String> u : users.entrySet()) {
            CamCloudStandIn.run(passwords.exists() ? new String[] {"mosquitto_passwd", "-b", passwords.getPath(), u.getKey(), u.getValue()}
                    : new String[] {"mosquitto_passwd", "-c", "-b", passwords.getPath(), u.getKey(), u.getValue()});
        }
        try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            port = s.getLocalPort();
        }
        File conf = new File(dir, "mosquitto.conf");
        Files.writeString(conf.toPath(), "user " + System.getProperty("user.name") + "\nlistener " + port + " 127.0.0.1\n"
                + "certfile " + tls.certPem + "\nkeyfile " + tls.keyPem + "\nallow_anonymous false\npassword_file " + passwords
                + "\nlog_dest stdout\n");
        String exe = new File("/usr/sbin/mosquitto").exists() ? "/usr/sbin/mosquitto" : "mosquitto";
        process = new ProcessBuilder(exe, "-c", conf.getPath()).redirectErrorStream(true)
                .redirectOutput(new File(dir, "log")).start();
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            try (Socket s = new Socket()) {
                s.connect(new InetSocketAddress("127.0.0.1", port), 200);
                return;
            } catch (Exception e) {
                if (!process.isAlive() || System.currentTimeMillis() > end) {
                    close();
                    throw new IllegalStateException("mosquitto did not start: " + log());
                }
                Thread.sleep(50);
            }
        }
    }

    public String log() throws Exception {
        return new String(Files.readAllBytes(new File(dir, "log").toPath()), StandardCharsets.UTF_8);
    }

    @Override
    public void close() throws Exception {
        process.destroy();
        if (!process.waitFor(5, TimeUnit.SECONDS)) process.destroyForcibly();
    }
}
