/*
 * Serializes one positioning request into a LocationTable byte array: a GNSS fix, an optional cell
 * snapshot and an optional Wi-Fi scan. buildRequest resets the shared builder and writes the
 * location, cells and Wi-Fi objects first. Only then does it open the table and add their offsets,
 * so every nested object exists before the table that points at it. Before writing, cell ages and
 * Wi-Fi freshness from LogHelper are stamped onto the caller's objects. LTE and NR signal fields
 * pass through the pack helpers, whose output depends on a cloud switch cached in a static field.
 */
package com.amap.location.buffer;

import com.amap.location.collection.cell.CellManager.CellSnapshot;
import com.amap.location.collection.protocol.schema.CdmaCell;
import com.amap.location.collection.protocol.schema.CdmaLocation;
import com.amap.location.collection.protocol.schema.CellEntry;
import com.amap.location.collection.protocol.schema.CellEntryRecord;
import com.amap.location.collection.protocol.schema.CellIdentity;
import com.amap.location.collection.protocol.schema.CellVector;
import com.amap.location.collection.protocol.schema.GsmCell;
import com.amap.location.collection.protocol.schema.LocationRecord;
import com.amap.location.collection.protocol.schema.LocationTable;
import com.amap.location.collection.protocol.schema.LteCell;
import com.amap.location.collection.protocol.schema.NrCell;
import com.amap.location.collection.protocol.schema.NrCellIdentity;
import com.amap.location.collection.protocol.schema.WcdmaCell;
import com.amap.location.collection.protocol.schema.WifiEntry;
import com.amap.location.collection.protocol.schema.WifiVector;
import com.amap.location.collection.util.LogHelper;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.cell.AmapCellCdma;
import com.amap.location.support.bean.cell.AmapCellGsm;
import com.amap.location.support.bean.cell.AmapCellLte;
import com.amap.location.support.bean.cell.AmapCellNr;
import com.amap.location.support.bean.cell.AmapCellWcdma;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.log.ALLog;

import java.util.List;

public class FpsBufferBuilder extends BufferBuilder {
    /**
     * Cached "newapicol" switch shared by both pack helpers; null means not yet read, and once set
     * it is not read again by this class.
     */
    private static Boolean cloudEnabled;

    public FpsBufferBuilder() {
        super(2048);
    }

    // With the "newapicol" cloud switch on, clamps the three values and packs them into one int;
    // otherwise returns the last value unchanged.
    private static int packCellSignal(int signalStrength, int ssRsrq, int ssSinr) {
        // The first call of either helper reads the switch with a default of false and fixes the
        // mode for both.
        if (cloudEnabled == null) {
            cloudEnabled = AmapCloudManager.getInstance().getCloud("newapicol", false);
        }
        if (!cloudEnabled) {
            return ssSinr;
        } else {
            // Each field is clamped and shifted so it lands in its own byte and is at least 1:
            // signalStrength becomes 1..242 (100 when above 100), ssRsrq 1..126 and ssSinr 1..100.
            if (signalStrength < -140) {
                signalStrength = -141;
            } else if (signalStrength > 100) {
                signalStrength = -42;
            }
            signalStrength += 142;

            if (ssRsrq < -23) {
                ssRsrq = -24;
            } else if (ssRsrq > 100) {
                ssRsrq = 101;
            }
            ssRsrq += 25;

            if (ssSinr < 0) {
                ssSinr = -1;
            } else if (ssSinr > 97) {
                ssSinr = 98;
            }
            ssSinr += 2;

            // Example: signalStrength -90, ssRsrq -11 and ssSinr 10 become 52, 14 and 12, giving
            // (52 << 16) | (14 << 8) | 12 = 3411468; the top byte stays zero.
            return (signalStrength << 16) | (ssRsrq << 8) | ssSinr;
        }
    }

    // With the "newapicol" cloud switch on, clamps the four values and packs them into one int;
    // otherwise returns the last value unchanged.
    private static int packCellInfo(int rsrp, int rsrq, int rssnr, int ssSinr) {
        if (cloudEnabled == null) {
            cloudEnabled = AmapCloudManager.getInstance().getCloud("newapicol", false);
        }
        if (!cloudEnabled) {
            return ssSinr;
        } else {
            // Clamping maps rsrp to 1..100, rsrq to 1..50, rssnr to 1..73 and ssSinr to 1..102.
            // Each fits one byte, and since rsrp never exceeds 100 the packed int stays positive.
            if (rsrp < -140) {
                rsrp = -141;
            } else if (rsrp > -43) {
                rsrp = -42;
            }
            rsrp += 142;

            if (rsrq < -44) {
                rsrq = -45;
            } else if (rsrq > 3) {
                rsrq = 4;
            }
            rsrq += 46;

            if (rssnr < -30) {
                rssnr = -31;
            } else if (rssnr > 40) {
                rssnr = 41;
            }
            rssnr += 32;

            if (ssSinr < 0) {
                ssSinr = -1;
            } else if (ssSinr > 99) {
                ssSinr = 100;
            }
            ssSinr += 2;

            // Example: rsrp -100, rsrq -10, rssnr 5 and ssSinr 20 become 42, 36, 37 and 22, packed
            // as 707011862.
            return (rsrp << 24) | (rsrq << 16) | (rssnr << 8) | ssSinr;
        }
    }

