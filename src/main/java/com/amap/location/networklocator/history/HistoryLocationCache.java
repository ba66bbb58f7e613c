/*
 * Keeps a bounded, time-ordered list of past GPS and network fixes in memory and mirrors it to a
 * per-process file in inner storage. The constructor reads the file back, then a saveTask on the
 * given handler rewrites the file every 60 seconds when the list has changed. addGpsLocation and
 * addNetworkLocation append entries, dropping near duplicates and evicting the oldest entries.
 * getLocationsFor returns stored fixes that are still usable, and shutdown flushes once and stops
 * the periodic saving.
 */
package com.amap.location.networklocator.history;

import com.amap.location.networklocator.NetworkLocatorLimits;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.bean.protocal.HistoryLocation;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.gnssblockstate.GnssBlockState;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.SecurityUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class HistoryLocationCache {
    /**
     * May be null; then nothing is scheduled and the file is written only by flushNow and
     * shutdown.
     */
    private AmapHandler handler;
    private File file;
    /**
     * Set by the add methods and cleared after a save, so the timer rewrites the file only after a
     * change.
     */
    private boolean dirty;

    /**
     * Oldest entry at the head: new fixes go to the tail and capacity eviction removes from the
     * head.
     */
    private LinkedList<HistoryLocation> locations = new LinkedList<>();
    /**
     * Once true, saveTask neither saves nor reschedules itself.
     */
    private boolean stopped = false;

    public HistoryLocationCache(AmapHandler handler) {
        try {
            this.handler = handler;
            // The process name in the file name gives each process its own history file.
            file = new File(FileUtils.getInnerStoragePath(), "hisloc_" + HeaderConfig.getProcessName());
        } catch (Throwable e) {
            ALLog.d(e);
        }
        loadHistory();

        if (this.handler != null) {
            // Removing first leaves at most one pending saveTask if one was already queued.
            this.handler.removeCallbacks(saveTask);
            this.handler.postDelayed(saveTask, 60000);
        }
    }

    /**
     * Rejects a null fingerprint, or one with too many distinct valid cells or Wi-Fi MACs. The
     * limits are compared with >=, so a count equal to MAX_CELL_COUNT or MAX_WIFI_COUNT already
     * fails.
     */
    private boolean isUsableFingerprint(final AmapFps fps) {
        if (fps == null) {
            return false;
        }

        // 检查基站的个数, 保证不会超过上限, 先提前把个数收集好
        HashSet<String> ids = new HashSet<>();
        for (AmapCell ac : fps.cells) {
            if (ac != null && ac.valid()) {
                ids.add(ac.getKeyWithDifferentApi());
            }
        }

        boolean ret = true;
        if (ids.size() >= NetworkLocatorLimits.MAX_CELL_COUNT) {
            ret = false;
        }
        ids.clear();

        // 检查WiFi的个数, 保证不会超过上限, 先提前把个数收集好
        if (ret) {
            if (fps.mainWifi != null) {
                // The main Wi-Fi and the list share one set, so a MAC that appears in both counts
                // once.
                ids.add(fps.mainWifi.mac + "");
            }
            if (fps.wifis != null) {
                for (AmapWifi wifi : fps.wifis) {
                    if (wifi != null) {
                        ids.add(wifi.mac + "");
                    }
                }
            }
            if (ids.size() >= NetworkLocatorLimits.MAX_WIFI_COUNT) {
                ret = false;
            }
            ids.clear();
        }

        return ret;
    }

    private void loadHistory() {
        StringBuilder sb = new StringBuilder("restore from：\n");
        // Each line is one encoded entry; a line that fails to decode or to parse is skipped and
        // the rest still load.
        List<String> items = FileUtils.readLines(file);
        for (String item : items) {
            String value = SecurityUtils.simpleTextDecode(item);
            if (value != null) {
                sb.append(value).append("\n");
                HistoryLocation loc = HistoryLocation.makeLocationByText(value);
                if (loc != null) {
                    locations.add(loc);
                }
            }
        }
        ALLog.i("nlhisloc", sb.toString());
    }

    /**
     * Rewrites the whole file (append false) from the list in order. An empty list writes nothing,
     * which leaves the file's previous contents in place.
     */
    private void saveHistory() {
        StringBuilder sb = new StringBuilder();
        for (HistoryLocation loc : locations) {
            sb.append(SecurityUtils.simpleTextEncode(loc.toString()) + "\n");
        }
        String value = sb.toString();
        if (!TextUtils.isEmpty(value)) {
            FileUtils.writeToFile(value, file, false);
        }
    }

    /**
     * Returns null for an unusable fingerprint, otherwise a new, possibly empty, list of entries
     * that pass the type and age filters, in stored order. The fingerprint only gates the call;
     * entries are not matched against it.
     */
    public List<HistoryLocation> getLocationsFor(final AmapFps fps) {
        if (!isUsableFingerprint(fps)) {
            return null;
        }
        long now = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        // Entries with locType 1 are kept only when GnssBlockState reports 2; for any other state
        // they are skipped.
        boolean needGps = GnssBlockState.getGnssBlockState() != 2;
        List<HistoryLocation> result = new ArrayList<>();
        for (HistoryLocation loc : locations) {
            // 当且仅当GPS不可用时才能选用GPS的历史数据
            if (needGps && loc.locType == 1) {
                continue;
            }

            // 定位结果不能超过一定的时间
            if (now - loc.time >= NetworkLocatorLimits.MAX_LOCATION_AGE_SECONDS * 1000L) {
                continue;
            }

            result.add(loc);
        }
        return result;
    }

    /**
     * Cancels the pending save and runs it at once; because saveTask reposts itself, the 60-second
     * period restarts from this call.
     */
    public void flushNow() {
        if (handler != null) {
            handler.removeCallbacks(saveTask);
        }
        saveTask.run();
    }

    // ========= 历史数据收集相关操作 ==========
    public void addGpsLocation(final AmapLocation loc) {
        // Scans the GPS entries (locType 1): assert1 ends as the oldest, assert2 as the newest,
        // and count as their number.
        HistoryLocation hloc = HistoryLocation.makeLocationByGpsLocation(loc);
        int count = 0;
        HistoryLocation assert1 = null;
        HistoryLocation assert2 = null;
        for (HistoryLocation tmp : locations) {
            if (tmp.locType == 1) {
                assert1 = (assert1 != null ? assert1 : tmp);
                count++;
                assert2 = tmp;
            }
        }

        // A new fix that comes within GPS_TIME_WINDOW_SECONDS of the newest stored GPS fix and
        // lies closer than MIN_DISTANCE_METERS is dropped; outside that window it is kept at any
        // distance.
        if (hloc != null && assert2 != null) {
            // 一定时间范围内的定位结果不能出现
            if (hloc.time - assert2.time < NetworkLocatorLimits.GPS_TIME_WINDOW_SECONDS * 1000L) {
                // 如果定位结果太接近, 则没有必要重复添加
                float distance = hloc.distanceTo(assert2);
                if (distance < NetworkLocatorLimits.MIN_DISTANCE_METERS) {
                    return;
                }
            }
        }

        if (hloc != null) {
            // Two separate limits apply in order: the oldest GPS entry is evicted once
            // MAX_GPS_LOCATIONS are held, then the head is evicted if the whole list is still at
            // MAX_CACHE_SIZE.
            if (count >= NetworkLocatorLimits.MAX_GPS_LOCATIONS) {
                locations.remove(assert1);
            }
            if (locations.size() >= NetworkLocatorLimits.MAX_CACHE_SIZE) {
                locations.removeFirst();
            }
            locations.add(hloc);
            dirty = true;
        }
    }

    public void addNetworkLocation(final AmapLocationNetwork loc) {
        HistoryLocation hloc = HistoryLocation.makeLocationByNetworkLocation(loc);
        // While the list is empty nothing is added here, so network entries only join a list that
        // already holds one.
        if (hloc != null && locations.size() > 0) {
            HistoryLocation assert1 = null;
            // For locType 2 only the last entry is compared, by exact equality of lon, lat and
            // radius; other types are checked against the whole list using HistoryLocation's
            // equality.
            if (hloc.locType == 2) {
                assert1 = locations.getLast();
                // 跟上一次存的坐标一样，没有新增的数据, 不持久化处理
                if (assert1.lon == hloc.lon && assert1.lat == hloc.lat && assert1.radius == hloc.radius) {
                    return;
                }
                if (locations.size() >= NetworkLocatorLimits.MAX_CACHE_SIZE) {
                    locations.removeFirst();
                }
            } else if (locations.contains(hloc)) {
                return;
            } else {
                if (locations.size() >= NetworkLocatorLimits.MAX_CACHE_SIZE) {
                    locations.removeFirst();
                }
            }
            locations.add(hloc);
            dirty = true;
        }
    }

    public void shutdown() {
        // Saving runs first, while stopped is still false, so pending changes are written. That
        // run reposts the task, and the removeCallbacks that follows cancels it. Setting stopped
        // last makes any later run do nothing.
        saveTask.run();
        if (handler != null) {
            handler.removeCallbacks(saveTask);
        }
        locations.clear();
        stopped = true;
    }

    private Runnable saveTask = new Runnable() {
        @Override
        public void run() {
            if (!stopped) {
                if (dirty) {
                    saveHistory();
                    dirty = false;
                }
                if (handler != null) {
                    handler.postDelayed(saveTask, 60000);
                }
            }
        }
    };
}
