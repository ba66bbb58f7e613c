package user;

import go.Seq;

/**
 * Java handle for a Go PtzInfo. Its three properties are int, unlike the long properties of most
 * types here.
 */
public final class PtzInfo implements Seq.Proxy {
    static { User.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    PtzInfo(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public PtzInfo() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    // property: FuncCode
    public final native int getFuncCode();
    
    public final native void setFuncCode(int v);
    
    // property: Para1
    public final native int getPara1();
    
    public final native void setPara1(int v);
    
    // property: Para2
    public final native int getPara2();
    
    public final native void setPara2(int v);
    
    /**
     * FuncCode is compared first, then Para1 and Para2. Any mismatch returns at once.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof PtzInfo)) {
            return false;
        }
        PtzInfo that = (PtzInfo)o;
        if (this.getFuncCode() != that.getFuncCode()) {
            return false;
        }
        if (this.getPara1() != that.getPara1()) {
            return false;
        }
        if (this.getPara2() != that.getPara2()) {
            return false;
        }
        return true;
    }
    
    /**
     * Values are boxed as Integer to match the int properties, in the same order as equals.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
            new Integer(getFuncCode()),
            new Integer(getPara1()),
            new Integer(getPara2())
        });
    }
    
    /**
     * Example output: "PtzInfo{FuncCode:1,Para1:0,Para2:0,}".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("PtzInfo").append("{");
        b.append("FuncCode:").append(getFuncCode()).append(",");
        b.append("Para1:").append(getPara1()).append(",");
        b.append("Para2:").append(getPara2()).append(",");
        return b.append("}").toString();
    }
}
