/*
 * Queues HTTP trace records as "net" items in a static first-in, first-out list and hands them out
 * in batches of at most five. pushHttpTrace fills in the URL, result code and elapsed time before
 * queuing. Every read or write of the list holds the list's own lock.
 */
package com.norvidor.ble.fastcon.light.helper;

import cn.com.broadlink.base.bean.BLBaseHttpDataTraceBean;
import cn.com.broadlink.base.bean.BLDataTraceBean;
import com.alibaba.fastjson.JSON;

import java.util.LinkedList;

public class BLHttpDataTraceHelper {

    private static final LinkedList<BLDataTraceBean.BLDataTraceItemBean> sCachedDataTraceList = new LinkedList<BLDataTraceBean.BLDataTraceItemBean>();

    public static void pushHttpTrace2Cache(BLBaseHttpDataTraceBean traceBean){
        if(traceBean == null){
            return;
        }
        synchronized (sCachedDataTraceList) {
            BLDataTraceBean.BLDataTraceItemBean infoBean = new BLDataTraceBean.BLDataTraceItemBean();
            infoBean.setType("net");
            // Serializing and then reparsing stores the bean's fields as a generic JSON object
            // rather than the bean itself.
            infoBean.setData(JSON.parseObject(JSON.toJSONString(traceBean)));
            sCachedDataTraceList.add(infoBean);
        }
    }

    public static BLDataTraceBean popDataTraceFromCache(){
        BLDataTraceBean dataTraceBean = new BLDataTraceBean();
        synchronized (sCachedDataTraceList) {
            // The oldest entries are copied out before the subList view is cleared, which removes
            // them from the cache. For example, seven cached items return five and leave two; an
            // empty cache returns an empty list.
            dataTraceBean.setInfos(new LinkedList<>(sCachedDataTraceList.subList(0, Math.min(5, sCachedDataTraceList.size()))));
            sCachedDataTraceList.subList(0, Math.min(5, sCachedDataTraceList.size())).clear();
        }
        return dataTraceBean;
    }

    public static void pushHttpTrace(String url, long startTime, BLBaseHttpDataTraceBean traceBean, int resultCode){
        traceBean.setUrl(url);
        traceBean.setHttpCode(resultCode);
        // Elapsed milliseconds cast to int, so startTime must come from System.currentTimeMillis.
        traceBean.setCost((int) (System.currentTimeMillis() - startTime));
        pushHttpTrace2Cache(traceBean);
    }
}
