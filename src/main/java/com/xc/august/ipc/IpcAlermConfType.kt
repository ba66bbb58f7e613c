/*
 * Subclassing Gson's TypeToken keeps the List<Int> element type available at runtime for
 * deserializing.
 */
package com.xc.august.ipc

import com.google.gson.reflect.TypeToken

internal class IpcAlermConfType : TypeToken<List<Int>>() {
}
