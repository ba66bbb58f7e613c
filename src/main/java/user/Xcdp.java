/*
 * Wraps a Go-side decoder, named by refnum, that turns a numeric selector plus raw bytes into a
 * String or into new bytes. decodeDPData takes a long selector and the others take an int. Each
 * method throws when the Go side reports a failure.
 */
package user;

public final class Xcdp implements go.Seq.Proxy {
    private final int refnum;

    @Override
    public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    private static native int __NewXcdp();

    /**
     * The public constructor gets a new refnum from __NewXcdp. The package-private one wraps a
     * refnum already held on the Go side, such as one from User.newXcdp.
     */
    public Xcdp() {
        this.refnum = __NewXcdp();
        go.Seq.trackGoRef(refnum, this);
    }

    Xcdp(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }

    public native String decodeDataPoint(int p0, byte[] p1) throws Exception;

    public native String decodeDPData(long p0, byte[] p1) throws Exception;

    public native String decodeDataPointCmd(int p0, byte[] p1) throws Exception;

    public native byte[] decodeDataPointCmdToByte(int p0, byte[] p1) throws Exception;

    public native String decodeDPTimetaskCmds(int p0, byte[] p1) throws Exception;

    public native byte[] decodeDPTimetaskCmdsToByte(int p0, byte[] p1) throws Exception;

    /**
     * Any two Xcdp instances compare equal, and hashCode always returns 1, the hash of an empty
     * array.
     */
    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Xcdp)) {
            return false;
        }
        Xcdp that = (Xcdp)o;

        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Xcdp").append("{");
        return b.append("}").toString();
    }

    static {
        user.User.touch();
    }
}
