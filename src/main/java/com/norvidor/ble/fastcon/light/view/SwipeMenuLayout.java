/*
 * Turns a horizontal scroll view into a swipe-to-reveal row. Its only child must be a LinearLayout
 * whose first child is the content and second child is the menu. On first measure, the content is
 * stretched to the view's width, which pushes the menu off-screen to the right. On release, the
 * scroll snaps fully open or fully closed. Every layout pass scrolls back to closed.
 */
package com.norvidor.ble.fastcon.light.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class SwipeMenuLayout extends HorizontalScrollView {

    private int mMenuWidth;
    private boolean mMeasured;
    private View mContentView;
    private View mMenuView;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Any other structure leaves both views null, so the menu width stays 0 and touches fall
        // through to plain scrolling.
        if (getChildCount() == 1 && getChildAt(0) instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) getChildAt(0);
            if (linearLayout.getChildCount() >= 2) {
                mContentView = linearLayout.getChildAt(0);
                mMenuView = linearLayout.getChildAt(1);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Runs only once. Later width changes do not resize the content view.
        if (!mMeasured && mContentView != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams params = mContentView.getLayoutParams();
            params.width = width;
            mContentView.setLayoutParams(params);
            mMeasured = true;
        }
        // The menu is read after super.onMeasure, so getMeasuredWidth holds the current pass's
        // value. Start and end margins are added so the open position reveals the whole menu.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mMenuView != null) {
            int menuWidth = mMenuView.getMeasuredWidth();
            ViewGroup.LayoutParams params = mMenuView.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                menuWidth += marginLayoutParams.getMarginStart() + marginLayoutParams.getMarginEnd();
            }
            mMenuWidth = menuWidth;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Any relayout, including one caused by content changes, closes the menu without
        // animation.
        scrollTo(0, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMenuWidth <= 0) return super.onTouchEvent(ev);
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int scrollX = getScrollX();
                // Snaps at half the menu width. For a 200 px menu, a release at scrollX 120 opens
                // to 200, while a release at 90 closes to 0.
                if (scrollX > mMenuWidth / 2) {
                    smoothScrollTo(mMenuWidth, 0);
                } else {
                    smoothScrollTo(0, 0);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Animated close, for callers such as list adapters that need to reset a row.
     */
    public void closeMenu() {
        smoothScrollTo(0, 0);
    }

}
