package com.norvidor.ble.fastcon.light.ui.ifttt.view.fastslideview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView of titled groups (e.g. countries by initial letter). Each group is a title row followed by its items;
 * the title of the group at the top stays pinned while scrolling.
 */
public class FastSlideListView extends ListView {
    private GroupAdapter mGroupAdapter;
    private View mPinnedHeader;
    private int mPinnedGroup = -1;

    public FastSlideListView(Context context) {
        this(context, null);
    }

    public FastSlideListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                updatePinnedHeader(first);
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mGroupAdapter = adapter instanceof GroupAdapter ? (GroupAdapter) adapter : null;
        mPinnedHeader = null;
        mPinnedGroup = -1;
        super.setAdapter(adapter);
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : (parent, view, position, id) -> {
            if (mGroupAdapter == null) return;
            int[] gp = mGroupAdapter.locate(position);
            if (gp[1] >= 0) listener.onItemClick(FastSlideListView.this, view, gp[0], gp[1]);
        });
    }

    /** Jumps to an item of a group; position -1 means the group's title row. */
    public void setSelection(int group, int position) {
        if (mGroupAdapter != null) setSelection(mGroupAdapter.rowOf(group, position));
    }

    public void scrollToPosition(int group, int position) {
        setSelection(group, position);
    }

    private void updatePinnedHeader(int firstRow) {
        if (mGroupAdapter == null || mGroupAdapter.getGroupCount() == 0) {
            mPinnedHeader = null;
            return;
        }
        int group = mGroupAdapter.locate(firstRow)[0];
        if (mPinnedHeader == null) {
            mPinnedHeader = mGroupAdapter.getTitleView(group, null, this);
            mPinnedGroup = -1;
        }
        if (group != mPinnedGroup) {
            mPinnedGroup = group;
            mGroupAdapter.onGroupChange(mPinnedHeader, mGroupAdapter.getGroupTitle(group));
            mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mPinnedHeader.layout(0, 0, getWidth(), mPinnedHeader.getMeasuredHeight());
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinnedHeader != null && getChildCount() > 0) drawChild(canvas, mPinnedHeader, getDrawingTime());
    }

    public interface OnItemClickListener {
        void onItemClick(FastSlideListView listView, View view, int groupPosition, int childPosition);
    }

    /** Adapter over groups; rows are flattened as [title, items...] per group. */
    public abstract static class GroupAdapter extends BaseAdapter {
        private static final int TYPE_TITLE = 0, TYPE_ITEM = 1;
        protected final FastSlideListView mListView;

        public GroupAdapter(FastSlideListView listView) {
            mListView = listView;
        }

        public abstract int getGroupCount();

        public abstract int getCount(int group);

        public abstract String getGroupTitle(int group);

        public abstract Object getItem(int group, int position);

        public abstract View getTitleView(int groupPosition, View convertView, ViewGroup parent);

        /** The pinned title view now shows another group. */
        public abstract void onGroupChange(View groupView, String title);

        public abstract View getView(int groupPosition, int position, View convertView, ViewGroup parent, boolean lastItemInGroup);

        /** {group, position in group (-1 = title row)} of a flat row. */
        int[] locate(int row) {
            int groups = getGroupCount();
            for (int g = 0; g < groups; g++) {
                int size = getCount(g) + 1;
                if (row < size) return new int[]{g, row - 1};
                row -= size;
            }
            return new int[]{Math.max(0, groups - 1), -1};
        }

        int rowOf(int group, int position) {
            int row = 0;
            for (int g = 0; g < group && g < getGroupCount(); g++) row += getCount(g) + 1;
            return row + position + 1;
        }

        @Override
        public int getCount() {
            int total = 0;
            for (int g = 0; g < getGroupCount(); g++) total += getCount(g) + 1;
            return total;
        }

        @Override
        public Object getItem(int row) {
            int[] gp = locate(row);
            return gp[1] < 0 ? getGroupTitle(gp[0]) : getItem(gp[0], gp[1]);
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int row) {
            return locate(row)[1] < 0 ? TYPE_TITLE : TYPE_ITEM;
        }

        @Override
        public boolean isEnabled(int row) {
            return locate(row)[1] >= 0;
        }

        @Override
        public View getView(int row, View convertView, ViewGroup parent) {
            int[] gp = locate(row);
            if (gp[1] < 0) return getTitleView(gp[0], convertView, parent);
            return getView(gp[0], gp[1], convertView, parent, gp[1] == getCount(gp[0]) - 1);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
            if (mListView != null) {
                mListView.mPinnedGroup = -1;
                mListView.post(() -> mListView.updatePinnedHeader(mListView.getFirstVisiblePosition()));
            }
        }
    }
}
