/*
 * Shows a focusable popup covering the whole window that lists report choices from ReportAdapter.
 * The chosen row's map is handed to an onReportClick callback. initPopup must run before show,
 * because show and dismiss do nothing while the popup is null. A key press, a list tap or a tap on
 * the ll_report frame each dismiss it.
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

/**
 * PopupWindow抽取使用
 */
public class ReportPopupWindow {
    private View contentView;// 事件容器
    private PopupWindow popupWindow;
    private ReportPopupWindow.onReportClick onReportClick;

    /**
     * Leaves the callback null, so item taps only dismiss.
     */
    public ReportPopupWindow() {

    }

    public ReportPopupWindow(ReportPopupWindow.onReportClick onReportClick) {
        this.onReportClick = onReportClick;
    }

    //举报
    public void initPopup(Context context) {
        // The popup is created once, but the key listener, a fresh adapter and the click listeners
        // are reattached on every call.
        if (popupWindow == null) {
            contentView = LayoutInflater.from(context).inflate(R.layout.layout_report_popup, null);
            // MATCH_PARENT for both width and height, so the popup covers the whole window.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Focus lets the popup receive key events, which the key listener below relies on.
            popupWindow.setFocusable(true);
        }
        contentView.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Any key event dismisses, whatever its key code or action; returning false lets
                // the event continue.
                dismiss();
                return false;
            }
        });
        final ReportAdapter reportAdapter = new ReportAdapter(context);
        ListView listView = (ListView) contentView.findViewById(R.id.list);
        listView.setAdapter(reportAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses before invoking the callback, so the callback runs with the popup
                // already closed.
                dismiss();
                if (onReportClick != null) {
                    // The tapped row's data from the adapter is passed as the map.
                    onReportClick.choose(reportAdapter.getItem(position));
                }
            }
        });
        FrameLayout ll_report = (FrameLayout) contentView.findViewById(R.id.ll_report);
        ll_report.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 显示PopupWindow在parent Activity的底部
     *
     * @param parent Activity的根View
     */
    public void show(View parent) {
        if (popupWindow != null) {
            popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public interface onReportClick {
        void choose(Map<String, String> map);
    }
}
