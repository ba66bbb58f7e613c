/*
 * Callback that receives a typed Response when an asynchronous request completes.
 */
package com.norvidor.ble.fastcon.light.ui.yttnlock.lib.inter;

import com.norvidor.ble.fastcon.light.ui.yttnlock.lib.model.Response;

public interface AsyncCallback<T>  {
    void onResponse(Response<T> response);
}
