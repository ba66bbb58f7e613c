/*
 * Loads the native libraries behind one of four keys by calling System.loadLibrary in a fixed
 * order, with the key's own library last. load picks one private loader per key. A key that
 * matches no case loads nothing, and a null key throws NullPointerException from the String
 * switch.
 */
package com.dormelin.soloader;

public class MrSoLoader {

    public static void load(String soname) {
        switch (soname) {
            case "mrble":
                loadBle();
                break;
            case "yuv":
                loadYuv();
                break;
            case "mrplayer":
                loadPlayer();
                break;
            case "ppsaudio":
                loadAudio();
                break;
        }
    }

    private static void loadAudio() {
        System.loadLibrary("ppr");
        System.loadLibrary("webrtc_apms");
        System.loadLibrary("remix");
        System.loadLibrary("soundtouch");
        System.loadLibrary("ppsaudio");
    }

    private static void loadBle() {
        System.loadLibrary("mrble");
    }

    private static void loadYuv() {
        System.loadLibrary("yuv");
    }

    /**
     * Repeats the five libraries of loadAudio in the same relative order. System.loadLibrary
     * ignores a name it has already loaded, so calling both loaders loads each library only once.
     */
    private static void loadPlayer() {
        System.loadLibrary("hv");
        System.loadLibrary("ppr");
        System.loadLibrary("mrav");
        System.loadLibrary("webrtc_apms");
        System.loadLibrary("remix");
        System.loadLibrary("soundtouch");
        System.loadLibrary("ppsaudio");
        System.loadLibrary("gpac");        // dependent player
        System.loadLibrary("faac");        // dependent player
        System.loadLibrary("ppsdk");        // dependent player

        System.loadLibrary("mrplayer");

    }

}
