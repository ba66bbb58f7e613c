/*
 * Uploads shared family data and factory data to a cloud private-data service and reads it back by
 * device did and token, turning service responses into status-coded result objects instead of
 * throwing. The upload methods block until the server answers and return an UploadResult whose
 * data carries did/token pairs. genQrString packs such a pair, with the host, into a share string.
 * pullFamilyPrivateData parses that string back to choose its query host, then sorts the returned
 * entries by mtag into family data, member records and extend info. Download paths run
 * asynchronously and report through SimpleCallback, using local codes such as -990001 to -990004
 * for their own failures.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.FamilyExtendInfo;
import com.norvidor.ble.fastcon.light.bean.FamilyMemberBean;
import com.norvidor.ble.fastcon.light.bean.ServerInfo;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.bean.TempInfo;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EEncryptUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtilsV2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 云端共享帮助类
 */
public class CloudShareHelper {

    /**
     * The download template takes a full host, so callers supply the "app-service-" part
     * themselves: invalidateQr adds it, and the cloud value written by genQrString already
     * contains it.
     */
    private static String URL_PREFIX_DOWNLOAD = "https://%s" + "/appsync/group/opendevprivatedata/tmpprivatedata?action=query&dataver=v1";
    /**
     * The upload templates add "app-service-" themselves, so they are filled with the bare
     * serverInfo.host.
     */
    private static String URL_PREFIX_UPLOAD = "https://app-service-%s" + "/appsync/group/opendevprivatedata/tmpprivatedata?action=add&dataver=v1";
    /**
     * Same host pattern as the temporary upload, but it targets the privatedata path instead of
     * tmpprivatedata.
     */
    private static String URL_PREFIX_UPLOAD_FOREVER = "https://app-service-%s" + "/appsync/group/opendevprivatedata/privatedata?action=add&dataver=v1";
    /**
     * Temporary upload with onetime=true appended; upload picks it only for system-data users when
     * isForever is false.
     */
    private static String URL_PREFIX_UPLOAD_ONE_TIME = "https://app-service-%s" + "/appsync/group/opendevprivatedata/tmpprivatedata?action=add&dataver=v1&onetime=true";

    /**
     * All members are static, so the class is never instantiated.
     */
    private CloudShareHelper() {}

    /**
     * Result handed to pullFamilyPrivateData's callback: familyData is the raw "family_share"
     * entry with its data still encoded, members are decoded member-prefix entries, and extendInfo
     * comes from "family_extend_info". members starts as an empty list, so callers can iterate it
     * even when the response has no member entries.
     */
    public static class FamilyPrivateDataResult extends BaseResult{

        public DownloadResult.DataBean.DataListBean familyData;
        public List<FamilyMemberBean> members = new ArrayList<>();
        public FamilyExtendInfo extendInfo;
        public String devversion;

        /**
         * Keeps whatever status and msg BaseResult's no-arg constructor sets;
         * pullFamilyPrivateData hands this form back as its success result.
         */
        public FamilyPrivateDataResult() {
        }

        /**
         * Error form, used with either the local negative codes or the server's own status and
         * msg.
         */
        public FamilyPrivateDataResult(int status, String msg) {
            super(status, msg);
        }

        /**
         * Sets neither status nor extendInfo, so those keep their defaults.
         */
        public FamilyPrivateDataResult(DownloadResult.DataBean.DataListBean familyData, List<FamilyMemberBean> members, String devversion) {
            this.familyData = familyData;
            this.members = members;
            this.devversion = devversion;
        }
    }

    /**
     * JSON body of every query request, serialized with fastjson: a devList holding exactly one
     * device entry.
     */
    public static class DownloadParam {

        public List<DevListBean> devList = new ArrayList<>();

        public DownloadParam(String did, String token) {
            devList.add(new DevListBean(did, token));
        }

        public DownloadParam(String did, String token, String pid) {
            devList.add(new DevListBean(did, token, pid));
        }

        /**
         * pid keeps its default unless the three-argument constructor is used. mtagList is always
         * sent as "*", and the callers filter entries by mtag on the client after the response
         * arrives.
         */
        public static class DevListBean {
            public String did;
            public String token;
            public String pid = "00000000000000000000000028270000";
            public String mtagList = "*";

            public DevListBean(String did, String token) {
                this.did = did;
                this.token = token;
            }

            public DevListBean(String did, String token, String pid) {
                this.did = did;
                this.token = token;
                this.pid = pid;
            }
        }
    }


