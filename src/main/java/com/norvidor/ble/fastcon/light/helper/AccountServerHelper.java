/*
 * Loads account server entries from the server_list_account XML resource into a list cached by a
 * lazily created singleton, then picks entries from that list. The lookup methods call init when
 * the cache is null or empty, so callers need not call init first. getDefault prefers an entry
 * that matches the device country. getByHost and getCurrent match entries by host. getList filters
 * out hidden entries. isChn reads only the stored region.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.util.BLPhoneUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtils;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class AccountServerHelper {

    /**
     * volatile lets the double-checked locking in getInstance hand a fully constructed instance to
     * other threads.
     */
    private static volatile AccountServerHelper instance;
    /**
     * Null until init first runs; each init call replaces it with a fresh list, so entries never
     * pile up across calls.
     */
    private List<ServerInfo> mServerList = null;

    private AccountServerHelper() {
        // The first getInstance call creates this helper, and that is when the HTTP utility
        // singleton is initialized.
        EOkHttpUtils.getInstance().init();// 首先初始化EOkHttpUtils
    }

    public static AccountServerHelper getInstance() {
        if (instance == null) {
            synchronized (AccountServerHelper.class) {
                if (instance == null) {
                    instance = new AccountServerHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Walks the XML event stream and turns every item start tag into a ServerInfo, in document
     * order, which getDefault relies on for its first-entry fallback. If parsing throws, the stack
     * trace is printed and the entries read so far stay in the list.
     */
    public void init() {
        mServerList = new ArrayList<>();
        Resources res = EAppUtils.getApp().getResources();
        XmlResourceParser parser = res.getXml(R.xml.server_list_account);
        try {
            while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("item")){
                    ServerInfo serverInfo = new ServerInfo();
                    // name receives a resource id, not text, and is -1 when the attribute is
                    // absent.
                    serverInfo.name = parser.getAttributeResourceValue(null,"name",-1);
                    serverInfo.host = parser.getAttributeValue(null,"host");
                    serverInfo.local = parser.getAttributeValue(null,"local");
                    serverInfo.license = parser.getAttributeValue(null,"license");
                    serverInfo.licenseId = parser.getAttributeValue(null,"licenseId");
                    serverInfo.companyId = parser.getAttributeValue(null,"companyId");
                    serverInfo.tip = parser.getAttributeValue(null,"tip");
                    // Absent attributes default to hostId 0 and showInUI true, so an item is
                    // listed unless it opts out.
                    serverInfo.hostId = parser.getAttributeIntValue(null,"hostId", 0);
                    serverInfo.showInUI = parser.getAttributeBooleanValue(null,"showInUI",true);
                    mServerList.add(serverInfo);
                }
                // Advances on every pass, including events that are not items, so the loop reaches
                // END_DOCUMENT.
                parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts from the first entry, replaces it with the last entry whose hostId is 2, and lets the
     * last visible entry whose parsed local list contains the device country win over both. For
     * example, with A (hostId 0), B (hostId 2) and C (visible, local containing the country), C is
     * returned; without C, B is returned. Returns null only when the list is still empty after
     * init.
     */
    public ServerInfo getDefault() {
        if (mServerList == null || mServerList.isEmpty()) {
            init();
        }
        if (mServerList == null || mServerList.isEmpty()) {
            return null;
        }
        ServerInfo serverInfo = mServerList.get(0);//默认配置第一项
        ServerInfo localInfo = null;//按国家匹配到的项优先

        String country = BLPhoneUtils.getCountryStrong();
        ELogUtils.d("local_account","getDefaultHost-->country: " + country);
        for (int i = 0; i < mServerList.size(); i++) {
            ServerInfo item = mServerList.get(i);
            if (item.hostId == 2) {
                serverInfo = item;
            }
            // Country matching skips hidden entries and is skipped entirely when no country is
            // known, while the hostId rule above also applies to hidden entries.
            if (item.showInUI && !TextUtils.isEmpty(country)) {
                List<String> localList = item.parseLocal();
                ELogUtils.d("local_account","getDefaultHost-->localList: " + JSON.toJSONString(localList));
                if (localList.contains(country)) {
                    localInfo = item;
                }
            }
        }
        if (localInfo == null) {
            return serverInfo;
        }
        return localInfo;
    }

    //根据host查询
    public ServerInfo getByHost(String host) {
        // Returns the first entry whose host equals the argument ignoring case, or null when none
        // does; a null argument matches nothing.
        if (mServerList == null || mServerList.isEmpty()) {
            init();
        }
        if (mServerList == null) {
            return null;
        }
        for (ServerInfo serverInfo : mServerList) {
            if (serverInfo.host.equalsIgnoreCase(host)) {
                return serverInfo;
            }
        }
        return null;
    }

    //获取当前的
    public ServerInfo getCurrent() {
        // The stored account region is used as a host string, so the result is null when it
        // matches no configured host.
        String host = StorageHelper.readAccountRegion();
        return getByHost(host);
    }

    /**
     * Builds a new list of only the showInUI entries, so callers can change it without touching
     * the cache; the ServerInfo objects themselves are shared.
     */
    public List<ServerInfo> getList() {
        if (mServerList == null || mServerList.isEmpty()) {
            init();
        }
        List<ServerInfo> serverInfos = new ArrayList<>();
        for(ServerInfo serverInfo : mServerList) {
            if (serverInfo.showInUI) {
                serverInfos.add(serverInfo);
            }
        }
        return serverInfos;
    }

    /**
     * Does not use the cached list: an empty stored region counts as true, otherwise the result is
     * whether the stored value contains chn.
     */
    public static boolean isChn() {
        String url = StorageHelper.readAccountRegion();
        if (!TextUtils.isEmpty(url))
            return url.contains("chn");
        else
            return true;
    }
}
