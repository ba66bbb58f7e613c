package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.VoiceMailInfo;
import java.util.ArrayList;

public interface IGetVoiceMailListCallback {
    void onError(int i, String str);
    void onSuccess(ArrayList<VoiceMailInfo> arrayList);
}
