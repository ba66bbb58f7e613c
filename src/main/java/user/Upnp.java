/*
 * Java handle for a native object with four native operations, discover, start, clear and
 * watchUpnp; the first three may throw Exception. The only constructor is package-private, so
 * instances are made within this package by wrapping an existing reference number and registering
 * it with go.Seq.trackGoRef. No state is compared, so any two instances are equal and share the
 * hash 1.
 */
package user;

public final class Upnp implements go.Seq.Proxy
{
    private final int refnum;

    static { User.touch(); }

    @Override public final int incRefnum()
    {
            go.Seq.incGoRef(refnum, this);
            return refnum;
    }

    Upnp(int refnum) { this.refnum = refnum; go.Seq.trackGoRef(refnum, this); }

    public native void discover() throws Exception;

    public native void start() throws Exception;

    public native void clear() throws Exception;

    public native void watchUpnp();

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof Upnp)) {
            return false;
        }
        Upnp that = (Upnp)o;

        return true;
    }

    @Override public int hashCode() {
        return java.util.Arrays.hashCode(new Object[] {});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Upnp").append("{");
        return b.append("}").toString();
    }
}
