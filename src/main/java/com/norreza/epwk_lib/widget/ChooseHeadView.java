package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.norreza.epwk_lib.R;

/**
 * Filter bar of up to four buttons over a list. A tap checks that button and unchecks the others
 * (a second tap unchecks it) and reports the new state through OnChooseChangeListener.
 */
public class ChooseHeadView extends LinearLayout {
    private final CheckBox[] buttons = new CheckBox[4];
    private OnChooseChangeListener listener;

    public ChooseHeadView(Context context) {
        this(context, null);
    }

    public ChooseHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.white);
        for (int i = 0; i < buttons.length; i++) {
            final int index = i;
            CheckBox button = new CheckBox(context);
            button.setButtonDrawable(null);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            button.setTextColor(getResources().getColorStateList(R.color.gaojian_text_selecter1));
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.gj_down, 0);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    choose(index);
                }
            });
            buttons[i] = button;
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        }
        setChooseButtonNumber(buttons.length);
    }

    private void choose(int index) {
        boolean checked = buttons[index].isChecked();
        for (int i = 0; i < buttons.length; i++) {
            if (i != index) {
                buttons[i].setChecked(false);
            }
            buttons[i].setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    buttons[i].isChecked() ? R.mipmap.gj_up : R.mipmap.gj_down, 0);
        }
        if (listener == null) {
            return;
        }
        switch (index) {
            case 0:
                listener.changeOne(checked);
                break;
            case 1:
                listener.changeTwo(checked);
                break;
            case 2:
                listener.changeThree(checked);
                break;
            default:
                listener.changeFour(checked);
                break;
        }
    }

    /** Shows the first number buttons (1 to 4) and hides the rest. */
    public void setChooseButtonNumber(int number) {
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setVisibility(i < number ? VISIBLE : GONE);
        }
    }

    /** Unchecks every button, without calling the listener. */
    public void setDefault() {
        for (CheckBox button : buttons) {
            button.setChecked(false);
            button.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.gj_down, 0);
        }
    }

    public void setOneText(String text) {
        buttons[0].setText(text);
    }

    public void setTwoText(String text) {
        buttons[1].setText(text);
    }

    public void setThreeText(String text) {
        buttons[2].setText(text);
    }

    public void setFourText(String text) {
        buttons[3].setText(text);
    }

    public void setOnChooseChangeListener(OnChooseChangeListener listener) {
        this.listener = listener;
    }

    public interface OnChooseChangeListener {
        void changeOne(boolean isChecked);

        void changeTwo(boolean isChecked);

        void changeThree(boolean isChecked);

        void changeFour(boolean isChecked);
    }
}
