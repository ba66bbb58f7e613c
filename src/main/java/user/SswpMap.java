/*
 * Java handle for a native map object: every method is native and acts on the object identified by
 * refnum, taking and returning byte arrays and strings. A public constructor obtains a fresh
 * object from __NewSswpMap, and a package constructor wraps an existing number; both register it
 * with go.Seq.trackGoRef. Every method except debug declares Exception, so callers must catch
 * failures reported by native code.
 */
package user;

public final class SswpMap implements go.Seq.Proxy
{
    private final int refnum;

    static { User.touch(); }

    @Override public final int incRefnum()
    {
            go.Seq.incGoRef(refnum, this);
            return refnum;
    }

    public SswpMap() { this.refnum = __NewSswpMap(); go.Seq.trackGoRef(refnum, this); }
    private static native int __NewSswpMap();

    SswpMap(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    public native String converToHXMapStr() throws Exception;

    public native OutTYMap converToTYMap() throws Exception;

    public native String debug();

    /**
     * decode and decodety return nothing, so whatever they produce can only be seen through later
     * calls on this same object.
     */
    public native void decode(byte[] data) throws Exception;

    public native String decodeDisturbStr(byte[] data) throws Exception;

    public native String decodeReserveAndDisturbStr(byte[] data) throws Exception;

    public native String decodeReserveStr(byte[] data) throws Exception;

    public native void decodety(byte[] vmap, byte[] tyres, byte[] type, byte[] deb) throws Exception;

    /**
     * encode takes a single boolean flag and returns bytes; the effect of the flag is decided
     * entirely in native code.
     */
    public native byte[] encode(boolean isLight) throws Exception;

    public native byte[] encodeDisturb(String mapStr) throws Exception;

    public native byte[] encodeReserve(String mapStr) throws Exception;

    public native byte[] encodeReserveAndDisturb(String mapStr) throws Exception;

    public native byte[] getDmap() throws Exception;

    public native String getLinklemoMapToJson() throws Exception;

    public native byte[] totyFZone() throws Exception;

    public native byte[] totyMopFZone() throws Exception;

    public native byte[] totyPlans() throws Exception;

    public native byte[] totySelectZone() throws Exception;

    public native byte[] totyTrace() throws Exception;

    public native byte[] totyVWall() throws Exception;

    public native byte[] totymap() throws Exception;

    public native byte[] totyroom() throws Exception;

    /**
     * No state is compared, so any two SswpMap instances are equal whatever native data lies
     * behind them, and all share the hash 1.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SswpMap)) {
            return false;
        }
        SswpMap that = (SswpMap)o;

        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SswpMap").append("{");
        return b.append("}").toString();
    }
}
