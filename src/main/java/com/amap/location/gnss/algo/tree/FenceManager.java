/*
 * Keeps fence data for the GNSS algorithm and reports when a location enters one of its fences. A
 * FenceLoader subclass supplies the download URL and city flag from GnssAlgoConfig and, when a
 * fence file arrives, parses it into GnssLocationFence objects that it hands to the shared
 * FenceState. checkLocation feeds each location to the loader first, then tests it against that
 * state; the enabled flag, set from outside and cleared on leaving all fences, decides whether a
 * hit is reported.
 */
package com.amap.location.gnss.algo.tree;

import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fence.FenceLoader;
import com.amap.location.support.fence.FenceState;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FenceManager {
    private boolean enabled;
    private GnssLocationFence currentFence;
    private FenceState fenceState = new FenceState("GnssAs");
    private FenceLoader fenceLoader;

    public FenceManager(AmapLooper looper) {
        String cacheFolder = FileUtils.getInnerStoragePath() + "/fences/gnss";
        fenceLoader = new FenceLoader("GnssAs", cacheFolder, looper) {
            @Override
            public String getUrl() {
                return GnssAlgoConfig.fenceUrl;
            }

            @Override
            public boolean isCityFence() {
                return GnssAlgoConfig.isCityEnabled;
            }

            @Override
            public void parseFence(File file, AmapLocation location) {
                if (file == null) return;
                String data = FileUtils.readString(file);
                if (TextUtils.isEmpty(data)) {
                    return;
                }
                try {
                    final JSONArray fenceArray = new JSONArray(data);
                    List<GnssLocationFence> fences = new ArrayList<>();
                    for (int index = 0; index < fenceArray.length(); index++) {
                        // A non-object element throws ClassCastException, and a fence string that
                        // fromString rejects yields null so the md5Id write throws; either way the
                        // catch skips updateFenceList for the whole file.
                        final JSONObject fenceJson = (JSONObject) fenceArray.get(index);
                        final GnssLocationFence locationFence = GnssLocationFence.fromString(fenceJson.optString("fence", null));
                        locationFence.md5Id = fenceJson.optString("md5id", "");
                        fences.add(locationFence);
                    }
                    fenceState.updateFenceList(fences);
                } catch (Exception e) {
                    ALLog.d(e);
                }
            }
        };
    }

    public GnssLocationFence getCurrentFence() {
        return this.currentFence;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean checkLocation(AmapLocation loc) {
        if (loc == null) {
            return false;
        }
        fenceLoader.onLocationChanged(loc);
        // Returns true only while inside a fence with enabled false, caching that fence; once
        // enabled is set, further hits return false until the location leaves every fence, which
        // clears enabled.
        if (fenceState.isIn(loc.getLatitude(), loc.getLongitude())) {
            if (enabled) {
                return false;
            } else {
                currentFence = (GnssLocationFence) fenceState.getCurrentFence();
                return true;
            }
        } else {
            enabled = false;
            return false;
        }
    }
}
