/*
 * Holds a Go-side pair of an ssid string and a long qos, read and written through native getters
 * and setters on the object named by refnum. equals, hashCode and toString read both values
 * through those getters.
 */
package user;

public final class WifiList implements go.Seq.Proxy {
    private final int refnum;

    @Override
    public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    WifiList(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public WifiList() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }

    public final native String getSsid();

    public final native void setSsid(String v);

    public final native long getQos();

    public final native void setQos(long v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof WifiList)) {
            return false;
        }
        WifiList that = (WifiList)o;

        {
            // A null ssid equals only another null ssid; otherwise String.equals compares the
            // text.
            String thisVSsid = this.getSsid();
            String thatVSsid = that.getSsid();
            if (thisVSsid == null) {
                if (thatVSsid != null) {
                    return false;
                }
            }
            else if (!thisVSsid.equals(thatVSsid)) {
                return false;
            }
        }
        if (this.getQos() != that.getQos()) {
            return false;
        }

        return true;
    }

    @Override public int hashCode() {
        // The long qos is boxed to Long alongside the ssid, matching the fields that equals
        // compares.
        return java.util.Arrays.hashCode(new Object[] {getSsid(), getQos()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        // The trailing comma is kept, for example WifiList{Ssid:home,Qos:3,}.
        b.append("WifiList").append("{");
        b.append("Ssid:").append(getSsid()).append(",");
        b.append("Qos:").append(getQos()).append(",");
        return b.append("}").toString();
    }

    static {
        user.User.touch();
    }
}
