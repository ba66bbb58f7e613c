package com.fenrofen.sdk.utils;

import com.fenrofen.sdk.FenrofenSmartSdk;
import com.fenrofen.sdk.bean.VideoTimeRecord;
import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Extracts data from JSON objects.
 */
public class JsonUtil {

    /**
     * Builds the list of alarm events of a day from the per-type date arrays of the given object.
     */
    public static ArrayList<VideoTimeRecord> getAlarmEventList(BaseJSONObject jsonObject) {
        // Holds one record per entry of every array below, with no merging. The same time string
        // listed twice in one array, or listed under two keys, yields separate records. If every
        // array is empty, the method returns an empty list.
        ArrayList<VideoTimeRecord> timeRecords = new ArrayList<VideoTimeRecord>();
        // Each key must match the server's field name exactly, since a misspelled key reads as
        // absent.
        BaseJSONArray alertDates = jsonObject.optBaseJSONArray("alertDate");
        BaseJSONArray cryDates = jsonObject.optBaseJSONArray("cryDate");
        BaseJSONArray bellDates = jsonObject.optBaseJSONArray("bellDate");
        BaseJSONArray callDates = jsonObject.optBaseJSONArray("callDate");
        BaseJSONArray tearDates = jsonObject.optBaseJSONArray("tearDate");
        BaseJSONArray decibelDate = jsonObject.optBaseJSONArray("decibelDate");
        BaseJSONArray humanDates = jsonObject.optBaseJSONArray("humanDate");
        BaseJSONArray aihumanDates = jsonObject.optBaseJSONArray("aihumanDate");

        BaseJSONArray carDates = jsonObject.optBaseJSONArray("carDate");
        BaseJSONArray packageDates = jsonObject.optBaseJSONArray("packageDate");
        BaseJSONArray petDates = jsonObject.optBaseJSONArray("petDate");
        BaseJSONArray dogDates = jsonObject.optBaseJSONArray("dogDate");
        BaseJSONArray coverfaceDates = jsonObject.optBaseJSONArray("coverfaceDate");
        BaseJSONArray liedownDates = jsonObject.optBaseJSONArray("liedownDate");
        BaseJSONArray nofaceDates = jsonObject.optBaseJSONArray("nofaceDate");


        BaseJSONArray fireDates = jsonObject.optBaseJSONArray("fireDate");
        BaseJSONArray babydangerareaDates = jsonObject.optBaseJSONArray("babydangerareaDate");
        BaseJSONArray catDates = jsonObject.optBaseJSONArray("catDate");
        BaseJSONArray foodshortageDates = jsonObject.optBaseJSONArray("foodshortageDate");
        BaseJSONArray fooddeliverysuccessDates = jsonObject.optBaseJSONArray("fooddeliverysuccessDate");
        BaseJSONArray fooddeliveryfailedDates = jsonObject.optBaseJSONArray("fooddeliveryfailedDate");
        BaseJSONArray fooddeliverycancelDates = jsonObject.optBaseJSONArray("fooddeliverycancelDate");
        BaseJSONArray fooddeliverystuckDates = jsonObject.optBaseJSONArray("fooddeliverystuckDate");
        BaseJSONArray peteatDates = jsonObject.optBaseJSONArray("peteatDate");
        BaseJSONArray nonmotorizedvehicleDates = jsonObject.optBaseJSONArray("nonmotorizedvehicleDate");
        BaseJSONArray animalintelligenceDates = jsonObject.optBaseJSONArray("animalintelligenceDate");
        BaseJSONArray overhorizonpeopleDates = jsonObject.optBaseJSONArray("overhorizonpeopleDate");
        BaseJSONArray overhorizonpetDates = jsonObject.optBaseJSONArray("overhorizonpetDate");
        BaseJSONArray solarpaneldisconnectedDates = jsonObject.optBaseJSONArray("solarpaneldisconnectedDate");
        BaseJSONArray overhorizonanimalDates = jsonObject.optBaseJSONArray("overhorizonanimalDate");
        BaseJSONArray overhorizonpackageDates = jsonObject.optBaseJSONArray("overhorizonpackageDate");
        BaseJSONArray overhorizonfireDates = jsonObject.optBaseJSONArray("overhorizonfireDate");
        BaseJSONArray overhorizoncarDates = jsonObject.optBaseJSONArray("overhorizoncarDate");

        BaseJSONArray petnoteatenforalongtimeDates = jsonObject.optBaseJSONArray("petnoteatenforalongtimeDate");//宠物长时间未吃
        BaseJSONArray remainpetfoodtestDates = jsonObject.optBaseJSONArray("remainpetfoodtestDate");//剩余粮食检测
        BaseJSONArray babybeyondsafetyfenceDates = jsonObject.optBaseJSONArray("babybeyondsafetyfenceDate");//婴儿越过安全栅栏
        BaseJSONArray babyfallasleepDates = jsonObject.optBaseJSONArray("babyfallasleepDate");//婴儿入睡
        BaseJSONArray babywakeupDates = jsonObject.optBaseJSONArray("babywakeupDate");//婴儿醒来

        // Of all the arrays, only this one is checked for null and replaced with an empty array,
        // so its loop adds nothing when the key is missing. Every other array has length() called
        // on it in its loop, so the object must carry each of those keys.
        if (decibelDate == null) {
            decibelDate = new BaseJSONArray();
        }

        // PIR Alarm
        for (int i = 0; i < alertDates.length(); i++) {
            String dateStr = alertDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            // Every loop below repeats these three calls with the same positions. A change to the
            // layout of the time strings has to be made in each of them.
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            // Each array maps to exactly one record type. After sorting, the type is the only
            // thing that tells records from different arrays apart.
            timeRecord.recordType = VideoTimeRecord.TYPE_PIR;
            timeRecords.add(timeRecord);
        }
        // human
        for (int i = 0; i < humanDates.length(); i++) {
            String dateStr = humanDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            // Human and AI human detections come from separate arrays with separate types, so a
            // moment listed in both produces two records.
            timeRecord.recordType = 21;
            timeRecords.add(timeRecord);
        }
        // aihuman
        for (int i = 0; i < aihumanDates.length(); i++) {
            String dateStr = aihumanDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 20;
            timeRecords.add(timeRecord);
        }
        // car
        for (int i = 0; i < carDates.length(); i++) {
            String dateStr = carDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 17;
            timeRecords.add(timeRecord);
        }
        // package
        for (int i = 0; i < packageDates.length(); i++) {
            String dateStr = packageDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 19;
            timeRecords.add(timeRecord);
        }
        // pet
        for (int i = 0; i < petDates.length(); i++) {
            String dateStr = petDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 18;
            timeRecords.add(timeRecord);
        }
        // dog
        for (int i = 0; i < dogDates.length(); i++) {
            String dateStr = dogDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            // Barking has its own type, separate from the pet type set in the loop above.
            timeRecord.recordType = VideoTimeRecord.TYPE_PET_BARK;
            timeRecords.add(timeRecord);
        }

        // cat
        for (int i = 0; i < catDates.length(); i++) {
            String dateStr = catDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 41;
            timeRecords.add(timeRecord);
        }

        // fireDate
        for (int i = 0; i < fireDates.length(); i++) {
            String dateStr = fireDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 39;
            timeRecords.add(timeRecord);
        }
        // babydangerareaDate
        for (int i = 0; i < babydangerareaDates.length(); i++) {
            String dateStr = babydangerareaDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 40;
            timeRecords.add(timeRecord);
        }
        // foodshortageDate
        for (int i = 0; i < foodshortageDates.length(); i++) {
            String dateStr = foodshortageDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 42;
            timeRecords.add(timeRecord);
        }
        // fooddeliverysuccessDates
        for (int i = 0; i < fooddeliverysuccessDates.length(); i++) {
            String dateStr = fooddeliverysuccessDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 43;
            timeRecords.add(timeRecord);
        }
        // fooddeliveryfailedDates
        for (int i = 0; i < fooddeliveryfailedDates.length(); i++) {
            String dateStr = fooddeliveryfailedDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 44;
            timeRecords.add(timeRecord);
        }
        // fooddeliverycancelDates
        for (int i = 0; i < fooddeliverycancelDates.length(); i++) {
            String dateStr = fooddeliverycancelDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 45;
            timeRecords.add(timeRecord);
        }
        // fooddeliverystuckDates
        for (int i = 0; i < fooddeliverystuckDates.length(); i++) {
            String dateStr = fooddeliverystuckDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 46;
            timeRecords.add(timeRecord);
        }
        // peteatDate
        for (int i = 0; i < peteatDates.length(); i++) {
            String dateStr = peteatDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 47;
            timeRecords.add(timeRecord);
        }
        // nonmotorizedvehicleDates
        for (int i = 0; i < nonmotorizedvehicleDates.length(); i++) {
            String dateStr = nonmotorizedvehicleDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 56;
            timeRecords.add(timeRecord);
        }
        // animalintelligenceDate
        for (int i = 0; i < animalintelligenceDates.length(); i++) {
            String dateStr = animalintelligenceDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 55;
            timeRecords.add(timeRecord);
        }
        // coverfaceDates
        for (int i = 0; i < coverfaceDates.length(); i++) {
            String dateStr = coverfaceDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 28;
            timeRecords.add(timeRecord);
        }
        // liedownDates
        for (int i = 0; i < liedownDates.length(); i++) {
            String dateStr = liedownDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 29;
            timeRecords.add(timeRecord);
        }
        // nofaceDates
        for (int i = 0; i < nofaceDates.length(); i++) {
            String dateStr = nofaceDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 38;
            timeRecords.add(timeRecord);
        }
        // solarpaneldisconnectedDates
        for (int i = 0; i < solarpaneldisconnectedDates.length(); i++) {
            String dateStr = solarpaneldisconnectedDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 48;
            timeRecords.add(timeRecord);
        }
        // overhorizonpeopleDates
        for (int i = 0; i < overhorizonpeopleDates.length(); i++) {
            String dateStr = overhorizonpeopleDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 49;
            timeRecords.add(timeRecord);
        }
        // overhorizoncarDates
        for (int i = 0; i < overhorizoncarDates.length(); i++) {
            String dateStr = overhorizoncarDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 50;
            timeRecords.add(timeRecord);
        }
        // overhorizonpetDates
        for (int i = 0; i < overhorizonpetDates.length(); i++) {
            String dateStr = overhorizonpetDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 51;
            timeRecords.add(timeRecord);
        }
        // overhorizonpackageDates
        for (int i = 0; i < overhorizonpackageDates.length(); i++) {
            String dateStr = overhorizonpackageDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 52;
            timeRecords.add(timeRecord);
        }
        // overhorizonfireDates
        for (int i = 0; i < overhorizonfireDates.length(); i++) {
            String dateStr = overhorizonfireDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 53;
            timeRecords.add(timeRecord);
        }
        // overhorizonanimalDates
        for (int i = 0; i < overhorizonanimalDates.length(); i++) {
            String dateStr = overhorizonanimalDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 54;
            timeRecords.add(timeRecord);
        }
        // petnoteatenforalongtimeDates
        for (int i = 0; i < petnoteatenforalongtimeDates.length(); i++) {
            String dateStr = petnoteatenforalongtimeDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 57;
            timeRecords.add(timeRecord);
        }
        // babybeyondsafetyfenceDates
        for (int i = 0; i < babybeyondsafetyfenceDates.length(); i++) {
            String dateStr = babybeyondsafetyfenceDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 58;
            timeRecords.add(timeRecord);
        }
        // babyfallasleepDates
        for (int i = 0; i < babyfallasleepDates.length(); i++) {
            String dateStr = babyfallasleepDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 59;
            timeRecords.add(timeRecord);
        }

        // babywakeupDates
        for (int i = 0; i < babywakeupDates.length(); i++) {
            String dateStr = babywakeupDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 60;
            timeRecords.add(timeRecord);
        }
        // remainpetfoodtestDates
        for (int i = 0; i < remainpetfoodtestDates.length(); i++) {
            String dateStr = remainpetfoodtestDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = 62;
            timeRecords.add(timeRecord);
        }


        // Bell Ring
        for (int i = 0; i < bellDates.length(); i++) {
            String dateStr = bellDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = VideoTimeRecord.TYPE_VISIT;
            timeRecords.add(timeRecord);
        }
        // Cry Sound Alarm
        for (int i = 0; i < cryDates.length(); i++) {
            String dateStr = cryDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = VideoTimeRecord.TYPE_CRY;
            timeRecords.add(timeRecord);
        }
        // Call Sound Alarm
        for (int i = 0; i < callDates.length(); i++) {
            String dateStr = callDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = VideoTimeRecord.TYPE_CALL;
            timeRecords.add(timeRecord);
        }
        // Tear Sound Alarm
        for (int i = 0; i < tearDates.length(); i++) {
            String dateStr = tearDates.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = VideoTimeRecord.TYPE_TEAR;
            timeRecords.add(timeRecord);
        }
        // Decibel 分贝声音
        for (int i = 0; i < decibelDate.length(); i++) {
            // This array is never null here because of the substitution above, so a missing key
            // just skips the loop.
            String dateStr = decibelDate.getString(i);
            VideoTimeRecord timeRecord = new VideoTimeRecord();
            timeRecord.StartHour = TimeStampParser.parseField(dateStr, 8, 10);
            timeRecord.StartMinute = TimeStampParser.parseField(dateStr, 10, 12);
            timeRecord.StartSecond = TimeStampParser.parseField(dateStr, 12, 14);
            timeRecord.recordType = VideoTimeRecord.TYPE_NOISE;
            timeRecords.add(timeRecord);
        }

        // Partner "39" gets the list newest first. Every other partner gets the order that
        // VideoTimeRecord's own compareTo defines. Collections.sort is stable in both branches, so
        // records with equal times keep the order in which the loops above added them. Moving a
        // loop therefore changes which of two simultaneous events is listed first.
        if (FenrofenSmartSdk.partnerId.equals("39")) {
            // 按时间倒序排列
            Collections.sort(timeRecords, new Comparator<VideoTimeRecord>() {
                @Override
                public int compare(VideoTimeRecord o1, VideoTimeRecord o2) {
                    // Compares seconds since midnight, o2 minus o1, so later times sort first.
                    // Example: o1 at 10:00:00 is 36000 and o2 at 09:30:00 is 34200. 34200 - 36000
                    // = -1800, so o1 is placed before o2. With two-digit fields the largest value
                    // is 99*3600 + 99*60 + 99 = 362439, so the subtraction cannot overflow an int.
                    // Equal times return 0 and keep their insertion order.
                    return o2.StartHour * 60 * 60 + o2.StartMinute * 60 + o2.StartSecond -
                            (o1.StartHour * 60 * 60 + o1.StartMinute * 60 + o1.StartSecond);
                }
            });
        } else {
            // Needs VideoTimeRecord to implement Comparable. Whether this gives ascending or
            // descending order depends entirely on its compareTo, not on anything in this method.
            Collections.sort(timeRecords);
        }
        // The list is sorted in place and returned. A new list is built on every call, so a caller
        // that modifies it does not affect later calls.
        return timeRecords;
    }
}
