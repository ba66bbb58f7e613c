package user;

import go.Seq;

/**
 * Java handle for a Go RespBody that carries a single long, Support.
 */
public final class RespBody implements Seq.Proxy {
    static { User.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    RespBody(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public RespBody() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    // property: Support
    public final native long getSupport();
    
    public final native void setSupport(long v);
    
    /**
     * Equality rests on Support alone.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof RespBody)) {
            return false;
        }
        RespBody that = (RespBody)o;
        if (this.getSupport() != that.getSupport()) {
            return false;
        }
        return true;
    }
    
    /**
     * A one-element array hashes to 31 + Long.hashCode(Support). For example, a Support of 5 gives
     * 36.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
            new Long(getSupport())
        });
    }
    
    /**
     * Output looks like "RespBody{Support:5,}".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("RespBody").append("{");
        b.append("Support:").append(getSupport()).append(",");
        return b.append("}").toString();
    }
}
