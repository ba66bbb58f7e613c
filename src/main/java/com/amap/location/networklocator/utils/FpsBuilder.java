/*
 * Turns a raw cell list into a fingerprint object. It stamps the elapsed-realtime update time and
 * the operator, then filters and clamps each cell by radio type, changing the passed cells in
 * place. It picks one main cell, fills that cell's mcc/mnc from a matching new-API cell, sorts the
 * cells by id and hands them to the age estimator. The previous fingerprint is read only to carry
 * over a signal strength. The other static helpers report airplane-mode, screen and Wi-Fi state,
 * and whether a fingerprint has a usable main cell or Wi-Fi set.
 */
package com.amap.location.networklocator.utils;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.fpsage.AgeEstimatorManager;
import com.amap.location.support.util.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FpsBuilder {
    private static CellIdComparator cellIdComparator = new CellIdComparator();

    /**
     * Orders cells by ascending cell id. Long.compare avoids the overflow that subtracting long
     * ids could cause.
     */
    private static class CellIdComparator implements Comparator {
        public int compareCellId(AmapCell first, AmapCell second) {
            return Long.compare(first.getCellID(), second.getCellID());
        }

        @Override
        public int compare(Object first, Object second) {
            return this.compareCellId((AmapCell) first, (AmapCell) second);
        }
    }

    public static AmapFps buildFps(List<AmapCell> cells, AmapFps lastFps) {
        AmapFps res = new AmapFps();
        res.cellUpdateSystemTime = AmapContext.getPlatformStatus().getElapsedRealtime();
        String netOpr = AmapContext.getSignalManager().getTelephony().getNetworkOperator();
        // The operator keeps its default when telephony returns null or an empty string.
        if (!TextUtils.isEmpty(netOpr)) {
            res.networkOperator = netOpr;
        }

        if (cells != null) {
            for (AmapCell c : cells) {
                if (c == null) {
                    continue;
                }

                //处理老字段，新接口字段，信号强度 等
                if (!c.newApi && c.valid()) {
                    if (c.signalStrength == 99 && lastFps != null && lastFps.mainCell != null
                            && !lastFps.mainCell.newApi && lastFps.mainCell.signalStrength != 99) {
                        c.signalStrength = lastFps.mainCell.signalStrength;
                    }
                } else if (c instanceof AmapCellGsm) {
                    //处理bsic
                    AmapCellGsm gsm = (AmapCellGsm) c;
                    // An invalid GSM cell survives only if its bsic is in 0..32767. A kept cell
                    // with a bsic outside that range is set to 32767 (Short.MAX_VALUE) before the
                    // cast, so a valid cell with bsic -1 ends up with 32767.
                    if (!gsm.valid() && !isValidCellCode(gsm.bsic)) {
                        continue;
                    }
                    gsm.bsic = (short) (gsm.bsic >= 0 && gsm.bsic <= 32767 ? gsm.bsic : 32767);
                } else if (c instanceof AmapCellCdma) {
                    // CDMA cells have no fallback code and are dropped whenever valid() fails.
                    if (!c.valid()) {
                        continue;
                    }
                } else if (c instanceof AmapCellWcdma) {
                    AmapCellWcdma wcdma = (AmapCellWcdma) c;
                    // Same rule with psc. A cell kept only through its psc also gets
                    // lastUpdateUtcMills set to -1.
                    if (!wcdma.valid() && !isValidCellCode(wcdma.psc)) {
                        continue;
                    }
                    wcdma.psc = (short) (wcdma.psc >= 0 && wcdma.psc <= 32767 ? wcdma.psc : 32767);
                    if (!wcdma.valid()) {
                        wcdma.lastUpdateUtcMills = -1L;
                    }
                } else if (c instanceof AmapCellLte) {
                    AmapCellLte lte = (AmapCellLte) c;
                    // LTE follows the WCDMA rule, using pci.
                    if (!lte.valid() && !isValidCellCode(lte.pci)) {
                        continue;
                    }
                    lte.pci = (short) (lte.pci >= 0 && lte.pci <= 32767 ? lte.pci : 32767);
                    if (!lte.valid()) {
                        lte.lastUpdateUtcMills = -1L;
                    }
                } else if (c instanceof AmapCellNr) {
                    AmapCellNr nr = (AmapCellNr) c;
                    // NR cells are kept if valid() holds or pci is in 0..32767, with no further
                    // changes.
                    if (!nr.valid() && !isValidCellCode(nr.pci)) {
                        continue;
                    }
                } else {
                    // Cells of any other type are dropped.
                    continue;
                }

                res.cells.add(c);
            }
        }

        //取主基站
        int mainPriority = 0;
        for (AmapCell c : res.cells) {
            if (!c.main) {
                continue;
            }

            //区分2.0和新接口时谁优先
            if (!c.newApi) {
                res.mainCell = c;
                break;
            }

            if (c instanceof AmapCellCdma && 1 > mainPriority) {
                res.mainCell = c;
                mainPriority = 1;
            }

            if (c instanceof AmapCellWcdma && 2 > mainPriority) {
                res.mainCell = c;
                mainPriority = 2;
            }

            if (c instanceof AmapCellLte && 3 > mainPriority) {
                res.mainCell = c;
                mainPriority = 3;
            }

            if (c instanceof AmapCellGsm && 4 > mainPriority) {
                res.mainCell = c;
                mainPriority = 4;
            }

            if (c instanceof AmapCellNr && 5 > mainPriority) {
                res.mainCell = c;
                mainPriority = 5;
            }
        }

        // 老接口主基站缺少mcc/mnc时，从同一基站的新接口数据中补齐
        if (res.mainCell != null && res.mainCell.getMccInt() == 65535 && res.mainCell.getMncInt() == 65535
                && !res.mainCell.newApi && !(res.mainCell instanceof AmapCellCdma)) {
            // Runs only for an old-API, non-CDMA main cell whose mcc and mnc are both 65535. The
            // first non-CDMA new-API cell with the same area and cell id supplies both values.
            for (AmapCell c : res.cells) {
                if (c.newApi && !(c instanceof AmapCellCdma) && c.getAreaID() == res.mainCell.getAreaID()
                        && c.getCellID() == res.mainCell.getCellID()) {
                    res.mainCell.setMccInt(c.getMccInt());
                    res.mainCell.setMncInt(c.getMncInt());
                    break;
                }
            }
        }

        // Sorting comes after main-cell selection, so it cannot change which cell is main. It does
        // set the order the age estimator receives.
        Collections.sort(res.cells, cellIdComparator);
        AgeEstimatorManager.getInstance().updateCell(res.cells);
        return res;
    }

    public static boolean isAirplaneMode() {
        return AmapContext.getSignalManager().getPhoneStat().isAirplaneModeOn();
    }

    /**
     * Inclusive range 0..32767, the non-negative span of a short.
     */
    public static boolean isValidCellCode(int code) {
        return code >= 0 && code <= 32767;
    }

    /**
     * True with a main cell, or with at least two Wi-Fi entries, or with exactly one entry plus a
     * main Wi-Fi whose positive mac differs from that entry's. && binds tighter than ||, so the
     * last four checks form one clause.
     */
    public static boolean hasUsableMain(AmapFps fps) {
        return fps.mainCell != null || fps.wifis.size() >= 2 || fps.mainWifi != null && fps.mainWifi.mac > 0L && fps.wifis.size() == 1 && fps.mainWifi.mac != fps.wifis.get(0).mac;
    }

    //WiFi是否可用（已开启或允许始终扫描）
    public static boolean isWifiEnabled2() {
        // Also true with Wi-Fi off when always-available scanning is on.
        return AmapContext.getSignalManager().getWifi().isWifiEnabled() || AmapContext.getSignalManager().getWifi().isScanAlwaysAvailable();
    }

    public static boolean isScreenOn2() {
        return AmapContext.getSignalManager().getPhoneStat().isScreenOn();
    }
}
