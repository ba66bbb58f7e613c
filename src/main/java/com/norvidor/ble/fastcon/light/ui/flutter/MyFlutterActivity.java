package com.norvidor.ble.fastcon.light.ui.flutter;

import com.norvidor.ble.fastcon.light.helper.FlutterHelper;

import io.flutter.embedding.android.FlutterActivity;

/**
 * Host for the Flutter device pages. Each page runs on its own cached engine; FlutterHelper
 * forwards device status on resume and releases the engine's handler when the page closes.
 */
public class MyFlutterActivity extends FlutterActivity {

    public static CachedEngineIntentBuilder withCachedEngine(String cachedEngineId) {
        // The builder's constructor is protected in the stand-in, hence the empty subclass.
        return new CachedEngineIntentBuilder(MyFlutterActivity.class, cachedEngineId) {
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        FlutterHelper.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Before super: super may destroy the engine whose handler FlutterHelper detaches.
        FlutterHelper.onFlutterActivityDestroy(getCachedEngineId());
        super.onDestroy();
    }
}
