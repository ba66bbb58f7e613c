package com.fenrofen.sdk;

import android.os.AsyncTask;

/** AsyncTask that delivers its result string to a FailureCallback. */
public final class StringPostTask extends AsyncTask<Void, String, String> {
    public final FailureCallback callback;

    public StringPostTask(FailureCallback callback) {
        this.callback = callback;
    }

    /**
     * No work is done here; a null result is handed to onPostExecute and the callback.
     */
    @Override
    public String doInBackground(Void... params) {
        return null;
    }

    /**
     * A null callback is tolerated and the result is dropped.
     */
    @Override
    public void onPostExecute(String msg) {
        if (null != this.callback) {
            this.callback.onFailure(msg);
        }
    }
}
