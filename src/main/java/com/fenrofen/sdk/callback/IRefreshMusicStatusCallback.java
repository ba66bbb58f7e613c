package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.FenrofenMusic;
import java.util.ArrayList;

public class IRefreshMusicStatusCallback {
    public String onFailed(int i, String str) { return null; }
    public int onSuccess(String str, boolean z, ArrayList<FenrofenMusic> arrayList) { return 0; }
}
