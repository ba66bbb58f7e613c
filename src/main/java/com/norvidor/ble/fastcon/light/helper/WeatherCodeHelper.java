/*
 * Maps a numeric weather id, such as the weatherId from the weather query, to a string resource
 * and a mipmap icon resource. Ids are grouped in hundreds, and a few ranges are split further by
 * exact id.
 */
package com.norvidor.ble.fastcon.light.helper;

import com.norvidor.ble.fastcon.light.R;

/**
 * 天气码 → 文案资源 + 图标资源
 */
public class WeatherCodeHelper {

    private WeatherCodeHelper() {
    }

    /**
     * Range checks run first and the switch handles what is left. Because no range covers 700–799,
     * those ids reach the switch: 741 returns fog, and an id such as 705 returns unknown.
     */
    public static int weatherTextRes(int id) {
        if (id >= 200 && id < 300) return R.string.status_weather_thunderstorm;
        if (id >= 300 && id < 400) return R.string.status_weather_drizzle;
        if (id >= 500 && id < 600) return R.string.status_weather_rainy;
        if (id >= 600 && id < 700) return R.string.status_weather_snowy;
        if (id == 800) return R.string.status_weather_sunny;
        if (id == 801 || id == 802) return R.string.status_weather_cloudy;
        // Ids from 803 to 899 share the cloudy text with 801 and 802.
        if (id > 802 && id < 900) return R.string.status_weather_cloudy;

        switch (id) {
            case 701:
                return R.string.status_weather_mist;
            case 711:
                return R.string.status_weather_smoke;
            case 721:
                return R.string.status_weather_haze;
            case 731:
                return R.string.status_weather_sand_whirls;
            case 741:
                return R.string.status_weather_fog;
            case 751:
                return R.string.status_weather_sand;
            case 761:
                return R.string.status_weather_dust;
            case 762:
                return R.string.status_weather_ash;
            case 771:
                return R.string.status_weather_squall;
            case 781:
                return R.string.status_weather_tornado;
            default:
                // Also reached for 400–499, 900 and above, and the -1 default of an unfilled
                // result.
                return R.string.status_weather_unknown;
        }
    }

    /**
     * Unlike the text mapping, 700–799 are handled here by range, and every unlisted id in that
     * range gets the fog icon.
     */
    public static int weatherIconRes(int id) {
        if (id >= 200 && id < 300) return R.mipmap.icon_weather_warning;
        if (id >= 300 && id < 400) return R.mipmap.icon_weather_little_rain;
        if (id >= 500 && id < 600) {
            // Within 500–599, only the ids listed here use the heavy-rain icon; 500, for example,
            // uses the little-rain icon.
            if (id == 522 || id == 531 || id == 502 || id == 503 || id == 504) {
                return R.mipmap.icon_weather_heavy_rain;
            }
            return R.mipmap.icon_weather_little_rain;
        }
        if (id >= 600 && id < 700) {
            if (id == 602 || id == 622) return R.mipmap.icon_weather_heavy_snow;
            return R.mipmap.icon_weather_little_snow;
        }
        if (id >= 700 && id < 800) {
            switch (id) {
                case 781:
                    return R.mipmap.icon_weather_warning;
                case 731:
                case 751:
                case 761:
                case 771:
                    return R.mipmap.icon_weather_wind;
                default:
                    return R.mipmap.icon_weather_fog;
            }
        }
        if (id == 800) return R.mipmap.icon_weather_sunny;
        if (id == 801 || id == 802) return R.mipmap.icon_weather_less_clouds;
        if (id > 802 && id < 900) return R.mipmap.icon_weather_cloudy;
        // Every id not matched above falls back to the sunny icon, including -1 and ids in the
        // 400s. The text mapping returns unknown for those same ids.
        return R.mipmap.icon_weather_sunny;
    }
}
