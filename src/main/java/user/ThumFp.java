/*
 * Holds three long values, TotalSize, FileID and Offset, and a byte array Payload, all kept in a
 * native object identified by refnum. These values are reached only through native getters and
 * setters. The public constructor gets a fresh object from __New, the package constructor wraps an
 * existing reference number, and both register it with go.Seq.trackGoRef. equals and hashCode
 * treat the payload by content, not by array identity.
 */
package user;

/**
 * *分块数据校验结构
 */
public final class ThumFp implements go.Seq.Proxy
{
    private final int refnum;

    static { User.touch(); }

    @Override public final int incRefnum()
    {
            go.Seq.incGoRef(refnum, this);
            return refnum;
    }

    ThumFp(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    public ThumFp() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    private static native int __New();

    // Fields:
    /**
     *  /文件大小total_size
     */
    public final native long getTotalSize();
    public final native void setTotalSize(long v);
    /**
     *  文件IDfile_id
     */
    public final native long getFileID();
    public final native void setFileID(long v);
    /**
     *  数据流偏移offset
     */
    public final native long getOffset();
    public final native void setOffset(long v);
    /**
     *  验证数据pay_load
     */
    public final native byte[] getPayload();
    public final native void setPayload(byte[] v);

    /**
     * The three longs are compared first, so a mismatch there returns before the payload is
     * fetched. The payload then matches through Arrays.equals, so two separate arrays with the
     * same bytes count as equal, and null matches only null.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof ThumFp)) {
            return false;
        }
        ThumFp that = (ThumFp)o;

        if (this.getTotalSize() != that.getTotalSize()) {
            return false;
        }

        if (this.getFileID() != that.getFileID()) {
            return false;
        }

        if (this.getOffset() != that.getOffset()) {
            return false;
        }

        byte[] thisPayload = this.getPayload();
        byte[] thatPayload = that.getPayload();
        if (thisPayload == null) {
            if (thatPayload != null) {
                return false;
            }
        } else if (!java.util.Arrays.equals(thisPayload, thatPayload)) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // deepHashCode hashes the byte array by its contents; a plain Arrays.hashCode over this
        // Object array would use the array's identity hash and break agreement with equals.
        return java.util.Arrays.deepHashCode(new Object[] {getTotalSize(), getFileID(), getOffset(), getPayload()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("ThumFp").append("{");
        b.append("TotalSize:").append(getTotalSize()).append(",");
        b.append("FileID:").append(getFileID()).append(",");
        b.append("Offset:").append(getOffset()).append(",");
        b.append("Payload:").append(getPayload()).append(",");
        return b.append("}").toString();
    }
}
