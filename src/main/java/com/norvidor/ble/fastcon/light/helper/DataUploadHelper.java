package com.norvidor.ble.fastcon.light.helper;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.bean.BLEDeviceInfo;
import cn.com.broadlink.blelight.bean.BLEGWTimerInfo;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.bean.FamilyBean;
import com.norvidor.ble.fastcon.light.bean.FamilyMemberBean;
import com.norvidor.ble.fastcon.light.bean.NameValueBean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.bean.TempInfo;
import com.norvidor.ble.fastcon.light.bean.VGroupBean;
import com.norvidor.ble.fastcon.light.db.data.DeviceInfo;
import com.norvidor.ble.fastcon.light.db.data.DeviceSceneInfo;
import com.norvidor.ble.fastcon.light.db.data.FixedGroupInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomInfo;
import com.norvidor.ble.fastcon.light.db.data.RoomSceneInfo;
import com.norvidor.ble.fastcon.light.ui.MainActivity;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventDevChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventGatewayDelete;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventGroupChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRedPoint;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomListChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventRoomSceneChange;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventSceneDevChange;
import com.norvidor.ble.fastcon.light.ui.login.logic.BLAccountCacheHelper;
import com.norvidor.ble.fastcon.light.ui.rm.bean.RmJsonIrFileBean;
import com.norvidor.ble.fastcon.light.util.EActivityStartHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.EEncryptUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.EPreferencesUtils;
import com.norvidor.ble.fastcon.light.util.EToastUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtilsV2;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DataUploadHelper {

    public static final String URL_DATA_QUERY         = "/appsync/group/opendevprivatedata/privatedata?action=query&dataver=v1";
    private static final String URL_DATA_UPLOAD        = "/appsync/group/opendevprivatedata/privatedata?action=add&dataver=v1";
    private static final String URL_GATEWAY_DELETE     = "/appsync/group/opendevprivatedata/privatedata?action=del&dataver=v1";
    private static final String URL_IC_PAD_UPLOAD      = "/appsync/group/vthome/devsignprivatedata?action=add";

    /**
     * Passed to BLEControlHelper.genHeaderMsgId. UploadHeader uses the upload prefix for every
     * write, and DownloadHeader uses the query prefix for every read.
     */
    private static final String MSG_ID_PREFIX_UPLOAD   = "privdata_upload";
    private static final String MSG_ID_PREFIX_QUERY    = "privdata_query";

    private DataUploadHelper() {
        EventBus.getDefault().register(this);
    }

    /**
     * Has no body. A call such as getInstance().init() serves only to force creation of the
     * singleton, whose constructor does the EventBus registration.
     */
    public void init() {
    }

    /**
     * volatile is needed for the double-checked locking in getInstance. Without it, another thread
     * could see a non-null reference to an object whose construction it cannot yet see as
     * finished.
     */
    private static volatile DataUploadHelper instance;

    /**
     * The first null check keeps later calls lock-free. The second check inside the lock stops two
     * threads that both saw null from each constructing, and each registering, an instance.
     */
    public static DataUploadHelper getInstance() {
        if (instance == null) {
            synchronized (DataUploadHelper.class) {
                if (instance == null) {
                    instance = new DataUploadHelper();
                }
            }
        }
        return instance;
    }


    /**
     * EventBus runs these handlers on a background thread, yet each one still hands off to
     * uploadAsync, which starts a new thread. Several changes in quick succession therefore start
     * several full uploads, and these may overlap.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EventRoomSceneChange event) {
        ELogUtils.i("xyz_upload", "EventRoomSceneChange");
        uploadAsync();
    }

    /**
     * needUpload lets the code that posts the event change the room list without causing a cloud
     * upload.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EventRoomListChange event) {
        ELogUtils.i("xyz_upload", "EventRoomListChange: " + event.needUpload);
        if (event.needUpload) {
            uploadAsync();
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EventRoomChange event) {
        ELogUtils.i("xyz_upload", "EventRoomChange");
        uploadAsync();
    }

    /**
     * The event itself is passed on so that, after a successful upload, uploadToCloud can reset
     * the UDP settings of the changed gateway when needUpdatePush is set.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EventDevChange event) {
        ELogUtils.i("xyz_upload", "EventDevChange.needUpload = " + event.needUpload);
        if (event.needUpload) {
            uploadAsync(event);
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EventSceneDevChange event) {
        ELogUtils.i("xyz_upload", "EventSceneDevChange");
        uploadAsync();
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EventGroupChange event) {
        ELogUtils.i("xyz_upload", "EventGroupChange");
        uploadAsync();
    }

    /**
     * A gateway deletion re-uploads the whole snapshot. It does not call deleteGatewayFromCloud,
     * so the gateway list sent is whatever storage holds when getPrivateData runs.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(EventGatewayDelete event) {
        ELogUtils.i("xyz_upload", "EventGatewayDelete");
        uploadAsync();
    }

    /**
     * The status code from uploadToCloud is discarded, so callers of the async form see the
     * outcome only through logs, storage writes and posted events. super.run() does nothing here
     * because the Thread was built without a Runnable.
     */
    public void uploadAsync() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                uploadToCloud();
            }
        }.start();
    }

    /**
     * Same as uploadAsync() but carries the event, so the post-success UDP reset can look at
     * event.mDevInfo and needUpdatePush.
     */
    public void uploadAsync(EventDevChange event) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                uploadToCloud(event);
            }
        }.start();
    }

    /**
     * Plain upload with no gateway follow-up. It is also the path used by applyFamilyId when
     * saveLocal is false.
     */
    public int uploadToCloud() {
        return uploadToCloud(null);
    }

    /**
     * Return codes: 0 on success; -3 when UUID is missing or the request throws IOException; -2
     * while a family switch or backup runs; -1 on a phone-B device or when the phone key changed
     * during the request; the server status for a parsed non-zero reply; -4 only when the reply
     * parsed to null. The request is blocking, so this must run off the main thread.
     */
    public int uploadToCloud(EventDevChange event) {
        ELogUtils.i("xyz_upload", "uploadToCloud");
        // Checked first because UploadHeader copies UUIDHelper.UUID into the header, and the
        // registration token in getPrivateData is built from it.
        if (UUIDHelper.UUID == null) {
            ELogUtils.w("xyz_upload", "UUID null, skip upload.");
            return -3;
        }
        // No snapshot is taken of storage while a family switch or a backup is in progress; the
        // method returns -2 and nothing is sent.
        if (EPreferencesUtils.isSwitching() || BackupHelper.isBackingUp()) {
            ELogUtils.w("xyz_upload", "family switching or backing up, skip upload.");
            return -2;
        }

        // A phone-B device never uploads. Only the other role pushes the family snapshot.
        if (StorageHelper.isPhoneB()) {
            ELogUtils.w("xyz_upload", "phoneB no need to upload, skip.");
            return -1;
        }

        // The region string goes straight after "app-service-" with nothing added between them, so
        // whatever readRegion returns must already form a valid host.
        String url = String.format("https://app-service-%s%s", StorageHelper.readRegion(), URL_DATA_UPLOAD);
        // Null means this is the normal family upload: the gateway is chosen by online state, and
        // the family_share entry is included when one can be generated.
        UploadBeanWrapper privateData = getPrivateData(null);

        ArrayList<UploadBean> list = new ArrayList<>();
        list.add(privateData.uploadBean);
        try {
            // The phone key is captured before the request and compared after it. If it changed
            // while the request was in flight, for example through a family switch, the reply
            // belongs to another family. Its did/token must then not be stored, so the method
            // returns -1 with nothing saved.
            String key = EConvertUtils.bytes2HexStr(BLEFastconHelper.getInstance().getPhoneKey());
            String json = EOkHttpUtils.getInstance().postJson(url, new UploadHeader(), JSON.toJSONString(list));
            UploadResult result = JSON.parseObject(json, UploadResult.class);
            if (result != null && result.status == 0) {
                String curKey = EConvertUtils.bytes2HexStr(BLEFastconHelper.getInstance().getPhoneKey());
                if (!curKey.equalsIgnoreCase(key)) {
                    ELogUtils.e("xyz_upload", String.format(Locale.ENGLISH, "upload http return, key not match, src[%s], cur[%s]", key, curKey));
                    return -1;
                }

                // The red-point flag is persisted before the event is posted, so a subscriber that
                // reads StorageHelper on receipt sees the new value.
                StorageHelper.saveRedPoint(true);
                EventBus.getDefault().post(new EventRedPoint());

                // Exactly one UploadBean was sent, so only the first DataBean of the reply is
                // read. It carries the did/token the server holds for this family.
                UploadResult.DataBean data = result.data.get(0);
                // The returned did/token is written only when the current family has no did yet,
                // so an existing did is never overwritten here. When it is written, it goes to
                // three places that must agree: the gateway did/token store, the family list entry
                // and the current-family record.
                if (TextUtils.isEmpty(StorageHelper.readCurrentFamilyGlobal().did)) {
                    ELogUtils.e("xyz_pull", "save id: " + data.did);
                    StorageHelper.saveGatewayDidToken(data.did, data.token);
                    FamilyBean family = StorageHelper.readCurrentFamilyGlobal();
                    family.did = data.did;
                    family.token = data.token;
                    StorageHelper.createOrUpdateInFamilyList(family);
                    StorageHelper.saveCurrentFamilyGlobal(family);
                }

                // The stored update time is the family_share entry's updateTime when the reply
                // lists one, and otherwise devVersion (see getFamilyShareUpdateTime). After
                // success, any offline-pending mark is cleared.
                StorageHelper.saveFamilyUpdateTime(data.getFamilyShareUpdateTime());
                OfflineSyncHelper.getInstance().clearOfflinePending();
                // push family info and the beacon whitelist to every gateway
                List<DeviceInfo> beaconDevs = new ArrayList<>();
                // Beacon devices come from the same device list that was just uploaded. The
                // whitelist is sent only when at least one exists, so an empty list never
                // overwrites a gateway's whitelist.
                for (DeviceInfo dev : privateData.devList) {
                    if (BLEFastconHelper.isBeaconDev(dev.getType())) {
                        beaconDevs.add(dev);
                    }
                }
                // gatewayList holds gateways and smart pads that have a token.
                // uploadFamilyInfoToGateway blocks on its request, while uploadBeaconDevToGateway
                // only queues one. For each gateway, the family info therefore finishes before its
                // whitelist request is sent.
                for (DeviceInfo gateway : privateData.gatewayList) {
                    uploadFamilyInfoToGateway(gateway);
                    if (!beaconDevs.isEmpty()) {
                        uploadBeaconDevToGateway(gateway, beaconDevs, null);
                    }
                }

                // Runs only after a successful upload, for an event that names a device, asks for
                // a push, and names a gateway. Passing a null UdpInfo sends zeroed UDP parameters
                // over BLE (for types other than 0x274A) and writes an empty "udp_service" blob.
                if (event != null && event.mDevInfo != null) {
                    if (event.needUpdatePush) {
                        if (BLEControlHelper.isGateway(event.mDevInfo)) {
                            uploadUdpInfoToGateway(event.mDevInfo, null, null);
                        }
                    }
                }
                return 0;
            } else {
                // On failure the family update time saved locally is left unchanged, so it still
                // reflects the last upload the server accepted.
                ELogUtils.w("xyz_upload", "uploadToCloud failed, keep local updateTime, status=" + (result != null ? result.status : "null"));
                // For this one status, a warning toast is shown and the top activity navigates to
                // MainActivity with FLAG_ACTIVITY_CLEAR_TOP. This is called from whatever thread
                // ran the upload.
                if (result != null && result.status == -13039) {
                    EToastUtils.showWarning(EAppUtils.getString(R.string.alert_family_update_failed));
                    EActivityStartHelper.build(EAppUtils.getTopActivity(), MainActivity.class)
                            .addFlag(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                            .navigation();
                }
                // Any other parsed non-zero status is returned to the caller unchanged. Falling
                // through to -4 means the body did not parse into an UploadResult.
                if (result != null) {
                    return result.status;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            OfflineSyncHelper.getInstance().markOfflinePending();
            return -3;
        }
        return -4;
    }

    /**
     * Pushes the family did/token to every stored gateway that is not an IC pad and has a token.
     * Each call blocks on its request, so this must run off the main thread. The list differs from
     * the one uploadToCloud uses, which also includes IC pads and smart pads.
     */
    public void uploadFamilyId2Gateway() {
        for (DeviceInfo gateway : StorageHelper.devQueryGatewayList()) {
            if (!BLEControlHelper.isICPad(gateway) && !TextUtils.isEmpty(gateway.token)) {
                uploadFamilyInfoToGateway(gateway);
            }
        }
    }

    /**
     * saveLocal defaults to true, which means a new family id is registered rather than the whole
     * snapshot being uploaded.
     */
    public int applyFamilyId(FamilyBean familyBean, String region) {
        return applyFamilyId(familyBean, region, true);
    }

    /**
     * With saveLocal false this is simply uploadToCloud. Otherwise an UploadBean with a generated
     * uuidtoken and no data entries is posted, and the did/token from the first DataBean is kept.
     * Returns 0 on success, -3 on any exception (including a reply with no data) and -1 on a
     * non-zero or unparsable status.
     */
    public int applyFamilyId(FamilyBean familyBean, String region, boolean saveLocal) {
        ELogUtils.i("xyz_upload", "applyFamilyId");
        if (!saveLocal) {
            return uploadToCloud();
        }

        try {
            UploadHeader header = new UploadHeader();
            ArrayList<UploadBean> list = new ArrayList<>();
            // The token is built from header.uuid, so the header and the token carry the same
            // UUID.
            list.add(new UploadBean(generateUploadToken(header.uuid), new ArrayList<UploadSubBean>()));
            // An empty or null region falls back to the stored region. Any other value targets
            // that region's host, which lets a family be registered before its region is stored.
            String url = String.format("https://app-service-%s%s", TextUtils.isEmpty(region) ? StorageHelper.readRegion() : region, URL_DATA_UPLOAD);
            String json = EOkHttpUtils.getInstance().postJson(url, header, JSON.toJSONString(list));
            UploadResult result = JSON.parseObject(json, UploadResult.class);
            ELogUtils.i("xyz_upload", "applyFamilyId ret: " + (result != null ? result.status : "null"));
            if (result != null && result.status == 0) {
                UploadResult.DataBean data = result.data.get(0);
                // With no bean given, the new id becomes the current family's id in the same three
                // stores as in uploadToCloud, and is also handed to BLSBleLight. With a bean
                // given, only that object is filled in, and persisting it is left to the caller.
                if (familyBean == null) {
                    StorageHelper.saveGatewayDidToken(data.did, data.token);
                    FamilyBean family = StorageHelper.readCurrentFamilyGlobal();
                    family.did = data.did;
                    family.token = data.token;
                    StorageHelper.createOrUpdateInFamilyList(family);
                    StorageHelper.saveCurrentFamilyGlobal(family);
                    BLSBleLight.setFamilyId(family.did);
                } else {
                    familyBean.did = data.did;
                    familyBean.token = data.token;
                }

                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -3;
        }
        return -1;
    }

    /**
     * Asks the cloud to delete the devlist and scenelist entries (the DeleteBean defaults) of the
     * family record. It blocks on the request, ignores the reply and only logs an IOException, so
     * the caller learns nothing about the result.
     */
    public void deleteGatewayFromCloud() {
        String url = String.format("https://app-service-%s%s", StorageHelper.readRegion(), URL_GATEWAY_DELETE);
        CloudShareHelper.DidTokenBean bean = StorageHelper.readGatewayDidToken();
        if (TextUtils.isEmpty(bean.did) || TextUtils.isEmpty(bean.token)) {
            ELogUtils.w("xyz_upload", "family token is null, no need to delete from cloud.");
            return;
        }

        ArrayList<DeleteBean> list = new ArrayList<>();
        list.add(new DeleteBean(bean.did, bean.token));
        UploadHeader header = new UploadHeader(bean.did);
        try {
            EOkHttpUtils.getInstance().postJson(url, header, JSON.toJSONString(list));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a "ble_family" entry (the FamilyDataBean default mtag) holding familyId, token and a
     * timestamp. It is addressed by the gateway's own did/pid/token, while the header carries the
     * family did. On status 0 the device is flagged isChanged and saved.
     */
    public void uploadFamilyInfoToGateway(DeviceInfo dev) {
        String url = String.format("https://app-service-%s%s", StorageHelper.readRegion(), URL_DATA_UPLOAD);
        CloudShareHelper.DidTokenBean bean = StorageHelper.readGatewayDidToken();
        if (TextUtils.isEmpty(bean.did) || TextUtils.isEmpty(bean.token)) {
            ELogUtils.w("uploadFamilyInfoToGateway", "family token is null.");
            return;
        }

        ELogUtils.d("uploadFamilyInfoToGateway", "gateway: " + dev.did);
        UploadHeader header = new UploadHeader(bean.did);
        FamilyGatewayBean uploadBean = new FamilyGatewayBean(dev, new FamilyDataBean(new FamilyInfo(bean.did, bean.token)));
        // The token is empty when a "_vt" gateway has no stored token, or when getToken hit an
        // exception and returned "". In both cases nothing is sent.
        if (TextUtils.isEmpty(uploadBean.token)) {
            ELogUtils.w("uploadFamilyInfoToGateway", "uploadBean token is null.");
            return;
        }

        ArrayList<FamilyGatewayBean> list = new ArrayList<>();
        list.add(uploadBean);
        try {
            String json = EOkHttpUtils.getInstance().postJson(url, header, JSON.toJSONString(list));
            UploadResult result = JSON.parseObject(json, UploadResult.class);
            if (result != null && result.status == 0) {
                dev.isChanged = true;
                StorageHelper.devUpdate(dev, true);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a full snapshot with the IC pad as the chosen gateway, then points the top-level
     * did/pid/token at the IC pad itself, so the family data is stored under that device. The
     * snapshot is gathered before the token check, so the storage reads happen even when the
     * method then returns early.
     */
    public void uploadFamilyTags2ToICPad(DeviceInfo icpad) {
        UploadBeanWrapper privateData = getPrivateData(icpad);

        String url = String.format("https://app-service-%s%s", StorageHelper.readRegion(), URL_DATA_UPLOAD);
        CloudShareHelper.DidTokenBean bean = StorageHelper.readGatewayDidToken();
        if (TextUtils.isEmpty(bean.did) || TextUtils.isEmpty(bean.token)) {
            ELogUtils.w("uploadFamilyTags2ToICPad", "family token is null.");
            return;
        }

        ELogUtils.d("uploadFamilyTags2ToICPad", "gateway: " + icpad.did);
        UploadHeader header = new UploadHeader(bean.did);
        privateData.uploadBean.did = BLEControlHelper.getGatewayDid(icpad);
        privateData.uploadBean.pid = EAppUtils.type2Pid(icpad.getType());
        // Same token rule as FamilyGatewayBean(DeviceInfo, ...): a "_vt" did sends the stored
        // token as it is, and any other did sends the derived token from getToken.
        if (privateData.uploadBean.did != null && privateData.uploadBean.did.contains("_vt")) {
            privateData.uploadBean.token = icpad.token;
        } else {
            privateData.uploadBean.token = getToken(icpad);
        }

        ArrayList<UploadBean> list = new ArrayList<>();
        list.add(privateData.uploadBean);
        try {
            String json = EOkHttpUtils.getInstance().postJson(url, header, JSON.toJSONString(list));
            UploadResult result = JSON.parseObject(json, UploadResult.class);
            ELogUtils.d("uploadFamilyTags2ToICPad", "ret: " + (result != null ? result.status : "null"));
            if (result != null && result.status == 0) {
                // Success and failure both show a toast, and it is shown from the calling thread.
                // The IOException path shows nothing.
                EToastUtils.showSuccess();
                icpad.isChanged = true;
                StorageHelper.devUpdate(icpad, true);
            } else {
                EToastUtils.showWarning(EAppUtils.getErrStr(result));
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes an "access_domain" entry to the IC pad through its own endpoint. For a current server
     * host h, it holds {"hb":"device-heartbeat-h","gw":"device-gateway-h"}. validTime is 10 rather
     * than 0. The request is only queued here; an IOException from queuing is thrown to the
     * caller, and the reply goes to callback.
     */
    public void uploadDomain2ToICPad(DeviceInfo icpad, EOkHttpUtils.HttpCallback callback) throws IOException {
        String url = String.format("https://app-service-%s%s", StorageHelper.readRegion(), URL_IC_PAD_UPLOAD);

        ArrayList<UploadBean> list = new ArrayList<>();
        UploadBean uploadBean = new UploadBean();
        list.add(uploadBean);

        uploadBean.pid = EAppUtils.type2Pid(icpad.getType());
        uploadBean.did = BLEControlHelper.getGatewayDid(icpad);
        // Unlike most device writes in this file, the stored device token is sent as it is,
        // without going through getToken.
        uploadBean.token = icpad.token;
        JSONObject json = new JSONObject();
        String host = ServerHelper.getInstance().getCurrent().host;
        json.put("hb", String.format(Locale.ENGLISH, "device-heartbeat-%s", host));
        json.put("gw", String.format(Locale.ENGLISH, "device-gateway-%s", host));
        UploadSubBean subBean = new UploadSubBean("access_domain", json);
        subBean.validTime = 10;
        uploadBean.dataList.add(subBean);

        // Here the second argument to postJsonAsync is a JSON object carrying an authorizationCode
        // from VoiceSkillHelper, not an UploadHeader.
        JSONObject param = new JSONObject();
        param.put("authorizationCode", VoiceSkillHelper.genCode());

        EOkHttpUtils.getInstance().postJsonAsync(url, param, JSON.toJSONString(list), callback);
    }

    /**
     * Same as the four-argument form with freq 0.
     */
    public BaseResult uploadRmSubDevInfo2Family(DeviceInfo gateway, int subIndex, String data) {
        return uploadRmSubDevInfo2Family(gateway, subIndex, data, 0);
    }

    /**
     * Stores one IR sub-device record in the family record itself: the did is converted to long
     * form and the pid is fixed. For a gateway short did s and subIndex 2, the mtag is
     * "ircode_s_2" and the data is base64 of {"ircode":data,"freq":freq}. Local failures return
     * -9001 (no family token) or -9002 (request error).
     */
    public BaseResult uploadRmSubDevInfo2Family(DeviceInfo gateway, int subIndex, String data, int freq) {
        String url = String.format("https://app-service-%s%s", StorageHelper.readRegion(), URL_DATA_UPLOAD);
        CloudShareHelper.DidTokenBean bean = StorageHelper.readGatewayDidToken();
        if (TextUtils.isEmpty(bean.did) || TextUtils.isEmpty(bean.token)) {
            ELogUtils.w("uploadRmSubDevInfo2Family", "family token is null.");
            return new BaseResult(-9001, "family token is null.");
        }

        UploadHeader header = new UploadHeader(bean.did);

        JSONObject jsonInfo = new JSONObject();
        jsonInfo.put("ircode", data);
        jsonInfo.put("freq", freq);
        FamilyGatewayBean uploadBean = new FamilyGatewayBean(bean.did, bean.token, new FamilyDataBean("ircode_" + EAppUtils.did2ShortDid(gateway.did) + "_" + subIndex, jsonInfo));

        ArrayList<FamilyGatewayBean> list = new ArrayList<>();
        list.add(uploadBean);
        try {
            String json = EOkHttpUtils.getInstance().postJson(url, header, JSON.toJSONString(list));
            return JSON.parseObject(json, BaseResult.class);
        } catch (IOException e) {
            e.printStackTrace();
            return new BaseResult(-9002, "http error.");
        }
    }

    /**
     * Overwrites the IR record of each given index with an empty RmJsonIrFileBean, all in one
     * request. No freq is written, so a later pull keeps the bean's default freq. The return value
     * is the raw reply body, the text "family token is null." when there is no family token, or ""
     * on IOException.
     */
    public String clearSubDevInfoToRm(DeviceInfo gateway, int[] disableIdxs) {
        String url = String.format("https://app-service-%s%s", StorageHelper.readRegion(), URL_DATA_UPLOAD);
        CloudShareHelper.DidTokenBean bean = StorageHelper.readGatewayDidToken();
        if (TextUtils.isEmpty(bean.did) || TextUtils.isEmpty(bean.token)) {
            ELogUtils.w("uploadSubDevInfoToRm", "family token is null.");
            return "family token is null.";
        }

        UploadHeader header = new UploadHeader(bean.did);
        JSONObject jsonInfo = new JSONObject();
        jsonInfo.put("ircode", JSON.toJSONString(new RmJsonIrFileBean()));
        List<FamilyDataBean> dataBeans = new ArrayList<>();
        for (int idx : disableIdxs) {
            dataBeans.add(new FamilyDataBean("ircode_" + EAppUtils.did2ShortDid(gateway.did) + "_" + idx, jsonInfo));
        }
        FamilyGatewayBean uploadBean = new FamilyGatewayBean(bean.did, bean.token, dataBeans);

        ArrayList<FamilyGatewayBean> list = new ArrayList<>();
        list.add(uploadBean);
        try {
            return EOkHttpUtils.getInstance().postJson(url, header, JSON.toJSONString(list));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads one IR record and looks for the entry whose mtag equals "ircode_<short did>" (case
     * ignored). The callback gets the parsed bean, or null on any failure. When the family token
     * is missing, the method returns without calling the callback at all.
     */
    public void pullRmSubDevInfoFromFamily(DeviceInfo gateway, SimpleCallback<RmJsonIrFileBean> callback) {
        String url = String.format("https://app-service-%s%s", StorageHelper.readRegion(), URL_DATA_QUERY);
        try {
            CloudShareHelper.DidTokenBean bean = StorageHelper.readGatewayDidToken();
            if (TextUtils.isEmpty(bean.did) || TextUtils.isEmpty(bean.token)) {
                ELogUtils.w("pullRmSubDevInfoFromFamily", "family token is null");
                return;
            }

            String mtag = "ircode_" + EAppUtils.did2ShortDid(gateway.did);
            // The query names a fixed pid string together with the family did/token, not a pid
            // derived with type2Pid.
            DownloadParam uploadBean = new DownloadParam("00000000000000000000000028270000", bean.did, bean.token, mtag);

            EOkHttpUtilsV2.getInstance().postJsonAsync(url, 5, new DownloadHeader(bean.did), JSON.toJSONString(uploadBean), new EOkHttpUtilsV2.HttpCallback() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    DownloadResult result = EOkHttpUtils.parseObject(response, DownloadResult.class);

                    if (result.status == 0) {
                        DownloadResult.DataBean.DataListBean dataListBean = null;
                        try {
                            // An empty data list or missing dataList throws inside this try block
                            // and is logged. It then ends the same way as finding no matching
                            // entry: the callback gets null.
                            for (DownloadResult.DataBean.DataListBean bean : result.data.get(0).dataList) {
                                if (bean.mtag.equalsIgnoreCase(mtag)) {
                                    dataListBean = bean;
                                    break;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (dataListBean != null) {
                            try {
                                // The stored value is a JSON object: "ircode" holds the
                                // RmJsonIrFileBean as a JSON string, and "freq" is optional. freq
                                // is copied only when present, so records written without it keep
                                // the bean's default.
                                JSONObject json = JSON.parseObject(EEncryptUtils.base64Decode(dataListBean.data));
                                RmJsonIrFileBean rmFileBean = JSON.parseObject(json.getString("ircode"), RmJsonIrFileBean.class);
                                if (json.containsKey("freq")) {
                                    rmFileBean.freq = json.getInteger("freq");
                                }

                                if (callback != null) callback.onCallback(rmFileBean);
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (callback != null) callback.onCallback(null);
                            }
                        } else {
                            if (callback != null) callback.onCallback(null);
                        }
                    } else {
                        if (callback != null) callback.onCallback(null);
                    }
                }

                @Override
                public void failed(Call call, IOException ex) {
                    if (callback != null) callback.onCallback(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.onCallback(null);
        }
    }

    /**
     * Fetches the IR records of many gateways in one request. The map is keyed by each returned
     * entry's mtag ("ircode_<short did>"), not by did, and entries are not filtered against the
     * requested list. One entry that fails to decode makes the whole callback receive null. An
     * empty list from the server gives an empty map.
     */
    public void pullRmSubDevInfoFromFamilyBatch(List<String> dids, SimpleCallback<Map<String, RmJsonIrFileBean>> callback) {
        String url = String.format("https://app-service-%s%s", StorageHelper.readRegion(), URL_DATA_QUERY);
        try {
            CloudShareHelper.DidTokenBean bean = StorageHelper.readGatewayDidToken();
            if (TextUtils.isEmpty(bean.did) || TextUtils.isEmpty(bean.token)) {
                ELogUtils.w("pullRmSubDevInfoFromFamily", "family token is null");
                return;
            }

            List<String> mtagList = new ArrayList<>();
            for (String did : dids) {
                mtagList.add("ircode_" + EAppUtils.did2ShortDid(did));
            }
            DownloadParam uploadBean = new DownloadParam("00000000000000000000000028270000", bean.did, bean.token, mtagList);

            EOkHttpUtilsV2.getInstance().postJsonAsync(url, 5, new DownloadHeader(bean.did), JSON.toJSONString(uploadBean), new EOkHttpUtilsV2.HttpCallback() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    DownloadResult result = EOkHttpUtils.parseObject(response, DownloadResult.class);

                    if (result.status == 0) {
                        Map<String, RmJsonIrFileBean> dataListBeans = new HashMap<>();
                        try {
                            for (DownloadResult.DataBean.DataListBean bean : result.data.get(0).dataList) {
                                JSONObject json = JSON.parseObject(EEncryptUtils.base64Decode(bean.data));
                                RmJsonIrFileBean rmFileBean = JSON.parseObject(json.getString("ircode"), RmJsonIrFileBean.class);
                                if (json.containsKey("freq")) {
                                    rmFileBean.freq = json.getInteger("freq");
                                }
                                dataListBeans.put(bean.mtag, rmFileBean);
                            }
                            if (callback != null) callback.onCallback(dataListBeans);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) callback.onCallback(null);
                        }
                    } else {
                        if (callback != null) callback.onCallback(null);
                    }
                }

                @Override
                public void failed(Call call, IOException ex) {
                    if (callback != null) callback.onCallback(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.onCallback(null);
        }
    }

    /**
     * Writes any mtag to a smart pad. A String value is base64-encoded as it is, and any other
     * object as its JSON. The callback gets true only for status 0, and false on a missing family
     * token, a failed request or an error while queuing.
     */
    public void uploadMtagToSmartPad(DeviceInfo smartPad, String mtag, Object dataObj, SimpleCallback<Boolean> callback) {
        String url = String.format("https://app-service-%s%s", StorageHelper.readRegion(), URL_DATA_UPLOAD);
        CloudShareHelper.DidTokenBean bean = StorageHelper.readGatewayDidToken();
        if (TextUtils.isEmpty(bean.did) || TextUtils.isEmpty(bean.token)) {
            ELogUtils.w("uploadMtagToSmartPad", "family token is null.");
            if (callback != null) callback.onCallback(false);
            return;
        }

        ELogUtils.d("uploadMtagToSmartPad", "smartPad: " + smartPad.did + ", mtag: " + mtag);
        UploadHeader header = new UploadHeader(bean.did);
        FamilyGatewayBean uploadBean = new FamilyGatewayBean(smartPad, new FamilyDataBean(mtag, dataObj));

        ArrayList<FamilyGatewayBean> list = new ArrayList<>();
        list.add(uploadBean);
        try {
            EOkHttpUtils.getInstance().postJsonAsync(url, header, JSON.toJSONString(list), new EOkHttpUtils.HttpCallback() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    UploadResult result = EOkHttpUtils.parseObject(response, UploadResult.class);
                    if (callback != null) callback.onCallback(result != null && result.status == 0);
                }

                @Override
                public void failed(Call call, IOException ex) {
                    if (callback != null) callback.onCallback(false);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) callback.onCallback(false);
        }
    }

    /**
     * Stores the pad's timer list under "ble_pad_timer". Unlike uploadMtagToSmartPad, a missing
     * family token returns without calling the callback.
     */
    public void uploadTimer2SmartPad(DeviceInfo smartPad, List<BLEGWTimerInfo> infos, SimpleCallback<Boolean> callback) {
        String url = String.format("https://app-service-%s%s", StorageHelper.readRegion(), URL_DATA_UPLOAD);
        CloudShareHelper.DidTokenBean bean = StorageHelper.readGatewayDidToken();
        if (TextUtils.isEmpty(bean.did) || TextUtils.isEmpty(bean.token)) {
            ELogUtils.w("uploadTimer2SmartPad", "family token is null.");
            return;
        }

        ELogUtils.d("uploadTimer2SmartPad", "gateway: " + smartPad.did);
        UploadHeader header = new UploadHeader(bean.did);
        FamilyDataBean dataBean = new FamilyDataBean(infos);
        dataBean.mtag = "ble_pad_timer";
        FamilyGatewayBean uploadBean = new FamilyGatewayBean(smartPad, dataBean);

        ArrayList<FamilyGatewayBean> list = new ArrayList<>();
        list.add(uploadBean);
        try {
            EOkHttpUtils.getInstance().postJsonAsync(url, header, JSON.toJSONString(list), new EOkHttpUtils.HttpCallback() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    UploadResult result = EOkHttpUtils.parseObject(response, UploadResult.class);
                    if (callback != null) callback.onCallback(result != null && result.status == 0);
                }

                @Override
                public void failed(Call call, IOException ex) {
                    if (callback != null) callback.onCallback(false);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) callback.onCallback(false);
        }
    }

    /**
     * The query names the pad's own pid, did and derived token; the header carries the family did.
     * The callback gets the parsed list, an empty list when status is 0 but no timer entry exists,
     * and null on a non-zero status or request failure. A missing family token returns without a
     * callback.
     */
    public void pullTimerFromSmartPad(DeviceInfo smartPad, SimpleCallback<List<BLEGWTimerInfo>> callback) {
        String url = String.format("https://app-service-%s%s", StorageHelper.readRegion(), URL_DATA_QUERY);
        try {
            CloudShareHelper.DidTokenBean bean = StorageHelper.readGatewayDidToken();
            if (TextUtils.isEmpty(bean.did) || TextUtils.isEmpty(bean.token)) {
                ELogUtils.w("pullTimerFromSmartPad", "family token is null");
                return;
            }

            ELogUtils.d("pullTimerFromSmartPad", "smartPad: " + smartPad.did);
            String pid = EAppUtils.type2Pid(smartPad.getType());
            String did = BLEControlHelper.getGatewayDid(smartPad);
            String token = getToken(smartPad);
            DownloadParam uploadBean = new DownloadParam(pid, did, token, "ble_pad_timer");
            EOkHttpUtilsV2.getInstance().postJsonAsync(url, 5, new DownloadHeader(bean.did), JSON.toJSONString(uploadBean), new EOkHttpUtilsV2.HttpCallback() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    DownloadResult result = EOkHttpUtils.parseObject(response, DownloadResult.class);
                    if (result.status == 0) {
                        DownloadResult.DataBean.DataListBean dataListBean = null;
                        try {
                            // No break here, so if several entries match, the last one wins.
                            for (DownloadResult.DataBean.DataListBean bean : result.data.get(0).dataList) {
                                if (bean.mtag.equalsIgnoreCase("ble_pad_timer")) {
                                    dataListBean = bean;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (dataListBean != null) {
                            List<BLEGWTimerInfo> infos = JSON.parseArray(EEncryptUtils.base64Decode(dataListBean.data), BLEGWTimerInfo.class);
                            if (callback != null) callback.onCallback(infos);
                        } else {
                            if (callback != null) callback.onCallback(new ArrayList<BLEGWTimerInfo>());
                        }
                    } else {
                        if (callback != null) callback.onCallback(null);
                    }
                }

                @Override
                public void failed(Call call, IOException ex) {
                    if (callback != null) callback.onCallback(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.onCallback(null);
        }
    }

    /**
     * Sends the beacon whitelist for one gateway under "ble_whitelist". Devices are grouped by
     * type into BeaconDevBean entries. The callback receives the parsed UploadResult, which may
     * have a non-zero status, or null on request failure. A missing family token returns without a
     * callback.
     */
    public void uploadBeaconDevToGateway(DeviceInfo gateway, List<DeviceInfo> devs, SimpleCallback<BaseResult> callback) {
        String url = String.format("https://app-service-%s%s", StorageHelper.readRegion(), URL_DATA_UPLOAD);
        CloudShareHelper.DidTokenBean bean = StorageHelper.readGatewayDidToken();
        if (TextUtils.isEmpty(bean.did) || TextUtils.isEmpty(bean.token)) {
            ELogUtils.w("uploadFamilyInfoToGateway", "family token is null, no need to delete from cloud.");
            return;
        }

        ELogUtils.d("uploadFamilyInfoToGateway", "gateway: " + gateway.did);
        UploadHeader header = new UploadHeader(bean.did);
        FamilyDataBean dataBean = new FamilyDataBean(new BeaconDevBean(devs));
        dataBean.mtag = "ble_whitelist";

        FamilyGatewayBean uploadBean = new FamilyGatewayBean(gateway, dataBean);
        ArrayList<FamilyGatewayBean> list = new ArrayList<>();
        list.add(uploadBean);
        try {
            EOkHttpUtils.getInstance().postJsonAsync(url, header, JSON.toJSONString(list), new EOkHttpUtils.HttpCallback() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    UploadResult result = EOkHttpUtils.parseObject(response, UploadResult.class);
                    if (callback != null) {
                        callback.onCallback(result);
                    }
                }

                @Override
                public void failed(Call call, IOException ex) {
                    if (callback != null) {
                        callback.onCallback(null);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onCallback(null);
            }
        }
    }

    public void uploadUdpInfoToGateway(DeviceInfo gateway, UdpInfo info, SimpleCallback<BaseResult> callback) {
        if (info != null && info.port < 0) {
            info = null;
        }

        // The BLE command is skipped only for type 0x274A. It is sent before the family-token
        // check, so it still goes out when the cloud step below returns early.
        if (gateway.getType() != 0x274A) {
            if (info == null) {
                BLEFastconHelper.getInstance().controlSetGatewayUdpParam(0, gateway.addr, 0, 0, 0, true);
            } else {
                BLEFastconHelper.getInstance().controlSetGatewayUdpParam(0, gateway.addr, info.mode, info.port, EAppUtils.ipToInt(info.address), true);
            }
        }

        String url = String.format("https://app-service-%s%s", StorageHelper.readRegion(), URL_DATA_UPLOAD);
        CloudShareHelper.DidTokenBean bean = StorageHelper.readGatewayDidToken();
        if (TextUtils.isEmpty(bean.did) || TextUtils.isEmpty(bean.token)) {
            ELogUtils.w("uploadFamilyInfoToGateway", "family token is null, no need to delete from cloud.");
            return;
        }

        ELogUtils.d("uploadFamilyInfoToGateway", "gateway: " + gateway.did);
        UploadHeader header = new UploadHeader(bean.did);
        FamilyDataBean dataBean = new FamilyDataBean(info);
        dataBean.mtag = "udp_service";

        FamilyGatewayBean uploadBean = new FamilyGatewayBean(gateway, dataBean);
        ArrayList<FamilyGatewayBean> list = new ArrayList<>();
        list.add(uploadBean);
        try {
            EOkHttpUtils.getInstance().postJsonAsync(url, header, JSON.toJSONString(list), new EOkHttpUtils.HttpCallback() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    UploadResult result = EOkHttpUtils.parseObject(response, UploadResult.class);
                    if (callback != null) {
                        callback.onCallback(result);
                    }
                }

                @Override
                public void failed(Call call, IOException ex) {
                    if (callback != null) {
                        callback.onCallback(null);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onCallback(null);
            }
        }
    }

    /**
     * Reads a gateway's UDP settings. The three-argument DownloadParam asks only for
     * "udp_service", so the first entry of the first DataBean is taken without checking its mtag.
     * The callback gets null when nothing is stored or the request fails. A missing family token
     * returns without a callback.
     */
    public void queryUdpInfo(DeviceInfo gateway, SimpleCallback<UdpInfo> callback) {
        String url = String.format("https://app-service-%s%s", StorageHelper.readRegion(), URL_DATA_QUERY);
        CloudShareHelper.DidTokenBean bean = StorageHelper.readGatewayDidToken();
        if (TextUtils.isEmpty(bean.did) || TextUtils.isEmpty(bean.token)) {
            ELogUtils.w("queryUdpInfo", "family token is null");
            return;
        }

        ELogUtils.d("queryUdpInfo", "gateway: " + gateway.did);
        try {
            String pid = EAppUtils.type2Pid(gateway.getType());
            String did = BLEControlHelper.getGatewayDid(gateway);
            String token = getToken(gateway);
            DownloadParam uploadBean = new DownloadParam(pid, did, token);
            EOkHttpUtilsV2.getInstance().postJsonAsync(url, 5, new DownloadHeader(bean.did), JSON.toJSONString(uploadBean), new EOkHttpUtilsV2.HttpCallback() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    DownloadResult result = EOkHttpUtils.parseObject(response, DownloadResult.class);
                    if (result.status == 0) {
                        DownloadResult.DataBean.DataListBean item = null;
                        try {
                            item = result.data.get(0).dataList.get(0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (item != null) {
                            UdpInfo info = JSON.parseObject(EEncryptUtils.base64Decode(item.data), UdpInfo.class);
                            if (callback != null) callback.onCallback(info);
                        } else {
                            if (callback != null) callback.onCallback(null);
                        }
                    } else {
                        if (callback != null) callback.onCallback(null);
                    }
                }

                @Override
                public void failed(Call call, IOException ex) {
                    if (callback != null) callback.onCallback(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.onCallback(null);
        }
    }

    /**
     * Returns "" rather than null when no room has that id, so the serialized room names are never
     * null.
     */
    public static String queryRoomNameById(int roomId) {
        RoomInfo roomInfo = StorageHelper.roomQueryById(null, roomId);
        return roomInfo != null ? roomInfo.getName() : "";
    }

    /**
     * Maps a device type to the category string the cloud expects. Order matters: earlier
     * predicates win, so a type matched by both isPanel and isSensor becomes "PANEL", and the
     * specific sensor types are tested before the generic isSensor. The switch is reached only
     * when all predicates fail; for example 0xACCB still gives "RGBCWLIGHT" even if isLightRGBCW
     * rejects it. Unmatched types give "".
     */
    private static String type2CloudCat(int type) {
        if (BLEControlHelper.isPanel(type)) {
            return "PANEL";
        } else if (BLEFastconHelper.isSocket(type)) {
            return "SOCKET";
        } else if (BLEControlHelper.isRelayPanel(type)) {
            return "SWITCH";
        } else if (BLEControlHelper.isCurtain(type)) {
            return "CURTAIN";
        } else if (BLEControlHelper.isTempExclude(type)) {
            return "GATEWAY";
        } else if (type == 0xA9F1) {
            return "DOOR_SENSOR";
        } else if (type == 0xA9FC || type == 0xAB20 || BLEControlHelper.is60gRadar(type)) {
            return "PIR_SENSOR";
        } else if (type == 0xAB0F || type == 0xB25B) {
            return "FLOOD_SENSOR";
        } else if (type == 0xAF50) {
            return "GAS_SENSOR";
        } else if (type == 0xAF5F) {
            return "SMOKE_SENSOR";
        } else if (type == 0xABAF) {
            return "TEMPERATURE_HUMIDITY_SENSOR";
        } else if (BLEControlHelper.isSensor(type)) {
            return "SENSOR";
        } else if (BLEControlHelper.isAc(type)) {
            return "BLEAC";
        } else if (0xAC32 == type) {
            return "CAMERA";
        } else if (BLEFastconHelper.isLightRGBCW(type)) {
            return "RGBCWLIGHT";
        } else if (BLEFastconHelper.isLightCW(type)) {
            return "CWLIGHT";
        } else if (BLEFastconHelper.isLightW(type)) {
            return "LIGHT";
        } else {
            switch (type) {
                case 0xa8a0:
                    return "RGBLIGHT";
                case 0xa8a1:
                    return "RGBWLIGHT";
                case 0xACCB:
                case 0xB1C6:
                case 0xB290:
                    return "RGBCWLIGHT";
                case 0xAABD:
                case 0xAAEA:
                    return "CWLIGHT";
                case 0xAAE1:
                case 0xAAEF:
                case 0xAC1C:
                case 0xAE39:
                    return "LIGHT";
                case 0xAF2B:
                    return "TV";
                case 0xAF2C:
                    return "STB";
            }
        }
        return "";
    }

    /**
     * Kind 1 takes its category from the member device type, through parseGroupType and then
     * type2CloudCat. Kinds 2 to 7 are fixed, and any other kind gives "". Kind 4 gives "AC",
     * whereas an AC device gives "BLEAC".
     */
    private static String groupKind2CloudCat(FixedGroupInfo groupInfo) {
        switch (groupInfo.kind) {
            case 1: {
                int type = BLEControlHelper.parseGroupType(groupInfo);
                return type2CloudCat(type);
            }
            case 2:
                return "CURTAIN";
            case 3:
                return "SWITCH";
            case 4:
                return "AC";
            case 5:
                return "GATEWAY";
            case 6:
                return "PANEL";
            case 7:
                return "SENSOR";
        }
        return "";
    }

    /**
     * Null device gives null. Otherwise the token is derived from the gateway form of the did
     * (getGatewayDid) and the device's stored token.
     */
    public static String getToken(DeviceInfo dev) {
        if (dev == null) {
            return null;
        }
        ELogUtils.w("xyz_gateway_http", BLEControlHelper.getGatewayDid(dev));
        return getToken(BLEControlHelper.getGatewayDid(dev), dev.token);
    }

    /**
     * The did must be hex text; any "_vt" part is removed before hashing, and a null did hashes as
     * empty. The token must decode to at least 16 bytes, and only the first 16 are used. A shorter
     * token throws inside the loop and the method returns "". A successful result is 40 hex
     * characters.
     */
    public static String getToken(String did, String token) {
        try {
            // 4-byte header ("01" padded), followed by md5(did) XOR token
            byte[] md5Key = EEncryptUtils.md5(EConvertUtils.hexStr2Bytes(did == null ? "" : did.replace("_vt", "")));
            byte[] source = EConvertUtils.hexStr2Bytes(token);

            String head = "01";
            byte[] flag = EConvertUtils.hexStr2Bytes(head);
            // The 4-byte header is zero-padded, so "01" becomes 01 00 00 00.
            byte[] by = new byte[4];
            for (int i = 0; i < flag.length; i++) {
                by[i] = flag[i];
            }
            byte[] allBytes = new byte[20];
            for (int i = 0; i < 4; i++) {
                allBytes[i] = by[i];
            }
            // Each output byte XORs one MD5 byte with one token byte. For example, MD5 byte A0 and
            // token byte 0F give AF, written at positions 4 to 19.
            for (int i = 4; i < 20; i++) {
                allBytes[i] = (byte) (md5Key[i - 4] ^ source[i - 4]);
            }
            return EConvertUtils.bytes2HexStr(allBytes);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds the registration token used when the family has no did yet. The layout is "01", then
     * 6 random characters, then SHA256 of "uuid/rand/unixSeconds", then base64 of that same string
     * encrypted with AES without padding. Because the random part changes each call, two calls in
     * the same second still differ.
     */
    private String generateUploadToken(String uuid) {
        String rand = getRandomString(6);
        String hashString64 = uuid + "/" + rand + "/" + System.currentTimeMillis() / 1000;
        String sha256 = EEncryptUtils.SHA256(hashString64);

        String salt = "UPLOAD_TOKEN_SALT_PLACEHOLDER";
        // This hash must be at least 64 characters long. Its first 32 hex characters give the
        // 16-byte AES key, and the next 32 give the 16-byte IV, so both are tied to the random
        // part carried openly in the token.
        String hash = BLCommonTools.SHA256(rand + salt);
        byte[] key = EConvertUtils.hexStr2Bytes(hash.substring(0, 32));
        byte[] iv = EConvertUtils.hexStr2Bytes(hash.substring(32, 64));
        String token = "01" + rand + sha256 + EEncryptUtils.base64Encode(EEncryptUtils.aesNoPadding(iv, key, hashString64));
        return token;
    }

    /**
     * Draws each character uniformly from 62 letters and digits using SecureRandom. A length of 0
     * or less gives "".
     */
    public static String getRandomString(int length) {
        Random random = new SecureRandom();
        StringBuffer stringBuffer = new StringBuffer();
        String range = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(range.length());
            stringBuffer.append(range.charAt(number));
        }
        return stringBuffer.toString();
    }

    /**
     * Snapshots storage into an UploadBeanWrapper and builds the single UploadBean that
     * uploadToCloud sends. The raw lists are kept so callers can reuse devList and gatewayList
     * afterwards without querying again. A non-null icPad makes it the chosen gateway, but only
     * when at least one gateway or smart pad has a token. It also leaves out the family_share
     * entry.
     */
    public UploadBeanWrapper getPrivateData(DeviceInfo icPad) {
        UploadBeanWrapper bean = new UploadBeanWrapper();
        StorageHelper.devQueryAll(bean.devList);
        for (DeviceInfo devInfo : bean.devList) {
            // gatewayList keeps gateways and smart pads that have a token; a device without a
            // token is uploaded as an ordinary device.
            if (BLEControlHelper.isGatewayOrSmartPad(devInfo) && !TextUtils.isEmpty(devInfo.token)) {
                bean.gatewayList.add(devInfo);
            }
        }
        bean.groupList = StorageHelper.groupQueryAll();
        StorageHelper.queryRoomSceneAll(bean.roomSceneList);
        // Scene 245 is looked up on its own and placed first in the list whenever it exists.
        RoomSceneInfo sceneInfo = StorageHelper.queryRoomSceneById(245);
        if (sceneInfo != null) {
            bean.roomSceneList.add(0, sceneInfo);
        }
        StorageHelper.roomQueryAllFloor(bean.roomList);

        List<UploadDev> devs = new ArrayList<>();
        // The chosen gateway becomes the parent did/pid of every ordinary device and the gateway
        // id of every scene. Without an icPad, the first gateway that is not an IC pad and whose
        // BLE info reports onlineState 0 is chosen.
        DeviceInfo gateway = null;
        for (DeviceInfo gatewayInfo : bean.gatewayList) {
            if (gateway == null) {
                if (icPad != null) { //gateway to icPad
                    gateway = icPad;
                    break;
                } else {
                    BLEDeviceInfo bld = BLSBleLight.queryDeviceInfoWithDid(gatewayInfo.did);
                    if (bld != null && bld.onlineState == 0 && gateway == null && !BLEControlHelper.isICPad(gatewayInfo)) {
                        gateway = gatewayInfo;
                    }
                }
            }
        }
        // Fallbacks when no gateway qualified: first the first gateway that is not an IC pad,
        // regardless of online state, then the first IC pad. If gatewayList holds only smart pads
        // that are neither, gateway stays null and devices are sent without parent did/pid.
        if (gateway == null && !bean.gatewayList.isEmpty()) {
            for (DeviceInfo gatewayInfo : bean.gatewayList) {
                if (BLEControlHelper.isGateway(gatewayInfo) && !BLEControlHelper.isICPad(gatewayInfo)) {
                    gateway = gatewayInfo;
                    break;
                }
            }
            if (gateway == null) {
                for (DeviceInfo gatewayInfo : bean.gatewayList) {
                    if (BLEControlHelper.isICPad(gatewayInfo)) {
                        gateway = gatewayInfo;
                        break;
                    }
                }
            }
        }
        for (DeviceInfo devInfo : bean.devList) {
            devs.add(new UploadDev(gateway, devInfo));
        }

        List<UploadGroup> groups = new ArrayList<>();
        CloudShareHelper.DidTokenBean data = StorageHelper.readGatewayDidToken();
        // hasGateway means the family already has a did and token. Only then is each group also
        // sent as a pseudo-device in devlist, with a hashed sdid. Groups other than the radar
        // default group always go into grouplist.
        boolean hasGateway = !TextUtils.isEmpty(data.did) && !TextUtils.isEmpty(data.token);
        for (FixedGroupInfo groupInfo : bean.groupList) {
            if (NewFixedGroupHelper.isRadarDefaultGroup(groupInfo)) { //默认radar组不上传
                continue;
            }
            if (hasGateway) {
                devs.add(new UploadDev(gateway, groupInfo, data.did));
            }
            groups.add(new UploadGroup(groupInfo));
        }
        UploadSubBean groupBean = new UploadSubBean("grouplist", groups);
        UploadSubBean devsBean = new UploadSubBean("devlist", devs);

        List<SceneModuleWrap> scenes = new ArrayList<>();
        for (RoomSceneInfo info : bean.roomSceneList) {
            // Scenes of type 0 are left out, as are scenes bound to a room that has no devices. A
            // scene with roomId 0 or less is kept even when no devices exist.
            if (info.type == 0 || (info.roomId > 0 && StorageHelper.devQueryByRoom(info.roomId).isEmpty())) {
                continue;
            }
            scenes.add(new SceneModuleWrap(gateway, info));
        }
        UploadSubBean scenesBean = new UploadSubBean("scenelist", scenes);

        // Built at this point, so it reads the current family record and all rooms now, and stamps
        // the current time in seconds.
        UploadFamilyBean familyBean = new UploadFamilyBean();
        UploadSubBean familyInfoBean = new UploadSubBean("familyInfo", familyBean);

        // Entries are sent in this order: devlist, grouplist, scenelist, familyInfo, then an
        // optional member entry, an optional family_share entry, and finally vt_scene.
        ArrayList<UploadSubBean> dataList = new ArrayList<>();
        dataList.add(devsBean);
        dataList.add(groupBean);
        dataList.add(scenesBean);
        dataList.add(familyInfoBean);

        // The member entry describes this phone: permission 1 and validTime 0, under mtag
        // "FamilyControl_" + member UUID. It is added only when a member UUID exists.
        FamilyMemberBean member = new FamilyMemberBean();
        member.name = FamilyMemberHelper.getPhoneName();
        member.uuid = FamilyMemberHelper.getMemUUID();
        member.permission = 1;
        member.validTime = 0;
        if (!TextUtils.isEmpty(member.uuid)) {
            dataList.add(new UploadSubBean(getFamilyMemberPrefix() + FamilyMemberHelper.getMemUUID(), member));
        }
        if (icPad == null) {
            String sharePrivateData = ShareDataHelper.generateSingle(false);
            if (!TextUtils.isEmpty(sharePrivateData)) {
                // The no-argument constructor sets mtag to "devlist", so it is overwritten here.
                // data is the string from generateSingle as it comes, not run through this class's
                // base64 encoding.
                UploadSubBean share = new UploadSubBean();
                share.mtag = "family_share";
                share.data = sharePrivateData;
                dataList.add(share);
            }
        }
        dataList.add(new UploadSubBean("vt_scene", "[]"));

        // Every gateway and smart pad with a token is listed with type "blenet" and its derived
        // token, not only the chosen one.
        ArrayList<UploadGatewayBean> vtGateways = new ArrayList<>();
        for (DeviceInfo dev : bean.gatewayList) {
            vtGateways.add(new UploadGatewayBean(dev));
        }

        // The header is created only to read uuid for the registration token; it is not sent from
        // here.
        UploadHeader header = new UploadHeader();
        // This condition reduces to hasGateway || !gatewayList.isEmpty(). In that case the family
        // form is used, with long did, fixed pid, token and the gateway list. Otherwise the
        // registration form with a fresh uuidtoken is used. The did/token in the server's reply is
        // what uploadToCloud and applyFamilyId read back.
        if (hasGateway || (!hasGateway && !bean.gatewayList.isEmpty())) {
            bean.uploadBean = new UploadBean(data.did, data.token, vtGateways, dataList);
        } else {
            bean.uploadBean = new UploadBean(generateUploadToken(header.uuid), dataList);
        }

        return bean;
    }

    /**
     * Shared by getPrivateData and uploadFamilyMember, so one member gets the same mtag whichever
     * path writes it.
     */
    public static String getFamilyMemberPrefix() {
        return "FamilyControl_";
    }

    /**
     * Wraps a single member in a list and uses the list form.
     */
    public void uploadFamilyMember(String region, FamilyMemberBean member, String did, String token, SimpleCallback<BaseResult> callback) {
        ArrayList<FamilyMemberBean> list = new ArrayList<>();
        list.add(member);
        uploadFamilyMember(region, list, did, token, callback);
    }

    /**
     * The region is taken as given rather than read from storage, so members can be written to a
     * family in another region. There is one entry per member, all under the same did/token. When
     * a callback is given, every path calls it once: with the parsed result, or with a local error
     * of -990001 (no token), -990002 (request failure) or -990003 (error while queuing).
     */
    public void uploadFamilyMember(String region, List<FamilyMemberBean> list, String did, String token, SimpleCallback<BaseResult> callback) {
        String url = String.format("https://app-service-%s%s", region, URL_DATA_UPLOAD);
        if (TextUtils.isEmpty(did) || TextUtils.isEmpty(token)) {
            ELogUtils.w("uploadFamilyMember", "family token is null.");
            if (callback != null)
                callback.onCallback(new CloudShareHelper.FamilyPrivateDataResult(-990001, "family token is null."));
            return;
        }
        UploadHeader header = new UploadHeader(did);

        List<FamilyGatewayBean> uploadBeans = new ArrayList<>();
        for (FamilyMemberBean bean : list) {
            uploadBeans.add(new FamilyGatewayBean(did, token, new FamilyDataBean(getFamilyMemberPrefix() + bean.uuid, bean)));
        }

        try {
            EOkHttpUtilsV2.getInstance().postJsonAsync(url, 5, header, JSON.toJSONString(uploadBeans), new EOkHttpUtilsV2.HttpCallback() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    UploadResult result = EOkHttpUtils.parseObject(response, UploadResult.class);
                    if (callback != null) callback.onCallback(result);
                }

                @Override
                public void failed(Call call, IOException ex) {
                    ex.printStackTrace();
                    if (callback != null)
                        callback.onCallback(new CloudShareHelper.FamilyPrivateDataResult(-990002, ex.getMessage()));
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null)
                callback.onCallback(new DownloadResult(-990003, e.getMessage()));
        }
    }

    /**
     * Delegates to EOkHttpUtils.cancelPostCall and affects only calls made through that client.
     */
    public static void cancelUploadHttp() {
        EOkHttpUtils.getInstance().cancelPostCall();
    }

    /**
     * Reads every stored entry of a smart pad and decodes each value from base64 into a name/value
     * pair. An entry that fails to decode stops the loop, and the pairs read so far are still
     * delivered. A non-zero status or request failure gives null. A missing family token returns
     * without a callback. CloudShareHelper.DownloadParam takes its arguments as did, token, pid,
     * unlike this class's DownloadParam.
     */
    public void pullAllMTagsFromToICPad(DeviceInfo smartPad, SimpleCallback<List<NameValueBean<String>>> callback) {
        String url = String.format("https://app-service-%s%s", StorageHelper.readRegion(), URL_DATA_QUERY);
        try {
            CloudShareHelper.DidTokenBean bean = StorageHelper.readGatewayDidToken();
            if (TextUtils.isEmpty(bean.did) || TextUtils.isEmpty(bean.token)) {
                ELogUtils.w("pullAllMtagFromToICPad", "family token is null");
                return;
            }
            ELogUtils.d("pullAllMtagFromToICPad", "smartPad: " + smartPad.did);
            String pid = EAppUtils.type2Pid(smartPad.getType());
            String did = BLEControlHelper.getGatewayDid(smartPad);
            String token = getToken(smartPad);
            CloudShareHelper.DownloadParam downloadParam = new CloudShareHelper.DownloadParam(did, token, pid);
            EOkHttpUtilsV2.getInstance().postJsonAsync(url, 5, new DownloadHeader(bean.did), JSON.toJSONString(downloadParam), new EOkHttpUtilsV2.HttpCallback() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    DownloadResult result = EOkHttpUtils.parseObject(response, DownloadResult.class);
                    if (result != null && result.status == 0) {
                        List<NameValueBean<String>> mtgs = new ArrayList<>();

                        try {
                            for (DownloadResult.DataBean.DataListBean item : result.data.get(0).dataList) {
                                mtgs.add(new NameValueBean<String>(item.mtag, EEncryptUtils.base64Decode(item.data)));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (callback != null) callback.onCallback(mtgs);
                    } else {
                        if (callback != null) callback.onCallback(null);
                    }
                }

                @Override
                public void failed(Call call, IOException ex) {
                    if (callback != null) callback.onCallback(null);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) callback.onCallback(null);
        }
    }

    /**
     * Writes each name/value pair as its own entry. The value is a String, so it is base64-encoded
     * as it is, and values from pullAllMTagsFromToICPad therefore round-trip unchanged. The
     * derived token is always used, even for "_vt" dids. The callback gets the result only for
     * status 0 and null in every other case, including a missing family token.
     */
    public void uploadAllMTags2ToICPad(DeviceInfo smartPad, List<NameValueBean<String>> mtags, SimpleCallback<BaseResult> callback) {
        String url = String.format("https://app-service-%s%s", StorageHelper.readRegion(), URL_DATA_UPLOAD);
        CloudShareHelper.DidTokenBean bean = StorageHelper.readGatewayDidToken();
        if (TextUtils.isEmpty(bean.did) || TextUtils.isEmpty(bean.token)) {
            ELogUtils.w("uploadAllMTags2ToICPad", "family token is null.");
            if (callback != null) callback.onCallback(null);
            return;
        }

        ELogUtils.d("uploadAllMTags2ToICPad", "gateway: " + smartPad.did);
        UploadHeader header = new UploadHeader(bean.did);
        String did = BLEControlHelper.getGatewayDid(smartPad);
        String token = getToken(smartPad);
        List<FamilyGatewayBean> uploadBeans = new ArrayList<>();
        for (NameValueBean<String> mtag : mtags) {
            uploadBeans.add(new FamilyGatewayBean(did, token, new FamilyDataBean(mtag.name, mtag.val)));
        }

        try {
            EOkHttpUtilsV2.getInstance().postJsonAsync(url, 5, header, JSON.toJSONString(uploadBeans), new EOkHttpUtilsV2.HttpCallback() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    UploadResult result = EOkHttpUtils.parseObject(response, UploadResult.class);
                    if (result != null && result.status == 0) {
                        if (callback != null) {
                            callback.onCallback(result);
                        }
                    } else {
                        if (callback != null) {
                            callback.onCallback(null);
                        }
                    }
                }

                @Override
                public void failed(Call call, IOException ex) {
                    ELogUtils.w("uploadAllMTags2ToICPad", "http failed: " + (ex != null ? ex.getMessage() : "null"));
                    if (callback != null) {
                        callback.onCallback(null);
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onCallback(null);
            }
        }
    }

    /**
     * The object is empty when generateSingle returns an empty string; otherwise "familyinfo"
     * holds that string as it comes.
     */
    public static JSONObject getSaasFamilyUploadInfo() {
        String sharePrivateData = ShareDataHelper.generateSingle(false);
        JSONObject jsonObject = new JSONObject();
        if (!TextUtils.isEmpty(sharePrivateData)) {
            jsonObject.put("familyinfo",sharePrivateData);
        }
        return jsonObject;
    }

    /**
     * "templateinfo" is set only when genTempInfo returns a TempInfo, and then holds base64 of its
     * JSON; any other return leaves the object empty.
     */
    public static JSONObject getSaasDesignUploadInfo() {
        JSONObject jsonObject = new JSONObject();
        Object s = TempHelper.genTempInfo(true);
        if (s instanceof TempInfo) {
            jsonObject.put("templateinfo", EEncryptUtils.base64Encode(JSON.toJSONString((TempInfo) s)));
        }
        return jsonObject;
    }

    /**
     * Delete request for one family record. By default it removes only the devlist and scenelist
     * entries. The two-argument constructor converts the did to long form and uses the same fixed
     * pid as the family-level upload beans.
     */
    private static class DeleteBean {
        public String pid;
        public String did;
        public String token;
        public String[] mtagList = {"devlist", "scenelist"};

        public DeleteBean() {
        }

        public DeleteBean(String did, String token) {
            this.pid = "000000000000000000000000c7aa0000";
            this.did = EAppUtils.shortDid2Long(did);
            this.token = token;
        }
    }

    /**
     * Reply to an upload. data holds one DataBean per uploaded item, in the order they were sent,
     * as read by uploadToCloud and applyFamilyId.
     */
    public static class UploadResult extends BaseResult {
        public List<DataBean> data;

        public static class MtagUpdateTime {
            public String mtag;
            public String updateTime;
        }

        public static class DataBean {
            public String did;
            public String token;
            public String devVersion;
            public List<MtagUpdateTime> dataList;

            /**
             * Returns the updateTime of the first "family_share" entry. With no dataList or no
             * such entry, it returns devVersion, which may itself be null.
             */
            public String getFamilyShareUpdateTime() {
                if (dataList != null) {
                    for (MtagUpdateTime mtag : dataList) {
                        if ("family_share".equals(mtag.mtag)) {
                            return mtag.updateTime;
                        }
                    }
                }
                return devVersion;
            }
        }
    }

    /**
     * Top-level write for a family record, in one of two forms. The family form has a long did,
     * fixed pid, token and the vtsubtoken gateway list. The registration form has a uuidtoken,
     * empty pid and did, and a null vtsubtoken. The family form copies both lists, while the
     * registration form keeps the caller's list object.
     */
    public static class UploadBean {
        public String pid;
        public String did;
        public String token;
        public String devversion;
        public String uuidtoken;
        public List<UploadSubBean> dataList = new ArrayList<>();
        public List<UploadGatewayBean> vtsubtoken = new ArrayList<>();

        public UploadBean() {
        }

        public UploadBean(String did, String token, List<UploadGatewayBean> gateways, List<UploadSubBean> dataList) {
            this.did = EAppUtils.shortDid2Long(did);
            this.pid = "000000000000000000000000c7aa0000";
            this.token = token;
            this.dataList.addAll(dataList);
            this.vtsubtoken.addAll(gateways);
        }

        public UploadBean(String uuidtoken, List<UploadSubBean> dataList) {
            this.uuidtoken = uuidtoken;
            this.dataList = dataList;
            this.vtsubtoken = null;
            this.pid = this.did = "";
        }
    }

    /**
     * One entry of UploadBean.dataList: the value is serialized to JSON and then base64-encoded.
     * The two-argument constructors give the same result. The ArrayList one is picked only for
     * arguments declared as ArrayList, so the List-typed devs and groups in getPrivateData go
     * through the Object one. validTime stays 0 unless set.
     */
    public static class UploadSubBean {
        public String mtag;
        public String data; //base64 encode
        public int validTime = 0;

        public UploadSubBean() {
            mtag = "devlist";
        }

        public UploadSubBean(String mtag, Object obj) {
            this.mtag = mtag;
            this.data = EEncryptUtils.base64Encode(JSON.toJSONString(obj));
        }

        public UploadSubBean(String mtag, ArrayList<? extends Object> list) {
            this.mtag = mtag;
            this.data = EEncryptUtils.base64Encode(JSON.toJSONString(list));
        }
    }

    /**
     * Reads the current family and every room in its constructor, so building one hits storage.
     * bletoken is the family key, and updateTime is the current Unix time in seconds.
     */
    public static class UploadFamilyBean {
        public String bletoken;
        public String name;
        public int updateTime = 0;
        public List<UploadRoomBean> roomlist = new ArrayList<>();

        public UploadFamilyBean() {
            FamilyBean familyBean = StorageHelper.readCurrentFamilyGlobal();
            this.bletoken = familyBean.key;
            this.name = familyBean.name;
            updateTime = (int) (System.currentTimeMillis() / 1000);
            List<RoomInfo> list = StorageHelper.roomQueryAll();
            for (RoomInfo roomInfo : list) {
                roomlist.add(new UploadRoomBean(roomInfo));
            }
        }
    }

    public static class UploadRoomBean {
        public String roomName;
        public int roomId = 0;

        public UploadRoomBean() {
        }

        /**
         * A null room leaves roomName null and roomId 0.
         */
        public UploadRoomBean(RoomInfo roomInfo) {
            if (roomInfo == null) return;
            this.roomName = roomInfo.getName();
            this.roomId = roomInfo.getId();
        }
    }

    /**
     * Gateway entry for UploadBean.vtsubtoken. The token is always derived through getToken,
     * whereas FamilyGatewayBean(DeviceInfo, ...) sends "_vt" tokens unchanged.
     */
    public static class UploadGatewayBean {
        public String type = "blenet";
        public String did;
        public String pid;
        public String token;

        public UploadGatewayBean(DeviceInfo gateway) {
            this.did = BLEControlHelper.getGatewayDid(gateway);
            this.pid = EAppUtils.type2Pid(gateway.getType());
            this.token = getToken(gateway);
        }
    }

    /**
     * User id, session, licence id and UUID are read from their caches when the header is built,
     * so a header built before login changes carries the old values. The no-argument form leaves
     * did null; the did form converts it to long form.
     */
    public static class UploadHeader {
        public String messageId;
        public String did;
        public String uuid;
        public String userid;
        public String loginsession;
        public String licenseid;

        public UploadHeader() {
            this.uuid = UUIDHelper.UUID;
            this.messageId = BLEControlHelper.genHeaderMsgId(MSG_ID_PREFIX_UPLOAD);
            this.userid = BLAccountCacheHelper.userInfo().getUserId();
            this.loginsession = BLAccountCacheHelper.userInfo().getSession();
            this.licenseid = AccountServerHelper.getInstance().getCurrent().licenseId;
        }

        public UploadHeader(String did) {
            this.uuid = UUIDHelper.UUID;
            this.did = EAppUtils.shortDid2Long(did);
            this.messageId = BLEControlHelper.genHeaderMsgId(MSG_ID_PREFIX_UPLOAD);
            this.userid = BLAccountCacheHelper.userInfo().getUserId();
            this.loginsession = BLAccountCacheHelper.userInfo().getSession();
            this.licenseid = AccountServerHelper.getInstance().getCurrent().licenseId;
        }
    }

    /**
     * Per-device or per-family write target. Device constructors take did and pid from the device.
     * They send the stored token for "_vt" dids and the derived token otherwise, unless
     * useGenToken forces the derived token. String constructors address the family record itself,
     * with a long did and the fixed pid.
     */
    public static class FamilyGatewayBean {
        public List<FamilyDataBean> dataList = new ArrayList<>();
        public String did;
        public String pid;
        public String token;

        public FamilyGatewayBean(DeviceInfo gateway, FamilyDataBean familyDataBean) {
            this.did = BLEControlHelper.getGatewayDid(gateway);
            this.pid = EAppUtils.type2Pid(gateway.getType());
            if (this.did != null && this.did.contains("_vt")) {
                this.token = gateway.token;
            } else {
                this.token = getToken(gateway);
            }
            this.dataList.add(familyDataBean);
        }

        public FamilyGatewayBean(DeviceInfo gateway, FamilyDataBean familyDataBean, boolean useGenToken) {
            this.did = BLEControlHelper.getGatewayDid(gateway);
            this.pid = EAppUtils.type2Pid(gateway.getType());
            if (!useGenToken && this.did != null && this.did.contains("_vt")) {
                this.token = gateway.token;
            } else {
                this.token = getToken(gateway);
            }
            this.dataList.add(familyDataBean);
        }

        public FamilyGatewayBean(DeviceInfo gateway, List<FamilyDataBean> familyDataBeans) {
            this.did = BLEControlHelper.getGatewayDid(gateway);
            this.pid = EAppUtils.type2Pid(gateway.getType());
            if (this.did != null && this.did.contains("_vt")) {
                this.token = gateway.token;
            } else {
                this.token = getToken(gateway);
            }
            // The field starts as an empty list, so clear() has nothing to remove here; afterwards
            // the bean holds exactly the given entries, in order.
            this.dataList.clear();
            this.dataList.addAll(familyDataBeans);
        }

        public FamilyGatewayBean(String did, String token, FamilyDataBean familyDataBean) {
            this.did = EAppUtils.shortDid2Long(did);
            this.pid = "000000000000000000000000c7aa0000";
            this.token = token;
            this.dataList.add(familyDataBean);
        }

        public FamilyGatewayBean(String did, String token, List<FamilyDataBean> familyDataBeans) {
            this.did = EAppUtils.shortDid2Long(did);
            this.pid = "000000000000000000000000c7aa0000";
            this.token = token;
            this.dataList.clear();
            this.dataList.addAll(familyDataBeans);
        }
    }

    public static class FamilyInfo {
        public String familyId;
        public String token;
        public String updateTime;

        /**
         * updateTime is the Unix time in seconds as a string, taken when the object is built, not
         * when it is sent.
         */
        public FamilyInfo(String familyId, String token) {
            this.familyId = familyId;
            this.token = token;
            updateTime = String.valueOf(System.currentTimeMillis() / 1000L);
        }
    }

    /**
     * Entry inside FamilyGatewayBean, with mtag "ble_family" unless set. A String value is
     * base64-encoded as it is, so "x" is stored as x. Passing the same String to UploadSubBean
     * would store its quoted JSON form. Any other object is stored as base64 of its JSON. A null
     * value leaves data null.
     */
    public static class FamilyDataBean {
        public String mtag = "ble_family";
        public String data; //base64 encode
        public int validTime = 0;

        public FamilyDataBean(Object obj) {
            if (obj != null) {
                if (obj instanceof String) {
                    this.data = EEncryptUtils.base64Encode((String) obj);
                } else {
                    this.data = EEncryptUtils.base64Encode(JSON.toJSONString(obj));
                }
            }
        }

        public FamilyDataBean(String mtag, Object obj) {
            this.mtag = mtag;
            if (obj != null) {
                if (obj instanceof String) {
                    this.data = EEncryptUtils.base64Encode((String) obj);
                } else {
                    this.data = EEncryptUtils.base64Encode(JSON.toJSONString(obj));
                }
            }
        }
    }

    /**
     * Query body with a single devList entry. The three-argument form asks only for "udp_service".
     * The String and List forms ask for one mtag or several.
     */
    public static class DownloadParam {
        public List<DevListBean> devList;

        public DownloadParam(String pid, String did, String token) {
            this.devList = new ArrayList<>();
            this.devList.add(new DevListBean(pid, did, token));
        }

        public DownloadParam(String pid, String did, String token, List<String> mtags) {
            this.devList = new ArrayList<>();
            this.devList.add(new DevListBean(pid, did, token, mtags));
        }

        public DownloadParam(String pid, String did, String token, String mtag) {
            this.devList = new ArrayList<>();
            this.devList.add(new DevListBean(pid, did, token, mtag));
        }

        public static class DevListBean {
            public String pid;
            public String did;
            public String token;
            public List<String> mtagList;

            /**
             * Default query for queryUdpInfo: only the "udp_service" entry is requested.
             */
            public DevListBean(String pid, String did, String token) {
                this.pid = pid;
                this.did = did;
                this.token = token;
                mtagList = new ArrayList<>();
                mtagList.add("udp_service");
            }

            public DevListBean(String pid, String did, String token, List<String> mtags) {
                this.pid = pid;
                this.did = did;
                this.token = token;
                // The caller's list is used as it stands, so later changes to it would change the
                // serialized request.
                mtagList = mtags;
            }

            public DevListBean(String pid, String did, String token, String mtag) {
                this.pid = pid;
                this.did = did;
                this.token = token;
                mtagList = new ArrayList<>();
                mtagList.add(mtag);
            }
        }
    }

    /**
     * The did is kept in the form given, without the long-form conversion that UploadHeader does.
     * A new message id is generated for each instance.
     */
    public static class DownloadHeader {
        public String did;
        public String messageId = BLEControlHelper.genHeaderMsgId(MSG_ID_PREFIX_QUERY);

        public DownloadHeader(String did) {
            this.did = did;
        }
    }

    /**
     * data starts as an empty list, so a reply without data still has a list, and get(0) on it
     * throws, which the readers above catch. The error constructor is used for failures raised
     * locally.
     */
    public static class DownloadResult extends BaseResult {
        public List<DataBean> data = new ArrayList<>();

        public DownloadResult() {
        }

        public DownloadResult(int error, String msg) {
            super(error, msg);
        }

        public static class DataBean {
            public String did;
            public List<DataListBean> dataList = new ArrayList<>();
            public String devversion;

            public static class DataListBean {
                public String mtag;
                /**
                 * Base64 text, decoded by each reader with EEncryptUtils.base64Decode.
                 */
                public String data;
                public String updateTime;
                public Integer validTime;
            }
        }
    }

    /**
     * Group as listed under "grouplist". containDidList stays null when the group has no members,
     * so fastjson, which skips nulls by default, leaves it out of the JSON.
     */
    public static class UploadGroup {
        public String groupName;
        public Integer groupId;
        public Integer roomId;
        public String roomName;
        public String blecatetory; //blecategory
        public boolean ignoreflag;
        public List<String> containDidList = null;

        public UploadGroup(FixedGroupInfo groupInfo) {
            this.groupId = groupInfo.fixedId;
            this.groupName = groupInfo.name;
            this.roomId = groupInfo.roomId;
            this.roomName = queryRoomNameById(groupInfo.roomId);
            this.blecatetory = groupKind2CloudCat(groupInfo);
            this.ignoreflag = groupInfo.ignore;
            if (!groupInfo.containDidList.isEmpty()) {
                this.containDidList = groupInfo.containDidList;
            }
        }
    }

    /**
     * Cloud description of one device. aeskey is the device token, mac is the raw did, extend and
     * extendInfo carry the same value, bletoken is the hex broadcast key, and shortaddr is the BLE
     * address in decimal.
     */
    public static class GatewayDev {
        public int devicetypeflag = 0;
        public int terminalid = 1;
        public String did;
        public String pid;
        public String devname;
        public String room;
        public int roomId;
        public String aeskey;
        public String version;
        public String extend;
        public String extendInfo;
        public String bletoken;
        public String shortaddr;
        public String blecatetory; //blecategory
        public boolean ignoreflag;
        public String mac;

        public GatewayDev() {
        }

        public GatewayDev(DeviceInfo dev) {
            this.did = BLEControlHelper.getGatewayDid(dev);
            this.pid = EAppUtils.type2Pid(dev.getType());
            this.devname = dev.name;
            this.room = queryRoomNameById(dev.roomId);
            this.roomId = dev.roomId;
            this.aeskey = dev.token;
            this.version = dev.safeVersion();
            this.extend = dev.extendInfo;
            this.extendInfo = dev.extendInfo;
            this.bletoken = EConvertUtils.bytes2HexStr(BLEControlHelper.getBroadcastKey());
            this.shortaddr = String.valueOf(dev.addr);
            this.blecatetory = type2CloudCat(dev.getType());
            this.ignoreflag = dev.ignore;
            this.mac = dev.did;
        }
    }

    /**
     * Device entry in "devlist". The device constructor reads the device scenes from storage. The
     * group constructor turns a fixed group into a pseudo-device of type "GROUP".
     */
    public static class UploadDev extends GatewayDev {
        public String bledevtype;
        public String sdid;
        public String spid;
        public List<VGroup> vGroups = new ArrayList<>();
        public int cnt;
        public List<DeviceSceneInfo> sceneInfo = new ArrayList<>(); //设备关联的场景

        public UploadDev() {
        }

        public UploadDev(DeviceInfo gateway, DeviceInfo dev) {
            this.devname = dev.name;
            this.bletoken = EConvertUtils.bytes2HexStr(BLEControlHelper.getBroadcastKey());
            this.shortaddr = String.valueOf(dev.addr);
            this.blecatetory = type2CloudCat(dev.getType());
            this.ignoreflag = dev.ignore;
            this.room = queryRoomNameById(dev.roomId);
            this.roomId = dev.roomId;
            this.mac = dev.did;
            this.version = dev.safeVersion();
            this.extend = dev.extendInfo;
            this.extendInfo = dev.extendInfo;

            // A gateway or smart pad with a token is addressed by its own did/pid/aeskey. It gets
            // sdid/spid only when it is also a sensor or a 2.4G type.
            if (BLEControlHelper.isGatewayOrSmartPad(dev) && !TextUtils.isEmpty(dev.token)) {
                this.did = BLEControlHelper.getGatewayDid(dev);
                this.pid = EAppUtils.type2Pid(dev.getType());
                this.aeskey = dev.token;
                if (BLEControlHelper.isSensor(dev) || BLEControlHelper.is24g(dev.getType())) {
                    this.sdid = EAppUtils.shortDid2Long(dev.did);
                    this.spid = EAppUtils.type2Pid(dev.getType());
                }
            } else {
                // Any other device is listed under the chosen gateway's did/pid when there is one.
                // Its own long did and pid go into sdid/spid, along with its cnt.
                if (gateway != null) {
                    this.did = BLEControlHelper.getGatewayDid(gateway);
                    this.pid = EAppUtils.type2Pid(gateway.getType());
                }
                this.sdid = EAppUtils.shortDid2Long(dev.did);
                this.spid = EAppUtils.type2Pid(dev.getType());
                this.cnt = dev.cnt;
            }

            // Each channel of a relay panel or socket becomes a VGroup whose channel and groupId
            // are its index: 0, 1, 2 and so on.
            if (BLEControlHelper.isRelayPanelOrSocket(dev.getType())) {
                List<VGroupBean> groups = dev.parseVGroup(false);
                List<VGroup> list = new ArrayList<>();
                for (int i = 0; i < groups.size(); i++) {
                    VGroupBean bean = groups.get(i);
                    list.add(new VGroup(i, bean));
                }
                vGroups.addAll(list);
            }

            StorageHelper.queryDevScene(dev.did, this.sceneInfo);
        }

        public UploadDev(DeviceInfo gateway, FixedGroupInfo groupInfo, String gatewayDid) {
            if (gateway != null) {
                this.did = BLEControlHelper.getGatewayDid(gateway);
                this.pid = EAppUtils.type2Pid(gateway.getType());
            }

            // The sdid is the long form of SHA1 over the family did text followed by the group id.
            // For example, did "abc" and group 12 hash "abc12", so the same group keeps the same
            // sdid on every upload.
            this.sdid = EAppUtils.shortDid2Long(EEncryptUtils.SHA1(gatewayDid + groupInfo.fixedId));
            this.spid = EAppUtils.type2Pid(NewFixedGroupHelper.getGroupKindType(groupInfo.kind));

            this.devname = groupInfo.name;
            this.bletoken = EConvertUtils.bytes2HexStr(BLEControlHelper.getBroadcastKey());
            this.blecatetory = groupKind2CloudCat(groupInfo);
            this.room = queryRoomNameById(groupInfo.roomId);
            this.roomId = groupInfo.roomId;
            this.bledevtype = "GROUP";
            this.ignoreflag = groupInfo.ignore;
            // Only the low byte of the fixed id is kept; for example, id 300 becomes "44".
            this.shortaddr = String.valueOf(groupInfo.fixedId % 256);

            this.vGroups = null;
        }
    }

    /**
     * Channel of a multi-channel switch or socket; category and blecategory default to "SWITCH".
     */
    public static class VGroup {
        public String name;
        public String channel;
        public String category = "SWITCH";
        public String groupname = "";
        public String blecategory = "SWITCH";
        public int groupId;

        public VGroup() {
        }

        public VGroup(int index, VGroupBean bean) {
            this.name = bean.name;
            this.channel = String.valueOf(index);
            this.groupId = index;
        }

        public VGroup(String name, int index) {
            this.name = name;
            this.channel = String.valueOf(index);
            this.groupId = index;
        }
    }

    /**
     * Scene module. The gateway constructor converts the did to long form, sdid is the scene id as
     * text, and content starts as "{}".
     */
    public static class SceneModule {
        public String did;
        public String gatewayid; //对应的网关did
        public String sdid; //sceneId
        public String content = "{}";

        public SceneModule(String gatewayDid, int sceneId) {
            this.did = EAppUtils.shortDid2Long(gatewayDid);
            this.sdid = String.valueOf(sceneId);
        }
    }

    public static class SceneModuleWrap {
        public String name;
        public String moduleid; //sceneId
        public String bletoken;
        public String room;
        public int roomId;
        public String image;
        public int backColor;
        public boolean ignoreflag;
        public String sceneprot = "ble";
        public List<SceneModule> moduledev = new ArrayList<>();

        /**
         * When a gateway is known, the module did becomes the MD5 hex of the scene id text (for
         * scene 3, md5Hex("3")), gatewayid is set and content is emptied. Without a gateway, the
         * long-form did and "{}" remain.
         */
        public SceneModuleWrap(DeviceInfo gateway, RoomSceneInfo roomSceneInfo) {
            SceneModule sceneModule = new SceneModule(BLEControlHelper.getGatewayDid(gateway), roomSceneInfo.sceneId);
            if (gateway != null) {
                sceneModule.did = EEncryptUtils.md5Hex(sceneModule.sdid);
                sceneModule.gatewayid = BLEControlHelper.getGatewayDid(gateway);
                sceneModule.content = "";
            }
            this.moduledev.add(sceneModule);

            this.moduleid = String.valueOf(roomSceneInfo.sceneId);
            this.name = roomSceneInfo.name;
            this.bletoken = EConvertUtils.bytes2HexStr(BLEControlHelper.getBroadcastKey());
            this.room = queryRoomNameById(roomSceneInfo.roomId);
            this.roomId = roomSceneInfo.roomId;
            this.image = roomSceneInfo.image;
            this.backColor = roomSceneInfo.backColor;
            this.ignoreflag = roomSceneInfo.ignore;
        }
    }

    public static class BeaconDevBean {
        public List<ListBean> list = new ArrayList<>();

        // field names are the serialized JSON keys
        public static class ListBean {
            public List<String> m = new ArrayList<>();
            public List<Integer> s = new ArrayList<>();
            public String n;
            public Integer c;
            public Integer p;
            public Integer nt;
            public Integer dt;
            public List<Integer> l;

            /**
             * m and s list dids and BLE addresses in matching order. n is set only for type
             * 0xACF2. c, p, nt, dt and l are the same constants for every entry, whatever the
             * input.
             */
            public ListBean(List<DeviceInfo> infoList, int type) {
                if (infoList != null && !infoList.isEmpty()) {
                    for (DeviceInfo deviceInfo : infoList) {
                        this.m.add(deviceInfo.did);
                        this.s.add(deviceInfo.addr);
                    }
                    switch (type) {
                        case 0xACF2:
                            n = "XL0801";
                            break;
                    }
                }
                c = 1;
                p = 3600;
                nt = 9;
                dt = 255;
                l = new ArrayList<>();
                l.add(11);
                l.add(5);
                l.add(2);
                l.add(3);
            }
        }

        /**
         * Groups the devices by type and creates one ListBean per type. The map is a HashMap, so
         * the order of entries in the list is not fixed.
         */
        public BeaconDevBean(List<DeviceInfo> devs) {
            Map<Integer, List<DeviceInfo>> map = new HashMap<>();
            for (DeviceInfo info : devs) {
                if (map.containsKey(info.getType())) {
                    map.get(info.getType()).add(info);
                } else {
                    List<DeviceInfo> list = new ArrayList<>();
                    list.add(info);
                    map.put(info.getType(), list);
                }
            }
            for (Integer key : map.keySet()) {
                this.list.add(new ListBean(map.get(key), key));
            }
        }
    }

    /**
     * Holds the storage snapshot next to the built bean. The empty UploadBean set here is replaced
     * by getPrivateData.
     */
    public static class UploadBeanWrapper {
        public UploadBean uploadBean = new UploadBean();
        public List<DeviceInfo> devList = new ArrayList<>();
        public List<FixedGroupInfo> groupList = new ArrayList<>();
        public List<RoomSceneInfo> roomSceneList = new ArrayList<>();
        public List<RoomInfo> roomList = new ArrayList<>();
        public List<DeviceInfo> gatewayList = new ArrayList<>();
    }

    /**
     * UDP settings, used both as JSON in the "udp_service" entry and as a Parcelable.
     * writeToParcel and the Parcel constructor must keep the same field order. Defaults are port
     * 8080, sharePort 51812, dhcpEnable 1 and maskCIDR 24. The four-argument constructor fixes
     * mode at 3. A negative port makes uploadUdpInfoToGateway treat the info as a clear.
     */
    public static class UdpInfo implements Parcelable {
        public static final Creator<UdpInfo> CREATOR = new Creator<UdpInfo>() {
            @Override
            public UdpInfo createFromParcel(Parcel in) {
                return new UdpInfo(in);
            }

            @Override
            public UdpInfo[] newArray(int size) {
                return new UdpInfo[size];
            }
        };
        public String address;
        public int mode;
        public int port = 8080;
        public int sharePort = 51812;
        public String mainDns;
        public int dhcpEnable = 1;
        public int maskCIDR = 24;

        public UdpInfo() {
        }

        public UdpInfo(String address, int mode, int port) {
            this.address = address;
            this.mode = mode;
            this.port = port;
        }

        public UdpInfo(String address, String mainDns, int dhcpEnable, int maskCIDR) {
            this.address = address;
            this.mode = 3;
            this.mainDns = mainDns;
            this.dhcpEnable = dhcpEnable;
            this.maskCIDR = maskCIDR;
        }

        protected UdpInfo(Parcel in) {
            address = in.readString();
            mode = in.readInt();
            port = in.readInt();
            sharePort = in.readInt();
            mainDns = in.readString();
            dhcpEnable = in.readInt();
            maskCIDR = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(address);
            dest.writeInt(mode);
            dest.writeInt(port);
            dest.writeInt(sharePort);
            dest.writeString(mainDns);
            dest.writeInt(dhcpEnable);
            dest.writeInt(maskCIDR);
        }
    }

}
