/*
 * Sorts automation rules by whether they hold a one-time time condition, and for those, whether
 * their execute time falls in a minute later than the current one. splitRoomIfttts splits a list
 * into repeating rules, pending one-time rules and the ids of expired one-time rules.
 * pruneExpiredFromPending later trims a pending working list and returns the ids to delete.
 * buildTimeline sorts pending rules by execute time, groups them per minute, and emits one header
 * row followed by action rows for each minute. Every time check reads System.currentTimeMillis at
 * call time, so a rule can turn from pending to expired between two calls.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.helper;

import android.text.TextUtils;

import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttActionDevBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttActionGroupBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttActionSceneBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttBaseAction;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttBaseCondition;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionTimeBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 执行中页数据处理工具。
 *
 * <p>
 * 直接读取 {@code IftttInfo#condition} 条件列表；
 * 若存在多个一次性时间条件，取第一个用于展示与分组。
 */
public class BLIftttExecutingHelper {
    /**
     * View types of TimelineItem rows: minute header rows versus per-action rows.
     */
    public static final int TYPE_TIME_HEADER = 1;
    public static final int TYPE_ACTION = 2;

    /**
     * Each non-null input lands in at most one list; a disabled one-time rule with a future time
     * is neither pending nor expired and lands in none, and neither does an expired rule with an
     * empty id.
     */
    public static class SplitResult {
        public final List<IftttInfo> nonOnceList = new ArrayList<>();
        public final List<IftttInfo> pendingOnceList = new ArrayList<>();

        /** 已过期的一次性规则 id */
        public final List<String> expiredOnceRuleIds = new ArrayList<>();
    }

    public static boolean isOnce(IftttInfo info) {
        return findOnceTimeCondition(info) != null;
    }

    /**
     * 执行中展示判据（按 bean 已解析的硬字段）：
     * <ul>
     *   <li>仅当规则启用且 {@code executeAtMillis > 0} 时才参与“一次性时间”判断（未解析完成先不展示）</li>
     *   <li>{@code executeAtMillis} 所在分钟晚于“现在”所在分钟时：展示(没有过期)</li>
     *   <li>{@code executeAtMillis} 所在分钟不晚于“现在”所在分钟时：不展示(过期)</li>
     * </ul>
     */
    public static boolean isPendingOnce(IftttInfo info) {
        // Disabled rules are never pending, even when their time lies in the future.
        if (info == null || !info.enable) {
            return false;
        }
        IftttConditionTimeBean bean = findOnceTimeCondition(info);
        if (bean == null) {
            return false;
        }
        // A value of zero or less means the time is not parsed yet. Comparing floored minutes
        // drops a rule during its own minute: exec 10:05:30 and now 10:05:10 both floor to
        // 10:05:00, so the rule is no longer pending.
        if (bean.executeAtMillis > 0) {
            long execMin = floorToMinute(bean.executeAtMillis);
            long nowMin = floorToMinute(System.currentTimeMillis());
            return execMin > nowMin;
        }
        return false;
    }

    /**
     * Unlike isPendingOnce, this ignores the enable flag, so a disabled rule whose time has passed
     * still counts as expired.
     */
    public static boolean isExpiredOnce(IftttInfo info) {
        IftttConditionTimeBean bean = findOnceTimeCondition(info);
        if (bean == null) {
            return false;
        }
        if (bean.executeAtMillis <= 0) {
            // 若无法解析执行时间，保守判定为过期
            return true;
        }
        long execMin = floorToMinute(bean.executeAtMillis);
        long nowMin = floorToMinute(System.currentTimeMillis());
        return execMin <= nowMin;
    }

    /**
     * Returns the first matching condition in list order; any later one-time conditions are
     * ignored. Returns null for null info or a null condition list.
     */
    public static IftttConditionTimeBean findOnceTimeCondition(IftttInfo info) {
        if (info == null || info.condition == null) {
            return null;
        }
        for (IftttBaseCondition condition : info.condition) {
            if (condition instanceof IftttConditionTimeBean) {
                IftttConditionTimeBean timeBean = (IftttConditionTimeBean) condition;
                // type 为 0 且无重复星期即为一次性时间条件
                if (timeBean.type == 0 &&
                        (timeBean.week == null || timeBean.week.length == 0)) {
                    return timeBean;
                }
            }
        }
        return null;
    }

    /**
     * 规则列表分拣：非一次性 / 执行中（未来未触发）/ 已过期的一次性规则 id 列表。
     */
    public static SplitResult splitRoomIfttts(List<IftttInfo> list) {
        SplitResult r = new SplitResult();
        if (list == null) {
            return r;
        }
        for (IftttInfo info : list) {
            if (info == null) {
                continue;
            }
            if (!isOnce(info)) {
                r.nonOnceList.add(info);
                continue;
            }
            if (isPendingOnce(info)) {
                r.pendingOnceList.add(info);
                continue;
            }
            // An expired rule with an empty id is left out of every list.
            if (isExpiredOnce(info) && !TextUtils.isEmpty(info.id)) {
                r.expiredOnceRuleIds.add(info.id);
            }
        }
        return r;
    }

    /**
     * 从「执行中」工作列表中剔除已失效规则并返回需删除的规则 id（不在此处访问网络）。
     */
    public static List<String> pruneExpiredFromPending(List<IftttInfo> pendingOnce) {
        List<String> expiredIds = new ArrayList<>();
        if (pendingOnce == null || pendingOnce.isEmpty()) {
            return expiredIds;
        }
        // The explicit iterator lets entries be removed during traversal without a
        // ConcurrentModificationException; the caller's list is changed in place.
        final Iterator<IftttInfo> it = pendingOnce.iterator();
        while (it.hasNext()) {
            IftttInfo info = it.next();
            if (isExpiredOnce(info)) {
                if (info != null && !TextUtils.isEmpty(info.id)) {
                    expiredIds.add(info.id);
                }
                it.remove();
            } else if (!isPendingOnce(info)) {
                it.remove();
            }
        }
        return expiredIds;
    }

