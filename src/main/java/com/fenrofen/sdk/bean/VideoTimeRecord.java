/*
 * Describes one span within a day using separate start and end hour, minute and second fields,
 * together with flags, a record type and lists of integer event and AI codes. Records are ordered
 * by start time so a list of them can be sorted chronologically. The TYPE_ constants name integer
 * codes, but nothing in this class checks recordType or the list entries against them. All state
 * is held in public fields with no accessors.
 */
package com.fenrofen.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class VideoTimeRecord implements Comparable<VideoTimeRecord> {
    public int StartHour, StartMinute, StartSecond;
    public int EndHour, EndMinute, EndSecond;
    public int bHasVideo; //是否有视频
    public boolean bInit;
    public int recordType;
    /**
     * Both lists start empty rather than null, so callers can add to them directly unless they
     * have reassigned the public field.
     */
    public List<Integer> eventList = new ArrayList<>();
    public List<Integer> aiList = new ArrayList<Integer>();

    public VideoTimeRecord() {

    }

    public static int TYPE_MOVE = 2;//移动侦测
    public static int TYPE_PIR = 1;
    public static int TYPE_CRY = 7;//哭声
    public static int TYPE_NOISE = 6;//噪音
    public static int TYPE_TEAR = 10;//撕拉
    public static int TYPE_CALL=9;//呼叫
    public static int TYPE_FACE = 12;//人脸
    public static int TYPE_PET_BARK=14;//宠物叫声

    public static final int TYPE_SMART_CAT = 17;   // 猫
    public static final int TYPE_SMART_PET = 18;   // 普通宠物
    public static final int TYPE_SMART_PACKAGE = 19;//包裹
    public static final int TYPE_SMART_PERSON = 20;//人
    public static final int TYPE_PERSON = 21;//人
    public static final int TYPE_COVER_FACE = 28;//遮面
    public static final int TYPE_LIE_DOWN = 29;//老人 躺倒
    public static int TYPE_VISIT = 3;//来访
    public static final int TYPE_FIRE = 39;   // 火焰
    public static final int TYPE_NO_FACE = 38;//小人
    public static final int TYPE_BABY_DANGER_AREA = 40;//婴儿危险区域
    public static final int TYPE_PET_MEOW = 41;//猫叫
    public static final int TYPE_FOOD_SHORTAGE_ALARM = 42;//缺粮提醒
    public static final int TYPE_FOOD_DELIVERY_SUCCESS = 43;   // 喂食成功
    public static final int TYPE_FOOD_DELIVERY_FAIL = 44;   // 喂食失败
    public static final int TYPE_FOOD_DELIVERY_CANCEL = 45;   // 取消喂食成功
    public static final int TYPE_FOOD_DELIVERY_STUCK = 46;   // 出粮卡住
    public static final int TYPE_PET_FOOD_EAT = 47;//宠物吃粮
    public static final int TYPE_SOLAR_PANEL_DISCONNECTED = 48;//光伏板连接断开
    public static final int TYPE_OVER_HORIZON_PEOPLE = 49;//越界 人
    public static final int TYPE_OVER_HORIZON_CAR = 50;//越界 车
    public static final int TYPE_OVER_HORIZON_PET = 51;//越界 宠物
    public static final int TYPE_OVER_HORIZON_PACKAGE = 52;//越界 包裹
    public static final int TYPE_OVER_HORIZON_FIRE = 53;//越界 火
    public static final int TYPE_OVER_HORIZON_ANIMAL = 54;//越界 动物
    public static final int TYPE_ANIMAL = 55;//动物
    public static final int TYPE_BICYCLE = 56;//自行车
    public static final int TYPE_PET_FOOD_NO_EAT = 57;//宠物未吃粮
    public static final int TYPE_BABY_BEYOUND_SAFETY_FENCE = 58;//超出防护范围
    public static final int TYPE_BABY_FALL_ASLEEP = 59;//入睡
    public static final int TYPE_BABY_WAKE_UP = 60;//醒来检测
    public static final int TYPE_PET_FOOD_REMAIN = 62;   // 粮未吃完

    /**
     * The output leaves out eventList and aiList, so two records that differ only in those lists
     * print the same.
     */
    @Override
    public String toString() {
        return "VideoTimeRecord{" +
                "StartHour=" + StartHour +
                ", StartMinute=" + StartMinute +
                ", StartSecond=" + StartSecond +
                ", EndHour=" + EndHour +
                ", EndMinute=" + EndMinute +
                ", EndSecond=" + EndSecond +
                ", bHasVideo=" + bHasVideo +
                ", bInit=" + bInit +
                ", recordType=" + recordType +
                '}';
    }

    /**
     * Orders records by their start time in seconds of the day.
     */
    @Override
    public int compareTo(VideoTimeRecord another) {
        int mTime, mAnotherTime;

        // Converts the start time to seconds of the day. For example, 1:02:03 gives 3600 + 120 + 3
        // = 3723. The fields are not range-checked, so a StartMinute of 75 simply counts as 4500
        // seconds.
        mTime = this.StartHour * 3600 + this.StartMinute * 60 + this.StartSecond;
        mAnotherTime = another.StartHour * 3600 + another.StartMinute * 60 + another.StartSecond;

        // Comparing 1:02:03 (3723) with 0:59:59 (3599) returns 124, which is positive, so the
        // first record sorts after the second. End times are ignored, so records that start in the
        // same second compare equal; Collections.sort is stable and keeps their existing order.
        return (mTime - mAnotherTime);

    }
}
