package cn.com.broadlink.sdk;

import android.content.Context;

import cn.com.broadlink.base.BLConfigParam;
import cn.com.broadlink.base.BLFileStorageUtils;
import cn.com.broadlink.base.BLFileUtils;
import cn.com.broadlink.networkapi.NetworkIRCodeCallback;
import cn.com.broadlink.sdk.param.controller.BLQueryIRCodeParams;
import cn.com.broadlink.sdk.result.controller.BLIRCodeDataResult;
import cn.com.broadlink.sdk.result.controller.BLIRCodeInfoResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;

/**
 * SDK entry. Controller reads the IR code files kept under the SDK folder. An AC code file is
 * JSON: its profile ("name", "temp_min", "temp_max", "status", "mode", "speed", "direct", ...)
 * and "codes", the IR codes as hex keyed "0" (power off) or "1_mode_temperature_speed_direct".
 */
public final class BLLet {

    private static Context sContext;

    private BLLet() {
    }

    /** license is the server list's setting for this SDK; it is kept as given. */
    public static void init(Context context, String license, String channel, BLConfigParam configParam) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (BLFileStorageUtils.getBasePath() == null) {
            BLFileStorageUtils.initFilePath(sContext, null);
        }
    }

    public static final class Controller {

        private static NetworkIRCodeCallback sIRCodeNetworkCallback;

        private Controller() {
        }

        /** The folder IR code files are downloaded to (made if missing). */
        public static String queryIRCodePath() {
            String base = BLFileStorageUtils.getBasePath();
            File dir = new File(base != null ? base : sContext.getFilesDir().getAbsolutePath(), "ircode");
            dir.mkdirs();
            return dir.getAbsolutePath();
        }

        public static void setIRCodeNetworkCallback(NetworkIRCodeCallback callback) {
            sIRCodeNetworkCallback = callback;
        }

        public static BLIRCodeInfoResult queryRMACIRCodeInfomation(String path) {
            BLIRCodeInfoResult result = new BLIRCodeInfoResult();
            JSONObject file = readCodeFile(path);
            if (file == null) {
                result.setStatus(-3113);
                result.setMsg("ircode file not readable");
                return result;
            }
            file.remove("codes");
            result.setInfomation(file.toJSONString());
            result.setMsg("Success");
            return result;
        }

        public static BLIRCodeDataResult queryRMACIRCodeData(String path, BLQueryIRCodeParams params) {
            BLIRCodeDataResult result = new BLIRCodeDataResult();
            JSONObject file = readCodeFile(path);
            JSONObject codes = file == null ? null : file.getJSONObject("codes");
            if (codes == null) {
                result.setStatus(-3113);
                result.setMsg("ircode file not readable");
                return result;
            }
            String name = params.getState() == 0 ? "0" : "1_" + params.getMode() + "_" + params.getTemperature()
                    + "_" + params.getSpeed() + "_" + params.getDirect();
            String code = codes.getString(name);
            if (code == null) {
                result.setStatus(-3007);
                result.setMsg("no ircode for state " + name);
                return result;
            }
            result.setIrcode(code);
            result.setMsg("Success");
            return result;
        }

        private static JSONObject readCodeFile(String path) {
            try {
                return JSON.parseObject(BLFileUtils.readTextFileContent(path));
            } catch (Exception e) {
                return null;
            }
        }
    }
}
