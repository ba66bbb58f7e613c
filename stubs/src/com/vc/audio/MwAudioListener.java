// Stand-in for the vendor audio SDK's (com.vc.audio) result listener.
package com.vc.audio;

public interface MwAudioListener {
    void PPFailureError(int code, String message);

    void PPSuccessHandler(String message);
}
