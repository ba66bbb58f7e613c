/*
 * Wraps a native FFT call whose two-integer result becomes a Pair; any other size throws
 * IllegalStateException.
 */
package com.minotia.player

class Fft {

    init {
        System.loadLibrary("opengl-lib")
    }

    fun calculator(byteArray: ByteArray): Pair<Int, Int> {
        val arr = fftCalculator(byteArray)
        if (arr.size != 2) {
            error("数据解析错误")
        }
        return arr[0] to arr[1]
    }

    private external fun fftCalculator(data: ByteArray): IntArray

}
