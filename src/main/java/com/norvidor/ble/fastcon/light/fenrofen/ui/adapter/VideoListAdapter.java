/*
 * Shows the video records of one history group as tiles with a formatted duration and marks the
 * tile matching HistoryRecordAdapter's current-playing record. When a tile is tapped, it posts an
 * OnPlayRecordEvent through the default EventBus, leaving playback to whoever subscribes.
 */
package com.norvidor.ble.fastcon.light.fenrofen.ui.adapter;

import android.view.View;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.fenrofen.event.OnPlayRecordEvent;
import com.norvidor.ble.fastcon.light.fenrofen.logic.MrCommonUtils;
import com.norvidor.ble.fastcon.light.fenrofen.logic.OpenSDKUtil;
import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseRecyclerAdapter;
import com.norvidor.ble.fastcon.light.view.recyclerview.adapter.EBaseViewHolder;
import com.fenrofen.sdk.bean.VideoTimeRecord;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoListAdapter extends EBaseRecyclerAdapter<VideoTimeRecord> {


    public VideoListAdapter(List<VideoTimeRecord> beans) {
        super(beans, R.layout.item_record_video);
    }

    @Override
    public void onBindViewHolder(final EBaseViewHolder holder, int position) {
        VideoTimeRecord fvd = mBeans.get(position);
        String recordTime = OpenSDKUtil.convert2UIDuration(MrCommonUtils.getRecorderTime(fvd));
        holder.setText(R.id.tv_video_size, recordTime);

        // The play and selected indicators are only updated while a record is playing. With none
        // set, the row's views keep whatever visibility they already had.
        if (HistoryRecordAdapter.mCurPlayVideo != null) {

            boolean selected = (HistoryRecordAdapter.mCurPlayVideo.compareTo(fvd) == 0);

            holder.setVisible(R.id.iv_play, !selected);
            holder.setVisible(R.id.v_selected, selected);

        }

        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void doOnClick(View v) {
                OnPlayRecordEvent event = new OnPlayRecordEvent();
                // The record is looked up by the holder's position at click time, not by the
                // position the row was bound with.
                event.mRecordFile = mBeans.get(holder.getLayoutPosition());
                EventBus.getDefault().post(event);
            }
        });
    }

}
