package com.fenrofen.sdk;

import android.graphics.Bitmap;

public class QrCodeUtils {
    public static Bitmap createBinaryQRCode(String str) { return null; }
    public static Bitmap createQRCode(String str) { return null; }
    public static Bitmap createQrBitmap(String str) { return null; }
}
