package com.fenrofen.sdk.utils;

import android.text.TextUtils;
import com.google.gson.reflect.TypeToken;
import com.fenrofen.sdk.bean.DeviceMessageStatus;
import com.fenrofen.sdk.bean.PairConfigBean;
import com.fenrofen.sdk.bean.PairDeviceParams;
import com.fenrofen.sdk.bean.PatrolBean;
import com.fenrofen.sdk.bean.PetBreed;
import com.fenrofen.sdk.bean.PetCase;
import com.fenrofen.sdk.bean.PetInfo;
import com.fenrofen.sdk.bean.PetNewFeedPlanInfo;
import com.fenrofen.sdk.bean.PetNewFeedPlanList;
import com.fenrofen.sdk.bean.PetTodayFeedPlanData;
import com.fenrofen.sdk.bean.ServicePackageBean;
import com.fenrofen.sdk.bean.ServicePackageInfo;
import com.fenrofen.sdk.bean.Traffic4gInfo;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Converts server and device JSON into SDK beans. Missing fields fall back to the defaults passed
 * to the opt* calls.
 */
public class JsonUtil {

    /**
     * 解析PPS设备消息状态
     */
    private static DeviceMessageStatus getPPSDeviceMsgInfo(BaseJSONObject object) {
        DeviceMessageStatus status = new DeviceMessageStatus();
        status.setDeviceID(object.optLong("deviceID", 0));
        status.setDeviceName(object.optString("deviceName", ""));
        status.setDeviceUUID(object.optString("deviceUUID", ""));
        // The key is read as spelled, "hasMessgFlag". Only an exact "Y" counts as having messages,
        // and a missing flag is treated as "N".
        String hasMessage = object.optString("hasMessgFlag", "N");
        status.setHasMessageFlag(hasMessage);
        status.setHasMessage("Y".equals(hasMessage));
        status.setSnNum(object.optString("snNum", ""));
        status.setDeviceIcon(object.optString("deviceTypeName", ""));
        // Always reset to 0 on parse, regardless of the payload.
        status.setDelMsgFlag(0);
        // A default of -1 keeps a missing event apart from a real event 0.
        status.setEvt(object.optInt("evt", -1));
        return status;
    }

