package app.http;

import okhttp3.Call;
import okhttp3.Response;

// Callback of HttpRequest.execute: convertResponse runs on the network thread, onSuccess/onError on the main thread.
public abstract class BaseCallback {

    public abstract Object convertResponse(Response response) throws Exception;

    public abstract void onSuccess(Object obj, Call call, Response response, int id);

    public abstract void onError(Call call, Response response, Exception e, int id);
}
