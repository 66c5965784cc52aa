/*
 * First step of the withdraw chain: on a summary result of any status it requests cards, wrapping
 * the summary in a CardCallback so later steps can read it.
 */
package com.norreza.employer.android;

import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.SummaryBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class SummaryCallback implements Function1<BaseBean<SummaryBean>, Unit> {
    final MyFinanceActivity activity;

    SummaryCallback(MyFinanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public Unit invoke(BaseBean<SummaryBean> bean) {
        activity.myRepository.loadCards(new CardCallback(this, bean), new SummaryErrorCallback(this));
        return null;
    }
}