    /**
     * Mirrors the query response, with one DataBean per device. pullFamilyPrivateData and
     * uploadMem read only the first element, while invalidateQr scans all of them.
     */
    public static class  DownloadResult extends BaseResult{

        public List<DataBean> data = new ArrayList<>();

        public static class DataBean {
            public String did;
            public String devversion;
            public List<DataListBean> dataList = new ArrayList<>();

            /**
             * For member and extend-info entries, data holds Base64 text of a JSON object.
             * validTime is an Integer, so it stays null when the response omits it.
             */
            public static class DataListBean {
                public String mtag;
                public String data;
                public String updateTime;
                public Integer validTime;
            }
        }

    }

    public static class  ApplyFamilyIdParam {

    }

    /**
     * data holds the did/token pairs that genQrString and invalidateQr later take as DidTokenBean.
     */
    public static class UploadResult extends BaseResult {

        public List<DidTokenBean> data;

        public UploadResult() {
        }

        public UploadResult(int status, String msg) {
            super(status, msg);
        }
    }

    /**
     * Element of the request body sent by upload and uploadTemp. That body is a JSON array of
     * these objects, each carrying a single DataListBean.
     */
    public static class UploadParam {
        public String pid = "00000000000000000000000028270000";
        public List<DataListBean> dataList;

        public UploadParam(String data) {
            this.dataList = new ArrayList<>();
            dataList.add(new DataListBean(data));
        }

        /**
         * Used by upload to pass its validityPeriod through as validTime, with mtag left at
         * "family_share".
         */
        public UploadParam(String data, int validTime) {
            this.dataList = new ArrayList<>();
            dataList.add(new DataListBean(data, validTime));
        }

        /**
         * Used by uploadTemp. It calls the four-argument DataListBean constructor with 15, which
         * matches the field's default.
         */
        public UploadParam(String mtag, String data) {
            this.dataList = new ArrayList<>();
            dataList.add(new DataListBean(mtag, data, 15));
        }

        /**
         * Constructors that do not take a value keep the defaults. For example, DataListBean("x")
         * is sent with mtag "family_share", validTime 15 and data "x".
         */
        public static class DataListBean {
            public String mtag = "family_share";
            public Integer validTime = 15;
            public String data;

            public DataListBean(String data) {
                this.data = data;
            }

            public DataListBean(String data, int validTime) {
                this.validTime = validTime;
                this.data = data;
            }

            public DataListBean(String mtag, String data) {
                this.mtag = mtag;
                this.data = data;
            }

            public DataListBean(String mtag, String data, int validTime) {
                this.mtag = mtag;
                this.validTime = validTime;
                this.data = data;
            }

        }
    }

