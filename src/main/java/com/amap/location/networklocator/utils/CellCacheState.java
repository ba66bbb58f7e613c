/*
 * Holds cell-cache bookkeeping: the last cell id (-1 until set), a pending flag, a set of seen
 * ids, and an insertion-ordered map of locations capped at ten entries.
 */
package com.amap.location.networklocator.utils;

import com.amap.location.support.bean.location.AmapLocationNetwork;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 基站缓存管理
 */
public class CellCacheState {
    
    private long lastCellId = -1;
    private boolean hasPending;

    private HashSet<Long> seenCellIds = new HashSet<>();

    // 超过10条时淘汰最早的条目
    private LinkedHashMap<Long, AmapLocationNetwork> cellCache =
            new LinkedHashMap<Long, AmapLocationNetwork>(10) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<Long, AmapLocationNetwork> eldest) {
                    // Checked after each put, so inserting an eleventh key drops the oldest one
                    // and the map goes back to ten.
                    return size() > 10;
                }
            };
}
