/*
 * Builds the text for a clubhouse card and answers two questions about its appointment rules:
 * whether it is open right now and what its first charged price is. buildBusinessHoursText
 * collects weekday numbers from every rule into an ordered set and every complete start–end pair
 * into a list. It turns the set into a short label through buildWeekdayText and weekdayName, and
 * joins the ranges with a resource separator. isOpenNow and findChargePrice each walk the same
 * rule list on their own and share only the parsers parseInt and parseHHmm. Null rules, lists and
 * entries are skipped rather than failing.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.content.Context;
import android.text.TextUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.CommunityClubhouse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 会所卡片展示文案工具（营业时间汇总 / 当前营业状态）。
 */
public class CommunityClubhouseDisplayHelper {

    private CommunityClubhouseDisplayHelper() {
    }

    /**
     * 汇总营业时间文案。
     * 规则：weekday 去重后合并（每天 / 周末 / 工作日整段），serviceHours 收集后用分隔符拼接。
     */
    public static String buildBusinessHoursText(Context context, CommunityClubhouse clubhouse) {
        if (context == null || clubhouse == null || clubhouse.appointmentrulelist == null || clubhouse.appointmentrulelist.isEmpty()) {
            return "";
        }
        // A LinkedHashSet drops weekdays repeated across rules, so Monday in two rules counts
        // once; parseInt returns null for unparsable weekday strings, and those are skipped.
        Set<Integer> weekdays = new LinkedHashSet<>();
        // Time ranges are kept as a list, so identical hours in two rules appear twice, in rule
        // order.
        List<String> timeRanges = new ArrayList<>();
        for (CommunityClubhouse.AppointmentRule rule : clubhouse.appointmentrulelist) {
            if (rule == null) {
                continue;
            }
            if (rule.weekdays != null) {
                for (String weekdayStr : rule.weekdays) {
                    Integer day = parseInt(weekdayStr);
                    if (day != null) {
                        weekdays.add(day);
                    }
                }
            }
            if (rule.servicehours != null) {
                for (CommunityClubhouse.ServiceHour hour : rule.servicehours) {
                    // A slot missing its start or its end text is left out entirely rather than
                    // shown half-filled.
                    if (hour == null || TextUtils.isEmpty(hour.starttime) || TextUtils.isEmpty(hour.endtime)) {
                        continue;
                    }
                    timeRanges.add(hour.starttime + " - " + hour.endtime);
                }
            }
        }
        String weekdayText = buildWeekdayText(context, weekdays);
        String timeText = TextUtils.join(context.getString(R.string.community_clubhouse_hours_separator), timeRanges);
        // When only one part is non-empty it is returned alone, so no stray space is added; when
        // both are empty the result is an empty string.
        if (TextUtils.isEmpty(weekdayText)) {
            return timeText;
        }
        if (TextUtils.isEmpty(timeText)) {
            return weekdayText;
        }
        return weekdayText + " " + timeText;
    }

    private static String buildWeekdayText(Context context, Set<Integer> weekdays) {
        if (weekdays == null || weekdays.isEmpty()) {
            return "";
        }
        // Index i stands for weekday number i with Sunday as 0; numbers outside 0 to 6 are
        // ignored.
        boolean[] selected = new boolean[7];
        for (Integer day : weekdays) {
            if (day != null && day >= 0 && day <= 6) {
                selected[day] = true;
            }
        }
        boolean all = selected[0] && selected[1] && selected[2] && selected[3] && selected[4] && selected[5] && selected[6];
        if (all) {
            return context.getString(R.string.community_clubhouse_weekday_daily);
        }
        // The weekend label applies only when Saturday and Sunday are both set and no weekday is;
        // Saturday alone falls through to the list below.
        boolean weekendOnly = selected[0] && selected[6] && !selected[1] && !selected[2] && !selected[3] && !selected[4] && !selected[5];
        if (weekendOnly) {
            return context.getString(R.string.community_clubhouse_weekday_weekend);
        }
        // Example: days {1, 3, 6} give the Monday and Wednesday names, then Saturday, joined by
        // the weekday separator; days {0, 1, 2, 3, 4, 5} give the full-weekday label, then Sunday.
        // Saturday is always placed before Sunday.
        List<String> parts = new ArrayList<>();
        boolean fullWeek = selected[1] && selected[2] && selected[3] && selected[4] && selected[5];
        if (fullWeek) {
            parts.add(context.getString(R.string.community_clubhouse_weekday_full));
        } else {
            for (int i = 1; i <= 5; i++) {
                if (selected[i]) {
                    parts.add(weekdayName(context, i));
                }
            }
        }
        if (selected[6]) {
            parts.add(context.getString(R.string.community_clubhouse_weekday_sat));
        }
        if (selected[0]) {
            parts.add(context.getString(R.string.community_clubhouse_weekday_sun));
        }
        return TextUtils.join(context.getString(R.string.community_clubhouse_weekday_separator), parts);
    }

