package com.norvidor.ble.fastcon.light.fenrofen.logic;

import com.fenrofen.sdk.bean.VideoTimeRecord;

import java.util.List;

/**
 * One group of the playback history list: the records that start in the same hour, under a title
 * such as "9:00" or "2024-01-31 9:00".
 */
public class RecordItemData {
    public String titleTime;
    public List<VideoTimeRecord> dataList;
}
