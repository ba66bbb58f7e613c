/*
 * Java proxy for a response record in Go, holding a long Result and a String ErrorMsg behind
 * native accessors. A new instance comes from __New and is registered with Seq, or the
 * package-private constructor registers a number it receives. Equality, hashing and text form all
 * read live values through the getters.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class GetwifilistResp implements Seq.Proxy {
    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    static { User.touch(); }
    
    public GetwifilistResp() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    GetwifilistResp(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    private static native int __New();

    // property Result
    public final native long getResult();
    public final native void setResult(long value);

    // property ErrorMsg
    public final native String getErrorMsg();
    public final native void setErrorMsg(String value);
    @Override public boolean equals(Object o) {
        if (o != null && o instanceof GetwifilistResp) {
            GetwifilistResp that = (GetwifilistResp) o;
            // Result is compared first, so differing results return false without fetching either
            // ErrorMsg.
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
    /**
     * Arrays.hashCode maps a null ErrorMsg to 0, consistent with equals treating two nulls as
     * equal.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{Long.valueOf(getResult()), getErrorMsg()});
    }
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("GetwifilistResp").append("{");
        b.append("Result:").append(getResult()).append(",");
        b.append("ErrorMsg:").append(getErrorMsg()).append(",");
        return b.append("}").toString();
    }

}
