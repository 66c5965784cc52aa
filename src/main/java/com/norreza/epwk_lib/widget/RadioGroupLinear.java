/*
 * Shows a row of equal-width, text-only radio buttons above a thin divider line and reports the
 * checked button's zero-based position to an OnItemClickListener. init builds the inner RadioGroup
 * and the line once. setTextArray replaces the buttons each time it is called. onMeasure sizes the
 * group so that group plus line fill the given height. Text size and colour are read only when
 * buttons are built, so setTextSize must come before setTextArray to take effect.
 */
package com.norreza.epwk_lib.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DensityUtil;

public class RadioGroupLinear extends LinearLayout implements RadioGroup.OnCheckedChangeListener{

    private Context context;
    private RadioGroup radioG;
    private View lineView;
    private OnItemClickListener listener;
    private float textSize;
    /**
     * lineHeight is in pixels. textColor holds a colour-state-list resource id, not a colour
     * value, and is resolved again for each button.
     */
    private int lineHeight, textColor;

    public RadioGroupLinear(Context context) {
        this(context, null);
    }

    public RadioGroupLinear(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioGroupLinear(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RadioGroupLinear(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        // Half a dp converted to pixels. The same value sizes the divider and is subtracted from
        // the group's height in onMeasure.
        lineHeight = DensityUtil.dp2px(context, 0.5f);
        textSize = 14;
        textColor = R.color.text_red_check;
        radioG = new RadioGroup(context);
        radioG.setOrientation(HORIZONTAL);
        lineView = new View(context);
        lineView.setBackgroundResource(R.color.uc_line);
        addView(radioG);
        addView(lineView);

        LayoutParams linerParams = new LayoutParams(LayoutParams.MATCH_PARENT, lineHeight);
        lineView.setLayoutParams(linerParams);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (listener != null) {
            // Button ids start at 1, so subtracting 1 gives the zero-based index; the third button
            // has id 3 and reports position 2.
            listener.onItemClick(checkedId - 1);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Gives the radio group the measured height minus the divider; for example, a 96px spec
        // with a 1px line leaves 95px for the buttons.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, height - lineHeight);
        radioG.setLayoutParams(params);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setTextArray(String[] text, int index) {
        RadioButton itemRadioBtn;
        // The listener is detached while rebuilding, so clearing the old selection and
        // pre-checking index fire no onItemClick; it is reattached at the end.
        radioG.setOnCheckedChangeListener(null);
        radioG.clearCheck();
        radioG.removeAllViews();
        for (int i = 0, len = text.length; i < len; i++) {
            itemRadioBtn = new RadioButton(context);
            // Ids are i + 1 to match the subtraction of 1 in onCheckedChanged.
            itemRadioBtn.setId(i + 1);
            // An empty drawable hides the radio circle so only the text shows.
            itemRadioBtn.setButtonDrawable(new BitmapDrawable());
            itemRadioBtn.setTextColor(context.getResources().getColorStateList(textColor));
            itemRadioBtn.setTextSize(textSize);
            itemRadioBtn.setSingleLine(true);
            itemRadioBtn.setGravity(Gravity.CENTER);
            itemRadioBtn.setText(text[i]);
            radioG.addView(itemRadioBtn);
            // Zero width with weight 1 splits the row equally among all buttons.
            LayoutParams itemParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            itemParams.weight = 1;
            itemRadioBtn.setLayoutParams(itemParams);
            // An index outside 0..length-1 leaves every button unchecked.
            if (i == index) {
                itemRadioBtn.setChecked(true);
            }
        }
        radioG.setOnCheckedChangeListener(this);
    }

    public void setTextSize(float textSize) {
        // Only buttons created by a later setTextArray call use the new size, which is in sp.
        this.textSize = textSize;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
