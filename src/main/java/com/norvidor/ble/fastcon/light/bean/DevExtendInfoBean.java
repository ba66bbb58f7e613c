/*
 * Holds a device's extended settings: typed sub-beans, list fields, a few plain values, and a
 * free-form JSON string in flutterData. The parse and update methods read or rewrite that string
 * through fastjson. updateTempUnit and updateKeyName each change one key and keep the others,
 * while updateFlutterData replaces the whole string. The object crosses Android process and
 * component boundaries as a Parcelable. The Parcel constructor must read fields in exactly the
 * order writeToParcel writes them.
 */
package com.norvidor.ble.fastcon.light.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.norvidor.ble.fastcon.light.ui.rtc.VRtcTimerBean;

import java.util.ArrayList;
import java.util.List;

public class DevExtendInfoBean implements Parcelable {
    /**
     * Starts as an empty list. A parcel written while it was null restores it as null, so readers
     * cannot assume it is non-null.
     */
    public List<VGroupBean> vGroups = new ArrayList<>();
    public List<VGroupBean> subs = null;// 单灯设备的套餐成员
    public VCurtainBean            curtainLimit    = null;// 窗帘限位设置
    public VCurtainBean            curtainLimit2   = null;// 窗帘限位设置
    public List<VBIndBean>         bindDevices     = null;// 蓝牙遥控绑定设备列表
    public VLightDazzleBean        lightDazzle     = null;// 灯光节奏
    public VLightMainBean          group           = null;// 虚拟灯主控参数
    public VLightBean              light           = null;// 虚拟灯参数
    public VRadarSensorSceneBean   radarScene      = null;// 虚拟传感器灯
    public VRadarLightBean         radar           = null;// 虚拟传感器灯
    public VRadarSensorSettingBean radarSet        = null;// 虚拟传感器灯
    public VRadarLightWorkSettingBean workSet      = null; // 虚拟传感器灯
    public VRadarLightSelfLearnBean   radarLearn   = null; // 虚拟传感器灯
    public VRadarLightSelfCheckBean   radarCheck   = null; // 虚拟传感器灯
    public VRadarWorkTimeBean      work_time       = null;// 人体感应工作时段
    public VRadar24gCustomBean     customSet       = null;// 24G雷达自定义选项
    /**
     * Excluded from fastjson in both directions, transient, and left out of the parcel. After JSON
     * parsing or unparcelling it therefore stays null until code sets it.
     */
    @JSONField(deserialize = false, serialize = false)
    public transient VRadar60gCustomBean radar60gSet= null;// 60G雷达自定义选项
    public VCampBean           camp            = null;// 花漾境、彩炫灯自定义选项
    public VLanGwBean          gateway         = null;// 网关
    /**
     * The defaults 10 and 20 apply to the no-arg constructor only. The Parcel constructor
     * overwrites both with the written values.
     */
    public              int    backlight       = 10;// 背光时间
    public              int    recover         = 20;// 自动恢复时间
    /**
     * Shared JSON text for parseTempUnit, updateTempUnit, updateKeyName and
     * parseLsIllumSensorParam. Any of them may replace it with a re-serialized copy.
     */
    public              String flutterData;// 各种不好注入json解析的数据  Map<String,Object>
    public              String bleName;
    public              String openmqtt;
    public              String source;
    public              String spaceid;
    public              String xiaocao_did;
    public              String location;
    public              int    hwcode;
    public              String universalLoadProfile;
    public              int    fpid;
    public              VHighVBean hdset = null;// 高压设置
    public              VEnergyBean energy = null;// 能耗接口

    public              VAirOutletBean airOutletSet = null;// 送风口设置相关字段

    public  List<VThermostatBindBean>  thermostatBinds    = null;// 关联的其它温控器列表
    /**
     * A Boolean rather than a boolean, so null can mean the field is absent. It is written with
     * writeValue, which carries that null through a parcel.
     */
    public  Boolean                    master = null;//本机设备是否是主设备（温控器开关等有主从关联的设备才有该字段）

    public List<VRtcTimerBean> rtcTimeList;//RTC可视化设置时段列表，只给部分温控器使用


