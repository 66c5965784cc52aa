package com.norreza.employer.android.adapter;

import android.view.View;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.milanix.networklib.bean.ServiceBean;

import java.util.List;

/**
 * Recommended services of the task detail page: title, price and, when showShop is set, the shop
 * name.
 */
public class WorkAdapter extends DetailListAdapter<ServiceBean> {

    public interface OnServiceClickListener {
        void onServiceClick(ServiceBean data);
    }

    private boolean showShop;
    private OnServiceClickListener listener;

    public WorkAdapter(int layoutId, List<ServiceBean> data, boolean showShop, OnServiceClickListener listener) {
        super(layoutId, data);
        this.showShop = showShop;
        this.listener = listener;
    }

    @Override
    protected void bind(View itemView, ServiceBean item, int position) {
        ((TextView) itemView.findViewById(R.id.tv_service_title)).setText(item.getTitle());
        ((TextView) itemView.findViewById(R.id.tv_service_price)).setText(item.getPrice_format());
        TextView shopText = (TextView) itemView.findViewById(R.id.tv_service_shop);
        shopText.setVisibility(showShop ? View.VISIBLE : View.GONE);
        shopText.setText(item.getShop_name());
    }

    @Override
    protected void onItemClick(ServiceBean item, int position) {
        if (listener != null) {
            listener.onServiceClick(item);
        }
    }
}
