/*
 * Process-wide holder for the signed-in user's profile, session and UI flags, mirrored in the
 * private "userInfo" SharedPreferences. The constructor runs once through userInfo() and loads
 * every value into fields. Getters then read only those fields. Setters update the field and
 * persist with apply(), except setMutex, which changes only memory. login() and the constructor
 * push the user id and session into the BLE library's HTTP headers when a current server exists.
 * loginOut() and unregister() clear the stored identity and stop the intercom. A separate UserInfo
 * object, kept as JSON, tracks its own login state through setMrLoginState and getMrLoginState.
 */
package com.norvidor.ble.fastcon.light.ui.login.logic;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.broadlink.blelight.BLSBleLight;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.helper.AccountServerHelper;
import com.norvidor.ble.fastcon.light.helper.UUIDHelper;
import com.norvidor.ble.fastcon.light.helper.intercom.IntercomManager;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.fenrofen.sdk.bean.UserInfo;

public class BLAccountCacheHelper {

    /**
     * Preference keys. The password flag is stored as an int under "user_pwd", and every other
     * profile value is stored as a string.
     */
    private static final String USER_ID = "userid";
    private static final String USER_NAME = "user_name";
    private static final String USER_NICKNAME = "user_nickname";
    private static final String USER_ICON = "user_icon";
    private static final String USER_SEX = "user_sex";
    private static final String USER_BIRTH = "user_birth";
    private static final String USER_SESSION = "login_session";
    private static final String USER_PWD = "user_pwd";
    private static final String PHONE_CODE = "phone_code";

    private static final String ACCOUNT_MUTEX = "user_mutex";

    private static final String ACCOUNT_WEATHER_SHOW = "user_weather_show";

    private static final String FENROFEN_USER = "fenrofen_user";

    private static BLAccountCacheHelper mInstance;

    private SharedPreferences mUserInfoPreferences;

    private String userId;
    private String account;
    private String userNickName;
    private String userIcon;
    private String sex;
    private String birthday;
    private String session;
    /**
     * -1 means unset: it is the default on first load and the value written back by loginOut and
     * unregister.
     */
    private int pwdflag;
    private String countryCode;
    /**
     * Loaded from ACCOUNT_MUTEX. setLoginMode persists it, but setMutex changes only this field,
     * so that value is lost when the process restarts and the stored one is reloaded.
     */
    private boolean mutex = false;
    /**
     * -1 when unset, both on first load and after loginOut or unregister.
     */
    private int weatherShow;
    /**
     * Non-null only while that separate login is active; getMrLoginState reports exactly this.
     */
    private UserInfo mrUser;
    private BLAccountCacheHelper() {
        mUserInfoPreferences = EAppUtils.getApp().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        userId = mUserInfoPreferences.getString(USER_ID, null);
        account = mUserInfoPreferences.getString(USER_NAME, null);
        userNickName = mUserInfoPreferences.getString(USER_NICKNAME, null);
        userIcon = mUserInfoPreferences.getString(USER_ICON, null);
        sex = mUserInfoPreferences.getString(USER_SEX, null);
        birthday = mUserInfoPreferences.getString(USER_BIRTH, null);
        session = mUserInfoPreferences.getString(USER_SESSION, null);
        pwdflag = mUserInfoPreferences.getInt(USER_PWD, - 1);
        countryCode = mUserInfoPreferences.getString(PHONE_CODE, null);
        mutex = mUserInfoPreferences.getBoolean(ACCOUNT_MUTEX, false);
        weatherShow = mUserInfoPreferences.getInt(ACCOUNT_WEATHER_SHOW, -1);
        // Empty is the marker for "no object": setMrLoginState(null) writes "", so mrUser then
        // stays null here.
        String mrUserString = mUserInfoPreferences.getString(FENROFEN_USER, "");
        if (!TextUtils.isEmpty(mrUserString)) {
            mrUser = JSON.parseObject(mrUserString, UserInfo.class);
        }
        // Pushes the restored identity into the HTTP headers of the BLE library; on a fresh
        // install the user id and session are null here. Skipped when no current server is found.
        ServerInfo server = AccountServerHelper.getInstance().getCurrent();
        if (server != null) {
            BLSBleLight.setHttpHeaderParam(userId, session, UUIDHelper.UUID, server.companyId);
        }
    }

    /**
     * Lazily creates the single instance. The second null check inside the lock stops two threads
     * that both passed the first check from each running the constructor.
     */
    public static BLAccountCacheHelper userInfo() {
        if (null == mInstance) {
            synchronized (BLAccountCacheHelper.class) {
                if (null == mInstance) {
                    mInstance = new BLAccountCacheHelper();
                }
            }
        }
        return mInstance;
    }

    public void setLoginMode(boolean mutex) {
        SharedPreferences.Editor edit = mUserInfoPreferences.edit();
        edit.putBoolean(ACCOUNT_MUTEX, mutex);
        edit.apply();
        this.mutex = mutex;
    }

    public void setWeatherShow(int weatherShow) {
        SharedPreferences.Editor edit = mUserInfoPreferences.edit();
        edit.putInt(ACCOUNT_WEATHER_SHOW, weatherShow);
        edit.apply();
        this.weatherShow = weatherShow;
    }

    public void setMrLoginState(UserInfo mrUser){
        this.mrUser = mrUser;
        SharedPreferences.Editor edit = mUserInfoPreferences.edit();
        // A null user is saved as an empty string, which the constructor reads back as absent.
        edit.putString(FENROFEN_USER, mrUser == null ? "" : JSON.toJSONString(mrUser));
        edit.apply();
    }

