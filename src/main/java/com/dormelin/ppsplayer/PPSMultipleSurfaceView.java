/*
 * Lays out a fixed number of PPSGLSurfaceView children in a LinearLayout, stacked full-width in
 * portrait or side by side in landscape. Each constructor runs init once, which creates every
 * child, stores it in surfaceViewList and adds it to the layout in the same order, so list index i
 * is child i. layoutSurfaceViews has to be called after construction because it edits the layout
 * params that addView gave each child.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class PPSMultipleSurfaceView extends LinearLayout {

    /**
     * Stays at 1 for the XML constructors, which skip defaultParams, so they build exactly one
     * child.
     */
    private int surfaceCount = 1;

    private List<PPSGLSurfaceView> surfaceViewList = new ArrayList<>();


    public PPSMultipleSurfaceView(Context context, int surfaceCount) {
        super(context);
        // Zeroes the count before validation; only a positive argument is stored and reaches init.
        defaultParams();
        if (surfaceCount <= 0) {
            throw new IllegalArgumentException("[count <= 0] error!");
        }
        this.surfaceCount = surfaceCount;
        init();
    }

    private void attachAndCreateSurfaceViews() {

        if (surfaceCount > 0) {
            for (int i = 0; i < surfaceCount; ++i) {
                PPSGLSurfaceView view = newSurfaceView();
                surfaceViewList.add(view);
                addView(view);
            }
        }
    }

    private void defaultParams() {
        surfaceCount = 0;
    }

    private void init() {
        attachAndCreateSurfaceViews();
        isInEditMode();
    }

    private PPSGLSurfaceView newSurfaceView() {
        PPSGLSurfaceView view = new PPSGLSurfaceView(getContext(), 0, 0);
        // A generated id keeps each child's id distinct from its siblings.
        view.setId(View.generateViewId());
        return view;
    }

    /**
     * Portrait gives every child full width and a 16:9 height, e.g. 1080 gives 9720 / 16 = 607 px
     * after integer division. Landscape gives each child half the width and 9/32 of it as height,
     * which keeps 16:9 per half, e.g. 540 x 303 for 1080.
     */
    public void layoutSurfaceViews(boolean isVertical, int windowWidth) {

        if (isVertical) {

            for (int i = 0; i < surfaceCount; ++i) {

                LayoutParams lp = (LayoutParams) surfaceViewList.get(i).getLayoutParams();
                lp.width = LayoutParams.MATCH_PARENT;
                lp.height = windowWidth * 9 / 16;
                setOrientation(VERTICAL);

                PPSGLSurfaceView view = surfaceViewList.get(i);
                view.requestLayout();
            }

        } else {//横屏

            for (int i = 0; i < surfaceCount; ++i) {

                LayoutParams lp = (LayoutParams) surfaceViewList.get(i).getLayoutParams();
                lp.width = windowWidth / 2;
                lp.height = windowWidth * 9 / 32;
                setOrientation(HORIZONTAL);

                PPSGLSurfaceView view = surfaceViewList.get(i);
                view.requestLayout();
            }

        }
    }



    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    public PPSMultipleSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPSMultipleSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PPSMultipleSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }



}
