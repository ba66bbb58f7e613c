/*
 * Notice entry; isValid requires a non-empty id and title, while content and createTime are
 * optional.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.text.TextUtils;

public class CommunityNotice {
    public String id;
    public String title;
    public String content;
    public String createTime;

    public boolean isValid() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(title);
    }
}
