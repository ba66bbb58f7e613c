/*
 * Java proxy for a Go-side response with an int Result and a String ErrorMsg, both accessed
 * through native getters and setters. Objects are either created through __New and registered with
 * Seq, or wrap a reference number passed to the package-private constructor. Equality, hash and
 * text form read current values through the getters.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class JsonResp implements Seq.Proxy {
    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    static { User.touch(); }
    
    public JsonResp() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    JsonResp(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    private static native int __New();

    // property Result
    public final native int getResult();
    public final native void setResult(int value);

    // property ErrorMsg
    public final native String getErrorMsg();
    public final native void setErrorMsg(String value);
    /**
     * Result is an int here, compared directly. ErrorMsg follows the null-safe rule where two
     * nulls are equal.
     */
    @Override public boolean equals(Object o) {
        if (o != null && o instanceof JsonResp) {
            JsonResp that = (JsonResp) o;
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
        // Boxes Result as an Integer before hashing, and a null ErrorMsg adds 0, matching equals.
        return Arrays.hashCode(new Object[]{Integer.valueOf(getResult()), getErrorMsg()});
    }
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("JsonResp").append("{");
        b.append("Result:").append(getResult()).append(",");
        b.append("ErrorMsg:").append(getErrorMsg()).append(",");
        return b.append("}").toString();
    }

}
