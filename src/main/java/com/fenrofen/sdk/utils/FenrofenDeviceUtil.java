/*
 * Turns device records (CameraInfo) and their capability fields into decisions the app can act on,
 * such as which devices to list, whether a feature is offered, which voice codec to use, and which
 * playback speeds or stream ids apply. Device lists are collected category by category from a
 * FenrofenDevice or from a list of families. dealNvrChannel turns each NVR or base record into
 * per-channel clones, and filterPreviewDevice later puts those clones in place of the parent. Most
 * predicates read one or two numeric capability fields together with the level from getVer(), and
 * fall back to device type ids when that level is low. The only mutable shared state is a codec
 * lookup map built on first use.
 */
package com.fenrofen.sdk.utils;

import android.text.TextUtils;

import com.fenrofen.sdk.FenrofenUser;
import com.fenrofen.sdk.VolumeLogger;
import com.fenrofen.sdk.bean.BaseDeviceInfo;
import com.fenrofen.sdk.bean.BfcInfo;
import com.fenrofen.sdk.bean.CameraInfo;
import com.fenrofen.sdk.bean.ClnInfo;
import com.fenrofen.sdk.bean.DeviceParams;
import com.fenrofen.sdk.bean.FenrofenDevice;
import com.fenrofen.sdk.bean.FenrofenFamily;
import com.fenrofen.sdk.bean.MscInfo;
import com.fenrofen.sdk.bean.NvrNeutralChannel;
import com.fenrofen.sdk.bean.NvrNeutralDisk;
import com.fenrofen.sdk.bean.VideoTimeRecord;
import com.fenrofen.sdk.bean.VoiceEncodeType;
import com.fenrofen.sdk.common.DeviceType;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.dormelin.ppsplayer.FishEyeParams;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class FenrofenDeviceUtil {
    private final static String TAG = "FenrofenDeviceUtil";
    /**
     * Filled once, on the first call to getDefaultVoiceEncType that gets past its early returns.
     * Keyed by each VoiceEncodeType's bitIndex and never cleared afterwards.
     */
    private static HashMap<Integer, VoiceEncodeType> sVoiceEncodeTypeMap;

    /**
     * 解析后 所有的设备列表
     *
     * @param user
     * @return
     */
    public static List<CameraInfo> ParsingDevice(FenrofenDevice user) {
        // Chimes are added first and unfiltered. Every other category goes through
        // getWithoutChimeSub, which drops records that carry a relay license id unless they are
        // marked as friend. The order of the addAll calls is the order of the returned list. A
        // null category list adds nothing, except getChimes, which is added directly and so must
        // not return null.
        List<CameraInfo> ipcs = new ArrayList<>();
        ipcs.addAll(user.getChimes());
        ipcs.addAll(getWithoutChimeSub(user.getIpcs()));
        ipcs.addAll(getWithoutChimeSub(user.getDoorBells()));
        ipcs.addAll(getWithoutChimeSub(user.getVoiceBells()));
        ipcs.addAll(getWithoutChimeSub(user.getFourthGenerations()));
        ipcs.addAll(getWithoutChimeSub(user.getCellularInfos()));
        ipcs.addAll(getWithoutChimeSub(user.getLock()));
        ipcs.addAll(getWithoutChimeSub(user.getBatteryCameras()));
        ipcs.addAll(getWithoutChimeSub(user.getFlightCameras()));
        //nvr
        ipcs.addAll(getWithoutChimeSub(user.getNvrs()));

        ipcs.addAll(getWithoutChimeSub(user.getNvrNeutrals()));

        //家庭防
        ipcs.addAll(getWithoutChimeSub(user.getBases()));
        ipcs.addAll(getWithoutChimeSub(user.getNewIoTDeviceList()));

        ipcs.addAll(getWithoutChimeSub(user.getPicDoorbellInfos()));
        ipcs.addAll(getWithoutChimeSub(user.getJingleInfos()));
        ipcs.addAll(getWithoutChimeSub(user.getLocatorList()));
        //家庭防二代
        ipcs.addAll(getWithoutChimeSub(user.getJingleBridgeList()));
        return ipcs;
    }

    /**
     * True only when all of these hold: the type is a 4G camera, the user's country code is not
     * "CN" (missing user info counts as not China), frp is below 1, and SdkCacheUtil reports a
     * standard card for this device id. A null camera throws.
     */
    public static boolean buy4GAi(CameraInfo camera) {
        boolean isChina = false;
        if (FenrofenUser.getInstance().getUserInfo() != null) {
            isChina = "CN".equals(FenrofenUser.getInstance().getUserInfo().getCountryCode());
        }
        return DeviceType.is4GCamera(camera.getDevTypeID()) && !isChina && camera.getFrp() < 1 && SdkCacheUtil.getInstance().isStandardCard(camera.getDeviceID());
    }

    public static boolean canBuyCloudService(CameraInfo camera) {
        // Shared devices and records with hnt == 2 are ruled out before any cloud check.
        if (camera == null || camera.isShare() || camera.getHnt() == 2) {
            return false;
        } else {
            boolean isChina = false;
            if (FenrofenUser.getInstance().getUserInfo() != null) {
                isChina = "CN".equals(FenrofenUser.getInstance().getUserInfo().getCountryCode());
            }
            if (DeviceType.is4GCamera(camera.getDevTypeID())) {
                // For 4G cameras, cst or evt3 must be positive, and at least one of these must
                // hold: China, fme > 0, or a non-standard card. Example: outside China with cst 1,
                // fme 0 and a standard card gives false.
                return (camera.getCst() > 0 || camera.getEvt3() > 0) && (isChina || camera.getFme() > 0 || !SdkCacheUtil.getInstance().isStandardCard(camera.getDeviceID()));
            } else {
                return camera.getCst() > 0;
            }
        }
    }

    public static boolean canPlayCloudVideo(CameraInfo camera) {
        // cloudStatus must be exactly 3 on top of the show rule. Any other status hides playback
        // even when cloud video can be shown.
        return canShowCloudVideo(camera) && camera.getCloudStatus() == 3;
    }

    public static boolean canShowCloudVideo(CameraInfo camera) {
        if (camera == null || camera.isShare()) {
            return false;
        } else {
            // Either a positive cst or a positive evt3 is enough. Shared devices were already
            // excluded above.
            if (camera.getCst() > 0 || camera.getEvt3() > 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Same cst/evt3 rule as canShowCloudVideo, but shared devices are not excluded here.
     */
    public static boolean canShowCloudVideo6(CameraInfo camera) {
        if (camera == null) {
            return false;
        } else {
            if (camera.getCst() > 0 || camera.getEvt3() > 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Fills camera with one cloned CameraInfo per reported channel. params.nvrNeutralParams and
     * its channel list must both be non-null once params passes the null check.
     */
    public static void dealNvrChannel(CameraInfo camera, DeviceParams params) {
        if (camera == null || params == null) {
            return;
        }
        // The maximum channel count is stored even when no channel clone ends up being built.
        camera.setNvrMaxChannelNum(params.nvrNeutralParams.getMaxChannelNumber());
        ArrayList<CameraInfo> channelsList = new ArrayList<>();
        List<NvrNeutralChannel> channelParamsList = params.nvrNeutralParams.getChannels();
        List<String> capsList = params.nvrNeutralParams.getCaps();
        // Each caps JSON string is indexed by its "channel" field. A string that fails to parse is
        // logged and skipped. A missing field files it under "", and a later string with the same
        // channel replaces an earlier one.
        HashMap<String, String> channelCapsMap = new HashMap<>();
        if (capsList != null && capsList.size() > 0) {
            for (String caps : capsList) {
                try {
                    BaseJSONObject json = new BaseJSONObject(caps);
                    channelCapsMap.put(json.optString("channel", ""), caps);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (channelParamsList.size() > 0) {
            for (NvrNeutralChannel channelInfo : channelParamsList) {
                CameraInfo cameraChannelInfo;
                try {
                    // The clone starts with every value of the parent, including its device id.
                    // Only the channel fields are then set on it. getNdr relies on this shared
                    // device id to find the parent again.
                    cameraChannelInfo = (CameraInfo) camera.clone();
                    cameraChannelInfo.setNvrChannelId(channelInfo.getId());
                    // The channel name is simply the numeric id as text, for example id 3 gives
                    // "3".
                    cameraChannelInfo.setNvrChannelName(channelInfo.getId() + "");
                    cameraChannelInfo.setNvrChannelStatus(channelInfo.getState());
                    cameraChannelInfo.setNvrChannelType(channelInfo.getType());
                    // The lookup uses the decimal id text, so a caps entry is applied only when
                    // its "channel" value matches it exactly. For example, channel 2 matches "2"
                    // but not "02".
                    String str = channelCapsMap.get(channelInfo.getId() + "");
                    // Capability parsing runs only for a non-empty string that is not the literal
                    // "null". Otherwise the clone keeps the capabilities copied from the parent.
                    if (str != null && !TextUtils.isEmpty(str) && !"null".equals(str)) {
                        JsonUtil.getCameraCapability(cameraChannelInfo, str);
                    }
                    // These four values are set again after capability parsing, so each channel
                    // ends up with the parent's dpc, gal, idt and nct.
                    cameraChannelInfo.setDpc(camera.getDpc());
                    cameraChannelInfo.setGal(camera.getGal());
                    cameraChannelInfo.setIdt(camera.getIdt());
                    cameraChannelInfo.setNct(camera.getNct());
                    channelsList.add(cameraChannelInfo);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        // The channel list is replaced only when at least one clone was built. Otherwise any list
        // the camera already held stays as it was.
        if (channelsList.size() > 0) {
            camera.setNvrChannelList(channelsList);
        }
    }

    /**
     * 只过滤出 iotType 为 3 的设备
     *
     * @param mCameralist
     * @return
     */
    public static ArrayList<CameraInfo> filterFenrofenDevice(List<CameraInfo> mCameralist) {
        // Keeps input order and returns a new list. A null or empty input gives an empty list, and
        // only an iotType of exactly 3 passes.
        ArrayList<CameraInfo> mlist = new ArrayList<>();
        if (mCameralist != null && mCameralist.size() > 0) {
            for (CameraInfo item : mCameralist) {
                if (item.getIotType() == 3) {
                    mlist.add(item);
                }
            }
        }
        return mlist;
    }

    public static ArrayList<CameraInfo> filterPreviewDevice(List<CameraInfo> mCameralist) {
        ArrayList<CameraInfo> mlist = new ArrayList<>();
        if (mCameralist != null && mCameralist.size() > 0) {
            for (CameraInfo item : mCameralist) {
                // Type ids 9 and 12 through 15, and NVR or base parents, are left out of the
                // preview list. Example: [ipc, nvr with channels c1 and c2] becomes [ipc, c1, c2],
                // with the channels placed where the parent was.
                if (9 != item.getDevTypeID() && !isNvrOrBase(item) && 12 != item.getDevTypeID()&& 13 !=item.getDevTypeID() && 14 != item.getDevTypeID()&& 15 !=item.getDevTypeID()) {
                    mlist.add(item);
                }
                // A parent with no channel list contributes nothing, so an NVR whose channels were
                // never expanded disappears from the preview.
                if (isNvrOrBase(item) && item.getNvrChannelList() != null) {
                    mlist.addAll(item.getNvrChannelList());
                }
            }
        }
        return mlist;
    }

    /**
     * 获取所有的设备
     *
     * @param cameralist
     * @param user
     */
    public static void getAllDevices(List<CameraInfo> cameralist, FenrofenDevice user) {
        // Appends to the caller's list without clearing it. Unlike ParsingDevice there is no
        // relay-license filtering, and NVRs come first. Every getter must return a non-null list.
        List<CameraInfo> nvrList = user.getNvrs();
        cameralist.addAll(nvrList);
        List<CameraInfo> listData = user.getIpcs();
        cameralist.addAll(listData);
        listData = user.getDoorBells();
        cameralist.addAll(listData);
        listData = user.getBatteryCameras();
        cameralist.addAll(listData);
        listData = user.getVoiceBells();
        cameralist.addAll(listData);
        listData = user.getFlightCameras();
        cameralist.addAll(listData);
        listData = user.getFourthGenerations();
        cameralist.addAll(listData);
        listData = user.getCellularInfos();
        cameralist.addAll(listData);
        listData = user.getLocatorList();
        cameralist.addAll(listData);
        listData = user.getLock();
        cameralist.addAll(listData);
        listData = user.getNewIoTDeviceList();
        cameralist.addAll(listData);
        listData = user.getPicDoorbellInfos();
        cameralist.addAll(listData);
        listData = user.getJingleInfos();
        cameralist.addAll(listData);
        listData = user.getChimes();
        cameralist.addAll(listData);
        listData = user.getNvrNeutrals();
        cameralist.addAll(listData);
        listData = user.getBases();
        cameralist.addAll(listData);
        //家庭防二代
        listData = user.getJingleBridgeList();
        cameralist.addAll(listData);
    }

    /**
     * 获取该用户下所有家庭的设备
     * 包括 分享的设备
     *
     * @param mFamilylist 该用户的家庭列表
     * @return
     */
    public static List<CameraInfo> getAllFamilyDeviceList(List<FenrofenFamily> mFamilylist) {
        // Built from the map values, so devices shared by several families appear once. The order
        // follows the HashMap, not the family order.
        Map<String, CameraInfo> map = getAllFamilyDeviceMap(mFamilylist);
        return new ArrayList<>(map.values());
    }

    /**
     * 通过 deviceid 直接查找对应的 CameraInfo
     *
     * @param mFamilylist 该用户的家庭列表
     * @return
     */
    public static Map<String, CameraInfo> getAllFamilyDeviceMap(List<FenrofenFamily> mFamilylist) {
        // When the same device id shows up in more than one family, the record from the later
        // family replaces the earlier one. Each family's device list must be non-null.
        Map<String, CameraInfo> map = new HashMap<>();
        List<CameraInfo> all = new ArrayList<>();
        if (mFamilylist != null && mFamilylist.size() > 0) {
            for (FenrofenFamily group : mFamilylist) {
                if (group.getFamilyDeviceList().size() > 0) {
                    all.addAll(group.getFamilyDeviceList());
                }
            }
        }
        if (all.size() > 0) {
            for (CameraInfo c : all) {
                map.put(c.getDeviceID(), c);
            }
        }
        return map;
    }

    public static BfcInfo getBfcInfo(CameraInfo camera) {
        if (camera == null) {
            return null;
        }
        // Returns null unless bfc or bfc2 holds a value, as judged by isIndependentSettings. So a
        // non-null result does not mean bfc itself parses.
        if (!isIndependentSettings(camera)) {
            return null;
        }
        BfcInfo bfcInfo = new BfcInfo();
        try {
            // If bfc does not parse, for example when only bfc2 was set, the error is logged. The
            // BfcInfo is then returned with no fields set from JSON.
            BaseJSONObject json = new BaseJSONObject(camera.getBfc());
            // Each key is copied only when present, so absent keys keep BfcInfo's own defaults
            // instead of optInt's 0.
            if (json.has("flp")) {
                bfcInfo.setFlp(json.optInt("flp"));
            }
            if (json.has("vdq")) {
                bfcInfo.setVdq(json.optInt("vdq"));
            }
            if (json.has("sbt")) {
                bfcInfo.setSbt(json.optInt("sbt"));
            }
            if (json.has("idt")) {
                bfcInfo.setIdt(json.optInt("idt"));
            }
            if (json.has("bvr")) {
                bfcInfo.setBvr(json.optInt("bvr"));
            }
            if (json.has("bvs")) {
                bfcInfo.setBvs(json.optInt("bvs"));
            }
            if (json.has("rns")) {
                bfcInfo.setRns(json.optString("rns"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bfcInfo;
    }

    /**
     * 是否单独配置设置
     *
     * @param camera
     * @return
     */
    public static boolean isIndependentSettings(CameraInfo camera) {
        if (camera == null) {
            return false;
        }
        String bfc = camera.getBfc();
        String bfc2 = camera.getBfc2();
        // bfc counts as unset when null, blank, the literal "null", "{}" or "{ }". Other spellings
        // such as "{  }" count as set. bfc2 uses the same test with "[]" and "[ ]", and the method
        // is true when either of the two is set.
        boolean isBfcNull = bfc == null || bfc.trim().length() == 0 || "null".equals(bfc) || bfc.equals("") || bfc.equals("{}") || bfc.equals("{ }");
        boolean isBfc2Null = bfc2 == null || bfc2.trim().length() == 0 || "null".equals(bfc2) || bfc2.equals("") || bfc2.equals("[]") || bfc2.equals("[ ]");
        return !isBfcNull || !isBfc2Null;
    }

    /**
     * 获取 bfc2 每个通道 是否有独立设置
     *
     * @param camera
     * @return
     */
    public static List<BfcInfo> getBfcInfoList(CameraInfo camera) {
        // Gives one BfcInfo per element of the bfc2 array, each tagged with its v_id. A null
        // camera gives an empty list.
        List<BfcInfo> bfcInfos = new ArrayList<>();
        if (camera != null) {
            String msc = camera.getBfc2();
            try {
                BaseJSONArray json = new BaseJSONArray(msc);
                for (int i = 0; i < json.length(); i++) {
                    BfcInfo bfcInfo = new BfcInfo();
                    BaseJSONObject msc_obj = json.getJSONObject(i);
                    if (msc_obj.has("v_id")) {
                        bfcInfo.setvId(msc_obj.optInt("v_id"));
                    }
                    if (msc_obj.has("flp")) {
                        bfcInfo.setFlp(msc_obj.optInt("flp"));
                    }
                    if (msc_obj.has("vdq")) {
                        bfcInfo.setVdq(msc_obj.optInt("vdq"));
                    }
                    if (msc_obj.has("sbt")) {
                        bfcInfo.setSbt(msc_obj.optInt("sbt"));
                    }
                    if (msc_obj.has("idt")) {
                        bfcInfo.setIdt(msc_obj.optInt("idt"));
                    }
                    if (msc_obj.has("bvr")) {
                        bfcInfo.setBvr(msc_obj.optInt("bvr"));
                    }
                    if (msc_obj.has("bvs")) {
                        bfcInfo.setBvs(msc_obj.optInt("bvs"));
                    }
                    if (msc_obj.has("rns")) {
                        bfcInfo.setRns(msc_obj.optString("rns"));
                    }
                    bfcInfos.add(bfcInfo);
                }
            } catch (JSONException e) {
                // A bfc2 value that cannot be parsed is rethrown unchecked, so the caller fails
                // instead of getting a partial list.
                throw new RuntimeException(e);
            }
        }
        return bfcInfos;
    }

    /**
     * Parses a decimal channel id. For example "03" gives 3, while null, empty or non-numeric
     * input gives 0, the same as "0".
     */
    public static int getChannel(String mid) {
        if (!TextUtils.isEmpty(mid)) {
            try {
                return Integer.parseInt(mid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * 设备夜视模式解析
     */
    public static ArrayList<ClnInfo> getClnInfo(CameraInfo camera) {
        ArrayList<ClnInfo> clnInfos = new ArrayList<>();
        // Parsing happens only for a non-empty cln. Each array element gives v_id and name as
        // ints, and missing keys fall back to optInt's default.
        if (camera != null && !TextUtils.isEmpty(camera.getCln())) {
            String jsonString = camera.getCln();
            try {
                BaseJSONArray jsonArray = new BaseJSONArray(jsonString);
                for (int i = 0; i < jsonArray.length(); i++) {
                    BaseJSONObject jsonObject = jsonArray.getJSONObject(i);
                    ClnInfo clnInfo = new ClnInfo();
                    clnInfo.setvId(jsonObject.optInt("v_id"));
                    clnInfo.setName(jsonObject.optInt("name"));
                    clnInfos.add(clnInfo);
                }
            } catch (JSONException e) {
                // A cln value that cannot be parsed is rethrown unchecked instead of returning the
                // entries read so far.
                throw new RuntimeException(e);
            }
        }
        return clnInfos;
    }

    public static VoiceEncodeType getDefaultVoiceEncType(CameraInfo camera) {
        if (camera == null) {
            return VoiceEncodeType.DEFAULT;
        }
        int auf = camera.getAuf();
        // An auf of 0 means no codec bits are set, so DEFAULT is returned before the shared map is
        // built.
        if (auf == 0) {
            return VoiceEncodeType.DEFAULT;
        }
        //初始化编解码优先级映射表
        if (sVoiceEncodeTypeMap == null) {
            sVoiceEncodeTypeMap = new HashMap<>();
            VoiceEncodeType[] types = VoiceEncodeType.values();
            for (VoiceEncodeType type : types) {
                sVoiceEncodeTypeMap.put(type.bitIndex, type);
            }
        }
        //获取此设备拥有的编解码类型
        List<VoiceEncodeType> voiceEncInfos = new ArrayList<>();
        // auf is a bit mask: bit i set means the codec whose bitIndex is i. All 32 bits are
        // scanned, the sign bit included, and bits with no matching type are ignored.
        for (int i = 0; i < 32; i++) {
            int b = auf >> i & 1;
            if (b == 1) {
                VoiceEncodeType voiceEncInfo = sVoiceEncodeTypeMap.get(i);
                if (voiceEncInfo != null) {
                    voiceEncInfos.add(voiceEncInfo);
                }
            }
        }
        // If none of the set bits maps to a known type, the result is DEFAULT instead of an empty
        // pick.
        if (voiceEncInfos.isEmpty()) {
            return VoiceEncodeType.DEFAULT;
        }
        //排序 选择 优先级最高的 编解码器
        Collections.sort(voiceEncInfos, new Comparator<VoiceEncodeType>() {
            @Override
            public int compare(VoiceEncodeType o1, VoiceEncodeType o2) {
                if (o1 != null && o2 != null) {
                    // Sorts by priority, highest first. Collections.sort is stable, so codecs with
                    // equal priority keep their bit order. Example: auf 0b101 selects the types at
                    // bits 0 and 2, and the one with the larger priority is returned.
                    return -(o1.priority - o2.priority);
                }
                return 0;
            }
        });
        return voiceEncInfos.get(0);
    }

    /**
     * Gives JSON array text of the device ids in list order, such as ["a","b"]. A null or empty
     * list gives "" rather than "[]".
     */
    public static String getDeviceIdList(List<CameraInfo> deviceList) {
        if (deviceList == null || deviceList.isEmpty()) {
            return "";
        }
        BaseJSONArray jsonArray = new BaseJSONArray();
        for (int i = 0; i < deviceList.size(); i++) {
            jsonArray.put(deviceList.get(i).getDeviceID());
        }
        return jsonArray.toString();
    }

    /**
     * 获取设备是否 给 前端做视频旋转
     *
     * @param camera mSelectedCamera
     * @return 旋转角度 ： 0度 不旋转 90 ： 旋转 90 度
     */
    public static int getDeviceVideoRotation(CameraInfo camera) {
        // Only r90 exactly 1 gives 90. Any other value, or a null camera, gives 0.
        if (camera != null && camera.getR90() == 1) {
            return 90;
        }
        return 0;
    }

    /**
     * 根据倍数整合 过程，转成速度倍数的集合
     *
     * @param pbs
     * @return
     */
    private static List<Double> getDoubles(int pbs) {
        // Turns speed bits into multipliers in ascending speed order: bit value 32 gives 0.5 and
        // is checked first, then 1, 2, 4, 8 and 16 give 1x through 16x. Example: pbs 35 (32+2+1)
        // gives [0.5, 1.0, 2.0]. Bits above 32 are ignored.
        List<Double> doubleList = new ArrayList<>();
        if (32 == (pbs & 32)) {
            doubleList.add(0.5d);
        }
        if (1 == (pbs & 1)) {
            doubleList.add(1.0d);
        }
        if (2 == (pbs & 2)) {
            doubleList.add(2.0d);
        }
        if (4 == (pbs & 4)) {
            doubleList.add(4.0d);
        }
        if (8 == (pbs & 8)) {
            doubleList.add(8.0d);
        }
        if (16 == (pbs & 16)) {
            doubleList.add(16.0d);
        }
        return doubleList;
    }

    /**
     * 鱼眼校准相关的参数，处理
     *
     * @param camera
     * @return
     */
    public static FishEyeParams getFishEyeParams(CameraInfo camera) {
        if (camera == null) {
            return null;
        }
        // The fey string is handed to GsonUtil and parsed into FishEyeParams; only a null camera
        // is handled here.
        return GsonUtil.fromJson(camera.getFey(), FishEyeParams.class);
    }

    /**
     * 根据 flt 和 pir 获取相机模式，不支持时返回 -1
     *
     * @param camera
     * @return
     */
    public static int getFlightCameraModel(CameraInfo camera) {
        if (camera == null) {
            return -1;
        }
        // Any flt of 0 or below means no flight camera mode at all, shown by -1.
        if (camera.getFlt() <= 0) {
            return -1;
        }
        // Starts at 0. The pir checks below are independent ifs on exclusive values, so at most
        // one of them takes effect. Examples: flt 1 with pir 0 gives 1; flt 2 with pir 6 gives 3;
        // flt 2 with pir 0 stays 0.
        int model = 0;
        if (camera.getPir() <= 0 && camera.getFlt() == 1) {
            model = 1;
        }
        if (camera.getPir() == 5) {
            model = 2;
        }
        if (camera.getPir() == 6) {
            model = 3;
        }
        if (camera.getPir() == 7) {
            model = 4;
        }
        if (camera.getPir() == 9) {
            model = 5;
        }
        return model;
    }

    /**
     * 电子变焦 缩放模式 解析
     *
     * @param camera
     * @return mez 对应的值，0 不支持
     */
    public static int getMezInfo(CameraInfo camera) {
        if (camera == null) {
            return 0;
        }
        // Maps mez 1 through 13 to 17 minus mez, so 1 gives 16 and 13 gives 4. Every other value,
        // including 0 and negatives, gives 0.
        switch (camera.getMez()) {
            case 1:
                return 16;
            case 2:
                return 15;
            case 3:
                return 14;
            case 4:
                return 13;
            case 5:
                return 12;
            case 6:
                return 11;
            case 7:
                return 10;
            case 8:
                return 9;
            case 9:
                return 8;
            case 10:
                return 7;
            case 11:
                return 6;
            case 12:
                return 5;
            case 13:
                return 4;
        }
        return 0;
    }

    public static ArrayList<MscInfo> getMscInfo(CameraInfo camera) {
        ArrayList<MscInfo> mscInfos = new ArrayList<>();
        if (camera != null) {
            // msc must parse as a JSON array. Each element is turned into an MscInfo with v_id,
            // ptz2, ptz_l and bps2, and missing keys fall back to the opt defaults.
            String msc = camera.getMsc();
            try {
                BaseJSONArray jsonArray = new BaseJSONArray(msc);
                for (int i = 0; i < jsonArray.length(); i++) {
                    BaseJSONObject msc_obj = jsonArray.getJSONObject(i);
                    MscInfo mScInfo = new MscInfo();
                    mScInfo.setVId(msc_obj.optInt("v_id"));
                    mScInfo.setPtz2(msc_obj.optInt("ptz2"));//=0 不带移动 ptz 的主镜头
                    mScInfo.setPtzL(msc_obj.optInt("ptz_l"));
                    mScInfo.setBps2(msc_obj.optString("bps2"));
                    mscInfos.add(mScInfo);
                }
            } catch (JSONException e) {
                // An msc value that cannot be parsed is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
        return mscInfos;
    }

    public static List<Integer> getMzrInfo(CameraInfo camera) {
        List<Integer> mzrInfo = new ArrayList<>();
        if (camera != null) {
            String mzr = camera.getMzr();
            try {
                BaseJSONArray jsonArray = new BaseJSONArray(mzr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Each element is read with optInt, so a non-numeric entry becomes 0 instead
                    // of being skipped.
                    mzrInfo.add(jsonArray.optInt(i));
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
        return mzrInfo;
    }

    /**
     * 获取大图分辨率
     *
     * @param camera     cameraInfo
     * @param cameraList 设备列表
     * @return ndr
     */
    public static int getNdr(CameraInfo camera, List<CameraInfo> cameraList) {
        if (camera != null) {
            // A channel id of 0 or below means the record is not a channel, so its own ndr is
            // used.
            if (camera.getNvrChannelId() <= 0) {
                return camera.getNdr();
            } else {
                // A channel clone shares its parent's device id, so the parent is found by id and
                // then the channel by channel id. cameraList must be non-null, and every entry
                // whose id matches must have a non-null channel list.
                for (CameraInfo parent : cameraList) {
                    if (parent != null && parent.getDeviceID().equals(camera.getDeviceID())) {
                        List<CameraInfo> nvrList = parent.getNvrChannelList();
                        for (CameraInfo channel : nvrList) {
                            if (channel != null && channel.getNvrChannelId()
                                    == camera.getNvrChannelId()) {
                                return channel.getNdr();
                            }
                        }
                    }
                }
            }
        }
        // -1 covers a null camera and a channel that no parent in the list holds.
        return -1;
    }

    /**
     * Returns 1 as soon as any disk reports 1. Otherwise it returns the state of the last non-null
     * disk, or 0 for a null or empty list. Examples: [2, 1, 0] gives 1; [0, 2] gives 2.
     */
    public static int getNvrDiskState(List<NvrNeutralDisk> disks) {
        int state = 0;
        if (disks != null && disks.size() > 0) {
            for (NvrNeutralDisk disk : disks) {
                if (disk != null) {
                    state = disk.getState();
                    if (state == 1) {
                        return state;
                    }
                }
            }
        }
        return state;
    }

    public static int getPlaybackVideoId(CameraInfo camera) {
        // Only type id 1 uses the serial number as a video id. Integer.parseInt also throws
        // NumberFormatException on a null string, so a null snNum ends in 0 as well.
        if (camera != null && 1 == camera.getDevTypeID()) {
            try {
                return Integer.parseInt(camera.getSnNum());
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * A positive ptz2 is preferred over ptz. A null camera gives -1.
     */
    public static int getPtz(CameraInfo camera) {
        if (camera != null) {
            if (camera.getPtz2() > 0) {
                return camera.getPtz2();
            } else {
                return camera.getPtz();
            }
        } else {
            return -1;
        }
    }

    /**
     * Each array element is expected as "HHMMSS-HHMMSS". For example "083000-091500" gives
     * 08:30:00 to 09:15:00. Elements that do not split into exactly two parts are skipped.
     */
    public static ArrayList<VideoTimeRecord> getSDCardVideoRecords(String str) {
        ArrayList<VideoTimeRecord> timeList = new ArrayList<>();
        if (str != null) {
            try {
                BaseJSONArray array = new BaseJSONArray(str);
                for (int i = 0; i < array.length(); i++) {
                    VideoTimeRecord vtr = new VideoTimeRecord();
                    String time = array.get(i).toString();
                    String[] s = time.split("-");
                    if (s.length == 2) {
                        // Each half must hold at least six digits. Only JSONException is caught,
                        // so a shorter half or a non-digit makes the whole call throw.
                        vtr.StartHour = Integer.parseInt(s[0].substring(0, 2));
                        vtr.StartMinute = Integer.parseInt(s[0].substring(2, 4));
                        vtr.StartSecond = Integer.parseInt(s[0].substring(4, 6));

                        vtr.EndHour = Integer.parseInt(s[1].substring(0, 2));
                        vtr.EndMinute = Integer.parseInt(s[1].substring(2, 4));
                        vtr.EndSecond = Integer.parseInt(s[1].substring(4, 6));
                        timeList.add(vtr);
                    }
                }
            } catch (JSONException e) {
                Logger.e(TAG, "--->getSDCardVideoRecords--JSONException: " + e.getMessage());
            }
        }
        return timeList;
    }

    /**
     * 速度倍数显示
     *
     * @param camera 处理速度倍数
     * @return
     */
    public static double[] getSupportPlaybackSpeed(CameraInfo camera) {
        if (camera != null) {
            // Any level below 81 gives null, meaning no speed choice at all, which differs from an
            // empty array.
            if (camera.getVer() < 81) {
                //旧版本不支持
                return null;
            }
            // pbs2 takes precedence over pbs, and pbs over pbf. The first one that is non-zero
            // decides the whole result.
            if (0 != camera.getPbs2()) {
                //1 << 0; // 1X
                //1 << 1; // 2X
                //1 << 2; // 4X
                //1 << 3; // 8X
                //1 << 4; // 16X
                //1 << 5; // 0.5X
                int pbs = camera.getPbs2();
                VolumeLogger.log(pbs, "--->pbs2[", "tag");
                List<Double> doubleList = getDoubles(pbs);
                double[] double_speed = new double[doubleList.size()];
                for (int i = 0; i < doubleList.size(); i++) {
                    double_speed[i] = doubleList.get(i);
                }
                return double_speed;
            } else if (0 != camera.getPbs()) {
                //1 << 0; // 1X
                //1 << 1; // 2X
                //1 << 2; // 4X
                //1 << 3; // 8X
                //1 << 4; // 16X
                //1 << 5; // 0.5X
                Logger.i("tag", "--->pbs--0");
                int pbs = camera.getPbs();
                List<Double> doubleList = getDoubles(pbs);
                double[] double_speed = new double[doubleList.size()];
                for (int i = 0; i < doubleList.size(); i++) {
                    double_speed[i] = doubleList.get(i);
                }
                return double_speed;
            } else {
                // 0x01; // 0.5X&1X&2X&4X
                // 0x02; // 8X&16X
                int pbf = camera.getPbf();
                double[] baseSpeeds = null;
                double[] fastSpeeds = null;
                if (IntegerUtil.getIntegerBitValue(pbf, 0) == 1) {
                    baseSpeeds = new double[]{0.5, 1, 2, 4};
                }
                if (IntegerUtil.getIntegerBitValue(pbf, 1) == 1) {
                    fastSpeeds = new double[]{8, 16};
                }
                // The two groups are joined base first. When a bit is clear, that group stays
                // null, and the result depends on how ArraysUtil.concat treats a null part.
                return ArraysUtil.concat(baseSpeeds, fastSpeeds);
            }
        }
        return null;
    }

    public static int getTimeAlbumDuration(CameraInfo camera) {
        if (camera == null) {
            return 30;
        } else {
            int time = camera.getAlbt();
            // A null camera or an albt of 0 or below falls back to 30.
            if (time <= 0) {
                return 30;
            } else {
                return time;
            }
        }
    }

    public static ArrayList<Integer> getVideoStreamId(CameraInfo camera) {
        ArrayList<Integer> streamIDs = new ArrayList<>();
        // 05，0a，15，2a，3f
        if (camera != null) {
            // Any bps of 0 or below is treated as streams 0 and 1.
            if (camera.getBps() <= 0) {
                streamIDs.add(0);
                streamIDs.add(1);
                return streamIDs;
            }
            int bps = camera.getBps();
            // The mask is written out in binary, and i walks from the last character, which is bit
            // 0. So each id is the position of a set bit, lowest first. Example: bps 5 is "101"
            // and gives [0, 2].
            String result = new BigInteger(String.valueOf(bps)).toString(2);
            Logger.i(TAG, "--->getVideoStreamId: " + result);
            for (int i = result.length() - 1; i >= 0; i--) {
                if (String.valueOf(result.charAt(i)).equals("1")) {
                    int id = (result.length() - 1) - i;
                    streamIDs.add(id);
                }
            }
        }
        return streamIDs;
    }

    /**
     * Keeps records whose relay license id is empty, plus any record flagged asFriend even when it
     * has an id. A null list gives an empty list.
     */
    private static List<CameraInfo> getWithoutChimeSub(List<CameraInfo> list) {
        List<CameraInfo> temp = new ArrayList<>();
        if (list != null) {
            for (CameraInfo i : list) {
                if (TextUtils.isEmpty(i.getRelayLicenseID())
                        || i.isAsFriend()) {
                    temp.add(i);
                }
            }
        }
        return temp;
    }

    /**
     * True only when "caps" is present and its string is neither empty nor "{}". Example: the
     * capability text in the line below, with caps "000", gives true. Input that does not parse
     * gives false.
     */
    public static boolean hasCap(String capability) {
        // "capabilities": "{\"caps\":\"000\",\"nc\":\"\",\"ndi\":[]}"
        try {
            BaseJSONObject json = new BaseJSONObject(capability);
            if (json.has("caps")) {
                String caps = json.optString("caps");
                if (TextUtils.isEmpty(caps) || "{}".equals(caps)) {
                    return false;
                }
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    public static boolean haveSim(CameraInfo camera) {
        return haveSim(camera.getDevTypeID());
    }

    /**
     * 4G cameras, and NVR or base records with sdm above 0, count as limited only when lmf is also
     * positive.
     */
    public static boolean is4GLimit(CameraInfo camera) {
        return is4GOrChannel(camera) && camera.getLmf() > 0;
    }

    /**
     * camera must be non-null because its type is read before any check. Other types give false.
     */
    public static boolean is4GOrChannel(CameraInfo camera) {
        if (DeviceType.is4GCamera(camera.getDevTypeID())) {
            return true;
        }
        if (isNvrOrBase(camera)) {
            return camera.getSdm() > 0;
        }
        return false;
    }

    /**
     * 是否支持 aov 全功率
     *
     * @param camera
     * @return
     */
    public static boolean isAOV(CameraInfo camera) {
        return camera != null && camera.getSfi() > 0;
    }

    /**
     * vtk must be exactly 4. A record with permission 3 also needs videoCallEnable set to 1.
     */
    public static boolean isAllowIntercom(CameraInfo camera) {
        if (camera != null) {
            if (camera.getPermission() == 3) {
                return camera.getVtk() == 4 && camera.getVideoCallEnable() == 1;
            } else {
                return camera.getVtk() == 4;
            }
        } else {
            return false;
        }
    }

    /**
     * Same rule as isAllowIntercom, but for vtk exactly 3.
     */
    public static boolean isAllowIntercom2(CameraInfo camera) {
        if (camera != null) {
            if (camera.getPermission() == 3) {
                return camera.getVtk() == 3 && camera.getVideoCallEnable() == 1;
            } else {
                return camera.getVtk() == 3;
            }
        } else {
            return false;
        }
    }

    public static boolean isAllowLightSwitch(CameraInfo camera) {
        if (camera != null) {
            // From level 56 the lgl and lgh values decide; below it, flt alone does. In both
            // branches, permission 3 requires switchLightEnable 1, while other permissions require
            // isAllowControl.
            if (camera.getVer() >= 56) {
                //分享
                if (camera.getPermission() == 3) {
                    return (camera.getLgl() > 0 || camera.getLgh() > 0) && camera.getSwitchLightEnable() == 1;
                } else {//拥有者
                    return camera.isAllowControl() && (camera.getLgl() > 0 || camera.getLgh() > 0);
                }
            } else {
                //分享
                if (camera.getPermission() == 3) {
                    return camera.getFlt() > 0 && camera.getSwitchLightEnable() == 1;
                } else {//拥有者
                    return camera.isAllowControl() && camera.getFlt() > 0;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * pet == 2 且 uvd == 1 的设备
     *
     * @param camera
     * @return
     */
    public static boolean isB3T(CameraInfo camera) {
        if (camera == null) {
            return false;
        } else {
            // Requires uvd exactly 1, which is stricter than isSupportPetNewUI, where any positive
            // uvd passes.
            return camera.getPet() == 2 && camera.getUvd() == 1;
        }
    }

    /**
     * A null camera gives true. Type 6 is always true, and a protocol version below 4 is always
     * false.
     */
    public static boolean isIothub(CameraInfo camera) {
        if (camera != null) {
            boolean isLower = isLowPowerDevice(camera);
            //cellular 卡片型设备
            if (camera.getDevTypeID() == 6) {
                return true;
            } else {
                if (camera.getProtocolVersion() >= 4) {
                    if (camera.getVer() < 15) { //旧的版本
                        // Below level 15 the low-power flag decides: a low-power device is not
                        // counted.
                        return !isLower;//低功耗设备 则是 非第三代 设备
                    } else {
                        int spp = camera.getSpp(); //-1 ，兼容处理，当1用
                        //0:第二代 1:第三代;
                        return spp == -1 || 2 == (spp & 2);
                    }
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 是否支持 zmf 或 ppl 能力
     *
     * @param camera
     * @return
     */
    public static boolean isLikeBestech(CameraInfo camera) {
        if (camera != null) {
            return camera.getZmf() > 0 || camera.getPpl() > 0;
        }
        return false;
    }

    public static boolean isLowPowerDevice(CameraInfo camera) {
        if (camera == null) {
            return false;
        }
        int devType = camera.getDevTypeID();
        // From level 6 a positive pwm or type 6 marks low power. Below level 6, only types 4 and 5
        // do.
        return camera.getVer() >= 6 ?
                camera.getPwm() > 0 || devType == 6 : devType == 4 || devType == 5;
    }

    public static boolean isLowPowerDeviceNo4G(CameraInfo camera) {
        // camera must be non-null, because its type is read before isLowPowerDevice can handle
        // null. Any 4G camera is excluded even when it is low-power.
        if (DeviceType.is4GCamera(camera.getDevTypeID())) {
            return false;
        } else {
            return isLowPowerDevice(camera);
        }
    }

    /**
     * 是否支持 产品 给定人形，和宠物识别
     *
     * @param camera
     * @return
     */
    public static boolean isLowSupportAi(CameraInfo camera) {
        if (camera == null) {
            return false;
        }
        // Any one of these is enough: a positive ai, a non-empty dai or a non-empty cai.
        return camera.getAi() > 0 || !TextUtils.isEmpty(camera.getDai()) || !TextUtils.isEmpty(camera.getCai());
    }

    public static boolean isNvr(CameraInfo camera) {
        // Only type 11. isNvrOrBase also accepts 17 and 21.
        return camera != null && camera.getDevTypeID() == 11;
    }


    public static boolean isNvrChannel(CameraInfo mSelectedCamera) {
        // Channel clones carry a positive channel id. Negative ids count neither as channel nor as
        // the device itself.
        return isNvr(mSelectedCamera) && mSelectedCamera.getNvrChannelId() > 0;
    }

    public static boolean isNvrOrBaseChannel(CameraInfo camera) {
        return isNvrOrBase(camera) && camera.getNvrChannelId() > 0;
    }

    /**
     * 判断是否是 nvr 或底座 本身（非通道）
     *
     * @param camera
     * @return
     */
    public static boolean isNvrOrBaseNeutral(CameraInfo camera) {
        // Only a channel id of exactly 0 counts as the NVR or base itself.
        return isNvrOrBase(camera) && camera.getNvrChannelId() == 0;
    }

    public static boolean isPtz2(CameraInfo camera) {
        if (camera != null) {
            // A non-empty msc is enough. Otherwise ptz must be below 1 and ptz2 above 0.
            return !TextUtils.isEmpty(camera.getMsc()) ||
                    (TextUtils.isEmpty(camera.getMsc()) && camera.getPtz() < 1 && camera.getPtz2() > 0);
        }
        return false;
    }

    public static boolean isSameDeviceVersion(String ceVer, String deviceVer) {
        if (TextUtils.isEmpty(ceVer) || TextUtils.isEmpty(deviceVer)) {
            return false;
        }
        // Only the part after the last "-" of each argument is compared. Example: "A-B-1.2.3" and
        // "X-1.2.3" match. A string made only of dashes splits into an empty array, which the
        // length check turns into false.
        String[] deviceVersions = ceVer.split("-");
        String[] serverVersions = deviceVer.split("-");
        if (deviceVersions.length > 0 && serverVersions.length > 0) {
            return deviceVersions[deviceVersions.length - 1].equals(serverVersions[serverVersions.length - 1]);
        }
        return false;
    }

    /**
     * 是否 既可 单向 也可以是 双项分享的 设备类型
     *
     * @param camera
     * @return
     */
    public static boolean isSetOneSupportShare(CameraInfo camera) {
        // camera must be non-null. Only type ids 3, 7 and 4 pass.
        return camera.getDevTypeID() == 3 || camera.getDevTypeID() == 7 || camera.getDevTypeID() == 4;
    }

    /**
     * 是否是 宝狗 UV 等特殊设备
     *
     * @param camera
     * @return
     */
    public static boolean isSingleVideoPlayDevice(CameraInfo camera) {
        if (camera == null) {
            return false;
        }
        // Differs from isSpecialUiDevice only in its pet check. Here it is isSupportPetNewUI,
        // which requires pet 2 with a positive uvd.
        return isSupportBabyNewUI(camera) || isSupportPetNewUI(camera) || isSupportHuntUI(camera) || isSupportPairUI(camera)||isSupportLock(camera);
    }

    /**
     * 是否是 宝狗 UV 等特殊设备
     *
     * @param camera
     * @return
     */
    public static boolean isSpecialUiDevice(CameraInfo camera) {
        if (camera == null) {
            return false;
        }
        // Uses isSupportPetUI, which also accepts any positive pet with control, or a laser.
        return isSupportBabyNewUI(camera) || isSupportPetUI(camera) || isSupportHuntUI(camera) || isSupportPairUI(camera)||isSupportLock(camera);
    }

    /**
     * 是否 支持 自适应码流
     *
     * @param camera camera
     * @return true 支持，false 不支持
     */
    public static boolean isSupportAdaptiveStream(CameraInfo camera) {
        if (camera != null) {
            // Needs level 81 or above and adb exactly 1.
            if (camera.getVer() < 81) { //旧版本 不支持
                return false;
            } else {
                return camera.getAdb() == 1;
            }
        } else {
            return false;
        }
    }

    public static boolean isSupportAlarmFrequency(CameraInfo camera) {
        return camera != null && camera.getAfq() > 0;
    }

    public static boolean isSupportAlarmPlan(CameraInfo camera) {
        return camera != null && camera.getAlp() > 0;
    }

    /**
     * 是否支持报警周期跨天
     *
     * @param camera
     * @return
     */
    public static boolean isSupportAlarmPlanCrossDay(CameraInfo camera) {
        // Any one of three paths enables it: alp with level 30 or above, the sla bit with value 2,
        // or a positive ndc.
        return camera != null && ((camera.getAlp() > 0 && camera.getVer() >= 30)
                || (camera.getSla() > 0 && 2 == (camera.getSla() & 2))
                || camera.getNdc() > 0);
    }

    public static boolean isSupportAutoCalibrate(CameraInfo camera) {
        return camera != null && camera.getAsc() > 0;
    }

    public static boolean isSupportBabyNewUI(CameraInfo camera) {
        // camera must be non-null. A positive mrda alone is enough, and type 3 also qualifies with
        // a positive uvd.
        return camera.getMrda() > 0 || (camera.getDevTypeID() == 3 && camera.getUvd() > 0);
    }

    /**
     * 是否支持 激光 或 pet == 2 的猫相关功能
     *
     * @param camera
     * @return
     */
    public static boolean isSupportCat(CameraInfo camera) {
        if (camera == null) {
            return false;
        }
        // Either a laser (positive las) or pet exactly 2 counts.
        return camera.getLas() > 0 || camera.getPet() == 2;
    }

    /**
     * 是否 支持 实时预览 控制 开关
     *
     * @param camera camera
     * @return true 支持，false 不支持
     */
    public static boolean isSupportControlRealTimePreview(CameraInfo camera) {
        if (camera != null) {
            // The level threshold here is 82, one above the 81 used by the other playback checks,
            // and pvs must be exactly 1.
            if (camera.getVer() < 82) { //旧版本 不支持
                return false;
            } else {
                return camera.getPvs() == 1;
            }
        } else {
            return false;
        }
    }

    public static boolean isSupportDeleteSdRecord(CameraInfo camera) {
        if (camera != null) {
            if (camera.getVer() < 81) { //旧版本 不支持
                return false;
            } else {
                // pbd must be exactly 1 on level 81 or above.
                return camera.getPbd() == 1;
            }
        } else {
            return false;
        }
    }

    /**
     * 是否支持时间计划切换跨天
     *
     * @param camera camera
     * @param type   通道时 0 看 ict，其他看 nct
     * @return
     */
    public static boolean isSupportDeploymentTimeCrossDay(CameraInfo camera, int type) {
        if (camera != null) {
            // type matters only for NVR or base channels: type 0 reads ict, and any other type
            // reads nct. Non-channel records always read ict.
            if (isNvrOrBaseChannel(camera)) {
                if (type == 0) {
                    return camera.getIct() > 0;
                } else {
                    return camera.getNct() > 0;
                }
            } else {
                return camera.getIct() > 0;
            }
        } else {
            return false;
        }
    }

    /**
     * 是否支持干燥剂设置
     *
     * @param camera
     * @return
     */
    public static boolean isSupportDesiccant(CameraInfo camera) {
        if (camera == null) {
            return false;
        }
        // Only the master record can qualify, and dri must be positive.
        return camera.isMaster() && camera.getDri() > 0;
    }

    /**
     * 是否 支持 双pir 人数检测
     *
     * @param camera
     * @return
     */
    public static boolean isSupportDoublePir(CameraInfo camera) {
        if (camera != null) {
            // Only pir 5 or 6. isSupportPir rejects 5 but still accepts 6.
            return camera.getPir() == 5 || camera.getPir() == 6;
        } else {
            return false;
        }
    }


    public static boolean isSupportDownloadSdRecord(CameraInfo camera) {
        if (camera != null) {
            if (camera.getVer() < 81) { //旧版本 不支持
                return false;
            } else {
                // avd must be exactly 1 on level 81 or above.
                return camera.getAvd() == 1;
            }
        } else {
            return false;
        }
    }

    /**
     * 是否支持电子放大
     *
     * @param camera
     * @return
     */
    public static boolean isSupportEleZoom(CameraInfo camera) {
        if (camera == null) {
            return false;
        }
        // A non-empty mzr counts even when mez is 0. getMezInfo only maps mez 1 through 13.
        return camera.getMez() > 0 || !TextUtils.isEmpty(camera.getMzr());
    }

    public static boolean isSupportEventRecordingDuration(CameraInfo camera) {
        if (camera != null) {
            // Type 11 is always excluded. Other records qualify when not low-power, or when esd or
            // evs is positive.
            if (isNvr(camera)) {
                return false;
            }
            return !isLowPowerDevice(camera) || camera.getEsd() > 0 || camera.getEvs() > 0;
        }
        return false;

    }

    /**
     * 是否支持鱼眼校准模式，根据相机信息内的鱼眼参数是否为空判断
     *
     * @param camera
     * @return true or false
     */
    public static boolean isSupportFishEyeCalibration(CameraInfo camera) {
        // camera must be non-null.
        return !TextUtils.isEmpty(camera.getFey());
    }

    public static boolean isSupportFps(CameraInfo camera) {
        if (camera != null) {
            // From level 91 the pvm value decides. Below it, sfi does, the same field isAOV reads.
            if (camera.getVer() >= 91) {
                return camera.getPvm() > 0;//预览模式
            }
            return camera.getSfi() > 0;//支持全功率
        } else {
            return false;
        }
    }

    /**
     * 分享账户没有控制权限，只有预览权限。
     * 低功耗设备：由于是定时上电控制的，即使不被分享，也只能预览设备，不可以改状态
     * 非低功耗设备：由于是常电控制的，如果不被分享，可以无限制切换状态，如果被分享，只能预览，不可以改状态
     * 禁用分享：CE无权限处理，需要在外部处理  默认是禁用控制的，也是只可以预览设备
     * 禁用手势即可（根据pcp禁用控制）：只是禁用了上下左右手势，其他手势不受影响
     *
     * @param camera
     * @return
     */
    public static boolean isSupportGesturePtz(CameraInfo camera) {
        if (camera != null) {
            // Only pcp exactly 1 disables gestures. A null camera and every other pcp value, 0
            // included, allow them.
            return camera.getPcp() != 1;//可以控制
        } else {
            return true;
        }
    }

    public static boolean isSupportHandTrack(CameraInfo camera) {
        //特定能力值 是否支持跟踪
        return camera != null && camera.getMpt() > 0;
    }

    /**
     * 是否支持设备主动监控
     *
     * @param camera
     * @return
     */
    public static boolean isSupportHostMessage(CameraInfo camera) {
        if (camera != null) {
            // Shared devices never qualify. From level 6 hms decides, and below it only type 4
            // does.
            if (camera.isShare()) {
                return false;
            }
            if (camera.getVer() >= 6) {
                return camera.getHms() > 0;
            }
            return camera.getDevTypeID() == 4;
        } else {
            return false;
        }
    }

    /**
     * 是否支持人形识别跟踪
     *
     * @param camera
     * @return
     */
    public static boolean isSupportHumanTrack(CameraInfo camera) {
        // camera must be non-null, control must be allowed and ptr must be positive.
        return camera.isAllowControl() && (camera.getPtr() > 0);
    }

    /**
     * 是否是宠物猎人
     *
     * @param camera
     * @return
     */
    public static boolean isSupportHuntUI(CameraInfo camera) {
        if (camera == null) {
            return false;
        } else {
            // hnt must be exactly 2. isSupportInstallGuide rejects any positive hnt.
            return camera.getHnt() == 2;
        }
    }

    /**
     * 是否支持子账户安装向导
     */
    public static boolean isSupportInstallGuide(CameraInfo camera) {
        // Starts as true for records without control, or for master records whose type is not 6, 1
        // or 9. The checks below then override it in order, so a later check wins.
        boolean supportInstallGuide = !camera.isAllowControl() || (camera.isMaster() && camera.getDevTypeID() != 6 &&
                camera.getDevTypeID() != 1 && camera.getDevTypeID() != 9);
        if (isNvrOrBase(camera)) {// nvr 子账号不显示
            supportInstallGuide = false;
        }
        // && binds tighter than ||, so this reads (master and type 12) or type 13. The next check
        // sets type 12 back to true, so in effect only type 13 is turned off here.
        if (camera.isMaster() && 12 == camera.getDevTypeID() || 13 == camera.getDevTypeID()) {//电池相机母镜头关掉安装指导页UI
            supportInstallGuide = false;
        }
        if(12 == camera.getDevTypeID()){
            supportInstallGuide = true;
        }
        // Type 21 is also an NVR-or-base type, so this undoes the false set a few checks earlier.
        if(21 == camera.getDevTypeID()){//底座 支持安装指导
            supportInstallGuide = true;
        }
        if (isSupportPetNewUI(camera)) {
            supportInstallGuide = false;
        }
        // Any positive hnt returns false before the accumulated value is used, whatever the type
        // rules decided.
        if(camera.getHnt() > 0){ //猎人不支持
            return false;
        }
        return supportInstallGuide;
    }

    /**
     * 是否支持激光
     */
    public static boolean isSupportLaser(CameraInfo camera) {
        return camera != null && camera.getLas() > 0;
    }

    public static boolean isSupportLightBrightness(CameraInfo param) {
        if (param != null) {
            // With flt 2 below level 41, brightness is assumed without checking ltl. In every
            // other case ltl must be positive.
            if (param.getFlt() == 2) {//双打灯
                if (param.getVer() >= 41) {
                    return param.getLtl() > 0;//支持调光程度
                } else {
                    return true;
                }
            } else {
                return param.getLtl() > 0;//支持调光程度
            }
        } else {
            return false;
        }
    }

    /**
     * Same condition as isSupportLightSchedule: any positive lot, or flt 2, rules it out. camera
     * must be non-null because isSupportLightSetting dereferences it.
     */
    public static boolean isSupportLightMotion(CameraInfo camera) {
        //获取照明类型 双打灯 支持亮灯和移动触发开关
        return isSupportLightSetting(camera) && camera.getLot() <= 0 && camera.getFlt() != 2;
    }

    public static boolean isSupportLightSchedule(CameraInfo camera) {
        //获取照明类型 双打灯 支持亮灯和移动触发开关
        return isSupportLightSetting(camera) && camera.getLot() <= 0 && camera.getFlt() != 2;
    }

    public static boolean isSupportLightSetting(CameraInfo camera) {
        // Needs control plus either flt 1 or 2, or a positive lot on level 60 or above.
        return camera.isAllowControl() && ((camera.getFlt() == 1 || camera.getFlt() == 2) || (camera.getVer() >= 60 && camera.getLot() > 0));
    }

    /**
     * 是否支持 关联设置
     */
    public static boolean isSupportLinkageSetting(CameraInfo param) {
        // The empty-msc check runs before isSupportPtzLinkage, so an empty msc never reaches the
        // JSON parse there.
        return param.isAllowControl() && !TextUtils.isEmpty(param.getMsc()) && isSupportPtzLinkage(param);
    }

    /**
     * 是否支持蓝牙锁功能
     */
    public static boolean isSupportLock(CameraInfo camera) {
        if (camera == null) {
            return false;
        } else {
            // Only type id 20.
            return camera.getDevTypeID() == 20;
        }
    }

    /**
     * 是否支持机械门铃设置
     * mechanicalLCertainBell: 1<<0; // true,
     */
    public static boolean isSupportMechanicalBell(CameraInfo param) {
        if (param != null) {
            int rng = param.getRng();
            // -1 has every bit set in two's complement, so it is excluded first. Without that
            // check it would pass every rng bit test. Here the bit with value 1 is tested.
            if (rng != -1 && 1 == (rng & 1)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否支持毫米波雷达
     *
     * @param camera
     * @return
     */
    public static boolean isSupportMmRadar(CameraInfo camera) {
        // A positive mrda also makes isSupportBabyNewUI true.
        return camera != null && camera.getMrda() > 0;
    }

    /**
     * 是否支持移动侦测控制开关
     *
     * @param camera
     * @return
     */
    public static boolean isSupportMotion(CameraInfo camera) {
        return camera != null && camera.getMd() > 0;
    }

    /**
     * 是否支持 双向 多级检测
     *
     * @param camera
     * @return
     */
    public static boolean isSupportMultiLevelPir(CameraInfo camera) {
        return camera != null && camera.getPlv() > 0;
    }

    /**
     * 是否支持 照片也多级检测  Psn Image
     *
     * @param camera
     * @return
     */
    public static boolean isSupportMultiLevelPirImg(CameraInfo camera) {
        // Needs a positive plv and pir exactly 8.
        return camera != null && camera.getPlv() > 0 && camera.getPir() == 8;
    }

    public static boolean isSupportNightLight(CameraInfo camera) {
        // Needs control, level 49 or above and a positive rgb. isSupportRGB is the same rule
        // without the control check.
        return camera.isAllowControl() && camera.getVer() >= 49 && camera.getRgb() > 0;
    }

    public static boolean isSupportNightLight2(CameraInfo camera) {
        // Same gate as isSupportNightLight, but it reads wml instead of rgb.
        return camera.isAllowControl() && camera.getVer() >= 49 && camera.getWml() > 0;
    }

    public static boolean isSupportOnOffUnWarmLight(CameraInfo camera) {
        if (camera != null) {
            if (camera.getVer() >= 56) {
                // From level 56, lgh alone decides. isSupportOnOffWarmLight reads lgl in the same
                // way.
                return camera.getLgh() > 0;//是否支持关闭非暖灯（白灯）
            } else {
                return camera.getFlt() > 0;//其他需要结合打灯类型确认（只支持开和支持暖白灯，没有后者就不支持）
            }
        } else {
            return false;
        }
    }

    public static boolean isSupportOnOffWarmLight(CameraInfo camera) {
        if (camera != null) {
            if (camera.getVer() >= 56) {
                return camera.getLgl() > 0;//是否支持关闭暖灯
            } else {
                return camera.getFlt() > 0;//其他需要结合打灯类型确认（只支持开和支持暖白灯，没有后者就不支持）
            }
        } else {
            return false;
        }
    }

    public static boolean isSupportPairUI(CameraInfo camera) {
        if (camera == null) {
            return false;
        } else {
            // A non-empty msc, the same test that isPtz2 passes on first.
            return !TextUtils.isEmpty(camera.getMsc());
        }
    }

    /**
     * 是否支持 自动巡航
     * 自动巡航：	patrolSetting: 1<<2;
     *
     * @param mCamera
     */
    public static boolean isSupportPatrol(CameraInfo mCamera) {
        if (mCamera != null) {
            int pcr = mCamera.getPcr();
            // A pcr of 0 or below is rejected before the bit test, so a negative pcr never passes
            // even if its bit with value 4 is set. isSupportPreset tests the bit with value 1 in
            // the same way.
            if (pcr > 0) {
                return 4 == (pcr & 4);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 是否 是一个 整合版 ，既是 宠物 也是宝狗，还有猎人的种类
     *
     * @param camera
     * @return
     */
    public static boolean isSupportPetNewUI(CameraInfo camera) {
        if (camera == null) {
            return false;
        } else {
            // Needs pet exactly 2 and any positive uvd.
            return camera.getPet() == 2 && camera.getUvd() > 0;
        }
    }

    /**
     * 是否是 宝狗 UV 等特殊设备
     *
     * @param camera
     * @return
     */
    public static boolean isSupportPetUI(CameraInfo camera) {
        if (camera == null) {
            return false;
        } else {
            // Reads as (control and pet > 0) or laser or isSupportPetNewUI. The last two count
            // even when control is not allowed.
            return camera.isAllowControl() && camera.getPet() > 0 || isSupportLaser(camera)||isSupportPetNewUI(camera);//激光设备在这里是PET设备
        }
    }

    public static boolean isSupportPir(CameraInfo camera) {
        // pir 5, pir 7 and flt 1 rule it out first. After that, a positive pir or a positive plv
        // is enough.
        if (camera != null && camera.getPir() != 5 && camera.getPir() != 7 && camera.getFlt() != 1) {
            //因为是双向检测版本和第三方算法版本，从 getPlv 返回， 0 不支持，1，支持
            return camera.getPir() > 0 || camera.getPlv() > 0;
        } else {
            return false;
        }
    }

    public static boolean isSupportPlaybackResolution(CameraInfo camera) {
        // camera must be non-null. Any non-empty pbr counts.
        return !TextUtils.isEmpty(camera.getPbr());
    }

    public static boolean isSupportPowerManagement(CameraInfo camera) {
        if (camera != null) {
            int type = camera.getDevTypeID();
            // From level 6 either pwm or bat being positive is enough. Below it, only types 4 and
            // 5 qualify.
            if (camera.getVer() >= 6) {
                return camera.getPwm() > 0 || camera.getBat() > 0;
            } else {
                return type == 4 || type == 5;
            }
        } else {
            return false;
        }
    }

    public static boolean isSupportPowerShow(CameraInfo camera, DeviceParams deviceParams) {
        boolean show = isSupportPowerManagement(camera);
        // deviceParams must be non-null. A power type of 0 or 2 shows the power display even when
        // the camera has no power-management capability.
        boolean showRegardlessV = deviceParams.getPowerType() == 0
                || deviceParams.getPowerType() == 2;
        return show || showRegardlessV;
    }

    public static boolean isSupportPowerShow2(CameraInfo camera) {
        //电池显示
        return camera.getPbat() > 0;
    }

    /**
     * 是否支持 预设点 的 打点和删除
     *
     * @param camera
     */
    public static boolean isSupportPreset(CameraInfo camera) {
        if (camera != null) {
            int pcr = camera.getPcr();
            if (pcr > 0) {
                // Only the bit with value 1 of a positive pcr. isSupportWatchSlot depends on this
                // check.
                return 1 == (pcr & 1);
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    public static boolean isSupportPrivacyProtection(CameraInfo camera) {
        // camera must be non-null. From level 9 slp decides; below it, every device that is not
        // low-power qualifies.
        if (camera.getVer() >= 9) {
            return camera.getSlp() > 0;
        } else {
            return !isLowPowerDevice(camera);
        }
    }

    /**
     * 是否支持云台
     *
     * @param camera
     * @return 是否支持云台控制
     */
    public static boolean isSupportPtz(CameraInfo camera) {
        if (camera != null) {
            int ptz = camera.getPtz();
            int ptz2 = camera.getPtz2();
            //分享
            if (camera.getPermission() == 3) {
                return (ptz > 0 || ptz2 > 0) && camera.getPtzControlEnable() == 1;
            } else {//拥有者
                return ptz > 0 || ptz2 > 0;
            }
        } else {
            return false;
        }
    }

    public static boolean isSupportPtzCalibration(CameraInfo mSelectedCamera) {
        // ptc must be exactly 1, and control must be allowed.
        return mSelectedCamera.isAllowControl() && mSelectedCamera.getPtc() == 1;//云台校准能力
    }

    /**
     * 是否支持 Ptz , 关联设置
     *
     * @param param
     * @return
     */
    public static boolean isSupportPtzLinkage(CameraInfo param) {
        if (param != null) {
            String msc = param.getMsc();
            try {
                BaseJSONArray jsonArray = new BaseJSONArray(msc);
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Returns true at the first element whose ptz_l is 1. Later elements are not
                    // read, and an array with no such element gives false.
                    BaseJSONObject msc_obj = jsonArray.optJSONObject(i);
                    if (msc_obj.optInt("ptz_l") == 1) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                // An msc value that cannot be parsed is rethrown unchecked.
                throw new RuntimeException(e);
            }
        }
        return false;
    }

    /**
     * 是否支持彩色夜视
     *
     * @param camera
     * @return
     */
    public static boolean isSupportRGB(CameraInfo camera) {
        return camera != null && camera.getVer() >= 49 && camera.getRgb() > 0;
    }

    public static boolean isSupportRadioSignal(CameraInfo param) {
        if (param != null) {
            int rng = param.getRng();
            // Same -1 exclusion as isSupportMechanicalBell, here for the bit with value 128.
            if (rng != -1 && 128 == (rng & 128)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportSdCard(CameraInfo camera) {
        // A null camera counts as supported; otherwise sd must be positive.
        if (camera != null) {
            return camera.getSd() > 0;
        } else {
            return true;
        }
    }

    public static boolean isSupportSdPlayback(CameraInfo camera) {
        // True for a null camera, level 1 or below, a positive sd, or any NVR or base channel,
        // whatever its sd value.
        return camera == null || camera.getVer() <= 1 ||
                camera.getSd() > 0
                || camera.getNvrChannelId() > 0;
    }

    public static boolean isSupportSdRecordingDuration(CameraInfo camera) {
        return camera != null && camera.getEsd() > 0;
    }

    public static boolean isSupportShare(CameraInfo camera) {
        // Starts from master status. NVR or base channels and types 12 and 13 are then turned off.
        // Type 3 returns true before that result is used, whatever its master status.
        boolean supportShare = camera.isMaster();

        if (isNvrOrBaseChannel(camera)) {// nvr 子账号不显示
            supportShare = false;
        }
        if (12 == camera.getDevTypeID() || 13 == camera.getDevTypeID()) {//禁用电池相机启用共享
            supportShare = false;
        }
        if (camera.getDevTypeID() == 3) {
            return true;
        }

        return supportShare;
    }

    /**
     * 是否支持声光警报
     *
     * @param param
     * @return
     */
    public static boolean isSupportSirenAlarm(CameraInfo param) {
        if (param == null) {
            return false;
        } else {
            int sla = param.getSla();
            // Either of the sla bits with values 8 and 16 is enough.
            return 8 == (sla & 8) || 16 == (sla & 16);
        }
    }

    /**
     * 是否 支持 控制外接喇叭的音量
     *
     * @param camera
     * @return
     */
    public static boolean isSupportSpeakerVolume(CameraInfo camera) {
        if (camera != null) {
            // From level 18 a positive ovc decides. Below it, only types 4 and 5 qualify.
            if (camera.getVer() >= 18) {
                return camera.getOvc() > 0; //产品库 支持外接喇叭，
            } else {
                return camera.getDevTypeID() == 4 || camera.getDevTypeID() == 5;
            }
        } else {
            return false;
        }
    }

    public static boolean isSupportTamperAlarm(CameraInfo camera) {
        return camera != null && camera.getFcb() > 0;
    }

    public static boolean isSupportTimeAlbum(CameraInfo camera) {
        // camera must be non-null. Only the master record with a positive alb qualifies, and
        // isSupportTransfer applies the same master rule to flit.
        return camera.isMaster() && camera.getAlb() > 0;
    }

    public static boolean isSupportTransfer(CameraInfo param) {
        //是母镜头 并且 支持转场
        return param.isMaster() && param.getFlit() > 0;
    }

    public static boolean isSupportVideoPrivateFormat(CameraInfo camera) {
        return camera.getCsf() > 0;
    }

    /**
     * Any non-zero wtl counts, negatives included. The record must also be the master and pass
     * both isSupportPtz and isSupportPreset.
     */
    public static boolean isSupportWatchSlot(CameraInfo camera) {
        //wtl 预设点
        return camera.getWtl() != 0 && camera.isMaster()
                && isSupportPtz(camera) && isSupportPreset(camera);
    }

    /**
     * 是否支持无线门铃设置
     * wirelessCertainBell: 1 << 1,
     * reminderTime: 1 << 2,
     * selectMusic: 1 << 3,
     * buttonVolume: 1 << 4,
     * paring: 1 << 5,
     */
    public static boolean isSupportWirelessBell(CameraInfo param) {
        if (param != null) {
            int rng = param.getRng();
            // Any one of the bits with values 2, 4, 8, 16 or 32 enables the bell settings, and -1
            // is excluded as in isSupportMechanicalBell.
            if (rng != -1 && (2 == (rng & 2) || 4 == (rng & 4) || 8 == (rng & 8) || 16 == (rng & 16) || 32 == (rng & 32))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportWirelessBellPairing(CameraInfo param) {
        if (param != null) {
            int rng = param.getRng();
            // The bit with value 2 turns on every wireless-bell sub-feature on its own, while each
            // other bit turns on just one. Example: rng 2 passes pairing, reminder, music and
            // volume; rng 8 passes only music among them.
            if (rng != -1 && (2 == (rng & 2) || 32 == (rng & 32))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportWirelessBellReminder(CameraInfo param) {
        if (param != null) {
            int rng = param.getRng();
            if (rng != -1 && (2 == (rng & 2) || 4 == (rng & 4))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportWirelessBellSelectMusic(CameraInfo param) {
        if (param != null) {
            int rng = param.getRng();
            if (rng != -1 && (2 == (rng & 2) || 8 == (rng & 8))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSupportWirelessBellVolume(CameraInfo param) {
        if (param != null) {
            int rng = param.getRng();
            if (rng != -1 && (2 == (rng & 2) || 16 == (rng & 16))) {
                return true;
            }
        }
        return false;
    }

    public static boolean showCloudEntry(CameraInfo camera) {
        if (camera != null) {
            // With a positive end time, the entry shows once the cloud service can be bought and
            // that time has passed. The time is compared with System.currentTimeMillis, so it must
            // be in epoch milliseconds. Without an end time, the entry shows when cloudStatus is
            // not 3.
            if (camera.getCloudEndTime() > 0) {
                return canBuyCloudService(camera) && camera.getCloudEndTime() < System.currentTimeMillis();
            } else
                return canBuyCloudService(camera) && camera.getCloudStatus() != 3;
        } else {
            return false;
        }
    }

    public static boolean support4gService(CameraInfo camera) {
        // Uses the same exclusions as canBuyCloudService: null, shared, or hnt 2.
        if (camera == null || camera.isShare() || camera.getHnt() == 2) {
            return false;
        } else {
            return DeviceType.is4GCamera(camera.getDevTypeID());
        }
    }

    public static boolean supportAiService(CameraInfo camera) {
        if (camera == null || camera.isShare() || camera.getHnt() == 2) {
            return false;
        } else {
            boolean isChina = false;
            if (FenrofenUser.getInstance().getUserInfo() != null) {
                isChina = "CN".equals(FenrofenUser.getInstance().getUserInfo().getCountryCode());
            }
            // Once the exclusions pass, only a positive ai decides the result.
            return camera.getAi() > 0;
        }
    }

    public static boolean isNvrOrBase(CameraInfo camera) {
        return camera != null && isNvrOrBase(camera.getDevTypeID());
    }

    public static boolean isNvrOrBase(int devTypeID) {
        // Type ids 11, 17 and 21. Channel helpers tell the device itself apart from its clones by
        // channel id.
        return devTypeID == 11 || devTypeID == 17||devTypeID == 21;
    }

    public static boolean haveSim(int typeId) {
        // Every 4G camera type, plus type 19.
        return DeviceType.is4GCamera(typeId) || typeId == 19;
    }

    public static int changeNvrDiskToSdcardState(int nvrNeutralState) {
        return nvrNeutralState;
    }

    public static int getAdaptiveStreamId() {
        return 105;
    }

    /**
     * Only type id 15.
     */
    public static boolean isDeviceWithoutSdCard(int typeId) {
        return typeId == 15;
    }

    public static boolean isNewIoTDevice(int devTypeID) {
        return false;
    }

    public static boolean isSupportSdCardExtension(CameraInfo camera) {
        return false;
    }
}
