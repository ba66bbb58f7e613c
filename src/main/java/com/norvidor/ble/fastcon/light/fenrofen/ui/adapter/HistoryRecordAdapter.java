/*
 * Lists history record groups, each row showing its title time above a nested three-column grid of
 * its video records built with VideoListAdapter. A static current-playing record is shared with
 * that inner adapter. notifyPlayChanged sets it and rebinds every row, so each nested grid is
 * recreated and reads the new selection.
 */
package com.norvidor.ble.fastcon.light.fenrofen.ui.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.fenrofen.logic.RecordItemData;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.fenrofen.sdk.bean.VideoTimeRecord;

import java.util.List;

public class HistoryRecordAdapter extends EBaseRecyclerAdapter<RecordItemData> {


    public static VideoTimeRecord mCurPlayVideo = null;

    public HistoryRecordAdapter(List<RecordItemData> beans) {
        super(beans, R.layout.item_history_video);
        // Clearing the static here means a new history list starts with nothing marked as playing,
        // even if an earlier adapter had set one.
        mCurPlayVideo = null;
    }

    public void notifyPlayChanged(VideoTimeRecord file) {
        mCurPlayVideo = file;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final EBaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        RecordItemData data = mBeans.get(position);
        final View itemView = holder.itemView;
        holder.setText(R.id.tv_date_time, data.titleTime);
        RecyclerView rvRecordList = itemView.findViewById(R.id.rv_video_list);
        rvRecordList.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        rvRecordList.setHasFixedSize(true);
        final VideoListAdapter adapter = new VideoListAdapter(data.dataList);
        rvRecordList.setAdapter(adapter);
    }



}
