/*
 * Shows one full-width overlay view, inflated from a layout, at the top of the screen through
 * WindowManager. It keeps the view, manager and a shown flag in static fields so only one is up at
 * a time. hidePopupWindow removes it. setViewClickListener wires a child of that view and needs
 * showPopupWindow to have run first.
 */
package com.norreza.epwk_lib.util;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

public class WindowUtils {
    private static WindowManager mWindowManager;
    private static Context mContext;
    private static View mView;
    private static final String LOG_TAG = WindowUtils.class.getSimpleName();

    /**
     * Guards showPopupWindow against adding a second view. It is public and can be changed from
     * outside.
     */
    public static Boolean isShown = false;

    public static void showPopupWindow(Context context, int layoutId) {
        if (isShown) {
            return;
        }
        // The static field holds the application context, not the passed one, so it keeps no
        // Activity alive.
        mContext = context.getApplicationContext();
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        // Inflated with the caller's context, so that context's theme applies to the view.
        mView = setUpView(context, layoutId);


        final WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        // Not focusable, so key input stays with the window beneath. LAYOUT_NO_LIMITS lets the
        // view extend past the screen edges.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        params.format = PixelFormat.TRANSLUCENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.TOP;

        mWindowManager.addView(mView, params);
        // Set only once the view is added, so a refused overlay does not block the next show.
        isShown = true;
    }

    public static void hidePopupWindow() {
        // Does nothing when no view is shown. mView keeps pointing at the removed view afterwards.
        if (isShown && null != mView) {
            mWindowManager.removeView(mView);
            isShown = false;
        }
    }

    private static View setUpView(final Context context, int layoutId) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(layoutId, null);

        return view;
    }

    public static void setViewClickListener(int resId, View.OnClickListener listener) {
        // mView is null until the first show, and resId must exist in the inflated layout.
        View view = mView.findViewById(resId);
        view.setOnClickListener(listener);
    }

}