    /**
     * Maps Sunday 0 through Saturday 6 to a localized name; any other number gives an empty
     * string. buildWeekdayText only passes 1 to 5.
     */
    private static String weekdayName(Context context, int idx) {
        switch (idx) {
            case 0:
                return context.getString(R.string.community_clubhouse_weekday_sun);
            case 1:
                return context.getString(R.string.community_clubhouse_weekday_mon);
            case 2:
                return context.getString(R.string.community_clubhouse_weekday_tue);
            case 3:
                return context.getString(R.string.community_clubhouse_weekday_wed);
            case 4:
                return context.getString(R.string.community_clubhouse_weekday_thu);
            case 5:
                return context.getString(R.string.community_clubhouse_weekday_fri);
            case 6:
                return context.getString(R.string.community_clubhouse_weekday_sat);
            default:
                return "";
        }
    }

    /**
     * 根据当前系统时间判断是否处于任一营业时段内。
     * weekday 约定：周日=0，周一=1 ... 周六=6。
     */
    public static boolean isOpenNow(CommunityClubhouse clubhouse) {
        if (clubhouse == null || clubhouse.appointmentrulelist == null || clubhouse.appointmentrulelist.isEmpty()) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK counts Sunday as 1 through Saturday as 7, so subtracting one
        // matches the rules' convention of Sunday as 0.
        int todayWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Current time as minutes since midnight, e.g. 14:05 gives 845, so it compares directly
        // with parseHHmm results.
        int nowMinutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        for (CommunityClubhouse.AppointmentRule rule : clubhouse.appointmentrulelist) {
            if (rule == null || rule.weekdays == null || rule.servicehours == null) {
                continue;
            }
            // A rule's hours count only if one of its weekday strings parses to today's number.
            boolean matchToday = false;
            for (String weekdayStr : rule.weekdays) {
                Integer day = parseInt(weekdayStr);
                if (day != null && day == todayWeekday) {
                    matchToday = true;
                    break;
                }
            }
            if (!matchToday) {
                continue;
            }
            for (CommunityClubhouse.ServiceHour hour : rule.servicehours) {
                if (hour == null) {
                    continue;
                }
                int start = parseHHmm(hour.starttime);
                int end = parseHHmm(hour.endtime);
                if (start < 0 || end < 0) {
                    continue;
                }
                // Start is inclusive and end exclusive: for 09:00–18:00 (540 to 1080), 18:00
                // itself is not open.
                if (nowMinutes >= start && nowMinutes < end) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 取首个 ischarge=true 的 AppointmentRule 的 chargerule.combolist[0].price。
     * 无收费时返回 null。
     */
    public static Integer findChargePrice(CommunityClubhouse clubhouse) {
        if (clubhouse == null || clubhouse.appointmentrulelist == null) {
            return null;
        }
        // Rules are scanned in list order; a charged rule whose first combo is null does not end
        // the search, so a later charged rule can still supply the price.
        for (CommunityClubhouse.AppointmentRule rule : clubhouse.appointmentrulelist) {
            if (rule == null) {
                continue;
            }
            if (rule.ischarge && rule.chargerule != null && rule.chargerule.combolist != null && !rule.chargerule.combolist.isEmpty()) {
                CommunityClubhouse.Combo combo = rule.chargerule.combolist.get(0);
                if (combo != null) {
                    return combo.price;
                }
            }
        }
        return null;
    }

    /**
     * 解析 "HH:mm" -> 自 00:00 起的分钟数；解析失败返回 -1。
     */
    private static int parseHHmm(String hhmm) {
        if (TextUtils.isEmpty(hhmm)) {
            return -1;
        }
        // Example: " 09:30 " is trimmed and split into "09" and "30", giving 9 * 60 + 30 = 570;
        // "9" or "9:30:00" fail the two-part check and give -1.
        String[] parts = hhmm.trim().split(":");
        if (parts.length != 2) {
            return -1;
        }
        try {
            int hh = Integer.parseInt(parts[0].trim());
            int mm = Integer.parseInt(parts[1].trim());
            return hh * 60 + mm;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Returns the trimmed text as an Integer, or null for empty or non-numeric input, so callers
     * can skip bad weekday entries.
     */
    private static Integer parseInt(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

}
