/*
 * Converts Android telephony and Wi-Fi readings into the support library's AmapCell and AmapWifi
 * beans. Cells come from one of two sources. A legacy CellLocation plus SignalStrength yields at
 * most one cell, stamped with the current elapsed time. A CellInfo list fills one subclass per
 * recognised radio type, and convertToElapsedTime maps each report time onto elapsed-realtime
 * milliseconds. Wi-Fi scan results and the connected-network WifiInfo become AmapWifi objects with
 * a millisecond timestamp and an age in seconds. All methods are static and keep no state beyond
 * one constant array.
 */
package com.amap.location.signal.impl.helper;

import android.annotation.TargetApi;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.telephony.CellIdentityCdma;
import android.telephony.CellIdentityGsm;
import android.telephony.CellIdentityLte;
import android.telephony.CellIdentityNr;
import android.telephony.CellIdentityWcdma;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellLocation;
import android.telephony.CellSignalStrengthNr;
import android.telephony.SignalStrength;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.ManuUtil;
import com.amap.location.support.util.ReflectUtils;
import com.amap.location.support.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 信号格式转换
 */
public class SignalConverter {
    /**
     * Placeholder MCC and MNC pair that splitMccMnc returns when the operator string is too short.
     * The same array instance is handed out each time, so callers may read it but must not write
     * into it.
     */
    private static final String[] UNKNOWN_IDS = new String[]{"65535", "65535"};

    /**
     * 根据时间戳的单位推断其来源，换算为以毫秒计的已开机时间
     */
    @SuppressWarnings("IntegerDivisionInFloatingPointContext")
    @TargetApi(17)
    private static long convertToElapsedTime(long originalTime) {
        // Works out a delta in milliseconds between now and the reported event, then subtracts it
        // from the current elapsed realtime, so the result is never later than now. Each branch
        // tests whether currentElapsedTime divided by the timestamp, scaled by 1, 1000 or 1000000,
        // falls within 0.01 of 1, and takes that as a match of units. Failing that, the timestamp
        // is compared against System.nanoTime(), and the SDK level picks the fallback conversion.
        long currentElapsedTime =
            AmapContext.getPlatformStatus().getElapsedRealtime();
        long diffTime = 0;

        long currentSysTime = System.nanoTime();
        // 0, Integer.MAX_VALUE and Long.MAX_VALUE mark an unknown time: the delta stays 0 and the
        // method returns the current elapsed realtime. This check also keeps 0 away from the
        // divisions below.
        if (originalTime == 0 || originalTime == Integer.MAX_VALUE || originalTime == Long.MAX_VALUE) {
            // 无效时间戳，差值保持为0
        } else if (Build.VERSION.SDK_INT >= 30 &&
            (Math.abs(currentElapsedTime / originalTime - 1) < 0.01)) {
            // 时间戳与已开机时间单位相同
            diffTime =
                currentElapsedTime - originalTime;

        } else if (Build.VERSION.SDK_INT == 29 &&
            (Math.abs(currentElapsedTime / originalTime * 1000000.0 - 1) < 0.01)) {
            // On API 29 a nanosecond timestamp is divided by 1000000 before the subtraction, so
            // the delta comes out in milliseconds.
            diffTime =
                (long) (currentElapsedTime - originalTime / 1000000.0);

        } else if (Build.VERSION.SDK_INT >= 29 ||
            !(Math.abs(currentSysTime / originalTime - 1) < 0.01)) {

            // Tries the nanosecond scale, then microsecond, then millisecond. The first branch
            // whose ratio fits decides how the timestamp is brought to milliseconds.
            if (Math.abs(currentElapsedTime / originalTime * 1000000.0 - 1) < 0.01) {
                diffTime =
                    (long) (currentElapsedTime - originalTime / 1000000.0);

            } else if (Math.abs(currentElapsedTime / originalTime * 1000.0 - 1) < 0.01) {
                diffTime =
                    (long) (currentElapsedTime - originalTime / 1000.0);

            } else if (Math.abs(currentElapsedTime / originalTime - 1) < 0.01) {
                diffTime = currentElapsedTime - originalTime;

            } else if (!(Math.abs(currentSysTime / originalTime - 1) < 0.01)) {

                // No unit matched and the value does not follow System.nanoTime(), so the SDK
                // level alone picks the conversion: milliseconds on API 30 and above, nanoseconds
                // on API 29.
                if (Build.VERSION.SDK_INT >= 30) {
                    diffTime = currentElapsedTime - originalTime;

                } else if (Build.VERSION.SDK_INT == 29) {
                    diffTime =
                        (long) (currentElapsedTime - originalTime / 1000000.0);
                } else if (Build.VERSION.SDK_INT >= 29) {
                    diffTime = 0;
                } else {
                    diffTime =
                    //noinspection NumericCastThatLosesPrecision
                        (long) ((currentSysTime - originalTime) / 1000000.0);
                }
            } else {
                // 时间戳与System.nanoTime()同源
                //noinspection NumericCastThatLosesPrecision
                diffTime = (long) ((currentSysTime - originalTime) / 1000000.0);
            }
        } else {
            // The timestamp shares System.nanoTime()'s clock, so the nanosecond gap to now is
            // turned into milliseconds.
            diffTime = (long) ((currentSysTime - originalTime) / 1000000.0);
        }

        // if new diff time less than 0, make it 0.
        if (diffTime < 0) {
            // A timestamp that appears later than now would give a negative delta. Clamping it to
            // 0 keeps the returned time from running ahead of the current elapsed realtime.
            diffTime = 0;
        }

        // Example: an elapsed realtime of 10000 ms and a delta of 300 ms return 9700.
        return (currentElapsedTime - diffTime);
    }

