package user;

import go.Seq;

/**
 * Java handle for a Go PPMQClient. All control goes through native calls on the Go object named by
 * refnum.
 */
public final class PPMQClient implements Seq.Proxy {
    static { User.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    PPMQClient(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
    
    public PPMQClient() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public native void errHandler(long ecode, Exception err);
    
    public native void setHw(String hw);
    
    /**
     * The callback object is passed into Go, so it is referenced from there.
     */
    public native void setStopCB(IotgwCB cb);
    
    public native void start();
    
    public native void stop();
    
    /**
     * No fields are compared, so every PPMQClient equals every other. hashCode is 1 for all of
     * them.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PPMQClient)) {
            return false;
        }
        PPMQClient that = (PPMQClient)o;
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
        });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PPMQClient").append("{");
        return b.append("}").toString();
    }
}
