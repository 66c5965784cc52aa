/*
 * Second step of the withdraw chain. It keeps the summary result and, once the cards arrive,
 * requests the realname status.
 */
package com.norreza.employer.android;

import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CardBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class CardCallback implements Function1<BaseBean<CardBean>, Unit> {
    final SummaryCallback summaryCallback;
    final BaseBean summary;

    CardCallback(SummaryCallback summaryCallback, BaseBean summary) {
        this.summaryCallback = summaryCallback;
        this.summary = summary;
    }

    @Override
    public Unit invoke(BaseBean<CardBean> bean) {
        // The card result travels on into RealNameCallback. A network error on the realname
        // request goes to CardErrorCallback instead.
        summaryCallback.activity.myRepository.loadRealName(new RealNameCallback(this, bean), new CardErrorCallback(this));
        return null;
    }
}
