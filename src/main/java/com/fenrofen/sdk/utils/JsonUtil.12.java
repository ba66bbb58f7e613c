package com.fenrofen.sdk.utils;

import android.text.TextUtils;
import com.google.gson.reflect.TypeToken;
import com.fenrofen.sdk.bean.CloudPackageInfo;
import com.fenrofen.sdk.bean.DevicePartInfo;
import com.fenrofen.sdk.bean.IotPropertyInfo;
import com.fenrofen.sdk.bean.FenrofenRoom;
import com.fenrofen.sdk.bean.PrefabricationPointBean;
import com.fenrofen.sdk.bean.RefreshInfo;
import com.fenrofen.sdk.bean.ResultInfo;
import com.fenrofen.sdk.bean.SDCardInfo;
import com.fenrofen.sdk.bean.ServiceDevice;
import com.fenrofen.sdk.bean.ServicePackageBean;
import com.fenrofen.sdk.bean.ServicePackageInfo;
import com.fenrofen.sdk.bean.ServicePackageTrialInfo;
import com.fenrofen.sdk.bean.ShareDeviceInfo;
import com.fenrofen.sdk.bean.ShareMessage;
import com.fenrofen.sdk.bean.ShareUserInfo;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * Returns an empty list, never null, when presetPointList is missing or empty. Entries keep
     * the order of the array.
     */
    public static ArrayList<PrefabricationPointBean> getPresetPointList(BaseJSONObject baseJSONObject) {
        ArrayList<PrefabricationPointBean> presetPointBeanArrayList = new ArrayList<>();
        BaseJSONArray presetPointJSONObjectArray = baseJSONObject.optBaseJSONArray("presetPointList");
        if (presetPointJSONObjectArray != null && presetPointJSONObjectArray.length() > 0) {
            // When the first preset has idx 0, every idx and uid in the list is shifted up by one,
            // so the list becomes 1-based. Only element 0 decides this. For example, idx values
            // 0,1,2 become 1,2,3, while 1,2,3 stay as they are. A first entry with no idx also
            // reads as 0 and triggers the shift.
            boolean dedFirstStartFlag = false;
            BaseJSONObject baseJSONOne = presetPointJSONObjectArray.getJSONObject(0);
            if(baseJSONOne.optInt("idx") == 0){
                dedFirstStartFlag = true;
            }
            for (int i = 0; i < presetPointJSONObjectArray.length(); i++) {
                BaseJSONObject baseJSONObject1 = presetPointJSONObjectArray.getJSONObject(i);
                PrefabricationPointBean prefabricationPointBean = new PrefabricationPointBean();
                prefabricationPointBean.setImageUrl(baseJSONObject1.optString("imageUrl", ""));
                prefabricationPointBean.setUrl(baseJSONObject1.optString("url", ""));
                if(dedFirstStartFlag){
                    prefabricationPointBean.setIdx(baseJSONObject1.optInt("idx")+1);
                    // The shift applies to uid too. An explicit uid 4 becomes 5 in the 1-based
                    // case. Without a uid, the shifted idx is used, so uid always matches idx for
                    // such entries.
                    if(baseJSONObject1.has("uid")) {
                        prefabricationPointBean.setUid(baseJSONObject1.optInt("uid")+1);
                    }else{
                        prefabricationPointBean.setUid(baseJSONObject1.optInt("idx")+1);
                    }
                }else{
                    prefabricationPointBean.setIdx(baseJSONObject1.optInt("idx"));
                    if(baseJSONObject1.has("uid")) {
                        prefabricationPointBean.setUid(baseJSONObject1.optInt("uid"));
                    }else{
                        prefabricationPointBean.setUid(baseJSONObject1.optInt("idx"));
                    }
                }

                BaseJSONObject ptzBaseJSONObject = baseJSONObject1.optBaseJSONObject("ptz");
                PrefabricationPointBean.PtzDTO ptzDTO = new PrefabricationPointBean.PtzDTO();
                ptzDTO.setP(ptzBaseJSONObject.optInt("p"));
                ptzDTO.setT(ptzBaseJSONObject.optInt("t"));
                ptzDTO.setVId(ptzBaseJSONObject.optInt("v_id"));
                prefabricationPointBean.setPtz(ptzDTO);

                presetPointBeanArrayList.add(prefabricationPointBean);
            }
        }
        return presetPointBeanArrayList;
    }
    public static IotPropertyInfo getPropertyInfo(BaseJSONObject baseJSONObject) {

        IotPropertyInfo propertyInfo = new IotPropertyInfo();
        // Properties are keyed by numeric string ids. Every setter runs regardless of presence, so
        // absent ids take the opt defaults instead of keeping earlier values.
        propertyInfo.setUserId(baseJSONObject.optString("1"));
        propertyInfo.setDeviceKey(baseJSONObject.optString("3"));
        propertyInfo.setFirmwareCode(baseJSONObject.optString("51"));
        propertyInfo.setFirmwareVersion(baseJSONObject.optString("52"));

        propertyInfo.setCloudUploadEnable(baseJSONObject.optInt("53"));
        propertyInfo.setRotateEnable(baseJSONObject.optInt("102"));
        propertyInfo.setLedEnable(baseJSONObject.optInt("103"));

        // The Wi-Fi name goes through BaseUtils.getDecodeString before storage, as does the ONVIF
        // password below. The other strings are stored as received.
        propertyInfo.setWifiName(BaseUtils.getDecodeString(baseJSONObject.optString("100")));
        propertyInfo.setWifiStrength(baseJSONObject.optInt("1007"));
        propertyInfo.setIp(baseJSONObject.optString("126"));
        propertyInfo.setNetMode(baseJSONObject.optInt("127"));
        propertyInfo.setMac(baseJSONObject.optString("56"));

        propertyInfo.setMotionDetEnable(baseJSONObject.optInt("106"));
        propertyInfo.setMotionDetSensitivity(baseJSONObject.optInt("107"));
        propertyInfo.setSoundDetEnable(baseJSONObject.optInt("109"));
        propertyInfo.setSoundDetSensitivity(baseJSONObject.optInt("110"));
        propertyInfo.setHumanDetEnable(baseJSONObject.optInt("108"));
        propertyInfo.setHumanTrackEnable(baseJSONObject.optInt("112"));
        propertyInfo.setHumanFrameEnable(baseJSONObject.optInt("117"));
        propertyInfo.setCryDetEnable(baseJSONObject.optInt("111"));

        propertyInfo.setDayNightMode(baseJSONObject.optInt("113"));
        propertyInfo.setSdRecordType(baseJSONObject.optInt("104"));
        // The raw duration value is converted by iotToSdRecordDuration before storage.
        propertyInfo.setSdRecordDuration(iotToSdRecordDuration(baseJSONObject.optInt("105")));
        propertyInfo.setSdStatus(baseJSONObject.optInt("114"));
        propertyInfo.setSdCapacity(baseJSONObject.optString("115"));
        propertyInfo.setSdRemainingCapacity(baseJSONObject.optString("116"));

        propertyInfo.setSleepMode(baseJSONObject.optInt("118"));
        propertyInfo.setSleepTimeList(baseJSONObject.optString("119"));
        propertyInfo.setSleepWifi(baseJSONObject.optString("120"));
        propertyInfo.setAlarmPlanList(baseJSONObject.optString("125"));

        propertyInfo.setOnvifEnable(baseJSONObject.optInt("121"));
        propertyInfo.setOnvifPwd(BaseUtils.getDecodeString(baseJSONObject.optString("122")));
        propertyInfo.setOnvifPwdStatus(baseJSONObject.optInt("349"));
        propertyInfo.setOnvifUrl(baseJSONObject.optString("123"));
        propertyInfo.setH265Enable(baseJSONObject.optInt("124"));
        // Read as a double and narrowed to float, so precision beyond float is lost.
        propertyInfo.setTemperature((float) baseJSONObject.optDouble("1008"));
        propertyInfo.setHumidity(baseJSONObject.optInt("1009"));
        propertyInfo.setSnoozeInterval(baseJSONObject.optInt("136"));
        propertyInfo.setRecordSwitch(baseJSONObject.optInt("140"));
        propertyInfo.setChimeRingUri(baseJSONObject.optString("131"));
        propertyInfo.setChimeRingVolume(baseJSONObject.optInt("132"));
        propertyInfo.setChimeMotionUri(baseJSONObject.optString("133"));
        propertyInfo.setChimeMotionVolume(baseJSONObject.optInt("134"));
        propertyInfo.setChimeRingType(baseJSONObject.optInt("135"));
        propertyInfo.setOTAUpgradeStatus(baseJSONObject.optInt("128"));
        propertyInfo.setPirDetEnable(baseJSONObject.optInt("150"));
        propertyInfo.setPirDetSensitivity(baseJSONObject.optInt("151"));
        propertyInfo.setSpeakVolume(baseJSONObject.optInt("152"));
        propertyInfo.setPowerType(baseJSONObject.optInt("153"));
        propertyInfo.setPowerType(baseJSONObject.optInt("153"));
        propertyInfo.setBatteryPercent(baseJSONObject.optInt("154"));
        propertyInfo.setBatteryRemaining(baseJSONObject.optInt("155"));
        propertyInfo.setChargeStatus(baseJSONObject.optInt("156"));
        // Unlike the other int properties here, this one has an explicit fallback of -1 when the
        // id is absent, which keeps "not reported" apart from 0.
        propertyInfo.setMechanicalChimeEnable(baseJSONObject.optInt("161",-1));
        propertyInfo.setWirelessChimeEnable(baseJSONObject.optInt("157"));
        propertyInfo.setWirelessChimeVolume(baseJSONObject.optInt("158"));
        propertyInfo.setWirelessChimeSongs(baseJSONObject.optString("159"));
        propertyInfo.setWirelessChimeSelectSong(baseJSONObject.optString("160"));
        propertyInfo.setWakeAlertTime(baseJSONObject.optString("205"));
        propertyInfo.setCoverDetEnable(baseJSONObject.optInt("286"));
        propertyInfo.setDownDetEnable(baseJSONObject.optInt("287"));
        propertyInfo.setDeviceSimInfo(baseJSONObject.optString("1042"));


        return propertyInfo;
    }
    /**
     * Parses a bare ptz JSON string. Missing p, t or v_id default to 0. A parse failure prints the
     * trace and returns the DTO as filled so far.
     */
    private static PrefabricationPointBean.PtzDTO getPtzInfo(String ptzJson) {

        PrefabricationPointBean.PtzDTO ptzInfo = new PrefabricationPointBean.PtzDTO();
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(ptzJson);
            ptzInfo.setVId(baseJSONObject.optInt("v_id", 0));
            ptzInfo.setP(baseJSONObject.optInt("p", 0));
            ptzInfo.setT(baseJSONObject.optInt("t", 0));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ptzInfo;
    }
    /**
     * 获取云台值
     */
    public static PrefabricationPointBean.PtzDTO getPtzPropertyValue(String str, String propertyId) {
        // The value under propertyId is itself a JSON string and is parsed a second time. If
        // propertyId is absent, the returned DTO has no fields set. On malformed JSON the trace is
        // printed and the DTO is returned as filled so far.
        PrefabricationPointBean.PtzDTO ptzDTO = new PrefabricationPointBean.PtzDTO();
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(str);
            if (baseJSONObject.has(propertyId)) {
                String ptzJson = baseJSONObject.optString(propertyId, "");
                BaseJSONObject ptzBaseJSONObject = new BaseJSONObject(ptzJson);
                ptzDTO.setP(ptzBaseJSONObject.optInt("p"));
                ptzDTO.setT(ptzBaseJSONObject.optInt("t"));
                ptzDTO.setVId(ptzBaseJSONObject.optInt("v_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ptzDTO;
    }
    /**
     * Each field is set only when its key and the nested signal or state key are present. Anything
     * absent leaves the RefreshInfo field at its initial value.
     */
    public static RefreshInfo getRefreshInfoP2p(String message){
        RefreshInfo refreshInfo = new RefreshInfo();
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(message);
            if(baseJSONObject.has("wlan")) {
                BaseJSONObject wlanObject = baseJSONObject.optBaseJSONObject("wlan");
                if (wlanObject.has("signal")) {
                    refreshInfo.setWifiStrength(wlanObject.optInt("signal"));
                }
            }
            if(baseJSONObject.has("4G")) {
                BaseJSONObject wlanObject = baseJSONObject.optBaseJSONObject("4G");
                if (wlanObject.has("signal")) {
                    refreshInfo.setFourGStrength(wlanObject.optInt("signal"));
                }
            }
            if(baseJSONObject.has("flight")) {
                BaseJSONObject flightObject = baseJSONObject.optBaseJSONObject("flight");
                if(flightObject.has("light_state")){
                    // The raw light_state value is mapped through SdkUtils.p2pToLightStatus rather
                    // than stored as received.
                    refreshInfo.setLightStatus(SdkUtils.p2pToLightStatus(flightObject.optInt("light_state")));
                }
                if(flightObject.has("siren_timeout")){
                    refreshInfo.setSirenTimeout(flightObject.optInt("siren_timeout"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return refreshInfo;
    }

    /**
     * Returns 0 both when percent is absent and when the message does not parse, so 0 alone does
     * not show which case occurred.
     */
    public static int getSDCardFormatPercent(String message) {
        try {
            BaseJSONObject baseJSONObject = new BaseJSONObject(message);
            return baseJSONObject.optInt("percent", 0);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static SDCardInfo getSDCardInfoP2p(String message){
        SDCardInfo SDCardInfo = new SDCardInfo();
        // A null or empty message means status 0, and no capacity strings are set.
        if(TextUtils.isEmpty(message)){
            SDCardInfo.setSdStatus(0);
            return SDCardInfo;
        }
        // Only the first element of the array is read. The three setters run after all reads
        // succeed, so a parse error leaves status and both capacities unset together rather than
        // half filled.
        try {
            BaseJSONArray jsonArray = new BaseJSONArray(message);
            BaseJSONObject baseJSONObject = jsonArray.getJSONObject(0);
            //sd卡状态
            int status = baseJSONObject.optInt("status");
            // sd卡总容量
            String total_space = getCapacityString(baseJSONObject.optInt("total_space"));
            // sd卡剩余容量
            String free_space = getCapacityString(baseJSONObject.optInt("free_space"));
            SDCardInfo.setSdStatus(status);
            SDCardInfo.setSdCapacity(total_space);
            SDCardInfo.setSdRemainingCapacity(free_space);
        }catch (JSONException e){

        }
        return SDCardInfo;
    }

    private static ArrayList<Integer> getRepeat(BaseJSONArray array){
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each element goes through toString and then Integer.valueOf, so both numbers and
            // numeric strings are accepted. A non-numeric element throws NumberFormatException.
            // The result is sorted ascending, so [5,1,3] becomes [1,3,5].
            int num =Integer.valueOf(array.get(i).toString());
            list.add(num);
        }
        Collections.sort(list,new IntegerComparator());
        return list;
    }

    /**
     * Orders ascending: a negative result when integer1 is smaller.
     */
    public static class IntegerComparator implements Comparator<Integer>{
        @Override
        public int compare(Integer integer1, Integer integer2) {
            return integer1-integer2;
        }
    }

    public static ResultInfo getResultInfo(BaseJSONObject baseJSONObject){

        ResultInfo resultInfo = new ResultInfo();
        resultInfo.setDescription(baseJSONObject.optString("desc",""));
        // Missing numeric fields default to 0, and a missing desc defaults to "".
        resultInfo.setLeastTime(baseJSONObject.optLong("leastTime",0));
        resultInfo.setDeviceID(baseJSONObject.optLong("deviceID",0));
        resultInfo.setMsgID(baseJSONObject.optLong("msgID",0));
        resultInfo.setDeviceID(baseJSONObject.optLong("deviceID",0));

        return resultInfo;
    }
    /**
     * Returns an empty list, never null, for a null or empty array.
     */
    public static ArrayList<FenrofenRoom> getRoomList(BaseJSONArray baseJSONArray){
        ArrayList<FenrofenRoom> roomList = new ArrayList<>();
        if(baseJSONArray != null && baseJSONArray.length() > 0){
            for(int i = 0; i < baseJSONArray.length(); i++){
                roomList.add(getRoom(baseJSONArray.getJSONObject(i)));
            }
        }
        return roomList;
    }
    public static FenrofenRoom getRoom(BaseJSONObject obj){
        FenrofenRoom room = new FenrofenRoom();

        room.setRoomId(obj.optString("roomID",""));
        room.setRoomName(obj.optString("roomName",""));
        // A literal "null" room name is normalized to an empty string. A missing roomTarget
        // defaults to 1.
        if("null".equals(room.getRoomName())){
            room.setRoomName("");
        }
        room.setRoomTarget(obj.optInt("roomTarget",1));
        ArrayList<String> deviceIdList = new ArrayList<>();
        ArrayList<DevicePartInfo> devicePartInfoList = new ArrayList<>();
        HashMap<String,Integer> devicePermissionMap = new HashMap<String,Integer>();
        HashMap<String,Integer> deviceClosePushMap = new HashMap<String,Integer>();
        HashMap<String,String> deviceShareCustomerAccessMap = new HashMap<String,String>();
        BaseJSONArray deviceArray = obj.optBaseJSONArray("devices");
        if(deviceArray != null && deviceArray.length() > 0){
            for(int i = 0; i < deviceArray.length(); i++){
                BaseJSONObject deviceobj = deviceArray.getJSONObject(i);
                DevicePartInfo deviceInfo = new DevicePartInfo();
                String deviceId = deviceobj.optString("deviceID");
                deviceInfo.setDeviceId(deviceId);
                HashMap<String,Integer> permissionMap = new HashMap<String,Integer>();
                HashMap<String,Integer> closePushMap = new HashMap<String,Integer>();
                HashMap<String,String> shareCustomerAccessMap = new HashMap<String,String>();

                // A device comes in one of two shapes. With userControl, the per-account values go
                // into this device's own maps, keyed by account, and the room-level maps get no
                // entry for the device. Without it, the room-level maps get one entry keyed by
                // deviceId, and the device's own maps stay empty.
                if(deviceobj.has("userControl")) {
                    BaseJSONObject baseJSONObject = deviceobj.optBaseJSONObject("userControl");
                    Iterator iterator = baseJSONObject.keys();
                    while(iterator.hasNext()){
                        String userAccount = (String) iterator.next();
                        BaseJSONObject userJSONObject = baseJSONObject.optBaseJSONObject(userAccount);
                        permissionMap.put(userAccount,userJSONObject.optInt("permission"));
                        closePushMap.put(userAccount,userJSONObject.optInt("closePush"));
                        shareCustomerAccessMap.put(userAccount,userJSONObject.optString("shareCustomerAccess"));
                    }
                }else{
                    // A repeated deviceID overwrites the earlier entry in the room-level maps, but
                    // both copies still appear in deviceIdList and devicePartInfoList.
                    devicePermissionMap.put(deviceId,deviceobj.optInt("permission"));
                    deviceClosePushMap.put(deviceId,deviceobj.optInt("closePush"));
                    deviceShareCustomerAccessMap.put(deviceId,deviceobj.optString("shareCustomerAccess"));
                }
                deviceInfo.setPermissionMap(permissionMap);
                deviceInfo.setClosePushMap(closePushMap);
                deviceInfo.setShareCustomerAccessMap(shareCustomerAccessMap);
                deviceIdList.add(deviceId);
                devicePartInfoList.add(deviceInfo);
            }
        }
        room.setRoomDeviceIdList(deviceIdList);
        room.setDevicePartInfoList(devicePartInfoList);
        room.setDevicePermissionMap(devicePermissionMap);
        room.setDeviceclosePushMap(deviceClosePushMap);
        room.setDeviceShareCustomerAccessMap(deviceShareCustomerAccessMap);
        return room;
    }

    /**
     * 获取服务器返回结果中的roomId
     */
    public static String getRoomId(BaseJSONObject baseJSONObject){
        // Returns "" when the response or its result object is null, so callers never get null.
        if(baseJSONObject != null){
            BaseJSONObject resultJSONObject = baseJSONObject.optBaseJSONObject("result");
            if(resultJSONObject != null){
                return resultJSONObject.optString("roomID");
            }
        }
        return "";
    }

    public static ServicePackageInfo getServicePackageInfo(BaseJSONObject baseJSONObject) {
        return getServicePackageInfo(baseJSONObject,0);
    }

    /**
     * A null object returns an empty ServicePackageBean rather than null.
     */
    public static ServicePackageBean getServicePackageBean(JSONObject object,CloudPackageInfo cloudPackageInfo,HashMap<String,Integer> productIdImeiMap,String defaultClientId,String smallClientId) {
        ServicePackageBean servicePackageBean = new ServicePackageBean();
        if (object != null) {
            object.optString("currencyCode");
            servicePackageBean.setId(object.optString("id"));
            servicePackageBean.setStorageTime(object.optInt("storageTime"));
            servicePackageBean.setMealType(object.optString("mealType"));
            servicePackageBean.setStorageType(object.optInt("storageType"));
            servicePackageBean.setPayType(object.optInt("payType"));
            // A missing, empty or literal "null" amount is replaced by "0.00" before building the
            // BigDecimal. new BigDecimal("") and new BigDecimal("null") throw
            // NumberFormatException.
            String money = object.optString("money","0.00");
            if("null".equals(money) || "".equals(money)){
                money = "0.00";
            }
            servicePackageBean.setMoney(new BigDecimal(money));
            servicePackageBean.setBindDeviceNum(object.optInt("bindDeviceNum"));
            servicePackageBean.setCurrencyCode(object.optString("currencyCode"));
            servicePackageBean.setCurrencySymbol(object.optString("currencySymbol"));
            // For USD, the symbol is always forced to "US$", whatever currencySymbol the server
            // sent.
            if("USD".equals(servicePackageBean.getCurrencyCode())){
                servicePackageBean.setCurrencySymbol("US$");
            }
            servicePackageBean.setPackageAiType((object.optString("packageAiType")));

            String groupFlag = object.optString("groupFlag");
            servicePackageBean.setGroupFlag(groupFlag);

            // Same normalization as money. An absent or "null" discount becomes a BigDecimal of
            // 0.00.
            String discountMoney = object.optString("discountMoney","0.00");
            if("null".equals(discountMoney) || "".equals(discountMoney)){
                discountMoney = "0.00";
            }
            servicePackageBean.setDiscountMoney(new BigDecimal(discountMoney));
            servicePackageBean.setProductId(object.optString("productId"));
            servicePackageBean.setDiscountProductId(object.optString("discountProductIdNew"));
            servicePackageBean.setUseState(object.optInt("useState"));

            // The package counts as a subscription only when groupFlag is non-empty and not the
            // literal string "null".
            if(!TextUtils.isEmpty(groupFlag) && !"null".equals(groupFlag)){
                servicePackageBean.setSubscribe(true);
            }
            // subState is copied from the map only when groupFlag has an entry. Otherwise it keeps
            // the bean's initial value. productIdImeiMap must be non-null here, and
            // cloudPackageInfo must be non-null further down, whenever object is non-null.
            if (!TextUtils.isEmpty(groupFlag) && productIdImeiMap.size() > 0) {
                if(productIdImeiMap.get(groupFlag) != null){
                    servicePackageBean.setSubState(productIdImeiMap.get(groupFlag));
                }
            }
            servicePackageBean.setDiscountSale(cloudPackageInfo.getDiscountSale());
            String moneyThreshold = object.optString("moneyThreshold");
            servicePackageBean.setMoneyThreshold(moneyThreshold);
            // A moneyThreshold of exactly "small" selects smallClientId. Any other value,
            // including empty, selects defaultClientId.
            if("small".equals(servicePackageBean.getMoneyThreshold())){
                servicePackageBean.setClientId(smallClientId);
            }else{
                servicePackageBean.setClientId(defaultClientId);
            }
            servicePackageBean.setOriginalPackageId(object.optString("originalPackageId"));
            servicePackageBean.setDiscount(object.optString("discount"));
            servicePackageBean.setStartTime(object.optLong("startTime"));
            servicePackageBean.setEndTime(object.optLong("endTime"));
            servicePackageBean.setLevel(object.optString("level",""));
            servicePackageBean.setAiCapabilityConfig(object.optString("aiCapabilityConfig",""));
            if(object.has("aiCapabilityList")){
                // aiCapabilityList is parsed from its string form with Gson. The bean's list is
                // replaced only when parsing yields a non-null list.
                List<Integer> aiCapabilityList = GsonUtil.fromJson(object.optString("aiCapabilityList"), new TypeToken<List<Integer>>() {});
                if(aiCapabilityList != null){
                    servicePackageBean.setAiCapabilityList(aiCapabilityList);
                }
            }
            servicePackageBean.setHintType(object.optString("hintType",""));
            servicePackageBean.setPackageName(object.optString("packageName",""));
            servicePackageBean.setFlashOffer(object.optInt("flashOffer", 0));

        }
        return servicePackageBean;
    }

    public static ServicePackageTrialInfo getServicePackageTrialInfo(BaseJSONObject baseJSONObject){

        ServicePackageTrialInfo servicePackageTrialInfo = new ServicePackageTrialInfo();

        // Each of the three lists is set only when its key is present under result. A present but
        // empty or non-array value sets an empty list. An absent key leaves that list unset.
        // Non-object elements are skipped, so list sizes can be smaller than the array lengths.
        if(baseJSONObject != null && baseJSONObject.has("result")) {
            BaseJSONObject result = baseJSONObject.optBaseJSONObject("result");
            if(result != null && result.has("packages")) {
                ArrayList<ServicePackageBean> trialPackageList = new ArrayList<>();
                BaseJSONArray packageArray = result.optBaseJSONArray("packages");
                if (packageArray != null && packageArray.length() > 0) {
                    for (int i = 0; i < packageArray.length(); i++) {
                        JSONObject packageJsonObject = packageArray.optJSONObject(i);
                        if (packageJsonObject != null) {
                            ServicePackageBean servicePackageBean = getPackageBean(packageJsonObject, null,"", "");
                            trialPackageList.add(servicePackageBean);
                        }
                    }
                }
                servicePackageTrialInfo.setTrialPackageList(trialPackageList);
            }
            if(result != null && result.has("servers")) {
                ArrayList<ServicePackageBean> serverPackageList = new ArrayList<>();
                BaseJSONArray packageArray = result.optBaseJSONArray("servers");
                if (packageArray != null && packageArray.length() > 0) {
                    for (int i = 0; i < packageArray.length(); i++) {
                        JSONObject packageJsonObject = packageArray.optJSONObject(i);
                        if (packageJsonObject != null) {
                            ServicePackageBean servicePackageBean = getPackageBean(packageJsonObject, null,"", "");
                            serverPackageList.add(servicePackageBean);
                        }
                    }
                }
                servicePackageTrialInfo.setServerPackageList(serverPackageList);
            }
            if(result != null && result.has("promotionServer")) {
                ArrayList<ServicePackageBean> serverPackageList = new ArrayList<>();
                BaseJSONArray packageArray = result.optBaseJSONArray("promotionServer");
                if (packageArray != null && packageArray.length() > 0) {
                    for (int i = 0; i < packageArray.length(); i++) {
                        JSONObject packageJsonObject = packageArray.optJSONObject(i);
                        if (packageJsonObject != null) {
                            ServicePackageBean servicePackageBean = getPackageBean(packageJsonObject, null,"", "");
                            serverPackageList.add(servicePackageBean);
                        }
                    }
                }
                servicePackageTrialInfo.setPromotionServerPackageList(serverPackageList);
            }
        }

        return servicePackageTrialInfo;


    }

    /**
     * One ShareMessage per element, in array order. The array must be non-null.
     */
    public static ArrayList<ShareMessage> getShareAcceptInfos(BaseJSONArray baseJSONArray){
        ArrayList<ShareMessage> sionarys = new ArrayList<>();
        for(int i = 0; i < baseJSONArray.length(); i++){
            sionarys.add(getShareAcceptInfo(baseJSONArray.getJSONObject(i)));
        }
        return sionarys;
    }
    private static ShareMessage getShareAcceptInfo(BaseJSONObject baseJSONObject){
        ShareMessage sianry = new ShareMessage();
        sianry.setDate(baseJSONObject.optString("date",""));
        sianry.setDeviceName(baseJSONObject.optString("deviceName",""));
        sianry.setShareName(baseJSONObject.optString("shareName",""));
        sianry.setMsgID(baseJSONObject.optString("msgID",""));
        sianry.setState(baseJSONObject.optString("state",""));
        sianry.setDeviceID(baseJSONObject.optString("deviceID",""));
        return sianry;
    }
    public static ShareUserInfo getShareContactInfo(BaseJSONObject baseJSONObject,String publicKey){
        ShareUserInfo sinfo = new ShareUserInfo();
        sinfo.setUserAccount(baseJSONObject.optString("shareAccount",""));
        // The account is decoded only when encryption is on, publicKey is non-empty and the
        // account is non-empty. serverTime defaults to "0". A non-numeric serverTime makes
        // Long.parseLong throw.
        if(SdkUtils.isEncrypt && !TextUtils.isEmpty(publicKey) && !TextUtils.isEmpty(sinfo.getUserAccount())){
            String serverTime = baseJSONObject.optString("serverTime","0");
            sinfo.setUserAccount(SdkUtils.decodeParam(sinfo.getUserAccount(),publicKey,Long.parseLong(serverTime)));
        }
        sinfo.setUserIcon(baseJSONObject.optString("shareImageUrl",""));
        sinfo.setUserName(baseJSONObject.optString("shareName",""));
        sinfo.setShareStatus(baseJSONObject.optString("state",""));
        sinfo.setShareAccessSign(baseJSONObject.optInt("shareAccessSign",0));
        sinfo.setShareUserID(baseJSONObject.optLong("shareUserID",0));
        sinfo.setShareCustomerAccess(baseJSONObject.optString("shareCustomerAccess",""));
        return sinfo;
    }
    /**
     * Keeps array order. publicKey is passed unchanged to each entry, and an empty key skips
     * decoding for all of them.
     */
    public static ArrayList<ShareUserInfo> getShareContactInfos(BaseJSONArray baseJSONArray,String publicKey){
        ArrayList<ShareUserInfo> shareContractInfoArrayList = new ArrayList<>();
        for(int i = 0; i < baseJSONArray.length(); i++){
            BaseJSONObject baseJSONObject = baseJSONArray.getJSONObject(i);
            ShareUserInfo info = getShareContactInfo(baseJSONObject,publicKey);
            shareContractInfoArrayList.add(info);
        }
        return shareContractInfoArrayList;
    }
    private static ShareDeviceInfo getShareDeviceInfo(BaseJSONObject baseJSONObject){
        ShareDeviceInfo shareDeviceInfo = new ShareDeviceInfo();
        shareDeviceInfo.setDeviceID(baseJSONObject.optLong("deviceID",-1));
        shareDeviceInfo.setDeviceName(baseJSONObject.optString("deviceName",""));
        // The icon field is filled from deviceTypeName.
        shareDeviceInfo.setDeviceIcon(baseJSONObject.optString("deviceTypeName",""));
        String serverTime = baseJSONObject.optString("serverTime","0");
        BaseJSONArray baseJSONArray = baseJSONObject.optBaseJSONArray("userAccountList");
        ArrayList<String> list = new ArrayList<>();
        for(int i = 0; i < baseJSONArray.length(); i++){
            String user = baseJSONArray.optString(i);
            // When encryption is on, each account is decoded with the request path string and
            // serverTime. Otherwise it is stored as received. A missing deviceID is stored as -1.
            if(SdkUtils.isEncrypt) {
                user = SdkUtils.decodeParam(user, "/v1/app/share/device/user", Long.parseLong(serverTime));
            }
            list.add(user);
        }
        shareDeviceInfo.setShareUserList(list);
        return shareDeviceInfo;
    }

    /**
     * Builds a new ServiceDevice holding only these eight fields of obj. Any other field of obj is
     * not carried over.
     */
    private static ServiceDevice getServiceDevice(ServiceDevice obj){
        ServiceDevice videosDTO = new ServiceDevice();
        videosDTO.setDeviceId(obj.getDeviceId());
        videosDTO.setDeviceName(obj.getDeviceName());
        videosDTO.setDeviceIcon(obj.getDeviceIcon());
        videosDTO.setEvt(obj.getEvt());
        videosDTO.setAi(obj.getAi());
        videosDTO.setBindStatus(obj.getBindStatus());
        videosDTO.setUnbindStatus(obj.getUnbindStatus());
        videosDTO.setBindAiStatus(obj.getBindAiStatus());
        return videosDTO;
    }


}