    /**
     * Linear ASU-to-dBm mapping used for GSM: ASU 0 gives -113 dBm and ASU 31 gives -51 dBm.
     */
    public static int asuToDbm(int asu) {
        return asu * 2 - 113;
    }

    /**
     * Builds a list holding the one serving cell from the legacy location, taking operator codes
     * from the mccMnc argument. Returns an empty list, never null, for a null or unrecognised
     * location or when any call throws.
     */
    public static List<AmapCell> cellsFromLocation(CellLocation location, SignalStrength signalStrength,
                                                   String mccMnc) {
        List<AmapCell> ret = new ArrayList<>();
        try {
            String[] ms = splitMccMnc(mccMnc);
            String mcc = ms[0];
            String mnc = ms[1];
            AmapCell cell;
            if (location instanceof GsmCellLocation) {
                GsmCellLocation gsm = (GsmCellLocation) location;
                AmapCellGsm gsmCell = new AmapCellGsm(true, false);
                cell = gsmCell;
                cell.mcc = mcc;
                cell.mnc = mnc;
                gsmCell.lac = gsm.getLac();
                gsmCell.cid = gsm.getCid();
                gsmCell.psc = gsm.getPsc();
                if (signalStrength != null) {
                    int asu = signalStrength.getGsmSignalStrength();
                    // ASU 99 is the 'unknown' reading from getGsmSignalStrength. It is stored as
                    // Integer.MAX_VALUE instead of being mapped to 85 dBm.
                    cell.signalStrength = asu == 99 ? Integer.MAX_VALUE : asuToDbm(asu);
                }
                // CellLocation carries no report time, so the cell is stamped with the elapsed
                // realtime at the moment of conversion.
                cell.lastUpdateSystemMills = AmapContext.getPlatformStatus().getElapsedRealtime();
            } else if (location instanceof CdmaCellLocation) {
                CdmaCellLocation cdma = (CdmaCellLocation) location;
                AmapCellCdma cdmaCell = new AmapCellCdma(true, false);
                cell = cdmaCell;
                cell.mcc = mcc;
                cell.mnc = mnc;
                cdmaCell.latitude = cdma.getBaseStationLatitude();
                cdmaCell.longitude = cdma.getBaseStationLongitude();
                cdmaCell.sid = cdma.getSystemId();
                cdmaCell.nid = cdma.getNetworkId();
                cdmaCell.bid = cdma.getBaseStationId();
                if (signalStrength != null) {
                    cell.signalStrength = signalStrength.getCdmaDbm();
                }
                cell.lastUpdateSystemMills = AmapContext.getPlatformStatus().getElapsedRealtime();
            } else {
                return ret;
            }
            ret.add(cell);
        } catch (Throwable e) {
            // Any failure is logged, and the list goes back empty because the cell is only added
            // after every field is filled.
            ALLog.w("FPSUtils", "", e);
        }

        return ret;
    }

