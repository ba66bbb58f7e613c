/*
 * Registers the known frame header layouts by version number when the class loads; the one layout
 * is also exposed as defaultVersion.
 */
package com.fenrofen.sdk.ble;

import java.util.ArrayList;
import java.util.HashMap;

public final class HeaderVersion {
    public static final HashMap<Integer, HeaderVersion> versionsByValue = new HashMap<>();
    public static final HeaderVersion defaultVersion;

    static {
        ArrayList<HeaderVersion> versions = new ArrayList<>();
        // A 4-byte header plus a 4-byte trailer make 8 bytes.
        defaultVersion = new HeaderVersion(4, 4); //size:8
        versions.add(defaultVersion);
        for (HeaderVersion version : versions) {
            // Every entry is put under key 0, so a second entry in the list would make class
            // loading throw.
            HeaderVersion oldHeaderVersion = versionsByValue.put(0, version);
            if (oldHeaderVersion != null) {
                throw new IllegalArgumentException("HeaderVersion 0 exist!");
            }
        }
    }

    //头部大小
    public final int headerSize;
    public final int trailerSize;

    public HeaderVersion(int headerSize, int trailerSize) {
        this.headerSize = headerSize;
        this.trailerSize = trailerSize;
    }
}
