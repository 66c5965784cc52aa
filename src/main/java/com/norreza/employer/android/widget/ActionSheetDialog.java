/*
 * Wraps a dialog anchored at the bottom and stretched to full width, which shows a list from the
 * supplied adapter plus an add button, with both listeners given by the caller. createDialog
 * builds the dialog and must run before setOnDismissListener, which uses the dialog without a null
 * check. show and dismiss do nothing until then.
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
import com.norreza.employer.android.adapter.ServiceAdapter2;
import com.norreza.epwk_lib.util.DeviceUtil;

public class ActionSheetDialog {

    private Dialog dialog;

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Each call inflates a new layout and replaces the held dialog. A dialog built by an earlier
     * call is not dismissed here, so later show and dismiss calls reach only the newest one.
     */
    public void createDialog(Activity context, View.OnClickListener mOnClickListener, AdapterView.OnItemClickListener mOnItemClickListener, ServiceAdapter2 mServiceAdapter) {
        View view = View.inflate(context, R.layout.service_choice_layout, null);
        dialog = new Dialog(context, R.style.DialogTransparent);
        dialog.setContentView(view);
        Window mWindow = dialog.getWindow();
        WindowManager.LayoutParams params = mWindow.getAttributes();
        mWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Setting the width through the window attributes makes the sheet as wide as DeviceUtil
        // reports the window to be, instead of the width the dialog theme gives.
        params.width = DeviceUtil.getWindowWidth(context);
        mWindow.setAttributes(params);
        ListView mListView = (ListView) view.findViewById(R.id.add_service_lv);
        mListView.setAdapter(mServiceAdapter);
        Button add = (Button) view.findViewById(R.id.service_bt_addservice);
        add.setOnClickListener(mOnClickListener);
        mListView.setOnItemClickListener(mOnItemClickListener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
