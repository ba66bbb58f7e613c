/*
 * Declares an empty final class with no fields or methods.
 */
package com.norvidor.ble.fastcon.light.helper;

public final class BLEControlHelper$$ExternalSyntheticBackport0 {}
