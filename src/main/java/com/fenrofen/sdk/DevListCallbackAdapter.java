package com.fenrofen.sdk;

import android.graphics.Bitmap;

public class DevListCallbackAdapter {
    public Bitmap onSuccess(Object obj) { return null; }
}