    /**
     * Splits an operator string such as "31026" into {"310", "26"}: the first three characters are
     * the MCC and the rest the MNC. Empty strings and strings shorter than four characters yield
     * UNKNOWN_IDS.
     */
    private static String[] splitMccMnc(String mccMnc) {
        return TextUtils.isEmpty(mccMnc) || mccMnc.length() < 4 ? UNKNOWN_IDS
            : new String[]{mccMnc.substring(0, 3), mccMnc.substring(3)};
    }

    /**
     * Converts each CellInfo, in list order, into the matching AmapCell subclass. Returns null
     * when the input is null or empty. Otherwise the list may be empty, since unsupported types
     * are skipped. An exception part-way through ends the loop and returns the cells already
     * added.
     */
    public static List<AmapCell> cellsFromCellInfos(List<CellInfo> cellInfos, String mccMnc) {
        if (cellInfos == null) {
            return null;
        }
        AmapCell amapCell;

        List<AmapCell> ret = new ArrayList<>();
        try {
            if (cellInfos.size() <= 0) {
                return null;
            }
            // Split once here; the result is used only for CDMA entries, whose identity is not
            // read for an MCC or MNC.
            String[] ms = splitMccMnc(mccMnc);
            String mcc = ms[0];
            String mnc = ms[1];

            for (CellInfo info : cellInfos) {
                amapCell = null;
                if (info instanceof CellInfoCdma) {
                    CellInfoCdma cdma = (CellInfoCdma) info;
                    CellIdentityCdma cellIdentityCdma = cdma.getCellIdentity();
                    AmapCellCdma cdmaCell = new AmapCellCdma  (cdma.isRegistered(), true);
                    amapCell = cdmaCell;
                    //  fill common
                    amapCell.mcc = mcc;
                    amapCell.mnc = mnc;

                    //  fill special
                    cdmaCell.latitude = cellIdentityCdma.getLatitude();
                    cdmaCell.longitude = cellIdentityCdma.getLongitude();
                    cdmaCell.sid = cellIdentityCdma.getSystemId();
                    cdmaCell.nid = cellIdentityCdma.getNetworkId();
                    cdmaCell.bid = cellIdentityCdma.getBasestationId();

                    // CDMA strength comes from getCdmaDbm rather than the generic getDbm used for
                    // the other types.
                    amapCell.signalStrength = cdma.getCellSignalStrength().getCdmaDbm();
                    amapCell.asuLevel = cdma.getCellSignalStrength().getAsuLevel();
                    ret.add(amapCell);
                } else if (info instanceof CellInfoGsm) {
                    CellInfoGsm gsm = (CellInfoGsm) info;
                    CellIdentityGsm cellIdentityGsm = gsm.getCellIdentity();
                    AmapCellGsm cellGsm = new AmapCellGsm(gsm.isRegistered(),
                        true);
                    amapCell = cellGsm;
                    //  fill common
                    amapCell.mcc = String.valueOf(cellIdentityGsm.getMcc());
                    amapCell.mnc = String.valueOf(cellIdentityGsm.getMnc());
                    //  fill special
                    cellGsm.lac = cellIdentityGsm.getLac();
                    cellGsm.cid = cellIdentityGsm.getCid();

                    amapCell.signalStrength = gsm.getCellSignalStrength().getDbm();
                    amapCell.asuLevel = gsm.getCellSignalStrength().getAsuLevel();

                    int androidVer = Build.VERSION.SDK_INT;
                    cellGsm.arfcn = cellIdentityGsm.getArfcn();
                    cellGsm.bsic = cellIdentityGsm.getBsic();

                    // Timing advance is read only on API 26 and above; on older releases the field
                    // is left as constructed.
                    if (androidVer >= 26) {
                        cellGsm.timingAdvance = gsm.getCellSignalStrength().getTimingAdvance();
                    }

                    ret.add(amapCell);

                } else {
                    int androidVer = Build.VERSION.SDK_INT;
                    if (info instanceof CellInfoWcdma) {
                        CellInfoWcdma wcdma = (CellInfoWcdma) info;
                        CellIdentityWcdma cellIdentityWcdma = wcdma.getCellIdentity();
                        AmapCellWcdma cellWcdma = new AmapCellWcdma(wcdma.isRegistered(),
                            true);
                        amapCell = cellWcdma;
                        //  fill common
                        amapCell.mcc = String.valueOf(cellIdentityWcdma.getMcc());
                        amapCell.mnc = String.valueOf(cellIdentityWcdma.getMnc());
                        //  fill special
                        cellWcdma.lac = cellIdentityWcdma.getLac();
                        cellWcdma.cid = cellIdentityWcdma.getCid();
                        cellWcdma.psc = cellIdentityWcdma.getPsc();

                        amapCell.signalStrength = wcdma.getCellSignalStrength().getDbm();
                        amapCell.asuLevel = wcdma.getCellSignalStrength().getAsuLevel();

                        cellWcdma.uarfcn = cellIdentityWcdma.getUarfcn();
                        ret.add(amapCell);
                    } else if (info instanceof CellInfoLte) {
                        CellInfoLte lte = (CellInfoLte) info;
                        CellIdentityLte cellIdentityLte = lte.getCellIdentity();
                        AmapCellLte cellLte = new AmapCellLte(lte.isRegistered());
                        amapCell = cellLte;
                        //  fill common
                        amapCell.mcc = String.valueOf(cellIdentityLte.getMcc());
                        amapCell.mnc = String.valueOf(cellIdentityLte.getMnc());
                        //  fill special
                        cellLte.tac = cellIdentityLte.getTac();
                        cellLte.ci = cellIdentityLte.getCi();
                        cellLte.pci = cellIdentityLte.getPci();

                        amapCell.signalStrength = lte.getCellSignalStrength().getDbm();
                        amapCell.asuLevel = lte.getCellSignalStrength().getAsuLevel();

                        cellLte.earfcn = cellIdentityLte.getEarfcn();
                        cellLte.timingAdvance = lte.getCellSignalStrength().getTimingAdvance();
                        // RSRP, RSRQ and RSSNR are read only on API 26 and above; earlier releases
                        // leave these fields as constructed.
                        if (androidVer >= 26) {
                            cellLte.rsrp = lte.getCellSignalStrength().getRsrp();
                            cellLte.rsrq = lte.getCellSignalStrength().getRsrq();
                            cellLte.rssnr = lte.getCellSignalStrength().getRssnr();
                        }
                        ret.add(amapCell);

                    } else if (androidVer >= 29 && info instanceof CellInfoNr) {
                        CellInfoNr cellInfoNr = (CellInfoNr) info;
                        CellIdentityNr cellIdentityNr = (CellIdentityNr) cellInfoNr.getCellIdentity();
                        CellSignalStrengthNr cellSignalStrengthNr =
                            (CellSignalStrengthNr) cellInfoNr.getCellSignalStrength();

                        AmapCellNr cellNr = new AmapCellNr(cellInfoNr.isRegistered());
                        amapCell = cellNr;
                        //  fill common
                        amapCell.mcc = TextUtils.isEmpty(cellIdentityNr.getMccString()) ? "0" :
                            String.valueOf(cellIdentityNr.getMccString());
                        amapCell.mnc = TextUtils.isEmpty(cellIdentityNr.getMncString()) ? "0" :
                            String.valueOf(cellIdentityNr.getMncString());

                        cellNr.tac = cellIdentityNr.getTac();
                        // Integer.MAX_VALUE is the 'unavailable' TAC. On Huawei devices a vendor
                        // getter is tried through reflection, and it returns the same value if it
                        // fails.
                        if (cellNr.tac == Integer.MAX_VALUE && ManuUtil.isHuawei()) {
                            cellNr.tac = readHuaweiTac(cellIdentityNr);
                        }
                        cellNr.pci = cellIdentityNr.getPci();
                        cellNr.nci = cellIdentityNr.getNci();
                        amapCell.signalStrength = cellSignalStrengthNr.getSsRsrp();
                        amapCell.asuLevel = cellSignalStrengthNr.getAsuLevel();
                        cellNr.nrarfcn = cellIdentityNr.getNrarfcn();
                        cellNr.ssRsrq = cellSignalStrengthNr.getSsRsrq();
                        cellNr.ssSinr = cellSignalStrengthNr.getSsSinr();
                        ret.add(amapCell);

                    }

                }
                // getTimeStamp is in nanoseconds, so dividing by 1000000 gives milliseconds; for
                // example, 5000000000 ns becomes 5000 ms.
                if (amapCell != null) {
                    //noinspection NumericCastThatLosesPrecision
                    amapCell.lastUpdateSystemMills = info.getTimeStamp() /
                        1000000;
                    // API 30 offers getTimestampMillis, while older releases only have the
                    // nanosecond getTimeStamp. convertToElapsedTime detects which unit arrived, so
                    // both feed the same call.
                    long expectedEventTimeInnanos = Build.VERSION.SDK_INT >=30 ?
                        info.getTimestampMillis() : info.getTimeStamp();
                    amapCell.timeStamp = convertToElapsedTime(expectedEventTimeInnanos);
                }
            }
        } catch (Throwable e) {
            ALLog.w("FPSUtils", "", e);
        }
        return ret;
    }

