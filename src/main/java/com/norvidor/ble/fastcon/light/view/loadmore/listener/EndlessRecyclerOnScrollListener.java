/*
 * Calls onLoadMore when scrolling comes to rest with the last item fully visible, but only if the
 * latest scroll step moved toward the end of the list.
 */
package com.norvidor.ble.fastcon.light.view.loadmore.listener;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
    private boolean isSlidingUpward = false;

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The list must use a LinearLayoutManager or a subclass of it, otherwise this cast throws
        // ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // 当不滑动时
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 获取最后一个完全显示的item position
            int lastItem = layoutManager.findLastCompletelyVisibleItemPosition();
            int totalItem = layoutManager.getItemCount();
            // With an empty list both sides are -1, because NO_POSITION equals -1 and the count is
            // 0, so this check passes too.
            if (lastItem == (totalItem - 1)) {
                if (isSlidingUpward) {
                    onLoadMore();
                }
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Positive dy means the content moved toward the end. The flag keeps the direction of the
        // last step until the idle state is reported.
        isSlidingUpward = dy > 0;
    }

    public abstract void onLoadMore();
}
