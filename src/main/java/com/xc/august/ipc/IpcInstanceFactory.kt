/*
 * Each call to this function object constructs a fresh Ipc through the delegated lambda.
 */
package com.xc.august.ipc

internal object IpcInstanceFactory : ()->Ipc by {
    Ipc()
}
