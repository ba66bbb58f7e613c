/*
 * Generic list adapter that inflates a layout for each view type into an EBaseViewHolder and
 * attaches click and long-click handling to every bound row. Clicks go to an optional external
 * listener and to overridable hooks. The adapter also tracks a selection in a map from position to
 * item. In auto-select mode a click toggles the selection through selectPosition, and
 * single-select mode keeps at most one entry. Each change to the selection calls
 * notifyDataSetChanged, so subclasses can redraw rows from isSelected while binding.
 */
package com.norvidor.ble.fastcon.light.view.recyclerview.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class EBaseRecyclerAdapter<T> extends RecyclerView.Adapter<EBaseViewHolder> {

    /**
     * The constructors store the caller's list reference as given, and getItem and getItemCount
     * read it directly.
     */
    protected List<T>         mBeans;
    private   int             mLayoutId;
    /**
     * Keys are adapter positions at the time of selection and values are the items at those
     * positions. Being a HashMap, the lists returned by getSelection and getSelectionIndex have no
     * defined order.
     */
    protected Map<Integer, T> mSelectedMap        = new HashMap<>();
    private   boolean         mAutoSelect         = false;
    private   boolean         mSingleSelectMode   = false;
    /**
     * Used only in single-select mode. When true, selecting the position that is already selected
     * clears the selection instead of keeping it.
     */
    private   boolean         mCanAntiSelect      = true;
    private   OnClickListener mClickListener;

    private OnLongClickListener      mLongClickListener;
    private OnSelectionChangeListener mOnSelectionChangeListener;

    /**
     * This constructor leaves mLayoutId at 0, so subclasses that use it must override layoutId to
     * supply a layout.
     */
    public EBaseRecyclerAdapter(List<T> beans) {
        mBeans = beans;
    }


    public EBaseRecyclerAdapter(List<T> beans, int layoutId) {

        mLayoutId = layoutId;
        mBeans = beans;

    }

    public T getItem(int index) {
        return mBeans.get(index);
    }

    @Override
    public EBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the item view itself. Passing the parent
        // still applies its layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId(viewType), parent, false);

        return new EBaseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final EBaseViewHolder holder, int position) {

        // The listeners are replaced on every bind, so a recycled itemView never keeps handlers
        // from an earlier row.
        if (holder != null) {
            // Read at click time, so both click callbacks report the row's current position.
            holder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void doOnClick(View v) {
                    final int adapterPosition = holder.getAdapterPosition();
                    // NO_POSITION means the row is being removed or has not been laid out yet, so
                    // the click is ignored.
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (mClickListener != null) {
                        mClickListener.onClick(adapterPosition, getItemViewType(adapterPosition));
                    }

                    // The external listener and the onItemClick hook both run on every click, with
                    // the listener first.
                    onItemClick(adapterPosition, getItemViewType(adapterPosition));

                    if (mAutoSelect) {
                        // Like the callbacks above, this reads the position at click time.
                        selectPosition(holder.getAdapterPosition());
                        if (mOnSelectionChangeListener != null) {
                            // The return value of onChange is ignored here.
                            mOnSelectionChangeListener.onChange();
                        }
                    }
                }

            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    final int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    // If an external listener is set, its return value decides whether the event
                    // is consumed and the hook is skipped. Without one, the hook runs and the
                    // event is always consumed.
                    if (mLongClickListener != null) {
                        return mLongClickListener.onLongClick(adapterPosition, getItemViewType(adapterPosition));
                    } else {
                        onItemLongClick(adapterPosition, getItemViewType(adapterPosition));
                    }
                    return true;
                }
            });
        }

    }

    public void setOnItemClickListener(OnClickListener onClickListener) {
        mClickListener = onClickListener;
    }

    public void setOnItemLongClickListener(OnLongClickListener onLongClickListener) {
        mLongClickListener = onLongClickListener;
    }

    public void setOnSelectionChangeListener(OnSelectionChangeListener selectionChangeListener) {
        mOnSelectionChangeListener = selectionChangeListener;
    }

    @Override
    public int getItemCount() {
        return mBeans.size();
    }

    protected int layoutId(int viewType) {
        return mLayoutId;
    }

    public void onItemClick(int position, int viewType) {

    }

    public void onItemLongClick(int position, int viewType) {

    }

    /**
     * Passing true selects every index, so three beans give the keys 0, 1 and 2. Passing false
     * clears the selection. The listener is told before the rows are redrawn.
     */
    public void selectAll(boolean selectAll) {
        mSelectedMap.clear();
        if (selectAll) {
            for (int i = 0; i < mBeans.size(); i++) {
                mSelectedMap.put(i, mBeans.get(i));
            }
        }
        if (mOnSelectionChangeListener != null) {
            mOnSelectionChangeListener.onChange();
        }
        notifyDataSetChanged();
    }

    public boolean isSelected(int pos) {
        return mSelectedMap.containsKey(pos);
    }

    public List<T> getSelection() {
        return new ArrayList<>(mSelectedMap.values());
    }

    public List<Integer> getSelectionIndex() {
        return new ArrayList<>(mSelectedMap.keySet());
    }

    /**
     * Example in single mode with {2} selected: selectPosition(2) empties the map if anti-select
     * is on, or keeps {2} if it is off, and selectPosition(4) gives {4}. In multi mode each call
     * toggles one key. This method does not call the selection listener itself. An out-of-range
     * pos throws from getItem.
     */
    public void selectPosition(int pos) {
        if (mSingleSelectMode) {
            if (mCanAntiSelect && mSelectedMap.containsKey(pos)) {
                mSelectedMap.clear();
            } else {
                mSelectedMap.clear();
                mSelectedMap.put(pos, getItem(pos));
            }
        } else {
            if (mSelectedMap.containsKey(pos)) {
                mSelectedMap.remove(pos);
            } else {
                mSelectedMap.put(pos, getItem(pos));
            }
        }
        notifyDataSetChanged();
    }

    public boolean isAutoSelect() {
        return mAutoSelect;
    }

    public void setAutoSelect(boolean autoSelect) {
        this.mAutoSelect = autoSelect;
    }

    public boolean isSingleSelectMode() {
        return mSingleSelectMode;
    }

    public void setSingleSelectMode(boolean singleSelectMode) {
        this.mSingleSelectMode = singleSelectMode;
    }

    public boolean isCanAntiSelect() {
        return mCanAntiSelect;
    }

    public void setCanAntiSelect(boolean canAntiSelect) {
        this.mCanAntiSelect = canAntiSelect;
    }

    public interface OnClickListener {
        void onClick(int position, int viewType);
    }

    public interface OnLongClickListener {
        boolean onLongClick(int position, int viewType);
    }

    public interface OnSelectionChangeListener {
        boolean onChange();
    }
}