    /**
     * Writes each Wi-Fi as a WifiEntry and wraps the entries in a WifiVector. The SSID string is
     * created before its entry because the entry stores its offset. Returns -1 for an empty list,
     * which buildRequest reads as no Wi-Fi section.
     */
    private int writeWifis(long connectedMac, List<AmapWifi> wifis) {
        // assign freshness
        assignWifiFreshness(wifis);

        int wifiCount = wifis.size();
        int wifiOffset = -1;

        if (wifiCount > 0) {
            int[] wifiArr = new int[wifiCount];
            for (int k = 0; k < wifiCount; k++) {
                AmapWifi wifi = wifis.get(k);
                int ssidOffset = builder.createString(wifi.ssid);
                // A mac of -1 never counts as connected, so a -1 connectedMac cannot match entries
                // whose mac is also -1; rssi and frequency are narrowed to short below.
                boolean isConnected = (wifi.mac != -1) && (wifi.mac == connectedMac);
                int wifiOffset2 = WifiEntry.create(builder,
                        isConnected,
                        wifi.mac,
                        (short) wifi.rssi,
                        ssidOffset,
                        wifi.freshness,
                        (short) wifi.frequency);
                wifiArr[k] = wifiOffset2;
            }
            int wifiVectOffset = WifiVector.createVector(builder, wifiArr);
            wifiOffset = WifiVector.create(builder, wifiVectOffset);
        }

        return wifiOffset;
    }

