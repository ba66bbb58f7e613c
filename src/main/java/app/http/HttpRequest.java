package app.http;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

// One request of the SDK: GetRequest sends the params as query, PostRequest as form (multipart with files,
// or the raw content as JSON). The callback runs on the main thread; tag is used by HttpManager.cancelByTag.
public abstract class HttpRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType STREAM = MediaType.parse("application/octet-stream");

    public final String url;
    public HttpMethod method;
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final Map<String, String> params = new LinkedHashMap<>();
    public final List<Object[]> files = new ArrayList<>();
    public Object tag;
    public int retryCount = 3;
    public int cacheMode;  // 0 = no cache; the client keeps no response cache
    public String content;
    public int requestType;
    public int upImage;

    protected HttpRequest(String url, HttpMethod method) {
        this.url = url;
        this.method = method;
    }

    public HttpRequest headers(Map headers) {
        copy(headers, this.headers);
        return this;
    }

    public HttpRequest params(Map params, boolean... replace) {
        copy(params, this.params);
        return this;
    }

    public HttpRequest upJson(Map json) {
        content = new JSONObject(json).toString();
        return this;
    }

    public HttpRequest addFiles(List files, String key) {
        if (files != null) {
            for (Object f : files) {
                this.files.add(new Object[]{key, f instanceof File ? (File) f : new File(String.valueOf(f))});
            }
        }
        return this;
    }

    private static void copy(Map from, Map<String, String> to) {
        if (from == null) {
            return;
        }
        for (Object o : from.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            if (e.getKey() != null && !String.valueOf(e.getKey()).isEmpty() && e.getValue() != null) {
                to.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
    }

    public Request build() {
        Headers.Builder hb = new Headers.Builder();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            hb.addUnsafeNonAscii(e.getKey(), e.getValue());
        }
        Request.Builder rb = new Request.Builder().headers(hb.build()).tag(tag);
        if (method == HttpMethod.GET && content == null) {
            HttpUrl.Builder ub = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                ub.addQueryParameter(e.getKey(), e.getValue());
            }
            return rb.url(ub.build()).get().build();
        }
        RequestBody body;
        if (content != null) {
            body = RequestBody.create(content, JSON);
        } else if (!files.isEmpty() || upImage != 0) {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) {
                mb.addFormDataPart(e.getKey(), e.getValue());
            }
            for (Object[] f : files) {
                File file = (File) f[1];
                mb.addFormDataPart((String) f[0], file.getName(), RequestBody.create(file, STREAM));
            }
            body = mb.build();
        } else {
            FormBody.Builder fb = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                fb.add(e.getKey(), e.getValue());
            }
            body = fb.build();
        }
        return rb.url(url).post(body).build();
    }

    public void execute(BaseCallback callback) {
        final int id = requestType;
        final HttpManager manager = HttpManager.INSTANCE;
        manager.getClient().newCall(build()).enqueue(new Callback() {
            int tries;

            @Override
            public void onFailure(Call call, IOException e) {
                if (tries++ < retryCount && !call.isCanceled()) {
                    call.clone().enqueue(this);
                    return;
                }
                manager.handler.post(() -> callback.onError(call, null, e, id));
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    manager.handler.post(() -> callback.onError(call, response, new IOException("HTTP " + response.code()), id));
                    return;
                }
                try {
                    Object data = callback.convertResponse(response);
                    manager.handler.post(() -> callback.onSuccess(data, call, response, id));
                } catch (Exception e) {
                    response.close();
                    manager.handler.post(() -> callback.onError(call, response, e, id));
                }
            }
        });
    }
}