    public static int countPendingOnce(List<IftttInfo> list) {
        int count = 0;
        if (list == null || list.isEmpty()) {
            return count;
        }
        for (IftttInfo info : list) {
            if (isPendingOnce(info)) {
                count++;
            }
        }
        return count;
    }

    public static List<IftttInfo> filterPendingOnce(List<IftttInfo> list) {
        List<IftttInfo> pending = new ArrayList<>();
        if (list == null) {
            return pending;
        }
        for (IftttInfo info : list) {
            if (isPendingOnce(info)) {
                pending.add(info);
            }
        }
        return pending;
    }

    /**
     * 按执行时刻（{@link IftttConditionTimeBean#executeAtMillis}）排序后生成分组时间线。
     *
     * <p>同一分钟内（{@link #floorToMinute} 相同）可包含多条 {@link IftttInfo}，每条内部为其多个设备/群组/场景 Action。
     * 同一分钟内按精确执行时刻排序，时刻相同者保持输入顺序（{@link Collections#sort} 为稳定排序）。
     */
    public static List<TimelineItem> buildTimeline(List<IftttInfo> list) {
        List<TimelineItem> result = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return result;
        }

        // Sorting a copy leaves the caller's list order unchanged. Rules without a one-time
        // condition get 0 from getExecuteAt, so they sort first and share minute bucket 0.
        List<IftttInfo> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<IftttInfo>() {
            @Override
            public int compare(IftttInfo a, IftttInfo b) {
                long ta = getExecuteAt(a);
                long tb = getExecuteAt(b);
                return Long.compare(ta, tb);
            }
        });

        // Insertion order follows the sorted list, so headers come out in ascending minute order.
        Map<Long, List<IftttInfo>> grouped = new LinkedHashMap<>();
        for (IftttInfo info : sorted) {
            long executeAt = getExecuteAt(info);
            long minuteBucket = floorToMinute(executeAt);
            List<IftttInfo> one = grouped.get(minuteBucket);
            if (one == null) {
                one = new ArrayList<>();
                grouped.put(minuteBucket, one);
            }
            one.add(info);
        }

        for (Map.Entry<Long, List<IftttInfo>> e : grouped.entrySet()) {
            long minute = e.getKey();
            // The header carries the minute bucket, not the exact execute time, and so do the
            // action rows below it.
            result.add(TimelineItem.header(minute, formatTimelineTitle(minute)));
            for (IftttInfo info : e.getValue()) {
                // Only device, group and scene actions become rows. A minute whose rules have no
                // such actions still gets a header with nothing under it.
                if (info.action == null) {
                    continue;
                }
                for (IftttBaseAction action : info.action) {
                    if (action instanceof IftttActionDevBean
                            || action instanceof IftttActionGroupBean
                            || action instanceof IftttActionSceneBean) {
                        result.add(TimelineItem.action(minute, info, action));
                    }
                }
            }
        }

        return result;
    }

    private static long getExecuteAt(IftttInfo info) {
        IftttConditionTimeBean bean = findOnceTimeCondition(info);
        return bean == null ? 0 : bean.executeAtMillis;
    }

    /**
     * Integer division drops the seconds part: 125,000 ms becomes 2 × 60,000 = 120,000 ms.
     */
    private static long floorToMinute(long timeMillis) {
        return (timeMillis / (60 * 1000)) * (60 * 1000);
    }

    /**
     * Calendar.getInstance uses the default time zone and locale, so the label follows device
     * settings. Hours become 12-hour form with a morning or afternoon marker: 00:07 shows as
     * morning 12:07, and 13:05 as afternoon 1:05.
     */
    public static String formatTimelineTitle(long executeAtMillis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(executeAtMillis);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);

        int h24 = c.get(Calendar.HOUR_OF_DAY);
        int m = c.get(Calendar.MINUTE);
        boolean pm = h24 >= 12;
        int h12 = h24 % 12;
        if (h12 == 0) {
            h12 = 12;
        }
        String amPm = pm ? "下午" : "上午";

        return String.format(Locale.getDefault(), "%d年%d月%d日 %s %d:%02d", year, month, day, amPm, h12, m);
    }

    /**
     * One row of the executing timeline. Header rows set only timeLabel, and action rows set only
     * iftttInfo and action; the unused fields stay null.
     */
    public static class TimelineItem {
        public final int viewType;
        public final long executeAtMillis;
        public final String timeLabel;

        public final IftttInfo iftttInfo;
        public final IftttBaseAction action;

        private TimelineItem(int viewType, long executeAtMillis, String timeLabel, IftttInfo iftttInfo, IftttBaseAction action) {
            this.viewType = viewType;
            this.executeAtMillis = executeAtMillis;
            this.timeLabel = timeLabel;
            this.iftttInfo = iftttInfo;
            this.action = action;
        }

        public static TimelineItem header(long executeAtMillis, String timeLabel) {
            return new TimelineItem(TYPE_TIME_HEADER, executeAtMillis, timeLabel, null, null);
        }

        public static TimelineItem action(long executeAtMillis, IftttInfo iftttInfo, IftttBaseAction action) {
            return new TimelineItem(TYPE_ACTION, executeAtMillis, null, iftttInfo, action);
        }
    }
}
