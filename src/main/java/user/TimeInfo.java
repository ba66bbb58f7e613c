/*
 * Holds four values, a boolean Dst, a long NowTime, a String TimeZone and an int Offset, kept in a
 * native object identified by refnum and reached through native getters and setters. The public
 * constructor asks native code for a fresh object through __New, and the package constructor wraps
 * an existing reference number. Both register the proxy with go.Seq.trackGoRef.
 */
package user;

public final class TimeInfo implements go.Seq.Proxy
{
    private final int refnum;

    static { User.touch(); }

    @Override public final int incRefnum()
    {
            go.Seq.incGoRef(refnum, this);
            return refnum;
    }

    TimeInfo(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    public TimeInfo() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    private static native int __New();

    // Fields:
    /**
     *  /是否夏令时
     */
    public final native boolean getDst();
    public final native void setDst(boolean v);
    /**
     *  当前时间
     */
    public final native long getNowTime();
    public final native void setNowTime(long v);
    /**
     *  当前时区
     */
    public final native String getTimeZone();
    public final native void setTimeZone(String v);
    /**
     *  当前时区偏移量
     */
    public final native int getOffset();
    public final native void setOffset(int v);

    /**
     * Compares Dst, NowTime, TimeZone and Offset in that order, fetching each value from native
     * code. Primitives are compared with !=, and TimeZone is compared null-safely. The first
     * difference returns false: with the same Dst, NowTime 100 against 200 returns false without
     * reading TimeZone.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof TimeInfo)) {
            return false;
        }
        TimeInfo that = (TimeInfo)o;

        if (this.getDst() != that.getDst()) {
            return false;
        }

        if (this.getNowTime() != that.getNowTime()) {
            return false;
        }

        String thisTimeZone = this.getTimeZone();
        String thatTimeZone = that.getTimeZone();
        if (thisTimeZone == null) {
            if (thatTimeZone != null) {
                return false;
            }
        } else if (!thisTimeZone.equals(thatTimeZone)) {
            return false;
        }

        if (this.getOffset() != that.getOffset()) {
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // The boolean, long and int are boxed to Boolean, Long and Integer inside the array, which
        // all hash by value, so equal objects hash alike.
        return java.util.Arrays.hashCode(new Object[] {getDst(), getNowTime(), getTimeZone(), getOffset()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("TimeInfo").append("{");
        b.append("Dst:").append(getDst()).append(",");
        b.append("NowTime:").append(getNowTime()).append(",");
        b.append("TimeZone:").append(getTimeZone()).append(",");
        b.append("Offset:").append(getOffset()).append(",");
        return b.append("}").toString();
    }
}
