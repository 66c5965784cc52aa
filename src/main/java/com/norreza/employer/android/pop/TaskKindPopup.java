package com.norreza.employer.android.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.milanix.networklib.bean.TaskKindBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of task kinds for quick publishing. Tapping a kind hands its name to the listener
 * and closes the list; the listener also hears every dismissal.
 */
public class TaskKindPopup {

    public interface OnItemSelectedListener {
        void onItemSelected(String item);

        void onDismiss();
    }

    private final PopupWindow popupWindow;
    private final List<String> names = new ArrayList<>();
    private OnItemSelectedListener listener;

    public TaskKindPopup(Context context, List<TaskKindBean> kinds) {
        if (kinds != null) {
            for (TaskKindBean kind : kinds) {
                names.add(kind.getName());
            }
        }
        ListView listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemSelected(names.get(position));
                }
                popupWindow.dismiss();
            }
        });
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the list below the anchor view.
     */
    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
