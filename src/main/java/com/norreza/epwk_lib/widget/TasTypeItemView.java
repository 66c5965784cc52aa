/*
 * Draws a horizontal progress row of task steps. setData clears the row, then getView inflates one
 * weighted step layout per TaskStatusData, filling in its name, time and a progress icon. The
 * 1-based status picks the current step; steps before it get the red icon and steps after it the
 * gray one. Connector lines are hidden at both ends, so the row starts and ends on a step.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.TaskStatusData;

import java.util.ArrayList;

public class TasTypeItemView extends LinearLayout {

    private Context context;
    private LayoutInflater inflater;

    public TasTypeItemView(Context context) {
        this(context, null);
    }

    public TasTypeItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TasTypeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Appends without clearing, so calling it directly twice doubles the row; setData removes old
     * steps first. A null or empty list adds nothing.
     */
    public void getView(ArrayList<TaskStatusData> statusData, int status) {
        if (statusData != null && statusData.size() > 0) {
            int len = statusData.size();
            for (int i = 0; i < len; i++) {
                // Inflated with no parent, so the layout's root parameters are replaced by the
                // weighted ones set below.
                View typeLayout = inflater.inflate(R.layout.layout_task_type_item_down, null);
                // Weight 1 spreads the steps evenly across the row width.
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
                typeLayout.setLayoutParams(layoutParams);
                View lineLeft = typeLayout.findViewById(R.id.line_left);
                View lineRight = typeLayout.findViewById(R.id.line_right);
                if (i == 0) {
                    lineLeft.setVisibility(GONE);
                }
                if (i == len - 1) {
                    lineRight.setVisibility(GONE);
                }
                TextView content = (TextView) typeLayout.findViewById(R.id.type_content);
                TextView time = (TextView) typeLayout.findViewById(R.id.type_time);
                ImageView img = (ImageView) typeLayout.findViewById(R.id.type_img);
                int imgRes, color;
                // status is 1-based and i is 0-based. With status 2 and four steps, step 0 gets
                // the red icon, step 1 the current icon, and steps 2 and 3 the gray icon. Status 0
                // makes every step gray.
                if (status - 1 < i) {
                    imgRes = R.mipmap.ic_task_progress_gray;
                } else if (status - 1 == i) {
                    imgRes = R.mipmap.ic_task_progress_cur;
                } else {
                    imgRes = R.mipmap.ic_task_progress_red;
                }
                // Only the current step's name uses the title colour.
                if (status - 1 == i) {
                    color = R.color.title_color;
                } else {
                    color = R.color.album_list_text_color;
                }
                img.setImageResource(imgRes);
                content.setTextColor(getResources().getColor(color));
                content.setText(statusData.get(i).getName());
                time.setTextColor(getResources().getColor(R.color.gray_9e9e9e));
                time.setText(statusData.get(i).getTime());
                addView(typeLayout);
            }
        }
    }

    public void setData(ArrayList<TaskStatusData> statusData, int status) {
        removeAllViews();
        getView(statusData, status);
    }
}
