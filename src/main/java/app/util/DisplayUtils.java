package app.util;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayUtils {

    public static float density = 1f;
    public static int widthPixels;
    public static int heightPixels;

    public static void readDisplayDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
    }
}