    /**
     * Invokes getHwTac by reflection and returns its int. Returns Integer.MAX_VALUE off Huawei or
     * when the call throws an Exception, which is the same sentinel its caller checks.
     */
    @TargetApi(29)
    private static int readHuaweiTac(CellIdentityNr cellIdentityNr) {
        if (ManuUtil.isHuawei()) {
            try {
                return ReflectUtils
                    .invokeIntMethod(cellIdentityNr, "getHwTac");
            } catch (Exception e) {
                ALLog.d(e);
            }
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Maps a scan result to an AmapWifi, or returns null for a null input. The BSSID is packed
     * into a long by AmapWifi.macToLong, and the level is kept as a short RSSI.
     */
    @TargetApi(18)
    private static AmapWifi fromScanResult(ScanResult scanResult) {
        if (scanResult == null) {
            return null;
        }

        AmapWifi wifi = new AmapWifi(false);
        wifi.mac = AmapWifi.macToLong(scanResult.BSSID);
        wifi.rssi = (short) scanResult.level;
        wifi.ssid = scanResult.SSID;
        wifi.frequency = scanResult.frequency;
        // ScanResult.timestamp is in microseconds since boot; dividing by 1000 puts it on the
        // millisecond elapsed-realtime scale used below.
        wifi.timestamp = scanResult.timestamp / 1000;

        // Age in whole seconds: with an elapsed realtime of 120000 ms and a scan at 117000 ms,
        // freshness is 3. A negative age is clamped to 0.
        wifi.freshness = (short) ((AmapContext.getPlatformStatus().getElapsedRealtime() -
            wifi.timestamp) / 1000);

        if (wifi.freshness < 0) {
            wifi.freshness = 0;
        }

        return wifi;
    }

    /**
     * Builds the entry for the connected access point. Returns null when there is no WifiInfo or
     * when its BSSID converts to a MAC of 0.
     */
    public static AmapWifi fromWifiInfo(WifiInfo wifiInfo) {
        if (wifiInfo == null || 0 == AmapWifi.macToLong(wifiInfo.getBSSID())) {
            return null;
        }

        AmapWifi wifi = new AmapWifi(true);
        wifi.frequency = wifiInfo.getFrequency();
        wifi.mac = AmapWifi.macToLong(wifiInfo.getBSSID());
        wifi.rssi = wifiInfo.getRssi();
        wifi.ssid = wifiInfo.getSSID();
        // WifiInfo carries no scan time, so the timestamp is now. The freshness computed next is
        // therefore 0 unless a full second passes between the two elapsed-realtime reads.
        wifi.timestamp = AmapContext.getPlatformStatus().getElapsedRealtime();

        wifi.freshness = (short) ((AmapContext.getPlatformStatus().getElapsedRealtime() -
            wifi.timestamp) / 1000);
        if (wifi.freshness < 0) {
            wifi.freshness = 0;
        }

        return wifi;
    }

    /**
     * Converts a scan list, skipping null entries. A null list gives an empty list, never null.
     */
    public static List<AmapWifi> wifisFromScanResults(List<ScanResult> scanResults) {
        List<AmapWifi> ret = new ArrayList<>();

        if (scanResults != null) {
            for (ScanResult scanResult : scanResults) {
                AmapWifi wifi = fromScanResult(scanResult);
                if (wifi != null) {
                    ret.add(wifi);
                }
            }
        }

        return ret;
    }
}
