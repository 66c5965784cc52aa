package com.norreza.employer.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.model.TagData;

import java.util.List;

/**
 * One row of a talent's skill labels followed by the distance to the talent. The row is rebuilt on
 * every call, so a recycled list row shows only the talent last bound to it.
 */
public class RcLinearLayout extends LinearLayout {

    public RcLinearLayout(Context context) {
        super(context);
        init();
    }

    public RcLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setSkills(Context context, List<TagData> skills, String distance) {
        removeAllViews();
        int gap = dp(context, 6);
        if (skills != null) {
            for (TagData skill : skills) {
                if (skill == null || TextUtils.isEmpty(skill.getIndus_name())) {
                    continue;
                }
                TextView label = new TextView(context);
                label.setText(skill.getIndus_name());
                label.setSingleLine(true);
                label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                label.setTextColor(Color.parseColor("#666666"));
                label.setBackgroundColor(Color.parseColor("#F2F2F2"));
                label.setPadding(gap, dp(context, 2), gap, dp(context, 2));
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.rightMargin = gap;
                addView(label, params);
            }
        }
        if (!TextUtils.isEmpty(distance)) {
            TextView distanceText = new TextView(context);
            distanceText.setText(distance);
            distanceText.setSingleLine(true);
            distanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            distanceText.setTextColor(Color.parseColor("#999999"));
            LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f);
            distanceText.setGravity(Gravity.END);
            addView(distanceText, params);
        }
    }

    /**
     * Same as setSkills (the nearby-talent list calls it by this name).
     */
    public void setData(Context context, List<TagData> skills, String distance) {
        setSkills(context, skills, distance);
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
