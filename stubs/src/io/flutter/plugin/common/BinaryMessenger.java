// Stand-in for the Flutter engine's BinaryMessenger: carries method calls (not bytes) between the
// native side and the Dart side of one engine.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Native side: the handler that answers calls coming from Dart on this channel (null removes it). */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Native side: sends a call to the Dart side; callback (may be null) gets Dart's answer. */
    void invokeOnDart(String channel, MethodCall call, MethodChannel.Result callback);
}
