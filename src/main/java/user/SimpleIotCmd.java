/*
 * Wraps a native command object built from two strings and an int; its setters are native and
 * return a SimpleIotCmd, so calls can be chained on the result. No state is read on the Java side,
 * so any two instances are equal, all share one hash, and toString prints only the class name in
 * braces.
 */
package user;

public final class SimpleIotCmd implements go.Seq.Proxy
{
    private final int refnum;

    static { User.touch(); }

    @Override public final int incRefnum()
    {
            go.Seq.incGoRef(refnum, this);
            return refnum;
    }

    /**
     * Native code builds the object from the three arguments and returns its reference number,
     * which is then registered with go.Seq.trackGoRef.
     */
    public SimpleIotCmd(String cid, String pbs, int type) { this.refnum = __NewSimpleIotCmd(cid, pbs, type); go.Seq.trackGoRef(refnum, this); }
    private static native int __NewSimpleIotCmd(String cid, String pbs, int type);

    SimpleIotCmd(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    /**
     * setCID takes an int and setPbs a byte array, although the constructor takes both of these as
     * strings.
     */
    public native SimpleIotCmd setCID(int cid);

    public native SimpleIotCmd setPbs(byte[] pbs);

    /**
     * setTimestamp is the only setter with no matching constructor argument.
     */
    public native SimpleIotCmd setTimestamp(long ts);

    public native SimpleIotCmd setType(int type);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof SimpleIotCmd)) {
            return false;
        }
        SimpleIotCmd that = (SimpleIotCmd)o;

        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("SimpleIotCmd").append("{");
        return b.append("}").toString();
    }
}
