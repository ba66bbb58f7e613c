/*
 * Holds a version, its URL and two hash strings. The two-argument constructor leaves both hashes
 * null.
 */
package com.norvidor.ble.fastcon.light.bean;

public class SmartPadCloudVersion {

    public String version;
    public String url;
    public String hash512;
    public String hashsign;

    public SmartPadCloudVersion() {
    }

    public SmartPadCloudVersion(String version, String url) {
        this.version = version;
        this.url = url;
    }
}
