package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import com.fenrofen.sdk.bean.FamilyMember;
import java.util.ArrayList;

public interface IFamilyMemberListCallback {
    void onError(int i, String str);
    void onSuccess(ArrayList<FamilyMember> arrayList);
}
