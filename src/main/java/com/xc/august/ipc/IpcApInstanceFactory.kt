package com.xc.august.ipc

/**
 * Each call to this function object constructs a fresh IpcAp through the delegated lambda.
 */
internal object IpcApInstanceFactory : ()->IpcAp by {
    IpcAp()
}
