/*
 * Booking record with helpers that choose what to display: the first non-blank of several text
 * fields for the title and the description, a cover URL, and a date string. isValid needs a
 * bookedid and a non-blank title.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommunityClubhouseBooking {
    public String activitytitle;
    public String bookedid;
    public String bookedname;
    public String subspacename;
    public String bgimgurl;
    public String combodesc;
    public String comboimgurl;
    public String comboname;
    public String createtime;
    public long endtime;
    public String noticecontent;
    public String spacename;
    public long starttime;
    public String status;
    public String subtitle;

    public String getDisplayTitle() {
        // Priority order is activitytitle, spacename, subspacename, comboname, bookedname. The
        // first non-blank one is returned trimmed, and an empty string is returned if none
        // qualifies.
        String[] tempData = new String[]{activitytitle, spacename, subspacename, comboname, bookedname};
        for (String str : tempData) {
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str.trim())) {
                return str.trim();
            }
        }
        return "";
    }

    public String getDisplayDescription() {
        String[] tempData = new String[]{subtitle, noticecontent, combodesc};
        for (String str : tempData) {
            if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(str.trim())) {
                return str.trim();
            }
        }
        return "";
    }

    public String getDisplayCoverUrl() {
        // Falls back to bgimgurl even when that is null or empty.
        if (!TextUtils.isEmpty(comboimgurl)) {
            return comboimgurl;
        } else {
            return bgimgurl;
        }
    }

    public String getDisplayDate() {
        // Formats in the device's default time zone; Locale.US keeps the digits ASCII.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US);
        if (starttime > 0) {
            // starttime and endtime are in seconds and are multiplied by 1000 for Date; for
            // example, starttime 1 and endtime 61 give a range one minute apart.
            String startStr = sdf.format(new Date(starttime * 1000));
            // An end at or before the start, including 0, shows only the start.
            if (endtime > starttime) {
                String endStr = sdf.format(new Date(endtime * 1000));
                return startStr + " - " + endStr;
            } else {
                return startStr;
            }
        }
        // Without a positive starttime, createtime is shown with dashes turned into slashes to
        // match the formatted style.
        if (!TextUtils.isEmpty(createtime)) {
            return createtime.replace('-', '/');
        }
        return "";
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(bookedid) && !TextUtils.isEmpty(getDisplayTitle());
    }
}
