/*
 * Shows a two-column chooser: a scrolling parent list on the left and a child list on the right,
 * each a vertical RadioGroup taking half the width. Both lists give button ids i + 1 and store
 * each item's type in the tag. The checked-change listeners turn an id back into a zero-based
 * index and read the tag to get the type passed to OnChoiceListener. setData fills the parents
 * first and then the children, with the first of each checked; setChildView can later swap in a
 * new child list. The background depends on which list is longer.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.ChoiceData;

import java.util.ArrayList;

public class TaskChoiceView extends LinearLayout {

    private ScrollView faterScrollView, childScrollView;
    private RadioGroup faterRadioGroup, childRadioGroup;
    private OnChoiceListener listener;
    private Context context;

    /**
     * Row height in dp, converted by dp2px for each button.
     */
    private int itemHeight = 49;
    private int fatherSize = 0;
    private int childSize = 0;
    /**
     * Zero-based index of the last checked child, written by childClickListener and read by
     * childCListener.
     */
    private int childId = 0;

    public TaskChoiceView(Context context) {
        this(context, null);
    }

    public TaskChoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("NewApi")
    public TaskChoiceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void changeBg() {
        // Equal sizes leave the current background unchanged.
        if (childSize > fatherSize) {
            setBackgroundResource(R.color.uc_bg);
        } else if (fatherSize > childSize) {
            setBackgroundResource(R.color.white);
        }
    }

    private int dp2px(int dpValue) {

        // Scales by screen density and truncates; at density 2.0, 49dp becomes 98px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(HORIZONTAL);
        // One params object with zero width and weight 1 is shared by both scroll views, so each
        // gets half the width.
        LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        params.weight = 1;
        faterScrollView = new ScrollView(context);
        childScrollView = new ScrollView(context);
        faterScrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        childScrollView.setOverScrollMode(OVER_SCROLL_NEVER);
        faterScrollView.setVerticalScrollBarEnabled(false);
        childScrollView.setVerticalScrollBarEnabled(false);
        faterScrollView.setLayoutParams(params);
        childScrollView.setLayoutParams(params);
        faterRadioGroup = new RadioGroup(context);
        childRadioGroup = new RadioGroup(context);
        faterRadioGroup.setOrientation(VERTICAL);
        childRadioGroup.setOrientation(VERTICAL);
        FrameLayout.LayoutParams lpr = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        faterRadioGroup.setLayoutParams(lpr);
        childRadioGroup.setLayoutParams(lpr);
        // Listeners are attached before any buttons exist, so buttons pre-checked while a list is
        // built also fire them.
        faterRadioGroup.setOnCheckedChangeListener(faterClickListener);
        childRadioGroup.setOnCheckedChangeListener(childClickListener);
        faterScrollView.addView(faterRadioGroup);
        childScrollView.addView(childRadioGroup);
        addView(faterScrollView, 0);
        addView(childScrollView, 1);
        faterRadioGroup.setBackgroundColor(0xfff0f0f0);
        childScrollView.setBackgroundColor(Color.WHITE);
    }

    public void setChildView(ArrayList<ChoiceData> childData, boolean isFirstTrue, int id) {
        // A null list only logs a message; the previous child buttons stay.
        if (childData == null) {
            Log.e("childData", "childData 为空");
            return;
        }
        childRadioGroup.removeAllViews();
        childSize = childData.size();
        for (int i = 0; i < childSize; i++) {
            RadioButton itemRadioBtn = new RadioButton(context);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dp2px(itemHeight));
            itemRadioBtn.setTextColor(getResources().getColorStateList(R.color.gaojian_text_selecter1));
            // A click listener is needed besides the group listener, because tapping the already
            // checked child fires no checked-change event. CompoundButton toggles before calling
            // this listener, so childId is already current.
            itemRadioBtn.setOnClickListener(childCListener);
            itemRadioBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            itemRadioBtn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            itemRadioBtn.setTag(childData.get(i).getType());
            itemRadioBtn.setText(childData.get(i).getName());
            itemRadioBtn.setId(i + 1);
            itemRadioBtn.setPadding(dp2px(58), 0, 0, 0);
            itemRadioBtn.setLayoutParams(params);
            // With isFirstTrue, the first child is checked. Otherwise the child at index id is
            // checked, and an out-of-range id checks none.
            if (i == 0 && isFirstTrue) {
                itemRadioBtn.setChecked(true);
            }
            if (!isFirstTrue && i == id) {
                itemRadioBtn.setChecked(true);
            }
            childRadioGroup.addView(itemRadioBtn);
        }
        // Runs after childSize is updated, so the background compares the new counts.
        changeBg();
    }

    public void setData(ArrayList<ChoiceData> faterData, ArrayList<ChoiceData> childData) {
        setFaterView(faterData);
        setChildView(childData, true, 0);
    }

    public void setFaterView(ArrayList<ChoiceData> faterData) {
        if (faterData == null) {
            Log.e("faterData", "faterData 为空");
            return;
        }
        faterRadioGroup.removeAllViews();
        fatherSize = faterData.size();
        for (int i = 0; i < fatherSize; i++) {
            RadioButton itemRadioBtn = new RadioButton(context);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, dp2px(itemHeight));
            itemRadioBtn.setBackgroundResource(R.drawable.choice_f_selector);
            itemRadioBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            itemRadioBtn.setTextColor(getResources().getColorStateList(R.color.gaojian_text_selecter1));
            itemRadioBtn.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
            itemRadioBtn.setTag(faterData.get(i).getType());
            itemRadioBtn.setText(faterData.get(i).getName());
            itemRadioBtn.setId(i + 1);
            itemRadioBtn.setPadding(dp2px(58), 0, 0, 0);
            itemRadioBtn.setLayoutParams(params);
            // The first parent is always checked, which reports faterChoice for index 0 to a
            // listener that is already set.
            if (i == 0) {
                itemRadioBtn.setChecked(true);
            }
            faterRadioGroup.addView(itemRadioBtn);
        }
        changeBg();
    }

    private View.OnClickListener childCListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.childClick(childId);
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener faterClickListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final RadioGroup group, final int checkedId) {
            if (listener != null) {
                // checkedId - 1 is both the list index and the child position, since ids are
                // assigned as i + 1.
                RadioButton btn = (RadioButton) group.getChildAt(checkedId - 1);
                if (btn == null) {
                    // the button may not be attached yet; read it once the add has finished
                    group.post(new Runnable() {
                        @Override
                        public void run() {
                            RadioButton btn = (RadioButton) group.getChildAt(checkedId - 1);
                            if (btn != null && listener != null) {
                                String type = (String) btn.getTag();
                                listener.faterChoice(type, checkedId - 1);
                            }
                        }
                    });
                    return;
                }
                String type = (String) btn.getTag();
                listener.faterChoice(type, checkedId - 1);
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener childClickListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(final RadioGroup group, final int checkedId) {
            // Updated before the listener check, so childId tracks the selection whether or not a
            // listener is set.
            childId = checkedId - 1;
            if (listener != null) {
                RadioButton btn = (RadioButton) group.getChildAt(checkedId - 1);
                if (btn == null) {
                    // the button may not be attached yet; retry shortly
                    group.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            RadioButton btn = (RadioButton) group.getChildAt(checkedId - 1);
                            String type = (String) btn.getTag();
                            listener.childChoice(type, checkedId - 1);
                        }
                    }, 20);
                    return;
                }
                String type = (String) btn.getTag();
                listener.childChoice(type, checkedId - 1);
            }
        }
    };

    public void setOnChoiceListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public void setTrue(int i) {
        // i is a zero-based index that must name an existing parent button. Checking a different
        // button fires faterChoice, as a tap would.
        RadioButton btn = (RadioButton) faterRadioGroup.getChildAt(i);
        btn.setChecked(true);
    }

    public interface OnChoiceListener {
        public void faterChoice(String type, int position);

        public void childChoice(String type, int position);

        public void childClick(int position);
    }
}
