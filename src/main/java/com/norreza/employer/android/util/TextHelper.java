/*
 * Groups digit strings by thousands, makes one range of a TextView clickable and coloured, and
 * checks whether a password mixes at least two kinds of characters.
 */
package com.norreza.employer.android.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.norreza.epwk_lib.myapplication.BaseApplication;

public class TextHelper {

    public interface OnSpanClickListener {
        void onClick(View v);
    }

    /**
     * 每隔千分位加一个逗号
     */
    public static String formatThousands(String str) {
        if (TextUtils.isEmpty(str)) {
            // Null or empty input is returned unchanged.
            return str;
        }
        // The string is reversed so that groups of three count from the right. For example,
        // "1234567" becomes "7654321", then "765,432,1", and is reversed back to "1,234,567".
        // Every character counts toward a group, including any non-digits.
        String reversed = new StringBuilder(str).reverse().toString();
        String grouped = "";
        int i = 0;
        for (; i < reversed.length(); i++) {
            if (i * 3 + 3 > reversed.length()) {
                grouped += reversed.substring(i * 3, reversed.length());
                break;
            }
            grouped += reversed.substring(i * 3, i * 3 + 3) + ",";
        }
        // A trailing comma appears when the length is a multiple of three. For example, "123456"
        // produces "654,321," before this trim.
        if (grouped.endsWith(",")) {
            grouped = grouped.substring(0, grouped.length() - 1);
        }
        return new StringBuilder(grouped).reverse().toString();
    }

    public static void setLinkSpan(TextView textView, String text, int start, int length, int color, final OnSpanClickListener listener) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(text);
        ClickableSpan span = new NoUnderlineClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (listener != null) {
                    listener.onClick(widget);
                }
            }
        };
        // The range runs from start to start+length and must lie within text. Exclusive flags keep
        // text inserted at either edge outside the span.
        ssb.setSpan(span, start, length + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // color is a colour resource id, resolved through the application's resources, not a raw
        // colour value.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(BaseApplication.getInstance().getResources().getColor(color));
        ssb.setSpan(colorSpan, start, length + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod, taps on the ClickableSpan are not delivered.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(ssb);
    }

    abstract static class NoUnderlineClickableSpan extends ClickableSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            // Keeps the link text without an underline.
            ds.setUnderlineText(false);
        }
    }

    /**
     * 检查密码强度 true -> 包含 数字，字母、特殊字符任意两项
     */
    public static boolean hasMixedCharTypes(String pwd, String specialStr) {
        // Returns false for null or empty pwd, and also for null or empty specialStr.
        if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(specialStr)) {
            return false;
        }

        boolean hasNum = false;
        boolean hasEng = false;
        boolean hasSpecial = false;
        for (int i = 0; i < pwd.length(); i++) {
            if (Character.isDigit(pwd.charAt(i))) {
                hasNum = true;
            } else if (Character.isLetter(pwd.charAt(i))) {
                hasEng = true;
            } else {
                // A character that is neither a digit nor a letter counts only if it appears in
                // specialStr; otherwise it is ignored. isLetter accepts any Unicode letter, not
                // only English letters.
                String temp = String.valueOf(pwd.charAt(i));
                if (specialStr.contains(temp)) {
                    hasSpecial = true;
                }
            }
        }
        // True when at least two of the three kinds are present. For example, "abc123" is true,
        // "abcdef" is false, and "ab!" is true when specialStr contains "!".
        if (hasNum && (hasEng || hasSpecial)) {
            return true;
        } else if (hasEng && (hasNum || hasSpecial)) {
            return true;
        } else if (hasSpecial && (hasNum || hasEng)) {
            return true;
        }
        return false;
    }

}
