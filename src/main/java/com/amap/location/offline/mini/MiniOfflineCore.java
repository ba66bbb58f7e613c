/*
 * Estimates a network location offline from cell towers and WiFi, and learns from accurate online
 * fixes to build that offline data. recordLocation turns each fresh, valid cell of a fix into a
 * record keyed by the cell's numeric key, stores the records and the group of cell keys through
 * the OfflineDataManager singleton, and prunes that store every so often. locate queries the store
 * with the main cells first and, only for coarse requested accuracy, with the neighbouring cells,
 * then averages the matched records' coordinates weighted by stored and current signal weight.
 * Coordinates are kept as integers scaled by one million, so 39.9 is stored as 39900000.
 */
package com.amap.location.offline.mini;

import com.amap.location.offline.mini.model.OfflineRecord;
import com.amap.location.offline.mini.storage.OfflineDataManager;
import com.amap.location.offline.mini.util.MacAddressParser;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MiniOfflineCore {

    // coordinates are kept as integers scaled by this factor
    private double coordScale = 1e6;
    /**
     * Sorts WiFi strongest first; for example -40 dBm comes before -70 dBm.
     */
    private WifiRssiComparator rssiComparator = new WifiRssiComparator();
    /**
     * Counts stored fixes between prunes; see the end of recordLocation.
     */
    private int callCount = 0;
    private int reserved = 0;

    private static class WifiRssiComparator implements Comparator<AmapWifi> {
        @Override
        public int compare(AmapWifi wifi1, AmapWifi wifi2) {
            return Integer.compare(wifi2.rssi, wifi1.rssi);
        }
    }

    public MiniOfflineCore() {
        // init() runs before cleanup() so the store is open before old data is pruned.
        OfflineDataManager.getInstance().init();
        OfflineDataManager.getInstance().cleanup();
    }

    /**
     * Averages the records with weight = record weight + current signal weight of its cell; e.g.
     * totals 3 at latitude 30.0 and 1 at 31.0 give (90 + 31) / 4 = 30.25. With no records the sum
     * is 0 and null is returned.
     */
    private AmapLocationNetwork buildNetworkLocation(HashMap<Long, Integer> weightMap, List<OfflineRecord> result, int accuracy) {
        if (result == null || result.size() < 0) {
            return null;
        }
        AmapLocationNetwork network = null;
        double sumLat = 0d, sumLon = 0d;
        int sumWeight = 0;

        for (OfflineRecord rec : result) {
            // Assumes every returned record's key was put into weightMap by locate for the same
            // cell set.
            int w = rec.weight + weightMap.get(rec.key);
            sumWeight += w;
            sumLat += w * (rec.latitude / coordScale);
            sumLon += w * (rec.longitude / coordScale);
        }

        if (sumWeight != 0) {
            network = new AmapLocationNetwork();
            network.setLocationUtcTime(AmapContext.getPlatformStatus().getCurrentTimeMillis());
            network.setCoord(String.valueOf(0));
            network.setCacheType("mini");
            network.setLongitude(sumLon / sumWeight);
            network.setLatitude(sumLat / sumWeight);
            network.setAccuracy(accuracy);
        }

        return network;
    }

    private List<Long> collectWifiMacKeys(AmapFps fps) {
        List<Long> result = new ArrayList<Long>();
        if (fps != null && fps.wifis.size() > 0) {
            List<AmapWifi> wifis = new ArrayList<AmapWifi>();
            for (AmapWifi wf : fps.wifis) {
                // Keeps only WiFi seen within wifiMaxAge milliseconds of now.
                if ((int) (AmapContext.getPlatformStatus().getCurrentTimeMillis() - wf.lastUpdateUtcMills) < OfflineConfig.wifiMaxAge) {
                    wifis.add(wf);
                }
            }
            Collections.sort(wifis, rssiComparator);
            // Keeps at most the 30 strongest entries; addresses that parse to -1 are dropped, so
            // fewer keys may result.
            for (int i = 0, size = Math.min(wifis.size(), 30); i < size; ++i) {
                long macKey = MacAddressParser.toLongKey(wifis.get(i).mac);
                if (macKey != -1) {
                    result.add(macKey);
                }
            }
        }
        return result;
    }

    /**
     * Joins the WiFi keys as "k1,k2,k3" without a trailing comma; no WiFi gives an empty string.
     */
    private String joinWifiKeys(AmapFps fps) {
        List<Long> macs = collectWifiMacKeys(fps);
        StringBuffer macStr = new StringBuffer();
        for (int i = 0; i < macs.size(); i++) {
            macStr.append(macs.get(i));
            if (i < macs.size() - 1) {
                macStr.append(",");
            }
        }
        return macStr.toString();
    }

    public AmapLocationNetwork locate(AmapFps fps, int accuracy) {
        AmapLocationNetwork network = null;
        if (fps != null && fps.cells != null && fps.cells.size() > 0) {
            try {
                AmapContext.getPlatformStatus().getElapsedRealtime();

                HashMap<Long, Integer> weightMap = new HashMap<Long, Integer>();
                String mmainCells = "", msubCells = "";
                for (AmapCell cell : fps.cells) {
                    // Only valid cells seen within cellMaxAge take part; main cells and neighbour
                    // cells go to separate comma lists.
                    if (cell != null && cell.valid() && AmapContext.getPlatformStatus().getCurrentTimeMillis() - cell.lastUpdateUtcMills <= OfflineConfig.cellMaxAge) {
                        long cellKey = MacAddressParser.toLongKey(cell.getKey());
                        String k = String.valueOf(cellKey);
                        if (cell.main) {
                            mmainCells += (TextUtils.isEmpty(mmainCells) ? k : ("," + k));
                        } else {
                            msubCells += (TextUtils.isEmpty(msubCells) ? k : ("," + k));
                        }
                        // A cell key seen twice keeps the weight of its last occurrence.
                        weightMap.put(cellKey, signalWeight(cell.signalStrength));
                    }
                }

                List<Long> macKeys = collectWifiMacKeys(fps);

                List<OfflineRecord> result = null;
                if (!TextUtils.isEmpty(mmainCells)) {
                    // The main-cell query always uses distance 100.
                    result = OfflineDataManager.getInstance().query(mmainCells, macKeys, 100);
                    if (result.size() > 0) {
                        network = buildNetworkLocation(weightMap, result, accuracy);
                    }
                }

                if (network != null) {
                    UpTunnel.addCount(100807);
                }

                // The neighbour cells are tried only when the main cells found nothing and the
                // caller accepts accuracy coarser than 1000.
                if (network == null && accuracy > 1000 && !TextUtils.isEmpty(msubCells)) {
                    int dis = 0;
                    // Tiers: up to 1500 uses nearDistance, up to 2000 midDistance, up to 3000
                    // farDistance, above that distance stays 0.
                    if (accuracy <= 1500) {
                        dis = OfflineConfig.nearDistance;
                        UpTunnel.addCount(100812);
                    } else if (accuracy <= 2000) {
                        dis = OfflineConfig.midDistance;
                        UpTunnel.addCount(100813);
                    } else if (accuracy <= 3000) {
                        dis = OfflineConfig.farDistance;
                        UpTunnel.addCount(100814);
                    } else {
                        UpTunnel.addCount(100815);
                    }
                    result = OfflineDataManager.getInstance().query(msubCells, macKeys, dis);
                    if (result.size() > 0) {
                        network = buildNetworkLocation(weightMap, result, accuracy);
                    }
                    if (network != null) {
                        // The success counter follows the first configured distance equal to dis,
                        // checked in near, mid, far order.
                        if (dis == OfflineConfig.nearDistance) {
                            UpTunnel.addCount(100808);
                        } else if (dis == OfflineConfig.midDistance) {
                            UpTunnel.addCount(100809);
                        } else if (dis == OfflineConfig.farDistance) {
                            UpTunnel.addCount(100810);
                        } else {
                            UpTunnel.addCount(100811);
                        }
                    }
                }
            } catch (Throwable e) {
                ALLog.e("MiniOfflineCore", e);
                network = null;
            }
        }
        return network;
    }

    /**
     * Maps signal strength to a weight: 99 gives 1, at most -120 gives 10, at least -30 gives 100,
     * otherwise strength + 130, e.g. -80 gives 50.
     */
    private int signalWeight(int signalStrength) {
        int weight;
        if (signalStrength == 99) {
            weight = 1;
        } else if (signalStrength <= -120) {
            weight = 10;
        } else if (signalStrength >= -30) {
            weight = 100;
        } else {
            weight = signalStrength + 130;
        }
        return weight;
    }

    public void recordLocation(AmapFps fps, AmapLocationNetwork location) {
        try {
            // Only fixes with 1 to 100 cells, accuracy within 550 and a retype other than "14" or
            // "4" are learned.
            if (fps == null || fps.cells == null || fps.cells.size() <= 0 || location == null || fps.cells.size() > 100
                    || "14".equals(location.getRetype()) || "4".equals(location.getRetype()) || location.getAccuracy() > 550) {
                return;
            }

            HashMap<Long, OfflineRecord> recs = new HashMap<Long, OfflineRecord>();
            String wifiClusterKey = joinWifiKeys(fps);
            String cellKeys = "";
            for (AmapCell cell : fps.cells) {
                if (cell != null && cell.valid() && AmapContext.getPlatformStatus().getCurrentTimeMillis() - cell.lastUpdateUtcMills <= OfflineConfig.cellMaxAge) {
                    long cellKey = MacAddressParser.toLongKey(cell.getKey());
                    String k = String.valueOf(cellKey);
                    cellKeys += (TextUtils.isEmpty(cellKeys) ? k : ("," + k));

                    // Scales degrees to integers, e.g. 116.397128 becomes 116397128.
                    int latitude = (int) Math.round(location.getLatitude() * coordScale);
                    int longitude = (int) Math.round(location.getLongitude() * coordScale);
                    // The timestamp is kept in seconds.
                    long ts = location.getLocationUtcTime() / 1000;

                    int weight = signalWeight(cell.signalStrength);

                    int acraccy = (int) location.getAccuracy();

                    // Every record of this fix shares its position, accuracy and WiFi key list;
                    // only the main flag, cell key and signal weight differ per cell.
                    OfflineRecord rec = new OfflineRecord(cell.main, false, cellKey, latitude, longitude, acraccy, weight, wifiClusterKey, ts);
                    // A repeated cell key overwrites the earlier record, so the last one wins.
                    recs.put(cellKey, rec);
                }
            }
            // The cell group is stored only if at least one cell qualified, while putRecords is
            // called even with an empty map.
            if (!TextUtils.isEmpty(cellKeys)) {
                OfflineDataManager.getInstance().putCellGroup(cellKeys, recs);
            }
            OfflineDataManager.getInstance().putRecords(recs);

            // The post-increment prunes on the 102nd fix reaching here, then resets, so pruning
            // happens every 102 stored fixes.
            if (callCount++ > 100) {
                callCount = 0;
                OfflineDataManager.getInstance().cleanup();
            }

        } catch (Exception e) {
            ALLog.e("MiniOfflineCore", e);
        }
    }
}
