/*
 * Declares one no-argument callback, onRender, for implementers to receive.
 */
package com.dormelin.ppsplayer;

public interface PPSRenderCallback {
    void onRender();
}
