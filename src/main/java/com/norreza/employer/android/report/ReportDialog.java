/*
 * Shows a screen-wide dialog anchored to the bottom that lists report reasons and passes the
 * tapped one to a listener. The dialog, its view and its adapter are built on the first show and
 * reused on later calls, with only the listener replaced each time. Tapping a row notifies the
 * listener, marks that row as the only selected one and closes the dialog. The back key closes the
 * dialog and drops it, so the next show builds a new one.
 */
package com.norreza.employer.android.report;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.rongim.model.ReportData;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.R;

import java.util.List;

public class ReportDialog {
    private Dialog dialog;
    private View contentView;
    private OnReportSelectedListener listener;

    /**
     * When a dialog already exists, the activity and reportList arguments are not read, and the
     * rows and selection come from the list given when the dialog was built.
     */
    public void show(View view, final Activity activity, final List<ReportData> reportList, OnReportSelectedListener listener) {
        this.listener = listener;
        if (dialog == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_report, null);
            dialog = new Dialog(activity, R.style.full_screen_dialog);
            dialog.setContentView(contentView);
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            layoutParams.width = DeviceUtil.getWindowWidth(activity);
            dialogWindow.setAttributes(layoutParams);
            contentView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();
                        // Clearing the field makes the next show rebuild the dialog with whatever
                        // list is passed then.
                        dialog = null;
                        return true;
                    }
                    return false;
                }
            });
            RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.rv);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            recyclerView.setAdapter(new CommonAdapter<ReportData>(activity, R.layout.item_dialog_report, reportList) {
                @Override
                protected void convert(ViewHolder holder, final ReportData reportData, final int position) {

                    holder.getView(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener is read through the outer field at click time, so a
                            // listener passed on a later show receives clicks from rows built
                            // earlier.
                            if (ReportDialog.this.listener != null) {
                                ReportDialog.this.listener.onReportSelected(reportData.getType(), reportData.getContent());
                            }
                            // Selection is exclusive: every item is cleared, then only the tapped
                            // position is set to 1, and the redraw turns that row red.
                            for (ReportData reportData : reportList) {
                                reportData.setIsSelect(0);
                            }
                            reportList.get(position).setIsSelect(1);
                            notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });

                    holder.setText(R.id.tv_content, reportData.getContent());
                    holder.setTextColor(R.id.tv_content, Color.parseColor(reportData.getIsSelect() == 1 ? "#f74e4c" : "#7f7f7f"));
                    // The divider is hidden only on the last row. With four reasons, lastPosition
                    // is 3, so rows 0 to 2 keep it.
                    int lastPosition = reportList.size() - 1;
                    holder.getView(R.id.iv_light_line).setVisibility(position == lastPosition ? View.GONE : View.VISIBLE);
                }
            });
        }
        dialog.show();
    }

    public interface OnReportSelectedListener {
        void onReportSelected(String type, String content);
    }

}
