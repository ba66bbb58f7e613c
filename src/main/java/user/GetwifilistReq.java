/*
 * Java proxy for a request record kept in Go through go.Seq, with a String Cmd and a long Channel
 * read and written by native accessors. The no-argument constructor has __New create a fresh Go
 * object and registers it with Seq. The package-private constructor wraps a number obtained
 * elsewhere. equals, hashCode and toString all read the fields through the getters, so their
 * results follow whatever the Go side holds at that moment.
 */
package user;

import go.Seq;

import java.util.Arrays;

public final class GetwifilistReq implements Seq.Proxy {
    private final int refnum;

    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    static { User.touch(); }
    
    public GetwifilistReq() {
        this.refnum = __New();
        Seq.trackGoRef(refnum, this);
    }

    GetwifilistReq(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    private static native int __New();

    // property Cmd
    public final native String getCmd();
    public final native void setCmd(String value);

    // property Channel
    public final native long getChannel();
    public final native void setChannel(long value);
    /**
     * A null Cmd on both sides counts as equal. A null on one side only returns false, and
     * otherwise String.equals decides.
     */
    @Override public boolean equals(Object o) {
        if (o != null && o instanceof GetwifilistReq) {
            GetwifilistReq that = (GetwifilistReq) o;
            String thisCmd = getCmd();
            String thatCmd = that.getCmd();
            if (thisCmd == null) {
                if (thatCmd != null) {
                    return false;
                }
            } else if (!thisCmd.equals(thatCmd)) {
                return false;
            }
            return getChannel() == that.getChannel();
        }
        return false;
    }
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[]{getCmd(), Long.valueOf(getChannel())});
    }
    /**
     * Example: Cmd "list" and Channel 2 give GetwifilistReq{Cmd:list,Channel:2,}, with a comma
     * before the brace. A null Cmd prints as null.
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("GetwifilistReq").append("{");
        b.append("Cmd:").append(getCmd()).append(",");
        b.append("Channel:").append(getChannel()).append(",");
        return b.append("}").toString();
    }

}
