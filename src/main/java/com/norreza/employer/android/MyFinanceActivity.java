/*
 * Displays the account totals and drives two flows, withdraw and deposit, that look at card
 * binding and realname status before opening the next screen. Repository calls take a pair of
 * Function1 callbacks: a success handler, then a NetworkException handler. Withdraw starts in
 * requestWithdrawSummary and passes through SummaryCallback, CardCallback and RealNameCallback.
 * These read and write this activity's package-private fields ifEqual, message, realNameNewReview
 * and sharedManager, then call handleAuthStatus. EmployerApi requests 3, 4, 5 and 7 come back
 * through onRequestSuccess or onRequestFail, where checkWithdrawPrerequisites can chain one check
 * after another.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.dialog.CommonDialog2;
import com.norreza.employer.android.model.RealnameAndBank;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.parser.BankInfoParser;
import com.norreza.employer.android.repository.AccountRepository;
import com.norreza.employer.android.repository.MyRepository;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.model.BankInfo;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;
import com.milanix.networklib.bean.BaseBean;
import com.milanix.networklib.bean.CardBean;
import com.milanix.networklib.bean.RealNameBean;
import com.milanix.networklib.bean.SummaryBean;
import com.milanix.networklib.helper.exception.NetworkException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Shows the account summary and routes withdraw and deposit taps through the card, realname,
 * mobile and payment password checks. Results arrive through repository callbacks or, for EmployerApi
 * tasks, through onRequestSuccess and onRequestFail.
 */
