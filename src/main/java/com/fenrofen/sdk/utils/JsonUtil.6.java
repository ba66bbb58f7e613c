package com.fenrofen.sdk.utils;
import com.fenrofen.sdk.bean.AllDeviceServiceInfo;
import com.fenrofen.sdk.bean.BaseDeviceInfo;
import com.fenrofen.sdk.bean.MoreDeviceServiceInfo;
import com.fenrofen.sdk.bean.RefundInfo;
import com.fenrofen.sdk.bean.ServiceDevice;
import com.fenrofen.sdk.bean.ServiceOrderInfo;
import com.fenrofen.sdk.bean.SingleDeviceServiceInfo;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers that turn server JSON replies into device and cloud-service beans. They hold no
 * state.
 */
public class JsonUtil {

    /**
     * Builds the device service summary from root.result. A null root or a missing "result" gives
     * an empty AllDeviceServiceInfo, never null. Sub-lists whose keys are absent are not set at
     * all, so they keep whatever default the bean has.
     */
    public static AllDeviceServiceInfo  getDeviceCloudServiceInfo(BaseJSONObject root){
        AllDeviceServiceInfo allDeviceServiceInfo=new AllDeviceServiceInfo();
        if (root!=null){
            BaseJSONObject resultObject = root.optBaseJSONObject("result");
            if (resultObject!=null){
                JSONArray deviceInfos = resultObject.optJSONArray("deviceList");
                ArrayList<ServiceDevice> serviceDeviceList=new ArrayList<>();
                ArrayList<ServiceDevice> unbindServiceDeviceList=new ArrayList<>();
                ArrayList<ServiceDevice> unbindAiDeviceList=new ArrayList<>();
                // A missing or empty "deviceList" leaves serviceDeviceList empty. Every later
                // name, icon and bound-device lookup then finds no match.
                if (deviceInfos!=null && deviceInfos.length()>0){
                    for (int i = 0; i < deviceInfos.length(); i++) {
                        JSONObject json=deviceInfos.optJSONObject(i);
                       long deviceId=json.optLong("deviceId");
                       String deviceName=json.optString("deviceName");
                       int evt=json.optInt("evt");//设备是否支持声音时间间隔显示0 隐藏 1显示
                       int ai=json.optInt("ai");//1表示设备支持AI(需要未绑定AI套餐)
                        String deviceIcon=json.optString("deviceIcon");//设备icon图片url属性
                        int bindAiStatus=json.optInt("bindAiStatus");//设备绑定Ai套餐状态 0未绑定 1绑定
                        int bindOrderStatus=json.optInt("bindOrderStatus");//设备绑定套餐状态 0未绑定  1绑定
                        int unbindStatus=json.optInt("unbindStatus");//解绑状态 0 未解绑 1解绑

                       ServiceDevice serviceDevice=new ServiceDevice();
                       serviceDevice.setDeviceId(deviceId);
                       serviceDevice.setDeviceName(deviceName);
                       serviceDevice.setDeviceIcon(deviceIcon);
                       serviceDevice.setEvt(evt);
                       serviceDevice.setAi(ai);
                        serviceDevice.setBindAiStatus(bindAiStatus);
                        serviceDevice.setBindStatus(bindOrderStatus);
                        serviceDevice.setUnbindStatus(unbindStatus);
                       // The same ServiceDevice instance goes into serviceDeviceList and possibly
                       // both unbind lists. A device unbound from both kinds of package sits in
                       // both unbind lists.
                       serviceDeviceList.add(serviceDevice);
                       if (serviceDevice.getBindStatus()==0){
                           unbindServiceDeviceList.add(serviceDevice);
                       }
                        if (serviceDevice.getBindAiStatus()==0){
                            unbindAiDeviceList.add(serviceDevice);
                        }
                    }
                }
                allDeviceServiceInfo.setServiceDeviceList(serviceDeviceList);
                // The single-device list is set only when at least one of the two keys exists. If
                // only an unrelated key is present, the list is left unset rather than set empty.
                if (resultObject.has("deviceCloudList") || resultObject.has("deviceAiList")){
                    JSONArray singleDeviceCloudServiceInfos=null;
                    if (resultObject.has("deviceAiList"))
                     singleDeviceCloudServiceInfos = resultObject.optJSONArray("deviceAiList");
                    // This runs after the "deviceAiList" read, so when both keys are present
                    // "deviceCloudList" replaces it. Swapping the two ifs would change which list
                    // is used.
                    if (resultObject.has("deviceCloudList"))
                     singleDeviceCloudServiceInfos = resultObject.optJSONArray("deviceCloudList");
                    ArrayList<SingleDeviceServiceInfo> singleDeviceServiceInfoList=new ArrayList<>();
                    if (singleDeviceCloudServiceInfos!=null && singleDeviceCloudServiceInfos.length()>0){
                        for (int i = 0; i < singleDeviceCloudServiceInfos.length(); i++) {
                           JSONObject json=singleDeviceCloudServiceInfos.optJSONObject(i);
                            // Entries with neither "deviceId" nor "endTime" are skipped. If only
                            // one is present, the other reads as 0.
                            if (json.has("deviceId")||json.has("endTime")){
                                SingleDeviceServiceInfo singleDeviceServiceInfo=new SingleDeviceServiceInfo();
                                singleDeviceServiceInfo.setDeviceId(json.optLong("deviceId"));
                                singleDeviceServiceInfo.setEndTime(json.optLong("endTime"));
                                // Name and icon are filled by matching deviceId against the parsed
                                // device list. With no match they stay unset. With duplicate ids,
                                // the last match wins.
                                if (serviceDeviceList.size()>0){
                                    for (ServiceDevice serviceDevice : serviceDeviceList) {
                                        if (singleDeviceServiceInfo.getDeviceId()==serviceDevice.getDeviceId()){
                                            singleDeviceServiceInfo.setDeviceName(serviceDevice.getDeviceName());
                                            singleDeviceServiceInfo.setDeviceIcon(serviceDevice.getDeviceIcon());
                                        }
                                    }
                                }
                                singleDeviceServiceInfoList.add(singleDeviceServiceInfo);
                            }
                        }
                    }
                    allDeviceServiceInfo.setSingleDeviceServiceInfoList(singleDeviceServiceInfoList);
                }
                // Unlike the single-device list, the multi-device list is set only when
                // "bindDevicesOrderList" has at least one entry.
                JSONArray moreDeviceServiceInfos = resultObject.optJSONArray("bindDevicesOrderList");
                ArrayList<MoreDeviceServiceInfo> moreDeviceServiceInfoList=new ArrayList<>();
                if (moreDeviceServiceInfos!=null&&moreDeviceServiceInfos.length()>0){
                    for (int i = 0; i < moreDeviceServiceInfos.length(); i++) {
                        JSONObject json=moreDeviceServiceInfos.optJSONObject(i);
                        MoreDeviceServiceInfo moreDeviceServiceInfo=new MoreDeviceServiceInfo();
                        moreDeviceServiceInfo.setOrderNum(json.optString("orderNum"));
                        moreDeviceServiceInfo.setEndTime(json.optLong("endTime"));
                        JSONArray deviceIdList = json.optJSONArray("deviceIdList");
                        // An order with an empty or missing "deviceIdList" gets no device list
                        // set.
                        if (deviceIdList!=null&&deviceIdList.length()>0){
                            ArrayList<ServiceDevice> serviceDeviceArrayList=new ArrayList<>();
                            for (int j = 0; j < deviceIdList.length(); j++) {
                                // These are new objects carrying only id, name and icon. Status
                                // flags from the parsed device list are not copied onto them.
                                ServiceDevice serviceDevice=new ServiceDevice();
                                 serviceDevice.setDeviceId(deviceIdList.optLong(j));
                                if (serviceDeviceList.size()>0){
                                    for (ServiceDevice serviceDevice1 : serviceDeviceList) {
                                        if (serviceDevice.getDeviceId()==serviceDevice1.getDeviceId()){
                                            serviceDevice.setDeviceName(serviceDevice1.getDeviceName());
                                            serviceDevice.setDeviceIcon(serviceDevice1.getDeviceIcon());
                                        }
                                    }
                                }
                               serviceDeviceArrayList.add(serviceDevice);
                            }
                            moreDeviceServiceInfo.setDeviceList(serviceDeviceArrayList);
                        }
                        moreDeviceServiceInfoList.add(moreDeviceServiceInfo);
                    }
                    allDeviceServiceInfo.setMoreDeviceServiceInfoList(moreDeviceServiceInfoList);
                }
                // The order list is set whenever the key exists, even when it parses to an empty
                // list.
                if (resultObject.has("orderList")) {
                    JSONArray serviceOrderInfos = resultObject.optJSONArray("orderList");
                    ArrayList<ServiceOrderInfo> serviceOrderInfoList=new ArrayList<>();
                    if (serviceOrderInfos!=null && serviceOrderInfos.length()>0){
                        for (int i = 0; i < serviceOrderInfos.length(); i++) {
                            JSONObject json=serviceOrderInfos.optJSONObject(i);
                            int packageType=json.optInt("packageType");
                            ServiceOrderInfo serviceOrderInfo=new ServiceOrderInfo();
                            serviceOrderInfo.setPackageType(packageType);
                            serviceOrderInfo.setOrderNum(json.optString("orderNum"));
                            // "serverTime" and "mealQuantity" default to 1 when absent. Other ints
                            // default to 0.
                            serviceOrderInfo.setServerTime(json.optInt("serverTime",1));
                            serviceOrderInfo.setUnlimited(json.optInt("unlimited"));
                            serviceOrderInfo.setStartTime(json.optLong("startTime"));
                            serviceOrderInfo.setEndTime(json.optLong("endTime"));
                            serviceOrderInfo.setSimServerStartTime(json.optLong("simServerStartTime",0));
                            serviceOrderInfo.setSimServerEndTime(json.optLong("simServerEndTime",0));
                            // Starting value for the overall end time, the later of the plan end
                            // and the SIM end. For example, endTime 1000 and simServerEndTime 1500
                            // give 1500.
                            serviceOrderInfo.setAllServerEndTime(Math.max(serviceOrderInfo.getEndTime(), serviceOrderInfo.getSimServerEndTime()));
                            serviceOrderInfo.setBindDeviceNum(json.optInt("bindDeviceNum"));
                            serviceOrderInfo.setBindedNum(json.optInt("bindedNum"));
                            serviceOrderInfo.setAiType(json.optInt("AiType"));
                            serviceOrderInfo.setCloudType(json.optInt("cloudType"));
                            serviceOrderInfo.setQuantity(json.optInt("quantity"));
                            serviceOrderInfo.setIsSubPackage(json.optInt("isSubPackage"));
                            serviceOrderInfo.setMealType(json.optString("mealType"));
                            serviceOrderInfo.setMealQuantity(json.optInt("mealQuantity",1));
                            serviceOrderInfo.setStorageType(json.optInt("storageType"));
                            serviceOrderInfo.setTrafficPackage(json.optString("trafficPackage"));
                            serviceOrderInfo.setMoney(json.optString("money"));
                            serviceOrderInfo.setCurrencySymbol(json.optString("currencySymbol"));
                            // Only a bare "$" is rewritten. Every other symbol passes through
                            // unchanged.
                            if ("$".equals(serviceOrderInfo.getCurrencySymbol())){
                                serviceOrderInfo.setCurrencySymbol("US$");
                            }
                            serviceOrderInfo.setTrialDays(json.optInt("trialDays"));//剩余试用天数
                            serviceOrderInfo.setSupportCancelSub(json.optInt("supportCancelSub"));//是否支持连续取消
                            serviceOrderInfo.setSubID(json.optString("subID"));
                            serviceOrderInfo.setPayType(json.optInt("payType",2));//支付类型（1表示微信支付 2是按照不同币种支付（默认） 3是客户自行设置）
                            // Built for every order, even without "bindDeviceIDList", because the
                            // release and per-device time blocks below search it. The final device
                            // list also starts from it.
                            ArrayList<ServiceDevice> bindedDeviceList=new ArrayList<>();
                            // setBindedDeviceList is called only when the key exists. Otherwise
                            // the order's bound list keeps its default.
                            if (json.has("bindDeviceIDList")){
                                JSONArray bindDeviceIdList = json.optJSONArray("bindDeviceIDList");
                                if (bindDeviceIdList!=null&&bindDeviceIdList.length()>0){
                                    for (int j = 0; j < bindDeviceIdList.length(); j++) {
                                        long bindDeviceid = bindDeviceIdList.optLong(j);
                                        if (!serviceDeviceList.isEmpty()){
                                            for (ServiceDevice serviceDevice : serviceDeviceList) {
                                                // Bound entries come only from devices already in
                                                // serviceDeviceList. IDs with no matching device are
                                                // dropped. Duplicate ids in the device list produce
                                                // duplicate bound entries.
                                                if (bindDeviceid==serviceDevice.getDeviceId()){
                                                    ServiceDevice serviceDevice1 = getServiceDevice(serviceDevice);
                                                    serviceDevice1.setBinded(true);
                                                    bindedDeviceList.add(serviceDevice1);
                                                }
                                            }
                                        }
                                    }
                                }
                                // Keep this block before the release and per-device time blocks.
                                // They only touch devices already in bindedDeviceList.
                                serviceOrderInfo.setBindedDeviceList(bindedDeviceList);
                            }
                            serviceOrderInfo.setReBindDeviceSupport(json.optBoolean("reBindDeviceSupport"));
                            ArrayList<ServiceDevice> bindableDeviceList=new ArrayList<>();
                            // Bindable entries are looked up the same way as bound ones but are
                            // not marked bound.
                            if (json.has("bindableDeviceList")){
                                JSONArray bindableDeviceIDList = json.optJSONArray("bindableDeviceList");
                                if (bindableDeviceIDList!=null&&bindableDeviceIDList.length()>0){
                                    for (int j = 0; j <bindableDeviceIDList.length(); j++) {
                                        long bindableDeviceID = bindableDeviceIDList.optLong(j);
                                        if (!serviceDeviceList.isEmpty()){
                                            for (ServiceDevice serviceDevice : serviceDeviceList) {
                                                if (bindableDeviceID==serviceDevice.getDeviceId()){
                                                    ServiceDevice serviceDevice1 = getServiceDevice(serviceDevice);
                                                    bindableDeviceList.add(serviceDevice1);
                                                }
                                            }
                                        }
                                    }
                                }
                                serviceOrderInfo.setBindableDeviceList(bindableDeviceList);
                            }
                            // Marks bound devices as unbindable. Release IDs that are not bound to
                            // this order are ignored.
                            if (json.has("releasableDeviceList")){
                                JSONArray releasableDeviceIDList = json.optJSONArray("releasableDeviceList");
                                if (releasableDeviceIDList!=null&&releasableDeviceIDList.length()>0){
                                    for (int j = 0; j <releasableDeviceIDList.length(); j++) {
                                        long releasableDeviceID = releasableDeviceIDList.optLong(j);
                                        if (!bindedDeviceList.isEmpty()){
                                            for (ServiceDevice serviceDevice : bindedDeviceList) {
                                                if (releasableDeviceID==serviceDevice.getDeviceId()){
                                                    serviceDevice.setUnbindable(true);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Per-device 4G service times apply only to devices bound to this
                            // order. A "deviceID" missing from an entry reads as 0 and matches
                            // only a device with id 0.
                            if (json.has("flow4gServerTimeList")){
                                JSONArray flowServerTimeDeviceIDList = json.optJSONArray("flow4gServerTimeList");
                                if (flowServerTimeDeviceIDList!=null&&flowServerTimeDeviceIDList.length()>0){
                                    for (int j = 0; j <flowServerTimeDeviceIDList.length(); j++) {
                                        JSONObject flowServerTimeDeviceIdObject=flowServerTimeDeviceIDList.optJSONObject(j);
                                        long flowServerDeviceID = flowServerTimeDeviceIdObject.optLong("deviceID");
                                        if (!bindedDeviceList.isEmpty()){
                                            for (ServiceDevice serviceDevice : bindedDeviceList) {
                                                if (flowServerDeviceID==serviceDevice.getDeviceId()){
                                                    long flowServerStartTime = flowServerTimeDeviceIdObject.optLong("flow4gServerStartTime");
                                                    long flowServerEndTime = flowServerTimeDeviceIdObject.optLong("flow4gServerEndTime");
                                                    serviceDevice.setFlow4gServerStartTime(flowServerStartTime);
                                                    serviceDevice.setFlow4gServerEndTime(flowServerEndTime);
                                                    serviceOrderInfo.setAllServerEndTime(Math.max(serviceOrderInfo.getEndTime(),serviceDevice.getFlow4gServerEndTime()));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (json.has("cloudServerTimeList")){
                                JSONArray cloudServerTimeDeviceIDList = json.optJSONArray("cloudServerTimeList");
                                if (cloudServerTimeDeviceIDList!=null&&cloudServerTimeDeviceIDList.length()>0){
                                    for (int j = 0; j <cloudServerTimeDeviceIDList.length(); j++) {
                                        JSONObject cloudServerTimeDeviceIdObject=cloudServerTimeDeviceIDList.optJSONObject(j);
                                        long cloudServerDeviceID = cloudServerTimeDeviceIdObject.optLong("deviceID");
                                        if (!bindedDeviceList.isEmpty()){
                                            for (ServiceDevice serviceDevice : bindedDeviceList) {
                                                if (cloudServerDeviceID==serviceDevice.getDeviceId()){
                                                    long cloudServerStartTime = cloudServerTimeDeviceIdObject.optLong("cloudServerStartTime");
                                                    long cloudServerEndTime = cloudServerTimeDeviceIdObject.optLong("cloudServerEndTime");
                                                    serviceDevice.setCloudServerStartTime(cloudServerStartTime);
                                                    serviceDevice.setCloudServerEndTime(cloudServerEndTime);
                                                    serviceOrderInfo.setAllServerEndTime(Math.max(serviceOrderInfo.getEndTime(),serviceDevice.getCloudServerEndTime()));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (json.has("aiServerTimeList")){
                                JSONArray aiServerTimeDeviceIDList = json.optJSONArray("aiServerTimeList");
                                if (aiServerTimeDeviceIDList!=null&&aiServerTimeDeviceIDList.length()>0){
                                    for (int j = 0; j <aiServerTimeDeviceIDList.length(); j++) {
                                        JSONObject aiServerTimeDeviceIdObject=aiServerTimeDeviceIDList.optJSONObject(j);
                                        long aiServerDeviceID = aiServerTimeDeviceIdObject.optLong("deviceID");
                                        if (!bindedDeviceList.isEmpty()){
                                            for (ServiceDevice serviceDevice : bindedDeviceList) {
                                                if (aiServerDeviceID==serviceDevice.getDeviceId()){
                                                    long aiServerStartTime = aiServerTimeDeviceIdObject.optLong("aiServerStartTime");
                                                    long aiServerEndTime = aiServerTimeDeviceIdObject.optLong("aiServerEndTime");
                                                    serviceDevice.setAiServerStartTime(aiServerStartTime);
                                                    serviceDevice.setAiServerEndTime(aiServerEndTime);
                                                    serviceOrderInfo.setAllServerEndTime(Math.max(serviceOrderInfo.getEndTime(),serviceDevice.getAiServerEndTime()));
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // A "refund" key whose value is not an object leaves refundInfo unset
                            // on the order.
                            if (json.has("refund")) {
                                RefundInfo refundInfo=new RefundInfo();
                                JSONObject refundObject = json.optJSONObject("refund");
                                if (refundObject!=null){
                                    refundInfo.setRefundId(refundObject.optString("refundId"));
                                    refundInfo.setSupportRefund(refundObject.optBoolean("supportRefund"));
                                    refundInfo.setActualRefundMoney(refundObject.optString("actualRefundMoney"));
                                    refundInfo.setOrderNum(refundObject.optString("orderNum"));
                                    refundInfo.setReason(refundObject.optString("reason"));
                                    refundInfo.setStatus(refundObject.optInt("status"));
                                    serviceOrderInfo.setRefundInfo(refundInfo);
                                }
                            }

                            // The device list shows bound devices first, then unbound candidates.
                            // No duplicates are removed.
                            ArrayList<ServiceDevice> serviceDevicesList=new ArrayList<>();
                            serviceDevicesList.addAll(bindedDeviceList);
                            // Package type 1 lists devices without an AI package. Every other type
                            // lists devices without a service package. The unbind entries are the
                            // shared instances from serviceDeviceList, so the same objects appear
                            // in every order.
                            if (serviceOrderInfo.getPackageType()==1){
                                serviceDevicesList.addAll(unbindAiDeviceList);
                            }else {
                                serviceDevicesList.addAll(unbindServiceDeviceList);
                            }
                            serviceOrderInfo.setDeviceList(serviceDevicesList);
                            serviceOrderInfoList.add(serviceOrderInfo);
                        }
                    }
                    allDeviceServiceInfo.setOrderList(serviceOrderInfoList);
                }
            }
        }
        return allDeviceServiceInfo;
    }
    /**
     * Maps one device object with defaults for missing keys. Strings default to "",
     * protocolVersion to 1 and devTypeID to 2.
     */
    private static BaseDeviceInfo getDeviceInfo(BaseJSONObject json) {
        BaseDeviceInfo baseDeviceInfo = new BaseDeviceInfo();
        baseDeviceInfo.setDeviceUUID(json.optString("deviceUUID", ""));
        baseDeviceInfo.setDeviceName(json.optString("deviceName", ""));
        baseDeviceInfo.setDeviceIconGray(json.optString("deviceTypeNameGray", ""));
        baseDeviceInfo.setDeviceIcon(json.optString("deviceTypeName", ""));
        // The device id is kept as a string here, unlike the long ids used in the service lists
        // above.
        baseDeviceInfo.setDeviceID(json.optString("deviceID", ""));
        baseDeviceInfo.setHostKey(json.optString("hostKey", ""));
        baseDeviceInfo.setSnNum(json.optString("snNum", ""));
        baseDeviceInfo.setTp(json.optString("tp", ""));
        baseDeviceInfo.setProtocolVersion(json.optInt("protocolVersion", 1));
        baseDeviceInfo.setDevTypeID(json.optInt("devTypeID", 2));
        // Any nonzero "devStatus" counts as on. A missing key counts as off.
        baseDeviceInfo.setState(json.optInt("devStatus", 0) != 0);
        return baseDeviceInfo;
    }
    /**
     * Maps each element of json in order. An empty array gives an empty list. json must not be
     * null, since length() is called on it directly.
     */
    public static ArrayList<BaseDeviceInfo> getDeviceInfos(BaseJSONArray json) {
        ArrayList<BaseDeviceInfo> deviceInfos = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            deviceInfos.add(getDeviceInfo(json.getJSONObject(i)));
        }
        return deviceInfos;
    }

}
