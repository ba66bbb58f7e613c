/*
 * Bridges JSON-string requests from callers to a cloud IR code service and to IR code files cached
 * on the device, mostly for air conditioners. The JSON entry points read a "did", call a typed
 * helper that posts to the cloud with headers from buildCommonHeaders, and return a JSON status
 * string. A cache file named after the did in the SDK's IR code directory holds the last list
 * fetched by queryIRCodeList; create, update and delete calls remove it after the cloud reports
 * success, so the next lookup goes back to the cloud. The AC paths download and unpack a code file
 * in queryAcStatus, and queryAcIrData then feeds that file to the SDK controller or to
 * BLIrdaConLib. The request headers come from fields filled by init, onLogin, setFamilyId and
 * setDeviceInfo, so those calls should run before any request.
 */
package app.ircode.cloud;

import android.text.TextUtils;
import android.util.Base64;

import cn.com.broadlink.base.BLAccountLoginListener;
import cn.com.broadlink.base.BLApiUrls;
import cn.com.broadlink.base.BLBaseHttpAccessor;
import cn.com.broadlink.base.BLBaseResult;
import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.base.BLConfigParam;
import cn.com.broadlink.base.BLFileUtils;
import cn.com.broadlink.base.BLLoginResult;
import cn.com.broadlink.base.BLTrustManager;
import com.alibaba.fastjson.JSON;
import cn.com.broadlink.blirdaconlib.BLIrdaConLib;
import cn.com.broadlink.blirdaconlib.BLIrdaConProduct;
import cn.com.broadlink.blirdaconlib.BLIrdaConState;
import cn.com.broadlink.ircode.result.BLDownLoadIRCodeResult;
import cn.com.broadlink.ircode.result.BLIrdaConDataResult;
import cn.com.broadlink.ircode.result.BLIrdaConProductResult;
import cn.com.broadlink.ircode.result.BLQueryGroupIRCodeInfo;
import cn.com.broadlink.ircode.result.BLQueryGroupIRCodeInfoResult;
import cn.com.broadlink.ircode.result.BLResponseResult;
import cn.com.broadlink.sdk.BLLet;
import cn.com.broadlink.sdk.param.controller.BLQueryIRCodeParams;
import cn.com.broadlink.sdk.result.controller.BLIRCodeDataResult;
import cn.com.broadlink.sdk.result.controller.BLIRCodeInfoResult;

import com.hzy.libp7zip.P7ZipApi;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云端红外码管理类：空调红外码解析，上云，从云端下载，本地红外程序生成红外码等
 * 1. 解析空调红外码
 * 2. 上传空调红外码到云平台
 * 3. 从云平台查询空调红外码
 * 4. 从云平台删除红外码
 * 5. 从云平台删除红外码中的功能键
 * 6. 从云平台更新红外码中的功能键
 * 7. 查询红外码功能键
 * 8. 本地红外程序生成红外码
 */

public final class IRCodeCloudManager implements BLAccountLoginListener {

    /**
     * One library instance shared by unit/wave conversion, code generation and product parsing;
     * init replaces it, and each user creates it on demand if it is still null.
     */
    public BLIrdaConLib irdaLib = null;

    public static final String EMPTY_STRING = "";


    /**
     * Thirty seconds, passed as the timeout to every HTTP post, get and download made by this
     * class.
     */
    public static final int TIMEOUT_MS = 30000;

    /**
     * Holds the manager created by getInstance; as a public static field it can also be read or
     * replaced directly.
     */
    public static IRCodeCloudManager instance;

    /**
     * Creates a manager when the field is null, using the class lock only around the construction,
     * and then returns whatever the field holds.
     */
    public static IRCodeCloudManager getInstance() {
        if (instance == null) {
            synchronized (IRCodeCloudManager.class) {
                instance = new IRCodeCloudManager();
            }
        }
        return instance;
    }

    // 静态访问方法
    public static String accessUserId(IRCodeCloudManager manager) {
        // Static forwarders like this one expose a manager's fields and JSON entry points to code
        // holding only a reference; this one returns the user id, which stays null until onLogin
        // has run.
        return manager.userId;
    }

    public static String accessLoginSession(IRCodeCloudManager manager) {
        // Returns the login session copied by onLogin; null before any login.
        return manager.loginSession;
    }

    public static String accessBindAcIRCode(IRCodeCloudManager manager, String jsonString) {
        // Passes the request text on unchanged and returns bindAcIRCode's JSON status string.
        return manager.bindAcIRCode(jsonString);
    }

    public static String accessQueryIRCodeList(IRCodeCloudManager manager, String jsonString) {
        // Returns the list JSON from queryIRCodeList, which also rewrites the did's cache file as
        // a side effect.
        return manager.queryIRCodeList(jsonString);
    }

    public static String accessCreateIRCodeList(IRCodeCloudManager manager, String jsonString) {
        return manager.createIRCodeList(jsonString);
    }

    public static String accessUpdateIRCodeFunction(IRCodeCloudManager manager, String jsonString) {
        return manager.updateIRCodeFunction(jsonString);
    }

    public static String accessDeleteIRCodeList(IRCodeCloudManager manager, String jsonString) {
        return manager.deleteIRCodeList(jsonString);
    }

    public static String accessQueryIRCodeFunction(IRCodeCloudManager manager, String jsonString) {
        // Returns the single-function lookup result, taken from the cache file when one exists and
        // from the cloud otherwise.
        return manager.queryIRCodeFunction(jsonString);
    }

    public static String accessQueryAcStatus(IRCodeCloudManager manager, String jsonString) {
        // Returns the status description from queryAcStatus, which may download and unpack a code
        // file before it answers.
        return manager.queryAcStatus(jsonString);
    }

    public static String accessQueryAcIrData(IRCodeCloudManager manager, String jsonString) {
        return manager.queryAcIrData(jsonString);
    }

    public void init(String licenseId, BLConfigParam param) {
        // licenseId goes into the licenseid header of every request and into the download
        // signature; param is not read here.
        this.licenseId = licenseId;
        // Replaces any earlier library instance, so state held by a previous instance is dropped.
        irdaLib = new BLIrdaConLib();
    }

    @Override
    public void onLogin(BLLoginResult blLoginResult) {
        // The user id and session become the userid and loginsession headers. They are read when
        // each request is built, so only requests made after this callback carry them.
        this.userId = blLoginResult.getUserid();
        this.loginSession = blLoginResult.getLoginsession();
    }

    public void setFamilyId(String familyId) {
        // Becomes the familyid header on later requests; null means the header map holds a null
        // value.
        this.familyId = familyId;
    }

    /**
     * 单元码转波形码
     *
     * @param unitCode 单元码
     */
    public String unitCodeToWaveCode(String unitCode) {
        // Lazy creation covers callers that never ran init.
        if (irdaLib == null) {
            irdaLib = new BLIrdaConLib();
        }
        // The library's result is returned unchanged, including a null it may give for input it
        // cannot convert.
        return irdaLib.unitCode2waveCode(unitCode);
    }

    /**
     * Inverse of unitCodeToWaveCode, with the same on-demand creation of the library.
     */
    public String waveCodeToUnitCode(String waveCode) {
        if (irdaLib == null) {
            irdaLib = new BLIrdaConLib();
        }
        return irdaLib.waveCode2unitCode(waveCode);
    }

