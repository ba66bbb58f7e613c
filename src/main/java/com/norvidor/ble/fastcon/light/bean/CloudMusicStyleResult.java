/*
 * Models a server response whose data holds a version string and a list of music groups, each with
 * an emotion label, a picture and a track list. parseEmotion maps five known English emotion names
 * to localized string resources when the stored language contains "cn". For other languages, or
 * for any other label, it returns the raw emotion.
 */
package com.norvidor.ble.fastcon.light.bean;

import com.norvidor.ble.fastcon.light.R;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.util.EAppUtils;

import java.util.List;

public class CloudMusicStyleResult extends BaseResult {
    public DataBean data;

    public CloudMusicStyleResult(int status, String msg) {
        super(status, msg);
    }

    public CloudMusicStyleResult() {
    }

    public static class DataBean {

        public String version;
        public List<MusicBean> music;

        public static class MusicBean {
            public String emotion;
            public String pic;
            public List<MusiclistBean> musiclist;

            public static class MusiclistBean {
                public String id;
                public String name;
                public String path;
                public String zhname;
                public String musicstyle;
                public String author;
                public String duration;
            }

            public String parseEmotion() {
                if (StorageHelper.readLang().contains("cn")) {
                    // Switching on a null emotion throws a NullPointerException, so emotion must
                    // be set before this is called while the language contains "cn".
                    switch (emotion) {
                        case "Party":
                            return EAppUtils.getString(R.string.music_style_party);
                        case "Dreamy":
                            return EAppUtils.getString(R.string.music_style_dreamy);
                        case "Romantic":
                            return EAppUtils.getString(R.string.music_style_romantic);
                        case "Oceanic":
                            return EAppUtils.getString(R.string.music_style_oceanic);
                        case "Tranquil":
                            return EAppUtils.getString(R.string.music_style_tranquil);
                    }
                }
                // Reached for languages without "cn" and for unknown labels; for example, "Jazz"
                // comes back unchanged.
                return emotion;
            }
        }
    }
}
