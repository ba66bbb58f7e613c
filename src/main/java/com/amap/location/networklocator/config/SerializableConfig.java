/*
 * Named config that is filled from JSON and written as bytes.
 */
package com.amap.location.networklocator.config;

import org.json.JSONObject;

public interface SerializableConfig {
    byte[] toBytes();
    void parseJson(final JSONObject conf);
    String getName();
}
