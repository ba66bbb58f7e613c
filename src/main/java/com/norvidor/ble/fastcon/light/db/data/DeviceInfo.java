/*
 * Holds one BLE device record that is stored through ORMLite and passed between Android components
 * as a Parcelable. It also turns the device's dot-separated version string into capability checks
 * and its state fields into control payloads. Most supportX checks go through isSupportFun, which
 * picks a version segment by segment count and tests one bit of one byte, while
 * getMetaPadSupportCnt reads 4-bit type/count pairs from the same segments. extendInfo holds a
 * JSON DevExtendInfoBean: createDefaultExtend builds and stores defaults for the current type,
 * parseExtendInfo reads it back and fills in sections the type now supports, and modifyExtend
 * writes an edited bean back. For 60G radar types the radar settings sit under the customSet key
 * in the JSON but under radar60gSet in the bean, and those methods map between the two.
 */
package com.norvidor.ble.fastcon.light.db.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import cn.com.broadlink.blelight.BLSBleLight;
import cn.com.broadlink.blelight.helper.BLEFastconHelper;
import cn.com.broadlink.blelight.util.EConvertUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.bean.DevExtendInfoBean;
import com.norvidor.ble.fastcon.light.bean.VCurtainBean;
import com.norvidor.ble.fastcon.light.bean.VGroupBean;
import com.norvidor.ble.fastcon.light.bean.VHighVBean;
import com.norvidor.ble.fastcon.light.bean.VLanGwBean;
import com.norvidor.ble.fastcon.light.bean.VLightBean;
import com.norvidor.ble.fastcon.light.bean.VLightDazzleBean;
import com.norvidor.ble.fastcon.light.bean.VLightMainBean;
import com.norvidor.ble.fastcon.light.bean.VRadar24gCustomBean;
import com.norvidor.ble.fastcon.light.bean.VRadar60gCustomBean;
import com.norvidor.ble.fastcon.light.bean.VRadarLightBean;
import com.norvidor.ble.fastcon.light.bean.VRadarLightSelfCheckBean;
import com.norvidor.ble.fastcon.light.bean.VRadarLightSelfLearnBean;
import com.norvidor.ble.fastcon.light.bean.VRadarLightWorkSettingBean;
import com.norvidor.ble.fastcon.light.bean.VRadarSensorSceneBean;
import com.norvidor.ble.fastcon.light.bean.VRadarSensorSettingBean;
import com.norvidor.ble.fastcon.light.bean.VRadarWorkTimeBean;
import com.norvidor.ble.fastcon.light.db.dao.BLEDeviceInfoDao;
import com.norvidor.ble.fastcon.light.helper.BLEControlHelper;
import com.norvidor.ble.fastcon.light.helper.PidWhiteListHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.helper.UnsignedIntegerHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLECoexistenceLightHelper;
import com.norvidor.ble.fastcon.light.helper.dev.BLERadar60GHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "deviceInfoTable", daoClass = BLEDeviceInfoDao.class)
public class DeviceInfo implements Cloneable, Parcelable {

    /**
     * For remote sub-devices the id can carry an underscore suffix, which parseRmDid and
     * parseRmIndex split apart.
     */
    @DatabaseField(id = true)
    public String did;
    /**
     * Addresses above 0xff make is4096 return true.
     */
    @DatabaseField
    public int addr;
    @DatabaseField
    public String name;
    @DatabaseField
    public String key;
    /**
     * Raw type as stored. Code should read it through getType, which remaps it, but supportDazzle,
     * isSensorWithDefaultScene, isSupportFun's sub-device test and the hdset and customSet
     * branches of parseExtendInfo compare this raw field directly.
     */
    @DatabaseField
    private int type;
    @DatabaseField
    public int pwr = 0x00;  //0:关, 1:开
    @DatabaseField
    public int lightness = 0x64;  //0~100
    @DatabaseField
    public int r = 0x00;  //0~255
    @DatabaseField
    public int g = 0x00;  //0~255
    @DatabaseField
    public int b = 0x00;  //0~255
    @DatabaseField
    public int order;
    @DatabaseField
    public int orderInAll;
    @DatabaseField
    public int roomId;
    @DatabaseField
    public long createTime;
    @DatabaseField
    public boolean isChanged;
    /**
     * With four segments, the second-to-last (third) segment holds function bytes 0 to 3. With
     * five segments, the fourth holds bytes 0 to 3 and the third holds bytes 4 and up. Fewer than
     * four segments means no function bits at all.
     */
    @DatabaseField
    public String version = "";    //版本信息, 首段为硬件编码, 第二段为厂家编码, 末段为版本号
    @DatabaseField
    public int audioEditFlag;
    @DatabaseField
    public String mac;
    @DatabaseField
    public String token;
    @DatabaseField
    public int configState;
    /**
     * JSON text of a DevExtendInfoBean. Read it with parseExtendInfo and write it with
     * modifyExtend so that the 60G radar key mapping stays consistent in both directions.
     */
    @DatabaseField
    public String extendInfo;
    @DatabaseField
    public int cnt;
    @DatabaseField
    public String wifiDid;
    @DatabaseField
    public String iconRes;
    @DatabaseField
    public boolean ignore;
    @DatabaseField
    public int cwValue = 0;                   //冷暖, 0~255
    @DatabaseField
    public int rgbPwr = 0x00;  //0:关, 1:开
    @DatabaseField
    public int rgbLightness = 0x64;  //0~100
    @DatabaseField
    public float colorAngle = 0;
    public int gatewayOnlineState = 9999;
    /**
     * Compared with 3 in is4096.
     */
    public int high;
    public String roomName = "";

    public int auxRgbLightness = 0x64;
    public int wideCwProgress = 0;
    public String flutterTimerCommand;
    public boolean isRmSceneFull;
    public String pushSubKey = "";
    /**
     * After unparcelling this can be null; isDevPushRuleIdEmpty treats null like an empty list.
     */
    public List<String> pushRuleId = new ArrayList<>();
    public int sensorStatus = -1;
    public int sensorOnline = -1;
    public int flutterSceneId = 0;

    /**
     * Values matched against the high 4 bits of each capability byte in getMetaPadSupportCnt,
     * whose low 4 bits give the count for that kind.
     */
    private static final int META_PAD_SCENE = 0;
    private static final int META_PAD_LIGHT = 1;
    private static final int META_PAD_CURTAIN = 2;
    private static final int META_PAD_SWITCH = 3;
    private static final int META_PAD_AC = 4;
    private static final int META_PAD_IHG = 5;

    /**
     * Runs createDefaultExtend with the type seen at this point, which is 0 unless it is set
     * later. That call writes extendInfo and may store scene rows for relay super panels.
     */
    public DeviceInfo() {
        super();
        createDefaultExtend();
    }

