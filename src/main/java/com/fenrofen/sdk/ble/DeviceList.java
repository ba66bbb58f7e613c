/*
 * Holds a raw, untyped list of devices in one public field.
 */
package com.fenrofen.sdk.ble;

import java.util.ArrayList;

public final class DeviceList {
    public ArrayList devices;
}
