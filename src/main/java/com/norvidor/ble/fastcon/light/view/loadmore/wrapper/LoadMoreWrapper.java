package com.norvidor.ble.fastcon.light.view.loadmore.wrapper;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;

/** Wraps a list adapter and adds a footer row that shows the load-more state. */
public class LoadMoreWrapper extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int LOADING = 1;
    public static final int LOADING_COMPLETE = 2;
    public static final int LOADING_END = 3;
    private static final int TYPE_FOOTER = Integer.MAX_VALUE - 1;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mAdapter;
    private int mLoadState = LOADING_COMPLETE;
    private View.OnClickListener mLoadMoreClick;

    @SuppressWarnings("rawtypes")
    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    /** 1 loading, 2 loading complete (tap to load more), 3 no more data. */
    public void setLoadState(int loadState) {
        mLoadState = loadState;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setLoadMoreClick(View.OnClickListener listener) {
        mLoadMoreClick = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == mAdapter.getItemCount() ? TYPE_FOOTER : mAdapter.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TYPE_FOOTER) return mAdapter.onCreateViewHolder(parent, viewType);
        TextView tv = new TextView(parent.getContext());
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 30, 0, 30);
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(tv) {
        };
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            mAdapter.onBindViewHolder(holder, position);
            return;
        }
        TextView tv = (TextView) holder.itemView;
        switch (mLoadState) {
            case LOADING:
                tv.setText(R.string.common_loading);
                tv.setOnClickListener(null);
                break;
            case LOADING_END:
                tv.setText(R.string.load_more_end);
                tv.setOnClickListener(null);
                break;
            default:
                tv.setText(R.string.load_more_click);
                tv.setOnClickListener(mLoadMoreClick);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount() + 1;
    }
}
