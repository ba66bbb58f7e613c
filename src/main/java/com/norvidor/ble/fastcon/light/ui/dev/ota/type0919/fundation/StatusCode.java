package com.norvidor.ble.fastcon.light.ui.dev.ota.type0919.fundation;

/** Outcome of a type 0919 OTA session. */
public enum StatusCode {
    SUCCESS, FAILED, STOPPED
}
