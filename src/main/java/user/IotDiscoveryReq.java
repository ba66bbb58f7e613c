/*
 * Java proxy for a Go-side request with three String fields, Cmd, Did and ClassCode, each accessed
 * through native getters and setters. The public constructor creates the Go object with __New and
 * registers it with Seq. The package-private constructor registers a reference number it receives.
 * equals, hashCode and toString read the current values through the getters, so changing a field
 * through a setter also changes the object's hash.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class IotDiscoveryReq implements Seq.Proxy {
    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    static { User.touch(); }
    
    public IotDiscoveryReq() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    IotDiscoveryReq(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    private static native int __New();

    // property Cmd
    public final native String getCmd();
    public final native void setCmd(String value);

    // property Did
    public final native String getDid();
    public final native void setDid(String value);

    // property ClassCode
    public final native String getClassCode();
    public final native void setClassCode(String value);
    /**
     * Checks Cmd, then Did, then ClassCode, each with the same null-safe rule, and returns true
     * only when all three match.
     */
    @Override public boolean equals(Object o) {
        if (o != null && o instanceof IotDiscoveryReq) {
            IotDiscoveryReq that = (IotDiscoveryReq) o;
            String thisCmd = getCmd();
            String thatCmd = that.getCmd();
            if (thisCmd == null) {
                if (thatCmd != null) {
                    return false;
                }
            } else if (!thisCmd.equals(thatCmd)) {
                return false;
            }
            String thisDid = getDid();
            String thatDid = that.getDid();
            if (thisDid == null) {
                if (thatDid != null) {
                    return false;
                }
            } else if (!thisDid.equals(thatDid)) {
                return false;
            }
            String thisClassCode = getClassCode();
            String thatClassCode = that.getClassCode();
            if (thisClassCode == null) {
                if (thatClassCode != null) {
                    return false;
                }
            } else if (!thisClassCode.equals(thatClassCode)) {
                return false;
            }
            return true;
        }
        return false;
    }
    /**
     * A null field contributes 0 through Arrays.hashCode, consistent with equals treating two
     * nulls as equal.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{getCmd(), getDid(), getClassCode()});
    }
    /**
     * Example: Cmd a, Did b and a null ClassCode print
     * IotDiscoveryReq{Cmd:a,Did:b,ClassCode:null,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("IotDiscoveryReq").append("{");
        b.append("Cmd:").append(getCmd()).append(",");
        b.append("Did:").append(getDid()).append(",");
        b.append("ClassCode:").append(getClassCode()).append(",");
        return b.append("}").toString();
    }

}
