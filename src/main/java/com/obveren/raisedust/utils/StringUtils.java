package com.obveren.raisedust.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

public class StringUtils {

    public static boolean isEmpty(String s) {
        // Whitespace counts as content: " " is not empty.
        return s == null || s.length() == 0;
    }

    /**
     * text with every occurrence of keyword coloured with color ("#RRGGBB"). A null text gives an
     * empty string; a null or empty keyword leaves the text plain.
     */
    public static SpannableString highLight(String text, String keyword, String color) {
        SpannableString spannable = new SpannableString(text == null ? "" : text);
        if (text == null || isEmpty(keyword)) return spannable;
        // Throws IllegalArgumentException for a colour it cannot parse; only reached when there is
        // a keyword.
        int colorInt = Color.parseColor(color);
        int index = text.indexOf(keyword);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(colorInt), index, index + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Search resumes after the match, so overlaps are skipped: "aaa" with "aa" colours
            // only 0..2.
            index = text.indexOf(keyword, index + keyword.length());
        }
        return spannable;
    }
}
