/*
 * Holds a nullable mutable list of XCPsp entries, each pairing an integer id with a name and a
 * default flag.
 */
package com.xc.august.ipc.bean

class XCPspList(var psps:MutableList<XCPsp>?) {

    override fun toString(): String {
        return "XCPspList(psps=$psps)"
    }

    class XCPsp(var psp_id:Int,var psp_name: String,var is_def:Boolean){
        override fun toString(): String {
            return "XCPsp(psp_id=$psp_id, psp_name='$psp_name', isIs_def=$is_def)"
        }
    }
}
