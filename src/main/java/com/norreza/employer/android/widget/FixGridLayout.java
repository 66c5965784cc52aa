package com.norreza.employer.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norreza.employer.android.model.ShopComment;

import java.util.List;

/**
 * Wrapping rows of comment tags (a shop's short comments), one TextView per comment, made by the
 * factory the screen sets. The int given with the data is the row limit (0 shows every tag).
 */
public class FixGridLayout extends LinearLineWrapLayout {

    public interface TextViewFactory {
        TextView createTextView();
    }

    public interface KeywordViewFactory {
        TextView makeKeywordView();
    }

    private TextViewFactory textViewFactory;

    public FixGridLayout(Context context) {
        super(context);
    }

    public FixGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextViewFactory(TextViewFactory factory) {
        this.textViewFactory = factory;
    }

    public void setTextViewFactory(final KeywordViewFactory factory) {
        this.textViewFactory = factory == null ? null : new TextViewFactory() {
            @Override
            public TextView createTextView() {
                return factory.makeKeywordView();
            }
        };
    }

    /** Shows one tag per comment, in at most maxRows rows (0: no limit). */
    public void setData(Context context, int maxRows, List<ShopComment> comments) {
        removeAllViews();
        setMaxRows(maxRows);
        if (comments == null) {
            return;
        }
        for (ShopComment comment : comments) {
            TextView tag = textViewFactory != null ? textViewFactory.createTextView() : new TextView(context);
            tag.setText(comment.getComment());
            addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setItems(Context context, int maxRows, List<ShopComment> comments) {
        setData(context, maxRows, comments);
    }

    public void setDatas(Context context, int maxRows, List<ShopComment> comments) {
        setData(context, maxRows, comments);
    }

    /** 1 when the row limit leaves some tags out (more can be shown), else 0. */
    public int getEnoughSize() {
        return isOverflow() ? 1 : 0;
    }
}
