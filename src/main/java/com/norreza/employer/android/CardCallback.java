package com.norreza.employer.android;

import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CardBean;

import h.n;
import h.q.a.b_2;

/**
 * Passes the card result on to RealNameCallback. Its status is checked there, not here, so the
 * realname request always follows.
 */
class CardCallback implements b_2<BaseBean<CardBean>, n> {
    final SummaryCallback summaryCallback;
    final BaseBean summary;

    CardCallback(SummaryCallback summaryCallback, BaseBean summary) {
        this.summaryCallback = summaryCallback;
        this.summary = summary;
    }

    @Override
    public n a(BaseBean<CardBean> bean) {
        summaryCallback.activity.myRepository.loadRealName(new RealNameCallback(this, bean), new CardErrorCallback(this));
        return null;
    }
}
