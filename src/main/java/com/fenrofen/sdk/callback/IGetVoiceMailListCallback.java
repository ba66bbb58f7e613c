package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public class IGetVoiceMailListCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(ArrayList<VoiceMailInfo> arrayList) { return null; }
}
