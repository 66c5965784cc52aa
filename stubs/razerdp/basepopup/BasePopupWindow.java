// Stand-in for razerdp BasePopup 2.x (razerdp.basepopup.BasePopupWindow), which Maven Central does not
// serve in the 2.x form the code is written for. Built on android.widget.PopupWindow: the popup covers
// the window with a dimmed mask and places the content view at the popup gravity. As in 2.x, the
// subclass's onCreateContentView() runs inside the constructor. Only the members the project calls.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {
    private final Context context;
    private final View contentView;
    private final FrameLayout maskView;
    private final MaskPopup popupWindow;
    private int popupGravity = Gravity.CENTER;
    private boolean outSideDismiss = true;
    private boolean backPressEnable = true;
    private OnDismissListener onDismissListener;

    public BasePopupWindow(Context context) {
        this.context = context;
        this.contentView = onCreateContentView();
        this.maskView = new FrameLayout(context);
        maskView.setBackgroundColor(Color.parseColor("#8f000000"));
        maskView.addView(contentView, contentParams());
        // A touch that no view of the content takes and that lands outside the content closes the popup.
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Rect bounds = new Rect();
                contentView.getHitRect(bounds);
                if (bounds.contains((int) event.getX(), (int) event.getY())) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP && outSideDismiss) {
                    dismiss();
                }
                return true;
            }
        });
        this.popupWindow = new MaskPopup(maskView);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onDismissListener != null) {
                    onDismissListener.onDismiss();
                }
            }
        });
    }

    /** Builds the popup's content; called once, from the constructor. */
    public abstract View onCreateContentView();

    /** Inflates a layout with its own layout parameters kept. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public void setPopupGravity(int gravity) {
        this.popupGravity = gravity;
        contentView.setLayoutParams(contentParams());
    }

    /** Colour of the mask behind the content. */
    public void setBackgroundColor(int color) {
        maskView.setBackgroundColor(color);
    }

    public void setOutSideDismiss(boolean outSideDismiss) {
        this.outSideDismiss = outSideDismiss;
    }

    public void setBackPressEnable(boolean backPressEnable) {
        this.backPressEnable = backPressEnable;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public float dipToPx(float dip) {
        return dip * context.getResources().getDisplayMetrics().density + 0.5f;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /** Shows the popup over the whole window of the activity it was made with. */
    public void showPopupWindow() {
        if (isShowing()) {
            return;
        }
        Activity activity = findActivity(context);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    public void dismiss() {
        popupWindow.dismissNow();
    }

    private FrameLayout.LayoutParams contentParams() {
        ViewGroup.LayoutParams old = contentView.getLayoutParams();
        FrameLayout.LayoutParams params;
        if (old instanceof ViewGroup.MarginLayoutParams) {
            params = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) old);
        } else if (old != null) {
            params = new FrameLayout.LayoutParams(old);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.gravity = popupGravity;
        return params;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Told after the popup has closed. */
    public static abstract class OnDismissListener implements PopupWindow.OnDismissListener {
    }

    /** The window itself: full size and focusable; a back press closes it only when allowed. */
    private final class MaskPopup extends PopupWindow {
        private boolean closing;

        MaskPopup(View view) {
            super(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        }

        void dismissNow() {
            closing = true;
            try {
                super.dismiss();
            } finally {
                closing = false;
            }
        }

        @Override
        public void dismiss() {
            // Calls that do not come from BasePopupWindow.dismiss() are the window's own back press.
            if (closing || backPressEnable) {
                super.dismiss();
            }
        }
    }
}
