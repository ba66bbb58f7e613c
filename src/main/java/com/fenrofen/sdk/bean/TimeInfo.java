package com.fenrofen.sdk.bean;

public class TimeInfo {
    private Integer day;
    private Integer hour;
    private Integer minute;
    private Integer month;
    private Integer second;
    private Integer year;
    public boolean getDay() { return false; }
    public int getHour() { return 0; }
    public int getMinute() { return 0; }
    public boolean getMonth() { return false; }
    public Integer getSecond() { return second; }
    public boolean getYear() { return false; }
    public void setDay(Integer day) { this.day = day; }
    public void setHour(Integer hour) { this.hour = hour; }
    public void setMinute(Integer minute) { this.minute = minute; }
    public void setMonth(Integer month) { this.month = month; }
    public void setSecond(Integer second) { this.second = second; }
    public void setYear(Integer year) { this.year = year; }
}
