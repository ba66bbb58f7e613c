package com.norvidor.ble.fastcon.light.ui.login.logic;

import android.text.TextUtils;

import cn.com.broadlink.account.BLAccount;
import cn.com.broadlink.account.params.BLRegistParam;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLLoginResult;

import java.io.File;

import io.reactivex.Single;

/**
 * The app's account operations over the account cloud (BLAccount, blocking calls wrapped in Singles that run where
 * the caller subscribes them). A successful sign-in or registration is kept in BLAccountCacheHelper.
 */
public class BLAccountService {
    private static final String VCODE_REGISTER = "register", VCODE_RETRIEVE = "retrieve",
            VCODE_DESTROY = "destroy", VCODE_LOGIN = "login";

    /** Signs in again with the kept session, without the cloud; false when none is kept. */
    public boolean localLogin() {
        BLAccountCacheHelper cache = BLAccountCacheHelper.userInfo();
        if (!cache.isLogin()) return false;
        BLLoginResult result = new BLLoginResult();
        result.setUserid(cache.getUserId());
        result.setLoginsession(cache.getSession());
        result.setNickname(cache.getUserNickName());
        result.setIconpath(cache.getUserIconPath());
        result.setCountrycode(cache.getCountryCode());
        BLAccount.localLogin(result);
        return true;
    }

    public Single<BLLoginResult> login(final String account, final String password) {
        return Single.fromCallable(() -> keep(account, BLAccount.login(account, password)));
    }

    public Single<BLLoginResult> loginByVCode(final String account, final String code) {
        return Single.fromCallable(() -> keep(account, BLAccount.loginByVCode(account, code)));
    }

    public Single<BLLoginResult> regist(final BLRegistParam param, final File icon) {
        return Single.fromCallable(() -> keep(param.getPhoneOrEmail(), BLAccount.regist(param, icon)));
    }

    public Single<BLBaseResult> sendRegVCode(String account) {
        return sendVCode(account, VCODE_REGISTER);
    }

    public Single<BLBaseResult> sendRetrieveVCode(String account) {
        return sendVCode(account, VCODE_RETRIEVE);
    }

    public Single<BLBaseResult> sendDestoryVCode(String account) {
        return sendVCode(account, VCODE_DESTROY);
    }

    public Single<BLBaseResult> sendLoginVCode(String account) {
        return sendVCode(account, VCODE_LOGIN);
    }

    public Single<BLBaseResult> retrievePassword(final String account, final String code, final String newPassword) {
        return Single.fromCallable(() -> (BLBaseResult) BLAccount.retrievePassword(account, code, newPassword));
    }

    /** Removes the account (proved by a code from sendDestoryVCode). */
    public Single<BLBaseResult> deleteAccount(final String account, final String code) {
        return Single.fromCallable(() -> BLAccount.destroyAccount(account, code));
    }

    /** Blocking: status 0 when the account exists on that server, -1008 when it does not. */
    public BLBaseResult accountExist(String host, String companyId, String account) {
        return BLAccount.accountExist(host, companyId, account);
    }

    private Single<BLBaseResult> sendVCode(final String account, final String type) {
        return Single.fromCallable(() -> BLAccount.sendVCode(account, countryCode(), type));
    }

    private static String countryCode() {
        String cc = BLAccountCacheHelper.userInfo().getCountryCode();
        return TextUtils.isEmpty(cc) ? "86" : cc;
    }

    private static BLLoginResult keep(String account, BLLoginResult r) {
        if (r != null && r.succeed()) {
            BLAccountCacheHelper.userInfo().login(r.getUserid(), account, r.getNickname(), r.getIconpath(), r.getSex(),
                    r.getBirthday(), r.getLoginsession(), r.getPwdflag(), r.getCountrycode());
        }
        return r;
    }
}
