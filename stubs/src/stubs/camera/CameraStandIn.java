// Stand-in for IP cameras (devices, not rebuilt), for tests: the camera's side of the camera SDK stand-in in
// stubs/native/mrplayer.c. A test names a camera by its uuid (the connect JSON's "uuid"), hands it its parameters and
// SD-card records, sends its frames and reads the talkback it heard; the SDK stand-in asks it for its answers.
package stubs.camera;

import com.dormelin.soloader.MrSoLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CameraStandIn {
    static {
        MrSoLoader.load("mrplayer");
    }

    private static final Map<String, CameraStandIn> CAMERAS = new ConcurrentHashMap<>();

    /** The camera's parameters by key: a get request reads them (all, or the keys it lists), a set request writes them. */
    public final JSONObject params = new JSONObject();
    /** SD-card records by day (yyyyMMdd), each "HHmmss-HHmmss". */
    public final Map<String, List<String>> records = new ConcurrentHashMap<>();
    /** The start (yyyyMMddHHmmss) of the record last asked for, or null. */
    public volatile String played;

    private CameraStandIn() {
    }

    /** The camera with this uuid, named on first use. */
    public static CameraStandIn camera(String uuid) {
        return CAMERAS.computeIfAbsent(uuid, u -> new CameraStandIn());
    }

    /** An SD-card record of the day (yyyyMMdd), from and to HHmmss. */
    public CameraStandIn record(String day, String from, String to) {
        records.computeIfAbsent(day, d -> new CopyOnWriteArrayList<>()).add(from + "-" + to);
        return this;
    }

    static boolean named(String uuid) {
        return CAMERAS.containsKey(uuid);
    }

    /** The camera's answer to a request of the SDK (JSON), or null when it has none. */
    static String answer(String uuid, String request) {
        CameraStandIn camera = CAMERAS.get(uuid);
        if (camera == null) {
            return null;
        }
        try {
            JSONObject req = new JSONObject(request);
            if (req.has("starttime")) { // playback: a record that starts then
                String start = req.getString("starttime");
                for (String record : camera.records.getOrDefault(start.substring(0, 8), List.of())) {
                    if (record.startsWith(start.substring(8) + "-")) {
                        camera.played = start;
                        return "{}";
                    }
                }
                return null;
            }
            if (req.optString("deviceurl").endsWith("/sdrecord/day")) {
                String day = String.format(Locale.ROOT, "%04d%02d%02d", req.getInt("year"), req.getInt("month"), req.getInt("day"));
                return new JSONArray(camera.records.getOrDefault(day, List.of())).toString();
            }
            Object body = req.opt("");
            if ("set".equals(req.optString("action")) && body instanceof JSONObject) {
                JSONObject set = (JSONObject) body;
                synchronized (camera.params) {
                    for (java.util.Iterator<String> keys = set.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        camera.params.put(key, set.get(key));
                    }
                }
                return set.toString();
            }
            if ("get".equals(req.optString("action"))) {
                if (!(body instanceof JSONArray)) {
                    return camera.params.toString();
                }
                JSONArray keys = (JSONArray) body, values = new JSONArray();
                for (int i = 0; i < keys.length(); i++) {
                    values.put(camera.params.opt(keys.getString(i)));
                }
                return values.toString();
            }
        } catch (JSONException e) {
            return null;
        }
        return null;
    }

    /** The camera sends one video frame on its open stream (SD-card playback, else live view); false when none is open. */
    public static native boolean send(String uuid, byte[] frame);

    /** Bytes of talkback audio that the camera heard on its open connection; -1 when none is open. */
    public static native long heard(String uuid);
}
