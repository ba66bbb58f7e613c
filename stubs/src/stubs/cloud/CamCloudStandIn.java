// Stand-in for the camera cloud (camera API server; with HTTPS, the app's control endpoint) on 127.0.0.1: records every
// request and answers from the handlers the test sets; HTTPS with a certificate for IP 127.0.0.1 made at test time.
// It holds the cameras bound to its account, and lists them as the SDK parses them (with each camera's
// videoCloudConfig); its IoT info names this machine, where the camera SDK stand-in (stubs/native/mrplayer.c) runs
// the IoT link.
package stubs.cloud;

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
import java.util.concurrent.atomic.AtomicInteger;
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
    private final List<String> cameras = new CopyOnWriteArrayList<>();
    private final Map<String, Integer> users = new ConcurrentHashMap<>();
    private final AtomicInteger tokens = new AtomicInteger();
    private final List<String> pairing = new CopyOnWriteArrayList<>();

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
        answer("/v2/app/config/pf/init", r -> "{\"resultCode\":\"1001\",\"result\":{\"pfApi\":{\"openapi\":{\"domain\":\"127.0.0.1\"},"
                + "\"platform\":{\"domain\":\"127.0.0.1\"}}}}");
        answer("/app/token/get", r -> {
            String token = "pair-" + tokens.incrementAndGet();
            pairing.add(token);
            return "{\"resultCode\":\"1001\",\"token\":\"" + token + "\"}";
        });
        answer("/v1/app/device/info/get", r -> {
            StringBuilder list = new StringBuilder("{\"resultCode\":\"1001\",\"ipc\":" + cameras);
            for (String kind : new String[] {"doorbell", "snap", "voiceBell", "fourthGeneration", "light", "chime", "nvr-neutral", "base",
                    "pictureDoorBell", "jingle", "cellular", "locator", "lock", "jingle-bridge"}) {
                list.append(",\"").append(kind).append("\":[]");
            }
            return list.append('}').toString();
        });
    }

    /** Binds a camera (P2P, two-way talk) to the account: the device list then carries it. */
    public void addCamera(String deviceId, String sn, String name) {
        cameras.add("{\"deviceID\":\"" + deviceId + "\",\"deviceUUID\":\"" + deviceId + "\",\"snNum\":\"" + sn + "\",\"deviceName\":\""
                + name + "\",\"iotType\":3,\"vtk\":1,\"videoCloudConfig\":{\"type\":0}}");
    }

    /** A camera that read a pairing token (the app's QR code) registers with it; false for a token this cloud never gave. */
    public boolean cameraJoined(String token, String deviceId, String sn, String name) {
        if (!pairing.contains(token)) {
            return false;
        }
        addCamera(deviceId, sn, name);
        return true;
    }

    /** Where an app finds this cloud (the "redirection" result). */
    public String redirection() {
        return "{\"result\":{\"apiServer\":\"" + url() + "\",\"partnerId\":\"7\"}}";
    }

    /** Signs an account in (the "login" result): its user id, made on its first sign-in, and a new token. */
    public String signIn(String account) {
        int user = users.computeIfAbsent(account, a -> 20261213 + users.size());
        return "{\"result\":{\"userID\":" + user + ",\"userAccount\":\"" + account + "\",\"userToken\":\"tok-"
                + tokens.incrementAndGet() + "\",\"countryCode\":\"us\",\"phoneCode\":\"1\"}}";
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

    public static void run(String... cmd) throws Exception {
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + ": " + out);
    }
}
