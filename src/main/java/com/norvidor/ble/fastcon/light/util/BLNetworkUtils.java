/*
 * Static helpers that query Android connectivity and Wi-Fi state: whether any network or Wi-Fi is
 * connected, whether the Wi-Fi link is in the 5 GHz band, the current SSID, and the gateway and
 * device IP as dotted strings, plus DNS resolution of a host name. Each method fetches its system
 * service from the given Context on every call and keeps no state, so the methods can be called in
 * any order. The Wi-Fi methods go through the application context's WifiManager, and localIp also
 * switches Wi-Fi on when it is off.
 */
package com.norvidor.ble.fastcon.light.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class BLNetworkUtils {
    
    /**
     * 检测网络连接
     */
    public static boolean checkNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected only when an active network exists and its state is CONNECTED; a network that
        // is still CONNECTING counts as not connected.
        return connectivityManager.getActiveNetworkInfo() != null
                && connectivityManager.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED;
    }
    
    /**
     * 解析域名获得ip地址
     *
     * @param host 域名
     */
    public static String[] parseHostGetIPAddress(String host) {
        try {
            // Blocks on a DNS lookup and returns each resolved address as a textual IP string; it
            // yields null on UnknownHostException or an empty result, while other exceptions from
            // the lookup propagate.
            InetAddress[] allByName = InetAddress.getAllByName(host);
            if (allByName != null && allByName.length > 0) {
                String[] addrs = new String[allByName.length];
                for (int i = 0; i < allByName.length; i++) {
                    addrs[i] = allByName[i].getHostAddress();
                }
                return addrs;
            }
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static boolean isWifiConnect(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Checks only the Wi-Fi transport, so a phone online through mobile data alone gets false
        // here while checkNetwork returns true.
        return mNetworkInfo.isConnected();
    }
    
    public static boolean wifiIs5G(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int mFrequency = wifiInfo.getFrequency();
        // getFrequency is in MHz, and the open range 4900 to 5900 covers the 5 GHz channels: 5180
        // gives true and 2437 gives false.
        return mFrequency > 4900 && mFrequency < 5900;
    }
    
    public static String wifiSSID(Context context) {
        String SSID = "";
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        try {
            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
            // Returns the empty string unless the supplicant has finished associating (state
            // COMPLETED).
            if (wifiinfo.getSupplicantState() != SupplicantState.COMPLETED) {
                return SSID;
            }
            // Both branches strip one pair of surrounding double quotes, so the quoted SSID "Home"
            // becomes Home, and an unquoted SSID passes through unchanged.
            String info = "" + wifiinfo.toString();
            SSID = "" + wifiinfo.getSSID();
            if (info.contains(SSID)) {
                if (SSID.startsWith("\"") && SSID.endsWith("\"")) {
                    SSID = SSID.substring(1, SSID.length() - 1);
                }
            } else {
                if (SSID.startsWith("\"") && SSID.endsWith("\"")) {
                    SSID = SSID.substring(1, SSID.length() - 1);
                }
            }
            try {
                // Maps these two placeholder values to the empty string, so callers see "" for
                // both no connection and an unreadable SSID.
                if (SSID.equals("0x") || SSID.equals("<unknown ssid>")) {
                    SSID = "";
                }
            } catch (Exception e) {
            }
        } catch (Exception e) {
            // On any exception, such as a null WifiInfo, returns SSID in whatever state processing
            // had reached.
            return SSID;
        }
        return SSID;
    }
    
    public static String wifiGateWay(Context context) {
        WifiManager localWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo localDhcpInfo = localWifiManager.getDhcpInfo();
        
        String value = Formatter.formatIpAddress(localDhcpInfo.gateway);
        
        return value;
    }
    
    /**
     * @return 手机在路由器上的地址。
     */
    public static String localIp(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Side effect: turns Wi-Fi on if it is off, then reads the address straight away; an
        // unassigned address of 0 formats as 0.0.0.0.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();

        String ipValue = Formatter.formatIpAddress(wifiinfo.getIpAddress());
        
        return ipValue;
    }
}
