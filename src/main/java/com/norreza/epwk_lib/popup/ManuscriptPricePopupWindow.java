/*
 * Shows a bottom-anchored popup that lists price options as single-choice radio rows, and reports
 * the chosen row index to a listener when the OK control is tapped. show copies the caller's list
 * into the shared datas list, resets the selection, sizes the container to the row count and
 * refreshes the adapter. The adapter reads datas and checkPosition to draw each row, and a row tap
 * writes checkPosition and redraws. Tapping the background dismisses the popup without any
 * callback.
 */
package com.norreza.epwk_lib.popup;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.model.PriceData;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;

import java.util.ArrayList;

public class ManuscriptPricePopupWindow {
    private LinearLayout tagadd_linear;
    private ListView listView;
    private PopupWindow window;
    private Activity activity;
    private View view;
    private PriceAdapter adapter;
    private OnOnManuscriptClickListener listener;
    private ArrayList<PriceData> datas;
    /**
     * Index into datas of the selected row, or -1 when nothing is selected; show resets it each
     * time and it is passed unchanged to onPriceClick, so a listener can receive -1.
     */
    private int checkPosition = -1;

    /**
     * Builds the views once, and later calls to show reuse the same popup and adapter. The adapter
     * must exist before initView runs, because initView attaches it to the list.
     */
    public ManuscriptPricePopupWindow(Activity activity) {
        super();
        this.activity = activity;
        view = LayoutInflater.from(activity).inflate(R.layout.layout_tagadd_popup, null);
        window = PopupWindowUtil.getPopupWindow(activity, view);
        datas = new ArrayList<>();
        adapter = new PriceAdapter();
        initView();
    }

    /**
     * Sets the list container height from the row count: 108dp for one row, plus 52dp for each
     * extra row, capped at 316dp from five rows up. For example, three rows give 108 + 2×52 =
     * 212dp. A size of 0 or less matches no case, so the height keeps whatever value the layout
     * params already held.
     */
    private void changeLinearHeight(int size) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tagadd_linear.getLayoutParams();
        params.width = FrameLayout.LayoutParams.MATCH_PARENT;
        switch (size) {
            case 1:
                params.height = DensityUtil.dp2px(activity, 108);
                break;
            case 2:
                params.height = DensityUtil.dp2px(activity, 160);
                break;
            case 3:
                params.height = DensityUtil.dp2px(activity, 212);
                break;
            case 4:
                params.height = DensityUtil.dp2px(activity, 264);
                break;
        }
        if (size >= 5) {
            params.height = DensityUtil.dp2px(activity, 316);
        }

        tagadd_linear.setLayoutParams(params);
    }

    private void initView() {
        tagadd_linear = (LinearLayout) view.findViewById(R.id.tagadd_linear);
        listView = (ListView) view.findViewById(R.id.tagadd_list);
        listView.setAdapter(adapter);
        view.findViewById(R.id.tagadd_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Dismisses first, then reports the current checkPosition; the listener is optional.
        view.findViewById(R.id.tagadd_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onPriceClick(checkPosition);
                }
            }
        });

        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    public void setOnManuscriptClickListener(OnOnManuscriptClickListener listener) {
        this.listener = listener;
    }

    /**
     * Resetting the selection before the refresh means no radio button starts checked. priceData
     * must not be null. Its elements are copied into datas, so later changes to the caller's list
     * reach the adapter only on the next show.
     */
    public void show(ArrayList<PriceData> priceData) {
        checkPosition = -1;
        changeLinearHeight(priceData.size());
        datas.clear();
        datas.addAll(priceData);
        adapter.notifyDataSetChanged();
        window.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public interface OnOnManuscriptClickListener {
        void onPriceClick(int position);
    }

    private class PriceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row reuses its holder. For a new row, the ViewHolder2 constructor stores
            // itself as the row's tag, which is why its result is not assigned here.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.layout_manuscript_popup_item, null);
                new ViewHolder2(convertView);
            }
            ViewHolder2 holder = (ViewHolder2) convertView.getTag();
            PriceData priceData = datas.get(position);
            holder.radioButton.setTag(priceData);
            holder.radioButton.setText(priceData.getPrice_name());
            // Each bind sets the checked state from checkPosition, so a recycled row never keeps a
            // check left from another position.
            holder.radioButton.setChecked(position == checkPosition);
            // The listener is replaced on every bind so it captures this row's current position. A
            // tap stores that position and redraws every row, which unchecks the row selected
            // before.
            holder.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPosition = position;
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        private class ViewHolder2 {
            RadioButton radioButton;

            ViewHolder2(View view) {
                radioButton = (RadioButton) view.findViewById(R.id.price_popup_rb);
                view.setTag(this);
            }
        }
    }

}
