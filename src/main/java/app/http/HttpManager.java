/*
 * Keeps one OkHttp client for the whole process, built on first use from a builder set up with
 * 20-second timeouts and HostnameVerifiers.VERIFIER. It also cancels calls by request tag.
 */
package app.http;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class HttpManager implements ClientHolder {

    public static final HttpManager INSTANCE = new HttpManager();
    
    public final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
    
    public final Handler handler;

    public OkHttpClient client;
    
    {
        clientBuilder.hostnameVerifier(HostnameVerifiers.VERIFIER);
        clientBuilder.connectTimeout(20000L, TimeUnit.MILLISECONDS);
        clientBuilder.readTimeout(20000L, TimeUnit.MILLISECONDS);
        clientBuilder.writeTimeout(20000L, TimeUnit.MILLISECONDS);
        handler = new Handler(Looper.getMainLooper());
    }
    
    @Override
    public final OkHttpClient getClient() {
        // Built once, on first call. Changes made to clientBuilder after that reach the client
        // only if client is set back to null.
        if (client == null) {
            client = clientBuilder.build();
        }
        return client;
    }

    /**
     * A null tag does nothing. Queued and running calls are scanned separately, because a call may
     * be in either list, and matching uses equals on the request tag.
     */
    public final void cancelByTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : getClient().dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : getClient().dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }

}
