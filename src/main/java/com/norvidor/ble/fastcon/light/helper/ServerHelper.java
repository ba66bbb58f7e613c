package com.norvidor.ble.fastcon.light.helper;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.util.BLPhoneUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton holding the app (family data) server list from R.xml.server_list, in the same item
 * format as AccountServerHelper's list. The current server is the one whose host is the stored region.
 */
public class ServerHelper {

    private static volatile ServerHelper instance;
    private List<ServerInfo> mServerList = null;

    private ServerHelper() {
    }

    public static ServerHelper getInstance() {
        if (instance == null) {
            synchronized (ServerHelper.class) {
                if (instance == null) {
                    instance = new ServerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Rebuilds the list from the XML; a parse error keeps the items read before it.
     */
    public void init() {
        List<ServerInfo> list = new ArrayList<>();
        XmlResourceParser parser = EAppUtils.getApp().getResources().getXml(R.xml.server_list);
        try {
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("item")) {
                    ServerInfo serverInfo = new ServerInfo();
                    serverInfo.name = parser.getAttributeResourceValue(null, "name", -1);
                    serverInfo.host = parser.getAttributeValue(null, "host");
                    serverInfo.local = parser.getAttributeValue(null, "local");
                    serverInfo.license = parser.getAttributeValue(null, "license");
                    serverInfo.licenseId = parser.getAttributeValue(null, "licenseId");
                    serverInfo.companyId = parser.getAttributeValue(null, "companyId");
                    serverInfo.tip = parser.getAttributeValue(null, "tip");
                    serverInfo.hostId = parser.getAttributeIntValue(null, "hostId", 0);
                    serverInfo.showInUI = parser.getAttributeBooleanValue(null, "showInUI", true);
                    list.add(serverInfo);
                }
                parser.next();
            }
        } catch (Exception e) {
            ELogUtils.e("ServerHelper", "init", e);
        } finally {
            parser.close();
        }
        mServerList = list;
    }

    private List<ServerInfo> servers() {
        if (mServerList == null || mServerList.isEmpty()) {
            init();
        }
        return mServerList;
    }

    /**
     * A visible item whose local list holds the phone's country, else the item with hostId 2, else the first.
     */
    public ServerInfo getDefault() {
        List<ServerInfo> list = servers();
        if (list.isEmpty()) {
            return null;
        }
        ServerInfo serverInfo = list.get(0);
        ServerInfo localInfo = null;
        String country = BLPhoneUtils.getCountryStrong();
        for (ServerInfo item : list) {
            if (item.hostId == 2 && serverInfo == list.get(0)) {
                serverInfo = item;
            }
            if (localInfo == null && item.showInUI && !TextUtils.isEmpty(country) && item.parseLocal().contains(country)) {
                localInfo = item;
            }
        }
        return localInfo != null ? localInfo : serverInfo;
    }

    public ServerInfo getByHost(String host) {
        for (ServerInfo serverInfo : servers()) {
            if (serverInfo.host != null && serverInfo.host.equalsIgnoreCase(host)) {
                return serverInfo;
            }
        }
        return null;
    }

    /** The server of the stored region (StorageHelper.readRegion falls back to the default). */
    public ServerInfo getCurrent() {
        return getByHost(StorageHelper.readRegion());
    }

    /** The servers shown in the UI. */
    public List<ServerInfo> getList() {
        List<ServerInfo> serverInfos = new ArrayList<>();
        for (ServerInfo serverInfo : servers()) {
            if (serverInfo.showInUI) {
                serverInfos.add(serverInfo);
            }
        }
        return serverInfos;
    }
}
