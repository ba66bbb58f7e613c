/*
 * One row in a settings list. It is either a header, from the name-only constructor, or a value
 * row with val, a short desc, an optional scale and unit, and a click listener. The other
 * constructors differ only in how many of those optional parts they set.
 */
package com.norvidor.ble.fastcon.light.bean;

import com.norvidor.ble.fastcon.light.view.OnSingleClickListener;

public class RadarSettingBean {
    public String name;
    public int                val;// 值
    public String          desc             = "";// 简短的描述
    public String          scale;// 特殊刻度
    public String          unit;// 单位
    public boolean         header;// 是否标头
    public OnSingleClickListener clickListener;


    // 头部
    public RadarSettingBean(String name) {
        this.name = name;
        this.header = true;
        this.desc = "";
    }

    // 正常使用的参数
    public RadarSettingBean(String name, int val, String desc, OnSingleClickListener clickListener) {
        this.name = name;
        this.val = val;
        this.desc = desc;
        this.clickListener = clickListener;
    }

    // 正常使用的参数
    public RadarSettingBean(String name, int val, String desc, String scale, OnSingleClickListener clickListener) {
        this.name = name;
        this.val = val;
        this.desc = desc;
        this.clickListener = clickListener;
        this.scale = scale;
    }

    // 正常使用的参数
    public RadarSettingBean(String name, int val, String desc, String scale, String unit, OnSingleClickListener clickListener) {
        this.name = name;
        this.val = val;
        this.desc = desc;
        this.clickListener = clickListener;
        this.scale = scale;
        this.unit = unit;
    }

    // 正常使用的参数，描述取数值本身
    public RadarSettingBean(String name, int val, OnSingleClickListener clickListener) {
        this.name = name;
        this.val = val;
        // The description is the decimal text of val, so val 30 shows "30".
        this.desc = String.valueOf(val);
        this.clickListener = clickListener;
    }

}
