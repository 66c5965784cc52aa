/*
 * Bottom dialog with album, camera and cancel buttons that reports album or camera picks through
 * HeadPopCallBack. initPopuWindow creates the dialog and content view only when no dialog exists.
 * It then sets the dialog width to the device window width, wires the buttons and the back key,
 * and shows the dialog. Cancel and back dismiss the dialog and drop it, so the next call builds a
 * new one; album and camera dismiss it but keep it for reuse.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.util.DeviceUtil;

public class HeadPopWindow implements View.OnClickListener{

	private View contentView;

	private Dialog dialog;

	private HeadPopCallBack listener;
	


	public void initPopuWindow(View parent, Activity mContext,
			HeadPopCallBack listener) {
		this.listener = listener;
		
		if (dialog == null) {
			contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_lib_popwindow, null);
			dialog = new Dialog(mContext,R.style.dialog);
		}
		
		dialog.setContentView(contentView);
		
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		
		window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		
		// Setting the width to the full window width makes the bottom sheet span the screen.
		params.width = DeviceUtil.getWindowWidth(mContext);
		
		window.setAttributes(params);
		
		contentView.findViewById(R.id.btn_album).setOnClickListener(this);
		contentView.findViewById(R.id.btn_cemera).setOnClickListener(this);
		contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);

		contentView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialog.dismiss();
					dialog = null;
					return true;
				}
				return false;
			}
		});

		dialog.show();

	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_album){
			// With no callback set, every button, including cancel, returns without closing the
			// dialog.
			if(listener == null) return;
			listener.album();
			
		}else if(v.getId() == R.id.btn_cemera){
			if(listener == null) return;
			listener.camera();
			
		}else if(v.getId() == R.id.btn_cancel){
			if(listener == null) return;
			dialog.dismiss();
			dialog = null;
			return;
		}else{
			return;
		}
		
		// Reached only after album or camera; the callback has already run before the dialog is
		// dismissed.
		dialog.dismiss();
		
		
	}

	
	public interface HeadPopCallBack{
		void camera();
		void album();
	}
	
}
