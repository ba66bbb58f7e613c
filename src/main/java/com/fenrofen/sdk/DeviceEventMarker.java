package com.fenrofen.sdk;

/**
 * Empty marker interface.
 */
public interface DeviceEventMarker {
}
