/*
 * Directory listing model with all-nullable fields: a total count plus entries carrying name,
 * type, ownership, time, size, attributes and file ids.
 */
package com.xc.august.ipc.bean

class DirList(
    var total: Int?,
    var lists: List<DirListInfo>?
) {
    /**
     * The lists field prints through each entry's own toString, so nested entries appear field by
     * field.
     */
    override fun toString(): String {
        return "DirList(total=$total, lists=$lists)"
    }

    class DirListInfo(
        var name: String?,
        var ftype: Int?,
        var owner_group: String?,
        var owner_user: String?,
        var last_timesec: Long?,
        var size: Long?,
        var acl_str: String?,
        var attr: Int?,
        var video_sec: Int?,
        var file_id: Long?,
        var thum_fid: Long?
    ) {
        override fun toString(): String {
            return "DirListInfo(name=$name, ftype=$ftype, owner_group=$owner_group, owner_user=$owner_user, last_timesec=$last_timesec, size=$size, acl_str=$acl_str, attr=$attr, video_sec=$video_sec, file_id=$file_id, thum_fid=$thum_fid)"
        }
    }
}
