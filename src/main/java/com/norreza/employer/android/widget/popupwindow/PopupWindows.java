package com.norreza.employer.android.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Bubble popup class
 * 
 */
public class PopupWindows {
	/**
	 * The window that every show() call configures; the constructor creates it once.
	 */
	protected PopupWindow mWindow;//The popup window
	protected View mRootView;//Content view of the window
	protected WindowManager mWindowManager;//Window manager
	protected Drawable mBackground = null;//Background

	/**
	 * Creates the popup window, which closes when touched outside of it
	 * 
	 * @param context
	 */
	public PopupWindows(Context context) {
		mWindow = new PopupWindow(context);

		// ACTION_OUTSIDE only arrives because show() sets the window outside-touchable. Returning
		// true consumes the touch that closes the window.
		mWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touched outside, close
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					mWindow.dismiss();

					return true;
				}

				return false;
			}
		});

		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * Close the window
	 */
	public void dismiss() {
		mWindow.dismiss();
	}

	/**
	 * Set the root view
	 * 
	 * @param root
	 */
	public void setContentView(View root) {
		mRootView = root;
		mWindow.setContentView(root);
	}

	/**
	 * Set the dismiss listener
	 * 
	 * @param listener
	 */
	public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
		mWindow.setOnDismissListener(listener);
	}

	/**
	 * Called before the window is set up for display; subclasses may override.
	 */
	protected void onPrepare() {
	}

	/**
	 * Set up the window for display. setContentView must have been called before.
	 */
	protected void show() {
		// Subclasses that call setContentView in their constructor meet this precondition before
		// any show.
		if (mRootView == null) {
			throw new IllegalStateException("setContentView was not called with a view to display.");
		}

		// Runs before the background, size and touch flags are applied, so a subclass that changes
		// those here has them overwritten.
		onPrepare();

		// if there is background drawable, apply to popup
		if (mBackground == null) {
			// A background is always set. When none is given, a fully transparent one is used.
			mWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
		} else {
			mWindow.setBackgroundDrawable(mBackground);
		}

		// Size the window to its content
		mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setTouchable(true); //Touchable
		mWindow.setFocusable(true); //Focusable
		mWindow.setOutsideTouchable(true); //Touches outside the window are reported
		//Set the content view
		mWindow.setContentView(mRootView);
	}
}
