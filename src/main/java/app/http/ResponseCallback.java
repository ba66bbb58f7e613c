/*
 * Receives the ResponseData of a finished request, with its integer id, on both success and error.
 */
package app.http;

import com.fenrofen.sdk.http.ResponseData;

public interface ResponseCallback {

    public void onResponse(ResponseData response, int id);

}
