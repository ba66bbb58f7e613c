/*
 * Gives access to a shared OkHttp client and exposes the HttpManager singleton as a constant.
 */
package app.http;

import okhttp3.OkHttpClient;

public interface ClientHolder {

    HttpManager manager = HttpManager.INSTANCE;

    OkHttpClient getClient();

}
