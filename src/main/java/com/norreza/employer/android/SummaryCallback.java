package com.norreza.employer.android;

import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.SummaryBean;

import h.n;
import h.q.a.b_2;

/**
 * First step of the withdraw chain. It keeps the summary for RealNameCallback and always requests
 * the card list next, whatever the status.
 */
class SummaryCallback implements b_2<BaseBean<SummaryBean>, n> {
    final MyFinanceActivity activity;

    SummaryCallback(MyFinanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public n a(BaseBean<SummaryBean> bean) {
        activity.myRepository.loadCards(new CardCallback(this, bean), new SummaryErrorCallback(this));
        return null;
    }
}
