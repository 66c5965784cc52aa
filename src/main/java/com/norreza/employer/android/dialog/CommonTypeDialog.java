/*
 * Shows a bottom sheet that lists CommonTypeEntity names and reports the chosen row index to an
 * OnItemSelectListener. The constructor keeps the caller's list. onCreateView inflates the layout,
 * limits the list height when there are more than five entries, and binds each entity through a
 * CommonAdapter. Tapping a row notifies the listener, writes isSelect flags back into the shared
 * list so that row is the only one selected, and dismisses the sheet; the cancel button only
 * dismisses. The listener and the highlight flag are set through chainable setters before the view
 * is built.
 */
package com.norreza.employer.android.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.model.CommonTypeEntity;
import com.norreza.epwk_lib.util.DensityUtil;
import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.rong.imkit.R;

import java.util.List;

public class CommonTypeDialog extends BottomBaseDialog<CommonTypeDialog> implements View.OnClickListener {
    private TextView cancelView;
    private RecyclerView recyclerView;
    private CommonAdapter<CommonTypeEntity> adapter;
    /**
     * This is the caller's own list, used directly as the adapter data; the row click handler
     * changes its isSelect flags, so the caller can see the last choice.
     */
    private List<CommonTypeEntity> items;
    private Context context;
    private OnItemSelectListener listener;
    /**
     * When false, no text colour is set on the rows, so they keep the colour from the layout.
     */
    private boolean highlightSelected = false;

    public CommonTypeDialog(Context context, List<CommonTypeEntity> items) {
        super(context);
        this.context = context;
        this.items = items;
    }

    public CommonTypeDialog setListener(OnItemSelectListener listener) {
        this.listener = listener;
        return this;
    }

    public CommonTypeDialog setHighlightSelected(boolean highlight) {
        this.highlightSelected = highlight;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Every click ends in dismiss(); the cancel case calls no listener, so cancelling leaves
        // both the selection and the listener untouched.
        switch (v.getId()) {
            case R.id.tv_cancel:

                break;
        }
        dismiss();
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_common_type, null);
        cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_type);
        cancelView.setOnClickListener(this);
        // With six or more entries the list is fixed at 250dp so the sheet scrolls instead of
        // growing; with five or fewer it keeps the layout's own height.
        if (items.size() > 5) {
            LinearLayout.LayoutParams lpc = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            lpc.height = DensityUtil.dp2px(context, 250.0F);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<CommonTypeEntity>(context, R.layout.simple_list_item_common_wk, items) {

            @Override
            protected void convert(ViewHolder holder, final CommonTypeEntity commonTypeEntity, final int position) {
                // The position is captured when the row is bound, and each bind installs a fresh
                // click listener, so a recycled holder reports the row it currently shows.
                holder.getView(R.id.content_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The listener runs before the flags are updated, so during the
                            // callback the items still show the previous selection.
                            listener.onItemSelected(position);
                        }
                        // All flags are cleared before the tapped row is set, so exactly one
                        // entity is left with isSelect 1.
                        for (CommonTypeEntity entity : items) {
                            entity.setIsSelect(0);
                        }
                        items.get(position).setIsSelect(1);
                        // Rebinding the rows makes the highlight colours follow the new selection,
                        // in case the sheet is shown again.
                        notifyDataSetChanged();
                        dismiss();
                    }
                });
                holder.setText(R.id.item_name, commonTypeEntity.getName());
                // When highlighting is on, the selected entity is drawn red and all others black.
                if (highlightSelected) holder.setTextColor(R.id.item_name, Color.parseColor(commonTypeEntity.getIsSelect() == 1 ? "#f74d4d" : "#000000"));
                int lastIndex = items.size() - 1;
                // The divider is hidden under the last row; with 4 items, position 3 has no line.
                holder.getView(R.id.item_line).setVisibility(position == lastIndex ? View.GONE : View.VISIBLE);
            }
        };
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void setUiBeforShow() {

    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }
}
