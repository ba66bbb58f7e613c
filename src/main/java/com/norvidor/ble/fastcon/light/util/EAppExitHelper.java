/*
 * Press-twice-to-exit: the first exit call shows a toast and sets mCanExit, and a second call
 * while it is set calls EAppUtils.exitApp. A Timer clears the flag after one second, so a slower
 * second press starts over.
 */
package com.norvidor.ble.fastcon.light.util;

import com.norvidor.ble.fastcon.light.R;

import java.util.Timer;
import java.util.TimerTask;

final public class EAppExitHelper {
    private static boolean mCanExit = false;
    private static Timer mExitTimer;
    
    public static void exit() {
        if (mCanExit) {
            EAppUtils.exitApp();
        } else {
            mCanExit = true;
            EToastUtils.show(R.string.common_general_click_again_to_exit);
            mExitTimer = new Timer();
            mExitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mCanExit = false;
                }
            }, 1000);
        }
    }
}