    /**
     * Unlike the no-argument constructor, this leaves extendInfo null, so parseExtendInfo builds
     * the default extension the first time it is read.
     */
    public DeviceInfo(String name) {
        super();
        this.name = name;
    }

    /**
     * setType stores the raw value without remapping; extendInfo stays null here as well.
     */
    public DeviceInfo(String name, int roomId,int devType) {
        super();
        this.name = name;
        this.roomId = roomId;
        setType(devType);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so adding or moving a field on
     * one side without the other shifts every later read. The type read here is the value getType
     * returned when the object was written.
     */
    protected DeviceInfo(Parcel in) {
        did = in.readString();
        addr = in.readInt();
        name = in.readString();
        key = in.readString();
        setType(in.readInt());
        pwr = in.readInt();
        lightness = in.readInt();
        r = in.readInt();
        g = in.readInt();
        b = in.readInt();
        order = in.readInt();
        orderInAll = in.readInt();
        roomId = in.readInt();
        createTime = in.readLong();
        isChanged = in.readByte() != 0;
        version = in.readString();
        audioEditFlag = in.readInt();
        // A null version is turned into the empty string, so the later split calls always get a
        // string.
        if (this.version == null) {
            this.version = "";
        }
        this.mac = in.readString();
        this.token = in.readString();
        this.configState = in.readInt();
        this.extendInfo = in.readString();
        this.cnt = in.readInt();
        this.wifiDid = in.readString();
        this.iconRes = in.readString();
        this.ignore = in.readByte() != 0;
        this.cwValue = in.readInt();
        this.rgbPwr = in.readInt();
        this.rgbLightness = in.readInt();
        this.colorAngle = in.readFloat();

        // The non-persisted fields follow and must match the order of the second half of
        // writeToParcel.
        this.gatewayOnlineState = in.readInt();
        this.high = in.readInt();
        this.auxRgbLightness = in.readInt();
        this.wideCwProgress = in.readInt();
        this.roomName = in.readString();
        this.flutterSceneId = in.readInt();
        this.flutterTimerCommand = in.readString();
        this.pushSubKey = in.readString();
        // createStringArrayList returns null when a null list was written, so pushRuleId may be
        // null here.
        this.pushRuleId = in.createStringArrayList();
    }

    /**
     * Also true when every entry is null or empty: for example ["", null] gives true, while ["",
     * "r1"] gives false.
     */
    public boolean isDevPushRuleIdEmpty() {
        if(pushRuleId == null || pushRuleId.isEmpty()) {
            return true;
        }
        for(String id : pushRuleId) {
            if(!TextUtils.isEmpty(id)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Example: addr 0x100 (256) gives true for any high, while addr 0xff gives true only when high
     * is 3.
     */
    public boolean is4096() {
        return high == 3 || addr > 0xff;
    }

    /**
     * With isTrigger, types that have fixed trigger states return those labels and other types
     * fall back to per-type key labels without a sub list. Without it, the groups come from the
     * stored extension, which parseExtendInfo may refill.
     */
    public List<VGroupBean> parseVGroup(boolean isTrigger){
        if(isTrigger){
            List<VGroupBean> vGroupBeans = getFixedTriggerVGroups();
            if(vGroupBeans.isEmpty()){
                return getVGroupBeans(null);
            }else {
                return vGroupBeans;
            }
        }else {
            return parseExtendInfo().vGroups;
        }
    }

    /**
     * Parses extendInfo and back-fills sections that the current type or version supports but the
     * stored JSON lacks. The filled sections exist only in the returned bean; extendInfo is
     * rewritten only on the empty path through createDefaultExtend. Callers must pass the bean to
     * modifyExtend to keep any changes.
     */
    public DevExtendInfoBean parseExtendInfo(){
        // On this path createDefaultExtend both builds the defaults and stores them into
        // extendInfo.
        if (TextUtils.isEmpty(this.extendInfo)) {
            return createDefaultExtend();
        }
        DevExtendInfoBean extendInfoBean = null;
        // A parse error is only printed: extendInfoBean stays null, and every later back-fill step
        // that checks for null is skipped.
        try {
            extendInfoBean = JSON.parseObject(this.extendInfo, DevExtendInfoBean.class);
        } catch (Exception e){
            e.printStackTrace();
        }
        // Counts as lacking key groups when there is no bean, no group list, or the first group
        // has an empty name. Such records get their groups rebuilt below.
        boolean isSensor = extendInfoBean == null || extendInfoBean.vGroups == null || extendInfoBean.vGroups.isEmpty() || TextUtils.isEmpty(extendInfoBean.vGroups.get(0).name);
        // Decided on the raw text: a curtain type whose stored JSON lacks the substring
        // "curtainLimit" gets a fresh VCurtainBean below.
        boolean isSupportCurtainLimit = BLEControlHelper.isCurtain(getType()) && !this.extendInfo.contains("curtainLimit");
        // Panels, relay panels and sensors get rebuilt key groups, except type 43951, which has
        // its own list in getFixedTriggerVGroups.
        boolean needSubCnt = (BLEControlHelper.isPanel(getType()) || BLEControlHelper.isRelayPanel(getType()) || BLEControlHelper.isSensor(getType())) && getType() != 43951;
        if (isSensor && needSubCnt) {
            // The raw list receives sub-device labels, which getVGroupBeans adds only for type
            // 44209. Stored groups and subs are replaced only when the rebuilt lists are
            // non-empty.
            ArrayList vSubBeans = new ArrayList<>();
            ArrayList<VGroupBean> vGroupBeans = getVGroupBeans(vSubBeans);
            if(!vGroupBeans.isEmpty()) {
                extendInfoBean.vGroups.clear();
                extendInfoBean.vGroups.addAll(vGroupBeans);
            }
            if(!vSubBeans.isEmpty()) {
                extendInfoBean.subs = new ArrayList<>(vSubBeans);
            }
        }
        if (isSupportCurtainLimit) {
            extendInfoBean.curtainLimit = new VCurtainBean(getType());
        }
        // Each block from here on adds a default section only while that section is still null, so
        // values already saved in the JSON are kept.
        if (extendInfoBean != null && extendInfoBean.lightDazzle == null && supportDazzle()) {
            extendInfoBean.lightDazzle = new VLightDazzleBean();
        }
        if (extendInfoBean != null && extendInfoBean.light == null && (supportPwrCut() || supportSlowRise() || supportCfgLock())) {
            extendInfoBean.light = new VLightBean();
        }
        if (extendInfoBean != null && extendInfoBean.group == null && supportGroupMainDev()) {
            extendInfoBean.group = new VLightMainBean();
        }
        // For types accepted by isQMLight, all five radar sections are created together when radar
        // is null.
        if (extendInfoBean != null && extendInfoBean.radar == null && BLEFastconHelper.isQMLight(getType())) {
            extendInfoBean.radar = new VRadarLightBean();
            extendInfoBean.radarSet = new VRadarSensorSettingBean();
            extendInfoBean.workSet = new VRadarLightWorkSettingBean();
            extendInfoBean.radarLearn = new VRadarLightSelfLearnBean();
            extendInfoBean.radarCheck = new VRadarLightSelfCheckBean();
        }
        if (extendInfoBean != null && extendInfoBean.radarScene == null && BLEControlHelper.is24g(getType())) {
            extendInfoBean.radarScene = new VRadarSensorSceneBean();
        }
        if (extendInfoBean != null && extendInfoBean.work_time == null && (BLEFastconHelper.isQMLight(getType()) || BLEControlHelper.isSupportCarPark(getType()) || BLEControlHelper.is24g(getType()))) {
            extendInfoBean.work_time = new VRadarWorkTimeBean();
        }
        //添加高级设置
        if(this.type == 45655 && extendInfoBean != null && extendInfoBean.hdset == null){
            extendInfoBean.hdset = new VHighVBean();
        }
        // Compares the raw type field, as does the hdset check above.
        if(extendInfoBean != null && extendInfoBean.customSet == null) {
            //添加24G雷达自定义设置
            if(this.type == 45477 || BLEControlHelper.is24gRadar2(this.type)) {
                extendInfoBean.customSet = new VRadar24gCustomBean();
            }
        }
        //添加60G雷达自定义设置
        if(BLEControlHelper.is60gRadar(getType()) && extendInfoBean != null) {
            if(extendInfoBean.radar60gSet == null) {
                extendInfoBean.radar60gSet = BLERadar60GHelper.parseCustomSetFromRaw(extendInfo);
            }
            extendInfoBean.customSet = null;
        }
        return extendInfoBean;
    }

    /**
     * For 60G radar types, the radar60gSet object is written under the customSet key and the
     * radar60gSet key is dropped, matching what parseExtendInfo reads back. A null radar60gSet
     * removes customSet entirely. Every other type is serialised as it stands.
     */
    public void modifyExtend(DevExtendInfoBean devExtendInfoBean) {
        if(BLEControlHelper.is60gRadar(getType()) && devExtendInfoBean != null) {
            JSONObject jsonObject = ((JSONObject) JSON.toJSON(devExtendInfoBean));
            if(devExtendInfoBean.radar60gSet != null) {
                jsonObject.put("customSet", JSON.toJSON(devExtendInfoBean.radar60gSet));
            } else {
                jsonObject.remove("customSet");
            }
            jsonObject.remove("radar60gSet");
            this.extendInfo = jsonObject.toJSONString();
        } else {
            this.extendInfo = JSON.toJSONString(devExtendInfoBean);
        }
    }

    /**
     * Builds the default extension for the current type, stores it into extendInfo and returns it.
     * For relay super panels it also creates or updates scene rows through StorageHelper, so each
     * call repeats that storage write.
     */
    public DevExtendInfoBean createDefaultExtend() {
        DevExtendInfoBean extendInfoBean = new DevExtendInfoBean();

        // Key and sub-device labels come from getVGroupBeans; the bean's own vGroups list is
        // replaced only when the type has labels.
        ArrayList vSubBeans = new ArrayList<>();
        ArrayList<VGroupBean> vGroupBeans = getVGroupBeans(vSubBeans);
        if(!vGroupBeans.isEmpty()) {
            extendInfoBean.vGroups.clear();
            extendInfoBean.vGroups.addAll(vGroupBeans);
        }
        if(!vSubBeans.isEmpty()) {
            extendInfoBean.subs = new ArrayList<>(vSubBeans);
        }

        if (BLEControlHelper.isCurtain(getType())) {
            extendInfoBean.curtainLimit = new VCurtainBean(getType());
        }
        // Type 44725 gets a second curtain limit in addition to any set by the isCurtain check.
        if (44725 == getType()) {
            extendInfoBean.curtainLimit2 = new VCurtainBean(getType());
        }
        if (BLEControlHelper.isSyncBindPanel(getType())) {
            extendInfoBean.bindDevices = new ArrayList<>();
        }
        if (supportDazzle()) {
            extendInfoBean.lightDazzle = new VLightDazzleBean();
        }
        if (supportGroupMainDev()) {
            extendInfoBean.group = new VLightMainBean();
        }
        if (supportPwrCut() || supportSlowRise() || supportCfgLock()) {
            extendInfoBean.light = new VLightBean();
        }
        // The QM light and 24G branches are exclusive here, so a type matching both gets only the
        // QM radar sections. parseExtendInfo, by contrast, checks the 24G case separately.
        if (BLEFastconHelper.isQMLight(getType())) {
            extendInfoBean.radar = new VRadarLightBean();
            extendInfoBean.radarSet = new VRadarSensorSettingBean();
            extendInfoBean.workSet = new VRadarLightWorkSettingBean();
            extendInfoBean.radarLearn = new VRadarLightSelfLearnBean();
            extendInfoBean.radarCheck = new VRadarLightSelfCheckBean();
        }else if(BLEControlHelper.is24g(getType())) {
            extendInfoBean.radarScene = new VRadarSensorSceneBean();
        }
        // One scene record is stored per key: 43474 has 2 keys, 43680 has 4, and any other type
        // passes an empty list. Key i gets the string did plus "|" plus 2 to the power i, so keys
        // 0 to 3 give did|1, did|2, did|4 and did|8, all under the group id built from the group
        // kind and addr.
        if (BLEControlHelper.isRelaySupperPanel(this)) {
            int groupId = BLEFastconHelper.genSceneId(0, BLEFastconHelper.getGroupKindByDevType(getType()), addr);
            List<DeviceSceneInfo> deviceSceneInfos = new ArrayList<>();
            int keyCnt = 0;
            if (getType() == 43474) {
                keyCnt = 2;
            } else if (getType() == 43680) {
                keyCnt = 4;
            }
            for (int i = 0; i < keyCnt; i++) {
                deviceSceneInfos.add(new DeviceSceneInfo(groupId, did, did + "|" + ((int) (Math.pow(2, i))), i));
            }
            StorageHelper.createOrUpdateDevScene(deviceSceneInfos, false);
        }
        if (getType() == 44602) {
            extendInfoBean.gateway = new VLanGwBean();
        }
        if (getType() == 44602) {
            extendInfoBean.gateway = new VLanGwBean();
        }
        //高低位电平
        if (getType() == 45655) {
            extendInfoBean.hdset = new VHighVBean();
        }
        // The default radar settings go through modifyExtend so they land under customSet; all
        // other types are serialised directly.
        if(BLEControlHelper.is60gRadar(getType())) {
            extendInfoBean.radar60gSet = new VRadar60gCustomBean();
            modifyExtend(extendInfoBean);
        }else {
            this.extendInfo = JSON.toJSONString(extendInfoBean);
        }
        return extendInfoBean;
    }

    /**
     * Default key labels per type, numbered from 1. Socket types get one line label per relay key
     * from getRelayKeyCnt; other types go through the switch, and unlisted types get an empty
     * list. A non-null subBeans receives sub-device labels, which only type 44209 adds.
     */
    private ArrayList<VGroupBean> getVGroupBeans(ArrayList<VGroupBean> subBeans) {
        ArrayList<VGroupBean> vGroups = new ArrayList<>();
        if (BLEFastconHelper.isSocket(getType())) {
            int keyCount = BLEControlHelper.getRelayKeyCnt(getType());
            for (int i = 0; i < keyCount; i++) {
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.socket_line) + (i + 1)));
            }
        } else {
            switch (getType()) {
                default:
                    break;
                case 43459:
                case 43461:
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 1)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 2)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 3)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 4)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 5)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 6)));
                    break;
                case 43462:
                case 43463:
                case 45402:
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 1)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 2)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 3)));
                    break;
                case 43472:
                case 43473:
                case 43680:
                case 44607:
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 1)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 2)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 3)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 4)));
                    break;
                case 43474:
                case 44606:
                case 45401:
                case 45746:
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 1)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 2)));
                    break;
                case 43518:
                case 44199:
                case 44211:
                case 45764:
                case 45971:
                    // The channel count comes from the version through metaPadSupportSceneCnt, so
                    // a version without a scene entry yields no groups.
                    int sceneCount = metaPadSupportSceneCnt();
                    for (int i = 0; i < sceneCount; i++) {
                        vGroups.add(new VGroupBean(EAppUtils.getString(R.string.metapad_bind_channel, i + 1)));
                    }
                    break;
                case 43525:
                case 44181:
                case 45124:
                case 45399:
                case 45733:
                case 45767:
                case 45814:
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 1)));
                    break;
                case 43733:
                case 43734:
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 1)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 2)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 3)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 4)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 5)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 6)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 7)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.pannel_key_name, 8)));
                    break;
                case 44209:
                    // Eight labels alternating by index: even indices get the 0-to-1 trend label
                    // and odd indices the 1-to-0 label.
                    for (int i = 0; i < 8; i++) {
                        if (i % 2 == 0) {
                            vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_trigger_trend_0_1)));
                        } else {
                            vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_trigger_trend_1_0)));
                        }
                    }
                    // Added only when the caller supplies a list; parseVGroup's trigger path
                    // passes null and gets none.
                    if (subBeans != null) {
                        for (int i = 0; i < 4; i++) {
                            subBeans.add(new VGroupBean(EAppUtils.getString(R.string.device_type_name_sensor)+(i + 1)));
                        }
                    }
                    break;
                case 45165:
                    for (int i = 0; i < 3; i++) {
                        vGroups.add(new VGroupBean(EAppUtils.getString(R.string.metapad_bind_channel, i + 1)));
                    }
                    break;
                case 45942:
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.ba_bath_key_name0)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.ba_bath_key_name1)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.ba_bath_key_name2)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.ba_bath_key_name3)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.ba_bath_key_name4)));
                    break;

                case 45943:
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.ba_cooler_key_name0)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.ba_cooler_key_name1)));
                    break;
                case 45963:
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_ir_no_one)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.sensor_state_someone)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.radar_60g_key_fall)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.radar_60g_key_lux_high)));
                    vGroups.add(new VGroupBean(EAppUtils.getString(R.string.radar_60g_key_lux_low)));
                    break;
            }
        }
        return vGroups;
    }

    /**
     * 获取这些设备的固定触发条件组
     */
    public ArrayList<VGroupBean> getFixedTriggerVGroups() {
        // Unlisted types return an empty list, and parseVGroup then falls back to getVGroupBeans.
        // Types 45814 and 45963 also appear in getVGroupBeans, and for 45814 the two lists differ
        // (one key there, six states here).
        ArrayList<VGroupBean> vGroups = new ArrayList<>();
        switch (getType()) {
            case 43505:  //门感
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_door_open)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_door_close)));
                break;
            case 43516:  //人体感应
            case 43808:
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.sensor_state_someone)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_ir_no_one)));
                break;
            case 43791:  //水浸
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_water_alarm)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_water_normal)));
                break;
            case 43951:  //温湿度
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_high_temperature)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_low_temperature)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_high_humidity)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_low_humidity)));
                break;
            case 44207:
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_alarm)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_cancel_alarm)));
                break;
            case 44571:
            case 45652:
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_high_illum)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_low_illum)));
                break;
            case 44603:
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_high_temperature)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_low_temperature)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_high_humidity)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_low_humidity)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_air_quality_pool)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_air_co2_pool)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_light_strong)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_light_weak)));
                break;
            case 44880:  //烟感
            case 44895:  //烟感
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_smoke_alarm)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_cancel_alarm)));
                break;
            case 45659:
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_rain_alarm)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_rain_normal)));
                break;
            case 45814:
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.scene_trigger_power_0)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.scene_trigger_power_1)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.scene_trigger_v_1)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.scene_trigger_v_0)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.scene_trigger_a_1)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.scene_trigger_a_0)));
                break;
            case 45836:
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_alarm)));
                break;
            case 45963:  //人体存在
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.common_ir_no_one)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.sensor_state_someone)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.radar_60g_key_fall)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.radar_60g_key_lux_high)));
                vGroups.add(new VGroupBean(EAppUtils.getString(R.string.radar_60g_key_lux_low)));
                break;
            default:
                break;
        }
        return vGroups;
    }

    /**
     * Because && binds tighter than ||, the five alternatives are ORed and the whole result is
     * vetoed for relay curtain panels. Examples: a light qualifies only with a version mask of
     * 0x30 or more, a sensor needs byte 0 bit 1, and type 45814 qualifies unless it is a relay
     * curtain panel.
     */
    public boolean supportDefaultScene() {
        return !BLEControlHelper.isRelayCurtainPanel(getType()) && (BLEControlHelper.isRelayPanelPure(getType()) && getType() != 45767 && getType() != 45942 && getType() != 45943
                || BLEControlHelper.isCurtain(getType())
                || BLEControlHelper.isLight(getType()) && getVersionMask() >= 0x30
                || BLEControlHelper.isSensor(getType()) && supportTimer()
                || getType() == 45814);
    }

    /**
     * The mask is -1 for an empty or unparsable version, so such devices never pass.
     */
    public boolean supportFloor() {
        return getVersionMask() >= 0x35;
    }


    /**
     * Remote sub-devices always qualify; lights need a mask of 0x36 or more and curtains 0x15 or
     * more; every other type is false.
     */
    public boolean supportFixedGroup() {
        if (BLEControlHelper.isRmSubDev(getType())) {
            return true;
        }
        if (BLEControlHelper.isLight(getType())) {
            return getVersionMask() >= 0x36;
        } else if (BLEControlHelper.isCurtain(getType())) {
            return getVersionMask() >= 0x15;
        } else {
            return false;
        }
    }

    /**
     * Byte 0 bit 0, and only for lights; the same bit means mixed scan for RM types.
     */
    public boolean supportController() {
        if (BLEControlHelper.isLight(getType())) {
            return isSupportFun(0, 0);
        } else {
            return false;
        }
    }

    /**
     * Reads the same bit as supportSceneControl, but only relay panels and sockets can report it.
     */
    public boolean supportSinglePhase() {
        if (BLEControlHelper.isRelayPanelOrSocket(getType())) {
            return isSupportFun(0, 5);
        } else {
            return false;
        }
    }

    /**
     * Example for these one-bit checks: a function value whose low byte is 0x02 has bit 1 of byte
     * 0 set, so supportTimer returns true.
     */
    public boolean supportTimer() {
        return isSupportFun(0, 1);
    }

    public boolean supportSceneControl() {
        return isSupportFun(0, 5);
    }

    /**
     * Home appliances qualify without looking at the version.
     */
    public boolean supportRoomSceneMode() {
        if (BLEControlHelper.isHomeAppliance(this, true)) {
            return true;
        }
        return isSupportFun(0, 3);
    }

    public boolean supportColorSwitch() {
        return isSupportFun(0, 4);
    }

    public boolean supportColorJump() {
        return isSupportFun(1, 0);
    }

    public boolean supportRoomSceneExcept() {
        return isSupportFun(1, 1);
    }

    public boolean supportTempGroup() {
        return isSupportFun(1, 2);
    }

    /**
     * Panels, non-sync-bind relay panels and super panels test byte 0 bit 2. All others test byte
     * 5 bit 0, which only a five-segment version supplies (byte 1 of the third segment); with four
     * segments the answer is false.
     */
    public boolean supportRtcTimer() {
        if ((BLEControlHelper.isPanel(getType()) || BLEControlHelper.isRelayPanelNorSyncBind(getType()) || BLEControlHelper.isSupperPanel(this))) {
            return isSupportFun(0, 2);
        }
        return isSupportFun(5, 0);
    }

    /**
     * The listed types are excluded before the bit test, including 43919 and 44987, for which
     * isSupportFun reports every bit as set.
     */
    public boolean supportGateway() {
        if (getType() == 45943 || getType() == 45942 || getType() == 43919 || getType() == 44987) {
            return false;
        }
        if (getType() == 46178) {
            return false;
        }
        return isSupportFun(1, 4);
    }

    public boolean supportCwSwitch() {
        return isSupportFun(1, 5);
    }

    /**
     * Uses BLEFastconHelper's type checks rather than BLEControlHelper's; byte 2 bit 0.
     */
    public boolean supportBackLight() {
        if (BLEFastconHelper.isPanel(getType()) || BLEFastconHelper.isRelayPanel(getType()) || BLEFastconHelper.isSensor(getType())) {
            return isSupportFun(2, 0);
        } else {
            return false;
        }
    }

    public boolean supportSyncBind() {
        if (BLEFastconHelper.isRelayPanel(getType())) {
            return isSupportFun(2, 1);
        } else {
            return false;
        }
    }

    /**
     * Type 45767 is excluded even when it is a relay panel.
     */
    public boolean supportSupperPanel() {
        if (BLEFastconHelper.isRelayPanel(getType()) && getType() != 45767) {
            return isSupportFun(2, 2);
        } else {
            return false;
        }
    }

    /**
     * 43919 and 44987 are excluded here because isSupportFun would report true for them.
     */
    public boolean supportAlexaEnable() {
        if (getType() == 43919 || getType() == 44987) {
            return false;
        }
        return isSupportFun(3, 0);
    }

    /**
     * Both RM checks reuse bits that mean other things for non-RM types (supportColorJump reads
     * byte 1 bit 0, supportController reads byte 0 bit 0), so they are gated on isRm.
     */
    public boolean supportMatter() {
        return BLEFastconHelper.isRm(getType()) && isSupportFun(1, 0);
    }

    public boolean isSupportMixedScan() {
        return BLEFastconHelper.isRm(getType()) && isSupportFun(0, 0);
    }

    public boolean supportWhiteMode() {
        return isSupportFun(3, 1);
    }

    /**
     * Raw type 44935 supports dazzle regardless of the version.
     */
    public boolean supportDazzle() {
        if (this.type == 44935) {
            return true;
        }
        return isSupportFun(3, 2);
    }

    public boolean supportGroupScene() {
        return isSupportFun(3, 3);
    }

    public boolean supportSlowRise() {
        return isSupportFun(3, 4);
    }

    //雷达uart设置
    public boolean supportRadarUartSetting() {
        return isSupportFun(3, 5);
    }

    /**
     * Byte 3 bit 6, reported only for lights and non-sync-bind relay panels.
     */
    public boolean supportPwrCut() {
        if (BLEControlHelper.isLight(getType()) || BLEControlHelper.isRelayPanelNorSyncBind(getType())) {
            return isSupportFun(3, 6);
        }
        return false;
    }

    /**
     * Needs supportPwrCut plus a version floor: 0x3D for lights and 21 (0x15) for sockets and
     * relay panels. A light with mask 0x3C is false even if the bit is set.
     */
    public boolean supportPwrCutFull() {
        boolean lightCond = BLEFastconHelper.isLight(getType()) && getVersionMask() >= 0x3D;
        boolean socketCond = (BLEFastconHelper.isSocket(getType()) || BLEFastconHelper.isRelayPanel(getType())) && getVersionMask() >= 21;
        return supportPwrCut() && (lightCond || socketCond);
    }

    public boolean supportAtomSwitch() {
        return isSupportFun(3, 7);
    }

    /**
     * For hardware codes 4, 6 and 8 on relay panels or panels, the version mask alone decides.
     * Relay panels with super-panel support need 0x13; other relay panels and panels need 0x16.
     * Every other case uses byte 4 bit 0, which needs a five-segment version.
     */
    public boolean supportCfgLock() {
        if (getHwCode() == 4 || getHwCode() == 6 || getHwCode()==8) {
            if (BLEFastconHelper.isRelayPanel(getType())) {
                return getVersionMask() >= (supportSupperPanel() ? 0x13 : 0x16);
            } else if (BLEFastconHelper.isPanel(getType())) {
                return getVersionMask() >= 0x16;
            }
        }
        return isSupportFun(4, 0);
    }

    public boolean supportFanLight() {
        return isSupportFun(4, 1);
    }

    public boolean supportMicOpen() {
        return isSupportFun(4, 2);
    }

    public boolean supportGroupMainDev() {
        return isSupportFun(4, 4);
    }

    public boolean supportColorTimer() {
        return isSupportFun(4, 6);
    }

    /**
     * Hardware code 8 always reports OTA support; other devices use byte 4 bit 7.
     */
    public boolean supportOta() {
        return getHwCode() == 8 || isSupportFun(4, 7);
    }

    public int metaPadSupportSceneCnt() {
        return getMetaPadSupportCnt(META_PAD_SCENE);
    }

    /**
     * Type 44199 and relay super panels count their switches from the light entry (kind 1) instead
     * of the switch entry (kind 3).
     */
    public int metaPadSupportSwitchCnt() {
        if (44199 != getType() && !BLEControlHelper.isRelaySupperPanel(this)) {
            return getMetaPadSupportCnt(META_PAD_SWITCH);
        }
        return getMetaPadSupportCnt(META_PAD_LIGHT);
    }

    public int metaPadSupportLightCnt() {
        return getMetaPadSupportCnt(META_PAD_LIGHT);
    }

    public int metaPadSupportCurtainCnt() {
        return getMetaPadSupportCnt(META_PAD_CURTAIN);
    }

    public int metaPadSupportAcCnt() {
        return getMetaPadSupportCnt(META_PAD_AC);
    }

    public int metaPadSupportGWCnt() {
        return getMetaPadSupportCnt(META_PAD_IHG);
    }

    /**
     * True only for type 10058 with exactly one gateway entry in its version.
     */
    public boolean isLineIhg() {
        return metaPadSupportGWCnt() == 1 && getType() == 10058;
    }

    public boolean isSensorWithDefaultScene(){
        return BLEFastconHelper.isSensor(this.type) && isSupportFun(0, 1);//感应器才需要做判断
    }

    /**
     * The listed types, plus any device whose version reports gateway support.
     */
    public boolean isIhgType() {
        return getType() == 43500 || getType() == 10058 || getType() == 44939
                || getType() == 46013 || getType() == 46178
                || supportGateway();
    }

    /**
     * Only type 44199 reads byte 0 bit 0 as low-power support.
     */
    public boolean supportLowPower() {
        if (getType() == 44199){
            return isSupportFun(0, 0);
        }
        return false;
    }

    public String safeVersion() {
        return version == null ? "" : version;
    }

    /**
     * The last dot segment, parsed as unsigned; -1 for an empty version or a parse failure, which
     * is logged with the device name.
     */
    public int getVersionMask() {
        if (TextUtils.isEmpty(safeVersion()))
            return -1;
        try {
            String[] versions = safeVersion().split("\\.");
            return UnsignedIntegerHelper.parseUnsignedInt(versions[versions.length - 1]);
        } catch (Exception e) {
            ELogUtils.w("name:" + this.name + ", version:" + this.version);
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The first dot segment, or -1 when empty or unparsable.
     */
    public int getHwCode() {
        if (TextUtils.isEmpty(safeVersion()))
            return -1;
        try {
            String[] versions = safeVersion().split("\\.");
            return UnsignedIntegerHelper.parseUnsignedInt(versions[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Floor applied by the parse methods. Type 45655 has none. Otherwise byte 0 bits 6 and 7
     * decide: neither gives 2, both give 0x14 (20), only bit 7 gives 0x0D (13), and only bit 6
     * gives 0x07 (7).
     */
    public int minBrightness() {
        if(getType() == 45655) {
            return 0;
        }
        boolean isMultipleEndLight = isSupportFun(0, 6);
        boolean isDimEndLight = isSupportFun(0, 7);
        if (!isMultipleEndLight && !isDimEndLight) {
            return 0x02;
        } else if (isMultipleEndLight && isDimEndLight) {
            return 0x14;
        } else if (isDimEndLight) {
            return 0x0D;
        } else {
            return 0x07;
        }
    }

    /**
     * Fixed limits apply to the listed types. Otherwise byte 1 bits 6 and 7 form a 2-bit code with
     * bit 6 low and bit 7 high: 0 gives 10, 1 gives 16, 2 gives 32 and 3 gives 64. For example,
     * only bit 7 set gives code 2 and so 32.
     */
    public int sceneCntLimit() {
        if(getType() == 10058) {
            return 999;
        }
        if(getType() == 43500 || getType() == 45106) {
            return 10;
        }
        if (getType() == 43919 || getType() == 44987) {
            return 16;
        }
        int bit6 = isSupportFun(1, 6) ? 1 : 0;
        int bit7 = isSupportFun(1, 7) ? 1 : 0;
        int temp = bit6 + (bit7 << 1);
        int cnt = 0;
        switch (temp) {
            case 0:
                cnt = 10;
                break;
            case 1:
                cnt = 16;
                break;
            case 2:
                cnt = 32;
                break;
            case 3:
                cnt = 64;
                break;
        }
        Log.i("jyq_limit", "sceneCntLimit: " + cnt);
        return cnt;
    }

    /**
     * The second dot segment. A one-segment version throws ArrayIndexOutOfBoundsException, which
     * is caught, so it returns -1.
     */
    public int getFactoryCode() {
        if (TextUtils.isEmpty(safeVersion()))
            return -1;
        try {
            String[] versions = safeVersion().split("\\.");
            return UnsignedIntegerHelper.parseUnsignedInt(versions[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Only types 43049 and 43051 refuse an address change.
     */
    public boolean supportChangeAddr() {
        return getType() != 43049 && getType() != 43051;
    }

    /**
     * Returns the raw value that isSupportFun reads for bytes 0 to 3: the fourth segment of a
     * five-segment version, otherwise the third. It is 0 for super panels, a null version, fewer
     * than four segments, or a parse failure.
     */
    public int getVersionAbility1(){
        if (BLEControlHelper.isSupperPanel(this) || version == null) {
            return 0;
        }
        try {
            String[] versions = safeVersion().split("\\.");
            if(versions.length < 4) {
                return 0;
            }
            if(versions.length == 5) {
                return UnsignedIntegerHelper.parseUnsignedInt(versions[3]);
            } else {
                return UnsignedIntegerHelper.parseUnsignedInt(versions[2]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the value that holds function bytes 4 and up, which only a five-segment version
     * carries in its third segment; 0 otherwise.
     */
    public int getVersionAbility2() {
        if (BLEControlHelper.isSupperPanel(this) || version == null) {
            return 0;
        }
        try {
            String[] versions = safeVersion().split("\\.");
            if (versions.length == 5) {
                return UnsignedIntegerHelper.parseUnsignedInt(versions[2]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Tests one capability bit. Example: four segments with a function value of 0x1200 and
     * byteIndex 1, bitIndex 4 give (0x1200 >> 8) & 0xff = 0x12, and 0x12 & 0x10 is set, so the
     * result is true. Types 43919 and 44987 report every bit set; a null version or a raw type
     * that is a remote sub-device reports none.
     */
    private boolean isSupportFun(int byteIndex, int bitIndex) {
        if (getType() == 43919 || getType() == 44987) {
            return true;
        }
        if (version == null || BLEControlHelper.isRmSubDev(type)) {
            return false;
        }
        int funV = -1;
        try {
            String[] versions = safeVersion().split("\\.");
            if(versions.length < 4) {
                return false;
            }
            // byteIndex 5 on a five-segment version becomes byte 1 of the third segment.
            if (versions.length == 5) { //五段版本号: 第4段为功能字节0~3, 第3段为后续功能字节
                if (byteIndex < 4) {
                    funV = UnsignedIntegerHelper.parseUnsignedInt(versions[3]);
                } else {
                    funV = UnsignedIntegerHelper.parseUnsignedInt(versions[2]);
                    byteIndex -= 4;
                }
            } else {
                funV = UnsignedIntegerHelper.parseUnsignedInt(versions[2]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // Any byteIndex still 4 or more gives 0: bytes 4 and up on four segments, or bytes 8 and
        // up on five. Masking with 0xff drops the sign bits that the shift by 24 can carry.
        funV = byteIndex < 4 ? funV >> (8 * byteIndex) & 0xff : 0;
        int funB = funV & (1 << bitIndex);
        return funB != 0;
    }

    /**
     * Finds the count for one META_PAD kind. Each byte packs the kind in its high nibble and the
     * count in its low nibble, so 0x23 means kind 2 with count 3. Any match ends the search; an
     * all-zero byte matches kind 0 with count 0, and no match at all returns 0.
     */
    private int getMetaPadSupportCnt(int type) {
        try {
            String[] versions = safeVersion().split("\\.");
            if(versions.length < 4) {
                return 0;
            }
            int funVThird = UnsignedIntegerHelper.parseUnsignedInt(versions[3]);
            int funVSecond = UnsignedIntegerHelper.parseUnsignedInt(versions[2]);
            // Relay panels and 44199 check the top byte of the fourth segment first and then the
            // low two bytes of the third. Other types scan the four bytes of the fourth segment
            // from low to high.
            if (BLEControlHelper.isRelayPanel(getType()) || getType() == 44199) {
                //最高字节: 高4位为类型, 低4位为数量
                int keySupportInfo = funVThird >> 24 & 0xff;
                int sceneCountSupport = keySupportInfo & 0xf;
                if ((keySupportInfo & 0xf0) >> 4 == type) {
                    return sceneCountSupport;
                } else {
                    for (int i = 0; i < 2; i++) {
                        int cntSupport = (funVSecond >> (8 * i)) & 0xff;
                        int cntCnt = cntSupport & 0xf;
                        if ((cntSupport & 0xf0) >> 4 == type) {
                            return cntCnt;
                        }
                    }
                }
            } else {
                for (int i = 0; i < 4; i++) {
                    int cntSupport = (funVThird >> (8 * i)) & 0xff;
                    int cntCnt = cntSupport & 0xf;
                    if ((cntSupport & 0xf0) >> 4 == type) {
                        return cntCnt;
                    }
                }
            }

            // Reached when nothing earlier matched. It scans the third segment's low two bytes for
            // every type, which relay panels have already checked once.
            funVSecond = UnsignedIntegerHelper.parseUnsignedInt(versions[2]);
            for (int i = 0; i < 2; i++) {
                int cntSupport = (funVSecond >> (8 * i)) & 0xff;
                int cntCnt = cntSupport & 0xf;
                if ((cntSupport & 0xf0) >> 4 == type) {
                    return cntCnt;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Shared floor for the parse methods below.
     */
    private int getBleLightnessMin() {
        return minBrightness();
    }

    /**
     * lightness is raised to minBrightness before the command is built, so lightness 1 with a
     * floor of 2 sends 2. pwr equal to 1 means on.
     */
    public byte[] parsePwrOrLightness() {
        int minValue = getBleLightnessMin();

        int tempLightness = Math.max(minValue, lightness);
        return EConvertUtils.hexStr2Bytes(BLSBleLight.generateLightCommandWithState(pwr == 1, tempLightness));
    }

    /**
     * Unlike parsePwrOrLightness, this passes lightness without applying the floor.
     */
    public byte[] parsePwrOnly() {
        return EConvertUtils.hexStr2Bytes(BLSBleLight.generateLightCommandPwrWithBri(pwr == 1, lightness));
    }

    /**
     * Cold and warm values are complementary: cwValue 200 sends 200 and 55.
     */
    public byte[] parseCW() {
        int minValue = getBleLightnessMin();

        int tempLightness = Math.max(minValue, lightness);
        return EConvertUtils.hexStr2Bytes(BLEControlHelper.generateLightCommandWithState(pwr == 1, tempLightness, cwValue, 255 - cwValue));
    }

    /**
     * Six-byte payload: byte 0 carries state and lightness, bytes 1 to 3 carry blue, red and green
     * scaled to sum to about 255, and bytes 4 and 5 carry the extra channels.
     */
    public byte[] parseRgb() {
        int minValue = getBleLightnessMin();
        // Byte 0 packs the state into the top bit and the floored lightness into the low 7 bits:
        // pwr 1 with lightness 100 gives 0x80 + 0x64 = 0xE4.
        byte[] value = new byte[6];
        //亮度
        int temp = Math.max(minValue, lightness);

        //第1个字节: 低7位为亮度, 最高位表示关(0)/开(1)
        value[0] = (byte) ((pwr == 1 ? 0x80 : 0) + (temp & 0x7F));

        //RGB
        if(b == r && r == g) {
            // Equal r, g and b is sent differently. Type 43168 gets full blue, red and green with
            // bytes 4 and 5 at zero; other types get zero colour and 0x7F in bytes 4 and 5.
            if(getType() == 43168) {
                value[1] = (byte) 0xFF;
                value[2] = (byte) 0xFF;
                value[3] = (byte) 0xFF;
                value[4] = 0x00;
                value[5] = 0x00;
            }else {
                value[1] = 0x00;
                value[2] = 0x00;
                value[3] = 0x00;
                value[4] = 0x7F;
                value[5] = 0x7F;
            }
        } else {
            value[1] = (byte) b;
            value[2] = (byte) r;
            value[3] = (byte) g;
            value[4] = 0x00;
            value[5] = 0x00;
        }

        // Scales the three colour bytes so they sum to about 255: r=170, g=0, b=0 gives a rate of
        // 1.5 and a red byte of 255, and the 43168 white case (sum 765) gives 85 each. When all
        // three are 0 the rate is infinite and 0 times it is NaN, which the cast turns into 0, so
        // they stay 0.
        float rate = (255f) / ((value[1] & 0xFF) + (value[2] & 0xFF) + (value[3] & 0xFF));
        value[1] = (byte) ((value[1] & 0xFF) * rate);
        value[2] = (byte) ((value[2] & 0xFF) * rate);
        value[3] = (byte) ((value[3] & 0xFF) * rate);
        ELogUtils.d("jyq_device", String.format("rate: %.2f, parseRgb:%s", rate, EConvertUtils.bytes2HexStr(value)));
        return value;
    }

    /**
     * Uses the separate rgbPwr and rgbLightness fields rather than pwr and lightness.
     */
    public byte[] parseRgbPwrOrLightness() {
        return EConvertUtils.hexStr2Bytes(BLSBleLight.generateComposeCommandWithState(rgbPwr == 1, rgbLightness));
    }

    public byte[] parseRgbPwrOnly() {
        return EConvertUtils.hexStr2Bytes(BLSBleLight.generateComposeCommandWithState(rgbPwr == 1));
    }

    public byte[] parseBothPwrOnly() {
        return EConvertUtils.hexStr2Bytes(BLSBleLight.generateLightAllCommandWithState(pwr == 1));
    }

    public byte[] parseComposeRgb() {
        return EConvertUtils.hexStr2Bytes(BLSBleLight.generateComposeCommandWithState(r, g, b));
    }

    /**
     * One command carries both parts: pwr, lightness, colour, cwValue and auxRgbLightness are all
     * passed to togetherCwRgb.
     */
    public byte[] parseTogetherRgb() {
        return EConvertUtils.hexStr2Bytes(BLECoexistenceLightHelper.togetherCwRgb(pwr == 1, lightness, r, g, b,cwValue, auxRgbLightness));
    }

    /**
     * cwValue is passed for both channel values.
     */
    public byte[] parseTogetherCwCw() {
        return EConvertUtils.hexStr2Bytes(BLECoexistenceLightHelper.togetherCwCw(pwr == 1, lightness, cwValue, cwValue));
    }

    public byte[] parseAuxCw() {
        return EConvertUtils.hexStr2Bytes(BLECoexistenceLightHelper.auxCw(pwr == 1, lightness, cwValue));
    }

    public byte[] parseMainCw() {
        return EConvertUtils.hexStr2Bytes(BLECoexistenceLightHelper.mainCw(pwr == 1, lightness, cwValue));
    }

    /**
     * Built from lightness and wideCwProgress only; pwr is not used.
     */
    public byte[] parseWideCw() {
        return EConvertUtils.hexStr2Bytes(BLECoexistenceLightHelper.wideCw(lightness, wideCwProgress));
    }

    /**
     * The icon is chosen by BLEControlHelper.parseDevIcon from this record.
     */
    public int parseIcon() {
        return BLEControlHelper.parseDevIcon(this);
    }


    /**
     * Object.clone is shallow, so the copy shares the pushRuleId list with the original.
     */
    @Override
    public DeviceInfo clone() throws CloneNotSupportedException {
        return (DeviceInfo) super.clone();
    }

    /**
     * Shows the type as mapped by getType and cwValue under the label w; the non-persisted fields
     * are left out.
     */
    @Override
    public String toString() {
        return "DeviceInfo{" +
                "did='" + did + '\'' +
                ", addr=" + addr +
                ", name='" + name + '\'' +
                ", key='" + key + '\'' +
                ", type=" + getType() +
                ", pwr=" + pwr +
                ", lightness=" + lightness +
                ", r=" + r +
                ", g=" + g +
                ", b=" + b +
                ", order=" + order +
                ", orderInAll=" + orderInAll +
                ", roomId=" + roomId +
                ", createTime=" + createTime +
                ", isChanged=" + isChanged +
                ", version='" + version + '\'' +
                ", audioEditFlag=" + audioEditFlag +
                ", mac='" + mac + '\'' +
                ", token='" + token + '\'' +
                ", configState=" + configState +
                ", extendInfo='" + extendInfo + '\'' +
                ", w=" + cwValue +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the Parcel constructor's read order. The type is written through getType, so a
     * parcelled copy holds the mapped value in its raw field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(did);
        dest.writeInt(addr);
        dest.writeString(name);
        dest.writeString(key);
        dest.writeInt(getType());
        dest.writeInt(pwr);
        dest.writeInt(lightness);
        dest.writeInt(r);
        dest.writeInt(g);
        dest.writeInt(b);
        dest.writeInt(order);
        dest.writeInt(orderInAll);
        dest.writeInt(roomId);
        dest.writeLong(createTime);
        dest.writeByte((byte) (isChanged ? 1 : 0));
        dest.writeString(version);
        dest.writeInt(audioEditFlag);
        dest.writeString(mac);
        dest.writeString(token);
        dest.writeInt(configState);
        dest.writeString(extendInfo);
        dest.writeInt(cnt);
        dest.writeString(wifiDid);
        dest.writeString(iconRes);
        dest.writeByte((byte) (ignore ? 1 : 0));
        dest.writeInt(cwValue);
        dest.writeInt(rgbPwr);
        dest.writeInt(rgbLightness);
        dest.writeFloat(colorAngle);
        dest.writeInt(gatewayOnlineState);
        dest.writeInt(high);
        dest.writeInt(auxRgbLightness);
        dest.writeInt(wideCwProgress);
        dest.writeString(roomName);
        dest.writeInt(flutterSceneId);
        dest.writeString(flutterTimerCommand);
        dest.writeString(pushSubKey);
        dest.writeStringList(pushRuleId);
    }

    /**
     * Raw 0xb1d5 is reported as 0xabcd, and every other value goes through
     * PidWhiteListHelper.getBLPid. The decimal type constants in this class are compared against
     * this result unless the raw field is used.
     */
    public int getType() {
        if (type == 0xb1d5) {
            return 0xabcd;
        }
        return PidWhiteListHelper.getBLPid(type);
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Rebuilds instances through the Parcel constructor, so its read order applies.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };

    /**
     * A did of "x_3" gives 3. A did with no underscore, or one that splits into more than two
     * parts, gives 0, and "x_" also gives 0 because split drops the trailing empty part. A
     * non-numeric suffix makes Integer.parseInt throw NumberFormatException.
     */
    public int parseRmIndex() {
        if (!TextUtils.isEmpty(did) && did.contains("_")) {
            String[] dids = did.split("_");
            if (dids.length == 2) {
                return Integer.parseInt(dids[1]);
            }
        }
        return 0;
    }

    /**
     * A did of "x_3" gives "x"; any other shape returns the whole did, which may be null.
     */
    public String parseRmDid() {
        if (!TextUtils.isEmpty(did) && did.contains("_")) {
            String[] dids = did.split("_");
            if (dids.length == 2) {
                return dids[0];
            }
        }
        return did;
    }

    /**
     * Needs both a remote sub-device type and an underscore in did, so a sub-device type with a
     * plain id is false.
     */
    public boolean isRmSubDev() {
        return BLEControlHelper.isRmSubDev(getType()) && !TextUtils.isEmpty(did) && did.contains("_");
    }

}
