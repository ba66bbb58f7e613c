/*
 * Translates a numeric request result code into a user-facing message from the SDK's Android
 * string resources. A single static method walks an if-else chain of equality tests. The first
 * matching code picks a resource ID, which the supplied Context turns into text for its current
 * configuration. A null Context gives null and a code with no branch gives an empty string, so
 * callers can tell these two outcomes and a found message apart. The class holds no state and
 * needs no call order.
 */
package com.fenrofen.sdk.utils;

import android.content.Context;

import com.fenrofen.sdk.R;

/**
 * Has only a static member, so callers use RequestUtils.getRequestDesc directly without creating
 * an instance.
 */
public class RequestUtils {
    /**
     * Each tested code appears in exactly one branch, so the order of the chain never changes
     * which string comes back; it only changes how many comparisons run before a match. For
     * example, 1023 fails every earlier test and returns the text of R.string.toast_login_expire.
     */
    public static String getRequestDesc(Context mContext, int requestState) {
        // Checked first because every other branch calls getString on the Context. Returning null
        // here differs from the empty string used for unknown codes, so a caller that only tests
        // for empty text will still see null.
        if (null == mContext) {
            return null;
        } else if (requestState == 0 || requestState == 408) {
            // getString resolves against the Context each time and nothing is cached here, so the
            // same code can yield different text after a locale change.
            return mContext.getString(R.string.toast_network_error);
        } else if (requestState == 1003) {
            return mContext.getString(R.string.toast_param_null);
        } else if (requestState == 1005) {
            return mContext.getString(R.string.toast_server_system_error);
        } else if (requestState == 1002) {
            return mContext.getString(R.string.toast_server_error);
        } else if (requestState == 1006) {
            return mContext.getString(R.string.toast_server_data_error);
        } else if (requestState == 1039) {
            return mContext.getString(R.string.toast_operation_fast);
        } else if (requestState == 1007) {
            return mContext.getString(R.string.toast_data_not_exist);
        } else if (requestState == 1008) {
            return mContext.getString(R.string.toast_code_error);
        } else if (requestState == 1010) {
            return mContext.getString(R.string.toast_already_friend);
        } else if (requestState == 1011) {
            return mContext.getString(R.string.toast_friend_wait_deal);
        } else if (requestState == 1012) {
            return mContext.getString(R.string.toast_deal_success);
        } else if (requestState == 1013) {
            return mContext.getString(R.string.toast_device_had_add);
        } else if (requestState == 1016) {
            return mContext.getString(R.string.add_shared);
        } else if (requestState == 1017) {
            return mContext.getString(R.string.toast_account_password_error);
        } else if (requestState == 1018) {
            return mContext.getString(R.string.toast_account_no_exist);
        } else if (requestState == 1019) {
            return mContext.getString(R.string.toast_already_register);
        } else if (requestState == 1024) {
            return mContext.getString(R.string.toast_send_request_to_you);
        } else if (requestState == 1025) {
            return mContext.getString(R.string.toast_order_amount_abnormal);
        } else if (requestState == 1026) {
            return mContext.getString(R.string.toast_order_over_time);
        } else if (requestState == 1028) {
            return mContext.getString(R.string.toast_not_pay);
        } else if (requestState == 1051) {
            return mContext.getString(R.string.toast_order_had_pay);
        } else if (requestState == 1052) {
            return mContext.getString(R.string.toast_pay_fail);
        } else if (requestState == 1027) {
            return mContext.getString(R.string.toast_order_data_error);
        } else if (requestState == 1033) {
            return mContext.getString(R.string.toast_no_permission);
        } else if (requestState == 1032) {
            return mContext.getString(R.string.toast_nvr_max);
        } else if (requestState == 1048) {
            return mContext.getString(R.string.toast_null_account_0);
        } else if (requestState == 1031) {
            return mContext.getString(R.string.toast_null_email);
        } else if (requestState == 1009) {
            return mContext.getString(R.string.user_code_over_time);
        } else if (requestState == 1014) {
            return mContext.getString(R.string.toast_has_msg);
        } else if (requestState == 1015) {
            return mContext.getString(R.string.toast_null_msg);
        } else if (requestState == 1004) {
            return mContext.getString(R.string.toast_code_send);
        } else if (requestState == 1020) {
            return mContext.getString(R.string.toast_password_right);
        } else if (requestState == 1029) {
            return mContext.getString(R.string.toast_cant_try_again);
        } else if (requestState == 1030) {
            return mContext.getString(R.string.toast_cant_recognized);
        } else if (requestState == 1036) {
            return mContext.getString(R.string.toast_device_online);
        } else if (requestState == 1021) {
            return mContext.getString(R.string.toast_device_had_share);
        } else if (requestState == 1022) {
            return mContext.getString(R.string.toast_cannot_add_yourself);
        } else if (requestState == 1023) {
            return mContext.getString(R.string.toast_login_expire);
        } else if (requestState == 1050 || requestState == 1065) {
            return mContext.getString(R.string.toast_cancel_share);
        } else if (requestState == 1035) {
            return mContext.getString(R.string.toast_device_offline);
        } else if (requestState == 1037) {
            return mContext.getString(R.string.toast_qrcode_over_time);
        } else if (requestState == 1040) {
            return mContext.getString(R.string.toast_not_your_friend);
        } else if (requestState == 1057) {
            return mContext.getString(R.string.toast_device_not_certified);
        } else if (requestState == 1067) {
            return mContext.getString(R.string.device_cloud_activation_use);
        } else if (requestState == 1068) {
            return mContext.getString(R.string.device_cloud_activation_error);
        } else if (requestState == 1069) {
            return mContext.getString(R.string.toast_share_to_yourself);
        } else if (requestState == 1066) {
            return mContext.getString(R.string.toast_setting_failed_online);
        } else if (requestState == 2001) {
            return mContext.getString(R.string.toast_lock_user_exist);
        } else if (requestState == 2002) {
            return mContext.getString(R.string.toast_lock_pwd_exist);
        } else if (requestState == 2003) {
            return mContext.getString(R.string.toast_lock_finger_exist);
        } else if (requestState == 2004) {
            return mContext.getString(R.string.toast_lock_iccard_exist);
        } else if (requestState == 2005) {
            return mContext.getString(R.string.toast_lock_finger_timeout);
        } else if (requestState == 2006) {
            return mContext.getString(R.string.toast_lock_iccard_timeout);
        } else if (requestState == 2007) {
            return mContext.getString(R.string.toast_lock_finger_full);
        } else if (requestState == 2008) {
            return mContext.getString(R.string.toast_lock_iccard_full);
        } else if (requestState == 2009) {
            return mContext.getString(R.string.toast_lock_pwd_create_error);
        } else if (requestState == 2010) {
            return mContext.getString(R.string.toast_lock_iccard_no_recognized);
        } else if (requestState == 2012) {
            return mContext.getString(R.string.device_deadlocked);
        } else if (requestState == 2013) {
            return mContext.getString(R.string.toast_lock_pwd_too_many);
        } else if (requestState == 2014) {
            return mContext.getString(R.string.toast_lock_finger_too_many);
        } else if (requestState == 2015) {
            return mContext.getString(R.string.toast_lock_iccard_too_many);
        } else if (requestState == 2016) {
            return mContext.getString(R.string.toast_lock_admin_no_exist);
        } else if (requestState == 2017) {
            return mContext.getString(R.string.toast_lock_admin_has_exist);
        } else if (requestState == 2018) {
            return mContext.getString(R.string.toast_lock_admin_no_privileges);
        } else if (requestState == 2019) {
            return mContext.getString(R.string.toast_lock_admin_cant_delete_only);
        } else if (requestState == 2020) {
            return mContext.getString(R.string.toast_lock_user_full);
        } else if (requestState == 2021) {
            return mContext.getString(R.string.toast_lock_user_not_exist);
        } else if (requestState == 2022) {
            return mContext.getString(R.string.toast_lock_alias_exist);
        } else if (requestState == 2023) {
            return mContext.getString(R.string.toast_lock_admin_pwd_error);
        } else if (requestState == 2024) {
            return mContext.getString(R.string.toast_lock_no_user);
        } else if (requestState == 2025) {
            return mContext.getString(R.string.toast_lock_permission_illegal);
        } else if (requestState == 2026) {
            return mContext.getString(R.string.toast_lock_unlock_confirmation);
        } else if (requestState == 2027) {
            return mContext.getString(R.string.toast_lock_cant_locked_in);
        } else if (requestState == 2028) {
            return mContext.getString(R.string.toast_lock_not_locked_in);
        } else if (requestState == 2029) {
            return mContext.getString(R.string.toast_lock_illegal_pwd);
        } else if (requestState == 2030) {
            return mContext.getString(R.string.toast_lock_locked_in);
        } else if (requestState == 2031) {
            return mContext.getString(R.string.toast_lock_input_error);
        } else if (requestState == 2032) {
            return mContext.getString(R.string.toast_lock_pwd_verfication_error);
        } else if (requestState == 2033) {
            return mContext.getString(R.string.toast_lock_finger_no_exist);
        } else if (requestState == 2034) {
            return mContext.getString(R.string.toast_lock_iccard_no_exist);
        } else if (requestState == 2035) {
            return mContext.getString(R.string.toast_lock_no_pwd);
        } else if (requestState == 2036) {
            return mContext.getString(R.string.set_version_upgrading);
        } else if (requestState == 2037) {
            return mContext.getString(R.string.toast_lock_upgrade_fail);
        } else if (requestState == 2038) {
            return mContext.getString(R.string.toast_lock_finger_alias_exist);
        } else if (requestState == 2039) {
            return mContext.getString(R.string.toast_lock_unlocked);
        } else if (requestState == 2040) {
            return mContext.getString(R.string.toast_lock_unlock_fail);
        } else if (requestState == 2041) {
            return mContext.getString(R.string.toast_lock_locked_fail);
        } else if (requestState == 2042) {
            return mContext.getString(R.string.device_lock_not_calibrated);
        } else if (requestState == 2043) {
            return mContext.getString(R.string.device_fingerprint_not_inserted);
        } else if (requestState == 2044) {
            return mContext.getString(R.string.device_palmvein_already_exists);
        } else if (requestState == 2045) {
            return mContext.getString(R.string.device_palmvein_entry_timeout);
        } else if (requestState == 2046) {
            return mContext.getString(R.string.device_palmvein_full);
        } else if (requestState == 2047) {
            return mContext.getString(R.string.device_palmvein_entry_failed);
        } else if (requestState == 2048) {
            return mContext.getString(R.string.device_palmvein_not_exist);
        } else if (requestState == 2049) {
            return mContext.getString(R.string.device_palmvein_alias_exists);
        } else if (requestState == 2050) {
            return mContext.getString(R.string.device_palmvein_locked);
        } else if (requestState == 2052) {
            return mContext.getString(R.string.device_palmvein_not_inserted);
        } else if (requestState == 2053) {
            return mContext.getString(R.string.device_palmvein_detection_normal);
        } else if (requestState == 2054) {
            return mContext.getString(R.string.device_palmvein_too_far);
        } else if (requestState == 2055) {
            return mContext.getString(R.string.device_palmvein_too_close);
        } else if (requestState == 2056) {
            return mContext.getString(R.string.device_palmvein_too_high);
        } else if (requestState == 2057) {
            return mContext.getString(R.string.device_palmvein_too_low);
        } else if (requestState == 2058) {
            return mContext.getString(R.string.device_palmvein_too_left);
        } else if (requestState == 2059) {
            return mContext.getString(R.string.device_palmvein_too_right);
        } else if (requestState == 2060) {
            return mContext.getString(R.string.device_palmvein_not_detected);
        }
        // This fallback covers any code not tested above, including negative values and anything
        // above 2060. It returns a non-null empty string, so callers can display it directly but
        // must check isEmpty to detect an unknown code.
        return "";
    }
}
