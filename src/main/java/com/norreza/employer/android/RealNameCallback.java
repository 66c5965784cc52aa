/*
 * Last step of the withdraw chain: with the summary, card and realname results in hand, it copies
 * summary values onto the activity and picks the next screen. It goes on only when both the
 * realname and card results report success. If supervise_balance is above zero and no default card
 * is set, it decides by realname status itself; otherwise it calls
 * MyFinanceActivity.handleAuthStatus. It reaches the activity and the summary through the
 * CardCallback it was built with.
 */
package com.norreza.employer.android;

import com.blankj.utilcode.util.ToastUtils;
import com.norreza.employer.android.dialog.CommonDialog2;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CardBean;
import com.milanix.networklib.bean.RealNameBean;
import com.milanix.networklib.bean.SummaryBean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

class RealNameCallback implements Function1<BaseBean<RealNameBean>, Unit> {
    final CardCallback cardCallback;
    final BaseBean cardResult;

    RealNameCallback(CardCallback cardCallback, BaseBean cardResult) {
        this.cardCallback = cardCallback;
        this.cardResult = cardResult;
    }

    @Override
    public Unit invoke(BaseBean<RealNameBean> bean) {
        // The dialog closes before any branch, so a false realname or card status ends here with
        // nothing opened.
        cardCallback.summaryCallback.activity.dissprogressDialog();
        if (bean.getStatus()) {
            int status = -1;
            if (bean.getData() != null) {
                status = bean.getData().getAuth_status();
                // Stored for handleAuthStatus, which reads it from the activity rather than from
                // this response.
                cardCallback.summaryCallback.activity.realNameNewReview = bean.getData().getRealname_new_review();
            }
            if (cardResult.getStatus()) {
                // supervise_balance is parsed as a float: "0.00" or a negative value gives 0, and
                // anything above zero, such as "5", gives 1.
                int superviseState = Float.valueOf(((SummaryBean) cardCallback.summary.getData()).getSupervise_balance()) > 0 ? 1 : 0;
                // These copies become the ifEqual and message that handleAuthStatus and
                // checkWithdrawPrerequisites later pass to the withdraw screen.
                cardCallback.summaryCallback.activity.ifEqual = ((SummaryBean) cardCallback.summary.getData()).getIf_equal();
                cardCallback.summaryCallback.activity.message = cardCallback.summary.getMsg();
                switch (superviseState) {
                    case 0:
                        cardCallback.summaryCallback.activity.handleAuthStatus(status, ((CardBean) cardResult.getData()).getAuth_bank(), ((CardBean) cardResult.getData()).getBank_card(), cardResult.getMsg());
                        break;
                    case 1:
                        // With a positive supervised balance, a default card of 1 goes to
                        // handleAuthStatus just as case 0 does.
                        if (((CardBean) cardResult.getData()).getDefault_card() == 1) {
                            cardCallback.summaryCallback.activity.handleAuthStatus(status, ((CardBean) cardResult.getData()).getAuth_bank(), ((CardBean) cardResult.getData()).getBank_card(), cardResult.getMsg());
                        } else {
                            // Without a default card, status -1 shows the notice, 0 and 2 reload
                            // realname data, and 1 caches identity details; a review flag of 2
                            // then shows a toast only.
                            switch (status) {
                                case -1:
                                    CommonDialog2 dialog = new CommonDialog2(cardCallback.summaryCallback.activity, "尊敬的用户：\n应相关部门要求，保障资金安全性和合规性，所有涉及资金都要实名认证。", 1);
                                    // RealNameConfirmListener holds the dialog so it can dismiss
                                    // it after opening RealNameActivity.
                                    dialog.setOnConfirmListener(new RealNameConfirmListener(this, dialog));
                                    dialog.show();
                                    break;
                                case 0:
                                case 2:
                                    cardCallback.summaryCallback.activity.openRealNameAuth();
                                    break;
                                case 1:
                                    if (bean != null && bean.getData().getIdentity().equals("personal")) {
                                        cardCallback.summaryCallback.activity.sharedManager.set_Realname_Type("personal");
                                        cardCallback.summaryCallback.activity.sharedManager.set_Realname(bean.getData().getRealname());
                                    } else {
                                        cardCallback.summaryCallback.activity.sharedManager.set_Realname_Type("company");
                                        cardCallback.summaryCallback.activity.sharedManager.setLeader(bean.getData().getLeader());
                                        cardCallback.summaryCallback.activity.sharedManager.setCompanyName(bean.getData().getRealname());
                                    }
                                    if (bean.getData().getRealname_new_review() == 2) {
                                        ToastUtils.showShort("实名认证复核中,请先进行复核操作");
                                    } else {
                                        cardCallback.summaryCallback.activity.goToBankAuth();
                                    }
                                    break;
                            }
                        }
                        break;
                }
            }
        }
        return null;
    }
}
