/*
 * Connection listener; tokenCallback has an empty default, so implementers may leave it out.
 */
package com.fenrofen.sdk.ble;

public interface FenrofenBleCallback {
    void connect();

    void disconnect();

    void failed(String code);

    default void tokenCallback(String s) {}
}
