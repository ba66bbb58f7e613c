package com.fenrofen.sdk.bean;

import java.util.ArrayList;

public class VideoTimeRecordsWithEvents {
    public ArrayList alarmEventList;
    public ArrayList videoTimeRecordList;
}
