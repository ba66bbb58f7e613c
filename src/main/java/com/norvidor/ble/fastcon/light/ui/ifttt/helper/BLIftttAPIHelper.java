/*
 * Sends query, add-or-update and delete requests for the current family's linkages to a cloud
 * service whose host depends on the stored region. Each public method builds a request bean and
 * passes it to commonHttpReq. That method checks that a push token and an authorization code
 * exist, posts the bean as JSON asynchronously and parses the reply into the caller's result type.
 * Results reach the single callback, if one is given, with a status code: -9001 to -9005 mark
 * which step failed. Before an add or update, a one-shot time condition whose moment has passed is
 * moved into the future.
 */
package com.norvidor.ble.fastcon.light.ui.ifttt.helper;

import android.text.TextUtils;

import cn.com.broadlink.blelight.bean.SimpleCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.norvidor.ble.fastcon.light.bean.BaseResult;
import com.norvidor.ble.fastcon.light.helper.CloudShareHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttConditionTimeBean;
import com.norvidor.ble.fastcon.light.ui.ifttt.bean.IftttInfo;
import com.norvidor.ble.fastcon.light.ui.push.BLPushHelper;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushCommonHeader;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushParamTemp;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushParamTempDel;
import com.norvidor.ble.fastcon.light.ui.push.bean.BLPushResultTempQuery;
import com.norvidor.ble.fastcon.light.ui.push.bean.FamilyVtBean;
import com.norvidor.ble.fastcon.light.ui.push.bean.LinkagesDelBean;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

