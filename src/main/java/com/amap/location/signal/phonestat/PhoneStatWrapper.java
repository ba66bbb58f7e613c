/*
 * Rejoins the action from arg1 and arg2. The change is delivered to the wrapped listener only when
 * all of its bits are in the listener's own mask, with the JSON extra info or null.
 */
package com.amap.location.signal.phonestat;

import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.util.DataTypeUtils;

import org.json.JSONObject;

public class PhoneStatWrapper extends ListenerWrapper<PhoneStatListener> {

  public PhoneStatWrapper(PhoneStatListener listener,
      AmapLooper looper) {
    super(listener, looper);
  }

  @Override
  public void handleMessage(int what, int arg1, int arg2, Object obj) {
    if (what == PhoneStatDispatcher.SIZE_PHONE_STAT) {
      long action = DataTypeUtils.getLong(arg1, arg2);
      JSONObject extraInfo = null;
      if (obj != null) {
        extraInfo = (JSONObject) obj;
      }
      // With a listener mask of 0b0110, action 0b0100 is delivered, but 0b0101 is not because bit
      // 0b0001 is missing. An action of 0 always passes.
      if ((getListener().getAction() & action) == action) {
        getListener().onChange(action, extraInfo);
      }
    }
  }

}