    /**
     * Both fields are evaluated on every construction, so each upload gets a new message id tagged
     * "qr_data_upload". uuid is read through EAppUtils.getApp()'s content resolver, so the
     * application object must exist before a header is built.
     */
    public static class UploadHeader {
        public String messageId = BLEControlHelper.genHeaderMsgId("qr_data_upload");
        public String uuid = Settings.System.getString(EAppUtils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Each instance gets a new message id tagged "qr_data_download". The did placed here is the
     * same value sent in the DownloadParam body.
     */
    public static class DownloadHeader {
        public String did;
        public String messageId = BLEControlHelper.genHeaderMsgId("qr_data_download");

        public DownloadHeader(String did) {
            this.did = did;
        }
    }

    /**
     * Fields default to empty strings, so a pair missing from storage or from JSON reads as empty
     * rather than null, which the TextUtils.isEmpty checks rely on.
     */
    public static class DidTokenBean {

        public String did = "";
        public String token = "";

        public DidTokenBean() {
        }

        public DidTokenBean(String did, String token) {
            this.did = did;
            this.token = token;
        }
    }

    /**
     * 直接拉取具体数据
     */
    public static void pullFamilyPrivateData(String qrStr, SimpleCallback<FamilyPrivateDataResult> callback) {
        // Credentials and host come from one of two sources: the share string when qrStr is
        // non-empty, or the stored gateway pair and region otherwise.
        String requestUrl;
        String did;
        String token;

        if (!TextUtils.isEmpty(qrStr)) {
            Uri uri = Uri.parse(qrStr);
            if (uri == null || uri.isOpaque() || TextUtils.isEmpty(uri.getQueryParameter("cloud"))) {
                if (callback != null) {
                    callback.onCallback(new FamilyPrivateDataResult(-990002, "param url is null"));
                }
                return;
            }
            requestUrl = String.format(URL_PREFIX_DOWNLOAD, uri.getQueryParameter("cloud"));
            // A missing did or token parameter yields null, and that value is sent as-is in the
            // header and body.
            did = uri.getQueryParameter("did");
            token = uri.getQueryParameter("token");
        } else {
            // With no share string, the stored gateway did/token is used, and both must be
            // non-empty or the callback gets -990004.
            DidTokenBean oldGatewayToken = StorageHelper.readGatewayDidToken();
            if (TextUtils.isEmpty(oldGatewayToken.did) || TextUtils.isEmpty(oldGatewayToken.token)) {
                if (callback != null) {
                    callback.onCallback(new FamilyPrivateDataResult(-990004, "family token is null"));
                }
                return;
            }

            did = oldGatewayToken.did;
            token = oldGatewayToken.token;
            // This fallback queries the permanent privatedata path, not the temporary one the
            // share-string path uses, on the stored region's app-service host.
            requestUrl = String.format("https://app-service-%s%s", StorageHelper.readRegion(), "/appsync/group/opendevprivatedata/privatedata?action=query&dataver=v1");
        }
        // This catch handles only exceptions raised while building or submitting the request;
        // network errors arrive later through failed.
        try {
            EOkHttpUtilsV2.
                    getInstance().postJsonAsync(requestUrl, 5,
                            new DownloadHeader(did),
                            JSON.toJSONString(new DownloadParam(did, token)),
                            new EOkHttpUtilsV2.HttpCallback() {
                                @Override
                                public void success(Call call, Response response) throws IOException {
                                    // Status 0 marks success. Any other status, or an unparsable
                                    // body that yields null, takes the else branch.
                                    DownloadResult result = EOkHttpUtils.parseObject(response, DownloadResult.class);
                                    if (result != null && result.status == 0) {
                                        FamilyPrivateDataResult resultDevManager = new FamilyPrivateDataResult();
                                        try{
                                            // Only the first device entry is read. An empty data
                                            // list, or an entry with a null mtag, throws inside
                                            // this try and turns into status 1 "data error".
                                            DownloadResult.DataBean temp = result.data.get(0);
                                            resultDevManager.devversion = temp.devversion;
                                            for (DownloadResult.DataBean.DataListBean dataListBean : temp.dataList) {
                                                // The raw entry is kept without decoding. If several
                                                // entries carry this tag, the last one wins.
                                                if (dataListBean.mtag.equals("family_share")) {
                                                    resultDevManager.familyData = dataListBean;
                                                    continue;
                                                }
                                                // Member entries are Base64-decoded and then parsed
                                                // as JSON, and null results are dropped. A decoding
                                                // exception here is not caught locally, so it aborts
                                                // the whole result with "data error".
                                                if (dataListBean.mtag.startsWith(DataUploadHelper.getFamilyMemberPrefix())) {
                                                    FamilyMemberBean member = JSON.parseObject(EEncryptUtils.base64Decode(dataListBean.data), FamilyMemberBean.class);
                                                    if (member != null) {
                                                        resultDevManager.members.add(member);
                                                    }
                                                    continue;
                                                }
                                                // Extend info is both returned and saved through
                                                // StorageHelper. Its own try means a bad entry is
                                                // skipped, while the members and family data still
                                                // reach the callback.
                                                if (dataListBean.mtag.equals("family_extend_info")){
                                                    try {
                                                        FamilyExtendInfo info = JSON.parseObject(EEncryptUtils.base64Decode(dataListBean.data), FamilyExtendInfo.class);
                                                        if (info != null) {
                                                            resultDevManager.extendInfo = info;
                                                            StorageHelper.saveFamilyExtendInfo(info);
                                                        }
                                                    }catch (Exception e){
                                                        // an unreadable extend info entry is skipped
                                                    }
                                                }
                                            }
                                            // The callback fires once, only after every entry has
                                            // been sorted.
                                            if (callback != null) {
                                                callback.onCallback(resultDevManager);
                                            }
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            if (callback != null) {
                                                callback.onCallback(new FamilyPrivateDataResult(1, "data error"));
                                            }
                                        }
                                    } else {
                                        if (callback != null) {
                                            // If the server answered, its status and msg replace
                                            // the defaults. A null parse result keeps status 1
                                            // "data error".
                                            FamilyPrivateDataResult error = new FamilyPrivateDataResult(1, "data error");
                                            if (result != null) {
                                                error.status = result.status;
                                                error.msg = result.msg;
                                            }
                                            callback.onCallback(error);
                                        }
                                    }
                                }

                                @Override
                                public void failed(Call call, IOException e) {
                                    e.printStackTrace();
                                    if (callback != null) {
                                        // A transport failure that produced no response maps to
                                        // -990001.
                                        callback.onCallback(new FamilyPrivateDataResult(-990001, "server not data return"));
                                    }
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                // -990003 here covers failures while the request was being built or submitted,
                // such as JSON serialization, despite the message text.
                callback.onCallback(new FamilyPrivateDataResult(-990003, "server data parse fail"));
            }
        }
    }

    /**
     * 上传家庭成员信息
     */
    public static void uploadMem(final DownloadResult.DataBean.DataListBean selfInfo , String cloud, String did, String token, boolean isAdmin, int validTime, final SimpleCallback<Boolean> callback){
        // Unlike pullFamilyPrivateData, this method adds "app-service-" to cloud itself, so cloud
        // must be the bare host. It queries the permanent privatedata path.
        String requestUrl = String.format("https://app-service-%s%s", cloud, "/appsync/group/opendevprivatedata/privatedata?action=query&dataver=v1");
        try {
            EOkHttpUtilsV2.getInstance().postJsonAsync(requestUrl, 5,
                            new DownloadHeader(did),
                            JSON.toJSONString(new DownloadParam(did, token)),
                            new EOkHttpUtilsV2.HttpCallback() {
                                @Override
                                public void success(Call call, Response response) throws IOException {
                                    DownloadResult result = EOkHttpUtils.parseObject(response, DownloadResult.class);
                                    // A non-zero status or an unparsable body reports false
                                    // without calling uploadSelf.
                                    if (result != null && result.status == 0) {
                                        List<FamilyMemberBean> memberBeans = new ArrayList<>();
                                        try{
                                            DownloadResult.DataBean temp = result.data.get(0);
                                            for (DownloadResult.DataBean.DataListBean dataListBean : temp.dataList) {
                                                 // The same member-prefix decoding as in
                                                 // pullFamilyPrivateData, but every other tag is
                                                 // ignored here.
                                                 if (dataListBean.mtag.startsWith(DataUploadHelper.getFamilyMemberPrefix())) {
                                                    FamilyMemberBean member = JSON.parseObject(EEncryptUtils.base64Decode(dataListBean.data), FamilyMemberBean.class);
                                                    if (member != null) {
                                                        memberBeans.add(member);
                                                    }
                                                }
                                            }
                                            // The collected member list is passed only when
                                            // isAdmin is true; a non-admin passes null, so that
                                            // list is used only in the admin case.
                                            FamilyMemberHelper.uploadSelf(cloud, isAdmin ? memberBeans : null, isAdmin, validTime, did, token, new SimpleCallback<BaseResult>() {
                                                @Override
                                                public boolean onCallback(BaseResult result) {
                                                    // selfInfo is applied locally only after uploadSelf
                                                    // succeeds, so a failed upload leaves local share
                                                    // data untouched.
                                                    if (BaseResult.isSuccess(result)) {
                                                        ShareDataHelper.applySingle(selfInfo.data, false, true, selfInfo.updateTime);
                                                        if (callback != null) {
                                                            callback.onCallback(true);
                                                        }
                                                    } else {
                                                        if (callback != null) {
                                                            callback.onCallback(false);
                                                        }
                                                    }
                                                    return false;
                                                }
                                            });
                                        }catch (Exception e){
                                            e.printStackTrace();
                                            if (callback != null) {
                                                callback.onCallback(false);
                                            }
                                        }
                                    } else {
                                        if (callback != null) {
                                            callback.onCallback(false);
                                        }
                                    }
                                }
                                @Override
                                public void failed(Call call, IOException e) {
                                    e.printStackTrace();
                                    if (callback != null) {
                                        callback.onCallback(false);
                                    }
                                }
                            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传数据
     */
    public static UploadResult upload(boolean isSysDataUser, boolean isForever, int validityPeriod) {
        // URL precedence: isForever wins over isSysDataUser. Both true gives the permanent
        // privatedata path, only isSysDataUser gives the one-time temporary path, and neither
        // gives the plain temporary path.
        ServerInfo serverInfo = ServerHelper.getInstance().getCurrent();
        String url = String.format(URL_PREFIX_UPLOAD, serverInfo.host);
        if (isForever) {
            url = String.format(URL_PREFIX_UPLOAD_FOREVER, serverInfo.host);
        } else if (isSysDataUser) {
            url = String.format(URL_PREFIX_UPLOAD_ONE_TIME, serverInfo.host);
        }
        try{
            // The generated string goes under the default mtag "family_share", with validTime set
            // to validityPeriod.
            String data = ShareDataHelper.generateSingle(isSysDataUser);
            List<UploadParam> params = new ArrayList<>();
            UploadParam param = new UploadParam(data, validityPeriod);
            params.add(param);
            // postJson returns the response body as a string, so this call blocks until the server
            // answers and must run off the main thread.
            String response = EOkHttpUtilsV2.getInstance().postJson(url, 5, new UploadHeader() , JSON.toJSONString(params));
            return JSON.parseObject(response, UploadResult.class);
        }catch (Exception e){
            e.printStackTrace();
            return new UploadResult(-990003, "server data parse fail");
        }
    }

    /**
     * 判断二维码数据是否有效
     * 查询当前二维码数据是否存在
     */
    public static UploadResult invalidateQr(DidTokenBean response){
        // Reports whether a non-empty "family_share" entry still exists for the pair. Status 0
        // means it exists; status 1 "qr data already invalid" means it is gone.
        ServerInfo serverInfo = ServerHelper.getInstance().getCurrent();
        try{
            // "app-service-" is added here because the download template expects a full host.
            String url = String.format(URL_PREFIX_DOWNLOAD, "app-service-" + serverInfo.host);
            DownloadResult downloadResult = JSON.parseObject(EOkHttpUtilsV2.getInstance().postJson(url, 5,
                    new DownloadHeader(response.did),
                    JSON.toJSONString(new DownloadParam(response.did, response.token))), DownloadResult.class);

            // The checks run in order: an unparsable body gives -990003, a server error passes its
            // status and msg through, and a null data list counts as invalid.
            if ((downloadResult == null)) {
                return new UploadResult(-990003, "server data parse fail");
            }

            if (downloadResult.status != 0) {
                return new UploadResult(downloadResult.status, downloadResult.msg);
            }

            if (downloadResult.data == null) {
                return new UploadResult(1, "qr data already invalid");
            }

            // Every device entry is scanned, skipping null beans and lists. The second break
            // leaves the outer loop once a match is found.
            boolean isExist = false;
            for (DownloadResult.DataBean dataBean : downloadResult.data){
                if (dataBean != null && dataBean.dataList != null){
                    for (DownloadResult.DataBean.DataListBean dataListBean : dataBean.dataList){
                        if (dataListBean != null){
                            String data = dataListBean.data;
                            String mtag = dataListBean.mtag;
                            if ("family_share".equals(mtag) && !TextUtils.isEmpty(data)){
                                isExist = true;
                                break;
                            }
                        }
                    }
                    if (isExist){
                        break;
                    }
                }
            }
            if (isExist){
                // On success the server's msg is kept with local status 0.
                return new UploadResult(0, downloadResult.msg);
            }else {
                return new UploadResult(1, "qr data already invalid");
            }

        }catch (Exception e){
            e.printStackTrace();
            return new UploadResult(-990003, "server data parse fail");
        }
    }

    /**
     * 上传工厂数据
     */
    public static UploadResult uploadTemp(TempInfo tempInfo, boolean isForever) {
        // The temporary path is used unless isForever is set; there is no one-time variant here.
        ServerInfo serverInfo = ServerHelper.getInstance().getCurrent();
        String url = String.format(URL_PREFIX_UPLOAD, serverInfo.host);
        if (isForever){
            url = String.format(URL_PREFIX_UPLOAD_FOREVER, serverInfo.host);
        }
        try {
            // TempInfo is serialized to JSON and then Base64-encoded, the same encoding the
            // download side decodes for member entries.
            String dataStr = EEncryptUtils.base64Encode(JSON.toJSONString(tempInfo));

            List<UploadParam> params = new ArrayList<>();
            // It is stored under the "factory_info" tag with validTime 15.
            UploadParam param = new UploadParam("factory_info", dataStr);
            params.add(param);

            String response = EOkHttpUtilsV2.getInstance().postJson(url, 5,
                    new UploadHeader() , JSON.toJSONString(params));

            return JSON.parseObject(response, UploadResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new UploadResult(-990003, "server data parse fail");
        }
    }

    /**
     * For example, did "d1", token "t1", host "h" and isForever true give
     * "...?cloud=app-service-h&did=d1&token=t1&forever=1". did and token are inserted without URL
     * encoding, so they must not contain characters like & or = for pullFamilyPrivateData to read
     * them back.
     */
    public static String genQrString(DidTokenBean result, boolean isForever){
        ServerInfo server = ServerHelper.getInstance().getCurrent();
        return String.format("%s?cloud=app-service-%s&did=%s&token=%s%s", "https://qr.example/share", server.host, result.did, result.token, isForever ? "&forever=1" : "");
    }
}
