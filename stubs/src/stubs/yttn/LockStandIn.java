// Stand-in for the video door lock (a device, not rebuilt), for tests: the lock's side of the
// user/* library stand-in in stubs/native/gojni.c.
package stubs.yttn;

public final class LockStandIn {
    static {
        go.Seq.touch();
    }

    private LockStandIn() {
    }

    /** The lock sends one audio or video frame to the app; false when no connection to it is open. */
    public static native boolean send(String did, int avFormat, int keyFrame, byte[] payload);

    /** Bytes of talkback audio that the lock has heard on its open connection; -1 when none is open. */
    public static native long heard(String did);
}
