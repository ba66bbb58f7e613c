// Stand-in for the intercom gomobile library (sdk.Sdk, a Go build, not served). It keeps the state the
// app drives: the configuration (must be a JSON object), whether the app network is up, and the device
// table (by "mac"). Events sent down go to the devices, which are not here: they are kept in order for
// a test to read (sentEvents), and a test plays a device's upload with upload(), which reaches the
// callback the app set.
package sdk;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class Sdk {
    private static JSONObject config;
    private static boolean networkUp;
    private static final Map<String, JSONObject> devices = new LinkedHashMap<>();
    private static final List<String> sentEvents = new ArrayList<>();
    private static CallBack callBack;

    private Sdk() {}

    public static synchronized boolean startAppIntercom(String confJson) {
        try {
            config = new JSONObject(confJson);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized boolean startAppNetwork() {
        if (config == null) return false;
        networkUp = true;
        return true;
    }

    public static synchronized boolean stopAppNetwork() {
        if (!networkUp) return false;
        networkUp = false;
        return true;
    }

    public static synchronized boolean addDevice(String devJson) {
        try {
            JSONObject dev = new JSONObject(devJson);
            String mac = dev.optString("mac");
            if (mac.isEmpty()) return false;
            devices.put(mac.toUpperCase(), dev);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static synchronized boolean delDevice(String mac) {
        return mac != null && devices.remove(mac.toUpperCase()) != null;
    }

    public static synchronized void clrDevice() {
        devices.clear();
    }

    public static synchronized void downEventNotify(String eventJson) throws Exception {
        if (!networkUp) throw new Exception("app network not started");
        new JSONObject(eventJson);
        sentEvents.add(eventJson);
    }

    public static synchronized void setCallBack(CallBack cb) {
        callBack = cb;
    }

    /** Test side: events the app sent down, oldest first. */
    public static synchronized List<String> sentEvents() {
        return new ArrayList<>(sentEvents);
    }

    /** Test side: the devices the app added, by upper-case mac. */
    public static synchronized Map<String, JSONObject> devices() {
        return new LinkedHashMap<>(devices);
    }

    /** Test side (as a device): uploads an event; returns the callback's answer, null if none is set. */
    public static String upload(String eventJson) {
        CallBack cb;
        synchronized (Sdk.class) {
            cb = callBack;
        }
        return cb == null ? null : cb.onUpload(eventJson);
    }
}
