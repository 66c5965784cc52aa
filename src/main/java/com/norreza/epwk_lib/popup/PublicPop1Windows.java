package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.adapter.PopAdapter;
import com.norreza.epwk_lib.util.DeviceUtil;

import java.util.HashMap;

/**
 * Bottom-anchored list dialog like PublicPopWindows, but built once by initPopuWindow and then
 * shown by show() as often as needed. bShow decides whether the confirm area is visible.
 */
public class PublicPop1Windows {

	private Dialog dialog;
	private View contentView;
	private boolean bShow = true;

	public void setbShow(boolean bShow) {
		this.bShow = bShow;
	}

	public void initPopuWindow(View view, Activity activity, String[] values,
			HashMap<Integer, Boolean> index, OnItemClickListener listener,
			PopAdapter adapter, View.OnClickListener clickListener) {
		contentView = LayoutInflater.from(activity).inflate(
				R.layout.layout_lib_pop, null);
		dialog = new Dialog(activity, R.style.dialog);
		dialog.setContentView(contentView);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		// Stretches the dialog to the full window width.
		lp.width = DeviceUtil.getWindowWidth(activity);

		dialogWindow.setAttributes(lp);

		contentView.findViewById(R.id.view_qd).setVisibility(bShow ? View.VISIBLE : View.GONE);
		contentView.findViewById(R.id.confirmbtn).setOnClickListener(
				clickListener);

		ListView listView = (ListView) contentView.findViewById(R.id.list);
		adapter.setIndex();
		listView.setAdapter(adapter);
		adapter.setData(values, index);
		listView.setOnItemClickListener(listener);
	}

	public void show() {
		if (null != dialog) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (null != dialog) {
			dialog.dismiss();
		}
	}
}