    /**
     * 带附加请求头的 POST 请求
     *
     * @param jsonParam 请求体
     * @return 服务器返回内容
     */
    public String postWithHeaders(String operation, Map<String, String> map, String jsonParam) {
        // 支持完整 URL 和相对路径
        String url = operation;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = BaseUrlConfig.resolveUrl(url);
        }
        Map<String, String> headers = buildCommonHeaders();
        // Caller headers are added after the common ones, so a caller entry with the same key, for
        // example "language", replaces the default value.
        if (map != null) headers.putAll(map);
        // String.getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] bData = jsonParam.getBytes();
        // Returns the response body text exactly as the accessor gives it, with no status parsing.
        return BLBaseHttpAccessor.post(url, headers, bData, TIMEOUT_MS, new BLTrustManager());
    }

    /**
     * 查询红外码功能键
     *
     * @param jsonString
     * @return JSON 例如: {"status": 0, "irData": "..."}
     */
    public final String queryIRCodeFunction(String jsonString) {
        // Looks up the code of one function key for a did. It returns 0 with "irData" when found,
        // -3007 when no entry matches, -3002 for a missing did or function, -3113 for an
        // unreadable cache file, and -3001 for JSON errors.
        JSONObject returnObj = new JSONObject();

        try {
            JSONObject body = new JSONObject(jsonString);
            // With a null fallback, optString returns null only when the key is absent. A present
            // value of another type comes back converted to text and passes this check.
            String did = body.optString("did", null);
            if (did == null) {
                BLCommonTools.error("queryIRCodeFunction did is null");
                returnObj.put("status", -3002);

                return returnObj.toString();
            }

            String function = body.optString("function", null);
            if (function == null) {
                BLCommonTools.error("queryIRCodeFunction function is null");
                returnObj.put("status", -3002);

                return returnObj.toString();
            }

            // Same path layout that queryIRCodeList writes and that the create, update and delete
            // calls remove.
            String fileName = BLLet.Controller.queryIRCodePath() + File.separator + did;
            File file = new File(fileName);

            // 本地没有缓存时使用云端数据
            if (!file.exists()) {
                // With no cache, every call makes a network round trip. This branch does not write
                // a cache file, so repeated lookups keep going to the cloud until queryIRCodeList
                // is called.
                BLQueryGroupIRCodeInfoResult queryGroupIRCodeInfoResult = queryGroupIRCodeInfo(did);
                if (!queryGroupIRCodeInfoResult.succeed()) {
                    BLCommonTools.error("queryIRCodeFunction result is failed");
                    returnObj.put("status", queryGroupIRCodeInfoResult.getStatus());

                    return returnObj.toString();
                }

                if (queryGroupIRCodeInfoResult.getInfo() == null) {
                    BLCommonTools.error("queryIRCodeFunction result data is null");
                    returnObj.put("status", -3001);

                    return returnObj.toString();
                }

                ArrayList<BLQueryGroupIRCodeInfo.BLIRDataInfo> irDataInfos =
                        queryGroupIRCodeInfoResult.getInfo().getIrData();

                // Preset to -3007 so that an empty list, or a loop that ends without a match,
                // returns "not found".
                returnObj.put("status", -3007);

                for (BLQueryGroupIRCodeInfo.BLIRDataInfo i : irDataInfos) {
                    // The comparison ignores case and the first match wins; for example, a request
                    // for "power" matches an entry stored as "POWER".
                    if (function.equalsIgnoreCase(i.getFunction())) {
                        returnObj.put("status", 0);

                        returnObj.put("irData", i.getCode());

                        break;
                    }
                }
            } else { // 使用本地缓存数据
                byte[] datas = BLFileUtils.readFileBytes(file);
                if (datas == null) {
                    // The unreadable cache file is removed so the next call takes the cloud branch
                    // instead of failing again.
                    file.delete();
                    BLCommonTools.error("queryIRCodeFunction readFileBytes is null");

                    // 文件操作异常
                    returnObj.put("status", -3113);

                    return returnObj.toString();
                }

                // 字节转换为字符串
                String localIRCodeData = new String(datas);

                JSONObject localIRCodeJson = new JSONObject(localIRCodeData);
                // Expects the object layout saved by queryIRCodeList: status, an irDataList array
                // of code/function/... objects, and an optional irInfo.
                JSONArray irDataList = localIRCodeJson.optJSONArray("irDataList");

                returnObj.put("status", -3007);

                if (irDataList != null && irDataList.length() > 0) {
                    for (int i = 0; i < irDataList.length(); i++) {
                        JSONObject item = irDataList.getJSONObject(i);

                        String itemFunction = item.optString("function", null);
                        // A missing code stays null, and org.json's put with a null value removes
                        // the key, so a matching entry with no code returns status 0 and no
                        // irData.
                        String itemCode = item.optString("code", null);

                        if (function.equalsIgnoreCase(itemFunction)) {
                            returnObj.put("status", 0);
                            returnObj.put("irData", itemCode);

                            break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Any parse failure ends here, including a cache file that is not valid JSON; that
            // file is left on disk.
            BLCommonTools.handleError(e);

            return "{\"status\": -3001}";
        }

        return returnObj.toString();
    }

    /**
     * 删除红外码功能键
     *
     * @param jsonString
     * @return JSON 例如: {"status": 0}
     */
    public final String deleteIRCodeList(String jsonString) {
        // Removes function keys from a did's cloud record. The input needs "did" and a
        // "functionList" array of function names; the status comes from the cloud call.
        JSONObject returnObj = new JSONObject();

        try {
            JSONObject body = new JSONObject(jsonString);
            String did = body.optString("did", null);
            if (did == null) {
                BLCommonTools.error("delIRCodeList did is null");

                // 参数格式错误
                returnObj.put("status", -3002);

                return returnObj.toString();
            }

            JSONArray functionArray = body.optJSONArray("functionList");
            if (functionArray == null) {
                BLCommonTools.error("delIRCodeList functionList is null");

                // 参数格式错误
                returnObj.put("status", -3002);

                return returnObj.toString();
            }

            // JSONArray 转 ArrayList
            ArrayList<String> functionsList = new ArrayList<>();
            // Elements are copied in order as function names; org.json converts a non-string
            // element such as a number to its text.
            for (int i = 0; i < functionArray.length(); i++) {
                functionsList.add(functionArray.getString(i));
            }

            // deleteIRCodeFunctions starts from -3001, so that status reaches the caller when
            // building its request fails.
            int status = deleteIRCodeFunctions(did, functionsList).getStatus();

            // 云端删除后再删除本地红外码
            if (status == 0) {
                String fileName = BLLet.Controller.queryIRCodePath() + File.separator + did;
                File file = new File(fileName);

                if (file.exists()) {
                    // The cache is removed only after the cloud reports 0. A failed delete leaves
                    // the cached list as it was, and the next lookup after a success refetches
                    // from the cloud.
                    file.delete();
                }
            }

            returnObj.put("status", status);

        } catch (JSONException e) {
            BLCommonTools.handleError(e);

            return "{\"status\": -3001}";
        }

        return returnObj.toString();
    }

    /**
     * 更新红外码功能键
     *
     * @param jsonString
     * @return JSON 例如: {"status": 0}
     */
    public final String updateIRCodeFunction(String jsonString) {
        // Sends replacement entries for a did's function keys. Each irDataList object supplies
        // code, function, icon, name and extend, each null when absent, plus type and orderIndex,
        // each 0 when absent.
        JSONObject returnObj = new JSONObject();

        try {
            JSONObject body = new JSONObject(jsonString);
            String did = body.optString("did", null);
            if (did == null) {
                BLCommonTools.error("updateIRCodeFunction did is null");

                // 参数格式错误
                returnObj.put("status", -3002);

                return returnObj.toString();
            }

            JSONArray irdaArray = body.optJSONArray("irDataList");
            if (irdaArray == null) {
                BLCommonTools.error("createIRCodeList irdaArray is null");

                // 参数格式错误
                returnObj.put("status", -3002);

                return returnObj.toString();
            }

            BLQueryGroupIRCodeInfo groupIRCodeInfo = new BLQueryGroupIRCodeInfo();
            groupIRCodeInfo.setEndpointId(did);

            // An empty array leaves the group's list empty, and updateIRCodeFunctions then sends
            // no irData field at all.
            if (irdaArray.length() > 0) {
                for (int i = 0; i < irdaArray.length(); i++) {
                    JSONObject obj = irdaArray.getJSONObject(i);

                    // BLIRDataInfo is an inner class, so each entry is created through the group
                    // instance it will be added to.
                    BLQueryGroupIRCodeInfo.BLIRDataInfo irDataInfo = groupIRCodeInfo.new BLIRDataInfo();
                    irDataInfo.setCode(obj.optString("code", null));
                    irDataInfo.setFunction(obj.optString("function", null));
                    irDataInfo.setIcon(obj.optString("icon", null));
                    irDataInfo.setName(obj.optString("name", null));
                    irDataInfo.setExtend(obj.optString("extend", null));
                    irDataInfo.setType(obj.optInt("type", 0));
                    irDataInfo.setOrderIndex(obj.optInt("orderIndex", 0));

                    groupIRCodeInfo.getIrData().add(irDataInfo);
                }
            }

            // A status of 0 from the cloud is the only case that removes the cache file below.
            int status = updateIRCodeFunctions(groupIRCodeInfo).getStatus();

            // 上传至云端后再删除本地数据
            if (status == 0) {
                String fileName = BLLet.Controller.queryIRCodePath() + File.separator + did;
                File file = new File(fileName);

                if (file.exists()) {
                    file.delete();
                }
            }

            returnObj.put("status", status);

        } catch (JSONException e) {
            BLCommonTools.handleError(e);

            return "{\"status\": -3001}";
        }

        return returnObj.toString();
    }

    /**
     * 创建红外码列表（保存到云端）
     *
     * @param jsonString
     * @return JSON 例如: {"status": 0}
     */
    public final String createIRCodeList(String jsonString) {
        // Creates the cloud record for a did. The input needs "did", an "irDataList" array and an
        // "irInfo" object, and any missing one gives -3002 before a request is sent.
        JSONObject returnObj = new JSONObject();

        try {
            JSONObject body = new JSONObject(jsonString);
            String did = body.optString("did", null);
            if (did == null) {
                BLCommonTools.error("createIRCodeList did is null");

                // 参数格式错误
                returnObj.put("status", -3002);

                return returnObj.toString();
            }

            JSONArray irdaArray = body.optJSONArray("irDataList");
            if (irdaArray == null) {
                BLCommonTools.error("createIRCodeList irdaArray is null");

                // 参数格式错误
                returnObj.put("status", -3002);

                return returnObj.toString();
            }

            JSONObject irInfo = body.optJSONObject("irInfo");
            if (irInfo == null) {
                BLCommonTools.error("createIRCodeList irInfo is null");

                // 参数格式错误
                returnObj.put("status", -3002);

                return returnObj.toString();
            }

            BLQueryGroupIRCodeInfo groupIRCodeInfo = new BLQueryGroupIRCodeInfo();
            groupIRCodeInfo.setEndpointId(did);
            // irInfo is stored as JSON text in the description; queryIRCodeList later parses it
            // back into an object under "irInfo", so it must stay valid JSON.
            groupIRCodeInfo.setCodeDesc(irInfo.toString());

            if (irdaArray.length() > 0) {
                for (int i = 0; i < irdaArray.length(); i++) {
                    JSONObject obj = irdaArray.getJSONObject(i);

                    // Same field defaults as updateIRCodeFunction: null for the text fields, 0 for
                    // type and orderIndex.
                    BLQueryGroupIRCodeInfo.BLIRDataInfo irDataInfo = groupIRCodeInfo.new BLIRDataInfo();
                    irDataInfo.setCode(obj.optString("code", null));
                    irDataInfo.setFunction(obj.optString("function", null));
                    irDataInfo.setIcon(obj.optString("icon", null));
                    irDataInfo.setName(obj.optString("name", null));
                    irDataInfo.setExtend(obj.optString("extend", null));
                    irDataInfo.setType(obj.optInt("type", 0));
                    irDataInfo.setOrderIndex(obj.optInt("orderIndex", 0));

                    groupIRCodeInfo.getIrData().add(irDataInfo);
                }
            }

            // addIRCodeGroup sends the description and the entries; icon is not part of its
            // request body.
            int status = addIRCodeGroup(groupIRCodeInfo).getStatus();

            // 上传至云端后再删除本地数据
            if (status == 0) {
                String fileName = BLLet.Controller.queryIRCodePath() + File.separator + did;
                File file = new File(fileName);

                if (file.exists()) {
                    file.delete();
                }
            }

            returnObj.put("status", status);

        } catch (JSONException e) {
            BLCommonTools.handleError(e);

            return "{\"status\": -3001}";
        }

        return returnObj.toString();
    }

    /**
     * 从云平台查询红外码列表，并保存至本地
     *
     * @param jsonString
     * @return JSON 例如: {"status": 0, "irDataList": [], "irInfo": {}}
     */
    public final String queryIRCodeList(String jsonString) {
        // Fetches a did's record from the cloud, converts its entries to an "irDataList" array
        // plus an optional "irInfo" object, writes that JSON to the did's cache file, and returns
        // the same text.
        JSONObject returnObj = new JSONObject();

        try {
            JSONObject body = new JSONObject(jsonString);
            String did = body.optString("did", null);
            if (did == null) {
                BLCommonTools.error("queryAcStatus did is null");

                // 参数格式错误
                returnObj.put("status", -3002);

                return returnObj.toString();
            }

            // A failed query passes the server or helper status straight through.
            BLQueryGroupIRCodeInfoResult queryGroupIRCodeInfoResult = queryGroupIRCodeInfo(did);
            if (!queryGroupIRCodeInfoResult.succeed()) {
                BLCommonTools.error("queryGroupIRCodeInfo result is failed");

                returnObj.put("status", queryGroupIRCodeInfoResult.getStatus());

                return returnObj.toString();
            }

            // If the server sent no data object, getInfo() is null; the exception that follows is
            // caught by the generic handler and returns -3001 without touching the cache.
            ArrayList<BLQueryGroupIRCodeInfo.BLIRDataInfo> irDataInfos =
                    queryGroupIRCodeInfoResult.getInfo().getIrData();

            JSONArray irDataArray = new JSONArray();
            for (BLQueryGroupIRCodeInfo.BLIRDataInfo info : irDataInfos) {
                JSONObject obj = new JSONObject();

                obj.put("code", info.getCode());
                obj.put("function", info.getFunction());
                obj.put("extend", info.getExtend());
                obj.put("type", info.getType());
                obj.put("name", info.getName());
                obj.put("orderIndex", info.getOrderIndex());
                // The icon is kept in the cache, which is why local lookups can see fields that
                // addIRCodeGroup does not send.
                obj.put("icon", info.getIcon());

                irDataArray.put(obj);
            }

            returnObj.put("status", 0);
            returnObj.put("irDataList", irDataArray);

            String irInfoString = queryGroupIRCodeInfoResult.getInfo().getCodeDesc();
            // An empty or missing description leaves out "irInfo". A non-empty one that is not a
            // JSON object throws here, which returns -3001 and writes no cache.
            if (!TextUtils.isEmpty(irInfoString)) {
                JSONObject irInfoJsonObj = new JSONObject(irInfoString);
                returnObj.put("irInfo", irInfoJsonObj);
            }

            // Serialized once, so the file and the returned value hold identical text.
            String jsonDataString = returnObj.toString();

            String fileName = BLLet.Controller.queryIRCodePath() + File.separator + did;
            File file = new File(fileName);

            if (file.exists()) {
                // The old cache is deleted and recreated empty before the new bytes are written.
                file.delete();
            }

            // 保存至本地
            file.createNewFile();
            BLFileUtils.saveBytesToFile(jsonDataString.getBytes(), file);

            return jsonDataString;
        } catch (JSONException e) {
            BLCommonTools.handleError(e);

            return "{\"status\": -3001}";
        } catch (Exception e) {
            BLCommonTools.handleError(e);

            return "{\"status\": -3001}";
        }
    }

    /**
     * 创建空调红外码到云平台
     *
     * @param jsonString
     * @return JSON 例如: {"status": 0}
     */
    public final String bindAcIRCode(String jsonString) {
        // Registers an AC code for a did by storing the whole request text as the record's
        // description, with no function entries. queryAcStatus later parses that description and
        // needs a "codeUrl" in it, so the request should carry one.
        JSONObject returnObj = new JSONObject();

        try {
            JSONObject body = new JSONObject(jsonString);
            String did = body.optString("did", null);

            if (did == null) {
                BLCommonTools.error("bindAcIRCode did is null");
                returnObj.put("status", -3002); // 参数格式错误

                return returnObj.toString();
            }

            BLQueryGroupIRCodeInfo groupIRCodeInfo = new BLQueryGroupIRCodeInfo();
            groupIRCodeInfo.setEndpointId(did);
            groupIRCodeInfo.setCodeDesc(jsonString);

            // The status from addIRCodeGroup is returned as is; -3001 there also covers a JSON
            // failure while building its body.
            int status = addIRCodeGroup(groupIRCodeInfo).getStatus();
            returnObj.put("status", status);

        } catch (JSONException e) {
            BLCommonTools.handleError(e);

            return "{\"status\": -3001}";
        }

        return returnObj.toString();
    }


    /**
     * 查询空调红外码支持的状态（温度范围、模式、风速、风向等）
     *
     * @param jsonString jsonString
     *
     * @return String
     */
    public final String queryAcStatus(String jsonString) {
        // Describes what a bound AC code supports. It reads the stored description, downloads the
        // code file named by its codeUrl when no local copy exists, reads the file's capabilities,
        // and merges them into the description. Errors come back as a BLBaseResult serialized with
        // fastjson; success comes back as the augmented description.
        BLBaseResult result = new BLBaseResult();
        JSONObject returnObj;

        try {
            JSONObject body = new JSONObject(jsonString);
            String did = body.optString("did", null);
            if (did == null) {
                BLCommonTools.error("queryAcStatus did is null");
                result.setStatus(-3002);
                result.setMsg("queryAcStatus did is null");

                return JSON.toJSONString(result);
            }

            // One cloud query per call, even when the code file is already on disk.
            BLQueryGroupIRCodeInfoResult queryGroupIRCodeInfoResult = queryGroupIRCodeInfo(did);
            if (!queryGroupIRCodeInfoResult.succeed()) {
                BLCommonTools.error("queryGroupIRCodeInfo result is failed");

                result.setStatus(queryGroupIRCodeInfoResult.getStatus());
                result.setMsg(queryGroupIRCodeInfoResult.getMsg());

                return JSON.toJSONString(result);
            }

            BLQueryGroupIRCodeInfo seuInfomation = queryGroupIRCodeInfoResult.getInfo();
            if (seuInfomation == null) {
                BLCommonTools.error("queryGroupIRCodeInfo result data is null");
                result.setStatus(-3001);
                result.setMsg("queryGroupIRCodeInfo result data is null");

                return JSON.toJSONString(result);
            }

            String codeDesc = seuInfomation.getCodeDesc();
            if (codeDesc == null) {
                BLCommonTools.error("queryGroupIRCodeInfo CodeDesc is null");
                result.setStatus(-3001);
                result.setMsg("queryGroupIRCodeInfo CodeDesc is null");

                return JSON.toJSONString(result);
            }

            // 返回结果在红外码描述的基础上补充状态信息
            returnObj = new JSONObject(codeDesc);

            String codeUrl = returnObj.optString("codeUrl", null);

            if (codeUrl == null) {
                BLCommonTools.error("queryAcStatus codeUrl is null");
                result.setStatus(-3001);
                result.setMsg("queryGroupIRCodeInfo codeUrl is null");

                return JSON.toJSONString(result);
            }

            // The key extracted from the URL is passed to the download as the decryption key, and
            // the mtag chooses the local file name and, further down, the reader.
            String key = BLFileUtils.getFileKeyByUrlNew(codeUrl);
            String mtag = BLFileUtils.getMtagByUrlNew(codeUrl);

            String path = BLLet.Controller.queryIRCodePath() + File.separator + did;

            if (mtag.equalsIgnoreCase("")) {
                path = BLLet.Controller.queryIRCodePath() + File.separator + did + ".script";
            }

            File scriptFile = new File(path);
            // An existing local file is reused, so only the first status query for a did downloads
            // anything.
            if (!scriptFile.exists()) {
                // The download always starts from the plain did path; downloadIRCodeFile may
                // extend the name and decrypt or unpack the file, and reports the final location
                // through getSavePath.
                path = BLLet.Controller.queryIRCodePath() + File.separator + did;
                BLDownLoadIRCodeResult downLoadIRCodeResult = downloadIRCodeFile(codeUrl, path, key);
                if (!downLoadIRCodeResult.succeed()) {
                    BLCommonTools.error("downloadIRCodeScript failed: " + downLoadIRCodeResult.getMsg());

                    result.setStatus(downLoadIRCodeResult.getStatus());
                    result.setMsg("downloadIRCodeScript failed: " + downLoadIRCodeResult.getMsg());

                    File file = new File(path);
                    if (file.exists()) {
                        // Removes any partial file at the plain did path, so the next call tries a
                        // fresh download.
                        file.delete();
                    }

                    return JSON.toJSONString(result);
                }

                BLCommonTools.debug("downloadIRCodeScript success: " + downLoadIRCodeResult.getSavePath());
                path = downLoadIRCodeResult.getSavePath(); // 最终保存的文件路径
            }

            BLIRCodeInfoResult codeInfo = null;
            // The mtag picks the reader: the first case passes the file to the SDK controller's AC
            // information query, and every other value passes it to parseIrdaProduct.
            switch (mtag) {
                case "":
                    codeInfo = BLLet.Controller.queryRMACIRCodeInfomation(path);
                    if (codeInfo.succeed()) {
                        JSONObject code = new JSONObject(codeInfo.getInfomation());

                        returnObj.put("status", 0);

                        // Defaults of 16 and 32 apply when the information lacks temp_min or
                        // temp_max.
                        int temperature = code.optInt("temp_min", 16);
                        int temperatureMax = code.optInt("temp_max", 32);
                        returnObj.put("minTemp", temperature);
                        returnObj.put("maxTemp", temperatureMax);

                        JSONArray statusArray = code.optJSONArray("status");
                        returnObj.put("", statusArray);

                        // 运行模式
                        JSONArray mode = code.optJSONArray("mode");
                        returnObj.put("mode", mode);

                        // 风速
                        JSONArray speedArray = code.optJSONArray("speed");
                        returnObj.put("wind_speed", speedArray);

                        // 风向
                        if (code.optJSONArray("up_down_direct") != null) {
                            JSONArray windirectArray = code.optJSONArray("up_down_direct");
                            returnObj.put("wdirect", windirectArray);
                        } else {
                            JSONArray windirectArray = code.optJSONArray("direct");
                            returnObj.put("wdirect", windirectArray);
                        }
                        // 左右风向
                        JSONArray left_right_direct = code.optJSONArray("left_right_direct");
                        returnObj.put("left_right_direct", left_right_direct);
                        // 负离子
                        JSONArray anionArray = code.optJSONArray("anion");
                        returnObj.put("anion", anionArray);
                        // 睡眠
                        JSONArray sleeptArray = code.optJSONArray("sleep");
                        returnObj.put("sleep", sleeptArray);
                        // 速冷
                        JSONArray quick_coolArray = code.optJSONArray("quick_cool");
                        returnObj.put("quick_cool", quick_coolArray);
                        // 速热
                        JSONArray quick_heatArray = code.optJSONArray("quick_heat");
                        returnObj.put("quick_heat", quick_heatArray);
                        // 辅热
                        JSONArray assist_heatArray = code.optJSONArray("assist_heat");
                        returnObj.put("assist_heat", assist_heatArray);
                        // 静音
                        JSONArray muteArray = code.optJSONArray("mute");
                        returnObj.put("mute", muteArray);
                        // 儿童安全锁
                        JSONArray child_lockArray = code.optJSONArray("child_lock");
                        returnObj.put("child_lock", child_lockArray);
                        JSONArray ecoArray = code.optJSONArray("");
                        returnObj.put("", ecoArray);
                        // 屏幕
                        JSONArray screenArray = code.optJSONArray("screen");
                        returnObj.put("screen", screenArray);

                    } else {
                        BLCommonTools.error("queryACIRCodeInfomation failed: " + codeInfo.getMsg());

                        result.setStatus(codeInfo.getStatus());
                        result.setMsg("queryACIRCodeInfomation failed: " + codeInfo.getMsg());

                        return JSON.toJSONString(result);
                    }
                    break;
                default:
                    // The library reads the downloaded file directly from path.
                    BLIrdaConProductResult irdaConProductResult = parseIrdaProduct(path);
                    if (!irdaConProductResult.succeed()) { // 读取红外码信息失败
                        BLCommonTools.error("queryACIRCodeInfomation failed: " + irdaConProductResult.getMsg());

                        result.setStatus(irdaConProductResult.getStatus());
                        result.setMsg("queryACIRCodeInfomation failed: " + irdaConProductResult.getMsg());

                        return JSON.toJSONString(result);
                    }

                    // The temperature range comes from the product's int fields, with no defaults
                    // on this branch.
                    int minTemp = irdaConProductResult.getIrdaInfo().min_temperature;
                    int maxTemp = irdaConProductResult.getIrdaInfo().max_temperature;

                    returnObj.put("status", 0);
                    returnObj.put("minTemp", minTemp);
                    returnObj.put("maxTemp", maxTemp);

                    JSONArray statusJsonArray = new JSONArray();
                    for (int i = 0; i < irdaConProductResult.getIrdaInfo().status.length; i++) {
                        statusJsonArray.put(irdaConProductResult.getIrdaInfo().status[i]);
                        returnObj.put("", statusJsonArray);
                    }

                    // 运行模式
                    JSONArray modeJsonArray = new JSONArray();
                    // The first element is always kept; after it, a 0 ends the list. For example,
                    // [2,1,0,0] gives [2,1] and [0,3,0] gives [0,3].
                    for (int i = 0; i < irdaConProductResult.getIrdaInfo().mode.length; i++) {
                        int mode = irdaConProductResult.getIrdaInfo().mode[i];
                        if (i != 0 && mode == 0) {
                            break;
                        }
                        modeJsonArray.put(mode);
                    }

                    returnObj.put("mode", modeJsonArray);

                    // 风速
                    JSONArray speedJsonArray = new JSONArray();
                    // Same trimming as the mode list: a zero anywhere after the first slot ends
                    // the wind speeds.
                    for (int i = 0; i < irdaConProductResult.getIrdaInfo().windspeed.length; i++) {
                        int speed = irdaConProductResult.getIrdaInfo().windspeed[i];
                        if (i != 0 && speed == 0) {
                            break;
                        }
                        speedJsonArray.put(speed);
                    }
                    returnObj.put("wind_speed", speedJsonArray);
                    // 风向
                    JSONArray windirectJsonArray = new JSONArray();
                    // Same rule again for the wind directions, so the result uses "wdirect" on
                    // both branches.
                    for (int i = 0; i < irdaConProductResult.getIrdaInfo().windirect.length; i++) {
                        int windirect = irdaConProductResult.getIrdaInfo().windirect[i];
                        if (i != 0 && windirect == 0) {
                            break;
                        }
                        windirectJsonArray.put(irdaConProductResult.getIrdaInfo().windirect[i]);
                    }
                    returnObj.put("wdirect", windirectJsonArray);
            }
        } catch (JSONException e) {
            // Covers a description or capability text that is not valid JSON; the exception
            // message becomes the result's msg.
            BLCommonTools.handleError(e);
            result.setStatus(-3001);
            result.setMsg(e.getMessage());
            return JSON.toJSONString(result);
        }

        // returnObj is always set here, because every path that could leave it unset has already
        // returned.
        return returnObj.toString();
    }


    /**
     * 按空调状态生成红外码
     *
     * @param jsonString 包含 did 及空调状态的 JSON
     * @return JSON 例如: {"status": 0, "irData": "..."}
     */
    public final String queryAcIrData(String jsonString) {
        // Produces the IR code for a requested AC state from the local file that queryAcStatus
        // downloaded. A ".script" file is preferred over the plain did file, and -3113 is returned
        // when neither exists.
        JSONObject returnObj = new JSONObject();

        try {
            JSONObject body = new JSONObject(jsonString);
            String did = body.optString("did", null);
            if (did == null) {
                BLCommonTools.error("queryAcStatus did is null");
                returnObj.put("status", -3002); // 参数格式错误

                return returnObj.toString();
            }

            // 优先使用 .script 文件
            boolean useScriptFile = false;
            Boolean exist;
            String binFileName = BLLet.Controller.queryIRCodePath() + File.separator + did + ".script";
            String codeFileName = BLLet.Controller.queryIRCodePath() + File.separator + did;
            File scriptFile = new File(binFileName);
            File file = new File(codeFileName);

            // When both files exist, the script file wins, and the other file is ignored.
            if (scriptFile.exists()) {
                useScriptFile = true;
                exist = true;
            } else if (file.exists()) {
                useScriptFile = false;
                exist = true;
            } else {
                exist = false;
            }

            if (!exist) {
                returnObj.put("status", -3113); // 红外码文件不存在
                return returnObj.toString();
            }

            if (useScriptFile) {
                // Request fields map to the parameters with defaults of 26 for temp and 0 for
                // everything else; "key" and "power" feed the key and the state.
                int human = body.optInt("key", 0);
                int state = body.optInt("power", 0);
                int temperature = body.optInt("temp", 26);

                int mode = body.optInt("mode", 0);
                int wind_speed = body.optInt("wind_speed", 0);

                int wind_direct = body.optInt("wdirect", 0);
                int left_right_direct = body.optInt("left_right_direct", 0);

                int anion = body.optInt("anion", 0);
                int sleep = body.optInt("sleep", 0);
                int quick_cool = body.optInt("quick_cool", 0);
                int quick_heat = body.optInt("quick_heat", 0);

                int assist_heat = body.optInt("assist_heat", 0);
                int mute = body.optInt("mute", 0);
                int child_lock = body.optInt("child_lock", 0);

                int eco = body.optInt("", 0);
                int screen = body.optInt("screen", 0);

                BLQueryIRCodeParams params = new BLQueryIRCodeParams();
                params.setKey(human);
                params.setState(state);
                params.setMode(mode);
                params.setTemperature(temperature);
                params.setSpeed(wind_speed);
                params.setDirect(wind_direct);
                params.setLeft_right_direct(left_right_direct);
                params.setAnion(anion);
                params.setSleep(sleep);
                params.setQuick_cool(quick_cool);
                params.setQuick_heat(quick_heat);
                params.setAssist_heat(assist_heat);
                params.setMute(mute);
                params.setChild_lock(child_lock);
                params.setEco(eco);
                params.setScreen(screen);

                // The status is copied whether the call succeeded or not, and irData is added only
                // on success.
                BLIRCodeDataResult codeDataResult = BLLet.Controller.queryRMACIRCodeData(binFileName, params);

                returnObj.put("status", codeDataResult.getStatus());

                if (codeDataResult.succeed()) {
                    returnObj.put("irData", codeDataResult.getIrcode());
                }
            } else {
                // The library path reads only key, power, temp, mode, wind_speed and wdirect; the
                // other state fields in the request are ignored here.
                int key = body.optInt("key", 0);
                int state = body.optInt("power", 0);
                int temperature = body.optInt("temp", 26);
                int mode = body.optInt("mode", 0);
                int wind_speed = body.optInt("wind_speed", 0);
                int wind_direct = body.optInt("wdirect", 0);

                BLIrdaConState condition = new BLIrdaConState();
                condition.status = state;
                condition.mode = mode;
                condition.temperature = temperature;
                condition.wind_speed = wind_speed;
                condition.wind_direct = wind_direct;

                String srcPath = codeFileName;

                // The generated code comes back as hex text at the fixed frequency set in
                // generateIrdaCode.
                BLIrdaConDataResult dataResult = generateIrdaCode(srcPath, key, condition);

                returnObj.put("status", dataResult.getStatus());

                if (dataResult.succeed()) {
                    returnObj.put("irData", dataResult.getIrcode());
                }
            }
        } catch (JSONException e) {
            BLCommonTools.handleError(e);

            return "{\"status\": -3001}";
        }

        return returnObj.toString();
    }


    /**
     * Adds an mkey query parameter unless the text "mkey" appears anywhere in href. For example,
     * "a/b" with key K becomes "a/b?mkey=K", and "a/b?x=1" becomes "a/b?x=1&mkey=K".
     */
    public final String appendMkey(String href, String mkey) {
        if (!href.contains("mkey")) {
            if (href.contains("?")) {
                href += "&mkey=" + mkey;
            } else {
                href += "?mkey=" + mkey;
            }
        }

        return href;
    }

    /**
     * Decrypts a byte array with a key derived from keyPtr by BLCommonTools.aeskeyDecrypt and
     * returns the plain bytes as a default-charset string; null input, a null decrypt result or
     * any exception gives null.
     */
    public final String decryptBytes(byte[] xzFile, String keyPtr) {
        if (xzFile == null) return null;

        try {
            byte[] keyArray = EMPTY_STRING.getBytes();
            String randKey = keyPtr;
            byte[] cp;
            cp = BLCommonTools.aesPKCS7PaddingDecryptToByte(BLCommonTools.aeskeyDecrypt(EMPTY_STRING + randKey), keyArray, xzFile);
            if (cp != null) {
                return new String(cp);
            }
        } catch (Exception e) {
            BLCommonTools.handleError(e);
        }

        return null;
    }

    /**
     * 相对地址补全为完整地址；地址中没有 mtag 参数时追加 mtag=gz
     *
     * @param href href
     * @return String
     */
    public final String appendGzMtag(String href) {

        // A href containing "mtag" anywhere is returned unchanged, even when it is relative.
        // Otherwise baseUrl is prefixed, a "/" is inserted when href lacks one, and "&mtag=gz" is
        // appended; for example, "p?id=1" becomes baseUrl + "/p?id=1&mtag=gz".
        if (!href.contains("mtag")) {
            String s = BaseUrlConfig.baseUrl;
            if (href.startsWith("/")) {
                s += href + "&mtag=gz";
            } else {
                s += "/" + href + "&mtag=gz";
            }
            return s;
        }

        return href;
    }

    /**
     * 下载红外码文件
     *
     * @param href      下载红外码地址
     * @param savePath  保存路径
     * @param keyPtr    randkey
     * @return
     */
    public BLDownLoadIRCodeResult downloadIRCodeFile(String href, String savePath, String keyPtr) {
        // Downloads a code file with signed headers. A 200 response whose body parses as JSON is
        // treated as a server error message. Any other 200 body is decrypted with keyPtr and, when
        // needed, unpacked, and the final path goes into getSavePath. Other HTTP codes map to SDK
        // status values.
        BLDownLoadIRCodeResult result = new BLDownLoadIRCodeResult();

        // 相对路径补全为完整地址
        if (!href.startsWith("http")) {
            // The mtag is added first and the mkey second; for example, "/p?id=1" becomes baseUrl
            // + "/p?id=1&mtag=gz&mkey=K". Absolute URLs are left untouched.
            href = appendMkey(appendGzMtag(href), keyPtr);
        }

        String mkey = BLFileUtils.getMtagByUrlNew(href);
        boolean isMkeyScript = false;

        String fileExt = "";
        if (mkey != null && mkey.equalsIgnoreCase(fileExt)) {
            savePath += fileExt;
            isMkeyScript = true;
        }

        // Seconds since the epoch; the same value goes into both the timestamp header and the
        // signed text.
        long ts = System.currentTimeMillis() / 1000;
        String randomSign = "broadlinkappmanage@";
        String licenseId = this.licenseId;
        // 签名只使用不带参数的地址
        String signHref = href;
        if (href.indexOf("?") > 0) {
            signHref = href.substring(0, href.indexOf("?"));
        }
        // The signature is the SHA1 of the stripped URL, the timestamp, a fixed text and the
        // license id, concatenated in that order.
        String signValue = signHref + String.valueOf(ts) + randomSign + licenseId;
        Map<String, String> headers = new HashMap<>(6);
        headers.put("language", BLCommonTools.getLanguage());
        headers.put("licenseid", this.licenseId);
        headers.put("", this.licenseId);
        headers.put("timestamp", String.valueOf(ts));
        headers.put("sign", BLCommonTools.SHA1(signValue));
        headers.put("userid", this.userId);
        // userid and loginsession may be null when no login has happened yet.
        headers.put("loginsession", this.loginSession);

        // The raw download is written to a file whose name is derived from savePath. When a key is
        // given, decryptIRCodeFile reads that file and writes the plain result to savePath.
        String keyTarget = savePath; // 原始文件
        if (keyPtr != null) { // 加密文件需要先解密
            keyTarget += EMPTY_STRING;
        }

        int responseCode = BLBaseHttpAccessor.download(href, headers, null, keyTarget, null, TIMEOUT_MS, new BLTrustManager());

        if (responseCode == 200) {
            // 文件能解析为 JSON 说明服务器返回的是错误信息，否则视为下载成功
            try {
                // 读取文件内容为 String
                String jsonString = BLFileUtils.readTextFileContent(keyTarget);

                // Parsing is the error check: fastjson succeeds on an error body such as
                // {"status":...,"msg":...}, and fails on encrypted binary data, which sends
                // control into the catch block that treats the file as the payload.
                com.alibaba.fastjson.JSONObject jsonObj = JSON.parseObject(jsonString);

                BLCommonTools.debug("BLJSON parseObject success: " + jsonString);

                int status = jsonObj.getIntValue("status");
                String msgValue = jsonObj.getString("msg");

                result.setStatus(status);
                result.setMsg(msgValue);

                // 删除异常文件
                File file = new File(keyTarget);
                // An error body is not a code file, so it is deleted to keep it from being reused
                // as a cached download.
                if (file.exists()) {
                    file.delete();
                }

                return result;
            } catch (Exception e) {
                BLCommonTools.debug("BLJSON parseObject failed!");

                try {
                    if (keyPtr != null) { // 加密文件先解密
                        // Decryption runs first and unpacking second; a null from either step
                        // stops the chain.
                        savePath = decryptIRCodeFile(keyTarget, savePath, keyPtr);
                    }

                    if (savePath != null && isMkeyScript) { // 压缩包需要解压并解密
                        savePath = decryptDownloadedIRCode(savePath);
                    }

                    if (savePath != null) {
                        result.setSavePath(savePath);

                        result.setStatus(0);
                        result.setMsg("success");
                    } else {
                        // -3117 means decryption or unpacking returned null.
                        result.setStatus(-3117);
                        result.setMsg("Download xzfile decode error");
                    }

                } catch (Exception ex) {
                    BLCommonTools.handleError(ex);
                    // -3112 covers exceptions thrown while decrypting or unpacking.
                    result.setStatus(-3112);
                    result.setMsg("");
                }

            }

            return result;
        }

        // Only 414 to 418 have their own status; every other non-200 code becomes -3001.
        switch (responseCode) {
            case 415:
                result.setStatus(-3002);
                result.setMsg("param format error");
                break;
            case 414:
                result.setStatus(-3106);
                result.setMsg("found resource error");
                break;
            case 417:
                result.setStatus(-3109);
                result.setMsg("token out of date");
                break;
            case 416:
                result.setStatus(-3108);
                result.setMsg("leak necessary param");
                break;
            case 418:
                result.setStatus(-3110);
                result.setMsg("wrong method");
                break;
            default:
                result.setStatus(-3001);
                result.setMsg("unknown error");
                break;
        }

        return result;
    }

    /**
     * 调用7z程序解压红外码文件，并解密为 .script 文件
     *
     * @param path 压缩文件所在路径
     * @return 生成的 .script 文件路径，失败返回 null
     */
    public final String decryptDownloadedIRCode(String path) {
        // Unpacks a downloaded archive with P7ZipApi into its own folder, decrypts the unpacked
        // file with BLCommonTools.aesNoPadding, and writes the result next to it as a ".script"
        // file. It returns that path, or null for a missing archive, a path containing quotes, a
        // failed command, rename or write, or any exception.
        if (path == null) return null;

        try {

            String folder;

            // 判断路径是否存在
            File xzFile = new File(path);
            if (!xzFile.exists()) {
                BLCommonTools.debug("xzFile not exit");
                return null;
            }

            // 文件路径
            folder = xzFile.getParent();
            // Both strings are placed inside the command text passed to P7ZipApi, so a quote
            // character in either one stops the call here.
            if (hasQuoteChar(path) || hasQuoteChar(folder)) {
                BLCommonTools.debug("xzFile path contains quote characters");
                return null;
            }
            // Drops the last three characters of the archive path; for example, a 12-character
            // path keeps its first 9. A path shorter than three characters throws, and the catch
            // returns null.
            String outputPath = path.substring(0, path.length() - 3);
            String luaFile = outputPath + EMPTY_STRING;
            String outputfile = outputPath + ".script";

            BLCommonTools.debug(""
                    + folder + "" + outputPath + " luafile: "
                    + luaFile);

            File file = new File(luaFile);
            if (file.exists()) {
                // Clears a leftover file at the rename target before unpacking, so the rename
                // further down does not collide with it.
                file.delete();
            }

            StringBuilder command = new StringBuilder();

            command.append("");
            command.append(path);
            command.append("");
            command.append(folder);
            command.append("'");

            // 调用7z程序解压
            BLCommonTools.debug("7z command : " + command.toString());
            // Only a return code of 0 counts as success; any other code falls through to the final
            // null.
            int result = P7ZipApi.executeCommand(command.toString());

            if (result == 0) {
                File unpackedFile = new File(outputPath);
                if (unpackedFile.exists()) {
                    File luaScriptFile = new File(luaFile);
                    // A failed rename skips decryption and ends in null.
                    if (unpackedFile.renameTo(luaScriptFile)) {
                        byte[] keyArray = EMPTY_STRING.getBytes();
                        byte[] charsetArray = EMPTY_STRING.getBytes();
                        byte[] data = BLFileUtils.readFileBytes(luaScriptFile);
                        byte[] cp = BLCommonTools.aesNoPadding(keyArray, charsetArray, data);
                        if (cp != null) {
                            File outputFile = new File(outputfile);
                            if (outputFile.exists()) {
                                outputFile.delete();
                            }

                            outputFile.createNewFile();
                            // 保存解密数据
                            boolean isSuccess = BLFileUtils.saveBytesToFile(cp, outputFile);

                            if (isSuccess) {
                                // The archive is deleted only after the script file was written;
                                // on any failure it stays on disk.
                                xzFile.delete();
                                return outputfile;
                            }
                        }
                    }
                } else {
                    BLCommonTools.debug("");
                    return null;
                }
            } else {
                BLCommonTools.debug("");
            }
        } catch (Exception e) {
            // 解压或解密失败时返回 null
        }
        return null;
    }


    /**
     * True when the value contains a single or double quote; null gives false.
     */
    private static boolean hasQuoteChar(String value) {
        return value != null && (value.indexOf('\'') >= 0 || value.indexOf('"') >= 0);
    }

    /**
     * 解密红外码文件
     *
     * @param srcPath  加密文件路径
     * @param savePath 解密后保存路径
     * @param keyPath  randkey
     */
    public final String decryptIRCodeFile(String srcPath, String savePath, String keyPath) {
        // Decrypts srcPath with a key derived from keyPath by aeskeyDecrypt and writes the plain
        // bytes to savePath. The source is deleted only after a successful write. It returns
        // savePath, or null for a null savePath, a missing or unreadable source, a failed decrypt
        // or write, or any exception.
        if (savePath == null) return null;

        try {
            File file = new File(srcPath);
            if (!file.exists()) {
                BLCommonTools.debug("ircode script not exit");

                return null;
            }

            File outputFile = new File(savePath);

            if (outputFile.exists()) {
                // Any existing output is removed before reading the source, so a failed decrypt
                // leaves no output file behind.
                outputFile.delete();
            }

            byte[] keyArray = EMPTY_STRING.getBytes();
            byte[] data = BLFileUtils.readFileBytes(file);

            if (data != null) {
                byte[] cp = BLCommonTools.aesPKCS7PaddingDecryptToByte(
                        BLCommonTools.aeskeyDecrypt(EMPTY_STRING + keyPath),
                        keyArray,
                        data);

                if (cp != null) { // 解密成功
                    File newFile = new File(savePath);

                    if (newFile.exists()) {
                        newFile.delete();
                    }

                    newFile.createNewFile();
                    boolean isSuccess = BLFileUtils.saveBytesToFile(cp, newFile);

                    // 成功后，删除源文件
                    if (isSuccess) {
                        file.delete();

                        return savePath;
                    }
                }
            }

            return null;
        } catch (Exception e) {
            BLCommonTools.handleError(e);

            return null;
        }
    }

    /**
     * 按 mtag 和红外码 ID 下载红外码
     *
     * @param mtag      mtag
     * @param codeId    红外码 ID
     * @param savePath  下载保存路径
     * @return BLDownLoadIRCodeResult
     */
    public BLDownLoadIRCodeResult downloadIRCodeByMtag(String mtag, String codeId, String savePath) {
        // Requests a code by mtag and id from the download URL. The JSON response carries "error",
        // "msg", "randkey" and Base64 "data"; the data is written to a temporary file, decrypted
        // with randkey into savePath, and unpacked when required. Any exception returns null
        // rather than a result.
        BLDownLoadIRCodeResult result = new BLDownLoadIRCodeResult();

        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("mtag", mtag);
            bodyObj.put("ircodeid", codeId);

            // 把对象转换成字符串
            String postBody = bodyObj.toString();

            String mkey = mtag;
            boolean isMkeyScript = false;

            String fileExt = "";
            if (mkey != null && mkey.equalsIgnoreCase(fileExt)) {
                savePath += fileExt;
                isMkeyScript = true;
            }

            String href = BaseUrlConfig.getDownloadUrl();

            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(), postBody.getBytes(), TIMEOUT_MS, new BLTrustManager());
            if (!TextUtils.isEmpty(response)) {
                JSONObject resultObj = new JSONObject(response);

                // optInt gives 0 when the response has no "error" field.
                int status = resultObj.optInt("error");
                String msg = resultObj.optString("msg", null);

                result.setStatus(status);
                result.setMsg(msg);

                if (result.succeed()) {
                    String randkey = resultObj.optString("randkey");
                    String code = resultObj.optString("data");

                    // Base64.DEFAULT decoding; input that is not valid Base64 throws, and the
                    // catch returns null.
                    byte[] dataBytes = Base64.decode(code, Base64.DEFAULT);

                    // 临时加密文件
                    String keyPath = savePath + EMPTY_STRING;

                    File file = new File(keyPath);

                    if (BLFileUtils.saveBytesToFile(dataBytes, file)) {
                        // 使用 randkey 解密文件
                        savePath = decryptIRCodeFile(keyPath, savePath, randkey);

                        if (savePath != null && isMkeyScript) { // 压缩包需要解压并解密
                            savePath = decryptDownloadedIRCode(savePath);
                        }

                        if (savePath != null) {
                            result.setSavePath(savePath);
                            result.setStatus(0);
                            result.setMsg("Success");
                        } else {
                            result.setStatus(-3117);
                            result.setMsg("Download xzfile decode error");
                        }
                    } else {
                        // -3113 means the decoded bytes could not be written to the temporary
                        // file.
                        result.setStatus(-3113);
                        result.setMsg("save ircode to file fail");
                    }
                }
            } else {
                result.setStatus(-3006);
                result.setMsg("Server has no return data");
            }

            return result;
        } catch (Exception e) {
            BLCommonTools.handleError(e);

            return null;
        }
    }


    /**
     * 生成空调红外码
     *
     * @param srcPath 红外码存储路径
     * @param key
     * @param condition
     * @return BLIrdaConDataResult
     */
    public BLIrdaConDataResult generateIrdaCode(String srcPath, int key, BLIrdaConState condition) {
        // Asks BLIrdaConLib for raw code bytes for the given key and AC state and returns them as
        // hex text along with the frequency; a null from the library gives -3001.
        BLIrdaConDataResult dataResult = new BLIrdaConDataResult();
        if (irdaLib == null) {
            irdaLib = new BLIrdaConLib();
        }

        // 38 is both passed to the library and reported in the result, so both always agree.
        int freq = 38; // 载波频率
        byte[] unitData = irdaLib.irda_low_data_output(srcPath, key, freq, condition);

        if (unitData != null) {
            dataResult.setStatus(0);
            dataResult.setMsg("Success");
            dataResult.setFreq(freq); // 频率赋值
            dataResult.setIrcode(BLCommonTools.bytes2HexString(unitData));
        } else {
            dataResult.setStatus(-3001); // 生成红外码失败
            dataResult.setMsg("parese irda failed");
        }

        return dataResult;
    }

    /**
     * 解析空调红外码
     *
     * @param srcPath 红外码存储路径
     * @return
     */
    public BLIrdaConProductResult parseIrdaProduct(String srcPath) {
        // Reads a code file's capabilities, such as the temperature range and the mode, speed and
        // direction arrays, into a result; a null from the library gives -3001.
        BLIrdaConProductResult result = new BLIrdaConProductResult();

        if (irdaLib == null) {
            irdaLib = new BLIrdaConLib();
        }

        BLIrdaConProduct product = irdaLib.irda_con_get_info(srcPath);

        if (product != null) {
            result.setStatus(0);
            result.setMsg("Success");
            result.setIrdaInfo(product);
        } else {
            result.setStatus(-3001); // 解析红外码失败
            result.setMsg("parese irda failed");
        }

        return result;
    }

    /**
     * 请求地区列表
     *
     * @return
     */
    public BLResponseResult queryRegionList() {
        // Fetches the region list with GET. Like the other catalogue queries below, it maps the
        // response's "error" and "msg" into the result, keeps "respbody" as text only on success,
        // gives -3006 for an empty response, and returns null on any exception.
        BLResponseResult result = new BLResponseResult();

        try {
            String href = BaseUrlConfig.getRegionListUrl();

            String response = BLBaseHttpAccessor.get(href, null, buildCommonHeaders(), TIMEOUT_MS, new BLTrustManager());

            if (!TextUtils.isEmpty(response)) {
                JSONObject object = new JSONObject(response);

                int status = object.optInt("error");
                String msg = object.optString("msg", null);

                result.setStatus(status);
                result.setMsg(msg);

                if (result.succeed()) {
                    String json = object.optString("respbody", null);

                    result.setResponseBody(json);
                }
            } else {
                result.setStatus(-3006);
                result.setMsg("Server has no return data");
            }

            return result;
        } catch (Exception e) {
            BLCommonTools.handleError(e);

            return null;
        }
    }

    /**
     * 请求城市信息
     *
     * @param countryCode  countryCode
     * @param provinceCode provinceCode
     * @param cityCode     cityCode
     * @return BLResponseResult
     */
    public BLResponseResult queryCityInfo(String countryCode, String provinceCode, String cityCode) {
        // Posts the country, province and city codes; the response is handled the same way as in
        // queryRegionList.
        BLResponseResult result = new BLResponseResult();

        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("countrycode", countryCode);
            bodyObj.put("provincecode", provinceCode);
            bodyObj.put("citycode", cityCode);

            // 把对象转换成字符串
            String postBody = bodyObj.toString();

            String href = BaseUrlConfig.getCityInfoUrl();

            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(), postBody.getBytes(), TIMEOUT_MS, new BLTrustManager());

            if (!TextUtils.isEmpty(response)) {
                JSONObject resultObj = new JSONObject(response);

                int status = resultObj.optInt("error");
                String msg = resultObj.optString("msg", null);

                result.setStatus(status);
                result.setMsg(msg);

                if (result.succeed()) {
                    String json = resultObj.optString("respbody", null);

                    result.setResponseBody(json);
                }
            } else {
                result.setStatus(-3006);
                result.setMsg("Server has no return data");
            }

            return result;
        } catch (Exception e) {
            BLCommonTools.handleError(e);

            return null;
        }
    }

    /**
     * 请求运营商列表
     *
     * @param countryCode  countryCode
     * @param provinceCode provinceCode
     * @param cityCode     cityCode
     * @param providerType providerType
     * @param providerId   providerId
     * @return BLResponseResult
     */
    public BLResponseResult queryProviders(String countryCode, String provinceCode, String cityCode, String providerType, int providerId) {
        // Adds providertype and providerid to the location codes; providerId is sent as a JSON
        // number.
        BLResponseResult result = new BLResponseResult();

        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("countrycode", countryCode);
            bodyObj.put("provincecode", provinceCode);
            bodyObj.put("citycode", cityCode);
            bodyObj.put("providertype", providerType);
            bodyObj.put("providerid", providerId);

            // 把对象转换成字符串
            String postBody = bodyObj.toString();

            String href = BaseUrlConfig.getProviderListUrl();

            String response = BLBaseHttpAccessor.post(href,
                    buildCommonHeaders(),
                    postBody.getBytes(),
                    TIMEOUT_MS,
                    new BLTrustManager());

            if (!TextUtils.isEmpty(response)) {
                JSONObject resultObj = new JSONObject(response);

                int status = resultObj.optInt("error");
                String msg = resultObj.optString("msg", null);

                result.setStatus(status);
                result.setMsg(msg);

                if (result.succeed()) {
                    String json = resultObj.optString("respbody", null);

                    result.setResponseBody(json);
                }
            } else {
                result.setStatus(-3006);
                result.setMsg("Server has no return data");
            }

            return result;
        } catch (Exception e) {
            BLCommonTools.handleError(e);

            return null;
        }
    }


    /**
     * 请求品牌列表
     *
     * @param devtypeid
     */
    public BLResponseResult queryBrandList(int devtypeid) {

        // Wraps the device type id in a body and sends it through postRawRequest; a JSON failure
        // surfaces as an unchecked RuntimeException instead of a null result.
        JSONObject body = new JSONObject();
        try {
            body.put("devtypeid", devtypeid);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        return postRawRequest(body.toString());
    }

    /**
     * 以 brandid 为 0 发起查询
     *
     * @return BLResponseResult
     */
    public BLResponseResult queryDefaultBrands() {
        // Queries with a fixed brandid of 0 and no other fields.
        BLResponseResult result = new BLResponseResult();
        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("brandid", 0);
            String payload = bodyObj.toString();

            String href = BaseUrlConfig.getDefaultBrandsUrl();
            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(), payload.getBytes(), TIMEOUT_MS, new BLTrustManager());

            if (!TextUtils.isEmpty(response)) {
                JSONObject resultObj = new JSONObject(response);
                result.setStatus(resultObj.optInt("error"));
                result.setMsg(resultObj.optString("msg", null));
                if (result.succeed()) {
                    result.setResponseBody(resultObj.optString("respbody", null));
                }
            } else {
                result.setStatus(-3006);
                result.setMsg("Server has no return data");
            }
            return result;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return null;
        }
    }


    /**
     * Posts operation itself as the request body to the raw URL, using the same response handling
     * as the catalogue queries.
     */
    public BLResponseResult postRawRequest(String operation) {
        BLResponseResult result = new BLResponseResult();

        try {
            String href = BaseUrlConfig.getRawUrl();

            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(), operation.getBytes(), TIMEOUT_MS, new BLTrustManager());

            if (!TextUtils.isEmpty(response)) {
                JSONObject object = new JSONObject(response);

                int status = object.optInt("error");
                String msg = object.optString("msg", null);

                result.setStatus(status);
                result.setMsg(msg);

                if (result.succeed()) {
                    String json = object.optString("respbody", null);

                    result.setResponseBody(json);
                }
            } else {
                result.setStatus(-3006);
                result.setMsg("Server has no return data");
            }

            return result;
        } catch (Exception e) {
            BLCommonTools.handleError(e);

            return null;
        }
    }


    /**
     * 请求品牌的对应产品型号列表
     *
     * @param deviceType
     * @param brandId
     * @return BLResponseResult
     */
    public BLResponseResult queryModelList(int deviceType, int brandId) {
        // Asks for the models of a brand with devtypeid and brandid sent as JSON numbers.
        BLResponseResult result = new BLResponseResult();

        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("devtypeid", deviceType);
            bodyObj.put("brandid", brandId);

            // 把对象转换成字符串
            String postBody = bodyObj.toString();

            String href = BaseUrlConfig.getModelListUrl();

            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(), postBody.getBytes(), TIMEOUT_MS, new BLTrustManager());

            if (!TextUtils.isEmpty(response)) {
                JSONObject resultObj = new JSONObject(response);

                int status = resultObj.optInt("error");
                String msg = resultObj.optString("msg", null);

                result.setStatus(status);
                result.setMsg(msg);

                if (result.succeed()) {
                    String json = resultObj.optString("respbody", null);

                    result.setResponseBody(json);
                }
            } else {
                result.setStatus(-3006);
                result.setMsg("Server has no return data");
            }

            return result;
        } catch (Exception e) {
            BLCommonTools.handleError(e);

            return null;
        }
    }


    /**
     * 创建空调红外码到云平台
     *
     * @param groupIRCodeInfo
     * @return
     */
    public final BLBaseResult addIRCodeGroup(BLQueryGroupIRCodeInfo groupIRCodeInfo) {
        // Posts a new cloud record for the endpoint. Each entry is sent with its one code wrapped
        // in a single-element codeList, and ircodeDesc and irData are sent only when present. The
        // status is preset to -3001 so that a JSON failure while building the body returns it.
        BLBaseResult result = new BLBaseResult();
        result.setStatus(-3001); // 未知错误
        result.setMsg("Unknown error");

        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("endpointId", groupIRCodeInfo.getEndpointId());

            if (groupIRCodeInfo.getCodeDesc() != null) {
                bodyObj.put("ircodeDesc", groupIRCodeInfo.getCodeDesc());
            }

            // An empty entry list leaves irData out of the body; bindAcIRCode relies on this to
            // send only the description.
            if (groupIRCodeInfo.getIrData().size() > 0) {
                JSONArray array = new JSONArray();

                for (BLQueryGroupIRCodeInfo.BLIRDataInfo data : groupIRCodeInfo.getIrData()) {
                    JSONObject obj = new JSONObject();
                    obj.put("function", data.getFunction());
                    obj.put("extend", data.getExtend());
                    obj.put("type", data.getType());
                    obj.put("orderIndex", data.getOrderIndex());
                    obj.put("name", data.getName());

                    JSONObject codeObj = new JSONObject();
                    codeObj.put("code", data.getCode());

                    JSONArray codeArray = new JSONArray();
                    codeArray.put(codeObj);
                    obj.put("codeList", codeArray);

                    array.put(obj);
                }

                bodyObj.put("irData", array);
            }

            // 把对象转换成字符串
            String postBody = bodyObj.toString();

            // The family service paths read the reply's "status" field, while the catalogue
            // queries read "error".
            String href = BLApiUrls.Family.getFamilyCommonUrl("/appsync/group/ircode/add");

            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(), postBody.getBytes(), TIMEOUT_MS, new BLTrustManager());

            if (!TextUtils.isEmpty(response)) { // 解析数据
                JSONObject resultObj = new JSONObject(response);

                result.setStatus(resultObj.optInt("status"));
                result.setMsg(resultObj.optString("msg", null));
            } else {
                result.setStatus(-3006); // 服务器没有返回数据
                result.setMsg("Server has no return data");
            }
        } catch (JSONException e) {
            BLCommonTools.handleError(e);
        }

        return result;
    }

    /**
     * 更新红外码功能键
     *
     * @param groupIRCodeInfo
     * @return
     */
    public final BLBaseResult updateIRCodeFunctions(BLQueryGroupIRCodeInfo groupIRCodeInfo) {
        // Sends replacement function entries in the same codeList shape as addIRCodeGroup; a JSON
        // failure sets -3001, and otherwise the server status is returned.
        BLBaseResult result = new BLBaseResult();

        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("endpointId", groupIRCodeInfo.getEndpointId());

            if (groupIRCodeInfo.getIrData().size() > 0) {
                JSONArray array = new JSONArray();

                for (BLQueryGroupIRCodeInfo.BLIRDataInfo data : groupIRCodeInfo.getIrData()) {
                    JSONObject obj = new JSONObject();
                    obj.put("function", data.getFunction());
                    obj.put("extend", data.getExtend());
                    obj.put("type", data.getType());
                    obj.put("orderIndex", data.getOrderIndex());
                    obj.put("name", data.getName());

                    JSONObject codeObj = new JSONObject();
                    codeObj.put("code", data.getCode());

                    JSONArray codeArray = new JSONArray();
                    codeArray.put(codeObj);
                    obj.put("codeList", codeArray);

                    array.put(obj);
                }

                bodyObj.put("irData", array);
            }

            // 把对象转换成字符串
            String postBody = bodyObj.toString();

            String href = BLApiUrls.Family.getFamilyCommonUrl("/appsync/group/ircode/updatefunction");

            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(), postBody.getBytes(), TIMEOUT_MS, new BLTrustManager());

            if (!TextUtils.isEmpty(response)) { // 解析数据
                JSONObject resultObj = new JSONObject(response);

                result.setStatus(resultObj.optInt("status"));
                result.setMsg(resultObj.optString("msg", null));
            } else {
                result.setStatus(-3006); // 服务器没有返回数据
                result.setMsg("Server has no return data");
            }
        } catch (JSONException e) {
            BLCommonTools.handleError(e);
            result.setStatus(-3001);
        }

        return result;
    }

    /**
     * 删除指定功能键
     *
     * @param endpointId
     * @param fields
     * @return
     */
    public final BLBaseResult deleteIRCodeFunctions(String endpointId, ArrayList<String> fields) {
        // Asks the cloud to drop the listed functions. irData is always sent, as an empty array
        // when fields is empty, with one {"function":name} object per name.
        BLBaseResult result = new BLBaseResult();
        result.setStatus(-3001); // 未知错误
        result.setMsg("Unknown error");

        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("endpointId", endpointId);

            JSONArray array = new JSONArray();
            for (String field : fields) {
                JSONObject obj = new JSONObject();
                obj.put("function", field);

                array.put(obj);
            }

            bodyObj.put("irData", array);

            // 把对象转换成字符串
            String postBody = bodyObj.toString();

            String href = BLApiUrls.Family.getFamilyCommonUrl("/appsync/group/ircode/delfunction");

            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(), postBody.getBytes(), TIMEOUT_MS, new BLTrustManager());

            if (!TextUtils.isEmpty(response)) { // 解析数据
                JSONObject resultObj = new JSONObject(response);

                result.setStatus(resultObj.optInt("status"));
                result.setMsg(resultObj.optString("msg", null));
            } else {
                result.setStatus(-3006); // 服务器没有返回数据
                result.setMsg("Server has no return data");
            }
        } catch (JSONException e) {
            BLCommonTools.handleError(e);
        }

        return result;
    }

    /**
     * 删除红外码群组
     *
     * @param endpointId
     * @return
     */
    public final BLBaseResult deleteIRCodeGroup(String endpointId) {
        // Deletes the whole cloud record for an endpoint; unlike the other family calls, a JSON
        // failure here returns null instead of a result.
        BLBaseResult result = new BLBaseResult();

        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("endpointId", endpointId);

            // 把对象转换成字符串
            String postBody = bodyObj.toString();

            String href = BLApiUrls.Family.getFamilyCommonUrl("/appsync/group/ircode/del");

            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(), postBody.getBytes(), TIMEOUT_MS, new BLTrustManager());

            if (!TextUtils.isEmpty(response)) { // 解析数据
                JSONObject resultObj = new JSONObject(response);

                result.setStatus(resultObj.optInt("status"));
                result.setMsg(resultObj.optString("msg", null));
            } else {
                result.setStatus(-3006); // 服务器没有返回数据
                result.setMsg("Server has no return data");
            }
        } catch (JSONException e) {
            BLCommonTools.handleError(e);

            return null;
        }

        return result;
    }

    /**
     * Fetches an endpoint's cloud record and rebuilds it as a BLQueryGroupIRCodeInfo. The info is
     * set only when the call succeeds and the reply has a data object, so callers must still check
     * getInfo() for null. The status stays -3001 after any exception.
     */
    public final BLQueryGroupIRCodeInfoResult queryGroupIRCodeInfo(String endpointId) {
        BLQueryGroupIRCodeInfoResult result = new BLQueryGroupIRCodeInfoResult();
        result.setStatus(-3001); // 未知错误
        result.setMsg("Unknown error");

        try {
            // 创建JSON对象
            JSONObject bodyObj = new JSONObject();
            // 添加键值对到JSON对象中
            bodyObj.put("endpointId", endpointId);

            // 把对象转换成字符串
            String postBody = bodyObj.toString();

            String href = BLApiUrls.Family.getFamilyCommonUrl("/appsync/group/ircode/query");

            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(), postBody.getBytes(), TIMEOUT_MS, new BLTrustManager());

            if (!TextUtils.isEmpty(response)) { // 解析数据
                JSONObject resultObj = new JSONObject(response);

                result.setStatus(resultObj.optInt("status"));
                result.setMsg(resultObj.optString("msg", null));

                if (result.succeed()) {
                    JSONObject data = resultObj.optJSONObject("data");
                    if (data != null) {
                        BLQueryGroupIRCodeInfo groupIRCodeInfo = new BLQueryGroupIRCodeInfo();
                        // isNull is true for both a missing key and JSON null, so neither
                        // overwrites the field's default.
                        if (!data.isNull("endpointId")) {
                            groupIRCodeInfo.setEndpointId(data.optString("endpointId", null));
                        }

                        if (!data.isNull("ircodeDesc")) {
                            groupIRCodeInfo.setCodeDesc(data.optString("ircodeDesc", null));
                        }

                        JSONArray irDataArray = data.optJSONArray("irData");
                        if (irDataArray != null && irDataArray != JSONObject.NULL && irDataArray.length() > 0) {
                            for (int i = 0; i < irDataArray.length(); i++) {
                                JSONObject obj = irDataArray.getJSONObject(i);

                                BLQueryGroupIRCodeInfo.BLIRDataInfo irDataInfo = groupIRCodeInfo.new BLIRDataInfo();
                                irDataInfo.setFunction(obj.optString("function", null));
                                irDataInfo.setExtend(obj.optString("extend", null));
                                irDataInfo.setType(obj.optInt("type", 0));
                                irDataInfo.setIcon(obj.optString("icon", null));
                                irDataInfo.setName(obj.optString("name", null));
                                irDataInfo.setOrderIndex(obj.optInt("orderIndex", 0));

                                JSONArray codeArray = obj.optJSONArray("codeList");
                                if (codeArray != null && codeArray.length() > 0) {
                                    // 只取第一个红外码
                                    JSONObject codeObj = codeArray.getJSONObject(0);
                                    // Only the first code of each entry's codeList is kept; an
                                    // entry without codes keeps a null code.
                                    irDataInfo.setCode(codeObj.optString("code", null));
                                }

                                groupIRCodeInfo.getIrData().add(irDataInfo);
                            }
                        }

                        // The info is attached even when irData was absent, giving an empty entry
                        // list.
                        result.setInfo(groupIRCodeInfo);
                    }
                }
            } else {
                result.setStatus(-3006); // 服务器没有返回数据
                result.setMsg("Server has no return data");
            }
        } catch (JSONException e) {
            BLCommonTools.handleError(e);
        } catch (Exception e) {
            BLCommonTools.handleError(e);
        }

        return result;
    }

    // ============================================ 公共请求头信息
    public String userId = null;
    /**
     * The session fields are read when buildCommonHeaders runs, so a change affects only requests
     * built afterwards.
     */
    public String loginSession = null;
    public String licenseId = null;


    /**
     * 家庭 ID，作为请求头 familyid 上传
     */
    public String familyId = null;

    /**
     * Set together through setDeviceInfo; deviceType is sent as a decimal string, so the default 0
     * goes out as "0".
     */
    public String mac = null;
    public int deviceType = 0;

    public void setDeviceInfo(String mac, int deviceType) {
        this.mac = mac;
        this.deviceType = deviceType;
    }

    /**
     * Builds a fresh map on every call, so a caller such as postWithHeaders can add to it without
     * affecting other requests; null field values are stored as they are.
     */
    public final Map<String, String> buildCommonHeaders() {
        final Map<String, String> headers = new HashMap<>();
        headers.put("userid", userId);
        headers.put("loginsession", loginSession);
        headers.put("licenseid", licenseId);
        headers.put("", licenseId);
        headers.put("mac", mac);
        headers.put("devicetype", String.valueOf(deviceType));
        headers.put("language", BLCommonTools.getLanguage());
        headers.put("familyid", familyId);
        return headers;
    }




    /**
     * 请求地区详细
     *
     * @param countryCode  countryCode
     * @param provinceCode provinceCode
     * @param cityCode     cityCode
     * @return BLResponseResult
     */
    public BLResponseResult queryRegionDetail(String countryCode, String provinceCode, String cityCode) {
        // Posts the three location codes to the region detail URL and handles the response the
        // same way as queryRegionList.
        BLResponseResult result = new BLResponseResult();

        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("", countryCode);
            bodyObj.put("", provinceCode);
            bodyObj.put("", cityCode);

            // 把对象转换成字符串
            String postBody = bodyObj.toString();

            String href = BaseUrlConfig.getRegionDetailUrl();

            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(), postBody.getBytes(), TIMEOUT_MS, new BLTrustManager());

            if (!TextUtils.isEmpty(response)) {
                JSONObject resultObj = new JSONObject(response);

                int status = resultObj.optInt("error");
                String msg = resultObj.optString("msg", null);

                result.setStatus(status);
                result.setMsg(msg);

                if (result.succeed()) {
                    String json = resultObj.optString("respbody", null);

                    result.setResponseBody(json);
                }
            } else {
                result.setStatus(-3006);
                result.setMsg("Server has no return data");
            }

            return result;
        } catch (Exception e) {
            BLCommonTools.handleError(e);

            return null;
        }
    }


    public void registerNetworkCallback() {
        // Passes this manager to an IRCodeNetworkCallback and registers that callback with the SDK
        // controller.
        BLLet.Controller.setIRCodeNetworkCallback(new IRCodeNetworkCallback(this));
    }

    public BLResponseResult postAppRequest(String payload) {
        BLResponseResult result = new BLResponseResult();
        try {
            String href = BaseUrlConfig.getAppUrl() + "?mtag=app";
            // The body bytes come from BLCommonTools.parseStringToByte rather than
            // String.getBytes, and the URL always carries mtag=app.
            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(), BLCommonTools.parseStringToByte(payload), TIMEOUT_MS, new BLTrustManager());
            if (!TextUtils.isEmpty(response)) {
                JSONObject object = new JSONObject(response);
                result.setStatus(object.optInt("error"));
                result.setMsg(object.optString("msg", null));
                if (result.succeed()) {
                    result.setResponseBody(object.optString("respbody", null));
                }
            } else {
                result.setStatus(-3006);
                result.setMsg("Server has no return data");
            }
            return result;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return null;
        }
    }

    public BLResponseResult postMtagRequest(String payload, String mtag) {
        BLResponseResult result = new BLResponseResult();
        try {
            // mtag is appended to the URL as given, with no encoding.
            String href = BaseUrlConfig.getMtagUrl() + "?mtag=" + mtag;
            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(), BLCommonTools.parseStringToByte(payload), TIMEOUT_MS, new BLTrustManager());
            if (!TextUtils.isEmpty(response)) {
                JSONObject object = new JSONObject(response);
                result.setStatus(object.optInt("error"));
                result.setMsg(object.optString("msg", null));
                if (result.succeed()) {
                    result.setResponseBody(object.optString("respbody", null));
                }
            } else {
                result.setStatus(-3006);
                result.setMsg("Server has no return data");
            }
            return result;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return null;
        }
    }

    public BLResponseResult queryLocateList() {
        BLResponseResult result = new BLResponseResult();
        try {
            String href = BLApiUrls.APPManager.URL_GET_LOCATE_LIST();
            // A GET with no body. On success the "data" array is returned as text; if the reply
            // lacks that array, the exception is caught and the method returns null.
            String response = BLBaseHttpAccessor.get(href, null, buildCommonHeaders(), TIMEOUT_MS, new BLTrustManager());
            if (!TextUtils.isEmpty(response)) {
                JSONObject object = new JSONObject(response);
                result.setStatus(object.optInt("error"));
                result.setMsg(object.optString("msg", null));
                if (result.succeed()) {
                    result.setResponseBody(object.optJSONArray("data").toString());
                }
            } else {
                result.setStatus(-3006);
                result.setMsg("Server has no return data");
            }
            return result;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return null;
        }
    }

    public BLResponseResult queryLocateDetail(int locateId) {
        BLResponseResult result = new BLResponseResult();
        try {
            JSONObject bodyObj = new JSONObject();
            // Sends locateid as a JSON number and returns "respbody" on success.
            bodyObj.put("locateid", locateId);
            String payload = bodyObj.toString();

            String href = BaseUrlConfig.getLocateDetailUrl();
            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(),
                    payload.getBytes(), TIMEOUT_MS, new BLTrustManager());

            if (!TextUtils.isEmpty(response)) {
                JSONObject resultObj = new JSONObject(response);
                result.setStatus(resultObj.optInt("error"));
                result.setMsg(resultObj.optString("msg", null));
                if (result.succeed()) {
                    result.setResponseBody(resultObj.optString("respbody", null));
                }
            } else {
                result.setStatus(-3006);
                result.setMsg("Server has no return data");
            }
            return result;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return null;
        }
    }

    public BLResponseResult queryLocateProviders(int locateId) {
        BLResponseResult result = new BLResponseResult();
        try {
            JSONObject bodyObj = new JSONObject();
            // Same request body as queryLocateDetail, sent to the providers URL.
            bodyObj.put("locateid", locateId);
            String payload = bodyObj.toString();

            String href = BaseUrlConfig.getLocateProvidersUrl();
            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(), payload.getBytes(), TIMEOUT_MS, new BLTrustManager());

            if (!TextUtils.isEmpty(response)) {
                JSONObject resultObj = new JSONObject(response);
                result.setStatus(resultObj.optInt("error"));
                result.setMsg(resultObj.optString("msg", null));
                if (result.succeed()) {
                    result.setResponseBody(resultObj.optString("respbody", null));
                }
            } else {
                result.setStatus(-3006);
                result.setMsg("Server has no return data");
            }
            return result;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return null;
        }
    }

    public BLResponseResult queryLocateProvider(int locateId, int providerId) {
        BLResponseResult result = new BLResponseResult();
        try {
            JSONObject bodyObj = new JSONObject();
            bodyObj.put("locateid", locateId);
            // Narrows the location query to one provider id.
            bodyObj.put("providerid", providerId);
            String payload = bodyObj.toString();

            String href = BaseUrlConfig.getLocateProviderUrl();
            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(), payload.getBytes(), TIMEOUT_MS, new BLTrustManager());

            if (!TextUtils.isEmpty(response)) {
                JSONObject resultObj = new JSONObject(response);
                result.setStatus(resultObj.optInt("error"));
                result.setMsg(resultObj.optString("msg", null));
                if (result.succeed()) {
                    result.setResponseBody(resultObj.optString("respbody", null));
                }
            } else {
                result.setStatus(-3006);
                result.setMsg("Server has no return data");
            }
            return result;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return null;
        }
    }

    public BLResponseResult queryBrandsByCountry(String countryCode, int devTypeId, int brandId) {
        BLResponseResult result = new BLResponseResult();
        try {
            JSONObject bodyObj = new JSONObject();
            // Filters brands by country, device type and brand, all three sent in every request.
            bodyObj.put("countrycode", countryCode);
            bodyObj.put("devtypeid", devTypeId);
            bodyObj.put("brandid", brandId);
            String payload = bodyObj.toString();

            String href = BaseUrlConfig.getBrandsByCountryUrl();
            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(), payload.getBytes(), TIMEOUT_MS, new BLTrustManager());

            if (!TextUtils.isEmpty(response)) {
                JSONObject resultObj = new JSONObject(response);
                result.setStatus(resultObj.optInt("error"));
                result.setMsg(resultObj.optString("msg", null));
                if (result.succeed()) {
                    result.setResponseBody(resultObj.optString("respbody", null));
                }
            } else {
                result.setStatus(-3006);
                result.setMsg("Server has no return data");
            }
            return result;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return null;
        }
    }

    public BLResponseResult queryProviderBrands(int locateId, int providerId, int brandId) {
        BLResponseResult result = new BLResponseResult();
        try {
            JSONObject bodyObj = new JSONObject();
            // devtypeid is fixed at 2, and brandid is added only when it is positive, so 0 or a
            // negative value asks without a brand filter.
            bodyObj.put("devtypeid", 2);
            bodyObj.put("locateid", locateId);
            bodyObj.put("providerid", providerId);
            if (brandId > 0) {
                bodyObj.put("brandid", brandId);
            }
            String payload = bodyObj.toString();

            String href = BaseUrlConfig.getProviderBrandsUrl();
            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(), payload.getBytes(), TIMEOUT_MS, new BLTrustManager());

            if (!TextUtils.isEmpty(response)) {
                JSONObject resultObj = new JSONObject(response);
                result.setStatus(resultObj.optInt("error"));
                result.setMsg(resultObj.optString("msg", null));
                if (result.succeed()) {
                    result.setResponseBody(resultObj.optString("respbody", null));
                }
            } else {
                result.setStatus(-3006);
                result.setMsg("Server has no return data");
            }
            return result;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return null;
        }
    }

    public BLResponseResult queryProductByBrand(int devTypeId, int brandId) {
        BLResponseResult result = new BLResponseResult();
        try {
            JSONObject bodyObj = new JSONObject();
            // Sends the device type and brand as numbers; the response is handled like the other
            // catalogue queries.
            bodyObj.put("devtypeid", devTypeId);
            bodyObj.put("brandid", brandId);
            String payload = bodyObj.toString();

            String href = BaseUrlConfig.getProductByBrandUrl();
            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(), payload.getBytes(), TIMEOUT_MS, new BLTrustManager());

            if (!TextUtils.isEmpty(response)) {
                JSONObject resultObj = new JSONObject(response);
                result.setStatus(resultObj.optInt("error"));
                result.setMsg(resultObj.optString("msg", null));
                if (result.succeed()) {
                    result.setResponseBody(resultObj.optString("respbody", null));
                }
            } else {
                result.setStatus(-3006);
                result.setMsg("Server has no return data");
            }
            return result;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return null;
        }
    }

    public BLResponseResult fetchCaptchaId(String callback) {
        BLResponseResult result = new BLResponseResult();
        try {
            JSONObject bodyObj = new JSONObject();
            // The callback is sent as targeturl. On success only "captchaid" is taken from the
            // reply and re-wrapped as {"captchaid":...}, or {} when it is missing.
            bodyObj.put("targeturl", callback);
            String payload = bodyObj.toString();

            String href = BaseUrlConfig.getCaptchaIdUrl();
            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(), payload.getBytes(), TIMEOUT_MS, new BLTrustManager());

            if (!TextUtils.isEmpty(response)) {
                JSONObject resultObj = new JSONObject(response);
                result.setStatus(resultObj.optInt("error"));
                result.setMsg(resultObj.optString("msg", null));
                if (result.succeed()) {
                    String captchaId = resultObj.optString("captchaid", null);
                    JSONObject captchaObj = new JSONObject();
                    captchaObj.put("captchaid", captchaId);
                    result.setResponseBody(captchaObj.toString());
                }
            } else {
                result.setStatus(-3006);
                result.setMsg("Server has no return data");
            }
            return result;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return null;
        }
    }

    public BLBaseResult submitCaptcha(String captchaId, String captchaCode) {
        BLBaseResult result = new BLBaseResult();
        try {
            JSONObject bodyObj = new JSONObject();
            // Sends the id from fetchCaptchaId with the user's value; only status and msg are
            // returned, with no response body.
            bodyObj.put("captchaid", captchaId);
            bodyObj.put("captchavalue", captchaCode);
            String payload = bodyObj.toString();

            String href = BaseUrlConfig.getSubmitCaptchaUrl();
            String response = BLBaseHttpAccessor.post(href, buildCommonHeaders(), payload.getBytes(), TIMEOUT_MS, new BLTrustManager());

            if (!TextUtils.isEmpty(response)) {
                JSONObject resultObj = new JSONObject(response);
                result.setStatus(resultObj.optInt("error"));
                result.setMsg(resultObj.optString("msg", null));
            } else {
                result.setStatus(-3006);
                result.setMsg("Server has no return data");
            }
            return result;
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return null;
        }
    }

}
