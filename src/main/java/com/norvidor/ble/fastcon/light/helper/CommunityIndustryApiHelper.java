/*
 * Fetches three lists from a community service over authenticated HTTP GET (announcements,
 * clubhouses and the user's bookings) and turns the JSON replies into bean lists wrapped in small
 * result objects. Each public fetch first builds auth headers from the cached login account and
 * the stored family info, and returns early with status -1 if any piece is missing. It then calls
 * doGetJson, copies the reply's error or status code into the result through applyCommonStatus,
 * and reads total and the item array only when that code is 0. Clubhouse entries are parsed
 * recursively with their banners, appointment rules and sub-clubhouses. All members are static and
 * re-read per call, so nothing is cached between calls.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.bean.CommunityClubhouse;
import com.norvidor.ble.fastcon.light.bean.CommunityClubhouseBooking;
import com.norvidor.ble.fastcon.light.bean.CommunityNotice;
import com.norvidor.ble.fastcon.light.bean.FamilyExtendInfo;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtilsV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * 社区行业服务接口辅助类
 * <p>
 * 已支持：
 * <ul>
 *     <li>{@code GET /industry/v1/community/notice/list}    —— 通告列表（公告）</li>
 *     <li>{@code GET /industry/v1/community/project/clubhouse/list} —— 会所列表</li>
 *     <li>{@code GET /industry/v1/community/space/clubhouse/booking/list} —— 我的预订列表</li>
 * </ul>
 * <p>
 * 鉴权：使用当前登录账号的 {@code loginsession}、{@code userid} + 家庭 {@code authcode}
 * （必填）作为请求头：
 * <pre>
 * authcode: {@code <familyAuthcode>}
 * userid: {@code <currentUserId>}
 * requserid: {@code <currentUserId>}
 * loginsession: {@code <currentSession>}
 * </pre>
 */
public class CommunityIndustryApiHelper {

    private static final String TAG = "CommunityIndustry";

    /**
     * Every request URL is this base plus one of the paths below; the fetch methods append their
     * own query strings.
     */
    private static final String INDUSTRY_BASE_URL = "https://community-industry.example";
    private static final String PATH_NOTICE_LIST = "/industry/v1/community/notice/list";
    private static final String PATH_CLUBHOUSE_LIST = "/industry/v1/community/project/clubhouse/list";
    private static final String PATH_BOOKING_LIST = "/industry/v1/community/space/clubhouse/booking/list";

    /** 通告列表默认分页 step。 */
    private static final int DEFAULT_NOTICE_STEP = 5;
    /** 会所列表默认分页 step。 */
    private static final int DEFAULT_CLUBHOUSE_STEP = 10;

    /**
     * Passed as the timeout argument of every GET made in doGetJson.
     */
    private static final int TIMEOUT_SEC = 15;

    /**
     * Only static members are used; the private constructor keeps instances from being created.
     */
    private CommunityIndustryApiHelper() {
    }

    /**
     * 判断当前是否已有构造鉴权请求头的必要信息（loginsession / userid / familyAuthcode）。
     */
    public static boolean isAuthReady() {
        // Builds and discards the full header map, so readiness means exactly the checks the fetch
        // methods make: a logged-in account with non-empty user id and session, plus a non-empty
        // family authcode.
        Map<String, String> headers = buildHeaderMap();
        return headers != null;
    }

    // =====================================================================
    // 通告列表 (notice/list)
    // =====================================================================

    /**
     * 通告分页列表返回（仅公告类型 noticetype=announce）
     */
    public static class NoticeResult {
        /** -1：本地/网络错误；0：成功；其他：云端 error/status */
        public int status = -1;
        /**
         * Holds a local reason such as "auth missing" or "parse error", the reply's msg, or an
         * exception message.
         */
        public String msg;
        /**
         * Comes from the reply's total, not from the list; items failing isValid are dropped, so
         * notices.size() can be smaller than total.
         */
        public int total;
        public List<CommunityNotice> notices = new ArrayList<>();

        public boolean isSuccess() {
            return status == 0;
        }
    }

    /**
     * Loads the first page: offset 0, step 5.
     */
    public static NoticeResult fetchNoticeList() {
        return fetchNoticeList(0, DEFAULT_NOTICE_STEP);
    }

