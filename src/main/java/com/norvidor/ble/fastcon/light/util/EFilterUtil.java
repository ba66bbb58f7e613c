/*
 * Builds Android InputFilters for text fields: one drops characters that getIsEmoji flags, the
 * other drops characters that getIsSp classifies as punctuation, symbols, spaces or controls. Each
 * filter rebuilds the inserted range one character at a time and returns the kept text. It copies
 * the source's spans only when nothing was dropped, because removed characters would shift span
 * offsets.
 */
package com.norvidor.ble.fastcon.light.util;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

public class EFilterUtil {

    //禁止输入emoji表情
    public static InputFilter getInputFilterProhibitEmoji() {
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Only source[start, end) is examined, and the returned text replaces that range,
                // so dest is never changed.
                StringBuffer newstr = new StringBuffer();
                for (int index = start; index < end; index++) {
                    char ch = source.charAt(index);
                    if (!getIsEmoji(ch)) {
                        newstr.append(ch);
                    } else {
                        // 同时跳过紧随其后的字符
                        index++;
                    }
                }

                // Span offsets are copied from the source range only when no character was removed.
                if (source instanceof Spanned && newstr.length() == end - start) {
                    SpannableString sp = new SpannableString(newstr);
                    TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                    return sp;
                }
                return newstr;
            }
        };
        return inputFilter;
    }


    //禁止输入特殊字符
    public static InputFilter getInputFilterProhibitSP() {
        // Same loop as the emoji filter, but it drops only the characters getIsSp flags.
        InputFilter inputFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuffer newstr = new StringBuffer();
                for (int index = start; index < end; index++) {
                    char ch = source.charAt(index);
                    if (!getIsSp(ch)) {
                        newstr.append(ch);
                    }
                }

                if (source instanceof Spanned && newstr.length() == end - start) {
                    SpannableString sp = new SpannableString(newstr);
                    TextUtils.copySpansFrom((Spanned) source, start, end, null, sp, 0);
                    return sp;
                }
                return newstr;
            }
        };
        return inputFilter;
    }

    /**
     * Type codes above 10 are other numbers, separators, controls, format, private use,
     * surrogates, punctuation and symbols. Letters, marks, decimal digits, letter numbers and
     * unassigned (0) are kept: '5' (type 9) stays, while ' ' (12) and '_' (23) are removed.
     */
    private static boolean getIsSp(char codePoint) {
        if (Character.getType(codePoint) > 10) {
            return true;
        }
        return false;
    }

    public static boolean getIsEmoji(char codePoint) {
        // The characters still flagged are C0 controls other than tab, LF and CR, the surrogate
        // block 0xD800–0xDFFF, and 0xFFFE/0xFFFF.
        if (codePoint == 0x0 ||
                codePoint == 0x9 ||
                codePoint == 0xA ||
                codePoint == 0xD ||
                (codePoint >= 0x20 && codePoint <= 0xD7FF) ||
                (codePoint >= 0xE000 && codePoint <= 0xFFFD) ||
                (codePoint >= 0x10000 && codePoint <= 0x10FFFF)) {
            return false;
        }
        return true;
    }

}
