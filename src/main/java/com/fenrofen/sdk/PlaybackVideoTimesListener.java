package com.fenrofen.sdk;

import android.text.TextUtils;

import com.fenrofen.sdk.json.BaseJSONArray;
import com.fenrofen.sdk.json.BaseJSONObject;
import com.fenrofen.sdk.listener.FenrofenDeviceListener;
import com.fenrofen.sdk.utils.Logger;

import org.json.JSONException;

/**
 * Converts a JSON array of "start-end" time ranges into a "video_fragments" object
 * before passing the result on to the original listener.
 */
public final class PlaybackVideoTimesListener implements FenrofenDeviceListener {

  // Reference to the FenrofenDeviceController instance managing the camera or device interactions.
  public final FenrofenDeviceController fenrofenDeviceController;

  // Reference to the original FenrofenDeviceListener instance that will handle the final response.
  public final FenrofenDeviceListener origin;

  // Constructor to initialize the PlaybackVideoTimesListener with fenrofenDeviceController and origin listener.
  public PlaybackVideoTimesListener(FenrofenDeviceController fenrofenDeviceController,
      FenrofenDeviceListener origin) {
    // Assign the provided fenrofenDeviceController to the class-level variable.
    this.fenrofenDeviceController = fenrofenDeviceController;

    // Assign the provided origin listener to the class-level variable.
    this.origin = origin;
  }

  // Handles the failure callback when the request to get video fragments fails.
  @Override
  public final void onFailed(String errorMessage) {
    // Call onFailed on the original listener, passing along the error message.
    this.origin.onFailed(errorMessage);
  }

  // Handles the success callback when the request to get video fragments is successful.
  @Override
  public final void onSuccess(String resultString) {
    // If the response string is empty or null, simply call the onSuccess method with the original string.
    if (TextUtils.isEmpty(resultString)) {
      // Null or empty input is passed through unchanged and is not logged. Input that does not
      // start with "[" skips the conversion but is still logged and forwarded.
      this.origin.onSuccess(resultString);
      return;
    }

    // Check if the string starts with "[" indicating that it is a JSON array format.
    if (resultString.startsWith("[")) {
      // Create a new BaseJSONObject to hold the video fragments.
      BaseJSONObject resultJsonObject = new BaseJSONObject();

      // Create a JSON array to hold the video fragment objects.
      BaseJSONArray videoFragmentsArray = new BaseJSONArray();

      // Add the video fragments array to the resultJsonObject under the key "video_fragments".
      resultJsonObject.put("video_fragments", videoFragmentsArray);

      // If parsing fails partway, fragments added so far are kept. The object is still forwarded,
      // possibly with an empty "video_fragments" array.
      try {
        // Parse the resultString as a JSON array.
        BaseJSONArray playbackVideoFragmentsArray = new BaseJSONArray(resultString);

        // Iterate over each playback item in the JSON array.
        int index = 0;
        // Example: ["083000-090000","bad"] becomes
        // {"video_fragments":[{"st":"083000","et":"090000","rt":0}]}.
        for (int count = playbackVideoFragmentsArray.length(); index < count; ++index) {
          // Get the current playback item.
          Object playbackFragmentsJson = playbackVideoFragmentsArray.get(index);

          // Split the playback item string into start and end times using "-" as a delimiter.
          String[] timeRange = playbackFragmentsJson.toString().split("-");

          // If the time range does not have exactly two values, or if the time values are too short, skip it.
          if (timeRange.length != 2
              || timeRange[0].length() < 6
              || timeRange[1].length() < 6) {
            // An entry must split into exactly two parts, each at least 6 characters. "0830-0900"
            // and "083000-090000-1" are dropped silently.
            continue;
          }

          // Create a new BaseJSONObject for each video fragment with start time, end time, and record type.
          BaseJSONObject oneVideoFragmentJson = new BaseJSONObject();

          // Add the start time (st) and end time (et) from the timeRange array.
          oneVideoFragmentJson.put("st", timeRange[0]);
          // Start and end are stored as the original strings, with no numeric conversion.
          oneVideoFragmentJson.put("et", timeRange[1]);

          // Default the record type (rt) to 0.
          oneVideoFragmentJson.put("rt", 0);

          // Add the oneVideoFragmentJson to the videoFragmentsArray.
          videoFragmentsArray.put(oneVideoFragmentJson);
        }
      } catch (JSONException e) {
        // If an error occurs during JSON parsing, log the error.
        Logger.e(PlaybackVideoTimesListener.class.getName(), e.getMessage());
      }

      // Convert the resultJsonObject back into a string and assign it to resultString.
      resultString = resultJsonObject.toString();
    }

    // Log the result string.
    LogUtils.logConcat("--->getPlaybackVideoTimesInDayWithRecType--success: ", resultString, this.fenrofenDeviceController.TAG);

    // Call the onSuccess method of the original listener, passing the (potentially modified) result string.
    this.origin.onSuccess(resultString);
  }
}
