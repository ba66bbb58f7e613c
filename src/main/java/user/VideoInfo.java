/*
 * Holds a Go-side record of five ints: code, qos, fps, format and render. Each is reached through
 * a native getter and setter on the object named by refnum. equals, hashCode and toString read all
 * five values through those getters.
 */
package user;

public final class VideoInfo implements go.Seq.Proxy {
    private final int refnum;

    @Override
    public final int incRefnum() {
        go.Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Wraps a refnum the Go side already holds, while the public constructor gets a new one from
     * __New. Both register with go.Seq.
     */
    VideoInfo(int refnum) {
        this.refnum = refnum;
        go.Seq.trackGoRef(refnum, this);
    }

    private static native int __New();

    public VideoInfo() {
        this.refnum = __New();
        go.Seq.trackGoRef(refnum, this);
    }

    public final native int getCode();

    public final native void setCode(int v);

    public final native int getQos();

    public final native void setQos(int v);

    public final native int getFps();

    public final native void setFps(int v);

    public final native int getFormat();

    public final native void setFormat(int v);

    public final native int getRender();

    public final native void setRender(int v);

    @Override public boolean equals(Object o) {
        if (o == null || !(o instanceof VideoInfo)) {
            return false;
        }
        VideoInfo that = (VideoInfo)o;

        // All five fields are ints, so the check is plain != on each, stopping at the first
        // difference.
        if (this.getCode() != that.getCode()) {
            return false;
        }
        if (this.getQos() != that.getQos()) {
            return false;
        }
        if (this.getFps() != that.getFps()) {
            return false;
        }
        if (this.getFormat() != that.getFormat()) {
            return false;
        }
        if (this.getRender() != that.getRender()) {
            return false;
        }

        return true;
    }

    @Override public int hashCode() {
        // Each int is boxed to Integer before hashing, in the same order equals uses, which keeps
        // equal records at equal hashes.
        return java.util.Arrays.hashCode(new Object[] {getCode(), getQos(), getFps(), getFormat(), getRender()});
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        // The output ends with a trailing comma, for example
        // VideoInfo{Code:0,Qos:2,Fps:25,Format:1,Render:0,}.
        b.append("VideoInfo").append("{");
        b.append("Code:").append(getCode()).append(",");
        b.append("Qos:").append(getQos()).append(",");
        b.append("Fps:").append(getFps()).append(",");
        b.append("Format:").append(getFormat()).append(",");
        b.append("Render:").append(getRender()).append(",");
        return b.append("}").toString();
    }

    static {
        user.User.touch();
    }
}
