package com.xc.august.ipc

/**
 * Each call to this function object constructs a fresh IpcConfigHelper through the delegated
 * lambda.
 */
internal object IpcConfigHelperInstanceFactory : ()->IpcConfigHelper by {
    IpcConfigHelper()
}
