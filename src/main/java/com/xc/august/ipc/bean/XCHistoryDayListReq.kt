package com.xc.august.ipc.bean

class XCHistoryDayListReq(
    var channel: Int,
    var day: Int,
    var page: Int,
    var page_size: Int,
    var order: Int,
    var start_time: Long,
    var history_type: IntArray,// 0x01:定时录像文件, 0x02:移动探测录像文件, 0x04:告警录像文件, 0x08:人为录像文件, 0x10:报警抓拍图片, 0x20:定时抓拍图片, 0x40:门铃抓拍图片, 0x80:告警抓拍图片, 0x100:告警开始录像截图, 0x200:告警结束录像截图
    val rtype: Int //0:不包含缩略图信息,1:只获取缩略图信息,2:同时获取录像信息和缩略图信息

)
