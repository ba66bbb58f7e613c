package com.norvidor.ble.fastcon.light.util;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

/**
 * Builds styled text: each set* call styles the text appended last.
 */
public class BLSpanUtils {
    private final SpannableStringBuilder mBuilder = new SpannableStringBuilder();
    private int mLastStart;

    public BLSpanUtils append(CharSequence text) {
        mLastStart = mBuilder.length();
        mBuilder.append(text == null ? "" : text);
        return this;
    }

    public BLSpanUtils appendSpace(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(' ');
        }
        return append(sb);
    }

    private BLSpanUtils span(Object what) {
        mBuilder.setSpan(what, mLastStart, mBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public BLSpanUtils setForegroundColor(int color) {
        return span(new ForegroundColorSpan(color));
    }

    public BLSpanUtils setUnderline() {
        return span(new UnderlineSpan());
    }

    public BLSpanUtils setBold() {
        return span(new StyleSpan(Typeface.BOLD));
    }

    public BLSpanUtils setClickSpan(ClickableSpan clickSpan) {
        return span(clickSpan);
    }

    public SpannableStringBuilder create() {
        return mBuilder;
    }
}
