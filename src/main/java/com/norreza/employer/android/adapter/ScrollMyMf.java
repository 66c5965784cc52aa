/*
 * Builds one marquee view for each ScrollDataModel for the marquee library's factory, inflating a
 * title-and-content row and filling it from the model.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.norreza.employer.android.model.ScrollDataModel;
import com.gongwen.marqueen.MarqueeFactory;

import io.rong.imkit.R;

public class ScrollMyMf extends MarqueeFactory<View, ScrollDataModel> {
    LayoutInflater inflater;

    public ScrollMyMf(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected View generateMarqueeItemView(ScrollDataModel data) {
        View view = inflater.inflate(com.norreza.employer.android.R.layout.layout_scroll_item_my_mf, null);
        // The title id comes from the imported imkit R class while the layout and content id come
        // from the app's R class, so both ids must match views in this layout.
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) view.findViewById(com.norreza.employer.android.R.id.tv_content);
        tv_title.setText(data.getTitle());
        tv_content.setText(data.getContent());
        return view;
    }
}
