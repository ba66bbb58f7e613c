/*
 * Defines the constant NONE as 0, assigned in a static initializer.
 */
package com.fenrofen.sdk.ble;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class BleConstants {
    public static final int NONE;

    static {
        NONE = 0;
        Charset charset = StandardCharsets.UTF_8;
    }
}
