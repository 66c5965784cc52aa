/*
 * Builds and controls a full-width dialog at the bottom of the screen for buying value-added
 * services, with a list and a confirm button. buy_serivce_dialog must run first: show and dismiss
 * do nothing while dialog is null, and ondissmiss needs it set.
 */
package com.norreza.employer.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.adapter.ValueAddedServiceAdapter;
import com.norreza.epwk_lib.util.DeviceUtil;

/** 
 * 增值服务购买
 */

public class VAS_Dialog {
	
	private Dialog dialog;
	
	
	public void buy_serivce_dialog(Activity context,View.OnClickListener click,
								   AdapterView.OnItemClickListener itemClickListener,
								   ValueAddedServiceAdapter valueAddedService){
		View viewList = View.inflate(context, R.layout.buy_serivce, null);

		// Each call makes a new Dialog and replaces the field, so an earlier one can no longer be
		// shown or dismissed through this class.
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(viewList);

		Window dialogWindow = dialog.getWindow();
		// The attributes are edited and then written back with setAttributes, so the full window
		// width takes effect.
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.width = DeviceUtil.getWindowWidth(context);

		dialogWindow.setAttributes(lp);
		ListView listview = (ListView) viewList.findViewById(R.id.dialog_list);
		listview.setAdapter(valueAddedService);
		Button confirm = (Button) viewList.findViewById(R.id.confirmbtn);
		confirm.setOnClickListener(click);

		// Item taps go to the caller's listener; nothing here dismisses the dialog on a tap.
		listview.setOnItemClickListener(itemClickListener);

	}

	public void show(){
		if(dialog != null){
			dialog.show();
		}
	}

	public void dismiss(){
		if(dialog != null)
			dialog.dismiss();
	}

	public void ondissmiss(DialogInterface.OnDismissListener lis){
		dialog.setOnDismissListener(lis);
	}

}
