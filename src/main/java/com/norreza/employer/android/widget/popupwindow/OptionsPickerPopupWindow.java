/*
 * Shows a popup holding a wheel picker fed with three nested levels of classify data, along with
 * finish, cancel and backdrop views. The constructor inflates the layout, tags each clickable view
 * and routes all three clicks to one onClick, which picks its action by tag. Callers fill and
 * position the wheels through setData and setCurrentItem, which forward to the shared wheel view.
 * On finish, the current indices go to the registered listener before the popup closes, and every
 * dismissal resets the activity window's alpha.
 */
package com.norreza.employer.android.widget.popupwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.norreza.epwk_lib.R;
import com.norreza.employer.android.model.ClassifyData;
import com.norreza.employer.android.widget.wheel.WheelOptionsView;
import com.norreza.epwk_lib.widget.pickerview.lib.ScreenInfo;

import java.util.ArrayList;

public class OptionsPickerPopupWindow extends PopupWindow implements View.OnClickListener{
	

	//Option 选择器
	WheelOptionsView pickerView;
	
	private View contentView;
	private View overView; 
	private View submitView; 
	private View cancelView;
	  
	//选择的监听， int为数据的下标
	private OnOptionsSelectListener listener;
	
	
	public OptionsPickerPopupWindow(final Activity activity) {
		super(activity);
		
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setFocusable(true);
		setAnimationStyle(com.norreza.epwk_lib.R.style.timepopwindow_anim_slow_style);
		
        contentView = LayoutInflater.from(activity).inflate(R.layout.widget_option_picker, null);
        
        overView = contentView.findViewById(R.id.over_view);
        // These tag strings are the only thing onClick reads to decide the action, so they must
        // match the comparisons there exactly.
        overView.setTag("over");
        overView.setOnClickListener(this);
        
        submitView = contentView.findViewById(R.id.tv_finish);
        submitView.setTag("submit");
        cancelView =  contentView.findViewById(R.id.tv_cancle);
        cancelView.setTag("cancel");
        
        submitView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        //滚轮布局
        View optionspicker = contentView.findViewById(R.id.optionspicker);
        
        ScreenInfo screenInfo = new ScreenInfo(activity);
    	pickerView = new WheelOptionsView(optionspicker);
    	// The wheel view gets the screen height once, at construction, from ScreenInfo.
    	pickerView.screenHeight = screenInfo.getHeight();  
    	
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores the activity window to full opacity on every dismissal, whichever path
				// closed the popup.
				WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1f;
				activity.getWindow().setAttributes(lp);
			}
		});
		
		setContentView(contentView);
	}
	
	 /**
     * 设置选中项
     * @param options1
     */
	public void setCurrentItem(int options1)
	{
		pickerView.setCurrentItem(options1);
	}
	
	public void setOnOptionsSelectListener(OnOptionsSelectListener listener){
		this.listener = listener;
	}

	public void setData(ArrayList<ClassifyData> items1, ArrayList<ArrayList<ClassifyData>> items2, ArrayList<ArrayList<ArrayList<ClassifyData>>> items3, boolean linkage)
	{
		pickerView.setData(items1, items2, items3, linkage);
	}
	
	@Override
	public void onClick(View v) {
		// Each view wired to this listener gets a String tag in the constructor, which is what
		// makes this cast hold.
		String tag = (String)v.getTag();
		if (tag.equals("cancel")){
			dismiss();
			return;
		}else if(tag.equals("submit")){
			if(listener!=null){
				// Reads the wheel's current indices and reports the first three in column order;
				// when no listener is registered, submit only closes the popup.
				int[] items = pickerView.getCurrentItems();
				listener.onOptionsSelect(items[0], items[1], items[2]);
			}
			dismiss();
			return;
		}else if(tag.equals("over")){
			dismiss();
			return;
		}
	}
	
	/**
	 * Receives the selected index for each of the three wheel levels.
	 */
	public interface OnOptionsSelectListener{
		void onOptionsSelect(int options1, int option2, int options3);
	}

}
