package com.norvidor.ble.fastcon.light.view.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norvidor.ble.fastcon.light.R;

/** Scrollable tab strip bound to a ViewPager: one tab per page title, with an underline that follows the pages. */
public class BLTabLayout extends HorizontalScrollView {
    private final TabStrip mStrip;
    private int mTextColor = Color.GRAY, mSelectedTextColor = Color.BLACK, mTabPadding = 30;
    private float mTextSize = 42, mSelectedTextSize = 42;
    private ViewPager mViewPager;
    private int mSelected;
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float offset, int offsetPx) {
            mStrip.setIndicator(position, offset);
        }

        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };
    private final android.database.DataSetObserver mAdapterObserver = new android.database.DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };
    private PagerAdapter mAdapter;

    public BLTabLayout(Context context) {
        this(context, null);
    }

    public BLTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mStrip = new TabStrip(context);
        addView(mStrip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BLTabLayout, 0, R.style.BLTabLayout);
            mStrip.mPaint.setColor(a.getColor(R.styleable.BLTabLayout_tabIndicatorColor, mSelectedTextColor));
            mStrip.mIndicatorHeight = a.getDimensionPixelSize(R.styleable.BLTabLayout_tabIndicatorHeight, mStrip.mIndicatorHeight);
            mTextColor = a.getColor(R.styleable.BLTabLayout_tabTextColor, mTextColor);
            mSelectedTextColor = a.getColor(R.styleable.BLTabLayout_tabSelectedTextColor, mSelectedTextColor);
            mTextSize = a.getDimension(R.styleable.BLTabLayout_tabTextSize, mTextSize);
            mSelectedTextSize = a.getDimension(R.styleable.BLTabLayout_tabSelectedTextSize, mTextSize);
            mTabPadding = a.getDimensionPixelSize(R.styleable.BLTabLayout_tabPadding, mTabPadding);
            a.recycle();
        }
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(mPageListener);
        if (mAdapter != null) mAdapter.unregisterDataSetObserver(mAdapterObserver);
        mViewPager = viewPager;
        mAdapter = viewPager == null ? null : viewPager.getAdapter();
        if (viewPager != null) viewPager.addOnPageChangeListener(mPageListener);
        if (mAdapter != null) mAdapter.registerDataSetObserver(mAdapterObserver);
        populate();
    }

    private void populate() {
        mStrip.removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            CharSequence title = mAdapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setOnClickListener(v -> {
                if (mViewPager != null) mViewPager.setCurrentItem(index);
            });
            mStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        select(mViewPager == null ? 0 : mViewPager.getCurrentItem());
    }

    private void select(int position) {
        mSelected = position;
        for (int i = 0; i < mStrip.getChildCount(); i++) {
            TextView tab = (TextView) mStrip.getChildAt(i);
            boolean sel = i == position;
            tab.setSelected(sel);
            tab.setTextColor(sel ? mSelectedTextColor : mTextColor);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, sel ? mSelectedTextSize : mTextSize);
        }
        mStrip.setIndicator(position, 0);
        final View tab = mStrip.getChildAt(position);
        if (tab != null) post(() -> smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0));
    }

    public int getSelectedTabPosition() {
        return mSelected;
    }

    private static class TabStrip extends LinearLayout {
        final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int mIndicatorHeight = 6;
        private int mPosition;
        private float mOffset;

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
        }

        void setIndicator(int position, float offset) {
            mPosition = position;
            mOffset = offset;
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View cur = getChildAt(mPosition);
            if (cur == null) return;
            int left = cur.getLeft(), right = cur.getRight();
            View next = getChildAt(mPosition + 1);
            if (next != null && mOffset > 0) {
                float f = BLAnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR.getInterpolation(mOffset);
                left = BLAnimationUtils.lerp(left, next.getLeft(), f);
                right = BLAnimationUtils.lerp(right, next.getRight(), f);
            }
            canvas.drawRect(left, getHeight() - mIndicatorHeight, right, getHeight(), mPaint);
        }
    }
}
