package com.norreza.epwk_lib.util;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.widget.TextView;
import android.view.View;

import java.util.ArrayList;

/**
 * 链接照常打开；点到文中的图片时把该图片地址、它的序号和全部图片地址交给 ImageClickListenr
 */
public class MlinkMovementMethod extends LinkMovementMethod {

    public interface ImageClickListenr {
        void onClick(View v, String img, int position, ArrayList<String> imgs);
    }

    private static MlinkMovementMethod instance;
    private ImageClickListenr imageClickListener;

    public static MlinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new MlinkMovementMethod();
        }
        return instance;
    }

    public void setImageClickListener(ImageClickListenr listener) {
        this.imageClickListener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && imageClickListener != null) {
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            if (layout != null) {
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);
                ImageSpan[] touched = buffer.getSpans(off, off, ImageSpan.class);
                if (touched.length > 0) {
                    ImageSpan[] all = buffer.getSpans(0, buffer.length(), ImageSpan.class);
                    ArrayList<String> imgs = new ArrayList<>();
                    int position = 0;
                    for (ImageSpan span : all) {
                        if (span == touched[0]) {
                            position = imgs.size();
                        }
                        imgs.add(span.getSource());
                    }
                    imageClickListener.onClick(widget, touched[0].getSource(), position, imgs);
                    return true;
                }
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}
