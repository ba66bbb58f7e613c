/*
 * Java proxy for a Go-side time setting with a long NowTime, a String TimeZone, a long Dst and a
 * long Offset, each behind a native getter and setter. New instances come from __New and are
 * registered with Seq, while the package-private constructor registers a reference number it is
 * given. equals, hashCode and toString read all four values through the getters at the time of the
 * call.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class LTimeSet implements Seq.Proxy {
    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    static { User.touch(); }
    
    public LTimeSet() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    LTimeSet(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    private static native int __New();

    // property NowTime
    public final native long getNowTime();
    public final native void setNowTime(long value);

    // property TimeZone
    public final native String getTimeZone();
    public final native void setTimeZone(String value);

    // property Dst
    public final native long getDst();
    public final native void setDst(long value);

    // property Offset
    public final native long getOffset();
    public final native void setOffset(long value);
    /**
     * Compares NowTime, TimeZone, Dst and Offset in that order, stopping at the first difference.
     * Only TimeZone needs a null check because the other three are long.
     */
    @Override public boolean equals(Object o) {
        if (o != null && o instanceof LTimeSet) {
            LTimeSet that = (LTimeSet) o;
            if (getNowTime() != that.getNowTime()) {
                return false;
            }
            String thisTimeZone = getTimeZone();
            String thatTimeZone = that.getTimeZone();
            if (thisTimeZone == null) {
                if (thatTimeZone != null) {
                    return false;
                }
            } else if (!thisTimeZone.equals(thatTimeZone)) {
                return false;
            }
            if (getDst() != that.getDst()) {
                return false;
            }
            return getOffset() == that.getOffset();
        }
        return false;
    }
    /**
     * Hashes the same four values that equals compares, boxing the longs as Long, so equal objects
     * hash alike.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{Long.valueOf(getNowTime()), getTimeZone(), Long.valueOf(getDst()),
                Long.valueOf(getOffset())});
    }
    /**
     * Example: NowTime 100, TimeZone null, Dst 0 and Offset 0 print
     * LTimeSet{NowTime:100,TimeZone:null,Dst:0,Offset:0,}.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("LTimeSet").append("{");
        b.append("NowTime:").append(getNowTime()).append(",");
        b.append("TimeZone:").append(getTimeZone()).append(",");
        b.append("Dst:").append(getDst()).append(",");
        b.append("Offset:").append(getOffset()).append(",");
        return b.append("}").toString();
    }

}
