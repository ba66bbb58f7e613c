package user;

import go.Seq;

/**
 * Java handle for a Go-side LocalServ. The static block initializes User before any native method
 * here runs.
 */
public final class LocalServ implements Seq.Proxy {
    static { User.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    LocalServ(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
    
    public LocalServ() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public native void stop();
    
    /**
     * No fields are compared, so every LocalServ equals every other. hashCode returns 1 for all of
     * them.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof LocalServ)) {
            return false;
        }
        LocalServ that = (LocalServ)o;
        return true;
    }
    
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
        });
    }
    
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("LocalServ").append("{");
        return b.append("}").toString();
    }
}
