package com.fenrofen.sdk;

import android.os.AsyncTask;

/**
 * Delivers a fixed failure message through AsyncTask. onFailure then runs in onPostExecute, which
 * AsyncTask runs on the main thread.
 */
public final class MqttServiceNullTask extends AsyncTask {

  // Variables to hold the name and callback information
  public final String name;
  public final FailureCallback callback;

  // Constructor to initialize the variables
  public MqttServiceNullTask(String name, FailureCallback failureCallback) {
    this.name = name;
    this.callback = failureCallback;
  }

  /**
   * Executes the task in a background thread.
   *
   * @param params Task arguments (not used)
   * @return A message indicating that the AWSMqttService is null
   */
  @Override
  public final Object doInBackground(Object[] params) {
    params = (Void[]) params;
    return "AWSMqttService is null";
  }


  /**
   * Called after the background task is executed.
   *
   * @param result The result from the background task, should be a string indicating an error
   */
  @Override
  public final void onPostExecute(Object result) {
    String string = (String) result;

    // If a callback is provided, call onFailure with the result string
    if (this.callback != null) {
      // A null callback is allowed; in that case the message is dropped.
      this.callback.onFailure(string);
    }
  }
}
