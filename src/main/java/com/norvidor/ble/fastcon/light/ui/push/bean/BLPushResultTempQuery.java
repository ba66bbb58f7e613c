/*
 * Push rule query response. Its linkages list starts empty rather than null.
 */
package com.norvidor.ble.fastcon.light.ui.push.bean;

import com.norvidor.ble.fastcon.light.bean.BaseResult;

import java.util.ArrayList;
import java.util.List;

public class BLPushResultTempQuery extends BaseResult{

    public List<LinkagesBean> linkages = new ArrayList<>();
}
