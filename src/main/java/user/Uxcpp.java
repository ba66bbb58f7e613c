/*
 * Holds a Go-side record with length, seq, direct, cmdType, payload and crc16. Each field is read
 * and written by a native getter and setter on the object named by refnum. UserXcpp.goEncode
 * accepts one of these records. equals, hashCode and toString all read the same six fields through
 * those getters.
 */
package user;

public final class Uxcpp implements go.Seq.Proxy {
    private final int refnum;

    @Override
    public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * This package-private constructor wraps an object that already exists on the Go side, while
     * the public constructor asks __New for a new one. Both register refnum with go.Seq.
     */
    Uxcpp(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public Uxcpp() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }

    public final native int getLength();

    public final native void setLength(int v);

    public final native int getSeq();

    public final native void setSeq(int v);

    public final native int getDirect();

    public final native void setDirect(int v);

    public final native int getCmdType();

    public final native void setCmdType(int v);

    public final native String getPayload();

    public final native void setPayload(String v);

    public final native int getCrc16();

    public final native void setCrc16(int v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Uxcpp)) {
            return false;
        }
        Uxcpp that = (Uxcpp)o;

        // Every comparison calls native getters on both objects, so the result reflects the
        // Go-side values at the moment of the call.
        if (this.getLength() != that.getLength()) {
            return false;
        }
        if (this.getSeq() != that.getSeq()) {
            return false;
        }
        if (this.getDirect() != that.getDirect()) {
            return false;
        }
        if (this.getCmdType() != that.getCmdType()) {
            return false;
        }
        {
            // payload is the only reference field: a null here matches only a null there, and
            // otherwise String.equals decides.
            String thisVPayload = this.getPayload();
            String thatVPayload = that.getPayload();
            if (thisVPayload == null) {
                if (thatVPayload != null) {
                    return false;
                }
            }
            else if (!thisVPayload.equals(thatVPayload)) {
                return false;
            }
        }
        if (this.getCrc16() != that.getCrc16()) {
            return false;
        }

        return true;
    }

    @Override public int hashCode() {
        // Boxes the six values in the same order that equals checks them, so equal records hash
        // alike.
        return java.util.Arrays.hashCode(new Object[] {getLength(), getSeq(), getDirect(), getCmdType(), getPayload(), getCrc16()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        // The output keeps a comma after the last field, for example
        // Uxcpp{Length:3,Seq:1,Direct:0,CmdType:2,Payload:ab,Crc16:7,}.
        b.append("Uxcpp").append("{");
        b.append("Length:").append(getLength()).append(",");
        b.append("Seq:").append(getSeq()).append(",");
        b.append("Direct:").append(getDirect()).append(",");
        b.append("CmdType:").append(getCmdType()).append(",");
        b.append("Payload:").append(getPayload()).append(",");
        b.append("Crc16:").append(getCrc16()).append(",");
        return b.append("}").toString();
    }

    static {
        user.User.touch();
    }
}
