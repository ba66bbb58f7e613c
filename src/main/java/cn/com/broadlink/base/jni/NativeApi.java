/*
 * Exposes one native method, gen, from a library loaded at class initialization.
 */
package cn.com.broadlink.base.jni;

public class NativeApi {

    static {
        System.loadLibrary("ticket");
    }

    public static native byte[] gen(int count);
}
