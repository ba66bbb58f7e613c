/*
 * Wraps a Go-side handle, named by refnum, that both configures and queries a network endpoint.
 * setURI, setAPIpaddr, addAPIpaddr and setDebug adjust its settings. The discovery, wifi-list,
 * wifi-set and time-set calls then act on that same object and return strings or throw on failure.
 * close is also native on the same refnum.
 */
package user;

public final class WifiAP implements go.Seq.Proxy {
    private final int refnum;

    @Override
    public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * The public constructor gets a new refnum from __NewWifiAP. The package-private one wraps a
     * refnum the Go side already holds, such as one returned by User.newWifiAP.
     */
    private static native int __NewWifiAP();

    public WifiAP() {
        this.refnum = __NewWifiAP();
        go.Seq.trackGoRef(refnum, this);
    }

    WifiAP(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }

    public native void setURI(String p0) throws Exception;

    public native void close() throws Exception;

    public native String getBroadcast(String p0, String p1) throws Exception;

    public native void setAPIpaddr(String p0);

    public native void addAPIpaddr(String p0);

    public native void setDebug(boolean p0);

    /**
     * discovery and the three discoveryAdv variants pass their strings and longs straight to the
     * Go side and return its string result.
     */
    public native String discovery(String p0, long p1, long p2) throws Exception;

    public native String discoveryAdv(String p0, String p1, String p2, long p3, long p4) throws Exception;

    public native String discoveryAdvToJson(String p0, String p1, String p2, long p3, long p4, long p5) throws Exception;

    public native String discoveryAdvAllToJson(String p0, String p1, String p2, long p3, long p4, long p5) throws Exception;

    public native String linklemoGetwifilist(String p0, long p1, long p2) throws Exception;

    public native void linklemoSetwifi(String p0, long p1, long p2, String p3, String p4, String p5, String p6, long p7, long p8, boolean p9) throws Exception;

    public native void timeSet(int p0, boolean p1, long p2, String p3, int p4) throws Exception;

    public native String wifiAPGet(int p0) throws Exception;

    public native void wifiSet(int p0, String p1, String p2) throws Exception;

    /**
     * Any two WifiAP instances compare equal, and hashCode is always 1, so these methods never
     * tell two handles apart.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof WifiAP)) {
            return false;
        }
        WifiAP that = (WifiAP)o;

        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("WifiAP").append("{");
        return b.append("}").toString();
    }

    static {
        user.User.touch();
    }
}
