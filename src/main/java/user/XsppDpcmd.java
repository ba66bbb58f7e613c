/*
 * Wraps a Go-side command builder, named by refnum, that is created with a model code and a count
 * string. Because setModelcodeAndCount, putData, clearData and getDpcmd all act on that one Go
 * object, what a call sees depends on the calls made before it on the same instance. xsppDPEncode
 * and xsppDPEncodeBybin turn a string or bytes into encoded bytes.
 */
package user;

public final class XsppDpcmd implements go.Seq.Proxy {
    private final int refnum;

    @Override
    public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    private static native int __NewXsppDpcmd(String modelCode, String count);

    /**
     * Passes both strings to __NewXsppDpcmd before registering the returned refnum with go.Seq.
     * User.newXsppDpcmd takes the same two arguments.
     */
    public XsppDpcmd(String modelCode, String count) {
        this.refnum = __NewXsppDpcmd(modelCode, count);
        go.Seq.trackGoRef(refnum, this);
    }

    XsppDpcmd(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }

    /**
     * Replaces the model code and count given at construction, on the same Go-side object.
     */
    public native void setModelcodeAndCount(String p0, String p1);

    public native String debug();

    public native void clearData();

    public native void putData(byte[] p0) throws Exception;

    public native byte[] getDpcmd() throws Exception;

    public native byte[] xsppDPEncode(String p0) throws Exception;

    public native byte[] xsppDPEncodeBybin(byte[] p0) throws Exception;

    /**
     * Any two XsppDpcmd instances compare equal, and hashCode is always 1, whatever data each one
     * holds.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof XsppDpcmd)) {
            return false;
        }
        XsppDpcmd that = (XsppDpcmd)o;

        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("XsppDpcmd").append("{");
        return b.append("}").toString();
    }

    static {
        user.User.touch();
    }
}
