package cn.com.broadlink.websocket.util;

import cn.com.broadlink.base.BLBaseHttpAccessor;
import cn.com.broadlink.base.BLCommonTools;
import cn.com.broadlink.base.BLTrustManager;
import cn.com.broadlink.websocket.BLSWebSocketImpl;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * Posts to the product cloud with the websocket part's timeout and reads the answer as T.
 */
public class BLProductHttpReqHelper<T> {

    private final Class<T> mType;

    public BLProductHttpReqHelper(Class<T> type) {
        mType = type;
    }

    /** Null when the cloud gives nothing readable. */
    public T post(String url, Map<String, String> headers, String body) {
        String response = BLBaseHttpAccessor.post(url, headers, body == null ? null : body.getBytes(),
                BLSWebSocketImpl.getInstance().getHttpTimeout(), new BLTrustManager());
        try {
            return response == null ? null : JSON.parseObject(response, mType);
        } catch (Exception e) {
            BLCommonTools.handleError(e);
            return null;
        }
    }
}
