/*
 * Shows a list dialog pinned to the bottom of the screen at full window width, built from
 * layout_lib_pop. One Dialog and its content view are reused across initAndShow calls until
 * dismiss drops the dialog, after which the next call inflates both again. The overloads differ in
 * where the adapter comes from, whether an index map is passed to it and whether the confirm bar
 * is shown.
 */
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
import com.norreza.epwk_lib.listener.OnDisMiss;
import com.norreza.epwk_lib.util.DeviceUtil;

import java.util.HashMap;

public class PublicPopWindows {

	/**
	 * Null until the first initAndShow and again after dismiss; it is the flag that decides
	 * whether the view is re-inflated.
	 */
	private Dialog dialog;
	private View contentView;

	/**
	 * Clearing the field makes the next initAndShow build a new Dialog and a fresh content view.
	 */
	public void dismiss() {
		if (null != dialog) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void initAndShow(Activity activity, String[] values,
			HashMap<Integer, Boolean> index, OnItemClickListener listener,
			PopAdapter adapter) {
		// Delegates to the overload that takes an OnDisMiss, passing null for the view and the
		// dismiss callback.
		initAndShow(null, activity, values, index, listener, adapter, null);
	}

	public void initAndShow(View view, Activity activity, String[] values,
			OnItemClickListener listener) {
		// A non-null dialog means it and contentView were made by an earlier call, so the same
		// views are reused.
		if (dialog == null) {
			contentView = LayoutInflater.from(activity).inflate(
					R.layout.layout_lib_pop, null);
			dialog = new Dialog(activity, R.style.dialog);
		}
		dialog.setContentView(contentView);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		// Setting the width to the window width, together with the bottom gravity, makes the
		// dialog span the screen along its bottom edge.
		lp.width = DeviceUtil.getWindowWidth(activity);

		dialogWindow.setAttributes(lp);

		ListView listView = (ListView) contentView.findViewById(R.id.list);
		// This overload makes its own PopAdapter and passes a null index map, so no caller state
		// is given to the adapter.
		PopAdapter adapter = new PopAdapter(activity);
		listView.setAdapter(adapter);
		adapter.setData(values, null);
		listView.setOnItemClickListener(listener);
		dialog.show();
	}

	public void initAndShow(View view, Activity activity, String[] values,
			HashMap<Integer, Boolean> index, OnItemClickListener listener,
			PopAdapter adapter, View.OnClickListener clickListener,
			OnDisMiss dismiss) {
		if (dialog == null) {
			contentView = LayoutInflater.from(activity).inflate(
					R.layout.layout_lib_pop, null);
			dialog = new Dialog(activity, R.style.dialog);
		}
		dialog.setContentView(contentView);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		lp.width = DeviceUtil.getWindowWidth(activity);

		dialogWindow.setAttributes(lp);

		// The other overloads never set this view back to hidden, so on a reused content view the
		// confirm bar stays shown.
		contentView.findViewById(R.id.view_qd).setVisibility(View.VISIBLE);
		contentView.findViewById(R.id.confirmbtn).setOnClickListener(
				clickListener);

		ListView listView = (ListView) contentView.findViewById(R.id.list);
		// The caller's adapter is reset with setIndex before it is attached and given the values
		// and the index map.
		adapter.setIndex();
		listView.setAdapter(adapter);
		adapter.setData(values, index);
		listView.setOnItemClickListener(listener);
		dialog.show();
	}

	public void initAndShow(View view, Activity activity, String[] values,
			HashMap<Integer, Boolean> index, OnItemClickListener listener,
			PopAdapter adapter, OnDisMiss dismiss) {
		if (dialog == null) {
			contentView = LayoutInflater.from(activity).inflate(
					R.layout.layout_lib_pop, null);
			dialog = new Dialog(activity, R.style.dialog);
		}
		dialog.setContentView(contentView);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();

		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

		lp.width = DeviceUtil.getWindowWidth(activity);

		dialogWindow.setAttributes(lp);

		ListView listView = (ListView) contentView.findViewById(R.id.list);
		adapter.setIndex();
		listView.setAdapter(adapter);
		adapter.setData(values, index);
		listView.setOnItemClickListener(listener);
		dialog.show();
	}
}