    public DevExtendInfoBean() {
    }

    public static final Creator<DevExtendInfoBean> CREATOR = new Creator<DevExtendInfoBean>() {
        @Override
        public DevExtendInfoBean createFromParcel(Parcel in) {
            return new DevExtendInfoBean(in);
        }

        @Override
        public DevExtendInfoBean[] newArray(int size) {
            return new DevExtendInfoBean[size];
        }
    };

    // 返回 1为默认摄氏度  2为华氏度
    public int parseTempUnit() {
        // The default 1 is returned when flutterData parses to nothing or has no temperatureUnit
        // key. Otherwise the stored number is returned unchanged, without a range check.
        int devTUnit = 1;// 摄氏度
        JSONObject flutterObj = JSON.parseObject(flutterData);
        if (flutterObj != null) {
            if (flutterObj.containsKey("temperatureUnit")) {
                devTUnit = flutterObj.getIntValue("temperatureUnit");
            }
        }
        return devTUnit;
    }

    // 更新温度单位
    public void updateTempUnit(int unit) {
        // 只有 0 1 代表摄氏度   2代表华氏度
        JSONObject flutterObj = JSON.parseObject(flutterData);
        // With no existing object, the result holds only this key; for example unit 2 produces
        // {"temperatureUnit":2}.
        if (flutterObj == null) {
            flutterObj = new JSONObject();
        }
        // put replaces any earlier unit and leaves the other keys, such as keyNames, as they were.
        flutterObj.put("temperatureUnit", unit);
        flutterData = flutterObj.toJSONString();
    }

    // 更新按键名称
    public void updateKeyName(int keyId, String keyName) {
        // Names are stored under keyNames with the key id as a decimal string. For example keyId 3
        // and "Door" give {"keyNames":{"3":"Door"}}. Calling again with id 3 overwrites that name,
        // and other ids are kept.
        JSONObject flutterObj = JSON.parseObject(flutterData);
        if (flutterObj == null) {
            flutterObj = new JSONObject();
            JSONObject keyNamesObj = new JSONObject();
            keyNamesObj.put(String.valueOf(keyId), keyName);
            flutterObj.put("keyNames", keyNamesObj);
        } else {
            // The existing keyNames object is changed in place, so names saved for other keys
            // remain.
            if (flutterObj.containsKey("keyNames")) {
                flutterObj.getJSONObject("keyNames").put(String.valueOf(keyId), keyName);
            } else {
                JSONObject keyNamesObj = new JSONObject();
                keyNamesObj.put(String.valueOf(keyId), keyName);
                flutterObj.put("keyNames", keyNamesObj);
            }
        }
        flutterData = flutterObj.toJSONString();
    }

    // 取出照明传感器相关云端参数
    public FlutterDataIllumParam parseLsIllumSensorParam(){
        // Maps the top-level keys of flutterData onto the bean. Fields with no matching key keep
        // their initializers, so setConfig starts as a fresh SetConfigBean.
        FlutterDataIllumParam bean = JSON.parseObject(flutterData, FlutterDataIllumParam.class);
        // Falls back to a new, default-valued bean when parsing yields null, so callers always get
        // an object.
        if(bean==null){
            bean = new FlutterDataIllumParam();
        }
        return bean;
    }

    // 解析各种不好写入固定结构，可变的数据
    public void updateFlutterData(Object obj) {
        // 只要flutter数据更新了，就全部替换
        flutterData = JSON.toJSONString(obj);
    }


