/*
 * Unpacks cell messages posted by CellManager and calls the matching AmapCellListener method on
 * the listener's looper. Message 1 carries the cell list, 2 the signal strength array, and 3 a
 * data-connection change.
 */
package com.amap.location.signal.cell;

import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.cell.AmapCellListener;

import java.util.List;

public class CellListenerWrapper extends ListenerWrapper<AmapCellListener> {

    public CellListenerWrapper(AmapCellListener listener, AmapLooper looper) {
        super(listener, looper);
    }

    @Override
    public void handleMessage(int what, int arg1, int arg2, Object obj) {
        if (what == 1) { // 基站信息回调

            // A null list payload is dropped rather than passed on as null.
            if (obj != null) {
                getListener().onCellInfoChanged((List<AmapCell>) obj);
            }

        } else if (what == 2) { // 信号强度回调
            if (obj != null) {
                int[] args = (int[]) obj;
                // The array order is level, dbm, asu, as packed by
                // CellManager.onSignalStrengthsChanged. Shorter arrays are ignored.
                if (args.length >= 3) {
                    getListener().onSignalStrengthsChanged(args[0], args[1], args[2]);
                }
            }
        } else if (what == 3) {
            getListener().onDataConnectionStateChanged();
        }

    }

}
