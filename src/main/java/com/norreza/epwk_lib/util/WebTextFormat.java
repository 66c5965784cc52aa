/*
 * Shows web HTML in a TextView. The text is rewritten (newlines to <br/>, hex-coded spans decoded)
 * and rendered with a NetworkImageGetter. The shared MlinkMovementMethod is installed, with image
 * clicks forwarded to the stored listener, and each URLSpan is then swapped for MyURLSpan. A click
 * on such a span pulls a task id from one of several URL forms for OnTaskUrlClickListener, calls
 * OnToActivityListener for some keywords, or falls back to the normal link click. A single shared
 * instance holds all three listeners, so the most recent setter wins for every screen.
 */
package com.norreza.epwk_lib.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public class WebTextFormat {

    /**
     * Created on the first getInstance call, with no locking.
     */
    private static WebTextFormat format;
    private MlinkMovementMethod.ImageClickListenr listenr;
    private OnTaskUrlClickListener urlListener;
    private OnToActivityListener toActivityListener;

    private SpannableStringBuilder formatSB(TextView tv) {
        // This must run after the HTML has been set, because it reads the URLSpans in the view's
        // current text. Offsets are read from the original and applied to a copy with identical
        // offsets. Text without spans is copied unchanged.
        CharSequence text = tv.getText();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) text;
            URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
            for (URLSpan urlSpan : urlSpans) {
                MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
                style.removeSpan(urlSpan);
                style.setSpan(myURLSpan, sp.getSpanStart(urlSpan),
                        sp.getSpanEnd(urlSpan),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
        }
        return style;
    }

    public static WebTextFormat getInstance() {
        if (format == null) {
            format = new WebTextFormat();
        }
        return format;
    }

    public void setOnToActivityListener(OnToActivityListener toActivityListener) {
        this.toActivityListener = toActivityListener;
    }

    public void setOnTaskUrlClickListener(OnTaskUrlClickListener listener) {
        this.urlListener = listener;
    }

    public void setImageClickListenr(MlinkMovementMethod.ImageClickListenr imageListener) {
        this.listenr = imageListener;
    }

    public void setWebText(Activity context, String webText, TextView textView) {
        // Passing null clears any listener set earlier with setImageClickListenr, because the
        // overload assigns it.
        setWebText(context, webText, textView, null);
    }

    public void setWebText(Activity context, String webText, TextView textView, MlinkMovementMethod.ImageClickListenr imageListener) {
        this.listenr = imageListener;
        // With auto-linking off, only links from the HTML's own anchors become spans.
        textView.setAutoLinkMask(0);
        webText = WebTextFormat.this.replaceAllWebText(webText);
        try {
            textView.setTag(webText);
            NetworkImageGetter networkImageGetter = new NetworkImageGetter(context, textView);
            Spanned html = Html.fromHtml(webText, networkImageGetter, null);
            textView.setText(html);
        } catch (Exception e) {
            e.printStackTrace();
            // If the image-aware parse throws, the text is parsed again without the
            // NetworkImageGetter.
            textView.setText(Html.fromHtml(webText));
        }

        final MlinkMovementMethod mlinkMovementMethod = MlinkMovementMethod.getInstance();
        textView.setMovementMethod(mlinkMovementMethod);
        // The adapter reads listenr at click time, so a later change to the field takes effect.
        // The shared movement method's listener is replaced on each call.
        mlinkMovementMethod.setImageClickListener(new MlinkMovementMethod.ImageClickListenr() {

            @Override
            public void onClick(View v, String img, int position,
                                ArrayList<String> imgs) {
                if (WebTextFormat.this.listenr != null) {
                    WebTextFormat.this.listenr.onClick(v, img, position, imgs);
                }
            }
        });
        // This must follow the setText above: it replaces the text with a copy whose links are
        // MyURLSpan.
        textView.setText(formatSB(textView));
    }

    private String replaceAllWebText(String str) {
        str = str.replaceAll("\n", "<br/>");
        str = str
                .replaceAll(
                        "<span style=\"display:none;\" class=\"url_hex_coding\">",
                        "<span class=\"url_hex_coding\">");
        String[] arrayStrs = str.split("<span class=\"url_hex_coding\">");
        int arrayLenght = arrayStrs.length;
        StringBuffer xiaostr = new StringBuffer();
        String newxiao = "";
        for (int i = 0; i < arrayLenght; i++) {
            xiaostr.append(i > 0 ? formatUrlHex(arrayStrs[i]) : arrayStrs[i]);
        }
        newxiao = xiaostr.toString();
        return newxiao;
    }

    private String formatUrlHex(String url) {
        L.i("test", url);
        String decodeStr = "";
        int jieIndex = url.indexOf("</span>");
        CharSequence temp = url.subSequence(0, jieIndex);
        L.i("test", temp.toString());
        int length = temp.length();
        StringBuffer m = new StringBuffer();
        int charCode = 0;
        for (int i = 0; i < length; i += 2) {
            if ((i + 2) < length) {
                // A two-character pair containing '*' becomes a single '*' instead of being parsed
                // as hex.
                if (temp.subSequence(i, i + 2).toString().contains("*")) {
                    m.append("*");
                    continue;
                }
                charCode = TypeConversionUtil.stringToInteger(
                        temp.subSequence(i, i + 2).toString(), 16);
                m.append((char) charCode);
            }
        }
        decodeStr = m.toString();
        // Skip the 7 characters of "</span>".
        String otherStr = url.subSequence(jieIndex + 7, url.length()).toString();
        String finalStr = decodeStr + otherStr;
        return finalStr;
    }


    private String getTaskId(String url) {
        String task_id;
        try {
            // "h/index.php?do=task&task_id=42&x=1" becomes "h/#42&x=1". The id is "42", ending at
            // the first '&'. If the first '&' lies before the '#', the id runs to the end.
            String string = url.replace("index.php?do=task&task_id=", "#");
            int s = string.lastIndexOf("#");
            int e = string.indexOf("&");
            if (e != -1 && e > s + 1) {
                task_id = string.subSequence(s + 1, e).toString();
            } else {
                task_id = string.subSequence(s + 1, string.length())
                        .toString();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
        return task_id;
    }

    /**
     * str[1] is the text after the first "/task/". If nothing follows it, split leaves a single
     * element and the catch returns "".
     */
    private String getTaskId1(String url) {
        String task_id = "";
        try {
            //127.0.0.1/task/42097049.html
            String[] str = url.split("/task/");
            // The id ends at the first '/' after it, else at the first '.'. With neither, the
            // catch returns "".
            int end = str[1].indexOf("/");
            if (end == -1) {
                end = str[1].indexOf(".");
            }
            task_id = str[1].subSequence(0, end).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return task_id;
    }

    private String getTaskId2(String url) {
        String task_id = "";
        try {
            // Same extraction as getTaskId, for the view=info form. The catch returns whatever
            // task_id held when the exception occurred, not always "".
            String string = url.replace("index.php?do=task&view=info&task_id=", "#");
            int s = string.lastIndexOf("#");
            int e = string.indexOf("&");
            if (e != -1 && e > s + 1) {
                task_id = string.subSequence(s + 1, e).toString();
            } else {
                task_id = string.subSequence(s + 1, string.length())
                        .toString();
            }
            // An id containing an apostrophe is cut one character before its last apostrophe.
            if (task_id.contains("'")) {
                int endOne = task_id.lastIndexOf("'");
                task_id = task_id.substring(0, endOne - 1);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            return task_id;
        }
        return task_id;
    }

    private String getTaskId3(String url) {
        String task_id = "";
        try {
            // str[1] lies between the first and second "task" in the URL. For "h/task/42/" it is
            // "/42/", which gives "42". With no '/' in it, start is -1, so the whole piece is
            // returned.
            String[] str = url.split("task");
            int start = str[1].indexOf("/");
            int end = str[1].lastIndexOf("/");
            if (end > start) {
                task_id = str[1].substring(start + 1, end);
            } else {
                task_id = str[1].substring(start + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return task_id;
    }

    @SuppressLint("ParcelCreator")
    protected class MyURLSpan extends URLSpan {

        private String taskID;

        public MyURLSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            // Order matters: the specific task forms are tested before the bare "task" test, and
            // the three page keywords are reached only when the URL has no "task". All three
            // keywords call the same toActivity, so the listener cannot tell them apart.
            String url = this.getURL();
            if (url.contains("index.php?do=task&task_id=")) {
                taskID = getTaskId(url);
                if (urlListener == null) {
                    return;
                }
            }
            // http://127.0.0.1/task/42097049.html
            else if (url.contains("/task/")) {
                taskID = getTaskId1(url);
                if (urlListener == null) {
                    return;
                }
            }

            else if (url.contains("index.php?do=task&view=info&task_id=")) {
                taskID = getTaskId2(url);
                if (urlListener == null) {
                    return;
                }
            } else if (url.contains("task")) {
                taskID = getTaskId3(url);
                if (urlListener == null) {
                    return;
                }
            } else if (url.contains("realname_bank")) {
                if (toActivityListener == null) {
                    return;
                }
                toActivityListener.toActivity();
                return;
            } else if (url.contains("update_user_name")) {
                if (toActivityListener == null) {
                    return;
                }
                toActivityListener.toActivity();
                return;
            } else if (url.contains("extra_agree")) {
                if (toActivityListener == null) {
                    return;
                }
                toActivityListener.toActivity();
                return;
            } else {
                try {
                    // This is the normal URLSpan behaviour, with any exception it throws printed
                    // and swallowed.
                    super.onClick(widget);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Reached only from the four task branches with a listener set. Every other branch has
            // already returned.
            urlListener.onUrlClick(taskID);
        }

    }

    public interface OnTaskUrlClickListener {
        void onUrlClick(String task_id);
    }

    public interface OnToActivityListener {
        void toActivity();
    }
}