    /**
     * Reads must follow writeToParcel step for step: vGroups, rtcTimeList, subs, the curtain
     * beans, bindDevices, the light and radar beans, then ints and strings, then energy, hdset,
     * thermostatBinds, master and airOutletSet. If one step shifts, every later field reads the
     * wrong bytes.
     */
    protected DevExtendInfoBean(Parcel in) {
        // createTypedArrayList returns null when the writer passed a null list, so any of these
        // lists may come back null.
        vGroups = in.createTypedArrayList(VGroupBean.CREATOR);
        rtcTimeList = in.createTypedArrayList(VRtcTimerBean.CREATOR);
        subs = in.createTypedArrayList(VGroupBean.CREATOR);
        curtainLimit    = in.readParcelable(VCurtainBean.class.getClassLoader());

        curtainLimit2    = in.readParcelable(VCurtainBean.class.getClassLoader());
        bindDevices = in.createTypedArrayList(VBIndBean.CREATOR);

        lightDazzle   = in.readParcelable(VLightDazzleBean.class.getClassLoader());
        group           = in.readParcelable(VLightMainBean.class.getClassLoader());
        light           = in.readParcelable(VLightBean.class.getClassLoader());
        radarScene      = in.readParcelable(VRadarSensorSceneBean.class.getClassLoader());
        radar           = in.readParcelable(VRadarLightBean.class.getClassLoader());
        radarSet         = in.readParcelable(VRadarLightWorkSettingBean.class.getClassLoader());
        workSet          = in.readParcelable(VRadarSensorSettingBean.class.getClassLoader());
        radarLearn       = in.readParcelable(VRadarLightSelfLearnBean.class.getClassLoader());
        radarCheck       = in.readParcelable(VRadarLightSelfCheckBean.class.getClassLoader());
        work_time       = in.readParcelable(VRadarWorkTimeBean.class.getClassLoader());
        customSet       = in.readParcelable(VRadar24gCustomBean.class.getClassLoader());

        camp            = in.readParcelable(VCampBean.class.getClassLoader());
        gateway         = in.readParcelable(VLanGwBean.class.getClassLoader());
        backlight       = in.readInt();
        recover         = in.readInt();
        flutterData     = in.readString();
        bleName         = in.readString();
        openmqtt        = in.readString();
        source          = in.readString();
        spaceid         = in.readString();
        xiaocao_did     = in.readString();
        location        = in.readString();
        universalLoadProfile = in.readString();
        hwcode          = in.readInt();
        fpid            = in.readInt();

        energy   = in.readParcelable(VEnergyBean.class.getClassLoader());
        hdset    = in.readParcelable(VHighVBean.class.getClassLoader());
        thermostatBinds = in.createTypedArrayList(VThermostatBindBean.CREATOR);
        // readValue restores null, TRUE or FALSE as written by writeValue.
        master = (Boolean) in.readValue(Boolean.class.getClassLoader());

        airOutletSet = in.readParcelable(VAirOutletBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format the Parcel constructor expects. A new field needs a
        // matching write and read at the same position, most simply appended after airOutletSet on
        // both sides.
        dest.writeTypedList(vGroups);
        dest.writeTypedList(rtcTimeList);
        dest.writeTypedList(subs);
        dest.writeParcelable(curtainLimit, flags);
        dest.writeParcelable(curtainLimit2, flags);
        dest.writeTypedList(bindDevices);
        dest.writeParcelable(lightDazzle, flags);
        dest.writeParcelable(group, flags);
        dest.writeParcelable(light, flags);
        dest.writeParcelable(radarScene, flags);
        dest.writeParcelable(radar, flags);
        dest.writeParcelable(radarSet, flags);
        dest.writeParcelable(workSet, flags);
        dest.writeParcelable(radarLearn, flags);
        dest.writeParcelable(radarCheck, flags);
        dest.writeParcelable(work_time, flags);
        dest.writeParcelable(customSet, flags);
        dest.writeParcelable(camp, flags);
        dest.writeParcelable(gateway, flags);
        dest.writeInt(backlight);
        dest.writeInt(recover);
        dest.writeString(flutterData);
        dest.writeString(bleName);
        dest.writeString(openmqtt);
        dest.writeString(source);
        dest.writeString(spaceid);
        dest.writeString(xiaocao_did);
        dest.writeString(location);
        dest.writeString(universalLoadProfile);

        dest.writeInt(hwcode);
        dest.writeInt(fpid);

        dest.writeParcelable(energy, flags);
        dest.writeParcelable(hdset, flags);
        dest.writeTypedList(thermostatBinds);
        dest.writeValue(master);

        dest.writeParcelable(airOutletSet, flags);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }


}
