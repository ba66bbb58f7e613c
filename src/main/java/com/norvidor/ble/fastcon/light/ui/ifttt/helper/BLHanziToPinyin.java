package com.norvidor.ble.fastcon.light.ui.ifttt.helper;

import android.icu.text.Transliterator;

/** Spells Chinese characters in Latin letters (pinyin without tones) for A-Z grouping and search; other text passes through. */
public class BLHanziToPinyin {
    private static volatile BLHanziToPinyin mInstance;
    private Transliterator mTransliterator;

    private BLHanziToPinyin() {
        try {
            mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        } catch (Throwable e) {
            mTransliterator = null;
        }
    }

    public static BLHanziToPinyin getInstance() {
        if (mInstance == null) {
            synchronized (BLHanziToPinyin.class) {
                if (mInstance == null) mInstance = new BLHanziToPinyin();
            }
        }
        return mInstance;
    }

    public String pinyin(String text) {
        if (text == null) return "";
        boolean han = false;
        for (int i = 0; i < text.length() && !han; i++) {
            han = Character.UnicodeScript.of(text.charAt(i)) == Character.UnicodeScript.HAN;
        }
        if (!han || mTransliterator == null) return text;
        synchronized (this) {
            return mTransliterator.transliterate(text).replace(" ", "");
        }
    }
}
