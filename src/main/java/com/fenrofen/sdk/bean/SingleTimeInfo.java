/*
 * Models one scheduled entry: a time string, a list of repeat values and several flags. Static
 * helpers turn a colon-separated time into an int by stripping the colons, and compareTo uses that
 * number to order entries. equals treats two entries as equal when time and repeat match, and
 * ignores count and every flag.
 */
package com.fenrofen.sdk.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class SingleTimeInfo implements Serializable, Comparable<SingleTimeInfo> {

    private String time;
    private int count;
    private ArrayList<Integer> repeat = new ArrayList<>();
    private boolean enable;
    private boolean msg_enable;
    private boolean isSingle;


    /**
     * Walks the string from its last character back to the first and returns true only if every
     * character passes Character.isDigit. Null and empty strings give false, as do "-5" and "1.5".
     */
    public static boolean isNumeric(String str) {
        if (!TextUtils.isEmpty(str)) {
            int i = str.length();
            do {
                if (--i < 0) {
                    return true;
                }
            } while (Character.isDigit(str.charAt(i)));
        }
        return false;

    }

    /**
     * Parses only strings that isNumeric accepts and returns defValue otherwise. A digit string
     * beyond int range, such as "99999999999", still reaches Integer.parseInt, which throws
     * NumberFormatException.
     */
    public static int toInt(String str, int defValue) {
        if (isNumeric(str))
            return Integer.parseInt(str);
        else
            return defValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        SingleTimeInfo that = (SingleTimeInfo) o;
        if (!Objects.equals(time, that.time)) return false;
        return rePeatEqual(repeat, that.getRepeat());
    }

    public int getCount() {
        return count;
    }

    public ArrayList<Integer> getRepeat() {
        return repeat;
    }

    public String getTime() {
        return time;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isMsg_enable() {
        return msg_enable;
    }

    public boolean isSingle() {
        return isSingle;
    }

    /**
     * "08:30" becomes "0830" and then 830, and "23:59" becomes 2359. Null, empty, or any text with
     * non-digits other than colons gives 0.
     */
    public int parseDataToInt(String data) {
        int result = 0;
        if (!TextUtils.isEmpty(data)) {
            data = data.replace(":", "");
            result = toInt(data, 0);
        }
        return result;
    }

    /**
     * Order matters, so [1,2] and [2,1] differ. If either list is null the result is false, so two
     * entries with null repeat lists are unequal unless they are the same object.
     */
    public boolean rePeatEqual(ArrayList<Integer> first, ArrayList<Integer> second) {
        if (first != null && second != null) {
            if (first.size() != second.size()) {
                return false;
            }
            for (int i = 0; i < second.size(); i++) {
                if (first.get(i).intValue() != second.get(i).intValue()) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setMsg_enable(boolean msg_enable) {
        this.msg_enable = msg_enable;
    }

    public void setRepeat(ArrayList<Integer> repeat) {
        this.repeat = repeat;
    }

    public void setSingle(boolean single) {
        isSingle = single;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * "08:30" against "12:00" gives 830 - 1200 = -370, so the earlier time sorts first.
     * Unparseable times count as 0 and tie with "00:00".
     */
    @Override
    public int compareTo(SingleTimeInfo singleTimeInfo) {
        return parseDataToInt(this.getTime()) - parseDataToInt(singleTimeInfo.getTime());
    }
}
