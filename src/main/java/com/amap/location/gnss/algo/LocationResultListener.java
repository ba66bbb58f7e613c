/*
 * Receives solved locations; both processors here pass event -1.
 */
package com.amap.location.gnss.algo;

import com.amap.location.support.bean.location.AmapLocation;

public interface LocationResultListener {
    void onLocation(int event, AmapLocation location);
}
