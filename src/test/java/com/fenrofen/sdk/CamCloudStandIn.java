// Test stand-in for the camera cloud (app control endpoint, camera API server) on 127.0.0.1: records every
// request and answers from the handlers the test sets; HTTPS with a certificate for IP 127.0.0.1 made at test time.
package com.fenrofen.sdk;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public final class CamCloudStandIn implements AutoCloseable {

    public static final class Req {
        public final String method, path, query, body;
        private final Map<String, List<String>> headers;

        Req(HttpExchange ex, String body) {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            query = ex.getRequestURI().getRawQuery();
            headers = new HashMap<>(ex.getRequestHeaders());
            this.body = body;
        }

        public String header(String name) {
            for (Map.Entry<String, List<String>> e : headers.entrySet()) {
                if (e.getKey().equalsIgnoreCase(name)) return e.getValue().get(0);
            }
            return null;
        }

        /** Query parameters, then form fields of the body. */
        public Map<String, String> params() {
            Map<String, String> out = new HashMap<>();
            for (String part : ((query == null ? "" : query) + "&" + (method.equals("GET") ? "" : body)).split("&")) {
                int eq = part.indexOf('=');
                if (eq > 0) out.put(dec(part.substring(0, eq)), dec(part.substring(eq + 1)));
            }
            return out;
        }

        private static String dec(String s) {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        }
    }

    public final List<Req> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Function<Req, String>> answers = new ConcurrentHashMap<>();
    private final HttpServer server;

    public CamCloudStandIn(boolean https) throws Exception {
        InetSocketAddress at = new InetSocketAddress("127.0.0.1", 0);
        if (https) {
            HttpsServer s = HttpsServer.create(at, 0);
            s.setHttpsConfigurator(new HttpsConfigurator(Tls.get().server));
            server = s;
        } else {
            server = HttpServer.create(at, 0);
        }
        server.createContext("/", this::handle);
        server.start();
    }

    /** The answer (JSON) for a path; a handler returning null makes an HTTP 500. */
    public void answer(String path, Function<Req, String> handler) {
        answers.put(path, handler);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return (server instanceof HttpsServer ? "https" : "http") + "://127.0.0.1:" + port();
    }

    public Req last(String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).path.equals(path)) return requests.get(i);
        }
        return null;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) {
        try {
            Req req = new Req(ex, new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            requests.add(req);
            Function<Req, String> handler = answers.get(req.path);
            String answer = handler == null ? null : handler.apply(req);
            if (answer == null) {
                ex.sendResponseHeaders(handler == null ? 404 : 500, -1);
                return;
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ex.close();
        }
    }

    /** One key and certificate (CN and SAN IP 127.0.0.1) per test JVM, made by the JDK's keytool; PEM copies for mosquitto. */
    public static final class Tls {
        public final File dir, certPem, keyPem, trustStore;
        public final SSLContext server, client;
        private static Tls instance;

        public static synchronized Tls get() throws Exception {
            if (instance == null) instance = new Tls();
            return instance;
        }

        private Tls() throws Exception {
            String kept = System.getProperty("tcam.tls.dir");
            dir = kept != null ? new File(kept) : Files.createTempDirectory("tcam-tls").toFile();
            certPem = new File(dir, "cert.pem");
            keyPem = new File(dir, "key.pem");
            trustStore = new File(dir, "trust.p12");
            char[] pass = "tcam-pass".toCharArray();
            File p12 = new File(dir, "server.p12");
            if (kept == null) {
                run(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "k", "-keyalg", "RSA", "-keysize", "2048",
                        "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2", "-storetype", "PKCS12",
                        "-keystore", p12.getPath(), "-storepass", "tcam-pass", "-keypass", "tcam-pass");
            }
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream in = new FileInputStream(p12)) {
                ks.load(in, pass);
            }
            Certificate cert = ks.getCertificate("k");
            Base64.Encoder mime = Base64.getMimeEncoder(64, "\n".getBytes(StandardCharsets.US_ASCII));
            Files.writeString(certPem.toPath(), "-----BEGIN CERTIFICATE-----\n" + mime.encodeToString(cert.getEncoded()) + "\n-----END CERTIFICATE-----\n");
            Files.writeString(keyPem.toPath(), "-----BEGIN PRIVATE KEY-----\n" + mime.encodeToString(ks.getKey("k", pass).getEncoded())
                    + "\n-----END PRIVATE KEY-----\n");
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            server = SSLContext.getInstance("TLS");
            server.init(kmf.getKeyManagers(), null, null);
            KeyStore ts = KeyStore.getInstance("PKCS12");
            ts.load(null, null);
            ts.setCertificateEntry("c", cert);
            try (FileOutputStream out = new FileOutputStream(trustStore)) {
                ts.store(out, pass);
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ts);
            client = SSLContext.getInstance("TLS");
            client.init(null, tmf.getTrustManagers(), null);
            System.setProperty("tcam.tls.dir", dir.getPath());
        }

        /** Makes this certificate the JVM's default trust (trust store property and default SSLContext). */
        public void trustInThisJvm() {
            System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", "tcam-pass");
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            SSLContext.setDefault(client);
        }
    }

    /** Logs the camera account (user 20261213, account gw-did-1) in as MrLoginHelper does, with this server as API server. */
    public void logInCamera(String userToken) throws Exception {
        answers.putIfAbsent("/v2/app/config/pf/init", r -> "{\"resultCode\":\"1002\"}");
        List<String> got = new CopyOnWriteArrayList<>();
        FenrofenUser.getInstance().loginWithExternalData("{\"result\":{\"apiServer\":\"" + url() + "\",\"partnerId\":\"7\"}}",
                "{\"result\":{\"userID\":20261213,\"userAccount\":\"gw-did-1\",\"userToken\":\"" + userToken
                        + "\",\"countryCode\":\"us\",\"phoneCode\":\"1\"}}", new com.fenrofen.sdk.callback.ILoginCallback() {
                    @Override
                    public void onSuccess(com.fenrofen.sdk.bean.UserInfo userInfo) {
                        got.add("ok");
                    }

                    @Override
                    public void onError(int code, String message) {
                        got.add(code + " " + message);
                    }
                });
        idleUntil(() -> last("/v2/app/config/pf/init") != null, 10000);
        if (!got.equals(List.of("ok"))) throw new AssertionError("camera login: " + got);
    }

    /** Runs the main looper's tasks until the condition holds (callbacks of the SDK come through it). */
    public static void idleUntil(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + ": " + out);
    }
}
