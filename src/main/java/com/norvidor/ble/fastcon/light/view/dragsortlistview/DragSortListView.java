package com.norvidor.ble.fastcon.light.view.dragsortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView whose rows can be reordered: a long press picks a row up, the finger moves it, and
 * releasing over another row reports drop(from, to) to the DropListener (which reorders the data).
 */
public class DragSortListView extends ListView {
    private DropListener mDropListener;
    private int mDragFrom = INVALID_POSITION;
    private View mDragView;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener((parent, view, position, id) -> {
            if (mDropListener == null) return false;
            mDragFrom = position;
            mDragView = view;
            view.setAlpha(0.5f);
            return true;
        });
    }

    public void setDropListener(DropListener listener) {
        mDropListener = listener;
    }

    /** Ends the current drag without dropping. */
    public void cancelDrag() {
        if (mDragView != null) mDragView.setAlpha(1f);
        mDragView = null;
        mDragFrom = INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragFrom != INVALID_POSITION) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP) {
                int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                int from = mDragFrom;
                if (to == INVALID_POSITION) to = ev.getY() < 0 ? 0 : getCount() - 1;
                if (mDragView != null) mDragView.setAlpha(1f);
                mDragView = null;
                mDragFrom = INVALID_POSITION;
                if (mDropListener != null && to >= 0) mDropListener.drop(from, to);
                return true;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                cancelDrag();
            } else if (action == MotionEvent.ACTION_MOVE) {
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

    /** Moves the checked states along with an item moved from 'from' to 'to'. */
    public void moveCheckState(int from, int to) {
        SparseBooleanArray checked = getCheckedItemPositions();
        if (checked == null || from == to || from < 0 || to < 0 || Math.max(from, to) >= getCount()) return;
        boolean moved = checked.get(from);
        if (from < to) {
            for (int i = from; i < to; i++) setItemChecked(i, checked.get(i + 1));
        } else {
            for (int i = from; i > to; i--) setItemChecked(i, checked.get(i - 1));
        }
        setItemChecked(to, moved);
    }

    /** Sets the height to fit every row, for a list placed inside a scrolling parent. */
    public void setHeightByChildrenCnt() {
        ListAdapter adapter = getAdapter();
        if (adapter == null) return;
        int width = MeasureSpec.makeMeasureSpec(Math.max(0, getWidth()), getWidth() > 0 ? MeasureSpec.EXACTLY : MeasureSpec.UNSPECIFIED);
        int total = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, this);
            if (item.getLayoutParams() == null)
                item.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            item.measure(width, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            total += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) return;
        lp.height = total + getDividerHeight() * Math.max(0, adapter.getCount() - 1) + getPaddingTop() + getPaddingBottom();
        setLayoutParams(lp);
    }

    public interface DropListener {
        void drop(int from, int to);
    }
}
