/*
 * Wraps a Go-side converter held by refnum. encode turns a String into bytes and decode turns
 * bytes into a String, decodeString takes a String and a long, and goEncode turns a Uxcpp record
 * into bytes.
 */
package user;

public final class UserXcpp implements go.Seq.Proxy {
    private final int refnum;

    @Override
    public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    UserXcpp(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public UserXcpp() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }

    public native byte[] getLeave();

    public native String decode(byte[] p0) throws Exception;

    public native byte[] encode(String p0) throws Exception;

    public native String decodeString(String p0, long p1) throws Exception;

    public native byte[] goEncode(Uxcpp p0) throws Exception;

    /**
     * Any two UserXcpp instances compare equal, since no field is checked. hashCode agrees with
     * this by always returning 1, the hash of an empty array.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof UserXcpp)) {
            return false;
        }
        UserXcpp that = (UserXcpp)o;

        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("UserXcpp").append("{");
        return b.append("}").toString();
    }

    static {
        user.User.touch();
    }
}
