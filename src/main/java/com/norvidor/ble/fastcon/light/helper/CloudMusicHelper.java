/*
 * Holds the app's current music play list and queries cloud music styles. A shared static list
 * holds the tracks: it falls back to the device's local MP3s when empty, or is rebuilt from a
 * chosen cloud style, after which EventMusicPlayListChange is posted so listeners reload.
 * getFullUrl builds download links for cloud tracks. queryMusicStyleAsync posts an mtag query and
 * reports the parsed result through a callback while managing an optional progress dialog.
 */
package com.norvidor.ble.fastcon.light.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.norvidor.ble.fastcon.light.bean.CloudMusicStyleResult;
import com.norvidor.ble.fastcon.light.bean.CommonHttpHeader;
import com.norvidor.ble.fastcon.light.bean.Mp3Bean;
import com.norvidor.ble.fastcon.light.bean.SimpleCallback;
import com.norvidor.ble.fastcon.light.ui.eventbus.EventMusicPlayListChange;
import com.norvidor.ble.fastcon.light.util.EAppUtils;
import com.norvidor.ble.fastcon.light.util.okhttp.EOkHttpUtils;
import com.norvidor.ble.fastcon.light.view.BLProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class CloudMusicHelper {


    private static final String URL_DOWNLOAD = "/openresource/v1/staticfile/download?tok=YOUR_RESOURCE_TOKEN&filepath=";
    private static final String URL_QUERY = "/openresource/v1/query?tok=YOUR_RESOURCE_TOKEN";

    /**
     * Shared across callers. setCurrentMp3List clears and refills this same instance, so
     * references returned earlier see the new tracks.
     */
    private static List<Mp3Bean> sCurrentMp3List = new ArrayList<>();


    public static List<Mp3Bean> getCurrentMp3List() {
        // An empty list counts as unset, so a cloud style with no tracks reverts to local MP3s on
        // the next read.
        if(sCurrentMp3List == null || sCurrentMp3List.isEmpty()){
            sCurrentMp3List = MusicHelper.getMp3InfoList(EAppUtils.getApp());
        }
        return sCurrentMp3List;
    }

    /**
     * A null musicBean returns null and leaves the current list untouched, with no event posted.
     */
    public static List<Mp3Bean> setCurrentMp3List(CloudMusicStyleResult.DataBean.MusicBean musicBean) {
        if(musicBean == null){
            return null;
        }
        if(sCurrentMp3List == null){
            sCurrentMp3List = new ArrayList<>();
        }else{
            sCurrentMp3List.clear();
        }
        // A style without pic is loaded as local music; otherwise each musiclist item becomes an
        // Mp3Bean.
        if(musicBean.pic == null){
            sCurrentMp3List.addAll(MusicHelper.getMp3InfoList(EAppUtils.getApp()));
        }else{
            for (CloudMusicStyleResult.DataBean.MusicBean.MusiclistBean musiclistBean : musicBean.musiclist) {
                sCurrentMp3List.add(new Mp3Bean(musiclistBean));
            }
        }
        EventBus.getDefault().post(new EventMusicPlayListChange());
        return sCurrentMp3List;
    }

    public static String getFullUrl(String filePath) {
        String url = String.format(Locale.ENGLISH, "https://app-service-%s%s%s",
                StorageHelper.readAccountRegion(), URL_DOWNLOAD, filePath);
        return url;
    }

    public static void queryMusicStyleAsync(final BLProgressDialog progressDialog, final SimpleCallback<CloudMusicStyleResult> callback) {
        String url = String.format("https://app-service-%s%s", StorageHelper.readAccountRegion(), URL_QUERY);
        try {
            JSONObject obj = new JSONObject();
            obj.put("mtag", "music");
            // The dialog is shown before the request is queued and dismissed on success, on
            // failure, and when queuing throws.
            if (progressDialog != null) {
                progressDialog.show();
            }
            EOkHttpUtils.getInstance().postJsonAsync(url, new CommonHttpHeader(), obj.toJSONString(), new EOkHttpUtils.HttpCallback() {
                @Override
                public void success(Call call, Response response) throws IOException {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    CloudMusicStyleResult result = null;
                    String bodyStr;
                    // The body is only read when a callback exists; a JSON parse failure delivers
                    // null to the callback.
                    if (callback != null && response.body() != null) {
                        bodyStr = response.body().string();
                        try {
                            result = JSON.parseObject(bodyStr, CloudMusicStyleResult.class);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        callback.onCallback(result);
                    }
                }

                @Override
                public void failed(Call call, IOException e) {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    if (callback != null) {
                        // Network failures report status -1 and queuing failures report -2, each
                        // carrying the exception message.
                        callback.onCallback(new CloudMusicStyleResult(-1, e.getMessage()));
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (callback != null) {
                callback.onCallback(new CloudMusicStyleResult(-2, e.getMessage()));
            }
        }
    }

}
