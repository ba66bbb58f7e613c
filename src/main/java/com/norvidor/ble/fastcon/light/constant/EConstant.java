/*
 * Declares an empty class with no fields or methods.
 */
package com.norvidor.ble.fastcon.light.constant;

public class EConstant {
}
