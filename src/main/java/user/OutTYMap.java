package user;

import go.Seq;

/**
 * Java handle for a Go OutTYMap. All six properties are byte arrays held on the Go side.
 */
public final class OutTYMap implements Seq.Proxy {
    static { User.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    OutTYMap(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public OutTYMap() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    // property: FZoneData
    public final native byte[] getFZoneData();
    
    /**
     * Each setter writes straight to the Go object. No length or null check is made here.
     */
    public final native void setFZoneData(byte[] v);
    
    // property: MapData
    public final native byte[] getMapData();
    
    public final native void setMapData(byte[] v);
    
    // property: PlanData
    public final native byte[] getPlanData();
    
    public final native void setPlanData(byte[] v);
    
    // property: SelectZone
    public final native byte[] getSelectZone();
    
    public final native void setSelectZone(byte[] v);
    
    // property: TraceData
    public final native byte[] getTraceData();
    
    public final native void setTraceData(byte[] v);
    
    // property: VWallData
    public final native byte[] getVWallData();
    
    public final native void setVWallData(byte[] v);
    
    /**
     * Fields are checked in the order MapData, TraceData, VWallData, FZoneData, SelectZone,
     * PlanData. The first mismatch returns at once, so the remaining getters are never called.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof OutTYMap)) {
            return false;
        }
        OutTYMap that = (OutTYMap)o;
        byte[] thisMapData = this.getMapData();
        byte[] thatMapData = that.getMapData();
        // The same null rule holds for each field below: both null matches, and exactly one null
        // fails.
        if (thisMapData == null) {
            if (thatMapData != null) {
                return false;
            }
        } else if (!java.util.Arrays.equals(thisMapData, thatMapData)) {
            return false;
        }
        byte[] thisTraceData = this.getTraceData();
        byte[] thatTraceData = that.getTraceData();
        if (thisTraceData == null) {
            if (thatTraceData != null) {
                return false;
            }
        } else if (!java.util.Arrays.equals(thisTraceData, thatTraceData)) {
            return false;
        }
        byte[] thisVWallData = this.getVWallData();
        byte[] thatVWallData = that.getVWallData();
        if (thisVWallData == null) {
            if (thatVWallData != null) {
                return false;
            }
        } else if (!java.util.Arrays.equals(thisVWallData, thatVWallData)) {
            return false;
        }
        byte[] thisFZoneData = this.getFZoneData();
        byte[] thatFZoneData = that.getFZoneData();
        if (thisFZoneData == null) {
            if (thatFZoneData != null) {
                return false;
            }
        } else if (!java.util.Arrays.equals(thisFZoneData, thatFZoneData)) {
            return false;
        }
        byte[] thisSelectZone = this.getSelectZone();
        byte[] thatSelectZone = that.getSelectZone();
        if (thisSelectZone == null) {
            if (thatSelectZone != null) {
                return false;
            }
        } else if (!java.util.Arrays.equals(thisSelectZone, thatSelectZone)) {
            return false;
        }
        byte[] thisPlanData = this.getPlanData();
        byte[] thatPlanData = that.getPlanData();
        if (thisPlanData == null) {
            if (thatPlanData != null) {
                return false;
            }
        } else if (!java.util.Arrays.equals(thisPlanData, thatPlanData)) {
            return false;
        }
        return true;
    }
    
    /**
     * Uses the same six fields in the same order as equals. A null array contributes 0 to the
     * hash.
     */
    @Override public int hashCode() {
        return java.util.Arrays.deepHashCode(new Object[] {
            getMapData(),
            getTraceData(),
            getVWallData(),
            getFZoneData(),
            getSelectZone(),
            getPlanData()
        });
    }
    
    /**
     * Fields print in equals order, and each entry, including the last, is followed by a comma.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("OutTYMap").append("{");
        b.append("MapData:").append(getMapData()).append(",");
        b.append("TraceData:").append(getTraceData()).append(",");
        b.append("VWallData:").append(getVWallData()).append(",");
        b.append("FZoneData:").append(getFZoneData()).append(",");
        b.append("SelectZone:").append(getSelectZone()).append(",");
        b.append("PlanData:").append(getPlanData()).append(",");
        return b.append("}").toString();
    }
}
