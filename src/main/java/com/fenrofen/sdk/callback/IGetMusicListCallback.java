package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.FenrofenMusic;
import java.util.ArrayList;

public interface IGetMusicListCallback {
    void onError(int i, String str);
    void onSuccess(ArrayList<FenrofenMusic> arrayList);
}
