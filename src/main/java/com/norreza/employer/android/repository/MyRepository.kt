/*
 * Turns calls on the shared ApiManager.INSTANCE.service into callback-style methods gathered on
 * one repository, covering real-name status, bank cards and their codes, payments, recharge and
 * withdrawal, finance records, messages, tasks and password changes. Data enters as the caller's
 * arguments, goes into one service method, and leaves either as a BaseBean-wrapped result to
 * onSuccess or as a NetworkException to onError. The only state the methods share is the container
 * returned by BaseRepository.getDisposables(), which each one appends to. No method here calls
 * another, so any order between steps, such as sending a code before verifying it, is kept by the
 * caller.
 */
package com.norreza.employer.android.repository

import com.milanix.networklib.bean.Bahm
import com.milanix.networklib.bean.BankAddBean
import com.milanix.networklib.bean.BankBean1
import com.milanix.networklib.bean.BankNewBean
import com.milanix.networklib.bean.BankSendBean
import com.milanix.networklib.bean.BaseBean
import com.milanix.networklib.bean.CaiwuTypeBean
import com.milanix.networklib.bean.CardBean
import com.milanix.networklib.bean.FinanceBean
import com.milanix.networklib.bean.FzPayBean
import com.milanix.networklib.bean.MessageBean
import com.milanix.networklib.bean.MsgHome
import com.milanix.networklib.bean.MsgXq
import com.milanix.networklib.bean.OpenHintBean
import com.milanix.networklib.bean.OrderBean
import com.milanix.networklib.bean.OrderInfoBean
import com.milanix.networklib.bean.OrderStatusBean
import com.milanix.networklib.bean.PayPhoneBean
import com.milanix.networklib.bean.PubTask
import com.milanix.networklib.bean.RealNameBean
import com.milanix.networklib.bean.SummaryBean
import com.milanix.networklib.bean.SytBean
import com.milanix.networklib.bean.TKKBean
import com.milanix.networklib.bean.TiXianBean
import com.milanix.networklib.bean.WithdrawData
import com.milanix.networklib.bean.ZYPayBean
import com.milanix.networklib.config.ApiManager
import com.milanix.networklib.helper.RxHelper
import com.milanix.networklib.helper.exception.NetworkException

/**
 * Each method here builds one request from ApiManager.INSTANCE.service and passes it through the same two
 * RxHelper transformers. It reports the outcome only through the onSuccess or onError callback.
 * Every method returns Unit at once. The value the chain produces is handed to getDisposables()
 * and never reaches the caller, so a caller holds no per-request object of its own. Arguments are
 * forwarded unchanged, and no empty or blank string is rejected here.
 */
class MyRepository : BaseRepository() {

