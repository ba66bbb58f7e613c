package user;

import go.Seq;

/**
 * Java handle for a Go SbmsSingleModel with two int properties, DType and Version.
 */
public final class SbmsSingleModel implements Seq.Proxy {
    static { User.touch(); }
    
    private final int refnum;
    
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }
    
    SbmsSingleModel(int refnum) {
        this.refnum = refnum;
        Seq.trackGoRef(refnum, this);
    }
    
    private static native int __New();
    
    public SbmsSingleModel() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }
    
    // property: DType
    public final native int getDType();
    
    public final native void setDType(int v);
    
    // property: Version
    public final native int getVersion();
    
    public final native void setVersion(int v);
    
    /**
     * DType is checked before Version, and both must match.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SbmsSingleModel)) {
            return false;
        }
        SbmsSingleModel that = (SbmsSingleModel)o;
        if (this.getDType() != that.getDType()) {
            return false;
        }
        if (this.getVersion() != that.getVersion()) {
            return false;
        }
        return true;
    }
    
    /**
     * Worked example: with DType 2 and Version 3 the hash is (31 + 2) * 31 + 3 = 1026, so swapping
     * the two values changes it.
     */
    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {
            new Integer(getDType()),
            new Integer(getVersion())
        });
    }
    
    /**
     * Output looks like "SbmsSingleModel{DType:2,Version:3,}".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SbmsSingleModel").append("{");
        b.append("DType:").append(getDType()).append(",");
        b.append("Version:").append(getVersion()).append(",");
        return b.append("}").toString();
    }
}
