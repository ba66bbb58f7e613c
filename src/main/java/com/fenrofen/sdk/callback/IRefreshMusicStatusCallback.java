package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.FenrofenMusic;
import java.util.ArrayList;

public interface IRefreshMusicStatusCallback {
    String onFailed(int i, String str);
    int onSuccess(String str, boolean z, ArrayList<FenrofenMusic> arrayList);
}