    /**
     * Builds the CellVector for a snapshot. It writes one CellEntryRecord per current cell (tag 1
     * GSM, 2 CDMA, 3 LTE, 4 WCDMA, 5 NR), then the snapshot name, then one identity-and-age
     * CellEntry per stale cell. Returns -1 as soon as a current cell matches none of these types,
     * and buildRequest then leaves cells out of the table.
     */
    private int writeCells(CellSnapshot cellSnapshot) {
        // assign age
        assignCellAges(cellSnapshot.cells);

        // cells
        int cellCount = cellSnapshot.cells.size();
        int[] cellArr = new int[cellCount];

        for (int k = 0; k < cellCount; k++) {
            AmapCell cell = cellSnapshot.cells.get(k);
            int type = 0;
            int cellBufferOffset = -1;
            if (cell instanceof AmapCellGsm) {
                type = 1;
                AmapCellGsm inf = (AmapCellGsm)cell;
                // Older-API GSM cells carry only lac, cid, signal and psc. The other branch also
                // writes MCC, MNC, arfcn, bsic, asu and timing advance through the longer
                // overload.
                if (!inf.newApi) {
                    cellBufferOffset = GsmCell.create(builder,
                            inf.lac,
                            inf.cid,
                            inf.signalStrength,
                            inf.psc);
                } else {
                    cellBufferOffset = GsmCell.create(builder,
                            inf.getMccInt(),
                            inf.getMncInt(),
                            inf.lac,
                            inf.cid,
                            inf.signalStrength,
                            inf.arfcn,
                            inf.bsic,
                            inf.asuLevel,
                            inf.psc,
                            inf.timingAdvance);
                }
            } else if (cell instanceof AmapCellLte) {
                type = 3;
                AmapCellLte inf = (AmapCellLte)cell;
                // The packed slot holds either the four clamped values or, with the switch off,
                // asuLevel alone.
                cellBufferOffset = LteCell.create(builder,
                        inf.getMccInt(),
                        inf.getMncInt(),
                        inf.tac,
                        inf.ci,
                        inf.pci,
                        inf.signalStrength,
                        inf.earfcn,
                        packCellInfo(inf.rsrp, inf.rsrq, inf.rssnr, inf.asuLevel),
                        inf.timingAdvance);
            } else if (cell instanceof AmapCellCdma) {
                type = 2;
                AmapCellCdma inf = (AmapCellCdma)cell;
                if (!inf.newApi) {
                    cellBufferOffset = CdmaCell.create(builder,
                            inf.sid,
                            inf.nid,
                            inf.bid,
                            inf.latitude,
                            inf.longitude,
                            inf.signalStrength);
                } else {
                    cellBufferOffset = CdmaCell.create(builder,
                            inf.sid,
                            inf.nid,
                            inf.bid,
                            inf.latitude,
                            inf.longitude,
                            inf.signalStrength,
                            inf.asuLevel);
                }
            } else if (cell instanceof AmapCellWcdma) {
                type = 4;
                AmapCellWcdma inf = (AmapCellWcdma)cell;
                cellBufferOffset = WcdmaCell.create(builder,
                        inf.getMccInt(),
                        inf.getMncInt(),
                        inf.lac,
                        inf.cid,
                        inf.psc,
                        inf.signalStrength,
                        inf.uarfcn,
                        inf.asuLevel);
            } else if (cell instanceof  AmapCellNr) {
                type = 5;
                AmapCellNr inf = (AmapCellNr) cell;
                // ssRsrq, ssSinr and asuLevel fill the helper's first, second and third
                // parameters; with the switch off the slot is asuLevel alone.
                cellBufferOffset = NrCell.create(builder,
                        inf.getMccInt(),
                        inf.getMncInt(),
                        inf.tac,
                        inf.pci,
                        inf.nci,
                        inf.signalStrength,
                        packCellSignal(inf.ssRsrq, inf.ssSinr, inf.asuLevel),
                        inf.nrarfcn);
            }

            // -1 here means the cell matched no branch, so the whole snapshot is dropped rather
            // than written with a gap.
            if (cellBufferOffset == -1) {
                return -1;
            }

            // main and newApi become 0/1 bytes, and the age set by assignCellAges is narrowed to
            // short.
            int cellOffset = CellEntryRecord.create(builder,
                    (byte)(cell.main ? 1 : 0),
                    (byte)(cell.newApi ? 1 : 0),
                    (short)cell.age,
                    (byte)type,
                    cellBufferOffset);

            cellArr[k] = cellOffset;
        }

        int cellName = builder.createString(cellSnapshot.name);
        int cellVectOffset = CellVector.createCells(builder, cellArr);

        // staleCells
        int staleCellCount = cellSnapshot.staleCells.size();
        int[] staleCellArr = new int[staleCellCount];

        for (int k = 0; k < staleCellCount; k++) {
            AmapCell cell = cellSnapshot.staleCells.get(k);
            int type = 0;
            int cellIdOff = 0;
            // seconds since the last update, capped at Short.MAX_VALUE
            long cellAge = (AmapContext.getPlatformStatus().getCurrentTimeMillis() - cell.lastUpdateUtcMills) / 1000L;
            // Negative ages occur when the current time is before lastUpdateUtcMills, and they are
            // pinned like overlong ones; for example, 40000 s becomes 32767.
            if (cellAge > Short.MAX_VALUE || cellAge < 0) {
                cellAge = Short.MAX_VALUE;
            }

            // Stale entries keep only identity. GSM, LTE and WCDMA use tag 1 with CellIdentity,
            // CDMA uses tag 2 with CdmaLocation, and NR uses tag 3 with NrCellIdentity. Any other
            // type is written with tag 0 and identity offset 0.
            if (cell instanceof AmapCellGsm) {
                type = 1;
                AmapCellGsm inf = (AmapCellGsm)cell;
                cellIdOff = CellIdentity.create(builder, (byte)type, inf.lac, inf.cid, (short)cellAge);
            } else if (cell instanceof AmapCellLte) {
                type = 1;
                AmapCellLte inf = (AmapCellLte)cell;
                cellIdOff = CellIdentity.create(builder, (byte)type, inf.tac, inf.ci, (short)cellAge);
            } else if (cell instanceof AmapCellCdma) {
                type = 2;
                AmapCellCdma inf = (AmapCellCdma)cell;
                cellIdOff = CdmaLocation.create(builder, (byte)type, inf.sid, inf.nid, inf.bid, (short)cellAge);
            } else if (cell instanceof AmapCellWcdma) {
                type = 1;
                AmapCellWcdma inf = (AmapCellWcdma)cell;
                cellIdOff = CellIdentity.create(builder, (byte)type, inf.lac, inf.cid, (short)cellAge);
            } else if (cell instanceof  AmapCellNr) {
                type = 3;
                AmapCellNr inf = (AmapCellNr) cell;
                cellIdOff = NrCellIdentity.create(builder, (byte)type, inf.tac, inf.nci, (short)cellAge);
            }

            staleCellArr[k] = CellEntry.create(builder, (byte)type, cellIdOff);
        }

        int staleCellVectOffset = CellVector.createIdentities(builder, staleCellArr);
        // The name, current-cell vector and stale vector were all written above; flags is passed
        // through from the snapshot unchanged.
        int cellVectorOffset = CellVector.create(builder, cellName, cellSnapshot.flags, cellVectOffset, staleCellVectOffset);

        return cellVectorOffset;
    }