public class BLIftttAPIHelper {
    private static final String TAG = "BLIftttAPIHelper";

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile BLIftttAPIHelper instance;
    private BLIftttAPIHelper() {
    }
    public static BLIftttAPIHelper getInstance() {
        if (instance == null) {
            synchronized (BLIftttAPIHelper.class) {
                if (instance == null) {
                    instance = new BLIftttAPIHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 查询联动
     */
    public void queryCurFamilyLinkageList(SimpleCallback<BLPushResultTempQuery> callback) {
        ELogUtils.i(TAG, "queryCurFamilyLinkageList");
        commonHttpReq(getUrl(URL_LINKAGE_QUERY), new BLPushParamTemp(), callback, BLPushResultTempQuery.class);
    }

    /**
     * 增加、更新联动
     */
    public void addOrUpdateLinkage(IftttInfo iftttInfo, SimpleCallback<BLPushResultTempQuery> callback) {
        ELogUtils.i(TAG, "addOrUpdateLinkage");
        // Must run before app2Cloud below: it rewrites executeAtMillis inside iftttInfo itself, so
        // the converted payload carries the postponed time.
        postponeOnceIfExpired(iftttInfo);
        commonHttpReq(getUrl(URL_LINKAGE_ADD_OR_UPDATE),
                new BLPushParamTemp(BLIftttConvertHelper.app2Cloud(iftttInfo)), callback, BLPushResultTempQuery.class);
    }

    /**
     * If a one-shot time condition's trigger moment is already due or past, moves it forward by
     * whole days until it lies in the future. Otherwise a saved "once" linkage would never fire. With no stored date, today's date is
     * used. Example: at 10:00, a condition set to 09:30 becomes tomorrow 09:30.
     */
    private void postponeOnceIfExpired(IftttInfo iftttInfo) {
        IftttConditionTimeBean onceTimeCondition = BLIftttExecutingHelper.findOnceTimeCondition(iftttInfo);
        if (onceTimeCondition != null) {
            Calendar calendar = Calendar.getInstance();
            // A value of 0 or below leaves the calendar at the current moment; only the time of
            // day is then overwritten.
            if (onceTimeCondition.executeAtMillis > 0) {
                calendar.setTimeInMillis(onceTimeCondition.executeAtMillis);
            }
            calendar.set(Calendar.HOUR_OF_DAY, onceTimeCondition.hour);
            calendar.set(Calendar.MINUTE, onceTimeCondition.min);
            calendar.set(Calendar.SECOND, onceTimeCondition.sec);
            // Zeroing milliseconds makes the trigger land exactly on the configured second before
            // it is compared with now.
            calendar.set(Calendar.MILLISECOND, 0);
            long executeAt = calendar.getTimeInMillis();
            if (executeAt <= System.currentTimeMillis()) {
                // Loops rather than adding one day, because a stored date may be several days old.
                // Example: stored date three days ago at 09:30, now 10:00, needs four additions to
                // reach tomorrow 09:30.
                do {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                } while (calendar.getTimeInMillis() <= System.currentTimeMillis());
                // Written back only when the time had to move; a future time leaves
                // executeAtMillis untouched.
                onceTimeCondition.executeAtMillis = calendar.getTimeInMillis();
                ELogUtils.i(TAG, "once linkage expired, postponed, executeAt=" + onceTimeCondition.executeAtMillis);
            }
        }
    }

    public void deleteLinkage(String linkageId, SimpleCallback<BLPushResultTempQuery> callback) {
        List<String> linkageIds = new ArrayList<>();
        // A null or empty id yields an empty list, which deleteLinkages answers with status 0 and
        // no request.
        if(!TextUtils.isEmpty(linkageId)){
            linkageIds.add(linkageId);
        }
        deleteLinkages(linkageIds, callback);
    }

    public void deleteLinkages(List<String> linkageIds, SimpleCallback<BLPushResultTempQuery> callback) {
        ELogUtils.i(TAG, "deleteLinkages size=" + (linkageIds == null ? 0 : linkageIds.size()));
        if (linkageIds != null && !linkageIds.isEmpty()) {
            String url = getUrl(URL_LINKAGE_DELETE);
            BLPushParamTempDel blPushParamTempDel = new BLPushParamTempDel();
            // The gateway did and token are read from storage on every delete and sent as the
            // family identifier.
            CloudShareHelper.DidTokenBean didTokenBean = StorageHelper.readGatewayDidToken();
            blPushParamTempDel.familyvt = new FamilyVtBean(didTokenBean);
            for (String cloudLinkageId : linkageIds) {
                // Blank ids are dropped; if every id is blank, no request is sent and status 0 is
                // reported directly.
                if(!TextUtils.isEmpty(cloudLinkageId)) {
                    blPushParamTempDel.linkages.add(new LinkagesDelBean(cloudLinkageId));
                }
            }
            if(!blPushParamTempDel.linkages.isEmpty()) {
                commonHttpReq(url, blPushParamTempDel, callback, BLPushResultTempQuery.class);
            }else {
                if (callback != null) {
                    BLPushResultTempQuery resultBase = new BLPushResultTempQuery();
                    resultBase.status = 0;
                    callback.onCallback(resultBase);
                }
            }
        }else if (callback != null) {
            BLPushResultTempQuery resultBase = new BLPushResultTempQuery();
            resultBase.status = 0;
            callback.onCallback(resultBase);
        }
    }

    /**
     * Passes no header, so the full overload always builds a fresh BLPushCommonHeader for these
     * calls.
     */
    private <T extends BaseResult> void commonHttpReq(String url, Object paramBean, SimpleCallback<T> callback, Class<T> clazz) {
        commonHttpReq(null, url, paramBean, callback, clazz);
    }

    private <T extends BaseResult> void commonHttpReq(BLPushCommonHeader header, String url, Object paramBean, SimpleCallback<T> callback, Class<T> clazz) {
        T result = null;
        try {
            // A blank result is made by reflection so that local failures can still return a typed
            // object with status and msg. If clazz has no usable no-arg constructor, result stays
            // null and the failure callbacks receive null.
            result = clazz.getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fails with -9001 only when the token is empty and tryRecoverPushToken also returns
        // false. Short-circuiting means recovery is attempted only when the token is empty.
        if(TextUtils.isEmpty(BLPushHelper.getInstance().getPushToken())
                && !BLPushHelper.getInstance().tryRecoverPushToken()){
            if (callback != null) {
                if (result != null) {
                    result.status = -9001;
                    result.msg = "linkage token is null";
                }
                ELogUtils.w(TAG, "linkage token is null");
                callback.onCallback(result);
            }
            return;
        }

        BLPushCommonHeader addRequestHeader = header;
        if(addRequestHeader == null){
            addRequestHeader = new BLPushCommonHeader();
        }
        // Without a caller header, authorizationCode comes only from the new header's own
        // defaults; if it is empty, -9002 is reported and no network call is made.
        if(TextUtils.isEmpty(addRequestHeader.authorizationCode)){
            if (callback != null) {
                if (result != null) {
                    result.status = -9002;
                    result.msg = "linkage authCode is null";
                }
                ELogUtils.w(TAG, "linkage authCode is null");
                callback.onCallback(result);
            }
            return;
        }

        // Captured as final for the anonymous callback. Both the parse-error path and the
        // transport-error path fill this same pre-built object.
        final T finalResult = result;
        try {
            EOkHttpUtils.getInstance().postJsonAsync(url, addRequestHeader, JSON.toJSONString(paramBean), new EOkHttpUtils.HttpCallback() {

                @Override
                public void success(Call call, Response response) throws IOException {
                    if (callback != null) {
                        try {
                            // The body is read as text and mapped onto clazz. A JSONException
                            // falls back to finalResult with -9003. With no callback, the body is
                            // never read.
                            T resultBase = JSON.parseObject(response.body().string(), clazz);
                            callback.onCallback(resultBase);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (finalResult != null) {
                                finalResult.status = -9003;
                                finalResult.msg = "parse result error";
                            }
                            callback.onCallback(finalResult);
                        }
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    // Transport failures such as timeouts or unreachable hosts report -9004.
                    ELogUtils.w(TAG, "commonHttpReq fail: "+e.toString());
                    if (callback != null) {
                        if (finalResult != null) {
                            finalResult.status = -9004;
                            finalResult.msg = "http error";
                        }
                        callback.onCallback(finalResult);
                    }
                }
            });
        }catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                if (result != null) {
                    result.status = -9005;
                    result.msg = "http error";
                }
                callback.onCallback(result);
            }
        }
    }

    private String getUrl(String url) {
        // The region is inserted right after the fixed host prefix, and the path, which starts
        // with "/", follows at once, so the stored region must complete the host name.
        return String.format("https://app-service-%s%s", StorageHelper.readRegion(), url);
    }

    /**
     * All three paths hit the same endpoint and differ only in the action query parameter.
     */
    private static final String URL_LINKAGE_QUERY = "/appfront/v1/vthome/privatelinkage?action=query";// Linkage Query
    private static final String URL_LINKAGE_ADD_OR_UPDATE = "/appfront/v1/vthome/privatelinkage?action=add";// Linkage Add
    private static final String URL_LINKAGE_DELETE = "/appfront/v1/vthome/privatelinkage?action=del";// Linkage Delete
}