    public static List<DeviceMessageStatus> getPPSDeviceMsgInfos(BaseJSONArray array) {
        List<DeviceMessageStatus> statuses = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            statuses.add(getPPSDeviceMsgInfo(array.getJSONObject(i)));
        }
        return statuses;
    }

    public static ServicePackageBean getPackageBean(JSONObject object, ServicePackageInfo discountDayInfo,
                                                    String bigClientId, String smallClientId) {
        ServicePackageBean serviceBean = new ServicePackageBean();
        serviceBean.setId(object.optString("id"));
        serviceBean.setStorageTime(object.optInt("storageTime"));
        serviceBean.setMealType(object.optString("mealType"));
        serviceBean.setStorageType(object.optInt("storageType"));
        serviceBean.setPayType(object.optInt("payType"));
        String mealPriceStr = object.optString("money", "0.00");
        // optString returns the text "null" for a JSON null, so both that and an empty string fall
        // back to zero. Any other non-numeric text makes the BigDecimal constructor throw
        // NumberFormatException to the caller.
        if ("null".equals(mealPriceStr) || "".equals(mealPriceStr)) {
            mealPriceStr = "0.00";
        }
        serviceBean.setMoney(new BigDecimal(mealPriceStr.trim()));
        serviceBean.setBindDeviceNum(object.optInt("bindDeviceNum"));
        serviceBean.setCurrencyCode(object.optString("currencyCode"));
        serviceBean.setCurrencySymbol(object.optString("currencySymbol"));
        // USD always displays as "US$", whatever symbol the server sent.
        if ("USD".equals(serviceBean.getCurrencyCode())) {
            serviceBean.setCurrencySymbol("US$");
        }
        serviceBean.setPackageAiType(object.optString("packageAiType"));

        String groupFlag = object.optString("groupFlag");
        serviceBean.setGroupFlag(groupFlag);
        String discountPriceStr = object.optString("discountMoney", "0.00");
        if ("null".equals(discountPriceStr) || "".equals(discountPriceStr)) {
            discountPriceStr = "0.00";
        }
        serviceBean.setDiscountMoney(new BigDecimal(discountPriceStr.trim()));
        serviceBean.setProductId(object.optString("productId"));
        serviceBean.setDiscountProductId(object.optString("discountProductIdNew"));

        serviceBean.setUseState(object.optInt("useState"));
        // Subscribe is only ever set to true here. A missing, empty or "null" group flag leaves
        // the bean's default.
        if (!TextUtils.isEmpty(groupFlag) && !"null".equals(groupFlag)) {
            serviceBean.setSubscribe(true);
        }
        if (discountDayInfo != null) {
            serviceBean.setDiscountSale(discountDayInfo.getDiscountSale());
        }
        serviceBean.setMoneyThreshold(object.optString("moneyThreshold"));

        // Only the exact value "small" selects the small client id. Missing or any other threshold
        // uses the big one.
        if ("small".equals(serviceBean.getMoneyThreshold())) {
            serviceBean.setClientId(smallClientId);
        } else {
            serviceBean.setClientId(bigClientId);
        }

        // "aiType" takes precedence over "AiType" when present
        int aiType = object.optInt("AiType", 0);
        // has() is checked rather than the value, so an explicit "aiType" of 0 still replaces a
        // nonzero "AiType".
        if (object.has("aiType")) {
            aiType = object.optInt("aiType", 0);
        }
        serviceBean.setAiType(aiType);

        int cloudType = object.optInt("cloudType", 0);
        serviceBean.setCloudType(cloudType);

        serviceBean.setQuantity(object.optInt("quantity"));

        // The same null and empty fallback applies, here to 1. Integer.parseInt throws on anything
        // else non-numeric.
        String mealQuantity = object.optString("mealQuantity", "1");
        if ("null".equals(mealQuantity) || "".equals(mealQuantity)) {
            mealQuantity = "1";
        }
        serviceBean.setMealQuantity(Integer.parseInt(mealQuantity));

        serviceBean.setUnlimited(object.optInt("unlimited"));

        serviceBean.setTrafficPackage(object.optString("trafficPackage"));
        serviceBean.setOriginalPackageId(object.optString("originalPackageId"));
        serviceBean.setStartTime(object.optLong("startTime"));
        serviceBean.setEndTime(object.optLong("endTime"));

        serviceBean.setDiscount(object.optString("discount"));

        serviceBean.setCouponSign(object.optString("couponSign"));
        serviceBean.setPackageType(object.optInt("packageType", 0));
        serviceBean.setServerTime(object.optInt("serverTime", 1));
        serviceBean.setTrialTime(object.optLong("trialTime", 0));
        serviceBean.setPromotionId(object.optString("promotionId"));
        serviceBean.setServerEndTime(object.optLong("serverEndTime"));
        serviceBean.setPackageProperty(object.optInt("packageProperty", -1));
        serviceBean.setSaleId(object.optString("saleId", ""));
        serviceBean.setSaleCouponId(object.optString("saleCouponId", ""));
        serviceBean.setFreeMealType(object.optString("freeMealType", ""));
        serviceBean.setFreeMealQuantity(object.optString("freeMealQuantity", ""));
        serviceBean.setFreePackage(object.optBoolean("freePackage", false));
        serviceBean.setOrderEndTime(object.optLong("orderEndTime", 0));

        serviceBean.setLevel(object.optString("level", ""));

        serviceBean.setAiCapabilityConfig(object.optString("aiCapabilityConfig", ""));
        if (object.has("aiCapabilityList")) {
            String list = object.optString("aiCapabilityList");
            List<Integer> aiCapabilityList = GsonUtil.fromJson(list, new TypeToken<List<Integer>>() {
            });
            // A null result from the Gson parse leaves the bean's existing list untouched.
            if(aiCapabilityList!=null){
                serviceBean.setAiCapabilityList(aiCapabilityList);
            }
        }
        serviceBean.setHintType(object.optString("hintType",""));
        serviceBean.setPackageName(object.optString("packageName", ""));

        serviceBean.setFlashOffer(object.optInt("flashOffer",0));
        return serviceBean;
    }

    public static Traffic4gInfo.PackageInfo getPackageInfo(JSONObject object) {
        Traffic4gInfo.PackageInfo packageInfo = new Traffic4gInfo.PackageInfo();
        packageInfo.setUnlimited(object.optInt("unlimited"));
        packageInfo.setTrialType(object.optInt("trialType"));
        packageInfo.setExpireTime(object.optLong("expireTime"));
        packageInfo.setPackageId(object.optString("packageId"));
        packageInfo.setGroupFlag(object.optString("groupFlag"));
        // A JSON null group flag arrives as the text "null" and is stored as empty.
        if("null".equals(packageInfo.getGroupFlag())){
            packageInfo.setGroupFlag("");
        }
        packageInfo.setCloudType(object.optInt("cloudType"));
        packageInfo.setAiType(object.optInt("aiType"));
        packageInfo.setQuantity(object.optInt("quantity"));
        packageInfo.setTrafficPackage(object.optString("trafficPackage"));

        packageInfo.setQtavalue(object.optString("qtavalue"));
        packageInfo.setQtabalance(object.optString("qtabalance"));
        packageInfo.setQtaconsumption(object.optString("qtaconsumption"));

        return packageInfo;
    }


    /**
     * Parses a JSON array string of per-device config maps keyed by numeric ids. Absent keys leave
     * the bean's defaults. A malformed top-level string gives an empty list instead of throwing.
     */
    public static List<PairConfigBean> getPairConfigList(String pairConfig) {
        List<PairConfigBean> pairConfigBeanList = new ArrayList<>();
        try {
            BaseJSONArray jsonArray = new BaseJSONArray(pairConfig);
            for (int i = 0; i < jsonArray.length(); i++) {
                BaseJSONObject baseJSONObject = jsonArray.getJSONObject(i);
                PairConfigBean pairConfigBean = new PairConfigBean();
                if (baseJSONObject.has("v_id")) {
                    pairConfigBean.setVId(baseJSONObject.optInt("v_id"));
                }
                if (baseJSONObject.has("102")) {
                    pairConfigBean.setRotateEnable(baseJSONObject.optInt("102"));
                }

                if (baseJSONObject.has("141")) {
                    String d_141 = baseJSONObject.optString("141");
                    try {
                        // Key "141" holds a nested JSON string. If it does not parse, smart
                        // detection stays unset and the rest of the entry is still read.
                        BaseJSONObject jsonObject141 = new BaseJSONObject(d_141);
                        PairConfigBean.SmartDetDTO smartDetDTO = new PairConfigBean.SmartDetDTO();
                        smartDetDTO.setEnable(jsonObject141.optInt("enable", 0));

                        PairConfigBean.SmartDetDTO.TypeDTO typeDTO = new PairConfigBean.SmartDetDTO.TypeDTO();
                        String type = jsonObject141.optString("type");
                        try {
                            BaseJSONObject jsonObjectType = new BaseJSONObject(type);
                            typeDTO.setPerson(jsonObjectType.optInt("person", 0));
                            typeDTO.setPet(jsonObjectType.optInt("pet", 0));
                            typeDTO.setCar(jsonObjectType.optInt("car", 0));
                            typeDTO.setPackageX(jsonObjectType.optInt("package", 0));
                            typeDTO.setFire(jsonObjectType.optInt("fire", 0));
                            typeDTO.setBicycle(jsonObjectType.optInt("bicycle", 0));
                            typeDTO.setAnimal(jsonObjectType.optInt("animal", 0));

                            smartDetDTO.setType(typeDTO);
                            // The smart detection object is attached only when both the "141"
                            // object and its "type" string parse. A bad "type" drops the enable
                            // flag too.
                            pairConfigBean.setSmartDetDTO(smartDetDTO);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                ArrayList<PairConfigBean.SmartDetDeploymentTimeDTO> smartDetDeploymentTimeList;
                if (baseJSONObject.has("142")) {
                    pairConfigBean.setSmartDetFrame(baseJSONObject.optInt("142", 0));
                }

                if (baseJSONObject.has("143")) {
                    pairConfigBean.setSmartDetSensitivity(baseJSONObject.optInt("143", 0));
                }

                if (baseJSONObject.has("144")) {
                    smartDetDeploymentTimeList = new ArrayList<>();
                    String time = baseJSONObject.optString("144");
                    try {
                        BaseJSONArray timeArray = new BaseJSONArray(time);
                        for (int j = 0; j < timeArray.length(); j++) {
                            BaseJSONObject timeObj = timeArray.getJSONObject(j);
                            PairConfigBean.SmartDetDeploymentTimeDTO deploymentTimeDTO = new PairConfigBean.SmartDetDeploymentTimeDTO();
                            deploymentTimeDTO.setStartTime(timeObj.optString("start_time"));
                            deploymentTimeDTO.setStopTime(timeObj.optString("stop_time"));
                            smartDetDeploymentTimeList.add(deploymentTimeDTO);
                        }
                        // The time list is attached only if the whole "144" array parses. A
                        // failure partway discards the entries already read.
                        pairConfigBean.setSmartDetDeploymentTimeDTO(smartDetDeploymentTimeList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (baseJSONObject.has("143")) {
                    pairConfigBean.setSmartDetSensitivity(baseJSONObject.optInt("143", 0));
                }
                if (baseJSONObject.has("227")) {
                    pairConfigBean.setImageRate(baseJSONObject.optInt("227", 0));
                }

                if (baseJSONObject.has("305")) {
                    pairConfigBean.setImageQuality(baseJSONObject.optInt("305", 0));
                }

                if (baseJSONObject.has("332")) {
                    pairConfigBean.setDeviceResolution(baseJSONObject.optInt("332", 0));
                }

                if (baseJSONObject.has("340")) {
                    pairConfigBean.setLongDistanceSwitch(baseJSONObject.optInt("340", 0));
                }

                if (baseJSONObject.has("346")) {
                    pairConfigBean.setLongDistanceSensitivity(baseJSONObject.optInt("346", 0));
                }

                pairConfigBeanList.add(pairConfigBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pairConfigBeanList;
    }


    /**
     * Reads the same id keys as getPairConfigList but into flat fields on PairDeviceParams.
     */
    public static List<PairDeviceParams> getPairDeviceParamsIot(String pairConfig) {
        List<PairDeviceParams> pairConfigBeanList = new ArrayList<>();
        try {
            BaseJSONArray jsonArray = new BaseJSONArray(pairConfig);
            for (int i = 0; i < jsonArray.length(); i++) {
                BaseJSONObject baseJSONObject = jsonArray.getJSONObject(i);
                PairDeviceParams pairConfigBean = new PairDeviceParams();
                if (baseJSONObject.has("102")) {
                    pairConfigBean.setMirrorEnable(baseJSONObject.optInt("102"));
                }

                if (baseJSONObject.has("141")) {
                    String d_141 = baseJSONObject.optString("141");
                    try {
                        BaseJSONObject jsonObject141 = new BaseJSONObject(d_141);
                        // Here the "141" enable flag is stored before "type" is parsed, so it
                        // survives a malformed "type".
                        pairConfigBean.setSmartDetEnable(jsonObject141.optInt("enable", 0));

                        String type = jsonObject141.optString("type");
                        try {
                            BaseJSONObject jsonObjectType = new BaseJSONObject(type);
                            pairConfigBean.setSmartDetPersonEnable(jsonObjectType.optInt("person", 0));
                            pairConfigBean.setSmartDetPetEnable(jsonObjectType.optInt("pet", 0));
                            pairConfigBean.setSmartDetCarEnable(jsonObjectType.optInt("car", 0));
                            pairConfigBean.setSmartDetPackageEnable(jsonObjectType.optInt("package", 0));
                            pairConfigBean.setSmartDetFireEnable(jsonObjectType.optInt("fire", 0));
                            pairConfigBean.setSmartDetNonVehicleEnable(jsonObjectType.optInt("bicycle", 0));
                            pairConfigBean.setSmartDetAnimalEnable(jsonObjectType.optInt("animal", 0));


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                if (baseJSONObject.has("142")) {
                    pairConfigBean.setSmartDetFrameEnable(baseJSONObject.optInt("142", 0));
                }

                if (baseJSONObject.has("143")) {
                    pairConfigBean.setSmartDetSensitivity(baseJSONObject.optInt("143", 0));
                }

                if (baseJSONObject.has("144")) {
                    // The "144" schedule is kept as a raw JSON string, defaulting to "[]".
                    pairConfigBean.setSmartDetDeploymentTime(baseJSONObject.optString("144","[]"));
                }
                // Unlike the neighbouring keys, these three are set even when absent, defaulting
                // to 0.
                pairConfigBean.setImageRate(baseJSONObject.optInt("227", 0));
                pairConfigBean.setImageQuality(baseJSONObject.optInt("305", 0));
                pairConfigBean.setDeviceResolution(baseJSONObject.optInt("332", 0));

                if (baseJSONObject.has("340")) {
                    pairConfigBean.setLongDistanceSwitch(baseJSONObject.optInt("340", 0));
                }

                if (baseJSONObject.has("346")) {
                    pairConfigBean.setLongDistanceSensitivity(baseJSONObject.optInt("346", 0));
                }

                if (baseJSONObject.has("v_id")) {
                    pairConfigBean.setV_id(baseJSONObject.optInt("v_id"));
                }

                pairConfigBeanList.add(pairConfigBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pairConfigBeanList;
    }

    public static ArrayList<PatrolBean> getPatrolTimingInfos(BaseJSONArray jsonArray) {
        ArrayList<PatrolBean> timingInfos = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            BaseJSONObject object = jsonArray.getJSONObject(i);
            PatrolBean info = new PatrolBean();
            info.setEnable(object.optInt("enable", 0));
            info.setT(object.optString("t", ""));
            timingInfos.add(info);
        }
        return timingInfos;
    }

    private static PetBreed getPetBreed(BaseJSONObject object) {
        PetBreed breed = new PetBreed();
        breed.setId(object.optString("id", ""));
        breed.setName(object.optString("name", ""));
        breed.setAvatar(object.optString("avatar", ""));
        BaseJSONObject weight = object.optBaseJSONObject("weightRange");
        breed.setMin(weight.optInt("min", 0));
        breed.setMax(weight.optInt("max", 0));
        breed.setUnit(weight.optString("unit",""));
        return breed;
    }

    public static List<PetBreed> getPetBreeds(BaseJSONArray array) {
        List<PetBreed> breeds = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            breeds.add(getPetBreed(array.getJSONObject(i)));
        }
        return breeds;
    }

    private static PetCase getPetCase(BaseJSONObject object) {
        PetCase petCase = new PetCase();
        petCase.setId(object.optString("id", ""));
        petCase.setContent(object.optString("content", ""));
        petCase.setDateTime(object.optLong("dateTime", 0));
        petCase.setUrl(object.optString("url", ""));
        return petCase;
    }

    public static List<PetCase> getPetCases(BaseJSONArray array) {
        List<PetCase> cases = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            cases.add(getPetCase(array.getJSONObject(i)));
        }
        return cases;
    }


    private static PetInfo getPetInfo(BaseJSONObject object) {
        PetInfo petInfo = new PetInfo();
        petInfo.setId(object.optString("id", ""));
        petInfo.setNickName(object.optString("nickName", ""));
        petInfo.setGender(object.optInt("gender", 0));
        petInfo.setAvatar(object.optString("avatar", ""));
        petInfo.setBreedName(object.optString("breedName", ""));
        petInfo.setBreedType(object.optInt("breedType", 0));
        petInfo.setWeight(object.optString("weight", ""));
        petInfo.setUnit(object.optString("unit", ""));
        BaseJSONObject weightRange = object.optBaseJSONObject("weightRange");
        // Weight range bounds are read as strings here, while getPetBreed reads them as ints.
        petInfo.setMin(weightRange.optString("min", ""));
        petInfo.setMax(weightRange.optString("max", ""));
        petInfo.setWeightRange_unit(weightRange.optString("unit", ""));
        BaseJSONObject age = object.optBaseJSONObject("age");
        petInfo.setYear(age.optInt("year", 0));
        petInfo.setMonth(age.optInt("month", 0));
        petInfo.setDay(age.optInt("day", 0));
        petInfo.setIsNeutered(object.optInt("isNeutered", 0));
        petInfo.setCases(getPetCases(object.optBaseJSONArray("cases")));
        return petInfo;
    }

    public static List<PetInfo> getPetInfos(BaseJSONArray array) {
        List<PetInfo> info = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            info.add(getPetInfo(array.getJSONObject(i)));
        }
        return info;
    }

    private static PetNewFeedPlanList getPetNewFeedPlanInfo(int repeat,
                                                            BaseJSONObject object) {
        PetNewFeedPlanList list = new PetNewFeedPlanList();
        try {
            List<PetNewFeedPlanInfo> timingInfos = new ArrayList<>();
            BaseJSONArray jsonArray = new BaseJSONArray(object.optString("l"));
            for (int i = 0; i < jsonArray.length(); i++) {
                PetNewFeedPlanInfo info = new PetNewFeedPlanInfo();
                BaseJSONObject t = jsonArray.getJSONObject(i);
                info.setTime(t.optString("t", ""));
                info.setCount(t.optInt("c", 0));
                info.setMsg_enable(t.optInt("m", 0));
                timingInfos.add(info);
            }
            // Enable and repeat are set only after every entry in "l" parses. If "l" is not a JSON
            // array, the returned plan keeps its constructor defaults.
            list.setEnable(object.optInt("e", 0));
            list.setRepeat(repeat);
            list.setList(timingInfos);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Always returns seven entries, one per repeat index 0 to 6, pre-filled with empty plans, so a
     * day with no plan, or a failed Base64, zlib or JSON decode, still has an entry.
     */
    public static List<PetNewFeedPlanList> getPetNewFeedPlanList(String base64) {
        List<PetNewFeedPlanList> petNewFeedPlanInfos = new ArrayList<>();

        for (int i = 0; i <= 6; i++) {
            PetNewFeedPlanList petNewFeedPlanList = new PetNewFeedPlanList();
            petNewFeedPlanList.setRepeat(i);
            petNewFeedPlanInfos.add(petNewFeedPlanList);
        }

        try {
            byte[] array = Base64Utils.decode(base64);
            // The bytes are Base64 text of zlib-compressed JSON and must be decoded in that order.
            // The String constructor uses the platform default charset.
            String data = new String(ZlibUtil.decompress(array));
            BaseJSONArray jsonArray = new BaseJSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                BaseJSONObject object = jsonArray.getJSONObject(i);
                BaseJSONArray r = object.optBaseJSONArray("r");
                for (int j = 0; j < r.length(); j++) {
                    int repeat = r.getInt(j);
                    // Each day listed in "r" gets its own instance built from the same object. For
                    // example, r = [1, 3] yields two plans with identical times, one with repeat 1
                    // and one with repeat 3.
                    PetNewFeedPlanList info = getPetNewFeedPlanInfo(repeat, object);
                    // set() replaces by index, so each value in "r" must be 0 to 6. Any other
                    // value throws, the catch ends parsing, and days not reached keep their empty
                    // placeholder. A later object naming the same day overwrites an earlier one.
                    petNewFeedPlanInfos.set(repeat, info);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return petNewFeedPlanInfos;
    }

    private static PetTodayFeedPlanData getPetTodayFeedPlanData(BaseJSONObject data) {
        PetTodayFeedPlanData feedPlanData = new PetTodayFeedPlanData();
        feedPlanData.setTime(data.optString("t", ""));
        feedPlanData.setCount(data.optInt("c", 0));
        feedPlanData.setMsg_enable(data.optInt("m", 0));
        feedPlanData.setEnable(data.optInt("e", 0));
        return feedPlanData;
    }

    /**
     * Writes the same short keys t, c, m and e that getPetTodayFeedPlanData reads. An empty list
     * gives "[]".
     */
    public static String getPetTodayFeedPlanDatas(List<PetTodayFeedPlanData> feedPlanDatas) {
        BaseJSONArray jsonArray = new BaseJSONArray();
        for (PetTodayFeedPlanData planData : feedPlanDatas) {
            BaseJSONObject object = new BaseJSONObject();
            object.put("t", planData.getTime());
            object.put("c", planData.getCount());
            object.put("m", planData.getMsg_enable());
            object.put("e", planData.getEnable());
            jsonArray.put(object);
        }
        return jsonArray.toString();
    }

    /**
     * 解析回放日期  方式1
     */
    public static ArrayList<Integer> getPlaybackDays(String days) {
        ArrayList<Integer> mm = new ArrayList<>();
        try {
            BaseJSONArray array = new BaseJSONArray(days);
            for (int i = 0; i < array.length(); i++) {
                // Elements are day numbers taken as they are. A non-integer element throws
                // NumberFormatException past the catch, which only covers JSONException.
                mm.add(Integer.valueOf(array.get(i).toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mm;
    }

    /**
     * 解析回放日期  方式2
     */
    public static ArrayList<Integer> getPlaybackDays2(String days) {
        ArrayList<Integer> mm = new ArrayList<>();
        try {
            BaseJSONArray array = new BaseJSONArray(days);
            for (int i = 0; i < array.length(); i++) {
                // Each element is a flag and its position is the day, counted from 1. For example,
                // [0,1,0,1] gives [2,4]. A non-numeric element throws NumberFormatException, which
                // the JSONException catch does not handle.
                if (Integer.parseInt(array.get(i).toString()) == 1) {
                    mm.add(i + 1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mm;
    }

}
