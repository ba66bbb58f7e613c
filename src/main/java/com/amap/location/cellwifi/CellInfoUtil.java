/*
 * Picks the current serving cell from a fingerprint snapshot and renders it as a colon-separated
 * identifier, and wraps native MAC encoding so that a failure yields -1. buildCellId keeps only
 * main cells reported through the new API that are recent enough and pass the per-radio range
 * checks in isValidCell. It sorts them with the shared comparator and formats the first one. The
 * comparator ranks by update time, then by signal strength adjusted by mapUnknownCode, then by the
 * radio rank from getRadioTypeCode.
 */
package com.amap.location.cellwifi;

import com.amap.location.network.LocationConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CellInfoUtil {

    /**
     * Converts the packed long to MAC text with AmapWifi.longToMac before the native encode; any
     * Throwable, including one raised by the native layer, is logged and becomes -1.
     */
    public static long encodeMacAddress(long mac) {
        String macString = AmapWifi.longToMac(mac);
        try {
            return AmapContext.getNativeAbility().encMac(macString);
        } catch (Throwable e) {
            ALLog.d(e);
            return -1L;
        }
    }

    /**
     * Null or empty input returns -1 without calling into native code.
     */
    public static long encodeMacAddress(String mac) {
        if (TextUtils.isEmpty(mac)) {
            return -1L;
        }
        try {
            return AmapContext.getNativeAbility().encMac(mac);
        } catch (Throwable e) {
            ALLog.d(e);
            return -1L;
        }
    }

    /**
     * Returns an empty string when the snapshot is null, when no cell survives the filter, or when
     * the chosen cell fails validation.
     */
    public static String buildCellId(AmapFps amapFps) {
        if (amapFps != null) {
            ArrayList arrayList = new ArrayList();
            for (AmapCell amapCell : amapFps.cells) {
                if (amapCell.main && amapCell.newApi) {
                    long currentTimeMillis = AmapContext.getPlatformStatus().getCurrentTimeMillis();
                    // Age is counted in whole seconds, truncated: a current time of 10500 ms and a
                    // last update of 1000 ms give 9, and the cell is kept only if 9 is below the
                    // configured maximum age.
                    if (((int) ((currentTimeMillis - amapCell.lastUpdateUtcMills) / 1000)) < LocationConfig.getInstance().getMaxCellAgeSeconds() && isValidCell(amapCell)) {
                        arrayList.add(amapCell);
                    }
                }
            }
            AmapCell bestCell = null;
            if (arrayList.size() > 0) {
                // The comparator sorts the newest cells first, so index 0 is the most recent,
                // strongest cell.
                Collections.sort(arrayList, cellComparator);
                bestCell = (AmapCell) arrayList.get(0);
            }
            if (bestCell != null) {
                // CDMA cells are keyed as sid:nid:bid rather than by MCC and MNC.
                if ((bestCell instanceof AmapCellCdma) && bestCell.valid()) {
                    return ((AmapCellCdma) bestCell).sid + ":" + ((AmapCellCdma) bestCell).nid + ":" + ((AmapCellCdma) bestCell).bid;
                }
                if (!isValidCell(bestCell)) {
                    return "";
                }
                // Every other radio type is keyed with four fields in the order mcc:mnc:area:cell.
                return bestCell.getMccInt() + ":" + bestCell.getMncInt() + ":" + bestCell.getAreaID() + ":" + bestCell.getCellID();
            }
            return "";
        }
        return "";
    }

    // Maps the value 99 to -999 so it sorts below real signal strengths
    private static int mapUnknownCode(int value) {
        return value == 99 ? -999 : value;
    }

    /**
     * Checks identifier ranges for each radio type. LTE needs tac in 1..65534 and ci in [2^20,
     * 2^28). NR needs tac in [2^16, 2^24 - 1] and nci in [2^31, 2^36). WCDMA needs lac in 1..65534
     * and cid in [2^16, 2^28). GSM needs lac in 1..65534 and cid in [256, 65536). Any other type,
     * CDMA included, falls back to its own valid(), and a null cell is invalid.
     */
    private static boolean isValidCell(AmapCell amapCell) {
        if (amapCell == null) {
            return false;
        }
        if (amapCell instanceof AmapCellLte) {
            AmapCellLte amapCellLte = (AmapCellLte) amapCell;
            int tac = amapCellLte.tac;
            if (tac >= 1 && tac < 65535) {
                int ci = amapCellLte.ci;
                // For example, an LTE ci of 1000000 is below 1048576 and is rejected even when the
                // tac is in range.
                return ci >= 1048576 && ci < 268435456;
            }
            return false;
        }
        boolean isNr = amapCell instanceof AmapCellNr;
        if (isNr) {
            AmapCellNr amapCellNr = (AmapCellNr) amapCell;
            int tac = amapCellNr.tac;
            if (tac >= 65536 && tac <= 16777215) {
                long nci = amapCellNr.nci;
                return nci >= 2147483648L && nci < 68719476736L;
            }
            return false;
        }
        if (amapCell instanceof AmapCellWcdma) {
            AmapCellWcdma amapCellWcdma = (AmapCellWcdma) amapCell;
            int lac = amapCellWcdma.lac;
            if (lac >= 1 && lac < 65535) {
                int cid = amapCellWcdma.cid;
                return cid >= 65536 && cid < 268435456;
            }
            return false;
        }
        if (amapCell instanceof AmapCellGsm) {
            AmapCellGsm amapCellGsm = (AmapCellGsm) amapCell;
            int lac = amapCellGsm.lac;
            if (lac >= 1 && lac < 65535) {
                int cid = amapCellGsm.cid;
                return cid >= 256 && cid < 65536;
            }
            return false;
        }
        return amapCell.valid();
    }

    /**
     * Ranks radio types for use only as the last tiebreaker: CDMA 1, GSM 2, WCDMA 3, LTE 4, NR 5
     * and unknown 0, so an NR cell wins a full tie against an LTE cell.
     */
    private static int getRadioTypeCode(AmapCell amapCell) {
        if (amapCell instanceof AmapCellWcdma) {
            return 3;
        }
        if (amapCell instanceof AmapCellLte) {
            return 4;
        }
        if (amapCell instanceof AmapCellCdma) {
            return 1;
        }
        if (amapCell instanceof AmapCellGsm) {
            return 2;
        }
        return amapCell instanceof AmapCellNr ? 5 : 0;
    }

    // Orders newest cells first, then by stronger signal, then by higher radio type code
    private static class CellComparator implements Comparator<AmapCell> {
        private CellComparator() {
        }

        @Override
        public int compare(AmapCell amapCell, AmapCell otherCell) {
            int result = Long.compare(otherCell.lastUpdateUtcMills, amapCell.lastUpdateUtcMills);
            // Each compare takes its arguments in reverse so that larger values sort first. Signal
            // is compared only when the timestamps are equal, and a reading of 99 becomes -999, so
            // with equal times a cell at -80 comes before one reporting 99.
            if (result == 0 && (result = Integer.compare(mapUnknownCode(otherCell.signalStrength), mapUnknownCode(amapCell.signalStrength))) == 0) {
                return Integer.compare(getRadioTypeCode(otherCell), getRadioTypeCode(amapCell));
            }
            return result;
        }
    }

    /**
     * A single stateless instance is shared by every buildCellId call.
     */
    private static CellComparator cellComparator = new CellComparator();
}
