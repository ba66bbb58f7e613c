/*
 * Builds the catalog of community service entries, each pointing to an H5 page on the current
 * server with account and family credentials appended as query parameters. It also keeps the
 * user's frequent-service ids in preferences as one comma-separated string. getFrequentServiceIds
 * reads that string and falls back to seven default ids when it is empty or blank; addFrequent and
 * removeFrequent edit the list and write it back through saveFrequentServiceIds.
 * getFrequentServices and findById resolve ids against a catalog rebuilt on each call, so its URLs
 * carry the credentials read at that moment.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.text.TextUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.CommunityServiceItem;
import com.norvidor.ble.fastcon.light.bean.FamilyExtendInfo;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CommunityServiceManager {

    /**
     * Preferences key of the comma-joined id list; an empty or missing value means the defaults
     * apply.
     */
    private static final String TAG_FREQUENT_SERVICES = "TAG_COMMUNITY_FREQUENT_SERVICES";

    // service ids
    public static final String ID_REPAIR = "repair";
    public static final String ID_REPORT = "report";
    public static final String ID_PROPERTY_FEE = "property_fee";
    public static final String ID_VISITOR = "visitor";
    public static final String ID_EXPRESS = "express";
    public static final String ID_CLUB = "club";
    public static final String ID_LIFE_FEE = "life_fee";
    public static final String ID_WATER = "water";
    public static final String ID_EXPRESS_SERVICE = "express_service";
    public static final String ID_BUTLER = "butler";
    public static final String ID_HOUSEKEEPING = "housekeeping";
    public static final String ID_ANGEL_EYE = "angel_eye";
    public static final String ID_ELEVATOR = "elevator";
    public static final String ID_ANNOUNCEMENT = "announcement";

    // default frequent ids
    private static final String[] DEFAULT_FREQUENT_IDS = {
            ID_REPAIR, ID_REPORT, ID_PROPERTY_FEE,
            ID_VISITOR, ID_ANNOUNCEMENT, ID_EXPRESS, ID_CLUB
    };

    private CommunityServiceManager() {
    }

    // H5 base url for the current server
    private static String getH5BaseUrl() {
        // Needs a current server, since its host is read without a null check. The fixed path ends
        // with "#/", so page paths are appended after the hash.
        return String.format(
            Locale.ENGLISH,
            "https://app-service-%s/appfront/v1/webui/wxminihometobWeb/#/",
            ServerHelper.getInstance().getCurrent().host
        );
    }

    /**
     * get all community services
     */
    public static List<CommunityServiceItem> getAllServices() {
        getH5BaseUrl();
        List<CommunityServiceItem> list = new ArrayList<>();

        // getAllServices returns entries in this order, whereas getFrequentServices orders them by
        // the saved ids.
        list.add(new CommunityServiceItem(ID_REPAIR, R.string.community_repair,
                R.mipmap.ic_community_repair, false,
                buildH5Url("community-package/community-repair")));
        list.add(new CommunityServiceItem(ID_REPORT, R.string.community_report,
                R.mipmap.ic_community_report, false,
                buildH5Url("community-package/community-message?tab=community-announce")));
        list.add(new CommunityServiceItem(ID_PROPERTY_FEE, R.string.community_property_fee,
                R.mipmap.ic_community_property_fee, false,
                buildH5Url("community-package/property-payment-notice")));
        list.add(new CommunityServiceItem(ID_VISITOR, R.string.community_visitor,
                R.mipmap.ic_community_visitor, false,
                buildH5Url("community-package/community-visitor")));
        list.add(new CommunityServiceItem(ID_EXPRESS, R.string.community_express,
                R.mipmap.ic_community_express, false,
                buildH5Url("community-package/express-notice")));
        list.add(new CommunityServiceItem(ID_CLUB, R.string.community_club,
                R.mipmap.ic_community_club, false,
                buildH5Url("community-package/club-intro")));
        list.add(new CommunityServiceItem(ID_LIFE_FEE, R.string.community_life_fee,
                R.mipmap.ic_community_life_fee, false,
                buildH5Url("community-package/life-payment-notice")));
        list.add(new CommunityServiceItem(ID_WATER, R.string.community_water,
                R.mipmap.ic_community_water, false,
                buildH5Url("community-package/water-service")));
        list.add(new CommunityServiceItem(ID_EXPRESS_SERVICE, R.string.community_express_service,
                R.mipmap.ic_community_express_service, false,
                buildH5Url("community-package/express-service")));
        list.add(new CommunityServiceItem(ID_BUTLER, R.string.community_butler,
                R.mipmap.ic_community_butler, false,
                buildH5Url("community-package/butler-connect")));
        list.add(new CommunityServiceItem(ID_HOUSEKEEPING, R.string.community_housekeeping,
                R.mipmap.ic_community_housekeeping, false,
                buildH5Url("community-package/housekeeping-service")));
        // Unlike the entries above, these two carry the flag set to true and no H5 url, so
        // buildH5Url is not called for them.
        list.add(new CommunityServiceItem(ID_ANGEL_EYE, R.string.community_angel_eye,
                R.mipmap.ic_community_angel_eye, true, null));

        list.add(new CommunityServiceItem(ID_ELEVATOR, R.string.community_elevator,
                R.mipmap.ic_community_elevator, true, null));

        return list;
    }

    /**
     * build H5 url with auth parameters appended as query string
     */
    private static String buildH5Url(String path) {
        // Credentials are read at call time, so a URL built before login, or before family info is
        // stored, lacks them.
        String base = getH5BaseUrl();
        StringBuilder sb = new StringBuilder(base).append(path);

        // append auth query parameters
        List<String> params = new ArrayList<>();
        FamilyExtendInfo fanInfo = StorageHelper.readFamilyExtendInfo();
        if (fanInfo != null) {
            if (!TextUtils.isEmpty(fanInfo.projectid)) {
                params.add("projectid=" + urlEncode(fanInfo.projectid));
            }
            if (!TextUtils.isEmpty(fanInfo.authcode)) {
                params.add("authcode=" + urlEncode(fanInfo.authcode));
            }
        }

        BLAccountCacheHelper userHelper = BLAccountCacheHelper.userInfo();
        if (userHelper.isLogin()) {
            if (!TextUtils.isEmpty(userHelper.getUserId())) {
                params.add("userid=" + urlEncode(userHelper.getUserId()));
            }
            if (!TextUtils.isEmpty(userHelper.getSession())) {
                params.add("loginsession=" + urlEncode(userHelper.getSession()));
            }
        }

        // The separator depends on whether path already has a query. Example: club-intro becomes
        // club-intro?projectid=..., while community-message?tab=community-announce gets
        // &projectid=... appended. Parameters follow the order projectid, authcode, userid,
        // loginsession, and each appears only when non-empty.
        if (!params.isEmpty()) {
            sb.append(path.indexOf('?') >= 0 ? '&' : '?');
            sb.append(TextUtils.join("&", params));
        }

        return sb.toString();
    }

    /**
     * build H5 url for community announcement page
     */
    public static String buildAnnouncementH5Url() {
        return buildH5Url("community-package/community-message?tab=community-announce");
    }

    /**
     * build H5 url for clubhouse booking page
     * @param serviceItemId service item id (spaceid)
     */
    public static String buildClubhouseBookingH5Url(String serviceItemId) {
        // An empty id yields null instead of a URL, so callers must handle null.
        if (TextUtils.isEmpty(serviceItemId)) {
            return null;
        }
        // The id is form-encoded before insertion, so "a b" becomes "a+b" and any & or = inside it
        // is escaped rather than splitting the query.
        return buildH5Url("community-package/service-item?spaceid=" + urlEncode(serviceItemId));
    }

    /**
     * Uses URLEncoder form encoding with UTF-8, a charset every JVM supports; the catch returns
     * the raw value unencoded.
     */
    private static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * get user frequent services (sorted by saved order)
     */
    public static List<CommunityServiceItem> getFrequentServices() {
        // Walks the saved ids in order and takes the first catalog match for each. Unknown ids are
        // dropped, and an id saved twice yields its item twice.
        List<String> frequentIds = getFrequentServiceIds();
        List<CommunityServiceItem> allServices = getAllServices();
        List<CommunityServiceItem> result = new ArrayList<>();

        for (String id : frequentIds) {
            for (CommunityServiceItem item : allServices) {
                if (item.id.equals(id)) {
                    result.add(item);
                    break;
                }
            }
        }
        return result;
    }

    /**
     * get frequent service ids from preferences
     */
    public static List<String> getFrequentServiceIds() {
        // Every branch returns a fresh ArrayList, so callers such as addFrequent can add to it;
        // Arrays.asList alone would be fixed-size. Example: "repair, visitor,,club" gives [repair,
        // visitor, club], while " , " trims to nothing and falls back to the defaults.
        String raw = EPreferencesUtils.getString(EAppUtils.getApp(), TAG_FREQUENT_SERVICES, "");
        if (TextUtils.isEmpty(raw)) {
            return new ArrayList<>(Arrays.asList(DEFAULT_FREQUENT_IDS));
        }
        String[] arr = raw.split(",");
        List<String> list = new ArrayList<>();
        for (String s : arr) {
            if (!TextUtils.isEmpty(s.trim())) {
                list.add(s.trim());
            }
        }
        if (list.isEmpty()) {
            return new ArrayList<>(Arrays.asList(DEFAULT_FREQUENT_IDS));
        }
        return list;
    }

    /**
     * save frequent service ids
     */
    public static void saveFrequentServiceIds(List<String> ids) {
        // Joins the ids without trimming or deduplicating. An empty list stores "", which
        // getFrequentServiceIds reads back as the defaults, so clearing every frequent service
        // restores the default set. An id containing a comma would be split apart on the next
        // read.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            if (i > 0) sb.append(",");
            sb.append(ids.get(i));
        }
        EPreferencesUtils.putString(EAppUtils.getApp(), TAG_FREQUENT_SERVICES, sb.toString());
    }

    /**
     * check if a service is in frequent list
     */
    public static boolean isFrequent(String serviceId) {
        return getFrequentServiceIds().contains(serviceId);
    }

    /**
     * add service to frequent list
     */
    public static void addFrequent(String serviceId) {
        List<String> ids = getFrequentServiceIds();
        // New ids go to the end; an id already present leaves storage untouched.
        if (!ids.contains(serviceId)) {
            ids.add(serviceId);
            saveFrequentServiceIds(ids);
        }
    }

    /**
     * remove service from frequent list
     */
    public static void removeFrequent(String serviceId) {
        List<String> ids = getFrequentServiceIds();
        // Saves even when the id was absent, which writes the current list, possibly the defaults,
        // explicitly. Removing the last id stores an empty string and brings the defaults back.
        ids.remove(serviceId);
        saveFrequentServiceIds(ids);
    }

    /**
     * find service item by id
     */
    public static CommunityServiceItem findById(String id) {
        // Rebuilds the whole catalog, URLs included, on every lookup; returns null for an unknown
        // or null id.
        List<CommunityServiceItem> all = getAllServices();
        for (CommunityServiceItem item : all) {
            if (item.id.equals(id)) {
                return item;
            }
        }
        return null;
    }
}
