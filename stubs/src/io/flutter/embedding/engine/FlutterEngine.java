// Stand-in for the Flutter engine's FlutterEngine: one engine = one DartExecutor (channels) and its plugins.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PluginRegistry plugins = new PluginRegistry();
    private boolean destroyed;

    public FlutterEngine(Context context) {
        // the engine would hold context.getApplicationContext(); nothing here needs it
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public void destroy() {
        if (destroyed) return;
        destroyed = true;
        plugins.removeAll();
        dartExecutor.onDetachedFromJNI();
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
