/*
 * Gson TypeToken that keeps the List<String> element type at runtime, with the same target type as
 * the alert images token.
 */
package com.xc.august.ipc

import com.google.gson.reflect.TypeToken

internal class IpcConfigHelperImagesType : TypeToken<List<String>>() {

}
