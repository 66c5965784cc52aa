/*
 * Builds a horizontal row of tappable tag views from a list of HomePageTalentSortData and reports
 * taps to one TextClickListener. Two styles exist. showTextItems creates plain bordered TextViews,
 * and showFeatureItems inflates a layout per item whose icon shows only on the first. Both remove
 * all existing children first, so each call replaces the row. The listener's boolean tells which
 * style produced the tap.
 */
package com.norreza.employer.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.model.HomePageTalentSortData;
import com.norreza.epwk_lib.util.DensityUtil;
import com.sdk.R;

import java.util.ArrayList;

public class HomePageTalentSortView extends LinearLayout {


    private Context context;

    private TextClickListener listener;
    /**
     * Created once in initView and reused by setFeatureView for each item.
     */
    private LayoutInflater inflater;

    public HomePageTalentSortView(Context context) {
        this(context, null);
    }

    public HomePageTalentSortView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageTalentSortView(Context context, AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        this.setOrientation(HORIZONTAL);
        this.inflater = LayoutInflater.from(context);
    }

    //可点击效果文本标签
    private void setView(final ArrayList<HomePageTalentSortData> items) {
        // One LayoutParams object is shared by every tag: wrap content, a 6dp left margin and
        // centered gravity.
        int size = items.size();
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.leftMargin = DensityUtil.dp2px(context, 6);
        lParams.gravity = Gravity.CENTER;
        for (int i = 0; i < size; i++) {
            final int index = i;
            TextView text = new TextView(context);
            text.setBackgroundResource(R.drawable.orange_stroke_black);
            text.setTextSize(12);
            text.setTextColor(context.getResources().getColor(R.color.text_gray_b4));
            text.setText(items.get(i).getTitle());
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // items.get(index) runs at tap time against the same list object, with index
                    // captured per loop pass.
                    if (listener != null)
                        listener.onTextClick(items.get(index), true, index);
                }
            });
            this.addView(text, lParams);
        }
    }

    private void setFeatureView(final ArrayList<HomePageTalentSortData> items) {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            final int index = i;
            // Inflated without a parent, so addView below applies this LinearLayout's default
            // params.
            View frameView = inflater.inflate(R.layout.yp_feather_radius_view, null);
            ImageView featherImageView = (ImageView) frameView.findViewById(R.id.feature_state_imageview);
            TextView text = (TextView) frameView.findViewById(R.id.text);
            // Only index 0 is forced visible. The other items' icons keep whatever visibility the
            // layout file gives them.
            if (i == 0)
                featherImageView.setVisibility(View.VISIBLE);
            text.setText(items.get(i).getTitle());
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTextClick(items.get(index), false, index);
                    }
                }
            });
            this.addView(frameView);
        }

    }

    /**
     * Clearing first makes repeated calls replace the tags; a null list leaves the row empty.
     */
    public void showTextItems(ArrayList<HomePageTalentSortData> texts) {
        this.removeAllViews();
        if (texts != null)
            setView(texts);
    }


    //第二种文本标签
    public void showFeatureItems(ArrayList<HomePageTalentSortData> texts, boolean click) {
        // Same clear-then-build rule as showTextItems, but builds feature-style items.
        this.removeAllViews();
        if (texts != null)
            setFeatureView(texts);
    }

    /**
     * Alias for showTextItems.
     */
    public void setDatas(ArrayList<HomePageTalentSortData> texts) {
        showTextItems(texts);
    }

    public void setOnTextClickListener(TextClickListener listener) {
        this.listener = listener;
    }

    /**
     * isTitleLabel is true for taps from showTextItems tags and false for feature-style tags.
     */
    public interface TextClickListener {
        void onTextClick(HomePageTalentSortData text, boolean isTitleLabel, int index);
    }
}
