/*
 * Static input checks for the login screens: a password rule and an account-format check that
 * shows a toast when it fails. The check depends on the current server region.
 */
package com.norvidor.ble.fastcon.light.ui.login.logic;

import android.text.TextUtils;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.AccountServerHelper;
import com.norvidor.ble.fastcon.light.util.BLRegexUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;

public class AccountTools {

    /**
     * Needs a length of 6 to 18 plus at least one digit and one letter. Other characters such as
     * symbols are allowed and count toward the length. For example, "abc123" passes and "abcdefg"
     * fails. A null code throws on length().
     */
    public static boolean isPassword(String code) {
        boolean country = code.length() >= 6 && code.length() <= 18;
        boolean oneNumber = false;
        boolean oneAlphabet = false;
        for (int i = 0; i < code.length(); i++) {
            if (Character.isDigit(code.charAt(i))) {
                oneNumber = true;
            } else if (Character.isLetter(code.charAt(i))) {
                oneAlphabet = true;
            }
        }
        return (country && oneNumber && oneAlphabet);
    }

    /**
     * When isChn() is true, an email or a simple mobile number is accepted. Otherwise only an
     * email is. On rejection a region-specific toast is shown before returning false, so callers
     * need not show their own message.
     */
    public static boolean checkAccount(String account) {
        if (AccountServerHelper.isChn()) {
            if (!isEmail(account) && !BLRegexUtils.isMobileSimple(account)) {
                EToastUtils.show(R.string.user_login_error_email_phone);
                return false;
            }
        } else {
            if (!isEmail(account)) {
                EToastUtils.show(R.string.user_login_error_email);
                return false;
            }
        }
        return true;
    }

    private static boolean isEmail(String email) {
        return !TextUtils.isEmpty(email) && BLRegexUtils.isEmail(email);
    }
}
