package com.norvidor.ble.fastcon.light.util.okhttp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.util.ELogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One shared OkHttp client for the app's JSON calls. A header may be a Map or any bean: its non-null
 * fields become request headers. Blocking calls must run off the main thread.
 */
public class EOkHttpUtils {
    private static final String TAG = "EOkHttpUtils";
    static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");
    private static final int DEFAULT_TIMEOUT_SEC = 10;
    private static volatile EOkHttpUtils sInstance;
    private volatile OkHttpClient mClient;
    private final List<Call> mPostCalls = new ArrayList<>();

    /** Receives the answer of an asynchronous call (on OkHttp's thread). */
    public interface HttpCallback {
        void success(Call call, Response response) throws IOException;

        void failed(Call call, IOException e);
    }

    protected EOkHttpUtils() {
    }

    public static EOkHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (EOkHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new EOkHttpUtils();
                }
            }
        }
        return sInstance;
    }

    public synchronized void init() {
        if (mClient == null) {
            mClient = new OkHttpClient.Builder()
                    .connectTimeout(DEFAULT_TIMEOUT_SEC, TimeUnit.SECONDS)
                    .readTimeout(DEFAULT_TIMEOUT_SEC, TimeUnit.SECONDS)
                    .writeTimeout(DEFAULT_TIMEOUT_SEC, TimeUnit.SECONDS)
                    .build();
        }
    }

    OkHttpClient client(int timeoutSec) {
        if (mClient == null) {
            init();
        }
        if (timeoutSec <= 0) {
            return mClient;
        }
        return mClient.newBuilder()
                .connectTimeout(timeoutSec, TimeUnit.SECONDS)
                .readTimeout(timeoutSec, TimeUnit.SECONDS)
                .writeTimeout(timeoutSec, TimeUnit.SECONDS)
                .build();
    }

    /** The header object as name/value pairs: a Map's entries, or a bean's non-null fields. */
    public Map<String, String> parseHeaderFromObj(Object header) {
        Map<String, String> result = new LinkedHashMap<>();
        if (header == null) {
            return result;
        }
        Map<?, ?> map = header instanceof Map ? (Map<?, ?>) header : (JSONObject) JSON.toJSON(header);
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                result.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        return result;
    }

    Request.Builder request(String url, Object header) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> entry : parseHeaderFromObj(header).entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        return builder;
    }

    static HttpUrl withQuery(String url, Map<String, ?> params) {
        HttpUrl.Builder builder = HttpUrl.get(url).newBuilder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                builder.addQueryParameter(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return builder.build();
    }

    /** The reply body's text; the reply is closed. */
    static String bodyString(Response response) throws IOException {
        try (Response r = response) {
            return r.body() == null ? null : r.body().string();
        }
    }

    String execute(OkHttpClient client, Request request, boolean isPost) throws IOException {
        Call call = client.newCall(request);
        track(call, isPost);
        try {
            Response response = call.execute();
            String body = bodyString(response);
            ELogUtils.d(TAG, request.url() + " -> " + response.code());
            return body;
        } finally {
            untrack(call);
        }
    }

    void enqueue(OkHttpClient client, Request request, boolean isPost, final HttpCallback callback) {
        Call call = client.newCall(request);
        track(call, isPost);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                untrack(call);
                if (callback != null) {
                    callback.failed(call, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                untrack(call);
                try (Response r = response) {
                    if (callback != null) {
                        callback.success(call, r);
                    }
                }
            }
        });
    }

    private void track(Call call, boolean isPost) {
        if (isPost) {
            synchronized (mPostCalls) {
                mPostCalls.add(call);
            }
        }
    }

    private void untrack(Call call) {
        synchronized (mPostCalls) {
            mPostCalls.remove(call);
        }
    }

    /** Cancels every POST still running. */
    public void cancelPostCall() {
        synchronized (mPostCalls) {
            for (Call call : mPostCalls) {
                call.cancel();
            }
            mPostCalls.clear();
        }
    }

    public String postJson(String url, String json) throws IOException {
        return postJson(url, null, json);
    }

    public String postJson(String url, Object header, String json) throws IOException {
        return execute(client(0), request(url, header).post(RequestBody.create(json == null ? "" : json, JSON_TYPE)).build(), true);
    }

    public void postJsonAsync(String url, String json, HttpCallback callback) throws IOException {
        postJsonAsync(url, null, json, callback);
    }

    public void postJsonAsync(String url, Object header, String json, HttpCallback callback) throws IOException {
        enqueue(client(0), request(url, header).post(RequestBody.create(json == null ? "" : json, JSON_TYPE)).build(), true, callback);
    }

    /** POSTs the body map as JSON; the caller reads and closes the reply. */
    public Response post(String url, Map<String, String> header, Map body) throws IOException {
        String json = JSON.toJSONString(body == null ? new JSONObject() : body);
        return client(0).newCall(request(url, header).post(RequestBody.create(json, JSON_TYPE)).build()).execute();
    }

    /** GETs the url with the params as query; the caller reads and closes the reply. */
    public Response get(String url, Map<String, String> header, Map<String, ?> params) throws IOException {
        return client(0).newCall(request(url, header).url(withQuery(url, params)).get().build()).execute();
    }

    /** The reply body parsed as JSON into clazz (null for an empty body). */
    public static <T> T parseObject(Response response, Class<T> clazz) throws IOException {
        String body = response.body() == null ? null : response.body().string();
        return body == null || body.isEmpty() ? null : JSON.parseObject(body, clazz);
    }
}
