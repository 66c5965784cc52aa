/*
 * A header bar with up to three toggle buttons, each made of a container, a CheckBox label and an
 * arrow image. Tapping a container flips its box, then changeImage clears all three and reselects
 * only the tapped one if it is now checked, so taps leave at most one button selected with its
 * arrow set to gj_up. The listener then receives the new state of the tapped button.
 * setChoiceButtonNumber hides the unused buttons and dividers, while setWhatCheck, setDefault and
 * setOneCheck change state without notifying the listener.
 */
package com.norreza.epwk_lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norreza.epwk_lib.R;

/**
 * 任务筛选title最多三个选择按钮
 */

public class ChoiceHeadView extends RelativeLayout implements View.OnClickListener {
    private View headView;
    private LinearLayout llBtn1,llBtn2,llBtn3;
    private CheckBox checkBox1,checkBox2,checkBox3;
    private ImageView imageView1,imageView2,imageView3;
    private View line1,line2;

    /**
     * Null until set; clicks still toggle the buttons when it is absent.
     */
    private OnChoiceChangeListener listener;

    public ChoiceHeadView(Context context) {
        this(context,null);
    }

    public ChoiceHeadView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public ChoiceHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with a null root drops the layout attributes of the XML root, so addView
        // attaches headView with this container's default layout params.
        headView = LayoutInflater.from(context).inflate(R.layout.shaixuan_head,null);
        llBtn1 = (LinearLayout) headView.findViewById(R.id.head_layout1);
        checkBox1 = (CheckBox) headView.findViewById(R.id.check1);
        imageView1 = (ImageView) headView.findViewById(R.id.head_img1);
        llBtn2 = (LinearLayout) headView.findViewById(R.id.head_layout2);
        checkBox2 = (CheckBox) headView.findViewById(R.id.check2);
        imageView2 = (ImageView) headView.findViewById(R.id.head_img2);
        llBtn3 = (LinearLayout) headView.findViewById(R.id.head_layout3);
        checkBox3 = (CheckBox) headView.findViewById(R.id.check3);
        imageView3 = (ImageView) headView.findViewById(R.id.head_img3);
        line1 = headView.findViewById(R.id.line1);
        line2 = headView.findViewById(R.id.line2);
        llBtn1.setOnClickListener(this);
        llBtn2.setOnClickListener(this);
        llBtn3.setOnClickListener(this);
        addView(headView);
    }

    /**
     * Checks the given button without clearing the others, so two can end up checked; values other
     * than 1 to 3 do nothing.
     */
    public void setWhatCheck(int type){
        switch (type){
            case 1:
                checkBox1.setChecked(true);
                imageView1.setImageResource(R.mipmap.gj_up);
                break;
            case 2:
                checkBox2.setChecked(true);
                imageView2.setImageResource(R.mipmap.gj_up);
                break;
            case 3:
                checkBox3.setChecked(true);
                imageView3.setImageResource(R.mipmap.gj_up);
                break;
        }
    }

    @Override
    public void setBackgroundResource(int res){
        headView.setBackgroundResource(res);
    }

    public void setOnChoiceChangeListener(OnChoiceChangeListener listener){
        this.listener = listener;
    }

    /**
     * 默认
     */
    public void setDefault(){
        checkBox1.setChecked(false);
        checkBox2.setChecked(false);
        checkBox3.setChecked(false);
        imageView1.setImageResource(R.mipmap.gj_down);
        imageView2.setImageResource(R.mipmap.gj_down);
        imageView3.setImageResource(R.mipmap.gj_down);
    }

    /**
     * Sets only the box and leaves the arrow and listener untouched.
     */
    public void setOneCheck(boolean isChecked){
        checkBox1.setChecked(isChecked);
    }

    public void setOneImageVisible(int visible){
        imageView1.setVisibility(visible);
    }

    public void setOneCheckEnable(boolean isEnable){
        // A disabled container does not deliver clicks, so button 1 stops toggling.
        llBtn1.setEnabled(isEnable);
    }

    public void setOneText(String oneText){
        checkBox1.setText(oneText);
    }

    public void setTwoText(String twoText){
        checkBox2.setText(twoText);
    }

    public void setThreadText(String twhreadText){
        checkBox3.setText(twhreadText);
    }

    /**
     * 1 hides buttons 2 and 3 and both dividers, and 2 hides button 3 and line2; nothing here
     * makes a hidden button visible again.
     */
    public void setChoiceButtonNumber(int number){
        switch (number){
            case 1:
                llBtn2.setVisibility(GONE);
                llBtn3.setVisibility(GONE);
                line1.setVisibility(GONE);
                line2.setVisibility(GONE);
                break;
            case 2:
                llBtn3.setVisibility(GONE);
                line2.setVisibility(GONE);
                break;
            case 3:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.head_layout1){
            // Example: button 2 is selected and button 1 is tapped; box1 becomes true, changeImage
            // clears box2 and reselects box1, and changeOne(true) fires with no callback for
            // button 2. Tapping button 1 again clears everything and fires changeOne(false).
            if(checkBox1.isChecked()){
                checkBox1.setChecked(false);
            }else{
                checkBox1.setChecked(true);
            }
            changeImage(imageView1,checkBox1,checkBox1.isChecked());
            if(null!=listener){
                // The state is read after changeImage, which keeps the tapped box equal to its
                // toggled value.
                listener.changeOne(checkBox1.isChecked());
            }
        }else if(view.getId()==R.id.head_layout2){
            if(checkBox2.isChecked()){
                checkBox2.setChecked(false);
            }else{
                checkBox2.setChecked(true);
            }
            changeImage(imageView2,checkBox2,checkBox2.isChecked());
            if(null!=listener){
                listener.chanegTwo(checkBox2.isChecked());
            }
        }else if(view.getId()==R.id.head_layout3){
            if(checkBox3.isChecked()){
                checkBox3.setChecked(false);
            }else{
                checkBox3.setChecked(true);
            }
            changeImage(imageView3,checkBox3,checkBox3.isChecked());
            if(null!=listener){
                listener.chanegThread(checkBox3.isChecked());
            }
        }
    }

    /**
     * Resetting all three first is what keeps the selection exclusive across buttons.
     */
    private void changeImage(ImageView imageView,CheckBox checkBox,boolean isChecked){
        imageView1.setImageResource(R.mipmap.gj_down);
        imageView2.setImageResource(R.mipmap.gj_down);
        imageView3.setImageResource(R.mipmap.gj_down);
        checkBox1.setChecked(false);
        checkBox2.setChecked(false);
        checkBox3.setChecked(false);
        if(isChecked){
            checkBox.setChecked(isChecked);
            imageView.setImageResource(R.mipmap.gj_up);
        }
    }


    /**
     * One callback per button, each given that button's state after the tap.
     */
    public interface OnChoiceChangeListener{
        void changeOne(boolean isChecked);
        void chanegTwo(boolean isChecked);
        void chanegThread(boolean isChecked);
    }
}
