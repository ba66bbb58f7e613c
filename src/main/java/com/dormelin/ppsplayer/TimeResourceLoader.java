/*
 * Loads one bitmap per character in SUPPORT_CHAR_ARRAY from raw resources and keeps its ARGB
 * pixels as int arrays keyed by the character code. The first call to getTimePicData made after
 * the SDK context is set starts loadSource on a single-thread executor. getTimePicData returns
 * null until that task is done, then caches the map and returns it. DataInfo records the width,
 * height, config and aspect ratio of the first accepted bitmap, and later bitmaps that differ are
 * skipped, so every stored array has the same length.
 */
package com.dormelin.ppsplayer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.dormelin.DeviceSdkContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class TimeResourceLoader {

    /**
     * Each character maps to a raw resource named char_ plus its code, e.g. '0' is char_48 and ':'
     * is char_58.
     */
    public static final char[] SUPPORT_CHAR_ARRAY = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            ':', '-',
    };
    private static final String TAG  = "TimeResourceLoader";

    /**
     * Created once, on the first call that finds a context; later calls only poll it.
     */
    private static Future<Map<Integer, int[]>> timePicDataLoadTask;
    /**
     * Cached result; once it is set, later calls return it without touching the task.
     */
    private static Map<Integer, int[]> timePicData;
    private static DataInfo info = new DataInfo();

    public static DataInfo getDataInfo() {
        return info;
    }

    // 可能返回null，也可能返回Collections.emptyMap();
    public synchronized static Map<Integer, int[]> getTimePicData() {
        if (null != timePicData) {
            return timePicData;
        }
        if (null == timePicDataLoadTask) {
            if (DeviceSdkContext.getInstance().getContext() == null) {
                Log.e(TAG, "getTimePicData: ERROR. SDK NOT [init]");
                return null;
            }

            timePicDataLoadTask = Executors
                    .newSingleThreadExecutor()
                    .submit(new Callable<Map<Integer, int[]>>() {
                        @Override
                        public HashMap<Integer, int[]> call() throws Exception {
                            return loadSource();
                        }
                    });
        }
        // The isDone check keeps callers from blocking, since get() runs only after the task has
        // finished.
        if (timePicDataLoadTask.isDone()) {
            try {
                timePicData = timePicDataLoadTask.get();
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            return null;
        }

        if (null == timePicData) {
            timePicData = Collections.emptyMap();
        }
        return timePicData;
    }

    private static Bitmap loadBitmap(Context context, char ch) {

        Resources resources = context.getResources();
        // getIdentifier returns 0 when no resource has that name; the error is logged, but
        // decoding is still attempted.
        int drawableId = resources.getIdentifier("char_" + (int) ch, "raw", context.getPackageName());
        if (0 == drawableId) {
            Log.e(TAG, "loadSource: R.raw.char_" + (int) ch + ". error");
        }

        try {
            return BitmapFactory.decodeResource(resources, drawableId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static HashMap<Integer, int[]> loadSource() {

        Context context = DeviceSdkContext.getInstance().getContext();
        if (null == context) {
            return null;
        }

        HashMap<Integer, int[]> map = new HashMap<>();

        for (char ch : SUPPORT_CHAR_ARRAY) {

            // A bitmap that fails to decode is skipped and leaves DataInfo untouched.
            Bitmap bitmap = loadBitmap(context, ch);
            if (null == bitmap) {
                continue;
            }
            Bitmap.Config config = bitmap.getConfig();

            // check format
            if (null != info.timePicConfig && config != info.timePicConfig) {
                Log.e(TAG, "loadSource: config change. format:" + info.timePicConfig + ">>" + config + ". ignore pic-[" + ch + "]");
                continue;
            }

            // check wh
            int w = bitmap.getWidth(), h = bitmap.getHeight();
            // Skipped when either width or height differs from the first bitmap.
            if ((-1 != info.w && info.w != w)
                    || (-1 != info.h && info.h != h)) {

                Log.e(TAG, "loadSource: config change. w:" + info.w + ">>" + w + ". h:" + info.h + ">>" + h + ". ignore pic-[" + ch + "]");
                continue;
            }

            // Only a bitmap whose config passed the check above gets here, so if the first bitmap
            // has another config, the whole load fails.
            if (Bitmap.Config.ARGB_8888 != config) {
                bitmap.recycle();
                throw new IllegalArgumentException("format not support! " + config);
            }

            try {
                int[] pixels = new int[w * h];
                // Row-major copy with stride w, so pixel (x, y) lands at index y * w + x.
                bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
                map.put((int) ch, pixels);
            } catch (Exception e) {
                e.printStackTrace();
            }

            bitmap.recycle();

            // The reference values come from the first bitmap that got this far, e.g. 24 x 40
            // gives an aspect ratio of 0.6.
            if (0 == info.timePicOneAspectRatio) {
                info.timePicOneAspectRatio = w * 1.0f / h;
            }
            if (null == info.timePicConfig) {
                info.timePicConfig = config;
            }
            if (-1 == info.w) {
                info.w = w;
                info.h = h;
            }

        }

        return map;
    }

    public static class DataInfo {
        float timePicOneAspectRatio;
        Bitmap.Config timePicConfig;
        int w = -1, h = -1;
    }

}
