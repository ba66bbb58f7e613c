/*
 * Builds a grouped, searchable list screen in code: a FastSlideListView fills the layout, a
 * vertical letter bar sits on the right, and a large centered label shows the letter under the
 * finger while the bar is touched. The caller passes the grouped data and an OnFastSlideDataLister
 * to init, and the inner adapter forwards every text, match and highlight question to that lister.
 * init creates the list, adapter and bar, so it must run before the other methods; onSearch simply
 * returns without it, and setShowScroll must come before it. Searching or replacing data rebuilds
 * the bar so each letter again lines up with one visible group.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.view.fastslideview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvidor.ble.fastcon.light.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FastSlideGroupListView extends RelativeLayout implements View.OnTouchListener {

    private FastSlideListView lvContries;
    private TextView          tvScroll;
    private LinearLayout      llScroll;
    /**
     * Read only inside init, so setShowScroll has an effect only when it is called before init.
     */
    private boolean           isShowScroll = true;
    private AFastSlideListAdapter adapter;
    private OnFastSlideDataLister mOnFastSlideDataLister;

    /**
     * Callbacks that define how a caller's item type is shown and filtered; only itemText and
     * matchSearch must be written, and the rest default to no right text, no select arrow and no
     * highlight.
     */
    public abstract static class OnFastSlideDataLister<T> {
        public abstract String itemText(T itemData);         //数据内容

        public String rightText(T itemData) {                       //数据右边内容
            return null;
        }

        public abstract boolean matchSearch(T itemData, String searchWord);        //搜索规则

        public boolean itemSelectIconShow() {                                   //是否显示选中标记
            return false;
        }

        public boolean highLight(T itemData) {                                    //是否需要高亮
            return false;
        }

        public int highLightColor() {                                    //设置高亮颜色
            return 0;
        }
    }

    public FastSlideGroupListView(Context context) {
        super(context);
    }

    public FastSlideGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FastSlideGroupListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public <T> void init(Context context,  Map<String, ArrayList<T>> data, OnFastSlideDataLister onFastSlideDataLister) {
        // The lister is stored before the adapter is built because the adapter's constructor
        // already runs a search through it; without it every item would fail to match and the list
        // would start empty.
        mOnFastSlideDataLister =onFastSlideDataLister;
        lvContries = new FastSlideListView(context);
        lvContries.setDivider(null);
        adapter = new FastSlideListAdapter<>(lvContries, data);
        lvContries.setAdapter(adapter);

        int scrollPadding = dipToPx(context, 9);
        RelativeLayout.LayoutParams rlpContries = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(lvContries, rlpContries);

        tvScroll = new TextView(context);
        tvScroll.setTextColor(Color.WHITE);
        tvScroll.setBackgroundResource(R.drawable.shape_country_group_scroll_down);
        tvScroll.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 48);
        tvScroll.setTypeface(Typeface.DEFAULT);
        tvScroll.setVisibility(View.GONE);
        tvScroll.setGravity(Gravity.CENTER);
        // The overlay is an 80 dip square centered over the list and stays hidden until the bar is
        // touched.
        int side = dipToPx(context, 80);
        LayoutParams rlpScroll = new LayoutParams(side, side);
        rlpScroll.addRule(CENTER_IN_PARENT);
        addView(tvScroll, rlpScroll);

        llScroll = new LinearLayout(context);
        llScroll.setBackgroundResource(R.drawable.shape_country_group_scroll_up);
        llScroll.setOrientation(LinearLayout.VERTICAL);
        llScroll.setOnTouchListener(this);

        LayoutParams rlpLLScroll = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlpLLScroll.addRule(ALIGN_PARENT_RIGHT);
        rlpLLScroll.addRule(CENTER_VERTICAL);
        rlpLLScroll.rightMargin = dipToPx(context, 5);
        // When the bar is not added it is still filled below, but it is never shown.
        if (isShowScroll) {
            addView(llScroll, rlpLLScroll);
        }
        initScroll(context);
    }

    private void initScroll(Context context) {
        llScroll.removeAllViews();

        final int groupCount = adapter.getGroupCount();
        final int scrollPaddingH = dipToPx(getContext(), 3);
        final int scrollPaddingD = dipToPx(getContext(), 1);
        // One label per visible group in adapter order, so the bar's i-th child stands for group
        // i, which onScroll relies on.
        for (int index = 0; index < groupCount; index++) {
            final TextView tv = new TextView(context);
            tv.setText(adapter.getGroupTitle(index));
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tv.setPadding(scrollPaddingH, scrollPaddingD, scrollPaddingH, 0);
            llScroll.addView(tv);
        }
        llScroll.setPadding(scrollPaddingD, scrollPaddingD, scrollPaddingD, scrollPaddingD);
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // DOWN marks the bar as pressed and jumps at once, MOVE keeps jumping as the finger
        // slides, and UP or CANCEL restores the bar and hides the overlay.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                final float x = event.getX();
                final float y = event.getY();
                onScroll((ViewGroup) view, x, y);
                break;
            case MotionEvent.ACTION_DOWN:
                view.setBackgroundResource(R.drawable.shape_country_scroll_press_down);
                final float xDown = event.getX();
                final float yDown = event.getY();
                onScroll((ViewGroup) view, xDown, yDown);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                view.setBackgroundResource(R.drawable.shape_country_group_scroll_up);
                tvScroll.setVisibility(View.GONE);
                break;
        }
        // Consuming every event is what keeps the MOVE and UP events coming to this listener after
        // the DOWN.
        return true;
    }

    public void onScroll(ViewGroup vg, float x, float y) {
        int count = vg.getChildCount();
        for (int i = 0; i < count; i++) {
            final TextView tv = (TextView) vg.getChildAt(i);
            // The coordinates are relative to the bar, the view this listener is set on, and are
            // compared with each label's bounds within the bar; a touch in the bar's padding
            // matches no label and changes nothing.
            if ((x >= tv.getLeft() && x <= tv.getRight()) && (y >= tv.getTop() && y <= tv.getBottom())) {
                // The matched child index is used directly as the group index for the list.
                lvContries.setSelection(i, -1);
                tvScroll.setVisibility(View.VISIBLE);
                final CharSequence text = tv.getText();
                tvScroll.setText(text);
                break;
            }
        }
    }

    public void onSearch(String s) {
        if (adapter == null) {
            return;
        }
        adapter.search(s);
        adapter.notifyDataSetChanged();
        // The bar is hidden when nothing matches and shown again otherwise, then refilled with the
        // remaining group letters.
        if (adapter.getGroupCount() == 0) {
            llScroll.setVisibility(View.GONE);
        } else {
            llScroll.setVisibility(View.VISIBLE);
        }
        initScroll(getContext());
    }

    public void setShowScroll(boolean show) {
        isShowScroll = show;
    }

    public void setItemCurPosition(int group, int position){
        // The indices refer to the currently filtered groups.
        adapter.setItemSelectPosition(group, position);
        adapter.notifyDataSetChanged();
    }

    /**
     * Resets any search filter, since the adapter re-runs search with null; the index bar is
     * rebuilt from the new groups.
     */
    public <T> void  notifyDataSetChanged(HashMap<String, ArrayList<T>> data){
        adapter.notifyDataSetChanged(data);
        initScroll(getContext());
    }

    /**
     * Only redraws the rows; the letter bar is not rebuilt, so use the overload that takes data
     * when the groups change.
     */
    public   void  notifyDataSetChanged(){
        adapter.notifyDataSetChanged();
    }

    public void scrollToPosition(int group, int position) {
        lvContries.scrollToPosition(group, position);
    }

    /**
     * Returns the item as Object because the adapter is used without its type parameter; callers
     * cast it to their own type.
     */
    public Object getItem(int group, int position) {
        return adapter.getItem(group, position);
    }

    public void setOnItemClickListener(FastSlideListView.OnItemClickListener onItemClickListener) {
        lvContries.setOnItemClickListener(onItemClickListener);
    }

    private int dipToPx(Context context, int dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Bridges the abstract adapter to the lister; with no lister, text is null and nothing matches
     * or is highlighted.
     */
    private class  FastSlideListAdapter<T> extends AFastSlideListAdapter{

        public FastSlideListAdapter(FastSlideListView listView, Map<String, ArrayList<T>> countryData) {
            super(listView, (Map) countryData);
        }

        @Override
        String itemText(Object item) {
            return mOnFastSlideDataLister != null ? mOnFastSlideDataLister.itemText(item) : null;
        }

        @Override
        String rightText(Object item) {
            return mOnFastSlideDataLister != null ? mOnFastSlideDataLister.rightText(item) : null;
        }

        @Override
        boolean matchSearch(Object item, String search) {
            return mOnFastSlideDataLister != null ? mOnFastSlideDataLister.matchSearch(item, search) : false;
        }

        @Override
        boolean itemSelectIconShow() {
            return mOnFastSlideDataLister != null ? mOnFastSlideDataLister.itemSelectIconShow() : false;
        }

        @Override
        boolean highLight(Object item) {
            return mOnFastSlideDataLister != null ? mOnFastSlideDataLister.highLight(item) : false;
        }

        @Override
        int highLightColor() {
            return mOnFastSlideDataLister != null ? mOnFastSlideDataLister.highLightColor() : 0;
        }
    }
}
