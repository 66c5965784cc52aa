package com.norreza.epwk_lib.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norreza.epwk_lib.R;

/**
 * Forced-update dialog: shows the download progress of the new version and cannot be closed by the
 * user; the download code dismisses it.
 */
public class UpdateDialog extends Dialog {
    private TextView textTV;
    private ProgressBar proBar;

    public UpdateDialog(Activity activity) {
        super(activity, R.style.CustomProgressDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_update_dialog);
        textTV = (TextView) findViewById(R.id.update_text);
        proBar = (ProgressBar) findViewById(R.id.update_pro);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * @param progress download progress in percent
     */
    public void updateView(int progress) {
        textTV.setText(getContext().getString(R.string.downing) + progress + '%');
        proBar.setProgress(progress);
    }
}
