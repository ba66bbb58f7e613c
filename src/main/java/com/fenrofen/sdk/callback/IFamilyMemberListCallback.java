package com.fenrofen.sdk.callback;

import android.graphics.Bitmap;
import java.util.ArrayList;

public class IFamilyMemberListCallback {
    public void onError(int i, String str) {}
    public Bitmap onSuccess(ArrayList<FamilyMember> arrayList) { return null; }
}
