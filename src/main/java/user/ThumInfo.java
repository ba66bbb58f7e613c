/*
 * Pairs a long ThumFid with a byte array ThumBody, both stored in a native object identified by
 * refnum and reached through native getters and setters. New instances get their object from
 * __New, and the package constructor wraps an existing number. Both register it with
 * go.Seq.trackGoRef.
 */
package user;

/**
 * *缩略图信息
 */
public final class ThumInfo implements go.Seq.Proxy
{
    private final int refnum;

    static { User.touch(); }

    @Override public final int incRefnum()
    {
            go.Seq.incGoRef(refnum, this);
            return refnum;
    }

    ThumInfo(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    public ThumInfo() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    private static native int __New();

    // Fields:
    /**
     *  文件代码
     */
    public final native long getThumFid();
    public final native void setThumFid(long v);
    /**
     *  数据域
     */
    public final native byte[] getThumBody();
    public final native void setThumBody(byte[] v);

    /**
     * ThumFid is compared before the body is fetched. ThumBody then matches by content through
     * Arrays.equals, with null equal only to null.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ThumInfo)) {
            return false;
        }
        ThumInfo that = (ThumInfo)o;

        if (this.getThumFid() != that.getThumFid()) {
            return false;
        }

        byte[] thisThumBody = this.getThumBody();
        byte[] thatThumBody = that.getThumBody();
        if (thisThumBody == null) {
            if (thatThumBody != null) {
                return false;
            }
        } else if (!java.util.Arrays.equals(thisThumBody, thatThumBody)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // deepHashCode is needed because the array holds a byte[]; it hashes the bytes by content,
        // so two ThumInfo objects with equal fields hash alike.
        return java.util.Arrays.deepHashCode(new Object[] {getThumFid(), getThumBody()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ThumInfo").append("{");
        b.append("ThumFid:").append(getThumFid()).append(",");
        b.append("ThumBody:").append(getThumBody()).append(",");
        return b.append("}").toString();
    }
}
