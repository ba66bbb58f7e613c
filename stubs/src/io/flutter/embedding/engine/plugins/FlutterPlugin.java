// Stand-in for the Flutter engine's FlutterPlugin type (no plugin runs without the engine).
package io.flutter.embedding.engine.plugins;

public interface FlutterPlugin {
}
