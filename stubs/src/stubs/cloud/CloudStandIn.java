// Stand-in for the cloud servers (account, IR code library, relay address, private data stores) on 127.0.0.1, for tests.
package stubs.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS on 127.0.0.1 with a certificate made by the JDK's keytool for 127.0.0.1 and
 * "app-service-standin". Point a server-list entry's host at {@link #host()} and call
 * {@link #trustInThisJvm()}: on a random port host() is "standin@127.0.0.1:port", so
 * "https://app-service-" + host reaches this server; on port 443 it is "standin", which needs
 * "app-service-standin" to resolve to 127.0.0.1 (e.g. -Djdk.net.hosts.file). The websocket part
 * of the app resolves the bare domain, so it needs the port-443 form.
 * Accounts, IR code files and the private data the app stores (by did and token, or by user) are
 * held in memory; every answer is computed from the requests.
 */
public final class CloudStandIn implements AutoCloseable {

    private static final String PASS = "standin";
    private final HttpsServer server;
    private final RelayStandIn relay;
    private final File trustStore;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>(); // account -> {password, userid, nickname, countrycode}
    private final Map<String, String> vcodes = new ConcurrentHashMap<>();
    private final Map<String, String> irCodes = new ConcurrentHashMap<>();
    private final Map<String, String> brands = new ConcurrentHashMap<>();
    private final Map<String, String> privateTokens = new ConcurrentHashMap<>(); // privatedata record did -> token
    private final Map<String, Map<String, String[]>> privateData = new ConcurrentHashMap<>(); // did -> mtag -> {data, updateTime, valid until}
    private final Map<String, String> tmpTokens = new ConcurrentHashMap<>(); // tmpprivatedata record did -> token
    private final Map<String, Map<String, String[]>> tmpData = new ConcurrentHashMap<>(); // did -> mtag -> {data, updateTime, valid until}
    private final java.util.Set<String> tmpOnetime = ConcurrentHashMap.newKeySet(); // tmpprivatedata dids gone after one read
    private final Map<String, Map<String, String[]>> userData = new ConcurrentHashMap<>(); // userid -> mtag -> {data, updatetime}
    private final Map<String, String[]> yttnUsers = new ConcurrentHashMap<>(); // video lock spaceid -> {user_id, access_token}
    private final Map<String, String> yttnJoined = new ConcurrentHashMap<>(); // Wi-Fi code -> id of the video lock that joined with it
    public final List<String> yttnAdded = new CopyOnWriteArrayList<>(); // video lock ids added
    public final List<String> yttnUnlocks = new CopyOnWriteArrayList<>(); // video lock ids unlocked
    private final Map<String, BiFunction<String, String, String>> routes = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The request headers of the last request to each path. */
    public final Map<String, Map<String, List<String>>> headers = new ConcurrentHashMap<>();

    public CloudStandIn() throws Exception {
        this(0);
    }

    public CloudStandIn(int port) throws Exception {
        // One certificate per JVM: TLS clients made earlier in the JVM (cached SSL contexts) keep trusting later servers.
        String kept = System.getProperty("standin.cert.dir");
        File dir = kept != null ? new File(kept) : Files.createTempDirectory("cloud-standin").toFile();
        System.setProperty("standin.cert.dir", dir.getPath());
        File keyStore = new File(dir, "server.p12");
        if (!keyStore.exists()) {
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "cloud",
                    "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1,dns:app-service-standin,dns:app-service.example,dns:app-service-sgp.example.com",
                    "-validity", "2", "-storetype", "PKCS12", "-keystore", keyStore.getPath(), "-storepass", PASS, "-keypass", PASS)
                    .redirectErrorStream(true).start();
            p.getInputStream().readAllBytes();
            if (p.waitFor() != 0) throw new IllegalStateException("keytool failed");
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASS.toCharArray());
        }
        KeyStore ts = KeyStore.getInstance("PKCS12");
        ts.load(null, null);
        ts.setCertificateEntry("cloud", ks.getCertificate("cloud"));
        trustStore = new File(dir, "trust.p12");
        try (FileOutputStream out = new FileOutputStream(trustStore)) {
            ts.store(out, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASS.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        relay = new RelayStandIn();
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Value for ServerInfo.host: the app builds "https://app-service-" + host from it. */
    public String host() {
        return port() == 443 ? "standin" : "standin@127.0.0.1:" + port();
    }

    private final java.util.Set<String> files = ConcurrentHashMap.newKeySet(); // paths answered as a file's bytes

    /** A file (e.g. a firmware zip) served at this path as its bytes, as the app downloads it. */
    public void file(String path, byte[] content) {
        files.add(path);
        route(path, (q, body) -> new String(content, StandardCharsets.ISO_8859_1));
    }

    public RelayStandIn relay() {
        return relay;
    }

    /** Makes this JVM's default trust store the stand-in's certificate. */
    public void trustInThisJvm() {
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASS);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
    }

    public void addAccount(String account, String password) {
        accounts.put(account, new String[] {password, newId(), account, "86"});
    }

    public boolean hasAccount(String account) {
        return accounts.containsKey(account);
    }

    /** The last verification code "sent" to an account. */
    public String lastVCode(String account) {
        return vcodes.get(account);
    }

    /** An IR code file the library serves for an ircodeid (e.g. an AC code file as JSON). */
    public void putIrCode(String ircodeid, String content) {
        irCodes.put(ircodeid, content);
    }

    /** The brand list (JSON) answered for a device type id. */
    public void putBrands(int devtypeid, String respbody) {
        brands.put(String.valueOf(devtypeid), respbody);
    }

    /** Another cloud service on this server: path -> answer(query, body), played by a test. */
    public void route(String path, BiFunction<String, String, String> answer) {
        routes.put(path, answer);
    }

    @Override
    public void close() {
        server.stop(0);
        relay.close();
    }

    private void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            requests.add(path);
            headers.put(path, ex.getRequestHeaders());
            String answer;
            if (path.startsWith("/account/")) {
                answer = account(path, ex.getRequestHeaders().getFirst("timestamp"), ex.getRequestHeaders().getFirst("token"), body);
            } else if (path.equals("/ircode/download")) {
                answer = download(new String(body, StandardCharsets.UTF_8));
            } else if (path.equals("/ircode/brand/list")) {
                String list = brands.get(String.valueOf(field(new String(body, StandardCharsets.UTF_8), "devtypeid")));
                answer = list == null ? "{\"error\":-3106,\"msg\":\"found resource error\"}" : "{\"error\":0,\"msg\":\"ok\",\"respbody\":" + q(list) + "}";
            } else if (path.equals("/appsync/apprelay/vthome/geturl")) {
                answer = "{\"status\":0,\"msg\":\"ok\",\"data\":{\"url\":[" + q(relay.url()) + "]}}";
            } else if (routes.containsKey(path)) {
                answer = routes.get(path).apply(ex.getRequestURI().getQuery(), new String(body, StandardCharsets.UTF_8));
            } else if (path.equals("/appsync/group/opendevprivatedata/privatedata") && "add".equals(queryParam(ex.getRequestURI().getQuery(), "action"))) {
                answer = privateDataAdd(new String(body, StandardCharsets.UTF_8));
            } else if (path.equals("/appsync/group/opendevprivatedata/privatedata") && "query".equals(queryParam(ex.getRequestURI().getQuery(), "action"))) {
                answer = privateDataQuery(privateTokens, privateData, new String(body, StandardCharsets.UTF_8));
            } else if (path.equals("/appsync/group/opendevprivatedata/tmpprivatedata")) {
                answer = tmpPrivateData(ex.getRequestURI().getQuery(), new String(body, StandardCharsets.UTF_8));
            } else if (path.equals("/appsync/group/userprivatedata")) {
                answer = userPrivateData(queryParam(ex.getRequestURI().getQuery(), "action"), ex.getRequestHeaders().getFirst("userid"), new String(body, StandardCharsets.UTF_8));
            } else if (path.equals("/appsync/group/vthome/yttnlock")) {
                answer = yttnLock(queryParam(ex.getRequestURI().getQuery(), "action"), new String(body, StandardCharsets.UTF_8));
            } else {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            boolean file = files.contains(path); // a file's bytes travel as ISO-8859-1 text, one char a byte
            byte[] out = answer.getBytes(file ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", file ? "application/octet-stream" : "application/json");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            try {
                ex.sendResponseHeaders(500, -1);
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** Body: AES-CBC (zero IV, zero-filled) with key md5(timestamp); token header is md5(body). */
    private String account(String path, String timestamp, String token, byte[] body) throws Exception {
        if (timestamp == null) return status(-1000, "timestamp missing");
        Cipher c = Cipher.getInstance("AES/CBC/NoPadding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hex(md5(timestamp)), "AES"), new IvParameterSpec(new byte[16]));
        byte[] plain = c.doFinal(body);
        int n = plain.length;
        while (n > 0 && plain[n - 1] == 0) n--;
        String json = new String(plain, 0, n, StandardCharsets.UTF_8);
        if (!md5(json).equals(token)) return status(-1005, "token error");
        String account = (String) field(json, "account");
        String[] user = account == null ? null : accounts.get(account);
        switch (path) {
            case "/account/login":
                if (user == null) return status(-1008, "account does not exist");
                return user[0].equals(field(json, "password")) ? login(user) : status(-1009, "password error");
            case "/account/exist":
                return user == null ? status(-1008, "account does not exist") : status(0, "ok");
            case "/account/login/vcode":
                if (user == null) return status(-1008, "account does not exist");
                return codeMatches(account, json) ? login(user) : status(-1012, "code error");
            case "/account/destroy":
                if (user == null) return status(-1008, "account does not exist");
                if (!codeMatches(account, json)) return status(-1012, "code error");
                accounts.remove(account);
                return status(0, "ok");
            case "/account/vcode":
                if (!"register".equals(field(json, "type")) && user == null) return status(-1008, "account does not exist");
                vcodes.put(account, String.format("%06d", random.nextInt(1000000)));
                return status(0, "ok");
            case "/account/register":
                if (user != null) return status(-1010, "account exists");
                if (!codeMatches(account, json)) return status(-1012, "code error");
                String password = (String) field(json, "password");
                Object nick = field(json, "nickname");
                Object country = field(json, "countrycode");
                user = new String[] {password, newId(), nick == null ? account : (String) nick, country == null ? "" : (String) country};
                accounts.put(account, user);
                return login(user);
            case "/account/password/retrieve":
                if (user == null) return status(-1008, "account does not exist");
                if (!codeMatches(account, json)) return status(-1012, "code error");
                user[0] = (String) field(json, "password");
                return login(user);
            default:
                return status(-1000, "unknown request");
        }
    }

    private boolean codeMatches(String account, String json) {
        String code = vcodes.get(account);
        return code != null && code.equals(field(json, "code")) && vcodes.remove(account) != null;
    }

    private String login(String[] user) {
        return "{\"status\":0,\"msg\":\"ok\",\"userid\":" + q(user[1]) + ",\"loginsession\":" + q(newId())
                + ",\"nickname\":" + q(user[2]) + ",\"countrycode\":" + q(user[3]) + ",\"pwdflag\":1}";
    }

    /** The file is AES-CBC/PKCS5 (zero IV) under a fresh random key sent as hex "randkey". */
    private String download(String json) throws Exception {
        String content = irCodes.get(String.valueOf(field(json, "ircodeid")));
        if (content == null) return "{\"error\":-3106,\"msg\":\"found resource error\"}";
        byte[] key = new byte[16];
        random.nextBytes(key);
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
        String data = Base64.getEncoder().encodeToString(c.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        return "{\"error\":0,\"msg\":\"ok\",\"randkey\":" + q(hex(key)) + ",\"data\":" + q(data) + "}";
    }

    /**
     * privatedata?action=add: a JSON list of records. A record with no did (a first upload, under a
     * "uuidtoken") gets a new did and token; one with a did must carry that did's token (the first
     * token sent for a did is kept). Each record's mtag data is held; the answer lists did, token and
     * the update time of each mtag.
     */
    private String privateDataAdd(String json) {
        com.alibaba.fastjson.JSONArray records = com.alibaba.fastjson.JSON.parseArray(json);
        com.alibaba.fastjson.JSONArray data = new com.alibaba.fastjson.JSONArray();
        String now = String.valueOf(System.currentTimeMillis());
        for (int i = 0; records != null && i < records.size(); i++) {
            com.alibaba.fastjson.JSONObject record = records.getJSONObject(i);
            String did = record.getString("did");
            String token = record.getString("token");
            if (did == null || did.isEmpty()) {
                String uuidtoken = record.getString("uuidtoken");
                if (uuidtoken == null || uuidtoken.isEmpty()) return status(-1000, "did or uuidtoken missing");
                did = newId();
                token = newId();
                privateTokens.put(did, token);
            } else {
                if (token == null || token.isEmpty()) return status(-1005, "token error");
                String held = privateTokens.putIfAbsent(did, token);
                if (held != null && !held.equals(token)) return status(-1005, "token error");
            }
            Map<String, String[]> mtags = privateData.computeIfAbsent(did, k -> new ConcurrentHashMap<>());
            com.alibaba.fastjson.JSONArray times = new com.alibaba.fastjson.JSONArray();
            com.alibaba.fastjson.JSONArray list = record.getJSONArray("dataList");
            for (int j = 0; list != null && j < list.size(); j++) {
                com.alibaba.fastjson.JSONObject item = list.getJSONObject(j);
                mtags.put(item.getString("mtag"), new String[] {String.valueOf(item.getString("data")), now, null});
                times.add(new com.alibaba.fastjson.JSONObject().fluentPut("mtag", item.getString("mtag")).fluentPut("updateTime", now));
            }
            data.add(new com.alibaba.fastjson.JSONObject().fluentPut("did", did).fluentPut("token", token)
                    .fluentPut("devVersion", now).fluentPut("dataList", times));
        }
        return new com.alibaba.fastjson.JSONObject().fluentPut("status", 0).fluentPut("msg", "ok").fluentPut("data", data).toJSONString();
    }

    /**
     * privatedata or tmpprivatedata ?action=query: for each devList entry whose token is the one held
     * for its did, the held mtags named in mtagList ("*" for all) that are still valid, with the did's
     * devversion (its newest update time). A record added as onetime is gone once read.
     */
    private String privateDataQuery(Map<String, String> tokens, Map<String, Map<String, String[]>> store, String json) {
        com.alibaba.fastjson.JSONArray devs = com.alibaba.fastjson.JSON.parseObject(json).getJSONArray("devList");
        com.alibaba.fastjson.JSONArray data = new com.alibaba.fastjson.JSONArray();
        for (int i = 0; devs != null && i < devs.size(); i++) {
            com.alibaba.fastjson.JSONObject dev = devs.getJSONObject(i);
            String did = dev.getString("did");
            Map<String, String[]> mtags = did == null ? null : store.get(did);
            if (mtags == null || !tokens.get(did).equals(dev.getString("token"))) continue;
            Object wanted = dev.get("mtagList");
            com.alibaba.fastjson.JSONArray list = new com.alibaba.fastjson.JSONArray();
            long version = 0;
            for (Map.Entry<String, String[]> e : mtags.entrySet()) {
                String[] held = e.getValue();
                if (held[2] != null && System.currentTimeMillis() > Long.parseLong(held[2])) continue;
                version = Math.max(version, Long.parseLong(held[1]));
                if ("*".equals(wanted) || wanted instanceof List && ((List<?>) wanted).contains(e.getKey())) {
                    list.add(new com.alibaba.fastjson.JSONObject().fluentPut("mtag", e.getKey()).fluentPut("data", held[0]).fluentPut("updateTime", held[1]));
                }
            }
            if (tmpOnetime.remove(did)) store.remove(did);
            data.add(new com.alibaba.fastjson.JSONObject().fluentPut("did", did).fluentPut("devversion", String.valueOf(version)).fluentPut("dataList", list));
        }
        return new com.alibaba.fastjson.JSONObject().fluentPut("status", 0).fluentPut("msg", "ok").fluentPut("data", data).toJSONString();
    }

    /**
     * tmpprivatedata (a share code's data): add keeps each record of the JSON list under a new did and
     * token, each mtag valid for its validTime minutes, for one read with onetime=true; query answers
     * as for privatedata.
     */
    private String tmpPrivateData(String query, String json) {
        if ("query".equals(queryParam(query, "action"))) return privateDataQuery(tmpTokens, tmpData, json);
        if (!"add".equals(queryParam(query, "action"))) return status(-1000, "unknown action");
        com.alibaba.fastjson.JSONArray records = com.alibaba.fastjson.JSON.parseArray(json);
        com.alibaba.fastjson.JSONArray data = new com.alibaba.fastjson.JSONArray();
        long now = System.currentTimeMillis();
        for (int i = 0; records != null && i < records.size(); i++) {
            String did = newId();
            String token = newId();
            Map<String, String[]> mtags = new ConcurrentHashMap<>();
            com.alibaba.fastjson.JSONArray list = records.getJSONObject(i).getJSONArray("dataList");
            for (int j = 0; list != null && j < list.size(); j++) {
                com.alibaba.fastjson.JSONObject item = list.getJSONObject(j);
                mtags.put(item.getString("mtag"), new String[] {String.valueOf(item.getString("data")), String.valueOf(now),
                        String.valueOf(now + item.getLongValue("validTime") * 60000)});
            }
            tmpTokens.put(did, token);
            tmpData.put(did, mtags);
            if ("true".equals(queryParam(query, "onetime"))) tmpOnetime.add(did);
            data.add(new com.alibaba.fastjson.JSONObject().fluentPut("did", did).fluentPut("token", token));
        }
        return new com.alibaba.fastjson.JSONObject().fluentPut("status", 0).fluentPut("msg", "ok").fluentPut("data", data).toJSONString();
    }

    /**
     * userprivatedata, a signed-in user's store (header userid): upsert keeps the body's mtag and
     * data; query answers the held ones of its mtagList, each with its updatetime (UTC+8 text).
     */
    private String userPrivateData(String action, String userid, String json) {
        if (userid == null || userid.isEmpty()) return status(-1000, "userid missing");
        Map<String, String[]> mtags = userData.computeIfAbsent(userid, k -> new ConcurrentHashMap<>());
        com.alibaba.fastjson.JSONObject in = com.alibaba.fastjson.JSON.parseObject(json);
        if ("upsert".equals(action)) {
            java.text.SimpleDateFormat time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT);
            time.setTimeZone(java.util.TimeZone.getTimeZone("GMT+8"));
            mtags.put(in.getString("mtag"), new String[] {in.getString("data"), time.format(new java.util.Date())});
            return status(0, "ok");
        }
        if (!"query".equals(action)) return status(-1000, "unknown action");
        com.alibaba.fastjson.JSONArray data = new com.alibaba.fastjson.JSONArray();
        com.alibaba.fastjson.JSONArray wanted = in.getJSONArray("mtagList");
        for (int i = 0; wanted != null && i < wanted.size(); i++) {
            String[] held = mtags.get(wanted.getString(i));
            if (held != null) {
                data.add(new com.alibaba.fastjson.JSONObject().fluentPut("mtag", wanted.getString(i)).fluentPut("data", held[0]).fluentPut("updatetime", held[1]));
            }
        }
        return new com.alibaba.fastjson.JSONObject().fluentPut("status", 0).fluentPut("msg", "ok").fluentPut("data", data).toJSONString();
    }

    /** The dids privatedata records are held under (e.g. families that asked for an id). */
    public java.util.Set<String> privateDataDids() {
        return privateTokens.keySet();
    }

    /**
     * Video lock account of a space (the family): register makes one (805 when the space has one
     * already), login hands out a new access token for it (807 when the space has none). The holder
     * of a current token gets a Wi-Fi code for a new lock (getconfigstr), sees whether a lock has
     * joined with that code (getconfigstatus), adds it (adddev) and unlocks locks (slctl).
     */
    private String yttnLock(String action, String json) {
        if (!"register".equals(action) && !"login".equals(action)) {
            Object token = field(json, "token");
            if (token == null || yttnUsers.values().stream().noneMatch(u -> token.toString().equals(u[1]))) {
                return "{\"result\":-1,\"errorMsg\":\"token invalid\"}";
            }
            Object secCode = field(json, "sec_code");
            String joined = secCode == null ? null : yttnJoined.get(secCode.toString());
            if ("getconfigstr".equals(action)) {
                String code = newId().substring(0, 8);
                return "{\"result\":0,\"sec_code\":" + q(code) + ",\"configstr\":" + q("WIFI:S:" + field(json, "ssid") + ";P:" + field(json, "passwd") + ";K:" + code + ";") + "}";
            } else if ("getconfigstatus".equals(action)) {
                return "{\"result\":0,\"body\":" + (joined == null ? "{\"code\":1}" : "{\"code\":0,\"did\":" + q(joined) + "}") + "}";
            } else if ("adddev".equals(action) && joined != null && json.contains("\"did\":" + q(joined))) {
                yttnAdded.add(joined);
            } else if ("slctl".equals(action) && field(json, "did") != null) {
                yttnUnlocks.add(field(json, "did").toString());
            } else {
                return "{\"result\":-1,\"errorMsg\":\"bad request\"}";
            }
            return "{\"result\":0,\"reqid\":" + q(newId()) + "}";
        }
        Object spaceid = field(json, "spaceid");
        if (spaceid == null || spaceid.toString().isEmpty()) return "{\"result\":-1,\"errorMsg\":\"spaceid missing\"}";
        String[] user = yttnUsers.get(spaceid.toString());
        if ("register".equals(action)) {
            if (user != null) return "{\"result\":805,\"errorMsg\":\"user exists\"}";
            yttnUsers.put(spaceid.toString(), new String[] {newId(), null});
            return "{\"result\":0,\"reqid\":" + q(newId()) + "}";
        }
        if (user == null) return "{\"result\":807,\"errorMsg\":\"user not registered\"}";
        user[1] = newId();
        return "{\"result\":0,\"body\":{\"user_id\":" + q(user[0]) + ",\"access_token\":" + q(user[1])
                + ",\"refresh_token\":" + q(newId()) + ",\"expires_in\":7200,\"profile\":{\"user_id\":" + q(user[0]) + "}}}";
    }

    /** As the video lock with this id: it read the Wi-Fi code from the app's screen, joined the network and reported in. */
    public void yttnLockJoined(String secCode, String lockId) {
        yttnJoined.put(secCode, lockId);
    }

    /** The video lock account {user_id, access_token of the last login} of a space, or null. */
    public String[] yttnUser(String spaceid) {
        return yttnUsers.get(spaceid);
    }

    private static String queryParam(String query, String name) {
        if (query == null) return null;
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) return pair.substring(name.length() + 1);
        }
        return null;
    }

    private String newId() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return hex(b);
    }

    private static String status(int status, String msg) {
        return "{\"status\":" + status + ",\"msg\":" + q(msg) + "}";
    }

    /** A top-level string or number member of a flat JSON object (String or Long), or null. */
    static Object field(String json, String name) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*(?:\"((?:[^\"\\\\]|\\\\.)*)\"|(-?\\d+))").matcher(json);
        if (!m.find()) return null;
        return m.group(1) != null ? m.group(1).replace("\\\"", "\"").replace("\\\\", "\\") : (Object) Long.valueOf(m.group(2));
    }

    static String q(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }

    private static String md5(String s) throws Exception {
        return hex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return out;
    }
}
