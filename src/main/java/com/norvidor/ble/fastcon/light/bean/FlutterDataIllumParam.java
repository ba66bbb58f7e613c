/*
 * Target type for parsing the whole flutterData JSON in DevExtendInfoBean.parseLsIllumSensorParam.
 * setConfig holds the low and high lux thresholds and starts non-null, while list starts null.
 */
package com.norvidor.ble.fastcon.light.bean;

import java.util.ArrayList;
import java.util.List;

// 通用的flutter扩展参数，最外层为list嵌套列表
// 特别注意：如果往这里加新字段，请谨慎处理，需要和云端兼容
public class FlutterDataIllumParam {
    public int devType;
    public int cIdx;
    public SetConfigBean setConfig = new SetConfigBean();
    public List<ListBean> list;

    public static class SetConfigBean{
        public int lowLux;//低亮照度阈值
        public int highLux;// 高亮照度阈值
    }

    public static class ListBean {
        public String title;
        /**
         * Starts as an empty list, so a ListBean built here never has a null cmd.
         */
        public List<Integer> cmd = new ArrayList<>();
    }
}
