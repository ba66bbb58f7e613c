// Stand-in for the Flutter engine's FlutterLoader: only the asset bundle location the app asks for.
package io.flutter.embedding.engine.loader;

public class FlutterLoader {
    /** Folder of the Dart bundle inside the APK assets (the Flutter tool's default name). */
    private String flutterAssetsDir = "flutter_assets";

    public String findAppBundlePath() {
        return flutterAssetsDir;
    }
}
