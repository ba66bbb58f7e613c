package com.xc.august.ipc.bean

/**
 * Every field is nullable, so callers must handle a reply that lacks total, historys or
 * history_range.
 */
class XCHistoryDayListResp(
    var total: Int?,
    var historys: List<HistorysBean>?,
    var history_range: List<HistoryRange>?
) {

    /**
     * history_type here is a single value using the same bit flags as the request.
     */
    class HistorysBean(
        var start_time: Long,// 起始时间
        var length: Int,//录像时长
        var file_id: Long,//fileId
        var thum_fid: Long,
        var history_type: Int,// 0x01:定时录像文件, 0x02:移动探测录像文件, 0x04:告警录像文件, 0x08:人为录像文件, 0x10:报警抓拍图片, 0x20:定时抓拍图片, 0x40:门铃抓拍图片, 0x80:告警抓拍图片, 0x100:告警开始录像截图, 0x200:告警结束录像截图
        var lock: Int,
        var channel:Int //通道
    )

    /**
     * Unlike HistorysBean, length is Long and channel defaults to 0 when absent.
     */
    class HistoryRange(
        var start_time: Long,
        var length: Long,
        var history_type: Int,
        var channel: Int? = 0,
    )
}
