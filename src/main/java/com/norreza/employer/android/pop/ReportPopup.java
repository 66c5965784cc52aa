/*
 * Shows a full-screen report picker that lists ReportAdapter items and passes the tapped item's
 * map to a ReportSelectListener. init must run before showAtLocation, which does nothing while the
 * window is still null. Tapping an item or the outer frame, or any key event on the content view,
 * closes the window.
 */
package com.norreza.employer.android.pop;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.norreza.employer.android.R;
import com.norreza.employer.android.adapter.ReportAdapter;

import java.util.Map;

public class ReportPopup {
    private View contentView;
    private PopupWindow popupWindow;
    private ReportSelectListener listener;

    public interface ReportSelectListener {
        void onReportSelected(Map<String, String> item);
    }

    /**
     * The listener is called on every item tap without a null check, so it must be given here.
     */
    public ReportPopup(ReportSelectListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * The window and contentView are built only on the first call. Each later call reuses them but
     * attaches a new adapter from the given context and replaces every listener.
     */
    public void init(Context context) {
        if (popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.popup_report_content, null);
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
        }

        // Any key event closes the window. Returning false leaves the event unconsumed, so other
        // handlers still see it.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                dismiss();
                return false;
            }
        });

        final ReportAdapter adapter = new ReportAdapter(context);

        ListView listView = (ListView)contentView.findViewById(R.id.listview);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Closes the window before notifying, so the listener runs after dismiss has been
                // called. adapter.getItem(position) supplies the map for the tapped row.
                dismiss();
                listener.onReportSelected(adapter.getItem(position));
            }
        });

        FrameLayout llayout = (FrameLayout)contentView.findViewById(R.id.layout);
        llayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showAtLocation(View parent) {

        // Anchors the window to the bottom of the parent's window with no offset.
        if (popupWindow != null)
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
