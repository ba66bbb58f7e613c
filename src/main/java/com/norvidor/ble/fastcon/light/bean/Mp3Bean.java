/*
 * Describes one playable track. The cloud constructor copies a remote entry: its path becomes a
 * full URL through CloudMusicHelper, its duration is converted by EDateUtils.time2Ms, and it is
 * marked as not built in. parseName picks the Chinese or default title based on the stored
 * language.
 */
package com.norvidor.ble.fastcon.light.bean;

import com.norvidor.ble.fastcon.light.helper.CloudMusicHelper;
import com.norvidor.ble.fastcon.light.helper.StorageHelper;
import com.norvidor.ble.fastcon.light.util.EDateUtils;

public class Mp3Bean {

    public long id;
    public String url;
    public String title;
    public String artist;
    public boolean isBuildIn; // 是否是内置
    public long album;
    public long duration;


    public String zhname;// 中文名称

    public Mp3Bean() {
    }


    public Mp3Bean(CloudMusicStyleResult.DataBean.MusicBean.MusiclistBean bean) {
        this.url = CloudMusicHelper.getFullUrl(bean.path);
        this.title = bean.name;
        this.artist = bean.author;
        this.duration = EDateUtils.time2Ms(bean.duration);
        this.isBuildIn = false;
        this.zhname = bean.zhname;
    }

    // 根据语言解析名称
    public String parseName() {
        // Applies to any stored language string containing "cn". Only a null zhname falls back to
        // title, so an empty zhname is returned as it is.
        if (StorageHelper.readLang().contains("cn")) {
            if (zhname == null) {
                return title;
            } else {
                return zhname;
            }
        } else {
            return title;
        }
    }

}
