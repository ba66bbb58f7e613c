package user;

import go.Seq;

/**
 * Java handle for a Go OutJson, which holds a Body array alongside Length and CompressLength.
 */
public final class OutJson implements Seq.Proxy {
    static { User.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    OutJson(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public OutJson() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    // property: Body
    public final native byte[] getBody();
    
    public final native void setBody(byte[] v);
    
    // property: CompressLength
    public final native long getCompressLength();
    
    public final native void setCompressLength(long v);
    
    // property: Length
    public final native long getLength();
    
    public final native void setLength(long v);
    
    /**
     * The two longs are compared before Body. If either length differs, the method returns false
     * without fetching Body from Go.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof OutJson)) {
            return false;
        }
        OutJson that = (OutJson)o;
        if (this.getLength() != that.getLength()) {
            return false;
        }
        if (this.getCompressLength() != that.getCompressLength()) {
            return false;
        }
        byte[] thisBody = this.getBody();
        byte[] thatBody = that.getBody();
        // Body may be null, and it matches only when both sides are null.
        if (thisBody == null) {
            if (thatBody != null) {
                return false;
            }
        } else if (!java.util.Arrays.equals(thisBody, thatBody)) {
            return false;
        }
        return true;
    }
    
    /**
     * Hashes the same three fields that equals compares, in the same order, so equal objects get
     * equal hashes.
     */
    @Override public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {
            new Long(getLength()),
            new Long(getCompressLength()),
            getBody()
        });
    }
    
    /**
     * Output has the shape "OutJson{Length:10,CompressLength:4,Body:...,}", with each entry ending
     * in a comma.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("OutJson").append("{");
        b.append("Length:").append(getLength()).append(",");
        b.append("CompressLength:").append(getCompressLength()).append(",");
        b.append("Body:").append(getBody()).append(",");
        return b.append("}").toString();
    }
}
