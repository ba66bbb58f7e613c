/*
 * Java proxy for a Go-side response carrying a long Result and a String ErrorMsg through native
 * accessors. The public constructor creates and registers a new Go object, and the package-private
 * one registers a given reference number. Comparisons and text form read the values live from Go
 * through the getters.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class IotDiscoveryResp implements Seq.Proxy {
    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    static { User.touch(); }
    
    public IotDiscoveryResp() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    IotDiscoveryResp(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    private static native int __New();

    // property Result
    public final native long getResult();
    public final native void setResult(long value);

    // property ErrorMsg
    public final native String getErrorMsg();
    public final native void setErrorMsg(String value);
    @Override public boolean equals(Object o) {
        if (o != null && o instanceof IotDiscoveryResp) {
            IotDiscoveryResp that = (IotDiscoveryResp) o;
            // The cheaper long comparison runs first, so a Result mismatch returns false before
            // either ErrorMsg is fetched.
            if (getResult() != that.getResult()) {
                return false;
            }
            String thisErrorMsg = getErrorMsg();
            String thatErrorMsg = that.getErrorMsg();
            if (thisErrorMsg == null) {
                if (thatErrorMsg != null) {
                    return false;
                }
            } else if (!thisErrorMsg.equals(thatErrorMsg)) {
                return false;
            }
            return true;
        }
        return false;
    }
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{Long.valueOf(getResult()), getErrorMsg()});
    }
    /**
     * Example: Result 0 and a null ErrorMsg print IotDiscoveryResp{Result:0,ErrorMsg:null,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("IotDiscoveryResp").append("{");
        b.append("Result:").append(getResult()).append(",");
        b.append("ErrorMsg:").append(getErrorMsg()).append(",");
        return b.append("}").toString();
    }

}
