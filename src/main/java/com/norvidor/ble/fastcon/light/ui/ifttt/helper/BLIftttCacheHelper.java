/*
 * Holds the linkage being edited in one static slot shared by every caller. Condition,
 * optional-condition and action entries are merged into it by id: a matching entry is replaced and
 * a new id is appended. Two static flags are also kept here for other screens to read and set.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.helper;

import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttBaseAction;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttBaseCondition;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttInfo;

public class BLIftttCacheHelper {

    private static IftttInfo sCurEditIftttInfo;

    /**
     * Until setCurEditIftttInfo is called with a non-null value, each call returns a new, unstored
     * IftttInfo. Updates made in that state are therefore not kept between calls.
     */
    public static IftttInfo getCurEditIftttInfo() {
        if (sCurEditIftttInfo == null) {
            return new IftttInfo();
        }
        return sCurEditIftttInfo;
    }

    public static void setCurEditIftttInfo(IftttInfo iftttInfo) {
        sCurEditIftttInfo = iftttInfo;
    }

    public static void updateCondition(IftttBaseCondition condition) {
        // The loop has no break, so if several entries share the id, the last one is replaced.
        int targetIndex = -1;
        for (int i = 0; i < getCurEditIftttInfo().condition.size(); i++) {
            if (getCurEditIftttInfo().condition.get(i).id == condition.id) {
                targetIndex = i;
            }
        }
        if (targetIndex == -1) {
            getCurEditIftttInfo().condition.add(condition);
        } else {
            getCurEditIftttInfo().condition.set(targetIndex, condition);
        }
    }

    /**
     * Same merge rule as updateCondition, applied to the optional-condition list.
     */
    public static void updateOptCondition(IftttBaseCondition condition) {
        int targetIndex = -1;
        for (int i = 0; i < getCurEditIftttInfo().condition_optional.size(); i++) {
            if (getCurEditIftttInfo().condition_optional.get(i).id == condition.id) {
                targetIndex = i;
            }
        }
        if (targetIndex == -1) {
            getCurEditIftttInfo().condition_optional.add(condition);
        } else {
            getCurEditIftttInfo().condition_optional.set(targetIndex, condition);
        }
    }

    /**
     * Same merge rule, applied to the action list; an action with an unseen id goes to the end.
     */
    public static void updateAction(IftttBaseAction action) {
        int targetIndex = -1;
        for (int i = 0; i < getCurEditIftttInfo().action.size(); i++) {
            if (getCurEditIftttInfo().action.get(i).id == action.id) {
                targetIndex = i;
            }
        }
        if (targetIndex == -1) {
            getCurEditIftttInfo().action.add(action);
        } else {
            getCurEditIftttInfo().action.set(targetIndex, action);
        }
    }

    /**
     * Static and never reset in this class, so a value set here persists until some caller changes
     * it.
     */
    public static boolean sNeedAutoGotoConditionPage;
    public static boolean sFromExecuting;
}
