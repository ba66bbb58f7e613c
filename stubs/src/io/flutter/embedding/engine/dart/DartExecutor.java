// Stand-in for the Flutter engine's DartExecutor. No Dart runs here: the "Dart side" of each channel
// is whatever handler a test installs with setDartHandler; calls the native side sends are kept in
// order, and callNative lets a test (acting as Dart) call the handler the app set on a channel.
package io.flutter.embedding.engine.dart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;

public class DartExecutor implements BinaryMessenger {
    public static class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }
    }

    private final Map<String, MethodChannel.MethodCallHandler> nativeHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();
    private final Map<String, List<MethodCall>> sentToDart = new HashMap<>();
    private DartEntrypoint entrypoint;
    private boolean detached;

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        if (entrypoint != null) throw new IllegalStateException("This DartExecutor is already executing Dart code.");
        entrypoint = dartEntrypoint;
    }

    public boolean isExecutingDart() {
        return entrypoint != null && !detached;
    }

    public DartEntrypoint getEntrypoint() {
        return entrypoint;
    }

    public BinaryMessenger getBinaryMessenger() {
        return this;
    }

    public void onDetachedFromJNI() {
        detached = true;
        nativeHandlers.clear();
        dartHandlers.clear();
    }

    @Override
    public synchronized void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) nativeHandlers.remove(channel);
        else nativeHandlers.put(channel, handler);
    }

    @Override
    public void invokeOnDart(String channel, MethodCall call, MethodChannel.Result callback) {
        MethodChannel.MethodCallHandler dart;
        synchronized (this) {
            if (detached) return; // a destroyed engine drops its messages
            List<MethodCall> list = sentToDart.get(channel);
            if (list == null) sentToDart.put(channel, list = new ArrayList<>());
            list.add(call);
            dart = dartHandlers.get(channel);
        }
        if (dart != null) dart.onMethodCall(call, callback != null ? callback : IGNORE);
        else if (callback != null) callback.notImplemented();
    }

    /** Test side: the Dart program's handler for calls the app sends on this channel. */
    public synchronized void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) dartHandlers.remove(channel);
        else dartHandlers.put(channel, handler);
    }

    /** Test side: the calls the app has sent to Dart on this channel, oldest first. */
    public synchronized List<MethodCall> getSentToDart(String channel) {
        List<MethodCall> list = sentToDart.get(channel);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** Test side (as Dart): calls the native handler the app set on this channel. */
    public void callNative(String channel, String method, Object arguments, final MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = detached ? null : nativeHandlers.get(channel);
        }
        if (handler == null) {
            result.notImplemented();
            return;
        }
        handler.onMethodCall(new MethodCall(method, StandardMessageCodec.copy(arguments)), new MethodChannel.Result() {
            @Override public void success(Object r) { result.success(StandardMessageCodec.copy(r)); }
            @Override public void error(String c, String m, Object d) { result.error(c, m, StandardMessageCodec.copy(d)); }
            @Override public void notImplemented() { result.notImplemented(); }
        });
    }

    private static final MethodChannel.Result IGNORE = new MethodChannel.Result() {
        @Override public void success(Object result) {}
        @Override public void error(String errorCode, String errorMessage, Object errorDetails) {}
        @Override public void notImplemented() {}
    };
}