    /**
     * The device timestamp is the device's current time (the clock the cell ages use); the
     * location timestamp is the fix's UTC time.
     */
    private int writeLocation(AmapLocation gnssLoc) {
        long deviceUtcTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        long locUtcTime = gnssLoc.getLocationUtcTime();
        // Coordinates become integer microdegrees truncated toward zero, so 116.3971289 becomes
        // 116397128. Altitude, accuracy and speed are truncated to whole units, and bearing to a
        // short.
        int lon = (int)(gnssLoc.getLongitude() * 1e6);
        int lat = (int)(gnssLoc.getLatitude() * 1e6);
        int alt = (int)gnssLoc.getAltitude();
        int accuracy = (int)gnssLoc.getAccuracy();
        int speed = (int)gnssLoc.getSpeed();
        short bearing = (short)gnssLoc.getBearing();
        byte numOfSatells = (byte)gnssLoc.getOptAttrInt("satelliteCount", 0);
        return LocationRecord.create(builder,
                locUtcTime, deviceUtcTime,
                lon, lat, alt,
                accuracy, speed, bearing,
                numOfSatells);
    }

    /**
     * Sets each cell's age from LogHelper, keyed by area code and cell id. CDMA uses nid and bid,
     * and NR keeps only the low 32 bits of nci. Unknown types are skipped and keep their existing
     * age.
     */
    private void assignCellAges(List<AmapCell> cells) {
        if (cells == null || cells.size() == 0) {
            return;
        }
        for (AmapCell cell : cells) {
            int lac = 0;
            int cid = 0;
            if (cell instanceof AmapCellGsm) {
                AmapCellGsm gsm = (AmapCellGsm) cell;
                lac = gsm.lac;
                cid = gsm.cid;
            } else if (cell instanceof AmapCellLte) {
                AmapCellLte gsm = (AmapCellLte) cell;
                lac = gsm.tac;
                cid = gsm.ci;
            } else if (cell instanceof AmapCellWcdma) {
                AmapCellWcdma gsm = (AmapCellWcdma) cell;
                lac = gsm.lac;
                cid = gsm.cid;
            } else if (cell instanceof AmapCellCdma) {
                AmapCellCdma gsm = (AmapCellCdma) cell;
                lac = gsm.nid;
                cid = gsm.bid;
            } else if (cell instanceof AmapCellNr) {
                AmapCellNr gsm = (AmapCellNr) cell;
                lac = gsm.tac;
                cid = (int) gsm.nci;
            } else {
                continue;
            }

            long cellKey = LogHelper.cellKey(lac, cid);
            long age = LogHelper.cellAge(cellKey);
            cell.age = age;
        }
    }

    /**
     * Overwrites freshness on every entry with LogHelper's value for its mac; a null list would
     * throw, and buildRequest never passes one.
     */
    private void assignWifiFreshness(List<AmapWifi> wifis) {
        for (AmapWifi wifi : wifis) {
            long age = LogHelper.wifiFreshness(wifi.mac);
            wifi.freshness = age;
        }
    }

    /**
     * Returns the serialized request, or null after logging under fpsbld if any step throws. The
     * location is required; cells and Wi-Fi are left out when null or empty. Calls on one instance
     * must not overlap, because they share one builder and buffer.
     */
    public byte[] buildRequest(AmapLocation location, CellSnapshot cells, long connectedWifiMac, List<AmapWifi> wifis) {
        super.reset();

        try {
            int locationOffset = writeLocation(location);

            int cellOffset = -1;
            if (null != cells && null != cells.cells && cells.cells.size() > 0) {
                cellOffset = writeCells(cells);
            }

            int wifiVectorOffset = -1;
            if (null != wifis && wifis.size() > 0) {
                wifiVectorOffset = writeWifis(connectedWifiMac, wifis);
            }

            LocationTable.start(builder);
            LocationTable.addLocation(builder, locationOffset);
            // Only offsets above 0 are added; the -1 initial or returned value means the field is
            // omitted.
            if (cellOffset > 0) {
                LocationTable.addCells(builder, cellOffset);
            }
            if (wifiVectorOffset > 0) {
                LocationTable.addWifis(builder, wifiVectorOffset);
            }
            int root = LocationTable.end(builder);
            builder.finish(root);
            return builder.sizedByteArray();
        } catch (Throwable t) {
            ALLog.e("fpsbld", t);
            return null;
        }
    }

}
