/*
 * History query response. On top of BaseResult it holds records of content, push time and record
 * id, in a list that starts empty rather than null.
 */
package com.norvidor.ble.fastcon.light.ui.push.bean;

import com.norvidor.ble.fastcon.light.bean.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class BLPushResultHistoryQuery extends BaseResult{


    public List<DataBean> data  = new ArrayList<>();

    public static class DataBean {

        public String content;
        public String pushtime;
        public Long recordid;

    }
}
