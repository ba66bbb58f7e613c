package com.fenrofen.sdk.callback;

import com.fenrofen.sdk.bean.FenrofenMusic;
import java.util.ArrayList;

public interface IRefreshMusicStatusCallback {
    void onFailed(int i, String str);
    void onSuccess(String str, boolean z, ArrayList<FenrofenMusic> arrayList);
}
