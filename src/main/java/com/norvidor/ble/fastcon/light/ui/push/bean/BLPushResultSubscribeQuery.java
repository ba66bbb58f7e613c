/*
 * Subscription query response listing user id and subkey pairs. subList starts as an empty list
 * rather than null.
 */
package com.norvidor.ble.fastcon.light.ui.push.bean;

import com.norvidor.ble.fastcon.light.bean.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class BLPushResultSubscribeQuery extends BaseResult{

    public List<SubListBean> subList = new ArrayList<>();

    public static class SubListBean {

        public String userid;
        public String subkey;
    }
}
