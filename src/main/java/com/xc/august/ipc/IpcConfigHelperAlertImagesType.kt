/*
 * Gson TypeToken that keeps the List<String> element type at runtime for parsing string lists.
 */
package com.xc.august.ipc

import com.google.gson.reflect.TypeToken

internal class IpcConfigHelperAlertImagesType : TypeToken<List<String>>() {

}
