/*
 * Runtime-retained annotation whose companion holds flip codes 1 (upright) through 4 (180-degree
 * turn).
 */
package com.xc.august.ipc.util

@Retention(AnnotationRetention.RUNTIME)
annotation class C_FLIP_TYPE {
    companion object {
        const val UPRIGHT: Int = 1  //正常原图
        const val HORIZONTAL: Int = 2  //上下镜像
        const val VERTICAL: Int = 3 //左右镜像
        const val TURN_180: Int = 4  //180度翻转
    }
}
