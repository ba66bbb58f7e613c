package com.norvidor.ble.fastcon.light.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

/**
 * The first-start privacy consent: nothing that collects data is initialised before the user agreed.
 * The answer is kept in app-wide preferences (not per family).
 */
public final class PrivacyDialogHelper {
    private static final String PREF = "privacy_pref";
    private static final String KEY_AGREED = "privacy_agreed";

    private PrivacyDialogHelper() {
    }

    /** True once the user agreed. */
    public static boolean isHasShowDialog() {
        return EAppUtils.getApp().getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(KEY_AGREED, false);
    }

    /** Writes the consent flag again (e.g. after app data was wiped while consent stands). */
    public static void resetShowDialog(boolean agreed) {
        EAppUtils.getApp().getSharedPreferences(PREF, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, agreed).commit();
    }

    /** Shows the consent dialog; agreeing stores the consent before onAgree runs. */
    public static void showPrivacyDialog(Activity activity, final DialogInterface.OnClickListener onAgree,
                                         final DialogInterface.OnClickListener onDisagree) {
        EAlertUtils.showSimpleDialog(activity.getString(R.string.me_privacy_notice), activity.getString(R.string.privacy_dialog_msg),
                R.string.common_sure, R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        resetShowDialog(true);
                        if (onAgree != null) {
                            onAgree.onClick(dialog, which);
                        }
                    }
                }, onDisagree);
    }
}
