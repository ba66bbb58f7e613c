/*
 * Lets the user rearrange all community services in a four-column grid by long-press drag and mark
 * which ones are frequent by tapping each item's badge. Changes go to mFrequentIds, a working
 * copy. After every drag it is re-sorted to follow the grid's order. The list is written back
 * through CommunityServiceManager only when the title's save button is pressed, and leaving any
 * other way discards the edits. Only the frequent ids are saved; the grid's own order is not
 * persisted.
 */
package com.norvidor.ble.fastcon.light.ui.community;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.CommunityServiceItem;
import com.norvidor.ble.fastcon.light.helper.CommunityServiceManager;
import com.norvidor.ble.fastcon.light.ui.base.ETitleActivity;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CommunityEditSortActivity extends ETitleActivity {

    private RecyclerView mRvEdit;
    private EditAdapter mAdapter;
    /**
     * Working copy of the frequent ids, so edits do not reach CommunityServiceManager until save.
     */
    private List<String> mFrequentIds;

    @Override
    protected int provideLayout() {
        return R.layout.activity_community_edit_sort;
    }

    @Override
    protected void initData() {
        mFrequentIds = new ArrayList<>(CommunityServiceManager.getFrequentServiceIds());
    }

    @Override
    protected void initView() {
        setTitle(R.string.community_edit_sort_title);
        setRightOnClickListener(R.string.community_save, new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                CommunityServiceManager.saveFrequentServiceIds(mFrequentIds);
                finish();
            }
        });
        mRvEdit = findViewById(R.id.rv_edit);
        mRvEdit.setLayoutManager(new GridLayoutManager(this, 4));
        // The adapter gets its own copy of all services, so dragging reorders only this screen's
        // list.
        mAdapter = new EditAdapter(new ArrayList<>(CommunityServiceManager.getAllServices()));
        mRvEdit.setAdapter(mAdapter);

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Drag is allowed in all four directions to suit a grid; swipe flags are 0, so
                // onSwiped never needs to act.
                return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // onMove is called for each step of a drag, so each call moves the item by one
                // target position.
                int fromPos = viewHolder.getAdapterPosition();
                int toPos = target.getAdapterPosition();
                mAdapter.moveItem(fromPos, toPos);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                    // A dragged item is dimmed and enlarged as feedback; clearView restores it
                    // when the drag ends.
                    viewHolder.itemView.setAlpha(0.7f);
                    viewHolder.itemView.setScaleX(1.1f);
                    viewHolder.itemView.setScaleY(1.1f);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setAlpha(1.0f);
                viewHolder.itemView.setScaleX(1.0f);
                viewHolder.itemView.setScaleY(1.0f);
                // When the drag ends, the frequent list is re-sorted to match the new grid order.
                syncFrequentIds();
            }
        });
        itemTouchHelper.attachToRecyclerView(mRvEdit);
    }

    /**
     * Walks the grid in order and keeps only ids already marked frequent, so membership is
     * unchanged and only order follows the grid. For example, grid A,B,C with frequent [C,A]
     * becomes [A,C].
     */
    private void syncFrequentIds() {
        List<String> newFrequent = new ArrayList<>();
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            CommunityServiceItem item = mAdapter.getItem(i);
            if (mFrequentIds.contains(item.id)) {
                newFrequent.add(item.id);
            }
        }
        mFrequentIds.clear();
        mFrequentIds.addAll(newFrequent);
    }

    @Override
    protected void setListener() {
    }

    private class EditAdapter extends EBaseRecyclerAdapter<CommunityServiceItem> {

        EditAdapter(List<CommunityServiceItem> data) {
            super(data, R.layout.item_community_edit_service);
        }

        /**
         * Uses adjacent swaps so the other items shift rather than trade places. For example,
         * moving from 1 to 3 in [a,b,c,d] swaps (1,2) then (2,3), giving [a,c,d,b], which matches
         * notifyItemMoved.
         */
        void moveItem(int fromPos, int toPos) {
            if (fromPos < toPos) {
                for (int i = fromPos; i < toPos; i++) {
                    Collections.swap(mBeans, i, i + 1);
                }
            } else {
                for (int i = fromPos; i > toPos; i--) {
                    Collections.swap(mBeans, i, i - 1);
                }
            }
            notifyItemMoved(fromPos, toPos);
        }

        @Override
        public void onBindViewHolder(EBaseViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            CommunityServiceItem item = getItem(position);
            holder.setImageResource(R.id.iv_service_icon, item.iconRes);
            holder.setText(R.id.tv_service_name, item.nameRes);
            boolean isFrequent = mFrequentIds.contains(item.id);
            // Frequent items show the delete badge and the others show the add badge.
            holder.setImageResource(R.id.iv_badge, isFrequent ? R.mipmap.icon_dev_del : R.mipmap.icon_dev_add_green);
            // Toggling appends a new id to the end of mFrequentIds; it is not placed in grid order
            // until the next drag runs syncFrequentIds. Every row is then rebound to refresh its
            // badge.
            holder.setOnClickListener(R.id.iv_badge, v -> {
                if (mFrequentIds.contains(item.id)) {
                    mFrequentIds.remove(item.id);
                } else {
                    mFrequentIds.add(item.id);
                }
                notifyDataSetChanged();
            });
        }
    }
}
