/*
 * Holds a request with four string fields, Cmd, Ssid, Password and Vcode, whose values live in a
 * native object identified by refnum, so every getter and setter crosses into native code. The
 * public constructor asks native code for a fresh object through __New, while the package
 * constructor wraps a reference number that already exists. Both register the proxy with
 * go.Seq.trackGoRef. equals, hashCode and toString read the fields through those getters, so each
 * of them makes several native calls.
 */
package user;

public final class SetwifiReq implements go.Seq.Proxy
{
    private final int refnum;

    static { User.touch(); }

    /**
     * Registers one more reference for this proxy through go.Seq.incGoRef before returning the
     * unchanged number to the caller.
     */
    @Override public final int incRefnum()
    {
            go.Seq.incGoRef(refnum, this);
            return refnum;
    }

    SetwifiReq(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    public SetwifiReq() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    private static native int __New();

    // Fields:
    public final native String getCmd();
    public final native void setCmd(String v);
    public final native String getSsid();
    public final native void setSsid(String v);
    public final native String getPassword();
    public final native void setPassword(String v);
    public final native String getVcode();
    public final native void setVcode(String v);

    /**
     * Compares Cmd, Ssid, Password and Vcode in that order, fetching each field from both objects;
     * null matches only null. The first mismatch returns false without reading the later fields.
     * Example: Cmd null on both sides, then Ssid "a" against "b", returns false before Password is
     * read.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SetwifiReq)) {
            return false;
        }
        SetwifiReq that = (SetwifiReq)o;

        String thisCmd = this.getCmd();
        String thatCmd = that.getCmd();
        if (thisCmd == null) {
            if (thatCmd != null) {
                return false;
            }
        } else if (!thisCmd.equals(thatCmd)) {
            return false;
        }

        String thisSsid = this.getSsid();
        String thatSsid = that.getSsid();
        if (thisSsid == null) {
            if (thatSsid != null) {
                return false;
            }
        } else if (!thisSsid.equals(thatSsid)) {
            return false;
        }

        String thisPassword = this.getPassword();
        String thatPassword = that.getPassword();
        if (thisPassword == null) {
            if (thatPassword != null) {
                return false;
            }
        } else if (!thisPassword.equals(thatPassword)) {
            return false;
        }

        String thisVcode = this.getVcode();
        String thatVcode = that.getVcode();
        if (thisVcode == null) {
            if (thatVcode != null) {
                return false;
            }
        } else if (!thisVcode.equals(thatVcode)) {
            return false;
        }
        return true;
    }

    /**
     * Hashes the four values in the same order equals compares them, so objects that are equal
     * field by field get the same hash.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {getCmd(), getSsid(), getPassword(), getVcode()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SetwifiReq").append("{");
        b.append("Cmd:").append(getCmd()).append(",");
        b.append("Ssid:").append(getSsid()).append(",");
        b.append("Password:").append(getPassword()).append(",");
        b.append("Vcode:").append(getVcode()).append(",");
        return b.append("}").toString();
    }
}
