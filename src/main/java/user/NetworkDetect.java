package user;

import go.Seq;

/**
 * Java handle for a Go NetworkDetect. It exposes check methods only and has no properties.
 */
public final class NetworkDetect implements Seq.Proxy {
    static { User.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    public NetworkDetect() {
        this.refnum = __NewNetworkDetect();
        Seq.trackGoRef(refnum, this);
    }
    
    NetworkDetect(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __NewNetworkDetect();
    
    /**
     * The first six checks return boolean, while checkLinklemo and checkOther return long.
     */
    public native boolean checkApigw();
    
    public native boolean checkBaidu();
    
    public native boolean checkDns();
    
    public native boolean checkGlbs();
    
    public native boolean checkGoogle();
    
    public native boolean checkIotgw();
    
    public native long checkLinklemo();
    
    public native long checkOther();
    
    /**
     * No fields are compared, so any two NetworkDetect instances are equal. hashCode is 1 for all
     * of them.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof NetworkDetect)) {
            return false;
        }
        NetworkDetect that = (NetworkDetect)o;
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
        });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("NetworkDetect").append("{");
        return b.append("}").toString();
    }
}
