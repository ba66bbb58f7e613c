package com.norvidor.ble.fastcon.light.util.okhttp;

import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * EOkHttpUtils calls with a timeout in seconds per call.
 */
public class EOkHttpUtilsV2 {
    private static final EOkHttpUtilsV2 INSTANCE = new EOkHttpUtilsV2();

    /** Same contract as EOkHttpUtils.HttpCallback. */
    public interface HttpCallback extends EOkHttpUtils.HttpCallback {
    }

    private EOkHttpUtilsV2() {
    }

    public static EOkHttpUtilsV2 getInstance() {
        return INSTANCE;
    }

    private static EOkHttpUtils base() {
        return EOkHttpUtils.getInstance();
    }

    public String postJson(String url, int timeoutSec, String json) throws IOException {
        return postJson(url, timeoutSec, null, json);
    }

    public String postJson(String url, int timeoutSec, Object header, String json) throws IOException {
        return base().execute(base().client(timeoutSec),
                base().request(url, header).post(RequestBody.create(json == null ? "" : json, EOkHttpUtils.JSON_TYPE)).build(), true);
    }

    public void postJsonAsync(String url, int timeoutSec, Object header, String json, HttpCallback callback) throws IOException {
        base().enqueue(base().client(timeoutSec),
                base().request(url, header).post(RequestBody.create(json == null ? "" : json, EOkHttpUtils.JSON_TYPE)).build(), true, callback);
    }

    /** GETs the url with the params as query; null when the request fails. The caller reads and closes the reply. */
    public Response get(String url, int timeoutSec, Map<String, String> header, Map<String, ?> params) {
        try {
            return base().client(timeoutSec).newCall(base().request(url, header).url(EOkHttpUtils.withQuery(url, params)).get().build()).execute();
        } catch (IOException e) {
            ELogUtils.e("EOkHttpUtilsV2", "get " + url, e);
            return null;
        }
    }

    public void getAsync(String url, int timeoutSec, Map<String, String> header, Map<String, ?> params, HttpCallback callback) {
        base().enqueue(base().client(timeoutSec), base().request(url, header).url(EOkHttpUtils.withQuery(url, params)).get().build(), false, callback);
    }
}
