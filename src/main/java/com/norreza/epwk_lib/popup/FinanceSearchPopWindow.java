/*
 * Wraps a drop-down PopupWindow holding a FinanceLinearView list of Finance_Search items.
 * initPopuWindow must run before show. It creates the window and content on the first call, and
 * each time rebinds the click listeners, data and dismiss callback. show places the window under
 * an anchor, sized to the space below it on Android N and later. Every dismissal is forwarded to
 * the optional OnDismissListener.
 */
package com.norreza.epwk_lib.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.Finance_Search;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.norreza.epwk_lib.widget.FinanceLinearView;

import java.util.ArrayList;

public class FinanceSearchPopWindow {
	private Context mContext;
	private PopupWindow popuWindow;
	private FinanceLinearView linearGrid;
	private FinanceLinearView.OnFinanceClick listener;
	private View contentView;
	private ArrayList<Finance_Search> mlist;
	private OnDismissListener onDismissListener;


	private void initView(View view,int type,ArrayList<Finance_Search> lists) {
		linearGrid = (FinanceLinearView) view.findViewById(R.id.finance);
		linearGrid.setLinstener(listener,type);
		linearGrid.setData(lists);
	}

	/**
	 * checkItem and clean do nothing until initPopuWindow has bound the list view.
	 */
	public void checkItem(int position){
		if(linearGrid != null){
			linearGrid.checkItem(position);
		}
	}

	public void clean(){
		if(linearGrid != null){
			linearGrid.clean();
		}
	}


	public void dismiss(){
		// Any exception thrown while dismissing is caught and printed, so callers never see it.
		try {
			if(popuWindow!= null){
				if(popuWindow.isShowing()){
					popuWindow.dismiss();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initPopuWindow(Context context, int type, ArrayList<Finance_Search> lists, FinanceLinearView.OnFinanceClick listener, View.OnClickListener onClickListener){
		this.listener =listener;
		mContext = context;
		mlist = lists;

			// Only the first call inflates. Later calls reuse contentView and the window, so the
			// listeners set below replace the earlier ones.
			if (popuWindow == null) {
				contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_lib_financesearch_pop, null);

				popuWindow = PopupWindowUtil.getPopupWindow(mContext,contentView);
			}
		// Fully transparent background. Taps on the gray_bg view go to the caller's
		// onClickListener rather than closing the window directly.
		ColorDrawable cd = new ColorDrawable(0x00000000);
			contentView.findViewById(R.id.gray_bg).setOnClickListener(onClickListener);
			popuWindow.setBackgroundDrawable(cd);
			popuWindow.setFocusable(false);
			popuWindow.setOutsideTouchable(false);


		// Reads the onDismissListener field when the dismiss happens, so setOnDismissListener may
		// be called before or after this method.
		popuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if(onDismissListener != null){
					onDismissListener.dismiss();
				}
			}
		});




		initView(contentView,type,lists);

		contentView.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dismiss();
					return true;
				}
				return false;
			}
		});
	}

	public void setOnDismissListener(OnDismissListener onDismissListener){
		this.onDismissListener = onDismissListener;
	}





	public void show(View view) {
		// Does nothing until initPopuWindow has created the window, and an already visible window
		// is not shown again.
		if(popuWindow == null){
			return;
		}
		if(!popuWindow.isShowing()){
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				Rect rect = new Rect();
				view.getGlobalVisibleRect(rect);
				int height = DeviceUtil.getScreenHeight(view.getContext()) - rect.bottom;
				popuWindow.setHeight(height);
			}
			popuWindow.showAsDropDown(view);

   		}
	}



	public interface OnDismissListener{
		void dismiss();
	}



}