    /**
     * offset and step are put into the query unchecked; offset 5 with step 5 gives
     * ?offset=5&step=5&noticetype=announce, the second page of five.
     */
    public static NoticeResult fetchNoticeList(int offset, int step) {
        NoticeResult result = new NoticeResult();
        Map<String, String> headers = buildHeaderMap();
        if (headers == null) {
            result.msg = "auth missing";
            return result;
        }
        try {
            String url = INDUSTRY_BASE_URL + PATH_NOTICE_LIST
                    + "?offset=" + offset + "&step=" + step
                    + "&noticetype=announce";
            JSONObject root = doGetJson(url, headers, "notice/list");
            // Null covers no response, no body and unparseable text alike, so status keeps its -1
            // default.
            if (root == null) {
                result.msg = "parse error";
                return result;
            }
            // Sets status and msg from the reply; a nonzero code returns right below with an empty
            // list and total 0.
            applyCommonStatus(root, result);
            if (!result.isSuccess()) {
                return result;
            }
            result.total = root.getIntValue("total");
            JSONArray arr = root.getJSONArray("communitynoticelist");
            if (arr != null) {
                for (int i = 0; i < arr.size(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    // Null array entries are skipped rather than failing the whole page.
                    if (item == null) {
                        continue;
                    }
                    CommunityNotice notice = new CommunityNotice();
                    // Blank or whitespace-only ids and titles become null before the isValid
                    // check.
                    notice.id = trimOrNull(item.getString("noticeid"));
                    notice.title = trimOrNull(item.getString("noticetitle"));
                    // Unlike the title, a missing content is kept as an empty string, not null.
                    notice.content = nullToEmpty(item.getString("noticecontent"));
                    notice.createTime = item.getString("createtime");
                    if (notice.isValid()) {
                        result.notices.add(notice);
                    }
                }
            }
        } catch (Exception e) {
            // An exception after applyCommonStatus leaves status at that code with the notices
            // gathered so far, while msg is replaced by the exception text.
            ELogUtils.e(TAG, "fetchNoticeList error: " + e.getMessage());
            result.msg = e.getMessage();
        }
        return result;
    }

    // =====================================================================
    // 会所列表 (project/clubhouse/list)
    // =====================================================================

    /**
     * 会所列表返回（二层结构：父会所 + 子会所 subclubhouselist）
     */
    public static class ClubhouseResult {
        /**
         * Uses the same codes as NoticeResult: -1 for local failure, 0 for success, anything else
         * from the reply.
         */
        public int status = -1;
        public String msg;
        public int total;
        public List<CommunityClubhouse> clubhouses = new ArrayList<>();
        public boolean isSuccess() {
            return status == 0;
        }
    }

    /**
     * Loads the first page: offset 0, step 10.
     */
    public static ClubhouseResult fetchClubhouseList() {
        return fetchClubhouseList(0, DEFAULT_CLUBHOUSE_STEP);
    }

    public static ClubhouseResult fetchClubhouseList(int offset, int step) {
        ClubhouseResult result = new ClubhouseResult();
        Map<String, String> headers = buildHeaderMap();
        if (headers == null) {
            result.msg = "auth missing";
            return result;
        }
        try {
            String url = INDUSTRY_BASE_URL + PATH_CLUBHOUSE_LIST
                    + "?offset=" + offset + "&step=" + step;
            JSONObject root = doGetJson(url, headers, "clubhouse/list");
            if (root == null) {
                result.msg = "parse error";
                return result;
            }
            applyCommonStatus(root, result);
            if (!result.isSuccess()) {
                return result;
            }
            result.total = root.getIntValue("total");
            JSONArray arr = root.getJSONArray("clubhouselist");
            if (arr != null) {
                for (int i = 0; i < arr.size(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    // parseClubhouse returns null for a null entry; top-level clubhouses are also
                    // kept only if isValid passes.
                    CommunityClubhouse ch = parseClubhouse(item);
                    if (ch != null && ch.isValid()) {
                        result.clubhouses.add(ch);
                    }
                }
            }
        } catch (Exception e) {
            ELogUtils.e(TAG, "fetchClubhouseList error: " + e.getMessage());
            result.msg = e.getMessage();
        }
        return result;
    }

    /**
     * Copies scalar fields, then each nested array. A nested list is created only when its key
     * holds an array, so an absent key leaves the bean's default while an empty array yields an
     * empty list. Sub-clubhouses go back through this same method.
     */
    private static CommunityClubhouse parseClubhouse(JSONObject item) {
        if (item == null) {
            return null;
        }
        CommunityClubhouse ch = new CommunityClubhouse();
        ch.spaceid = trimOrNull(item.getString("spaceid"));
        ch.spacename = item.getString("spacename");
        ch.aliasname = item.getString("aliasname");
        ch.projectid = item.getString("projectid");
        ch.clubhousetype = item.getIntValue("clubhousetype");
        ch.themelabel = item.getString("themelabel");
        ch.clubhouselocation = item.getString("clubhouselocation");
        // A missing key counts as needing an appointment: {} gives true, while
        // {"isneedappointment":false} gives false.
        ch.isneedappointment = item.containsKey("isneedappointment")
                ? item.getBooleanValue("isneedappointment") : true;
        ch.bgimgurl = item.getString("bgimgurl");
        ch.createtime = item.getString("createtime");
        ch.updatetime = item.getString("updatetime");

        // Null or empty URL strings are dropped, so the list can be shorter than the JSON array.
        JSONArray coverArr = item.getJSONArray("coverbanner");
        if (coverArr != null) {
            ch.coverbanner = new ArrayList<>();
            for (int k = 0; k < coverArr.size(); k++) {
                String url = coverArr.getString(k);
                if (!TextUtils.isEmpty(url)) {
                    ch.coverbanner.add(url);
                }
            }
        }

        JSONArray bannerArr = item.getJSONArray("bannerlist");
        if (bannerArr != null) {
            ch.bannerlist = new ArrayList<>();
            for (int k = 0; k < bannerArr.size(); k++) {
                JSONObject bo = bannerArr.getJSONObject(k);
                // Null banner objects are skipped; other banners are added even if every field is
                // null.
                if (bo == null) continue;
                CommunityClubhouse.Banner b = new CommunityClubhouse.Banner();
                JSONArray imgs = bo.getJSONArray("imgurls");
                if (imgs != null) {
                    b.imgurls = new ArrayList<>();
                    for (int j = 0; j < imgs.size(); j++) {
                        String u = imgs.getString(j);
                        if (!TextUtils.isEmpty(u)) b.imgurls.add(u);
                    }
                }
                b.title = bo.getString("title");
                b.desc = bo.getString("desc");
                b.bannertype = bo.getString("bannertype");
                ch.bannerlist.add(b);
            }
        }

        JSONArray ruleArr = item.getJSONArray("appointmentrulelist");
        if (ruleArr != null) {
            ch.appointmentrulelist = new ArrayList<>();
            for (int k = 0; k < ruleArr.size(); k++) {
                JSONObject ro = ruleArr.getJSONObject(k);
                CommunityClubhouse.AppointmentRule rule = parseAppointmentRule(ro);
                // parseAppointmentRule returns null only for a null rule object, so only those
                // entries are dropped.
                if (rule != null) ch.appointmentrulelist.add(rule);
            }
        }

        JSONArray subArr = item.getJSONArray("subclubhouselist");
        if (subArr != null) {
            ch.subclubhouselist = new ArrayList<>();
            for (int k = 0; k < subArr.size(); k++) {
                // Each sub-clubhouse is parsed with the same rules, including its own
                // subclubhouselist, and kept only if isValid passes.
                CommunityClubhouse sub = parseClubhouse(subArr.getJSONObject(k));
                if (sub != null && sub.isValid()) ch.subclubhouselist.add(sub);
            }
        }
        return ch;
    }

    /**
     * Returns null for a null object. Missing boolean flags read as false through getBooleanValue,
     * and chargerule stays unset when the reply has no chargerule object.
     */
    private static CommunityClubhouse.AppointmentRule parseAppointmentRule(JSONObject ro) {
        if (ro == null) return null;
        CommunityClubhouse.AppointmentRule rule = new CommunityClubhouse.AppointmentRule();
        rule.rulename = ro.getString("rulename");
        rule.enablesubspaceselect = ro.getBooleanValue("enablesubspaceselect");
        rule.ischarge = ro.getBooleanValue("ischarge");

        JSONArray ssArr = ro.getJSONArray("subspacelist");
        if (ssArr != null) {
            rule.subspacelist = new ArrayList<>();
            for (int i = 0; i < ssArr.size(); i++) {
                String s = ssArr.getString(i);
                if (!TextUtils.isEmpty(s)) rule.subspacelist.add(s);
            }
        }
        JSONArray wdArr = ro.getJSONArray("weekdays");
        if (wdArr != null) {
            rule.weekdays = new ArrayList<>();
            for (int i = 0; i < wdArr.size(); i++) {
                String w = wdArr.getString(i);
                if (!TextUtils.isEmpty(w)) rule.weekdays.add(w);
            }
        }
        JSONArray shArr = ro.getJSONArray("servicehours");
        if (shArr != null) {
            rule.servicehours = new ArrayList<>();
            for (int i = 0; i < shArr.size(); i++) {
                JSONObject sho = shArr.getJSONObject(i);
                if (sho == null) continue;
                CommunityClubhouse.ServiceHour sh = new CommunityClubhouse.ServiceHour();
                sh.starttime = sho.getString("starttime");
                sh.endtime = sho.getString("endtime");
                sh.startexectype = sho.getString("startexectype");
                sh.endexectype = sho.getString("endexectype");
                rule.servicehours.add(sh);
            }
        }
        JSONObject crObj = ro.getJSONObject("chargerule");
        if (crObj != null) {
            CommunityClubhouse.ChargeRule charge = new CommunityClubhouse.ChargeRule();
            JSONArray comboArr = crObj.getJSONArray("combolist");
            if (comboArr != null) {
                charge.combolist = new ArrayList<>();
                for (int i = 0; i < comboArr.size(); i++) {
                    JSONObject co = comboArr.getJSONObject(i);
                    if (co == null) continue;
                    CommunityClubhouse.Combo combo = new CommunityClubhouse.Combo();
                    combo.comboname = co.getString("comboname");
                    combo.combodesc = co.getString("combodesc");
                    // Read as an int; a missing price becomes 0.
                    combo.price = co.getIntValue("price");
                    JSONArray imgs = co.getJSONArray("comboimgurl");
                    if (imgs != null) {
                        combo.comboimgurl = new ArrayList<>();
                        for (int j = 0; j < imgs.size(); j++) {
                            String u = imgs.getString(j);
                            if (!TextUtils.isEmpty(u)) combo.comboimgurl.add(u);
                        }
                    }
                    charge.combolist.add(combo);
                }
            }
            rule.chargerule = charge;
        }
        return rule;
    }

    // =====================================================================
    // 我的预订 (booking/list)
    // =====================================================================

    public static class BookingResult {
        public int status = -1;
        public String msg;
        public int total;
        public List<CommunityClubhouseBooking> bookings = new ArrayList<>();

        public boolean isSuccess() {
            return status == 0;
        }
    }

    /**
     * Sends no paging parameters, so the reply's list is taken in one request; total still comes
     * from the reply.
     */
    public static BookingResult fetchBookingList() {
        BookingResult result = new BookingResult();
        Map<String, String> headers = buildHeaderMap();
        if (headers == null) {
            result.msg = "auth missing";
            return result;
        }
        try {
            String url = INDUSTRY_BASE_URL + PATH_BOOKING_LIST;
            JSONObject root = doGetJson(url, headers, "booking/list");
            if (root == null) {
                result.msg = "parse error";
                return result;
            }
            applyCommonStatus(root, result);
            if (!result.isSuccess()) {
                return result;
            }
            result.total = root.getIntValue("total");
            JSONArray arr = root.getJSONArray("bookedrecordlist");
            if (arr != null) {
                for (int i = 0; i < arr.size(); i++) {
                    JSONObject item = arr.getJSONObject(i);
                    if (item == null) continue;
                    CommunityClubhouseBooking b = new CommunityClubhouseBooking();
                    b.bookedid = trimOrNull(item.getString("bookedid"));
                    b.activitytitle = item.getString("activitytitle");
                    b.spacename = item.getString("spacename");
                    b.subspacename = item.getString("subspacename");
                    b.comboname = item.getString("comboname");
                    b.combodesc = item.getString("combodesc");
                    b.comboimgurl = item.getString("comboimgurl");
                    b.bgimgurl = item.getString("bgimgurl");
                    b.bookedname = item.getString("bookedname");
                    b.subtitle = item.getString("subtitle");
                    b.noticecontent = item.getString("noticecontent");
                    // Times are read as longs, and a missing value becomes 0; createtime stays a
                    // string as sent.
                    b.starttime = item.getLongValue("starttime");
                    b.endtime = item.getLongValue("endtime");
                    b.createtime = item.getString("createtime");
                    b.status = item.getString("status");
                    if (b.isValid()) {
                        result.bookings.add(b);
                    }
                }
            }
        } catch (Exception e) {
            ELogUtils.e(TAG, "fetchBookingList error: " + e.getMessage());
            result.msg = e.getMessage();
        }
        return result;
    }

    // =====================================================================
    // 通用 GET + header/status 解析
    // =====================================================================

    private static JSONObject doGetJson(String url, Map<String, String> headers, String tag) {
        // Returns null when there is no response or no body, so callers report "parse error".
        Response response = EOkHttpUtilsV2.getInstance().get(url, TIMEOUT_SEC, headers, null);
        if (response == null || response.body() == null) {
            ELogUtils.e(TAG, tag + " no response");
            return null;
        }
        try {
            // The body is read once here; the whole text is then logged at debug level.
            String body = response.body().string();
            ELogUtils.d(TAG, tag + " response: " + body);
            // Parse failures are caught and returned as null, so callers never see a JSON
            // exception from this step.
            return JSON.parseObject(body);
        } catch (Exception e) {
            ELogUtils.e(TAG, tag + " parse error: " + e.getMessage());
            return null;
        }
    }

    /**
     * target is typed as Object; anything other than the three result classes is left unchanged. A
     * nonzero error wins over status: error 5 with status 0 gives 5, error 0 with status 2 gives
     * 2, and a reply with neither key gives 0, treated as success.
     */
    private static void applyCommonStatus(JSONObject root, Object target) {
        int error = root.containsKey("error") ? root.getIntValue("error") : 0;
        int status = root.containsKey("status") ? root.getIntValue("status") : 0;
        String msg = root.getString("msg");
        int finalCode = (error != 0) ? error : status;
        if (target instanceof NoticeResult) {
            ((NoticeResult) target).status = finalCode;
            ((NoticeResult) target).msg = msg;
        } else if (target instanceof ClubhouseResult) {
            ((ClubhouseResult) target).status = finalCode;
            ((ClubhouseResult) target).msg = msg;
        } else if (target instanceof BookingResult) {
            ((BookingResult) target).status = finalCode;
            ((BookingResult) target).msg = msg;
        }
    }

    // =====================================================================
    // 鉴权请求头：authcode / userid(requserid) / loginsession
    // =====================================================================

    private static Map<String, String> buildHeaderMap() {
        // Checks run in order (login, then user id and session, then family authcode), and any
        // failure yields null instead of a partial map.
        BLAccountCacheHelper account = BLAccountCacheHelper.userInfo();
        if (account == null || !account.isLogin()) {
            return null;
        }
        String userId = account.getUserId();
        String session = account.getSession();
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(session)) {
            return null;
        }
        FamilyExtendInfo familyInfo = StorageHelper.readFamilyExtendInfo();
        String authCode = (familyInfo != null) ? familyInfo.authcode : null;
        if (TextUtils.isEmpty(authCode)) {
            return null;
        }
        Map<String, String> headers = new HashMap<>();
        // Every call returns a new map, so a fetch holds its own copy of the current credentials.
        headers.put("Content-Type", "application/json");
        headers.put("authcode", authCode);
        headers.put("userid", userId);
        // requserid carries the same value as userid.
        headers.put("requserid", userId);
        headers.put("loginsession", session);
        return headers;
    }

    /**
     * Examples: " a1 " becomes "a1", "   " becomes null, and null stays null.
     */
    private static String trimOrNull(String s) {
        if (s == null) return null;
        String t = s.trim();
        return t.isEmpty() ? null : t;
    }

    /**
     * Gives fields that callers can read without a null check: null becomes "", and any other
     * string is returned as is.
     */
    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
