package user;

import go.Seq;

/**
 * Java handle for a Go Pinger. The only public constructor requires an address, and there is no
 * public no-argument form.
 */
public final class Pinger implements Seq.Proxy {
    static { User.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    /**
     * The address is handed to the Go constructor when the object is created.
     */
    public Pinger(String addr) {
        this.refnum = __NewPinger(addr);
        Seq.trackGoRef(refnum, this);
    }
    
    Pinger(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __NewPinger(String addr);
    
    // property: Addr
    public final native String getAddr();
    
    public final native void setAddr(String v);
    
    // property: Avg
    public final native long getAvg();
    
    public final native void setAvg(long v);
    
    // property: Loss
    public final native double getLoss();
    
    public final native void setLoss(double v);
    
    // property: Max
    public final native long getMax();
    
    public final native void setMax(long v);
    
    // property: Min
    public final native long getMin();
    
    public final native void setMin(long v);
    
    // property: Recv
    public final native long getRecv();
    
    public final native void setRecv(long v);
    
    // property: Send
    public final native long getSend();
    
    public final native void setSend(long v);
    
    /**
     * Failure is reported by exception, not by a return value.
     */
    public native void start() throws Exception;
    
    /**
     * Addr is compared first and may be null. After it come the counters and Loss, and each value
     * costs one native call per side.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Pinger)) {
            return false;
        }
        Pinger that = (Pinger)o;
        String thisAddr = this.getAddr();
        String thatAddr = that.getAddr();
        if (thisAddr == null) {
            if (thatAddr != null) {
                return false;
            }
        } else if (!thisAddr.equals(thatAddr)) {
            return false;
        }
        if (this.getSend() != that.getSend()) {
            return false;
        }
        if (this.getRecv() != that.getRecv()) {
            return false;
        }
        if (this.getLoss() != that.getLoss()) {
            return false;
        }
        if (this.getMin() != that.getMin()) {
            return false;
        }
        if (this.getMax() != that.getMax()) {
            return false;
        }
        if (this.getAvg() != that.getAvg()) {
            return false;
        }
        return true;
    }
    
    /**
     * Loss is boxed as Double and the other numbers as Long. The order follows equals, so equal
     * objects hash alike.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
            getAddr(),
            new Long(getSend()),
            new Long(getRecv()),
            new Double(getLoss()),
            new Long(getMin()),
            new Long(getMax()),
            new Long(getAvg())
        });
    }
    
    /**
     * Prints every property in equals order, and a null Addr prints as "null". Example:
     * "Pinger{Addr:...,Send:4,Recv:3,...,}".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Pinger").append("{");
        b.append("Addr:").append(getAddr()).append(",");
        b.append("Send:").append(getSend()).append(",");
        b.append("Recv:").append(getRecv()).append(",");
        b.append("Loss:").append(getLoss()).append(",");
        b.append("Min:").append(getMin()).append(",");
        b.append("Max:").append(getMax()).append(",");
        b.append("Avg:").append(getAvg()).append(",");
        return b.append("}").toString();
    }
}