public class MyFinanceActivity extends BaseAsyncActivity implements
        View.OnClickListener, WkRelativeLayout.OnReTryListener {

    /**
     * Starts in loading state and is moved to success, fail or net-error by whichever way the
     * summary request ends; its retry tap reloads.
     */
    private WkRelativeLayout loadView;
    /**
     * balanceView shows the two-decimal sum of balance, supervise_onway and self_freeze. The other
     * three views show those same strings unformatted.
     */
    private TextView balanceView, availableView, frozenView, onWayView;
    /**
     * Package-private, which lets RealNameCallback write the realname cache; it is assigned in
     * initData.
     */
    SharedManager sharedManager;
    /**
     * Both repositories are added as lifecycle observers in initData and removed in onDestroy.
     * myRepository is package-private, which lets the withdraw callback classes issue their
     * requests through it.
     */
    MyRepository myRepository = new MyRepository();
    AccountRepository accountRepository = new AccountRepository();
    /**
     * Stays 1 until RealNameCallback copies the summary's if_equal, and is passed to
     * WithdrawMoneyActivity.start together with message.
     */
    int ifEqual = 1;
    /**
     * Written by loadAccountSummary on a successful summary with data, and again by
     * RealNameCallback, then handed to WithdrawMoneyActivity.start.
     */
    String message = "";
    Intent depositIntent;
    /**
     * Copied from the realname response by RealNameCallback when it has data. handleAuthStatus
     * reads it, so a value of 2 sends a verified user back to realname review instead of bank
     * binding.
     */
    int realNameNewReview = 0;

    @Override
    protected int setContentView() {
        return R.layout.activity_my_finance;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Registering here lets the repositories receive this activity's lifecycle events;
        // onDestroy removes both.
        getLifecycle().addObserver(myRepository);
        getLifecycle().addObserver(accountRepository);
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        // Undone in onDestroy. While registered, onHandleEventMsg receives events on the main
        // thread.
        EventBusUtils.register(this);
        setTitleText("我的资产");
        loadView = findViewById(R.id.loadview);
        loadView.setOnReTryListener(this);
        // The load view stays in loading state until a callback in loadAccountSummary moves it on.
        loadView.loadState();
        balanceView = findViewById(R.id.finance_balance);
        availableView = findViewById(R.id.finance_available);
        frozenView = findViewById(R.id.finance_frozen);
        onWayView = findViewById(R.id.finace_onway);
        findViewById(R.id.myfinance_details_rl).setOnClickListener(this);
        findViewById(R.id.myfinance_afterpay_details_rl).setOnClickListener(this);
        findViewById(R.id.myfinance_deposit_btn).setOnClickListener(this);

        // First summary load; it runs again on retry and on event code 109.
        loadAccountSummary();
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    @Override
    public void onClick(View view) {
        // The afterpay row starts the withdraw chain, while the deposit button runs its own
        // card-then-realname check inline.
        switch (view.getId()) {
            case R.id.myfinance_afterpay_details_rl:
                requestWithdrawSummary();
                break;
            case R.id.myfinance_deposit_btn:
                // The dialog shown here is closed either by one of the realname callbacks or by
                // the card-load error handler.
                showLoadingProgressDialog();
                myRepository.loadCards(new Function1<BaseBean<CardBean>, Unit>() {
                    @Override
                    public Unit invoke(BaseBean<CardBean> cardResult) {
                        // Realname is requested only after the cards load, so both results are in
                        // hand when the branch below runs. A network error on cards ends in the
                        // outer error handler instead.
                        myRepository.loadRealName(new Function1<BaseBean<RealNameBean>, Unit>() {
                            @Override
                            public Unit invoke(BaseBean<RealNameBean> bean) {
                                dissprogressDialog();
                                // A realname response with status false closes the dialog and does
                                // nothing more. With no data the status stays -1, which selects
                                // the notice dialog.
                                if (bean.getStatus()) {
                                    int status = -1;
                                    if (bean.getData() != null) {
                                        status = bean.getData().getAuth_status();
                                    }
                                    if (cardResult.getStatus()) {
                                        // A default card of 1 goes straight to deposit whatever
                                        // the realname status; otherwise the realname status
                                        // decides. If the card result's status is false, nothing
                                        // opens.
                                        if (cardResult.getData().getDefault_card() == 1) {
                                            depositIntent = new Intent(MyFinanceActivity.this, DepositAcitvity.class);
                                            startActivity(depositIntent);
                                        } else {
                                            // Status -1 shows a notice whose confirm opens
                                            // RealNameActivity for result 1000. Statuses 0 and 2
                                            // reload realname data through openRealNameAuth, and 1
                                            // caches identity details and checks the review flag.
                                            // Other values do nothing.
                                            switch (status) {
                                                case -1:
                                                    CommonDialog2 dialog = new CommonDialog2(MyFinanceActivity.this, "尊敬的用户：\n应相关部门要求，保障资金安全性和合规性，所有涉及资金都要实名认证。", 1);
                                                    dialog.setOnConfirmListener(new CommonDialog2.OnConfirmListener() {
                                                        @Override
                                                        public void onConfirm(String text) {
                                                            Intent intent = new Intent();
                                                            intent.setClass(MyFinanceActivity.this, RealNameActivity.class);
                                                            startActivityForResult(intent, 1000);
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    dialog.show();
                                                    break;
                                                case 0:
                                                case 2:
                                                    openRealNameAuth();
                                                    break;
                                                case 1:
                                                    // Identity "personal" caches the realname. Any other
                                                    // identity is cached as company, storing the leader
                                                    // and using the realname as the company name.
                                                    if (bean != null && bean.getData().getIdentity().equals("personal")) {
                                                        sharedManager.set_Realname_Type("personal");
                                                        sharedManager.set_Realname(bean.getData().getRealname());
                                                    } else {
                                                        sharedManager.set_Realname_Type("company");
                                                        sharedManager.setLeader(bean.getData().getLeader());
                                                        sharedManager.setCompanyName(bean.getData().getRealname());
                                                    }
                                                    // A realname_new_review of 2 routes back to realname
                                                    // review even though the status is 1; otherwise the
                                                    // user is sent to bind a bank card.
                                                    if (bean.getData().getRealname_new_review() == 2) {
                                                        ToastUtils.showShort("实名认证复核中,请先进行复核操作");
                                                        openRealNameAuth();
                                                    } else {
                                                        goToBankAuth();
                                                    }
                                                    break;
                                            }
                                        }
                                    }
                                }
                                return null;
                            }
                        }, new Function1<NetworkException, Unit>() {
                            @Override
                            public Unit invoke(NetworkException error) {
                                dissprogressDialog();
                                showToast(error.getErrorMessage());
                                return null;
                            }
                        });
                        return null;
                    }
                }, new Function1<NetworkException, Unit>() {
                    @Override
                    public Unit invoke(NetworkException error) {
                        dissprogressDialog();
                        showToast(error.getErrorMessage());
                        return null;
                    }
                });
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the observer and event bus registrations made in initData and initView.
        getLifecycle().removeObserver(myRepository);
        getLifecycle().removeObserver(accountRepository);
        EventBusUtils.unregister(this);
    }

    /**
     * Withdraw entry point. Success goes through SummaryCallback, which chains the card and
     * realname loads; only a network error on the summary itself is handled here.
     */
    private void requestWithdrawSummary() {
        showLoadingProgressDialog();
        myRepository.queryAccount(new SummaryCallback(this), new Function1<NetworkException, Unit>() {
            @Override
            public Unit invoke(NetworkException error) {
                dissprogressDialog();
                showToast(error.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * 前往银行卡认证的方法
     */
    final void goToBankAuth() {
        // Reached from handleAuthStatus and from the status-1 realname branches once realname is
        // done but a bank card is needed. It opens NewBankRzActivity with no extras, unlike
        // request 5, which passes bank info.
        ToastUtils.showShort("请先通过银行卡认证");
        Intent intent = new Intent(this, NewBankRzActivity.class);
        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleEventMsg(EventBusEvent eventbusEvent) {
        // Only code 109 is handled, and it reloads the summary; the main-thread mode matters
        // because the reload updates views.
        if (eventbusEvent.getCode() == 109) { //刷新
            loadAccountSummary();
        }
    }

    /**
     * Fires two independent requests. The account summary updates the four amount views and the
     * load view, and the login config stores its realname modes in SPUtils.
     */
    public void loadAccountSummary() {
        myRepository.queryAccount(new Function1<BaseBean<SummaryBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<SummaryBean> bean) {
                // A status-false summary shows its message and marks the load view failed, while a
                // network error marks it net-error instead.
                if (bean.getStatus()) {
                    loadView.loadSuccess();
                    dissprogressDialog();
                    // The right header button image is set only after a successful summary, and
                    // onR2BtnClick opens FinanceActivity.
                    setR2BtnImage(R.mipmap.id_load_clone);
                    if (bean.getData() != null) {
                        message = bean.getMsg();
                        // Each of the three strings must parse as a double. For example, balance
                        // "10", supervise_onway "2.5" and self_freeze "0" sum to 12.5, which the
                        // 0.00 pattern shows as ¥12.50.
                        double total = Double.valueOf(bean.getData().getBalance())
                                + Double.valueOf(bean.getData().getSupervise_onway())
                                + Double.valueOf(bean.getData().getSelf_freeze());
                        String totalBalance = new DecimalFormat("0.00").format(total);
                        balanceView.setText("¥" + totalBalance);
                        availableView.setText(bean.getData().getBalance());
                        // The available balance is also cached, as the raw string, in
                        // SharedManager.
                        sharedManager.set_Balance(bean.getData().getBalance());
                        onWayView.setText(bean.getData().getSupervise_onway());
                        frozenView.setText(bean.getData().getSelf_freeze());
                    }
                } else {
                    WKToast.show(getBaseContext(), bean.getMsg());
                    dissprogressDialog();
                    loadView.loadFail();
                }
                return null;
            }
        }, new Function1<NetworkException, Unit>() {
            @Override
            public Unit invoke(NetworkException error) {
                dissprogressDialog();
                loadView.loadNetError();
                return null;
            }
        });

        // Runs alongside the summary request; its errors show a toast but leave the load view
        // unchanged.
        accountRepository.getLoginConfig(bean -> {
            if (bean.getStatus() && bean.getData() != null) {
                // Stored only when the config call succeeds with data; otherwise the earlier
                // values remain.
                SPUtils.getInstance().put("realname_person_mode", bean.getData().getRealname_person_mode());
                SPUtils.getInstance().put("realname_company_mode", bean.getData().getRealname_company_mode());
            }
            return null;
        }, error -> {
            showToast(error.getErrorMessage());
            return null;
        });
    }

    @Override
    protected void onR2BtnClick() {
        startActivity(new Intent(this, FinanceActivity.class));
    }

    @Override
    public void onReTryClick() {
        // Retry repeats both requests in loadAccountSummary.
        loadAccountSummary();
    }


    /**
     * requestCode matches the EmployerApi calls in this class. 3 and 4 are user info requests from the
     * mobile and payment password checks, 5 is bank info, and 7 is realname-and-bank. A response
     * that fails JSON parsing is only logged.
     */
    @Override
    public void onRequestSuccess(int requestCode, String data,
                                 String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        switch (requestCode) {
            // Mobile check. User info is saved first so the mobile flag is current; a flag still
            // at 0 opens phone authentication, otherwise the whole prerequisite chain reruns from
            // the top.
            case 3:
                dissprogressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int status = jsonObject.getInt("status");
                    // Any status other than 1 ends silently, with the dialog already closed.
                    if (status == 1) {
                        UserInfoHelper.saveUserInfo(this, jsonObject.getJSONObject("data"));
                        if (sharedManager.get_Auth_mobile() == 0) {
                            WKToast.show(this, getString(R.string.phone_auth_first));
                            Intent intent = new Intent();
                            intent.setClass(MyFinanceActivity.this, PhoneAuthenticationActivity.class);
                            startActivity(intent);
                        } else {
                            checkWithdrawPrerequisites();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Payment password check, same pattern: a security code flag of "0" after refreshing
            // opens PayMentPassWordActivity, otherwise the chain reruns.
            case 4:
                dissprogressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        UserInfoHelper.saveUserInfo(this, jsonObject.getJSONObject("data"));
                        if (sharedManager.getIs_security_code().equals("0")) {
                            Intent intent = new Intent();
                            intent.setClass(MyFinanceActivity.this, PayMentPassWordActivity.class);
                            startActivity(intent);
                        } else {
                            checkWithdrawPrerequisites();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Bank info is parsed and passed to the binding screen. Unlike cases 3 and 4, a status
            // other than 1 shows the server msg.
            case 5:
                dissprogressDialog();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    int status = jsonObject.getInt("status");
                    if (status == 1) {
                        BankInfo bankinfo = BankInfoParser.parseBankInfo(jsonObject.getJSONObject("data"));
                        Intent intent = new Intent();
                        intent.setClass(MyFinanceActivity.this, NewBankRzActivity.class);
                        intent.putExtra("bankinfo", bankinfo);
                        WKToast.show(this, getString(R.string.bank_auth_first));
                        startActivity(intent);
                    } else {
                        WKToast.show(this, jsonObject.getString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7:
                dissprogressDialog();
                handleRealNameBankResponse(data);
                break;
            default:
                break;
        }
    }

    /**
     * Any EmployerApi failure, whatever its requestCode, closes the progress dialog and shows the message.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState loadState, String message) {

        dissprogressDialog();
        WKToast.show(this, message);

    }

    /**
     * 获取实名认证的信息，并跳转实名认证页面
     */
    public void openRealNameAuth() {
        // Shows the dialog and loads realname data; a status-false response only closes the
        // dialog.
        showLoadingProgressDialog();
        myRepository.loadRealName(new Function1<BaseBean<RealNameBean>, Unit>() {
            @Override
            public Unit invoke(BaseBean<RealNameBean> bean) {
                dissprogressDialog();
                if (bean.getStatus()) {
                    RealNameBean realname = bean.getData();
                    Intent intent = new Intent();
                    intent.setClass(MyFinanceActivity.this, RealNameActivity.class);
                    // Existing realname data is passed as extra "real". When the name is null or
                    // empty, the cached realname and its auth flag are cleared, so
                    // checkWithdrawPrerequisites routes here again.
                    if (realname != null && !TextUtil.isEmpty(realname.getRealname())) {
                        intent.putExtra("real", realname);
                    } else {
                        SharedManager.getInstance(MyFinanceActivity.this).set_Realname("");
                        SharedManager.getInstance(MyFinanceActivity.this).set_Auth_realname(0);
                    }
                    startActivityForResult(intent, 10000);
                }
                return null;
            }
        }, new Function1<NetworkException, Unit>() {
            @Override
            public Unit invoke(NetworkException error) {
                dissprogressDialog();
                WKToast.show(error.getErrorMessage());
                return null;
            }
        });
    }

    /**
     * Request 7. The answer arrives in onRequestSuccess and goes to handleRealNameBankResponse.
     */
    public void requestRealNameCheck() {
        showLoadingProgressDialog();
        EmployerApi.getRealBankInfo(7, hashCode());
    }

    /**
     * 检查用户是否实名认证,如果认证了,检查是否绑卡
     */
    private void checkWithdrawPrerequisites() {
        // Order matters: each check returns after starting its step, so only the first unmet
        // prerequisite is handled per call, and a re-auth flag of 1 wins over all others.
        if (sharedManager.get_Is_new_auth() == 1) {// 需要重新实名认证
            requestRealNameCheck();
            return;
        }

        if (sharedManager.get_Auth_realname() != 1) { // 实名认证
            openRealNameAuth();
            return;
        }

        // Bank binding goes through request 5, whose response opens the binding screen with the
        // fetched bank info.
        if (sharedManager.get_Auth_bank() != 1) { // 银行卡认证
            showLoadingProgressDialog();
            EmployerApi.getAuthBankInfo(5, hashCode());
            return;
        }

        // The mobile and payment password checks refresh user info (requests 3 and 4) and rerun
        // this method from onRequestSuccess, so a flag already set on the server passes without
        // opening a screen.
        if (sharedManager.get_Auth_mobile() == 0) { // 手机认证
            showLoadingProgressDialog();
            EmployerApi.getUserInfo(3,
                    hashCode());
            return;
        }

        if (sharedManager.getIs_security_code().equals("0")) { // 支付密码
            showLoadingProgressDialog();
            EmployerApi.getUserInfo(4,
                    hashCode());
            return;
        }
        // All checks passed: withdraw opens with the ifEqual and message values last set from the
        // summary.
        WithdrawMoneyActivity.start(MyFinanceActivity.this, ifEqual, message);
    }

    /**
     * Called from RealNameCallback with the realname auth status (-1 when the response had no
     * data) and the card's auth_bank flag.
     */
    final void handleAuthStatus(int status, int authBank, int bankCard, String cardMessage) {
        switch (status) {
            // Same -1 notice as the deposit flow; confirm opens RealNameActivity for result 1000
            // and closes the dialog.
            case -1:
                CommonDialog2 dialog = new CommonDialog2(this, "尊敬的用户：\n应相关部门要求，保障资金安全性和合规性，所有涉及资金都要实名认证。", 1);
                dialog.setOnConfirmListener(new CommonDialog2.OnConfirmListener() {
                    @Override
                    public void onConfirm(String text) {
                        Intent intent = new Intent();
                        intent.setClass(MyFinanceActivity.this, RealNameActivity.class);
                        startActivityForResult(intent, 1000);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case 0:
            case 2:
                openRealNameAuth();
                break;
            // Verified realname: if auth_bank is not 1, the review flag picks realname review or
            // bank binding; if it is 1, the withdraw screen opens directly.
            case 1:
                if (authBank != 1) {
                    if (realNameNewReview == 2) {
                        ToastUtils.showShort("实名认证复核中,请先进行复核操作");
                        openRealNameAuth();
                    } else {
                        goToBankAuth();
                    }
                } else {
                    WithdrawMoneyActivity.start(MyFinanceActivity.this, ifEqual, message);
                }
                break;
        }
    }

    /**********
     * 返回实名认证信息
     *******************************/
    private void handleRealNameBankResponse(String response) {
        // realname stays null when the data object fails to parse, because the inner catch only
        // logs, and that case is treated like a missing name.
        RealnameAndBank realname = null;
        Intent intent;
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                try {
                    realname = UserInfoHelper.parseRealnameAndBank(jsonObject.getJSONObject("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent = new Intent();
                intent.setClass(MyFinanceActivity.this, RealNameAndBankAuthActivity.class);
                // A missing name clears the cached realname, bank and both auth flags, and the
                // auth screen opens empty; otherwise the parsed data is passed as "realandbank".
                if (realname == null || realname.getRealname() == null || realname.getRealname().isEmpty()) {
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                    sharedManager.set_Auth_bank(0);
                    sharedManager.set_Bank("");
                } else {
                    intent.putExtra("realandbank", realname);
                }

                startActivity(intent);
            } else {
                WKToast.show(this, jsonObject.getString("msg"));
            }
        } catch (Exception e) {
            // Malformed JSON or a missing status is only logged; the dialog was already closed in
            // onRequestSuccess.
            e.printStackTrace();
        }
    }
}
