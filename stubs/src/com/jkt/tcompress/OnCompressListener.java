// Stand-in for the TCompress library's OnCompressListener.
package com.jkt.tcompress;

public interface OnCompressListener<T> {
    void onCompressFinish(boolean success, T result);
}
