/*
 * Fetches the current weather for the stored family location from a web service and hands it to
 * callers on the main thread. fetchWeatherAsync first checks a cache kept in static fields; on a
 * miss it queues the callback and starts one worker thread, which runs the blocking fetchWeather.
 * fetchWeather builds a JSON body from the location codes, posts it, and fills a WeatherResult
 * from the response. The cache, the pending callback list and the fetching flag are shared between
 * the callers and the worker thread, and they are only read or written while LOCK is held.
 */
package com.norvidor.ble.fastcon.light.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.bean.FamilyExtendInfo;
import com.norvidor.ble.fastcon.light.util.ELogUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtilsV2;

import java.util.ArrayList;
import java.util.List;

/**
 * 天气查询辅助：
 * POST {baseUrl}/base/weather/v1/query?tok=...
 * Body: { "countrycode": "...", "provincecode": "...", "citycode": "..." }
 * Response: { "weather": { "weather": [{"id": 800, "icon": "01d", ...}], "main": { "temp": 20.5, "humidity": 40 } } }
 *
 * 这里做了两件事：
 * 1. 进程内短时间缓存（{@link #CACHE_TTL_MS}），同一定位在缓存有效期内直接复用结果、不再发网络请求；
 * 2. 正在拉取时若有多个调用者入队，只发一次请求，完成后回调给全部等待者。
 */
public class WeatherApiHelper {
    private static final String TAG = "WeatherApi";
    private static final String PATH = "/base/weather/v1/query";
    private static final String TOK = "YOUR_WEATHER_TOKEN";
    /**
     * Passed straight to postJson as its timeout argument.
     */
    private static final int TIMEOUT_SEC = 15;
    //同一定位的结果复用时长：10 分钟
    private static final long CACHE_TTL_MS = 10 * 60 * 1000L;
    /**
     * Every callback goes through this handler, so onResult always runs on the main looper,
     * whichever thread produced the result.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private WeatherApiHelper() {
    }

    /**
     * Until a field is filled, it keeps its default: weatherId -1, temp NaN, humidity -1 and
     * success false. Callers can tell which fields were read from the response by checking for
     * these values.
     */
    public static class WeatherResult {
        public int weatherId = -1;
        public String iconCode;
        public float temp = Float.NaN;
        public int humidity = -1;
        public boolean success;
        //是否拿到了定位编码；false 说明没有定位信息，无法调用天气接口
        public boolean hasLocation;
    }

    public interface Callback {
        void onResult(WeatherResult result);
    }

    //等待中的回调与缓存状态，均由 LOCK 保护
    private static final Object LOCK = new Object();
    private static final List<Callback> sPending = new ArrayList<>();
    /**
     * True from the moment a caller starts the worker thread until that thread has stored its
     * result. While it is true, later callers only queue their callbacks.
     */
    private static boolean sFetching;
    private static WeatherResult sCache;
    /**
     * The location key the cached result belongs to. A cached result is only reused for the same
     * key.
     */
    private static String sCacheKey;
    private static long sCacheTime;


