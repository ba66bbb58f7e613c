package user;

import go.Seq;

/**
 * Java handle for a Go ScreenshotInfo, which holds an int Format and a Body byte array.
 */
public final class ScreenshotInfo implements Seq.Proxy {
    static { User.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    ScreenshotInfo(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public ScreenshotInfo() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    // property: Body
    public final native byte[] getBody();
    
    public final native void setBody(byte[] v);
    
    // property: Format
    public final native int getFormat();
    
    public final native void setFormat(int v);
    
    /**
     * Format is compared first, so Body is fetched from Go only when the formats match.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ScreenshotInfo)) {
            return false;
        }
        ScreenshotInfo that = (ScreenshotInfo)o;
        if (this.getFormat() != that.getFormat()) {
            return false;
        }
        byte[] thisBody = this.getBody();
        byte[] thatBody = that.getBody();
        // A null Body matches only another null Body.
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
     * Hashes Format, then Body, using the same fields and order as equals.
     */
    @Override public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {
            new Integer(getFormat()),
            getBody()
        });
    }
    
    /**
     * Prints Format before Body, and each entry ends with a comma.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ScreenshotInfo").append("{");
        b.append("Format:").append(getFormat()).append(",");
        b.append("Body:").append(getBody()).append(",");
        return b.append("}").toString();
    }
}