    public boolean getMrLoginState() {
        return mrUser != null;
    }

    /**
     * Writes every profile value to preferences with an asynchronous apply(), then updates the
     * fields. Getters read the fields, so the new values are visible immediately in this process.
     * If no current server is found, the BLE library's headers are left unchanged.
     */
    public void login(String userId, String account, String nickName, String icon, String sex,
                      String birthday, String session, int pwdflag, String countryCode) {
        SharedPreferences.Editor edit = mUserInfoPreferences.edit();
        edit.putString(USER_ID, userId);
        edit.putString(USER_NAME, account);
        edit.putString(USER_NICKNAME, nickName);
        edit.putString(USER_ICON, icon);
        edit.putString(USER_SEX, sex);
        edit.putString(USER_BIRTH, birthday);
        edit.putString(USER_SESSION, session);
        edit.putInt(USER_PWD, pwdflag);
        edit.putString(PHONE_CODE, countryCode);
        edit.apply();

        this.userId = userId;
        this.account = account;
        this.userNickName = nickName;
        this.userIcon = icon;
        this.sex = sex;
        this.birthday = birthday;
        this.session = session;
        this.pwdflag = pwdflag;
        this.countryCode = countryCode;
        ServerInfo server = AccountServerHelper.getInstance().getCurrent();
        if (server != null) {
            BLSBleLight.setHttpHeaderParam(userId, session, UUIDHelper.UUID, server.companyId);
        }
    }

    /**
     * The account name and the mutex and mrUser state are left untouched, so getAccount() still
     * returns the last account after logging out. The birthday key is cleared like the others, and
     * isLogin() becomes false because the user id and session are now null.
     */
    public void loginOut() {
        SharedPreferences.Editor edit = mUserInfoPreferences.edit();
        edit.putString(USER_ID, null);
        edit.putString(USER_NICKNAME, null);
        edit.putString(USER_ICON, null);
        edit.putString(USER_SEX, null);
        edit.putString(USER_BIRTH, null);
        edit.putString(USER_SESSION, null);
        edit.putInt(USER_PWD, -1);
        edit.putString(PHONE_CODE, null);
        edit.putInt(ACCOUNT_WEATHER_SHOW, -1);
        edit.apply();

        userId = null;
        userNickName = null;
        userIcon = null;
        sex = null;
        birthday = null;
        session = null;
        pwdflag = -1;
        countryCode = null;
        weatherShow = -1;

        IntercomManager.getInstance().stop();
    }
    /**
     * Same as loginOut except that the stored account name (USER_NAME) is cleared in preferences
     * as well.
     */
    public void unregister(){
        SharedPreferences.Editor edit = mUserInfoPreferences.edit();
        edit.putString(USER_ID, null);
        edit.putString(USER_NAME, null);
        edit.putString(USER_NICKNAME, null);
        edit.putString(USER_ICON, null);
        edit.putString(USER_SEX, null);
        edit.putString(USER_BIRTH, null);
        edit.putString(USER_SESSION, null);
        edit.putInt(USER_PWD, -1);
        edit.putString(PHONE_CODE, null);
        edit.putInt(ACCOUNT_WEATHER_SHOW, -1);
        edit.apply();

        userId = null;
        userNickName = null;
        userIcon = null;
        sex = null;
        birthday = null;
        session = null;
        pwdflag = -1;
        countryCode = null;
        weatherShow = -1;

        IntercomManager.getInstance().stop();
    }
    /**
     * Both the user id and the session must be non-empty. The separate mrUser login state is not
     * considered here.
     */
    public boolean isLogin() {
        return (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(session));
    }

    public String getUserId() {
        return userId;
    }

    public String getAccount() {
        return account;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserIconPath() {
        return userIcon;
    }

    /**
     * Returns "" instead of null so callers can display the value directly.
     */
    public String getSex() {
        return sex == null ? "" : sex;
    }

    /**
     * An empty result covers both a missing birthday and a value starting with "0000". For
     * example, "0000-00-00" returns "" while "1990-05-12" is returned unchanged.
     */
    public String getBirthday() {
        if (birthday == null) {
            return "";
        }
        if (birthday.startsWith("0000")) {
            return "";
        }
        return birthday;
    }

    /**
     * Falls back to "+86" whenever no code is stored, including right after loginOut or
     * unregister.
     */
    public String getCountryCode() {
        return countryCode == null ? "+86" : countryCode;
    }

    public String getSession() {
        return session;
    }

    /**
     * Each profile setter updates memory first and then persists asynchronously. It does not touch
     * the BLE library headers, which only login() and the constructor set.
     */
    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
        SharedPreferences.Editor edit = mUserInfoPreferences.edit();
        edit.putString(USER_NICKNAME, userNickName);
        edit.apply();
    }

    public void setUserIconPath(String userIcon) {
        this.userIcon = userIcon;
        SharedPreferences.Editor edit = mUserInfoPreferences.edit();
        edit.putString(USER_ICON, userIcon);
        edit.apply();
    }

    public void setSex(String sex) {
        this.sex = sex;
        SharedPreferences.Editor edit = mUserInfoPreferences.edit();
        edit.putString(USER_SEX, sex);
        edit.apply();
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
        SharedPreferences.Editor edit = mUserInfoPreferences.edit();
        edit.putString(USER_BIRTH, birthday);
        edit.apply();
    }

    public boolean isMutex() {
        return mutex;
    }

    public void setMutex(boolean mutex) {
        this.mutex = mutex;
    }

    public int getWeatherShow() {
        return weatherShow;
    }
}
