// Stand-in for FlycoDialog (com.flyco.dialog.widget.base.BaseDialog<T>), not served by Maven Central.
// A Dialog whose content comes from onCreateView() (called once, when the dialog is first created)
// and which calls setUiBeforShow() each time it is shown. Only the members the project calls.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.flyco.animation.BaseAnimatorSet;

public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {
    protected Context mContext;
    /** Holds the view from onCreateView(). */
    protected FrameLayout mLlControlHeight;
    private final boolean isPopupStyle;
    private float mWidthScale = 1f;
    private boolean mDimEnabled = true;
    private BaseAnimatorSet mDismissAnim;
    private boolean mIsDismissAnim;

    public BaseDialog(Context context) {
        this(context, false);
    }

    /** isPopupStyle: the dialog keeps the content's own size instead of a share of the screen width. */
    public BaseDialog(Context context, boolean isPopupStyle) {
        super(context);
        this.mContext = context;
        this.isPopupStyle = isPopupStyle;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    /** Gravity of the dialog window; the bottom dialog overrides it. */
    protected int windowGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLlControlHeight = new FrameLayout(mContext);
        View view = onCreateView();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        mLlControlHeight.addView(view, lp != null ? lp
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(mLlControlHeight);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(windowGravity());
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int width = isPopupStyle && mWidthScale == 1f ? ViewGroup.LayoutParams.WRAP_CONTENT
                    : (int) (dm.widthPixels * mWidthScale);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (mDimEnabled) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
        }
    }

    /** Width of the dialog as a share of the screen width (0-1). */
    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        this.mWidthScale = widthScale;
        return (T) this;
    }

    /** Whether the window behind the dialog is dimmed. */
    @SuppressWarnings("unchecked")
    public T dimEnabled(boolean dimEnabled) {
        this.mDimEnabled = dimEnabled;
        return (T) this;
    }

    /** Animation played on the content before the dialog closes. */
    @SuppressWarnings("unchecked")
    public T dismissAnim(BaseAnimatorSet dismissAnim) {
        this.mDismissAnim = dismissAnim;
        return (T) this;
    }

    @Override
    public void dismiss() {
        if (mDismissAnim == null || mLlControlHeight == null || !isShowing()) {
            super.dismiss();
            return;
        }
        if (mIsDismissAnim) {
            return;
        }
        mIsDismissAnim = true;
        mDismissAnim.playOn(mLlControlHeight, new Runnable() {
            @Override
            public void run() {
                mIsDismissAnim = false;
                BaseDialog.super.dismiss();
            }
        });
    }
}
