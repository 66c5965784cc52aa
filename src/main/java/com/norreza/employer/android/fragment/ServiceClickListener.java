/*
 * Opens the detail page of one service, passing its shop id and service id, using the adapter's
 * context.
 */
package com.norreza.employer.android.fragment;

import android.view.View;

import com.norreza.employer.android.ServiceDetailActivity;
import com.milanix.networklib.bean.ServiceBean;

class ServiceClickListener implements View.OnClickListener {
    final ServiceAdapter2 adapter;
    final ServiceBean bean;

    ServiceClickListener(ServiceAdapter2 adapter, ServiceBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        ServiceDetailActivity.newInstance(adapter.getContext(), bean.getShop_id(), bean.getService_id());
    }
}
