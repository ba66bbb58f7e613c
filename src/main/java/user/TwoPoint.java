/*
 * Holds four long coordinates, Pointx0, Pointy0, Pointx1 and Pointy1, stored in a native object
 * identified by refnum and read and written through native getters and setters. The public
 * constructor obtains a fresh object from __New, and the package constructor wraps an existing
 * number. Both register it with go.Seq.trackGoRef.
 */
package user;

/**
 * *平板点位
 */
public final class TwoPoint implements go.Seq.Proxy
{
    private final int refnum;

    static { User.touch(); }

    @Override public final int incRefnum()
    {
            go.Seq.incGoRef(refnum, this);
            return refnum;
    }

    TwoPoint(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    public TwoPoint() { this.refnum = __New(); go.Seq.trackGoRef(refnum, this); }
    private static native int __New();

    // Fields:
    /**
     *  /起点X
     */
    public final native long getPointx0();
    public final native void setPointx0(long v);
    /**
     *  起点Y
     */
    public final native long getPointy0();
    public final native void setPointy0(long v);
    /**
     *  终点X
     */
    public final native long getPointx1();
    public final native void setPointx1(long v);
    /**
     *  终点y
     */
    public final native long getPointy1();
    public final native void setPointy1(long v);

    /**
     * Coordinates are compared in the order x0, y0, x1, y1, and all four must match. Because the
     * two points are not interchangeable, (1,2,3,4) against (3,4,1,2) already fails at x0.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof TwoPoint)) {
            return false;
        }
        TwoPoint that = (TwoPoint)o;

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

    @Override public int hashCode() {
        // Each long is boxed to a Long before hashing, in the same order equals compares them.
        return java.util.Arrays.hashCode(new Object[] {getPointx0(), getPointy0(), getPointx1(), getPointy1()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("TwoPoint").append("{");
        b.append("Pointx0:").append(getPointx0()).append(",");
        b.append("Pointy0:").append(getPointy0()).append(",");
        b.append("Pointx1:").append(getPointx1()).append(",");
        b.append("Pointy1:").append(getPointy1()).append(",");
        return b.append("}").toString();
    }
}