    /**
     * Takes no request arguments, so the same request is built on every call; two calls in a row
     * start two independent requests, and both disposables are added.
     */
    fun loadRealName(onSuccess: (BaseBean<RealNameBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        // Every method in this class applies apply() before handleResult(). A new
        // method should keep that order so it behaves like its siblings.
        getDisposables().add(ApiManager.INSTANCE.service.getRealNameStatus()
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                // onSuccess gets the whole BaseBean wrapper, not just its payload, because the
                // subscribed type is still BaseBean<RealNameBean> after handleResult(); callers
                // read the data from the wrapper themselves.
                onSuccess(it)
            }, {
                // The cast assumes the error reaching this point is a NetworkException, which is
                // the only error type the onError signature offers to callers.
                onError(it as NetworkException)
            }))
    }


    /**
     * Returns a single BankBean1 for one authBankId, whereas loadBankCards returns a list of the
     * same type for a status filter.
     */
    fun loadBankInfo(authBankId: String, onSuccess: (BaseBean<BankBean1>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getBankInfo(authBankId)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Shares its BankAddBean result type with submitBankAuth and addBankCard, so screens can
     * handle all three responses with the same model.
     */
    fun loadBankAuthInfo(authBankId: String, onSuccess: (BaseBean<BankAddBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getBankAuthInfo(authBankId)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * money is a String and is passed on without parsing, so formatting or range checks must
     * happen before this call.
     */
    fun loadWithdrawData(money: String, onSuccess: (BaseBean<WithdrawData>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getWithdrawData(money)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Like loadRealName, this request has no parameters; only the service method bahm() differs.
     */
    fun loadBahmInfo(onSuccess: (BaseBean<Bahm>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.bahm()
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * order_id is forwarded as the sole argument; an order id that the server does not know comes
     * back through onError or the wrapper, not through any check here.
     */
    fun loadSytInfo(order_id: String, onSuccess: (BaseBean<SytBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getSytInfo(order_id)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Both parameters are Strings in the order order_id, pay_method; swapping them at a call site
     * still compiles, so the order must be checked by eye.
     */
    fun payEscrowOrder(order_id: String, pay_method: String, onSuccess: (BaseBean<FzPayBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.payEscrowOrder(order_id, pay_method)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * All four parameters are Strings, forwarded in the order order_id, bank_no, pay_method,
     * cardType; the compiler cannot catch a swapped pair, so keep call sites in this order.
     */
    fun payOrder(order_id: String, bank_no: String, pay_method: String, cardType: String, onSuccess: (BaseBean<ZYPayBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.payOrder(order_id, bank_no, pay_method, cardType)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * One of four code-sending methods returning BaseBean<BankSendBean>, with sendBankMobileCode,
     * sendUnbindCode and sendTransferCode; this one takes only bank_a_id.
     */
    fun sendBankCode(bank_a_id: String, onSuccess: (BaseBean<BankSendBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.sendBankCode(bank_a_id)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Differs from sendBankCode only by also forwarding mobile after bank_a_id to a separate
     * service method.
     */
    fun sendBankMobileCode(bank_a_id: String, mobile: String, onSuccess: (BaseBean<BankSendBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.sendBankMobileCode(bank_a_id, mobile)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * page and page_size are Strings, so a caller turns its numbers into text first, for example
     * page 2 with 20 items per page becomes ("2", "20").
     */
    fun loadMessagePage(page: String, page_size: String, onSuccess: (BaseBean<MessageBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getMessagePage(page, page_size)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * The payload type is a plain String, so the value for the given type arrives inside
     * BaseBean<String> with no further model.
     */
    fun loadConfigValue(type: String, onSuccess: (BaseBean<String>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getConfigValue(type)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * BaseBean<Void> carries no typed payload, since the only value of Void is null; success is
     * signalled by onSuccess being called at all.
     */
    fun requestWithdraw(amount: String, remarks: String, onSuccess: (BaseBean<Void>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.requestWithdraw(amount, remarks)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Five Strings are forwarded in the fixed order authBankId, oriTransId, phoneDynCode,
     * transAmt, bank_img; transAmt is passed as text and bank_img is forwarded as given, with
     * nothing validated.
     */
    fun submitBankAuth(authBankId: String, oriTransId: String, phoneDynCode: String, transAmt: String, bank_img: String, onSuccess: (BaseBean<BankAddBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.submitBankAuth(authBankId, oriTransId, phoneDynCode, transAmt, bank_img)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * msg_ids is a List forwarded as given, including when it is empty; is_all is a String rather
     * than a Boolean, so callers pass the server's textual form.
     */
    fun markMessagesRead(msg_ids: List<String>, msg_type: String, is_all: String, onSuccess: (BaseBean<MessageBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.markMessagesRead(msg_ids, msg_type, is_all)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Takes no arguments and returns SummaryBean; it is the one account-summary request in this
     * repository.
     */
    fun queryAccount(onSuccess: (BaseBean<SummaryBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.queryAccount()
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Result is BaseBean<Void>; the card is identified only by authBankId, and no mobile code is
     * sent with it, although sendUnbindCode exists separately.
     */
    fun unbindBankCard(authBankId: String, onSuccess: (BaseBean<Void>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.unbindBankCard(authBankId)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Forwards bank_a_id alone and returns BaseBean<Void>, so the caller learns only whether the
     * request was accepted.
     */
    fun updateBankAccount(bank_a_id: String, onSuccess: (BaseBean<Void>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.updateBankAccount(bank_a_id)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Forwards phone then code to verifyMobileCode, whose name differs from this method's; search
     * for that name when tracing this request.
     */
    fun verifyPhone(phone: String, code: String, onSuccess: (BaseBean<Void>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.verifyMobileCode(phone, code)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Returns OrderStatusBean for one order_id, while loadOrderInfo returns OrderInfoBean for the
     * same kind of id through a different service method.
     */
    fun loadOrderStatus(order_id: String, onSuccess: (BaseBean<OrderStatusBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getOrderStatus(order_id)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Argument order here is oriTransId then authBankId, which is the reverse of how the same two
     * ids appear in submitBankAuth; keep this order when calling.
     */
    fun confirmTransfer(oriTransId: String, authBankId: String, onSuccess: (BaseBean<PayPhoneBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.confirmTransfer(oriTransId, authBankId)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * One of six methods whose result is BaseBean<MessageBean>, alongside the paging, marking,
     * system-message, delete and filtered-message requests.
     */
    fun loadMessageSummary(onSuccess: (BaseBean<MessageBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getMessageSummary()
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * A fixed "1" is appended as the fourth service argument, so callers cannot vary it; the
     * method does not compare newpwd with cfmpwd, leaving that to the caller or the server.
     */
    fun changePassword(oldpwd: String, newpwd: String, cfmpwd: String, onSuccess: (BaseBean<Void>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.changePassword(oldpwd, newpwd, cfmpwd, "1")
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Parameterless request returning OpenHintBean, built and subscribed the same way as every
     * other method here.
     */
    fun loadOpenHint(onSuccess: (BaseBean<OpenHintBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getOpenHint()
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Result is BaseBean<List<BankBean1>>; status is forwarded as a String filter, and an empty
     * list is delivered to onSuccess like any other.
     */
    fun loadBankCards(status: String, onSuccess: (BaseBean<List<BankBean1>>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getBankCards(status)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Returns CaiwuTypeBean with no arguments; the types it yields are not passed into
     * loadFinanceList by this class, so callers supply type themselves.
     */
    fun loadFinanceTypes(onSuccess: (BaseBean<CaiwuTypeBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getFinanceTypes()
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Returns PayPhoneBean, the same type as confirmTransfer and verifyPayCode, for the account
     * given by bank_a_id.
     */
    fun loadBankPhone(bank_a_id: String, onSuccess: (BaseBean<PayPhoneBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getBankPhone(bank_a_id)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Forwards authBankId then mobile; the code this sends is not stored here, and unbindBankCard
     * takes no code argument.
     */
    fun sendUnbindCode(authBankId: String, mobile: String, onSuccess: (BaseBean<BankSendBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.sendUnbindCode(authBankId, mobile)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * amount and acc_type are both Strings; for example an amount of 100 is passed as "100" with
     * the account type text unchanged.
     */
    fun createRechargeOrder(amount: String, acc_type: String, onSuccess: (BaseBean<OrderBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.createRechargeOrder(amount, acc_type)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Returns OrderInfoBean for order_id; see loadOrderStatus for the status-only request on the
     * same id.
     */
    fun loadOrderInfo(order_id: String, onSuccess: (BaseBean<OrderInfoBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getOrderInfo(order_id)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Same page and page_size String convention as loadMessagePage but a different service method;
     * both deliver MessageBean.
     */
    fun loadSystemMessages(page: String, page_size: String, onSuccess: (BaseBean<MessageBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getSystemMessages(page, page_size)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Takes no arguments and returns BaseBean<Void>, so only the choice between onSuccess and
     * onError tells the caller the outcome.
     */
    fun cancelAuth(onSuccess: (BaseBean<Void>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.cancelAuth()
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Eleven String parameters are forwarded in exactly this order; because they share one type, a
     * misplaced argument such as prov and city swapped compiles, so keep call sites aligned with
     * this signature.
     */
    fun addBankCard(realname: String, bank_account: String, bank_name: String, bank_custom_name: String, prov: String, city: String, dist: String, bank_sub_name: String, mobile: String, default_card: String, authBankId: String, onSuccess: (BaseBean<BankAddBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.addBankCard(realname, bank_account, bank_name, bank_custom_name, prov, city, dist, bank_sub_name, mobile, default_card, authBankId)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Result is an ArrayList<BankNewBean> inside BaseBean, a different model from BankBean1
     * returned by loadBankInfo and loadBankCards.
     */
    fun loadBankList(onSuccess: (BaseBean<ArrayList<BankNewBean>>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getBankList()
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * ids is forwarded as a List, unchanged and even when empty; the result type is MessageBean,
     * as for the other message requests.
     */
    fun deleteMessages(ids: List<String>, onSuccess: (BaseBean<MessageBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.deleteMessages(ids)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Forwards money then authBankId; withdrawCash later takes these two plus a code and mobile,
     * so the caller must pass matching values to both.
     */
    fun sendTransferCode(money: String, authBankId: String, onSuccess: (BaseBean<BankSendBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.sendTransferCode(money, authBankId)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Four Strings go out in the order money, authBankId, code, mobile; this differs from
     * requestWithdraw, which takes amount and remarks and returns BaseBean<Void>.
     */
    fun withdrawCash(money: String, authBankId: String, code: String, mobile: String, onSuccess: (BaseBean<TiXianBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.withdrawCash(money, authBankId, code, mobile)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Argument order is vcode, order_id, mobile, with the code first; a swapped order still
     * compiles since all three are Strings.
     */
    fun verifyPayCode(vcode: String, order_id: String, mobile: String, onSuccess: (BaseBean<PayPhoneBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.verifyPayCode(vcode, order_id, mobile)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Returns an ArrayList<MsgHome> wrapped in BaseBean; no paging parameters are sent.
     */
    fun loadMsgHome(onSuccess: (BaseBean<ArrayList<MsgHome>>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getMsgHome()
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Four Strings go out as cf_type, page, page_size, is_pretime; is_pretime is textual like
     * is_all in markMessagesRead.
     */
    fun loadMessages(cf_type: String, page: String, page_size: String, is_pretime: String, onSuccess: (BaseBean<MessageBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getMessages(cf_type, page, page_size, is_pretime)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * page is an Int here, unlike the String pages elsewhere, and a fixed 20 is inserted right
     * after it; for page 3 the call becomes getFinanceList(type, direction, timetype, startime,
     * endtime, 3, 20, keyword).
     */
    fun loadFinanceList(type: String, direction: String, timetype: String, startime: String, endtime: String, page: Int, keyword: String, onSuccess: (BaseBean<FinanceBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getFinanceList(type, direction, timetype, startime, endtime, page, 20, keyword)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * pageSize is passed by the caller as a String, unlike loadFinanceList where the value after
     * page is fixed at 20.
     */
    fun loadPubTasks(type: String, page: String, pageSize: String, onSuccess: (BaseBean<PubTask>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getPubTasks(type, page, pageSize)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Same TKKBean result type and the same task_id argument as loadTaskDetail; only the service
     * method differs, so callers choose by which request they need.
     */
    fun loadTaskStatus(task_id: String, onSuccess: (BaseBean<TKKBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getTaskStatus(task_id)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Parameterless request returning CardBean, a separate model from the bank card types used by
     * the other card methods.
     */
    fun loadCards(onSuccess: (BaseBean<CardBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getCards()
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Counterpart of loadTaskStatus using getTaskDetail; both hand the whole BaseBean<TKKBean> to
     * onSuccess.
     */
    fun loadTaskDetail(task_id: String, onSuccess: (BaseBean<TKKBean>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getTaskDetail(task_id)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


    /**
     * Forwards msg_id then msg_type and returns MsgXq, the only method here that yields that type.
     */
    fun loadMessageDetail(msg_id: String, msg_type: String, onSuccess: (BaseBean<MsgXq>) -> Unit, onError: (NetworkException) -> Unit): Unit {
        getDisposables().add(ApiManager.INSTANCE.service.getMessageDetail(msg_id, msg_type)
            .compose(RxHelper.apply())
            .compose(RxHelper.handleResult())
            .subscribe({
                onSuccess(it)
            }, {
                onError(it as NetworkException)
            }))
    }


}
