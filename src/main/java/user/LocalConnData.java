package user;

import go.Seq;

/**
 * Java handle for a Go-side LocalConnData. Every method below runs on the Go object named by
 * refnum, and the static block initializes User before any native call.
 */
public final class LocalConnData implements Seq.Proxy {
    static { User.touch(); }
    
    private final int refnum;
    
    /**
     * Raises the Go-side count for refnum each time this object is handed across to Go.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public LocalConnData() {
        this.refnum = __NewLocalConnData();
        Seq.trackGoRef(refnum, this);
    }
    
    /**
     * Wraps an existing Go object, so refnum must already name one.
     */
    LocalConnData(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __NewLocalConnData();
    
    public native String decodeToJSON(byte[] cmdArgs) throws Exception;
    
    public native byte[] encodeFromJSON(String cmdJSON) throws Exception;
    
    public native void setDevice(String pk, String dn, String devInfo);
    
    public native void setDeviceFromString(String userData) throws Exception;
    
    public native void smallPacketClear();
    
    public native long smallPacketGetTotal(byte[] data, long tidx);
    
    public native byte[] smallPacketPack() throws Exception;
    
    public native void smallPacketPut(byte[] data) throws Exception;
    
    public native byte[] smallPacketSplitByIdx(byte[] data, long idx, long SplitSize) throws Exception;
    
    /**
     * No fields are compared, so any two LocalConnData instances are equal. hashCode is 1 for all
     * of them, which is consistent with this.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof LocalConnData)) {
            return false;
        }
        LocalConnData that = (LocalConnData)o;
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
        });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("LocalConnData").append("{");
        return b.append("}").toString();
    }
}
