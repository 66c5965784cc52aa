/*
 * Shows a single-choice list of CommonTypeEntity items as a drop-down popup under an anchor view.
 * The constructor inflates the layout, builds the popup and wires the RecyclerView adapter over
 * the caller's list. The selection lives in that list's isSelect flags, so the caller's items are
 * changed in place. A row tap selects the row, reports its position through OnTypeSelectListener
 * and dismisses the popup; the dismiss listener reports each dismissal through onDismiss.
 */
package com.norreza.employer.android.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.CommonTypeEntity;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.PopupWindowUtil;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Iterator;
import java.util.List;

public final class CommonTypePopup {


    private View contentView;
    private View bgView;
    private RecyclerView recyclerView;
    private CommonAdapter<CommonTypeEntity> adapter;
    /**
     * May stay null; each callback checks it before use.
     */
    private OnTypeSelectListener listener;
    private PopupWindow popupWindow;
    private List<CommonTypeEntity> items;
    private Context context;


    public CommonTypePopup(Context context, List<CommonTypeEntity> items) {
        super();
        this.context = context;
        this.items = items;

        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow_common_type, null);
        this.contentView = view;
        PopupWindow popupWindow = PopupWindowUtil.getPopupWindow(context, view);
        this.popupWindow = popupWindow;
        // The popup neither takes focus nor closes on outside touches, so closing is left to the
        // background view, a row tap or dismiss().
        popupWindow.setFocusable(false);
        this.popupWindow.setOutsideTouchable(false);
        this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {


            @Override
            public final void onDismiss() {
                OnTypeSelectListener listener = CommonTypePopup.this.listener;
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
        initViews();

    }

    /**
     * On a row tap onTypeSelected runs first, then onDismiss from the dismissal that follows.
     */
    public interface OnTypeSelectListener {
        void onTypeSelected(int index);
        void onDismiss();
    }

    private void initViews() {
        View findViewById = this.contentView.findViewById(R.id.view_bg);
        this.bgView = findViewById;
        findViewById.setOnClickListener(new View.OnClickListener() {


            @Override
            public final void onClick(View view) {
                dismiss();
            }
        });
        this.recyclerView = (RecyclerView) this.contentView.findViewById(R.id.recyclerview);
        initRecyclerView();
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        CommonAdapter commonAdapter = new CommonAdapter<CommonTypeEntity>(this.context, R.layout.item_common_type, this.items) {


            @Override
            protected void convert(ViewHolder holder, CommonTypeEntity item,  int position) {
                holder.getView(R.id.ll_content).setOnClickListener(new View.OnClickListener() {


                    @Override
                    public final void onClick(View view) {
                        // Clears every flag before setting the tapped one, so exactly one item is
                        // selected afterwards.
                        Iterator it = items.iterator();
                        while (it.hasNext()) {
                            ((CommonTypeEntity) it.next()).setIsSelect(0);
                        }
                        item.setIsSelect(1);
                        notifyDataSetChanged();
                        OnTypeSelectListener listener = CommonTypePopup.this.listener;
                        if (listener != null) {
                            listener.onTypeSelected(position);
                        }
                        dismiss();
                    }
                });
                holder.setText(R.id.tv_text, item.getName());
                // A selected row gets the highlight color and the check icon; the others get the
                // plain color with the icon hidden.
                if (item.getIsSelect() == 1) {
                    holder.setTextColor(R.id.tv_text, Color.parseColor("#F74D4D"));
                    holder.setVisible(R.id.iv_right, true);
                } else {
                    holder.setTextColor(R.id.tv_text, Color.parseColor("#323232"));
                    holder.setVisible(R.id.iv_right, false);
                }
                // The divider is hidden only on the final row, e.g. on position 3 when there are 4
                // items.
                int lastPosition = items.size() - 1;
                View view_line = holder.getView(R.id.view_line);
                if (position == lastPosition) {
                    view_line.setVisibility(View.GONE);
                } else {
                    view_line.setVisibility(View.VISIBLE);
                }
            }
        };
        this.adapter = commonAdapter;
        this.recyclerView.setAdapter(commonAdapter);
    }

    public final void dismiss() {
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }
        popupWindow.dismiss();
    }

    /**
     * Does nothing if the popup is already showing. On API 24 and later the height is set to the
     * space between the anchor's visible bottom and the screen bottom; for example, a 1920 px
     * screen with the anchor bottom at 300 gives 1620 px.
     */
    public final void show(View view) {
        PopupWindow popupWindow = this.popupWindow;
        if (popupWindow == null || popupWindow.isShowing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int height = DeviceUtil.getScreenHeight(view.getContext()) - rect.bottom;
            popupWindow.setHeight(height);
        }
        popupWindow.showAsDropDown(view);
    }

    public final void setListener(OnTypeSelectListener onTypeSelectListener) {
        this.listener = onTypeSelectListener;
    }

    public final boolean isShowing() {
        PopupWindow popupWindow = this.popupWindow;
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Selects the first item without calling the listener. The list must be non-empty, since
     * get(0) throws otherwise.
     */
    public final void resetSelection() {
        Iterator<CommonTypeEntity> it = this.items.iterator();
        while (it.hasNext()) {
            ((CommonTypeEntity) it.next()).setIsSelect(0);
        }
        this.items.get(0).setIsSelect(1);
        this.adapter.notifyDataSetChanged();
    }
}