    /**
     * 异步拉取天气：结果在主线程通过 callback 返回
     */
    public static void fetchWeatherAsync(Callback callback) {
        // The key is read from storage before the lock is taken, so the storage read does not hold
        // up other callers.
        String key = currentLocationKey();
        synchronized (LOCK) {
            // A cache hit needs the same location key and an age under CACHE_TTL_MS. If the cache
            // was written at time t, a call at t+9 min reuses it and a call at t+11 min fetches
            // again. A null callback on a hit is dropped by postResult.
            if (sCache != null && key.equals(sCacheKey)
                    && (System.currentTimeMillis() - sCacheTime) < CACHE_TTL_MS) {
                postResult(callback, sCache);
                return;
            }
            // The callback is queued before the sFetching check, so a caller that arrives while a
            // fetch is running still gets that fetch's result.
            if (callback != null) {
                sPending.add(callback);
            }
            if (sFetching) {
                return;
            }
            sFetching = true;
        }
        // The network call runs off the calling thread because fetchWeather blocks until the
        // response arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                WeatherResult result = fetchWeather();
                List<Callback> callbacks;
                synchronized (LOCK) {
                    // The result is stored under the key read by the caller that started this
                    // thread.
                    sCache = result;
                    sCacheKey = key;
                    sCacheTime = System.currentTimeMillis();
                    sFetching = false;
                    // The pending list is copied and cleared under the lock, and the callbacks are
                    // posted after the lock is released. Because sFetching is cleared in the same
                    // block, any call after this point starts a new fetch instead of waiting for
                    // one that has finished.
                    callbacks = new ArrayList<>(sPending);
                    sPending.clear();
                }
                for (Callback cb : callbacks) {
                    postResult(cb, result);
                }
            }
        }, "weather-query").start();
    }


    /**
     * 清除缓存，下次请求会重新拉取
     */
    public static void invalidateCache() {
        // Clears only the stored result. A fetch that is already running still writes its result
        // into the cache when it finishes.
        synchronized (LOCK) {
            sCache = null;
            sCacheKey = null;
            sCacheTime = 0L;
        }
    }

    private static void postResult(final Callback callback, final WeatherResult result) {
        if (callback == null) {
            return;
        }
        MAIN_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result);
            }
        });
    }

    //定位编码唯一代表一个查询位置
    private static String currentLocationKey() {
        FamilyExtendInfo info = StorageHelper.readFamilyExtendInfo();
        FamilyExtendInfo.LocationInfo loc = info != null ? info.locationinfo : null;
        // With no country code the key is "". Otherwise null province or city codes become empty
        // text, so country "A", province null and city "C" give "A||C".
        if (loc == null || TextUtils.isEmpty(loc.countrycode)) {
            return "";
        }
        String provincecode = loc.provincecode != null ? loc.provincecode : "";
        String citycode = loc.citycode != null ? loc.citycode : "";
        return loc.countrycode + "|" + provincecode + "|" + citycode;
    }

    /**
     * Runs synchronously on the caller's thread and does not read or write the cache. With no
     * location or no country code it returns hasLocation false without making a network call.
     */
    public static WeatherResult fetchWeather() {
        WeatherResult result = new WeatherResult();
        FamilyExtendInfo info = StorageHelper.readFamilyExtendInfo();
        FamilyExtendInfo.LocationInfo loc = info != null ? info.locationinfo : null;
        if (loc == null || TextUtils.isEmpty(loc.countrycode)) {
            result.hasLocation = false;
            return result;
        }
        result.hasLocation = true;

        try {
            JSONObject body = new JSONObject();
            body.put("countrycode", loc.countrycode);
            body.put("provincecode", loc.provincecode != null ? loc.provincecode : "");
            body.put("citycode", loc.citycode != null ? loc.citycode : "");

            String url = String.format("https://app-service-%s%s?tok=%s",
                    StorageHelper.readRegion(), PATH, TOK);
            String responseStr = EOkHttpUtilsV2.getInstance().postJson(url, TIMEOUT_SEC, body.toJSONString());
            ELogUtils.d(TAG, "weather response: " + responseStr);
            // An empty response returns a result with hasLocation true and success false.
            if (TextUtils.isEmpty(responseStr)) {
                return result;
            }

            JSONObject root = JSONObject.parseObject(responseStr);
            JSONObject weatherWrap = root != null ? root.getJSONObject("weather") : null;
            if (weatherWrap == null) {
                return result;
            }

            JSONArray weatherArr = weatherWrap.getJSONArray("weather");
            if (weatherArr == null || weatherArr.isEmpty()) {
                return result;
            }
            // Only the first entry of the weather array is read; any other entries are ignored.
            JSONObject first = weatherArr.getJSONObject(0);
            if (first == null) {
                return result;
            }
            result.weatherId = first.getIntValue("id");
            result.iconCode = first.getString("icon");

            JSONObject main = weatherWrap.getJSONObject("main");
            if (main != null) {
                // If "main" is absent, temp stays NaN and humidity stays -1, and success is not
                // affected.
                result.temp = main.getFloatValue("temp");
                result.humidity = main.getIntValue("humidity");
            }

            // Success depends only on a positive id. A missing id reads as 0 through getIntValue,
            // which marks the result as failed.
            result.success = result.weatherId > 0;
        } catch (Exception e) {
            // Any exception is logged, and whatever fields were filled before it are returned.
            ELogUtils.e(TAG, "fetchWeather error: " + e.getMessage());
        }
        return result;
    }
}
