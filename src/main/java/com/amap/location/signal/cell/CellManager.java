/*
 * Relays cell updates from the CellDelegate singleton to registered AmapCellListeners. It
 * registers itself with the delegate on the work looper when the first listener arrives, and
 * unregisters when the last one leaves. Delegate callbacks are re-posted as numbered messages that
 * CellListenerWrapper unpacks for each listener. Queries are forwarded directly to the delegate.
 */
package com.amap.location.signal.cell;

import com.amap.location.signal.impl.CellDelegate;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.cell.AmapCellListener;
import com.amap.location.support.signal.cell.ITelephonyManager;

import java.util.List;

public class CellManager extends Dispatcher
        implements AmapCellListener, ITelephonyManager {

    public ListenerWrapper<AmapCellListener> createWrapper(AmapCellListener listener, AmapLooper looper) {
        return new CellListenerWrapper(listener, looper);
    }

    @Override
    public ListenerWrapper newListenInstance(Object listener, AmapLooper looper) {
        return createWrapper((AmapCellListener) listener, looper);
    }

    @Override
    public boolean addCellStatusListener(AmapCellListener listener, AmapLooper looper) {
        return addListener(listener, looper);
    }

    @Override
    public List<AmapCell> getCellList() {
        return CellDelegate.getInstance().getCellList();
    }

    @Override
    public int getNetworkCoarseType() {
        return CellDelegate.getInstance().getNetworkCoarseType();
    }

    @Override
    public int getNetworkFineType() {
        return CellDelegate.getInstance().getNetworkFineType();
    }

    @Override
    public String getNetworkOperator() {
        return CellDelegate.getInstance().getNetworkOperator();
    }

    @Override
    public int getNetworkType() {
        return CellDelegate.getInstance().getNetworkType();
    }

    @Override
    public boolean isBadNetwork() {
        return CellDelegate.getInstance().isBadNetwork();
    }

    @Override
    public boolean removeCellStatusListener(AmapCellListener listener) {
        return removeListener(listener);
    }

    @Override
    public boolean requestCellUpdate() {
        return CellDelegate.getInstance().requestCellUpdate();
    }

    @Override
    public void onCellInfoChanged(List<AmapCell> list) {
        callback(1, list);
    }

    @Override
    public void onSignalStrengthsChanged(int level, int dbm, int asu) {
        // Packs the three values in the order CellListenerWrapper reads them back.
        callback(2, new int[] { level, dbm, asu });
    }

    @Override
    public void onDataConnectionStateChanged() {
        // Uses a null payload, since the wrapper ignores obj for message 3.
        callback(3, null);
    }

    @Override
    public void onListenChanged() {
        // mHasStart records whether the delegate accepted the registration. If it refused, the
        // next listener change tries again, because size is above 0 and mHasStart is still false.
        if (getSize() > 0 && !mHasStart) {// 第一次添加listener
            mHasStart = CellDelegate.getInstance()
                    .addCellStatusListener(this, AmapContext.getWorkLooper());
        } else if (getSize() == 0 && mHasStart) {// 最后一个listener删除
            // The flag is cleared before unregistering, so the next first listener registers
            // again.
            mHasStart = false;
            CellDelegate.getInstance().removeCellStatusListener(this);
        }
    }

}
