package user;

import go.Seq;

/**
 * Java handle for a Go PlanningCleanArg. It holds a count, two levels, and two points (x0,y0) and
 * (x1,y1), all as longs.
 */
public final class PlanningCleanArg implements Seq.Proxy {
    static { User.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    PlanningCleanArg(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public PlanningCleanArg() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    // property: CleanCount
    public final native long getCleanCount();
    
    public final native void setCleanCount(long v);
    
    // property: FanLevel
    public final native long getFanLevel();
    
    public final native void setFanLevel(long v);
    
    // property: Pointx0
    public final native long getPointx0();
    
    /**
     * Setters write directly to the Go object, and no range or ordering check between the points
     * is made here.
     */
    public final native void setPointx0(long v);
    
    // property: Pointx1
    public final native long getPointx1();
    
    public final native void setPointx1(long v);
    
    // property: Pointy0
    public final native long getPointy0();
    
    public final native void setPointy0(long v);
    
    // property: Pointy1
    public final native long getPointy1();
    
    public final native void setPointy1(long v);
    
    // property: WaterLevel
    public final native long getWaterLevel();
    
    public final native void setWaterLevel(long v);
    
    /**
     * Seven longs are compared in the order CleanCount, FanLevel, WaterLevel, then the points.
     * Each comparison is two native calls, so a full match costs fourteen.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PlanningCleanArg)) {
            return false;
        }
        PlanningCleanArg that = (PlanningCleanArg)o;
        if (this.getCleanCount() != that.getCleanCount()) {
            return false;
        }
        if (this.getFanLevel() != that.getFanLevel()) {
            return false;
        }
        if (this.getWaterLevel() != that.getWaterLevel()) {
            return false;
        }
        if (this.getPointx0() != that.getPointx0()) {
            return false;
        }
        if (this.getPointy0() != that.getPointy0()) {
            return false;
        }
        if (this.getPointx1() != that.getPointx1()) {
            return false;
        }
        if (this.getPointy1() != that.getPointy1()) {
            return false;
        }
        return true;
    }
    
    /**
     * Uses the same seven fields and order as equals, so equal objects get equal hashes.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
            new Long(getCleanCount()),
            new Long(getFanLevel()),
            new Long(getWaterLevel()),
            new Long(getPointx0()),
            new Long(getPointy0()),
            new Long(getPointx1()),
            new Long(getPointy1())
        });
    }
    
    /**
     * Points print as x0, y0, x1, y1, and every entry ends with a comma.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PlanningCleanArg").append("{");
        b.append("CleanCount:").append(getCleanCount()).append(",");
        b.append("FanLevel:").append(getFanLevel()).append(",");
        b.append("WaterLevel:").append(getWaterLevel()).append(",");
        b.append("Pointx0:").append(getPointx0()).append(",");
        b.append("Pointy0:").append(getPointy0()).append(",");
        b.append("Pointx1:").append(getPointx1()).append(",");
        b.append("Pointy1:").append(getPointy1()).append(",");
        return b.append("}").toString();
    }
}
