/*
 * Arranges PPSGLSurfaceView children in a row or column inside a ConstraintLayout, one view per
 * stream tag from 0 to count-1. init first creates and adds the views, each with a generated id.
 * It then chains them with constraints: each view links to its neighbours' ids and the end views
 * link to the parent, so the views share the space equally. The count constructor stacks the views
 * vertically, while the XML constructors keep the field defaults of one view laid out
 * horizontally.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个通道的画面雪碧图显示
 */
public class PPSMultiSurfaceView extends ConstraintLayout {

    /**
     * 横向展示多个通道
     */
    public static final int VIEW_MODE_STANDARD = 0;

    /**
     * 纵向展示多个通道
     */
    public static final int VIEW_MODE_STANDARD_1 = 1;

    /**
     * The XML constructors use these defaults, and the count constructor overwrites them in
     * defaultParams.
     */
    private int surfaceCount = 1;
    private List<PPSGLSurfaceView> surfaceViewList = new ArrayList();
    private int viewMode = VIEW_MODE_STANDARD;

    public PPSMultiSurfaceView(Context context, int count) {
        super(context);
        defaultParams();
        // defaultParams has already switched to vertical mode when the count is checked. A count
        // of 0 or less throws before any view is created.
        if(count <= 0){
            throw new IllegalArgumentException("[count <= 0] error!");
        }
        this.surfaceCount = count;
        init();
    }

    public PPSMultiSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPSMultiSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PPSMultiSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void attachAndCreateSurfaceViews(){
        if(surfaceCount > 0){

            for(int i = 0 ; i < surfaceCount ; i++){
                PPSGLSurfaceView glSurfaceView  = newSurfaceView();
                // The loop index becomes the stream tag, so views are tagged 0, 1, 2 in creation
                // order.
                glSurfaceView.setStreamTag(i);
                surfaceViewList.add(glSurfaceView);
                addView(glSurfaceView);
            }
        }
    }

    private void defaultParams(){
        surfaceCount = 0;
        viewMode = VIEW_MODE_STANDARD_1;
    }

    private void init(){
        attachAndCreateSurfaceViews();
        layoutSurfaceViews();

        isInEditMode();
    }

    private void layoutSurfaceViews(){
        if(viewMode != VIEW_MODE_STANDARD && viewMode != VIEW_MODE_STANDARD_1){
            return;
        }
        // Each view is constrained on both sides along the chain axis. The first links to the
        // parent and the next view, the last to the previous view and the parent, and middle views
        // to both neighbours. With three vertical views, view 1 sits below view 0 and above view
        // 2.
        int maxIndex = surfaceCount - 1;

        for(int index = 0 ; index < surfaceCount ; index++){
            PPSGLSurfaceView glSurfaceView = surfaceViewList.get(index);
            LayoutParams params = (LayoutParams) glSurfaceView.getLayoutParams();

            //宽高比重分配
            if(viewMode == VIEW_MODE_STANDARD){
                // A size of 0 means match-constraint along the chain axis, so the chained views
                // split that axis evenly. A size of -1 means match-parent across it.
                params.width = 0;
                params.height = -1;
            } else {
                params.width = -1;
                params.height = 0;
            }

            if(index == 0){
                // A single view is pinned to the parent on both sides and fills it.
                if(index == maxIndex){
                    //只有一个时
                    if(viewMode == VIEW_MODE_STANDARD){
                        params.startToStart = LayoutParams.PARENT_ID;
                        params.endToEnd = LayoutParams.PARENT_ID;
                    } else{
                        params.topToTop = LayoutParams.PARENT_ID;
                        params.bottomToBottom = LayoutParams.PARENT_ID;
                    }
                } else {
                    int nextId = surfaceViewList.get(index + 1).getId();
                    //第一个
                    if(viewMode == VIEW_MODE_STANDARD){
                        params.startToStart = LayoutParams.PARENT_ID;
                        params.endToStart = nextId;
                    } else{
                        params.topToTop = LayoutParams.PARENT_ID;
                        params.bottomToTop = nextId;
                    }
                }
            } else  if(index == maxIndex){
                int preId = surfaceViewList.get(index - 1).getId();
                //最后一个
                if(viewMode == VIEW_MODE_STANDARD){
                    params.startToEnd = preId;
                    params.endToEnd = LayoutParams.PARENT_ID;
                } else{
                    params.topToBottom = preId;
                    params.bottomToBottom = LayoutParams.PARENT_ID;
                }
            } else {
                int preId = surfaceViewList.get(index - 1).getId();
                int nextId = surfaceViewList.get(index + 1).getId();
                //中间
                if(viewMode == VIEW_MODE_STANDARD){
                    params.startToEnd = preId;
                    params.endToStart = nextId;
                } else{
                    params.topToBottom = preId;
                    params.bottomToTop = nextId;
                }
            }
            glSurfaceView.requestLayout();
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private PPSGLSurfaceView newSurfaceView(){
        PPSGLSurfaceView glSurfaceView = new PPSGLSurfaceView(getContext(), 0, 0);
        // Ids must be set before layoutSurfaceViews runs, because the constraints refer to
        // neighbours by id.
        glSurfaceView.setId(View.generateViewId());
        return glSurfaceView;
    }
}
