/*
 * Holds a response with a long Result and a String ErrorMsg, kept in a native object identified by
 * refnum and read and written through native getters and setters. A new instance gets its object
 * from __New, while the package constructor wraps an existing reference number. Both register with
 * go.Seq.trackGoRef.
 */
package user;

public final class SetwifiResp implements go.Seq.Proxy
{
    private final int refnum;

    static { User.touch(); }

    @Override public final int incRefnum()
    {
            go.Seq.incGoRef(refnum, this);
            return refnum;
    }

    SetwifiResp(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    public SetwifiResp() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    private static native int __New();

    // Fields:
    public final native long getResult();
    public final native void setResult(long v);
    public final native String getErrorMsg();
    public final native void setErrorMsg(String v);

    /**
     * Result is compared first as a primitive, so a differing Result returns false before ErrorMsg
     * is fetched. ErrorMsg then matches with null equal only to null.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SetwifiResp)) {
            return false;
        }
        SetwifiResp that = (SetwifiResp)o;

        if (this.getResult() != that.getResult()) {
            return false;
        }

        String thisErrorMsg = this.getErrorMsg();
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

    @Override public int hashCode() {
        // Result is boxed to a Long inside the array; Long hashes by value, so equal results give
        // equal hashes, in step with equals.
        return java.util.Arrays.hashCode(new Object[] {getResult(), getErrorMsg()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SetwifiResp").append("{");
        b.append("Result:").append(getResult()).append(",");
        b.append("ErrorMsg:").append(getErrorMsg()).append(",");
        return b.append("}").toString();
    }
}
