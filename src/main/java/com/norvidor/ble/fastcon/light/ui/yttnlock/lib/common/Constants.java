package com.norvidor.ble.fastcon.light.ui.yttnlock.lib.common;

import java.util.Locale;

/**
 * Account and gateway addresses for the video lock IPC SDK, per service region ("cn", "hk", "eu", "us").
 * The client id and key are placeholders to be filled in with the issued ones.
 */
public class Constants {
    public static final String CLIENT_ID = "YOUR_YTTN_CLIENT_ID";
    public static final String CLIENT_SECKEY = "YOUR_YTTN_CLIENT_SECKEY";
    public static String[] glbsGwAddrs = new String[0];
    public static String iotgw = "";

    /** Picks the gateway addresses of the region; an unknown or empty region uses "cn". */
    public static synchronized void init(String countryCode) {
        String region = countryCode == null ? "" : countryCode.toLowerCase(Locale.ENGLISH);
        if (!region.equals("cn") && !region.equals("hk") && !region.equals("eu") && !region.equals("us")) {
            region = "cn";
        }
        glbsGwAddrs = new String[]{String.format(Locale.ENGLISH, "glbs-%s.yttn.example:443", region)};
        iotgw = String.format(Locale.ENGLISH, "iotgw-%s.yttn.example:443", region);
    }
}
