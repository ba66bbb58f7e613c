// Stand-in for the gomobile runtime class go.Seq (the Go side of the user/* bindings is not
// available): loads the host library "gojni" from stubs/native and keeps the Java side's count of
// references to each Go object.
package go;

import java.util.HashMap;
import java.util.Map;

public class Seq {
    private static final Map<Integer, Integer> refs = new HashMap<>();

    static {
        System.loadLibrary("gojni");
    }

    /** Referencing this forces the class, and so the library, to load. */
    public static void touch() {
    }

    /** A proxy now stands for Go object refnum. */
    public static synchronized void trackGoRef(int refnum, Proxy proxy) {
        refs.merge(refnum, 1, Integer::sum);
    }

    /** The proxy's Go object is passed on once more. */
    public static synchronized void incGoRef(int refnum, Proxy proxy) {
        refs.merge(refnum, 1, Integer::sum);
    }

    /** A Java object that stands for a Go object. */
    public interface Proxy {
        int incRefnum();
    }
}
