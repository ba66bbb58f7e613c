package user;

import go.Seq;

/**
 * Java handle for a Go LogConn. Every getter and setter is a native call on the Go object, so no
 * value is held on the Java side.
 */
public final class LogConn implements Seq.Proxy {
    static { User.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    LogConn(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public LogConn() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    // property: Avg
    public final native long getAvg();
    
    public final native void setAvg(long v);
    
    // property: Conn
    public final native ConnInfo getConn();
    
    public final native void setConn(ConnInfo v);
    
    // property: FailHB
    public final native long getFailHB();
    
    public final native void setFailHB(long v);
    
    // property: Max
    public final native long getMax();
    
    public final native void setMax(long v);
    
    // property: Min
    public final native long getMin();
    
    public final native void setMin(long v);
    
    // property: TotalHB
    public final native long getTotalHB();
    
    public final native void setTotalHB(long v);
    
    // property: Totalaudio
    public final native long getTotalaudio();
    
    public final native void setTotalaudio(long v);
    
    // property: Totaliframe
    public final native long getTotaliframe();
    
    public final native void setTotaliframe(long v);
    
    // property: Totalvideo
    public final native long getTotalvideo();
    
    public final native void setTotalvideo(long v);
    
    /**
     * Each getter crosses into Go, so a full match costs eighteen native calls (eight longs and
     * Conn, each fetched twice). The long fields are checked first and Conn last.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof LogConn)) {
            return false;
        }
        LogConn that = (LogConn)o;
        if (this.getMin() != that.getMin()) {
            return false;
        }
        if (this.getMax() != that.getMax()) {
            return false;
        }
        if (this.getAvg() != that.getAvg()) {
            return false;
        }
        if (this.getFailHB() != that.getFailHB()) {
            return false;
        }
        if (this.getTotalHB() != that.getTotalHB()) {
            return false;
        }
        if (this.getTotalvideo() != that.getTotalvideo()) {
            return false;
        }
        if (this.getTotalaudio() != that.getTotalaudio()) {
            return false;
        }
        if (this.getTotaliframe() != that.getTotaliframe()) {
            return false;
        }
        // Conn may be null. Two nulls count as equal, but a null and a non-null do not.
        ConnInfo thisConn = this.getConn();
        ConnInfo thatConn = that.getConn();
        if (thisConn == null) {
            if (thatConn != null) {
                return false;
            }
        } else if (!thisConn.equals(thatConn)) {
            return false;
        }
        return true;
    }
    
    /**
     * Hashes the same nine fields as equals, in the same order. A null Conn contributes 0 inside
     * Arrays.hashCode.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
            new Long(getMin()),
            new Long(getMax()),
            new Long(getAvg()),
            new Long(getFailHB()),
            new Long(getTotalHB()),
            new Long(getTotalvideo()),
            new Long(getTotalaudio()),
            new Long(getTotaliframe()),
            getConn()
        });
    }
    
    /**
     * The getters run again here, so the text shows the Go values at call time. Every entry,
     * including the last, ends with a comma before the closing brace.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("LogConn").append("{");
        b.append("Min:").append(getMin()).append(",");
        b.append("Max:").append(getMax()).append(",");
        b.append("Avg:").append(getAvg()).append(",");
        b.append("FailHB:").append(getFailHB()).append(",");
        b.append("TotalHB:").append(getTotalHB()).append(",");
        b.append("Totalvideo:").append(getTotalvideo()).append(",");
        b.append("Totalaudio:").append(getTotalaudio()).append(",");
        b.append("Totaliframe:").append(getTotaliframe()).append(",");
        b.append("Conn:").append(getConn()).append(",");
        return b.append("}").toString();
    }
}
