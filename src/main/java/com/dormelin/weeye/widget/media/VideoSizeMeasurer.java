/*
 * Computes a view's size for a video from the parent's measure specs, the video size, the sample
 * aspect ratio, a scale mode and a rotation, and leaves the result in measuredWidth and
 * measuredHeight. Callers set the public fields first, then call measure, then read the two
 * results. For a rotation of 90 or 270 the specs are swapped first. Mode 3 passes the specs
 * through, an unknown video size falls back to View.getDefaultSize, and otherwise the spec modes
 * choose the branch.
 */
package com.dormelin.weeye.widget.media;

import android.view.View;

import java.lang.ref.WeakReference;

public final class VideoSizeMeasurer {
    public int videoWidth;
    public int videoHeight;
    public int sarNum;
    public int sarDen;
    public int measuredWidth;
    public int measuredHeight;
    public int scaleMode = 0;
    public int rotation;

    public VideoSizeMeasurer(View view) {
        new WeakReference<>(view);
    }

    public final void measure(int widthMeasureSpec, int heightMeasureSpec) {
        // The swapped specs are used for everything below and are never swapped back, so
        // measuredWidth comes from the spec that was passed as height.
        if (this.rotation == 90 || this.rotation == 270) {
            // swap
            int tempSpec = widthMeasureSpec;
            widthMeasureSpec = heightMeasureSpec;
            heightMeasureSpec = tempSpec;
        }

        int defaultWidth = View.getDefaultSize(this.videoWidth, widthMeasureSpec);
        int defaultHeight = View.getDefaultSize(this.videoHeight, heightMeasureSpec);
        // scale mode 3 keeps the raw measure specs
        int width = widthMeasureSpec;
        int height = heightMeasureSpec;
        // In mode 3, measuredWidth and measuredHeight receive the encoded specs with their mode
        // bits, not plain pixel sizes.
        if (this.scaleMode != 3) {
            if (this.videoWidth > 0 && this.videoHeight > 0) {
                int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
                width = View.MeasureSpec.getSize(widthMeasureSpec);
                int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
                height = View.MeasureSpec.getSize(heightMeasureSpec);
                // Integer.MIN_VALUE is MeasureSpec.AT_MOST and 1073741824 is MeasureSpec.EXACTLY.
                // Only this branch, where both specs are AT_MOST, reads the scale mode.
                if (widthMode == Integer.MIN_VALUE && heightMode == Integer.MIN_VALUE) {
                    float specAspectRatio = (float) width / (float) height;
                    float displayAspectRatio;
                    int scaleMode = this.scaleMode;
                    // modes 4 and 5 force 16:9 and 4:3
                    if (scaleMode == 4) {
                        if (this.rotation == 90 || this.rotation == 270) {
                            displayAspectRatio = 0.5625F;
                        } else {
                            displayAspectRatio = 1.7777778F;
                        }
                    } else if (scaleMode == 5) {
                        if (this.rotation == 90 || this.rotation == 270) {
                            displayAspectRatio = 0.75F;
                        } else {
                            displayAspectRatio = 1.3333334F;
                        }
                    } else {
                        // The video's own ratio is corrected by the sample aspect ratio when both
                        // of its parts are positive, e.g. 720x576 with 16/15 gives 1.25 * 16 / 15
                        // = 1.333.
                        displayAspectRatio = (float) this.videoWidth / (float) this.videoHeight;
                        if (this.sarNum > 0 && this.sarDen > 0) {
                            displayAspectRatio = displayAspectRatio * (float) this.sarNum / (float) this.sarDen;
                        }
                    }

                    // E.g. a 1920x1080 video (1.778) in a 1080x1920 spec (0.5625) is wider, so
                    // this is true.
                    boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                    // Mode 1 grows the other side so the video covers the whole space; the example
                    // above becomes 3413x1920, which is larger than the spec.
                    if (scaleMode == 1) {
                        if (shouldBeWider) {
                            width = (int) ((float) height * displayAspectRatio);
                        } else {
                            height = (int) ((float) width / displayAspectRatio);
                        }
                    } else if (scaleMode != 0 && scaleMode != 4 && scaleMode != 5) {
                        if (shouldBeWider) {
                            width = Math.min(this.videoWidth, width);
                            height = (int) ((float) width / displayAspectRatio);
                        } else {
                            height = Math.min(this.videoHeight, height);
                            width = (int) ((float) height * displayAspectRatio);
                        }
                    } else if (shouldBeWider) {
                        height = (int) ((float) width / displayAspectRatio);
                    } else {
                        width = (int) ((float) height * displayAspectRatio);
                    }
                } else if (widthMode == 1073741824 && heightMode == 1073741824) {
                    // Compares the two ratios by cross-multiplying in int, so both products must
                    // stay below Integer.MAX_VALUE. E.g. a 1080x1080 spec with a 1920x1080 video
                    // gives 2073600 > 1166400, so height = 1166400 / 1920 = 607. Equal products
                    // keep both sizes.
                    int scaledWidthProduct = this.videoWidth * height;
                    int scaledHeightProduct = width * this.videoHeight;
                    if (scaledWidthProduct < scaledHeightProduct) {
                        width = scaledWidthProduct / this.videoHeight;
                    } else if (scaledWidthProduct > scaledHeightProduct) {
                        height = scaledHeightProduct / this.videoWidth;
                    }
                } else if (widthMode == 1073741824) {
                    // Height follows the ratio, e.g. width 1080 with a 1920x1080 video gives 607.
                    // If an AT_MOST bound is smaller, the bound is kept instead and the ratio is
                    // not held.
                    int scaledHeight = this.videoHeight * width / this.videoWidth;
                    if (heightMode != Integer.MIN_VALUE || scaledHeight <= height) {
                        height = scaledHeight;
                    }
                } else if (heightMode == 1073741824) {
                    // The exact-width case with width and height swapped.
                    int scaledWidth = this.videoWidth * height / this.videoHeight;
                    if (widthMode != Integer.MIN_VALUE || scaledWidth <= width) {
                        width = scaledWidth;
                    }
                } else {
                    int scaledWidth;
                    // At least one spec is UNSPECIFIED here. An AT_MOST height below the video
                    // height caps the height at the bound and scales the width to match, e.g. a
                    // bound of 500 with 1920x1080 gives 888x500. Otherwise the video size is used.
                    // If an AT_MOST width is still exceeded, the width takes its bound and the
                    // height is recomputed from it.
                    if (heightMode == Integer.MIN_VALUE && this.videoHeight > height) {
                        scaledWidth = height * this.videoWidth / this.videoHeight;
                    } else {
                        scaledWidth = this.videoWidth;
                        height = this.videoHeight;
                    }
                    if (widthMode == Integer.MIN_VALUE && scaledWidth > width) {
                        height = this.videoHeight * width / this.videoWidth;
                    } else {
                        width = scaledWidth;
                    }
                }
            } else {
                // For a non-positive video dimension, getDefaultSize returns the spec size for
                // AT_MOST and EXACTLY, and the video dimension itself for UNSPECIFIED.
                width = defaultWidth;
                height = defaultHeight;
            }
        }

        this.measuredWidth = width;
        this.measuredHeight = height;
    }
}
