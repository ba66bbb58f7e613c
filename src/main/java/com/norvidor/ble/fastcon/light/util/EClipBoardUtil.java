/*
 * Reads and clears the system clipboard through the application context returned by
 * EAppUtils.getApp(). paste returns the text of the first item in the primary clip, or "" when
 * there is none. clear replaces the primary clip with an empty plain-text clip.
 */
package com.norvidor.ble.fastcon.light.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class EClipBoardUtil {
    /**
     * 尝试从剪切板获取文本
     *
     * @return 空字符串或剪切板文本
     */
    public static String paste() {
        ClipboardManager cms = (ClipboardManager) EAppUtils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        if (cms != null && cms.hasPrimaryClip()
                && cms.getPrimaryClip().getItemCount() > 0) {
            String clipText = String
                    .valueOf(cms.getPrimaryClip().getItemAt(0).getText());
            // Empty text falls through to the "" return.
            if (!TextUtils.isEmpty(clipText)) {
                return clipText;
            }
        }
        return "";
    }

    public static void clear() {
        ClipboardManager cms = (ClipboardManager) EAppUtils.getApp().getSystemService(Context.CLIPBOARD_SERVICE);
        try {
            if (cms != null) {
                // The primary clip is overwritten with an empty label and empty text, and any
                // exception from the service is caught and logged.
                cms.setPrimaryClip(ClipData.newPlainText("", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
