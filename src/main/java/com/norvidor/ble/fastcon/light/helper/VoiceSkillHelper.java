package com.norvidor.ble.fastcon.light.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.util.EAlertUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Voice assistant (Alexa / Google Home) account linking and the family authorization code that
 * cloud requests carry.
 */
public final class VoiceSkillHelper {
    private static final String TAG = "VoiceSkillHelper";
    private static final String ALEXA_PACKAGE = "com.amazon.dee.app";
    /** First Alexa app version with app-to-app account linking. */
    private static final long ALEXA_APP2APP_MIN_VERSION = 866607211L;
    private static final String[] GOOGLE_HOME_PACKAGES = {"com.google.android.apps.chromecast.app", "com.google.android.apps.home"};
    private static final String URL_ALEXA = "https://app-service-%s/appfront/v1/voice/alexa/%s";

    private VoiceSkillHelper() {
    }

    /**
     * The family's authorization code: the cloud token made from the family did and token
     * (DataUploadHelper.getToken); null while the family has no cloud did/token.
     */
    public static String genCode() {
        CloudShareHelper.DidTokenBean bean = StorageHelper.readGatewayDidToken();
        if (bean == null || TextUtils.isEmpty(bean.did) || TextUtils.isEmpty(bean.token)) {
            ELogUtils.w(TAG, "genCode: no family did/token");
            return null;
        }
        String code = DataUploadHelper.getToken(bean.did, bean.token);
        return TextUtils.isEmpty(code) ? null : code;
    }

    /** The "code" the Alexa app returns to the redirect address, or null when the intent is no such return. */
    public static String parseAlexaAppReturnCode(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || !data.isHierarchical()) {
            return null;
        }
        String code = data.getQueryParameter("code");
        return TextUtils.isEmpty(code) ? null : code;
    }

    /** True when an Alexa app new enough for app-to-app linking is installed. */
    public static boolean alexaAppSupportAppToApp(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(ALEXA_PACKAGE, 0);
            return info.getLongVersionCode() >= ALEXA_APP2APP_MIN_VERSION;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The package of the installed Google Home app, or null. */
    public static String googleHomeAppSupportAppToApp(Context context) {
        PackageManager pm = context.getPackageManager();
        for (String pkg : GOOGLE_HOME_PACKAGES) {
            if (pm.getLaunchIntentForPackage(pkg) != null) {
                return pkg;
            }
        }
        return null;
    }

    public static void toAlexaApp(Activity activity) {
        launch(activity, ALEXA_PACKAGE);
    }

    public static void toGoogleApp(Activity activity, String packageName) {
        launch(activity, packageName);
    }

    private static void launch(Activity activity, String packageName) {
        Intent intent = packageName == null ? null : activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        } else {
            ELogUtils.w(TAG, "app not installed: " + packageName);
        }
    }

    /** Sends the code from the Alexa app to the cloud to finish linking, then tells the user. */
    public static void alexaApp2AppAccountLinking(final Activity activity, final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> body = new HashMap<>();
                body.put("code", code);
                int status;
                try {
                    status = alexaPost("link", body);
                } catch (IOException e) {
                    ELogUtils.e(TAG, "alexa link", e);
                    status = -3;
                }
                final boolean ok = status == 0;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing()) {
                            EAlertUtils.showSimpleDialog(activity.getString(ok ? R.string.common_alexa_flip_success_headline
                                    : R.string.common_alexa_flip_pop_up_failed), null);
                        }
                    }
                });
            }
        }).start();
    }

    /** 1 when the family is linked to Alexa, 0 when not, negative on a cloud error. Blocking. */
    public static int alexaLinkStatusQuery() throws IOException {
        JSONObject json = alexaRequest("linkstatus", new HashMap<String, Object>());
        if (json == null || json.getIntValue("status") != 0) {
            return json == null ? -1 : json.getIntValue("status");
        }
        return json.getBooleanValue("linked") ? 1 : 0;
    }

    /** 0 when the Alexa link was removed, else the cloud's status. Blocking. */
    public static int alexaLinkUnbind() throws IOException {
        return alexaPost("unbind", new HashMap<String, Object>());
    }

    private static int alexaPost(String action, Map<String, Object> body) throws IOException {
        JSONObject json = alexaRequest(action, body);
        return json == null ? -1 : json.getIntValue("status");
    }

    private static JSONObject alexaRequest(String action, Map<String, Object> body) throws IOException {
        String code = genCode();
        if (code == null) {
            return null;
        }
        Map<String, String> header = new HashMap<>();
        header.put("authorizationCode", code);
        header.put("messageId", BLEControlHelper.genHeaderMsgId("voice_" + action));
        body.put("did", StorageHelper.readGatewayDidToken().did);
        String url = String.format(Locale.ENGLISH, URL_ALEXA, StorageHelper.readRegion(), action);
        return JSON.parseObject(EOkHttpUtils.getInstance().postJson(url, header, JSON.toJSONString(body)));
    }
}
