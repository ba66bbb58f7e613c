/*
 * Common header for push requests, filled in at construction from app-wide helpers: message id,
 * license id, push user id, system, language and a timestamp. The two constructors differ only in
 * the authorization code: one generates it with VoiceSkillHelper, the other takes it from the
 * caller.
 */
package com.norvidor.ble.fastcon.light.ui.push.bean;

import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.ServerHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.VoiceSkillHelper;
import com.norvidor.ble.fastcon.light.ui.push.BLPushHelper;

public class BLPushCommonHeader {

    /**
     * Field initializers run before either constructor body, so messageId and licenseId are set
     * the same way by both constructors.
     */
    public String messageId = BLEControlHelper.genHeaderMsgId("ble_push");
    public String authorizationCode;
    public String licenseId = ServerHelper.getInstance().getCurrent().licenseId;
    public String timestamp;
    public String userId;
    public String appId;
    public String system;
    public String language;

    public BLPushCommonHeader() {
        authorizationCode = VoiceSkillHelper.genCode();
        userId = BLPushHelper.getInstance().getPushUid();
        appId = "com.norvidor.ble";
        system = BLPushHelper.getInstance().getPushSystem();
        language = StorageHelper.readLang();
        // Unix time in whole seconds as text. For example, 1700000000123 ms becomes "1700000000".
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    }

    public BLPushCommonHeader(String authorizationCode) {
        this.authorizationCode = authorizationCode;
        userId = BLPushHelper.getInstance().getPushUid();
        appId = "com.norvidor.ble";
        system = BLPushHelper.getInstance().getPushSystem();
        language = StorageHelper.readLang();
        timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    }
}
