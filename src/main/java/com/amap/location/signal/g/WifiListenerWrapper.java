/*
 * Turns dispatched messages back into calls on the wrapped AmapWifiListener; only task id 1 is
 * handled, and other ids are ignored.
 */
package com.amap.location.signal.g;

import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.wifi.AmapWifiListener;

import java.util.List;

/**
 * 回调类
 * 
 */
public class WifiListenerWrapper extends ListenerWrapper<AmapWifiListener> {

  public WifiListenerWrapper(AmapWifiListener listener, AmapLooper looper) {
    super(listener, looper);
  }

  @Override
  public void handleMessage(int taskId, int arg1, int arg2, Object data) {
    switch (taskId) {
      case 1:
        // arg1 carries the flag as 1 or 0; a null list returns early, so the listener never
        // receives null.
        final boolean changed = arg1 > 0;
        if (data == null) {
          return;
        }
        getListener()
            .onWifiInfoChanged((List) data, changed);
        break;
    }
  }
}
