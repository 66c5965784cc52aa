/*
 * Drives the second step of publishing or editing a task. It fills the form from the ReleaseTask
 * passed in the intent, and it changes that same task object as the user edits cash, days, prize
 * splits, add-on services, schedule option, price range, city, level and coupons. Submitting runs
 * a per-model check, then phone verification or login, then a real-name check when needed, and
 * only then the publish or edit call. Every network reply comes back through onRequestSuccess,
 * which routes it by its numeric request code. The outcome goes back to the caller through
 * setResult before finish.
 */
package com.norreza.employer.android;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.employer.android.adapter.ServiceAdapter2;
import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.EventBusEntity;
import com.norreza.employer.android.model.G_Serivce;
import com.norreza.employer.android.model.RealName;
import com.norreza.employer.android.model.RealnameAndBank;
import com.norreza.employer.android.model.Recommended;
import com.norreza.employer.android.model.ReleaseTask;
import com.norreza.employer.android.myapplication.WkApplication;
import com.norreza.employer.android.parser.CouponParser;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.payrelated.PayOrderDetailActivity;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.PayLauncher;
import com.norreza.employer.android.widget.ActionSheetDialog;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.adapter.PopAdapter;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.database.CityDB;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.listener.OnDisMiss;
import com.norreza.epwk_lib.model.database.City;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.PublicPopWindows;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.AlipayUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.KeyBoardUtil;
import com.norreza.epwk_lib.util.MyCountDownTimer;
import com.norreza.epwk_lib.util.TimeCountManager;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.util.WKStringUtil;
import com.norreza.epwk_lib.util.eventbus.EventBusEvent;
import com.norreza.epwk_lib.util.eventbus.EventBusUtils;
import com.norreza.epwk_lib.widget.EpTimeDissmissDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.pickerview.OptionsPopupWindow;
import com.norreza.employer.android.model.SelectCouponData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The task model id decides most branches: models 1 to 3 take a typed cash amount, model 4 takes a
 * server-supplied price range, and model 5 takes typed cash plus the city picker. The activity is
 * also the count-down listener for the code button, the click listener for every selectable row,
 * and the pay-result listener.
 */
public class ReleaseTaskSecondAcitvity extends BaseAsyncActivity implements MyCountDownTimer.onCountDownTimerListener,
        View.OnClickListener, AlipayUtil.OnAlipayListener {

    /**
     * Cached account state is read here: balance, access token, mobile and real-name flags.
     * Several handlers also write the flags back after a verification or login succeeds.
     */
    private SharedManager sharedManager;
    /**
     * Holds the last verification-code send time, the interval and the phone it went to, so
     * restoreCountDown can resume the button lock.
     */
    private TimeCountManager timeCountManager;
    /**
     * These indices track the picker position; syncCityPicker recomputes them from the province
     * and city names before each setSelectOptions.
     */
    private int provinceIndex;
    private int cityIndex;
    private String[] taskTypes;
    private boolean carryOutChecked;
    /**
     * These 0/1 flags are written only when the carry-out popup's confirm button is pressed. When
     * the popup closes without a confirm, its dismiss listener rebuilds carryOutMap from them.
     */
    private int carryOutFlag;
    private int aftermarketFlag;
    private int originalFlag;
    private String[] carryOutLabels;
    private String[] serviceLabels;
    private String[] levelLabels;
    private String[] nowTaskLabels;
    /**
     * This is true only for model 4 or 5 with task status "1". It picks which schedule-label array
     * is loaded and which label index counts as the deferred option.
     */
    private Boolean isPrizeAllowed = false;
    private String[] prizeCountLabels;
    private String[] coverageLabels;
    /**
     * coverageRuleIds, coverageMoneys and coverageMaxMoneys are parallel to coverageLabels by
     * index and are refilled by the range reply (request 110). The money arrays stay null until
     * that reply arrives, and updateCouponSummary returns early for model 4 while they are null.
     */
    private String[] coverageRuleIds;
    private String[] coverageMoneys;
    private String[] coverageMaxMoneys;
    private PopAdapter carryOutAdapter;
    private PopAdapter rewardNumAdapter;
    private PopAdapter levelAdapter;
    private PopAdapter prizeCountAdapter;
    private PopAdapter nowTaskAdapter;
    private PopAdapter coverageAdapter;
    /**
     * The selection maps are keyed by row index and hold true for selected rows. Most are taken
     * lazily from their PopAdapter the first time the popup opens.
     */
    private HashMap<Integer, Boolean> carryOutMap;
    private HashMap<Integer, Boolean> rewardNumChecked;
    private HashMap<Integer, Boolean> levelChecked;
    private HashMap<Integer, Boolean> prizeCountChecked;
    private HashMap<Integer, Boolean> nowTaskChecked;
    private HashMap<Integer, Boolean> coverageMap;
    private HashMap<Integer, Boolean> serviceChecked;
    /**
     * A snapshot of the service selection at the last confirm. The service sheet's dismiss
     * listener puts it back into the adapter when the sheet closes without a confirm.
     */
    private HashMap<Integer, Boolean> savedChecked;
    private View rowTaskType;
    private View rowWorkCount;
    private View rowServiceHead;
    private View rowValue;
    private View rowPrizeInfo;
    private View rowNowTask;
    private View rowCoverageInfo;
    private View highCashWarning;
    private View serviceRow;
    private View coverageRow;
    private TextView taskTypeText;
    private TextView pickerHintText;
    private TextView taskLabelText;
    private EditText cashInput;
    private EditText workCountInput;
    private EditText dayInput;
    private TextView balanceText;
    private TextView taskStatusText;
    private PublicPopWindows popWindow;
    private TextView levelText;
    private TextView carryOutText;
    private TextView cityText;
    private TextView prizeCountText;
    private TextView coverageText;
    private EditText prizeValue1Input;
    private EditText prizeValue2Input;
    private EditText prizeValue3Input;
    private EditText prizeValue4Input;
    private EditText prizeValue5Input;
    private View prizeRowA;
    private View prizeRowB;
    private View prizeRowC;
    private View prizeSection;
    private View prizeRowE;
    private View prizeRowF;
    private View taskInfoRow;
    private View serviceSelectRow;
    private TextView rewardNumText;
    private TextView serviceNamesText;
    private Button submitButton;
    /**
     * The draft being edited. Nearly every handler reads or writes it, and onBackPressed and the
     * publish calls send it on as it stands.
     */
    private ReleaseTask task;
    /**
     * The add-on service items from the intent. Row index i in serviceChecked and in the adapter
     * refers to serviceList.get(i).
     */
    private ArrayList<G_Serivce> serviceList;
    private ArrayList<String> images;
    private String taskId;
    private String[] serviceNameParts;
    /**
     * The last cash text taken from the cash input. isPrizeSumEqual compares the prize total
     * against it, so it must be set before isPrice runs; the submit handler sets it first.
     */
    private String cashValue;
    /**
     * This value is passed only to editTask, both on a direct edit and on the request-1002 path.
     */
    private String delete_id;
    private WkApplication app;
    /**
     * The city lists are indexed by province position, so cities.get(p) lists the cities of
     * provinces.get(p). Both are filled by loadAreaThread.
     */
    private ArrayList<ArrayList<City>> cities;
    private ArrayList<City> provinces;
    private CityDB db;
    private View couponRow;
    private TextView couponNameText;
    private TextView couponEmptyText;
    private TextView couponCountText;
    private TextView couponAmountText;
    /**
     * loadCoupons stores its range argument here. For model 4 it therefore holds the chosen
     * cash_rule_id, which updateCouponSummary looks up in coverageRuleIds and the coupon row
     * checks before opening the picker.
     */
    private String couponId;
    /**
     * The comma-joined ids of the coupons currently applied. This value is sent with publishTask
     * and editTask, and hideCouponInfo clears it to "".
     */
    private String couponIds = "";
    /**
     * The price most recently given to loadCoupons. Models 1, 2, 3 and 5 price coupons against it,
     * and the coupon row requires it to be at least min_money.
     */
    private String selectedPrice;
    private LinearLayout phoneLoginLayout;
    private EditText phoneInput;
    private EditText codeInput;
    private Button sendCodeButton;
    private ImageView cityClearIcon;
    private ImageView levelClearIcon;
    private String province;
    private String city;
    private int provinceId;
    private int cityId;
    private OptionsPopupWindow picker;
    private ActionSheetDialog serviceSheet;
    private ServiceAdapter2 serviceAdapter;
    /**
     * cityChose and levelChose record whether a value is set. The clear icons act only when they
     * are true.
     */
    private Boolean cityChose = false;
    private Boolean levelChose = false;
    /**
     * This is reset to false when the service sheet opens and set to true only by
     * updateTaskFromForm. If the sheet closes while it is still false, the dismiss listener rolls
     * the selection back to the task's stored values.
     */
    private Boolean serviceChanged = false;
    /**
     * The comma-separated item ids of the selected services, written to task.item_code. It is
     * rebuilt from serviceChecked on every sheet click.
     */
    private String itemCodes = "";
    /**
     * The sum of getItem_cash over the selected services. Each click adds or subtracts one item's
     * cash rather than re-summing, so it must start from the stored task value.
     */
    private int serviceFee = 0;
    private Recommended recommended;
    /**
     * The minimum acceptable price. initData takes it from the per-model recommendation, then from
     * the industry price, and "0" as the last fallback.
     */
    private String min_money;
    /**
     * The "ishide" intent extra. It is copied onto the task in initData and again before each
     * submit.
     */
    private String isHide;
    private String serviceNamesValue;
    /**
     * A value above 0 means an existing task is being edited: editTask is called instead of
     * publishTask and the edit button labels are used. initData sets it from the intent, with 0 as
     * the default.
     */
    private int oldTask = -1;
    /**
     * The running code count-down, or null. restoreCountDown starts one only when this is null,
     * and onFinish and cancelCountDown reset it.
     */
    private MyCountDownTimer countDownTimer;
    /**
     * While this is true the send-code button does nothing, so a new code cannot be requested
     * before the interval ends.
     */
    private boolean isCount = false;
    /**
     * When this is 1, the service sheet will not open, and models 4 and up hide the service row
     * with confirm-only labels.
     */
    private int isEdit = 0;
    private String phone;
    private String phoneCode = "";

    /**
     * This is required by one of the implemented listener interfaces; nothing in this activity
     * reacts to it.
     */
    @Override
    public void check(boolean isCheck) {

    }

    /**
     * 处理券状态
     */
    private void updateCouponSummary(ArrayList<SelectCouponData> mList, boolean isCick) {
        // Totals the applied coupons into the coupon row. When isCick is true, every entry counts
        // (the optimal-coupon reply). When it is false, only entries with getSelect() == 1 count
        // (the picker event).
        String ids = "";
        String couponNames = "";
        int size = 0;
        double totalPrice = 0;
        double totalOldPrice = 0;
        double discount = 0;//折扣价
        String moneyStr = "";//普通券价格
        String maxMoneyStr = "";//普通券最大抵扣
        String priceStr = "";//竞标价
        // The base price depends on the model. Models 1, 2, 3 and 5 use selectedPrice. Model 4 has
        // no single price and uses the chosen range's money and money_max. Any other model returns
        // without touching the row.
        if (task != null) {
            switch (TypeConversionUtil.stringToInteger(task.getModel_id())) {
                case 1:
                case 2:
                case 3:
                    priceStr = selectedPrice;
                    break;
                // The range id in couponId is matched against coverageRuleIds. If nothing matches,
                // coverPosition stays 0 and the first range is used.
                case 4:
                    if (TextUtil.isEmpty(couponId) || coverageRuleIds == null || coverageRuleIds.length <= 0 || coverageMoneys == null || coverageMoneys.length <= 0
                            || coverageMaxMoneys == null || coverageMaxMoneys.length <= 0)
                        return;
                    int coverPosition = 0;
                    for (int i = 0; i < coverageRuleIds.length; i++) {
                        if (couponId.equals(coverageRuleIds[i])) {
                            coverPosition = i;
                            break;
                        }
                    }
                    moneyStr = coverageMoneys[coverPosition];
                    maxMoneyStr = coverageMaxMoneys[coverPosition];
                    break;
                case 5:
                    priceStr = selectedPrice;
                    break;
                default:
                    return;
            }
        }
        // ids and couponNames are joined with a separator only after the first entry, so neither
        // string starts with a separator.
        for (SelectCouponData data : mList) {
            if (!isCick) {
                if (data.getSelect() != 1) {
                    continue;
                }
            }

            if (!TextUtil.isEmpty(ids))
                ids += ",";
            ids += data.getId();

            if (!TextUtil.isEmpty(couponNames))
                couponNames += "、";
            couponNames += data.getCoupon_name();
            size++;

            // getPercent is read on a scale of 10. The amount taken off is (10 − percent) / 10 of
            // the base price, capped at the coupon's max_money.
            if (data.getCoupon_type() == 1) {//折扣券,需处理最大抵扣
                if (!TextUtil.isEmpty(priceStr)) {
                    // Worked example: percent 8 and price 500 give (10 − 8) / 10 × 500 = 100 off.
                    // With max_money 50, the cap brings it down to 50.
                    discount = Util.doubleMultiply(Util.doubleDivide(Util.doubleSubtract(10, TypeConversionUtil.stringToDouble(data.getPercent())), 10), TypeConversionUtil.stringToDouble(priceStr));
                    if (discount > TypeConversionUtil.stringToDouble(data.getMax_money())) {
                        discount = TypeConversionUtil.stringToDouble(data.getMax_money());//抵扣价
                    }
                    totalPrice = Util.doubleAdd(totalPrice, discount);
                } else {
                    // Without a single price, both ends of the range are discounted. Example:
                    // percent 9 with a range of 1000 to 3000 gives price 100 and maxPrice 300.
                    double price = Util.doubleMultiply(Util.doubleDivide(Util.doubleSubtract(10, TypeConversionUtil.stringToDouble(data.getPercent())), 10), TypeConversionUtil.stringToDouble(moneyStr));
                    double maxPrice = Util.doubleMultiply(Util.doubleDivide(Util.doubleSubtract(10, TypeConversionUtil.stringToDouble(data.getPercent())), 10), TypeConversionUtil.stringToDouble(maxMoneyStr));
                    // When both ends are equal, the range is a fixed amount, and the cap applies
                    // to both ends together.
                    if (price == maxPrice) {
                        if (price > TypeConversionUtil.stringToDouble(data.getMax_money())) {
                            price = TypeConversionUtil.stringToDouble(data.getMax_money());
                            maxPrice = TypeConversionUtil.stringToDouble(data.getMax_money());
                        }
                    } else {
                        // Otherwise a low end already at or above max_money pins both ends to
                        // max_money. If only the high end exceeds the cap, just the high end
                        // drops. In the example, max_money 200 gives 100 to 200.
                        if (price >= TypeConversionUtil.stringToDouble(data.getMax_money())) {
                            price = TypeConversionUtil.stringToDouble(data.getMax_money());
                            maxPrice = TypeConversionUtil.stringToDouble(data.getMax_money());
                        } else if (price < TypeConversionUtil.stringToDouble(data.getMax_money())) {
                            if (TypeConversionUtil.stringToDouble(data.getMax_money()) <= maxPrice) {
                                maxPrice = TypeConversionUtil.stringToDouble(data.getMax_money());
                            }
                        }
                    }
                    // totalPrice collects the low estimate and totalOldPrice the high estimate.
                    // They differ only when a range produced different ends.
                    totalPrice = Util.doubleAdd(totalPrice, price);
                    totalOldPrice = Util.doubleAdd(totalOldPrice, maxPrice);
                }
            } else {//普通券
                // A flat coupon's value is its money, no matter what it is priced against. In the
                // range case it is added to both totals.
                if (!TextUtil.isEmpty(priceStr)) {
                    totalPrice = Util.doubleAdd(totalPrice, data.getMoney());
                } else {
                    totalPrice = Util.doubleAdd(totalPrice, data.getMoney());
                    totalOldPrice = Util.doubleAdd(totalOldPrice, data.getMoney());
                }
            }
        }
        // The joined ids are stored here even when no entry counted. In that case couponIds
        // becomes "", while the row still shows a count of 0.
        couponIds = ids;

        couponEmptyText.setVisibility(View.GONE);
        couponNameText.setVisibility(View.VISIBLE);
        // Names longer than 10 characters are cut to 10 and followed by "...", to keep the row to
        // one line.
        if (couponNames.length() > 10) {
            couponNames = couponNames.substring(0, 10) + "...";
        }
        couponNameText.setText(couponNames);
        couponCountText.setText(size + "");
        // A single price shows a single total. A range shows "low~high" only when the two totals
        // differ.
        if (!TextUtil.isEmpty(priceStr))
            couponAmountText.setText(Util.formatMoney2(totalPrice + ""));
        else {
            if (totalPrice != totalOldPrice)
                couponAmountText.setText(Util.formatMoney2(totalPrice + "") + "~" + Util.formatMoney2(totalOldPrice + ""));
            else
                couponAmountText.setText(Util.formatMoney2(totalPrice + ""));
        }
    }

    /**
     * 提交任务
     */
    private void submitTask(boolean isLogin) {
        // An edit goes straight to editTask (request 101) and skips every phone and login step
        // below.
        if (oldTask > 0) {
            showLoadingProgressDialog();
            EmployerApi.editTask(this, couponIds, delete_id, task, images, 101, hashCode());
            return;
        }
        // Logged-out branch: the phone must pass checkPhone and the code must be at least 6
        // characters. loginOrRegist (request 8) then logs in, and its success handler calls
        // checkRealNameThenSubmit again.
        if (!isLogin()) {
            phone = phoneInput.getText().toString();
            phoneCode = codeInput.getText().toString();
            if (phone == null || phone.equals("") || !WKStringUtil.checkPhone(phone)) {
                dissprogressDialog();
                WKToast.show(this, getString(R.string.phone_illegal));
                return;
            }
            // These two toasts return without dismissing the progress dialog; only the phone check
            // above dismisses it.
            if (phoneCode.isEmpty()) {
                WKToast.show(this, getString(R.string.phone_voucher_hint));
                return;
            }
            if (phoneCode.length() < 6) {
                WKToast.show(this, getString(R.string.phone_code_hint));
                return;
            }
            showLoadingProgressDialog();
            loginOrRegist();
            return;
        }
        // Logged-in branch: if the account's mobile is not yet verified, the typed phone and code
        // are sent through loadSetPhone (request 4). Its success path marks the mobile verified
        // and comes back here.
        showLoadingProgressDialog();
        if (sharedManager.get_Auth_mobile() != 1) {
            phone = phoneInput.getText().toString();
            phoneCode = codeInput.getText().toString();
            if (phone == null || phone.equals("") || !WKStringUtil.checkPhone(phone)) {
                dissprogressDialog();
                WKToast.show(this, getString(R.string.phone_illegal));
                return;
            }
            if (phoneCode == null || phoneCode.equals("")) {
                dissprogressDialog();
                WKToast.show(this, getString(R.string.check_code));
                return;
            }
            loadSetPhone();
            return;
        }
        // All gates are passed, so the new task is published with the applied coupons. The reply
        // arrives as request 101.
        showLoadingProgressDialog();
        EmployerApi.publishTask(this, couponIds, task, images, 101, hashCode());
    }

    /**
     * 查询最优券
     *
     * @param isCick 是否显示加载框
     */
    private void loadCoupons(boolean isCick, String price, String coviId) {
        // Both arguments are stored even when no query is sent, so the coupon row can later check
        // selectedPrice and couponId.
        selectedPrice = price;
        couponId = coviId;
        boolean submit = false;
        // submit is true when the inputs are not yet valid. For models 1, 2, 3 and 5 that means an
        // empty price or one below min_money; for model 4 it means no range. In that case the
        // query is skipped.
        if (task != null) {
            switch (TypeConversionUtil.stringToInteger(task.getModel_id())) {
                case 1:
                case 2:
                case 3:
                    // Example: with min_money "100", price "80" hides the coupon row, while price
                    // "120" requests the optimal coupons.
                    submit = TextUtil.isEmpty(price) || TypeConversionUtil.stringToDouble(price) < TypeConversionUtil.stringToDouble(min_money);
                    break;
                case 4:
                    submit = TextUtil.isEmpty(coviId);
                    break;
                case 5:
                    submit = TextUtil.isEmpty(price) || TypeConversionUtil.stringToDouble(price) < TypeConversionUtil.stringToDouble(min_money);
                    break;
                default:
                    break;
            }
        }

        // The row is cleared so no coupon ids from an earlier, now-invalid price are sent with the
        // task.
        if (submit) {
            hideCouponInfo();
            return;
        }
        // isCick only controls whether a progress dialog is shown. The cash watcher and range
        // handlers pass false to stay silent.
        if (isCick)
            showLoadingProgressDialog();
        // The reply comes back as request 11 and is summed with isCick = true.
        EmployerApi.getOptimalCoupon(task.getTask_id(), task.getIndus_id(), task.getModel_id(), price, coviId, 11, hashCode());
    }

    /**
     * Handles request 9, the basic real-name status. On success it either submits, switches to the
     * bank-based check, or opens the real-name screen.
     */
    private void handleRealNameResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                RealName realName = null;
                try {
                    realName = UserInfoHelper.parseRealName(jsonObject.getJSONObject("data"));
                    // A parse failure leaves realName null, which falls through to the real-name
                    // screen below.
                    sharedManager.set_Is_new_auth(realName.getAuth_new());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A nonzero is_new_auth means the account uses the combined real-name-and-bank
                // check, so request 10 is sent and its handler decides instead.
                if (sharedManager.get_Is_new_auth() != 0) {
                    requestAuthInfo();
                    return;
                }
                // Status 1 means verified. The identity fields are cached by type (personal name,
                // or company leader and name) and then the submit is retried with the cached flag
                // set.
                if (realName != null && realName.getAuth_status() == 1) {
                    sharedManager.set_Auth_realname(1);
                    if (realName.getIdentity().equals("personal")) {
                        sharedManager.set_Realname_Type("personal");
                        sharedManager.set_Realname(realName.getRealname());
                    } else {
                        sharedManager.set_Realname_Type("company");
                        sharedManager.setLeader(realName.getLeader());
                        sharedManager.setCompanyName(realName.getCompany_name());
                    }
                    submitTask(true);
                    return;
                }
                // Not verified: the flag is cleared and the user is sent to RealNameActivity. Any
                // partly filled record is passed along so the form can be prefilled.
                sharedManager.set_Auth_realname(0);
                Intent intent = new Intent();
                intent.setClass(this, RealNameActivity.class);
                if (realName != null && realName.getRealname() != null
                        && !realName.getRealname().isEmpty()) {
                    intent.putExtra("real", realName);
                } else {
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                }
                // The submit is not retried here. The user has to press the submit button again
                // after finishing verification.
                startActivity(intent);
                WKToast.show(this, "请先实名认证");
            } else {
                String msg = jsonObject.getString("msg");
                WKToast.show(this, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callers pass true only when task.nowtask is "4", so the real-name check runs only for that
     * schedule option and only for a logged-in user. Every other case goes to submitTask for the
     * phone and login steps.
     */
    private void checkRealNameThenSubmit(boolean isLogin) {
        // A cached real-name flag of 1 skips the network. Otherwise is_new_auth picks between the
        // basic check (request 9) and the bank-based check (request 10).
        if (isLogin && isLogin()) {
            if (sharedManager.get_Auth_realname() == 1) {
                submitTask(true);
                return;
            }
            if (sharedManager.get_Is_new_auth() == 0) {
                requestAuthStatus();
            } else {
                requestAuthInfo();
            }
        } else {
            // This also covers a logged-out user with nowtask "4": submitTask logs them in first,
            // and the login reply calls this method again with a token present.
            submitTask(false);
        }
    }

    /**
     * Handles request 10, the combined real-name-and-bank check. The submit goes ahead only when
     * the status is 1 and no new review is pending (realname_new_review 0).
     */
    private void handleRealNameBankResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                RealnameAndBank realnameAndBank = null;
                try {
                    realnameAndBank = UserInfoHelper.parseRealnameAndBank(jsonObject.getJSONObject("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Either a verified account with a pending review or an unverified one lands on
                // RealNameAndBankAuthActivity.
                if ((realnameAndBank != null && realnameAndBank.getAuth_status() == 1
                        && realnameAndBank.getRealname_new_review() == 0)) {
                    submitTask(true);
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this, RealNameAndBankAuthActivity.class);

                // The record is passed to the screen only when it has a name. Otherwise every
                // cached name, real-name and bank flag is cleared.
                if (realnameAndBank != null && realnameAndBank.getRealname() != null
                        && !realnameAndBank.getRealname().isEmpty()) {
                    intent.putExtra("realandbank", realnameAndBank);
                } else {
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                    sharedManager.set_Auth_bank(0);
                    sharedManager.set_Bank("");
                }
                startActivity(intent);
                WKToast.show(this, "请先实名认证");
            } else {
                String msg = jsonObject.getString("msg");
                WKToast.show(this, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles request 103: status 1 with a non-empty URL starts the URL-based payment, whose
     * result returns to onActivityResult as request 103.
     */
    private void handlePayResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            // With status 1 but an empty URL, nothing happens here; the caller has already
            // dismissed the progress dialog.
            if (status == 1) {
                String url = jsonObject.getString("data");
                if (!TextUtils.isEmpty(url)) {
                    PayLauncher.startAlipayPay(this, url, "任务支付", 103);
                    return;
                }
            } else {
                // Any other status shows the server's msg field as a toast.
                String msg = jsonObject.getString("msg");
                WKToast.show(this, msg);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * 判断大赛价格输入是否正确
     */
    private boolean isPrice() {
        // All five inputs are read even when fewer prizes are used. Only the first N are checked
        // and stored.
        String prize1 = prizeValue1Input.getText().toString();
        String prize2 = prizeValue2Input.getText().toString();
        String prize3 = prizeValue3Input.getText().toString();
        String prize4 = prizeValue4Input.getText().toString();
        String prize5 = prizeValue5Input.getText().toString();
        // Value 5 is cleared before the check. Each successful branch also blanks the values above
        // its own count, so stale higher prizes are never sent.
        task.setTask_value5("");
        // txt_prize_count is the number of prizes, from 2 to 5. Any other value passes without a
        // check and leaves the values untouched.
        int prizePosition = TypeConversionUtil.stringToInteger(task.getTxt_prize_count());
        String tip = "";

        // Each case runs the same three checks in order. First, every used prize must be non-empty
        // and not "0". Next, their sum must equal the cash. Last, no prize may exceed the one
        // before it. The first failure becomes the toast.
        switch (prizePosition) {
            case 2://2项
                if (prize1.isEmpty() || prize1.equals("0")) {
                    tip = getString(R.string.prize_input_hint, getString(R.string.first));
                } else if (prize2.isEmpty() || prize2.equals("0")) {
                    tip = getString(R.string.prize_input_hint, getString(R.string.second));
                } else {
                    // Example: cash 1000 with prizes 600 and 400 gives a sum of 1000 and 600 ≥
                    // 400, so the prizes are stored and true is returned. 400 and 600 match the
                    // sum but fail the order check.
                    if (isPrizeSumEqual(prize1, prize2)) {
                        if (TypeConversionUtil.stringToDouble(prize2) > TypeConversionUtil.stringToDouble(prize1)) {
                            tip = getString(R.string.prize_first_great, getString(R.string.first)) + getString(R.string.prize_second_little, getString(R.string.second));
                        } else {
                            task.setTask_value1(prize1);
                            task.setTask_value2(prize2);
                            task.setTask_value5("");
                            task.setTask_value4("");
                            task.setTask_value3("");
                            return true;
                        }
                    } else {
                        tip = getString(R.string.prize_value_error);
                    }
                }
                break;
            // Example: cash 1000 with 500, 300, 200 passes. 500, 200, 300 fails at third > second,
            // and the toast names those two places.
            case 3://3项
                if (prize1.isEmpty() || prize1.equals("0")) {
                    tip = getString(R.string.prize_input_hint, getString(R.string.first));
                } else if (prize2.isEmpty() || prize2.equals("0")) {
                    tip = getString(R.string.prize_input_hint, getString(R.string.second));
                } else if (prize3.isEmpty() || prize3.equals("0")) {
                    tip = getString(R.string.prize_input_hint, getString(R.string.third));
                } else {
                    if (isPrizeSumEqual(prize1, prize2, prize3)) {
                        if (TypeConversionUtil.stringToDouble(prize2) > TypeConversionUtil.stringToDouble(prize1)) {
                            tip = getString(R.string.prize_first_great, getString(R.string.first)) + getString(R.string.prize_second_little, getString(R.string.second));
                        } else if (TypeConversionUtil.stringToDouble(prize3) > TypeConversionUtil.stringToDouble(prize2)) {
                            tip = getString(R.string.prize_first_great, getString(R.string.second)) + getString(R.string.prize_second_little, getString(R.string.third));
                        } else {
                            task.setTask_value1(prize1);
                            task.setTask_value2(prize2);
                            task.setTask_value3(prize3);
                            task.setTask_value5("");
                            task.setTask_value4("");
                            return true;
                        }
                    } else {
                        tip = getString(R.string.prize_value_error);
                    }
                }
                break;
            case 4://4项
                if (prize1.isEmpty() || prize1.equals("0")) {
                    tip = getString(R.string.prize_input_hint, getString(R.string.first));
                } else if (prize2.isEmpty() || prize2.equals("0")) {
                    tip = getString(R.string.prize_input_hint, getString(R.string.second));
                } else if (prize3.isEmpty() || prize3.equals("0")) {
                    tip = getString(R.string.prize_input_hint, getString(R.string.third));
                } else if (prize4.isEmpty() || prize4.equals("0")) {
                    tip = getString(R.string.prize_input_hint, getString(R.string.fourth));
                } else {
                    // The four-prize case extends the same chain of comparisons by one more pair.
                    if (isPrizeSumEqual(prize1, prize2, prize3, prize4)) {
                        if (TypeConversionUtil.stringToDouble(prize2) > TypeConversionUtil.stringToDouble(prize1)) {
                            tip = getString(R.string.prize_first_great, getString(R.string.first)) + getString(R.string.prize_second_little, getString(R.string.second));
                        } else if (TypeConversionUtil.stringToDouble(prize3) > TypeConversionUtil.stringToDouble(prize2)) {
                            tip = getString(R.string.prize_first_great, getString(R.string.second)) + getString(R.string.prize_second_little, getString(R.string.third));
                        } else if (TypeConversionUtil.stringToDouble(prize4) > TypeConversionUtil.stringToDouble(prize3)) {
                            tip = getString(R.string.prize_first_great, getString(R.string.third)) + getString(R.string.prize_second_little, getString(R.string.fourth));
                        } else {
                            task.setTask_value1(prize1);
                            task.setTask_value2(prize2);
                            task.setTask_value3(prize3);
                            task.setTask_value4(prize4);
                            task.setTask_value5("");
                            return true;
                        }
                    } else {
                        tip = getString(R.string.prize_value_error);
                    }
                }
                break;
            case 5://5项
                if (prize1.isEmpty() || prize1.equals("0")) {
                    tip = getString(R.string.prize_input_hint, getString(R.string.first));
                } else if (prize2.isEmpty() || prize2.equals("0")) {
                    tip = getString(R.string.prize_input_hint, getString(R.string.second));
                } else if (prize3.isEmpty() || prize3.equals("0")) {
                    tip = getString(R.string.prize_input_hint, getString(R.string.third));
                } else if (prize4.isEmpty() || prize4.equals("0")) {
                    tip = getString(R.string.prize_input_hint, getString(R.string.fourth));
                } else if (prize5.isEmpty() || prize5.equals("0")) {
                    tip = getString(R.string.prize_input_hint, getString(R.string.fifth));
                } else {
                    // All five values are stored only in this branch, because it is the only case
                    // that uses value 5.
                    if (isPrizeSumEqual(prize1, prize2, prize3, prize4, prize5)) {
                        if (TypeConversionUtil.stringToDouble(prize2) > TypeConversionUtil.stringToDouble(prize1)) {
                            tip = getString(R.string.prize_first_great, getString(R.string.first)) + getString(R.string.prize_second_little, getString(R.string.second));
                        } else if (TypeConversionUtil.stringToDouble(prize3) > TypeConversionUtil.stringToDouble(prize2)) {
                            tip = getString(R.string.prize_first_great, getString(R.string.second)) + getString(R.string.prize_second_little, getString(R.string.third));
                        } else if (TypeConversionUtil.stringToDouble(prize4) > TypeConversionUtil.stringToDouble(prize3)) {
                            tip = getString(R.string.prize_first_great, getString(R.string.third)) + getString(R.string.prize_second_little, getString(R.string.fourth));
                        } else if (TypeConversionUtil.stringToDouble(prize5) > TypeConversionUtil.stringToDouble(prize4)) {
                            tip = getString(R.string.prize_first_great, getString(R.string.fourth)) + getString(R.string.prize_second_little, getString(R.string.fifth));
                        } else {
                            task.setTask_value1(prize1);
                            task.setTask_value2(prize2);
                            task.setTask_value3(prize3);
                            task.setTask_value4(prize4);
                            task.setTask_value5(prize5);
                            return true;
                        }
                    } else {
                        tip = getString(R.string.prize_value_error);
                    }
                }
                break;
            // Counts outside 2 to 5 return true here.
            default:
                return true;
        }
        // This point is reached only through a failed check, and tip then always holds a message.
        WKToast.show(this, tip);
        return false;
    }

    /**
     * BigDecimal.valueOf builds each term from the double's shortest decimal form, so "333.3" +
     * "666.7" sums to exactly 1000.0. compareTo ignores scale, so that total equals a cash of
     * "1000".
     */
    private boolean isPrizeSumEqual(String... values) {
        BigDecimal sum = BigDecimal.ZERO;
        for (String v : values) {
            sum = sum.add(BigDecimal.valueOf(TypeConversionUtil.stringToDouble(v)));
        }
        // cashValue is parsed here without a null check. The submit handler sets it from the cash
        // input just before isPrice runs.
        return sum.compareTo(BigDecimal.valueOf(TypeConversionUtil.stringToDouble(cashValue))) == 0;
    }

    /**
     * Commits the service sheet's current selection into the task. It then updates the service row
     * and button label, takes a snapshot for rollback, and picks the schedule option again, since
     * the fee affects what the balance can cover.
     */
    private void updateTaskFromForm() {
        try {
            // item_code and pay_item_cash take the running itemCodes and serviceFee built by the
            // sheet's click handler.
            task.setItem_code(itemCodes);
            task.setPay_item_cash(String.valueOf(serviceFee));// 服务费用
            if (serviceFee > 0) {
                serviceNamesText.setText(serviceNamesValue);
            } else {
                serviceNamesText.setText(serviceNamesValue);
                // For models 4 and up with no paid services, the service row is hidden and the
                // button shows the confirm-only label, since there is nothing to pay.
                if (TypeConversionUtil.stringToInteger(task.getModel_id()) > 3) {
                    serviceRow.setVisibility(View.GONE);
                    if (oldTask > 0) {
                        submitButton.setText("确认修改");
                    } else {
                        submitButton.setText("确认发布");
                    }
                }
            }
            task.setSerivce_name(serviceNamesValue);
            // With a paid selection and the row hidden, the button switches back to the pay label.
            if (serviceFee > 0 && serviceRow.getVisibility() == View.GONE) {
                serviceRow.setVisibility(View.GONE);
                if (oldTask > 0) {
                    submitButton.setText("修改并支付");
                } else {
                    submitButton.setText("发布并支付");
                }
            }
            // Setting this before the sheet is dismissed stops the dismiss listener from rolling
            // the selection back.
            serviceChanged = true;
            // A new map is used for the copy, so later clicks that replace serviceChecked cannot
            // change this snapshot.
            savedChecked = new HashMap<Integer, Boolean>();
            for (int i = 0; i < serviceChecked.size(); i++) {
                savedChecked.put(i, serviceChecked.get(i));
            }
            // The names are rebuilt from the selected ids, in serviceList order, to refresh
            // un_item_code_name. An empty result sets it to null.
            String serviceNames = "";
            for (int i = 0; i < serviceList.size(); i++) {
                if (Arrays.asList(itemCodes.split(",")).contains(serviceList.get(i).getItem_id())) {
                    if (serviceNames.isEmpty()) {
                        serviceNames = serviceList.get(i).getItem_name();
                    } else {
                        serviceNames = serviceNames + "," + serviceList.get(i).getItem_name();
                    }
                }
            }
            if (serviceNames != null && !serviceNames.equals("")) {
                String serviceNameArray[] = serviceNames.split(",");
                ArrayList<String> list = new ArrayList<String>();
                Collections.addAll(list, serviceNameArray);
                task.setUn_item_code_name(list);
            } else {
                task.setUn_item_code_name(null);
            }
            // A null cashValue is treated as "0" so the balance comparison below can parse it.
            if (cashValue == null) {
                cashValue = "0";

            }
            // Example: cash 800 plus fee 100 against a balance of 1000 fits, so the immediate
            // option (index 0, nowtask 1) is chosen. With a balance of 850 it does not fit, and
            // applyDeferredNowTask chooses the deferred option instead.
            if (TypeConversionUtil.stringToDouble(cashValue) + TypeConversionUtil.stringToDouble(serviceFee + "") <= TypeConversionUtil.stringToDouble(sharedManager.getBalance())) {
                // 余额足够支付任务费用和服务费
                taskStatusText.setText(nowTaskLabels[0]);
                task.setNowtask(String.valueOf(1));
                nowTaskAdapter.cleanCheck();
                nowTaskAdapter.setChecke(0);
            } else {
                applyDeferredNowTask();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles request 102: the reply's data holds pay_mode and the order info. PayLauncher uses
     * them to start the chosen payment channel, whose result returns as request 102.
     */
    private void handlePayOrderResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int status = jsonObject.getInt("status");
            if (status == 1) {
                String pay_mode = jsonObject.getJSONObject("data")
                        .getString("pay_mode");
                String order = jsonObject.getJSONObject("data").getString(
                        "info");
                PayLauncher.startPayByChannel(this, pay_mode, order, "任务支付", 102);
                return;
            } else {
                dissprogressDialog();
                WKToast.show(this, jsonObject.getString("msg"));
            }

        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Sends the basic real-name status query. Its reply is handled as request 9.
     */
    private void requestAuthStatus() {
        showLoadingProgressDialog();
        EmployerApi.getAuthInfo(9, hashCode());
    }

    /**
     * Removes at most one leading and one trailing comma. Example: ",a,b," becomes "a,b", while
     * ",,a" becomes ",a". The callers first turn ",," into "," so single commas are all that
     * remain. Null is returned unchanged.
     */
    private String trimComma(String str) {
        if (str != null) {
            if (str.startsWith(",")) {
                str = str.substring(1, str.length());
            }
            if (str.endsWith(",")) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    /**
     * Builds the initial service selection from the task, sums its fee, ids and names, and creates
     * the service sheet with its click and dismiss handlers. It runs once from initView and
     * touches no views.
     */
    private void initServiceList() {
        // 初始化清单选中值
        serviceChecked = new HashMap<Integer, Boolean>();
        // With no services, serviceChecked stays empty and no sheet is created. The service row
        // click checks for this case before showing the sheet.
        if (serviceList!=null && serviceList.size() > 0) {
            // If any item is required (is_need 1), the list is treated as mandatory: required
            // names are always added to the preselected names.
            boolean isCheckBox = false;
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceList.get(i).getIs_need() == 1) {
                    isCheckBox = true;
                    break;
                }
            }
            // A null list is replaced with an empty one so the contains and add calls below can
            // run.
            if(task.getUn_item_code_name() == null){//防止空指针
                ArrayList<String> list = new ArrayList<>();
                task.setUn_item_code_name(list);
            }
            ArrayList<String> itemNames = new ArrayList<>();
            // When nothing is required, the stored preselected names are instead filtered down to
            // those still present in serviceList.
            for (G_Serivce bean : serviceList) {
                if (isCheckBox) {
                    if (bean.getIs_need() == 1) {
                        if (!task.getUn_item_code_name().contains(bean.getItem_name())) {
                            task.getUn_item_code_name().add(bean.getItem_name());
                        }
                    }
                } else {
                    if (task.getUn_item_code_name().contains(bean.getItem_name())) {
                        itemNames.add(bean.getItem_name());
                    }
                }
            }
            // In the required case the existing list is kept and only extended, so names the
            // server no longer lists can remain.
            if (!isCheckBox) {
                task.setUn_item_code_name(itemNames);
            }

            // The stored service name string may hold one name or a comma-separated list. Both
            // forms are matched against item names below.
            String singleServiceName = null;
            serviceNameParts = null;
            /**
             * 获取服务清单名称
             */
            if (task.getSerivce_name() != null
                    && !task.getSerivce_name().isEmpty()) {
                if (task.getSerivce_name().contains(",")) {// 有多个
                    serviceNameParts = task.getSerivce_name().split(",");
                } else { // 只有一个
                    singleServiceName = task.getSerivce_name();
                }
            }
            // For several names, the inner loop writes false for each mismatch and stops on the
            // first match. An item therefore ends up true if any stored name equals its name.
            for (int i = 0; i < serviceList.size(); i++) {
                if (serviceNameParts != null) {
                    // 有多个服务清单
                    for (String mStr : serviceNameParts) {
                        if (serviceList.get(i).getItem_name().equals(mStr)) {
                            serviceChecked.put(i, true);
                            break;
                        } else {
                            serviceChecked.put(i, false);
                            continue;
                        }
                    }
                } else if (singleServiceName != null
                        && serviceList.get(i).getItem_name().equals(singleServiceName)) {
                    serviceChecked.put(i, true);
                } else {
                    serviceChecked.put(i, false);
                }
            }
            // A second pass goes over the same map using the preselected name list, which
            // overrides the first pass. When that list is empty, its inner loop never runs and the
            // first pass's values remain.
            for (int i = 0; i < serviceList.size(); i++) {
                if (task.getUn_item_code_name() != null) {
                    for (int j = 0; j < task.getUn_item_code_name().size(); j++) {
                        if (task.getUn_item_code_name().get(j)
                                .equals(serviceList.get(i).getItem_name())) {
                            serviceChecked.put(i, true);
                            break;
                        } else {
                            serviceChecked.put(i, false);
                        }
                    }
                }
            }
            // The sheet and its adapter are created here, once per activity. The service row click
            // only calls show on them.
            serviceSheet = new ActionSheetDialog();
            serviceAdapter = new ServiceAdapter2(this, serviceList);

            // serviceNamesValue is made non-null so the replace calls below can run.
            if (serviceNamesValue == null) {
                serviceNamesValue = "";
            }
            // 自动匹配
            for (int i = 0; i < serviceChecked.size(); i++) {
                // Each preselected row is marked in the adapter and its cash is added to
                // serviceFee. serviceFee starts at its field default of 0 here.
                if (serviceChecked.get(i)) {
                    // 代表当前已选中
                    serviceAdapter.toggleSelection(i);
                    // Example: two preselected items costing 50 and 30 leave serviceFee at 80, and
                    // task.pay_item_cash becomes "80".
                    serviceFee = serviceFee + serviceList.get(i).getItem_cash();

                    // 存id 不存名称
                    if (itemCodes.length() == 0) {
                        // itemCodes gets ids rather than names, joined with commas in list order.
                        this.itemCodes = serviceList.get(i).getItem_id();
                    } else {
                        this.itemCodes = this.itemCodes + ","
                                + serviceList.get(i).getItem_id();
                    }

                    if (serviceNamesValue == null
                            || serviceNamesValue.length() == 0) {
                        serviceNamesValue = serviceList.get(i).getItem_name();
                    } else {
                        // Removing the name first and then appending it keeps each selected name
                        // once, at the end of the string. The ",," clean-up and trimComma repair
                        // the gap it leaves behind.
                        serviceNamesValue = serviceNamesValue.replace(
                                serviceList.get(i).getItem_name(), "");
                        serviceNamesValue = serviceNamesValue.replace(",,",
                                ",");
                        serviceNamesValue = trimComma(serviceNamesValue);
                        // 逗号分隔
                        serviceNamesValue = serviceNamesValue + ","
                                + serviceList.get(i).getItem_name();

                    }

                } else {
                    // Unselected names are removed from the displayed string the same way.
                    serviceNamesValue = serviceNamesValue.replace(
                            serviceList.get(i).getItem_name(), "");
                    serviceNamesValue = serviceNamesValue.replace(",,", ",");
                    serviceNamesValue = trimComma(serviceNamesValue);
                }

            }
            // The computed selection is written back to the task so a later dismiss without
            // confirm restores to exactly this state.
            serviceNamesValue = trimComma(serviceNamesValue);
            task.setSerivce_name(serviceNamesValue);
            task.setItem_code(itemCodes);
            task.setPay_item_cash(String.valueOf(serviceFee));
            // This is the same map object. The click handler always replaces serviceChecked with a
            // new map, so this reference keeps the initial selection.
            savedChecked = serviceChecked;
            // Sheet item clicks toggle one row, then rebuild the selection map, fee, names and ids
            // from scratch. Nothing reaches the task until updateTaskFromForm commits it.
            serviceSheet.createDialog(this, this, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Required items ignore clicks, so they stay selected.
                            if (serviceList.get(position).getIs_need() == 1) {
                                // 服务是必需的项目不可以进行修改
                                return;
                            }
                            // The adapter holds the authoritative checked state, and the map is
                            // copied from it after the toggle.
                            serviceAdapter.toggleSelection(position);
                            serviceChecked = new HashMap<Integer, Boolean>();
                            for (int i = 0; i < serviceAdapter.getCheckedMap().size(); i++) {
                                serviceChecked.put(i, serviceAdapter.getCheckedMap().get(i));
                            }
                            // The fee changes by only the clicked item's cash. Example: a fee of
                            // 80, then deselecting a 30 item, gives 50.
                            if (serviceChecked.get(position)) {
                                // 代表当前已选中
                                serviceFee = serviceFee
                                        + serviceList.get(position).getItem_cash();

                            } else { // 代表当前已撤销选中
                                serviceFee = serviceFee
                                        - serviceList.get(position).getItem_cash();
                            }
                            // If the names were lost, they are restored from the task and merged
                            // with the preselected names shown in the row.
                            if (serviceNamesValue == null) {
                                serviceNamesValue = task.getSerivce_name();
                                refreshServiceNames();
                            }
                            if (serviceNamesValue == null) {
                                serviceNamesValue = "";
                            }
                            // The name string is then rebuilt: each selected name is removed and
                            // appended, and each unselected name is removed.
                            for (int i = 0; i < serviceChecked.size(); i++) {
                                if (serviceChecked.get(i)) {
                                    // 代表当前已选中
                                    if (serviceNamesValue != null
                                            && serviceNamesValue.length() != 0) {
                                        serviceNamesValue = serviceNamesValue
                                                .replace(
                                                        serviceList.get(i)
                                                                .getItem_name(),
                                                        "");
                                        serviceNamesValue = serviceNamesValue
                                                .replace(",,", ",");
                                        serviceNamesValue = trimComma(serviceNamesValue);
                                        // 逗号分隔
                                        serviceNamesValue = serviceNamesValue + ","
                                                + serviceList.get(i).getItem_name();
                                    } else {
                                        serviceNamesValue = serviceList.get(i).getItem_name();
                                    }
                                } else { // 代表当前已撤销选中

                                    serviceNamesValue = serviceNamesValue.replace(
                                            serviceList.get(i).getItem_name(), "");
                                    serviceNamesValue = serviceNamesValue.replace(",,", ",");
                                    serviceNamesValue = trimComma(serviceNamesValue);
                                }

                            }
                            serviceNamesValue = trimComma(serviceNamesValue);
                            // Ids are rebuilt from empty on every click, in row order.
                            itemCodes = "";
                            for (int i = 0; i < serviceChecked.size(); i++) {
                                if (serviceChecked.get(i)) {
                                    // 存id 不存名称
                                    if (itemCodes.length() == 0) {
                                        itemCodes = serviceList.get(i).getItem_id();
                                    } else {
                                        itemCodes = itemCodes.replace(
                                                serviceList.get(i).getItem_id()
                                                        + ",", "");
                                        itemCodes = itemCodes + ","
                                                + serviceList.get(i).getItem_id();
                                    }
                                }
                            }

                        }
                    },
                    serviceAdapter);
            // Closing without a confirm restores names, ids and fee from the task fields and the
            // adapter's checks from savedChecked. A confirmed close leaves the new state as it is.
            serviceSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // serviceChanged is false when the sheet was opened and then closed any other
                    // way than through the confirm button.
                    if (!serviceChanged) {
                        // 恢复数据
                        serviceNamesValue = task.getSerivce_name();
                        itemCodes = task.getItem_code();
                        if (task.getPay_item_cash() == null
                                || task.getPay_item_cash().isEmpty()) {
                            serviceFee = 0;
                        } else {
                            serviceFee = TypeConversionUtil.stringToInteger(task
                                    .getPay_item_cash());
                        }
                        serviceAdapter.clearSelection();
                        serviceAdapter.setCheckedMap(savedChecked);

                    }

                }
            });
        }
    }

    /**
     * Shows the empty-coupon hint and zero totals.
     */
    private void hideCouponInfo() {
        couponNameText.setVisibility(View.GONE);
        couponEmptyText.setVisibility(View.VISIBLE);
        couponCountText.setText("0");
        couponAmountText.setText("0");
        // Clearing the ids here keeps coupons from a previous price out of the publish or edit
        // call.
        couponIds = "";
    }

    /**
     * Prepares the model-specific rows, balance text and default schedule option. It also creates
     * the city picker, which every later city action relies on.
     */
    private void refreshPayButtonState() {
        try {
            // The picker is created before the model switch, because model 4 and 5 start the area
            // loader below and its handler fills this picker.
            picker = new OptionsPopupWindow(this);
            // The balance is shown in red here. The cash watcher switches it to gray when the
            // balance cannot cover cash plus fees.
            balanceText.setText(Html.fromHtml(getString(R.string.balance_hint, "<font color=\"#f74d4d\">  " + getResources().getString(R.string.balance_title) + sharedManager.getBalance() + "</font>")));

            // With a stored cash, the immediate option is chosen only when the balance covers both
            // cash and service fee. Example: cash 500, fee "100", balance 550 gives the deferred
            // option.
            if (task.getTask_cash() != null&& !task.getTask_cash().isEmpty()) {
                if (TypeConversionUtil.stringToDouble(task.getTask_cash()) <= TypeConversionUtil.stringToDouble(sharedManager.getBalance())) {
                    // pay_item_cash is parsed as an integer. initData sets it to "0" when missing,
                    // so isEmpty is safe here.
                    if(!task.getPay_item_cash().isEmpty()&& TypeConversionUtil.stringToDouble(task.getTask_cash()) + TypeConversionUtil.stringToInteger(task.getPay_item_cash()) <= TypeConversionUtil.stringToDouble(sharedManager.getBalance())) {
                        taskStatusText.setText(nowTaskLabels[0]);
                        task.setNowtask(String.valueOf(1));
                        nowTaskAdapter.cleanCheck();
                        nowTaskAdapter.setChecke(0);
                    }else{
                        applyDeferredNowTask();
                    }
                } else {
                    applyDeferredNowTask();
                }
            }
            // Each model shows its own rows and task-type label from taskTypes[model − 1].
            // Everything sits in one try block, so an exception stops the later row settings.
            switch (TypeConversionUtil.stringToInteger(task.getModel_id())) {
                case 1:
                    taskTypeText.setText(taskTypes[0]);
                    rowTaskType.setVisibility(View.VISIBLE);
                    rowServiceHead.setVisibility(View.VISIBLE);
                    rowPrizeInfo.setVisibility(View.VISIBLE);
                    taskInfoRow.setVisibility(View.VISIBLE);
                    serviceRow.setVisibility(View.GONE);
                    break;
                // Model 2 is the multi-prize model. A missing prize count defaults to 2 prizes,
                // and the label's first character is shown.
                case 2:
                    taskTypeText.setText(taskTypes[1]);
                    rowTaskType.setVisibility(View.VISIBLE);
                    rowServiceHead.setVisibility(View.VISIBLE);
                    rowValue.setVisibility(View.VISIBLE);
                    taskInfoRow.setVisibility(View.VISIBLE);
                    rowPrizeInfo.setVisibility(View.VISIBLE);
                    serviceRow.setVisibility(View.GONE);
                    // With a stored count, the saved values are refilled and 1 to 3 extra prize
                    // rows are revealed for counts 3 to 5.
                    if (task.getTxt_prize_count() == null
                            || task.getTxt_prize_count().equals("")) {
                        task.setTxt_prize_count("2");
                        prizeCountText.setText(prizeCountLabels[0].substring(0, 1));
                        prizeRowA.setVisibility(View.VISIBLE);
                        prizeRowB.setVisibility(View.VISIBLE);
                        prizeRowC.setVisibility(View.VISIBLE);
                    } else {
                        prizeRowA.setVisibility(View.VISIBLE);
                        prizeRowB.setVisibility(View.VISIBLE);
                        prizeRowC.setVisibility(View.VISIBLE);
                        prizeValue2Input.setText(task.getTask_value2());
                        prizeValue1Input.setText(task.getTask_value1());
                        prizeCountText.setText(task.getTxt_prize_count());
                        switch (TypeConversionUtil.stringToInteger(task
                                .getTxt_prize_count())) {
                            case 3:
                                prizeSection.setVisibility(View.VISIBLE);
                                prizeValue3Input.setText(task.getTask_value3());
                                break;
                            case 4:
                                prizeValue3Input.setText(task.getTask_value3());
                                prizeValue4Input.setText(task.getTask_value4());
                                prizeSection.setVisibility(View.VISIBLE);
                                prizeRowE.setVisibility(View.VISIBLE);
                                break;
                            case 5:
                                prizeValue3Input.setText(task.getTask_value3());
                                prizeValue4Input.setText(task.getTask_value4());
                                prizeValue5Input.setText(task.getTask_value5());
                                prizeSection.setVisibility(View.VISIBLE);
                                prizeRowE.setVisibility(View.VISIBLE);
                                prizeRowF.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                    break;
                case 3:
                    taskTypeText.setText(taskTypes[2]);
                    rowTaskType.setVisibility(View.VISIBLE);
                    rowServiceHead.setVisibility(View.VISIBLE);
                    highCashWarning.setVisibility(View.GONE);
                    rowWorkCount.setVisibility(View.VISIBLE);
                    taskInfoRow.setVisibility(View.VISIBLE);
                    serviceRow.setVisibility(View.GONE);
                    break;
                // Model 4 asks the server for the range list (request 110). That reply fills the
                // range arrays, selects a range and triggers the coupon query.
                case 4:
                    showLoadingProgressDialog();
                    // The progress dialog shown here is dismissed by the 110 reply or by the area
                    // loader's handler.
                    EmployerApi.getTaskCashCoverage(110, hashCode());
                    taskTypeText.setText(taskTypes[3]);
                    coverageRow.setVisibility(View.VISIBLE);
                    rowServiceHead.setVisibility(View.VISIBLE);
                    rowNowTask.setVisibility(View.VISIBLE);
                    rowCoverageInfo.setVisibility(View.VISIBLE);
                    // A Thread may be started only once, so this method must run once per
                    // activity. Only models 4 and 5 start it.
                    loadAreaThread.start();
                    taskInfoRow.setVisibility(View.VISIBLE);
                    serviceRow.setVisibility(View.GONE);
                    if (oldTask > 0) {
                        submitButton.setText("确认修改");
                    } else {
                        submitButton.setText("确认发布");
                    }
                    // A stored range above 1 shows the high-cash warning and keeps the stored
                    // option. Otherwise the first range is forced and the stored schedule option
                    // is selected again.
                    if (task.getTask_cash_coverage() != null && !task.getTask_cash_coverage().isEmpty()) {
                        // Range ids are compared as integers here. Rule id 1 is the range that the
                        // submit handler treats as not needing a worker level.
                        if (TypeConversionUtil.stringToInteger(task.getTask_cash_coverage()) > 1) {
                            highCashWarning.setVisibility(View.VISIBLE);
                        } else {
                            task.setTask_cash_coverage(coverageRuleIds[0]);
                            coverageText.setText(coverageLabels[0]);
                            coverageAdapter.setChecke(0);
                            highCashWarning.setVisibility(View.GONE);

                            // Schedule values 1 to 4 map to label indices 0 to 3.
                            taskStatusText.setText(nowTaskLabels[TypeConversionUtil.stringToInteger(task.getNowtask()) - 1]);
                            nowTaskAdapter.cleanCheck();
                            nowTaskAdapter.setChecke(TypeConversionUtil.stringToInteger(task.getNowtask()) - 1);
                        }
                    } else {
                        // Without a stored range, the first range and the immediate option are
                        // preselected.
                        task.setTask_cash_coverage(coverageRuleIds[0]);
                        coverageText.setText(coverageLabels[0]);
                        coverageAdapter.setChecke(0);
                        taskStatusText.setText(nowTaskLabels[0]);
                        task.setNowtask(String.valueOf(1));
                        nowTaskAdapter.cleanCheck();
                        nowTaskAdapter.setChecke(0);
                        highCashWarning.setVisibility(View.GONE);
                    }
                    // An existing service selection switches the button back to the pay label.
                    if (task.getSerivce_name() != null && !task.getSerivce_name().isEmpty()) {
                        serviceRow.setVisibility(View.GONE);
                        if (oldTask > 0) {
                            submitButton.setText("修改并支付");
                        } else {
                            submitButton.setText("发布并支付");
                        }
                    }
                    break;
                // Model 5 shows typed cash together with the schedule and city rows. The area
                // loader supplies the city picker.
                case 5:
                    taskTypeText.setText(taskTypes[4]);
                    rowTaskType.setVisibility(View.VISIBLE);
                    rowServiceHead.setVisibility(View.VISIBLE);
                    rowNowTask.setVisibility(View.VISIBLE);
                    rowCoverageInfo.setVisibility(View.VISIBLE);
                    loadAreaThread.start();
                    taskInfoRow.setVisibility(View.VISIBLE);
                    serviceRow.setVisibility(View.GONE);
                    if (oldTask > 0) {
                        submitButton.setText("确认修改");
                    } else {
                        submitButton.setText("确认发布");
                    }
                    if (task.getSerivce_name() != null && !task.getSerivce_name().isEmpty()) {
                        serviceRow.setVisibility(View.GONE);
                        if (oldTask > 0) {
                            submitButton.setText("修改并支付");
                        } else {
                            submitButton.setText("发布并支付");
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestSuccess(int requestCode, String data, String decodedData,
                                 HttpResult.HttpResultLoadState loadState, String tag) {
        // status and msg are read once for every reply. Each branch below is chosen by request
        // code: 4, 6, 21, 110, 1002, 8, 9, 10, 11, 101, 102 and 103.
        int status = JsonUtil.getStatus(data);
        String msg = JsonUtil.getMsg(data);
        // Code 4 (phone verification) is handled in the outermost else, and code 6 (logged-out
        // code send) in the matching inner else.
        if (requestCode != 4) {
            if (requestCode != 6) {
                // Request 21 is the code sent to a logged-in user. The server's spacetime interval
                // is stored together with the current time and phone, so the lock survives a
                // restart.
                if (requestCode == 21) {
                    dissprogressDialog();
                    WKToast.show(this, msg);
                    // The toast is shown for both outcomes. Only a success starts the count-down.
                    if (status != 1) {
                        return;
                    }
                    try {
                        JSONObject root = new JSONObject(data);
                        JSONObject jsonObject = root.getJSONObject("data");
                        int spacetime = jsonObject.getInt("spacetime");
                        timeCountManager.save_accCodeTime(System.currentTimeMillis());
                        timeCountManager.save_accTimeCount(spacetime);
                        timeCountManager.save_accPhone(phone);
                        restoreCountDown();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == 110) {
                    try {
                        if (status == 1) {
                            dissprogressDialog();
                            JSONObject root = new JSONObject(data);
                            // All four arrays are replaced together, which keeps them the same
                            // length and aligned by index.
                            JSONArray coverages = root.getJSONArray("data");
                            if (coverages != null && coverages.length() > 0) {
                                coverageLabels = new String[coverages.length()];
                                coverageRuleIds = new String[coverages.length()];
                                coverageMoneys = new String[coverages.length()];
                                coverageMaxMoneys = new String[coverages.length()];
                                for (int i = 0; i < coverages.length(); i++) {
                                    JSONObject coverage = coverages.getJSONObject(i);
                                    coverageLabels[i] = coverage.getString("cove_desc");
                                    coverageRuleIds[i] = coverage.getString("cash_rule_id");
                                    coverageMoneys[i] = coverage.getString("money");
                                    coverageMaxMoneys[i] = coverage.getString("money_max");
                                }
                                // The stored range is selected when present, else the first, and
                                // coupons are fetched for it with no price, because model 4
                                // prices by range.
                                coverageAdapter.setData(coverageLabels, null);
                                // Example: a stored range "3" at index 2 selects index 2. A stored
                                // id that matches nothing falls back to index 0.
                                int coverIndex = 0;
                                for (int i = 0; i < coverageRuleIds.length; i++) {
                                    if (coverageRuleIds[i].equals(task.getTask_cash_coverage())) {
                                        coverIndex = i;
                                        break;
                                    }
                                }
                                coverageAdapter.setChecke(coverIndex);
                                coverageText.setText(coverageLabels[coverIndex]);
                                task.setTask_cash_coverage(coverageRuleIds[coverIndex]);
                                loadCoupons(false, "", coverageRuleIds[coverIndex]);
                            }
                        } else {
                            // Model 4 cannot continue without ranges, so a failed or unparsable
                            // reply closes the screen.
                            dissprogressDialog();
                            WKToast.show(this, msg);
                            finish();
                        }
                    } catch (Exception e) {
                        dissprogressDialog();
                        e.printStackTrace();
                        finish();
                    }
                } else if (requestCode != 1002) {
                    if (requestCode != 8) {
                        // Requests 9 and 10 are the two real-name checks. Their handlers may retry
                        // the submit.
                        if (requestCode == 9) {
                            dissprogressDialog();
                            handleRealNameResponse(data);
                        } else if (requestCode == 10) {
                            dissprogressDialog();
                            handleRealNameBankResponse(data);
                        } else if (requestCode != 11) {
                            switch (requestCode) {
                                // Request 101 is the publish or edit reply. It carries the new
                                // order and task ids.
                                case 101:
                                    if (status == 1) {
                                        try {
                                            JSONObject order = new JSONObject(data).getJSONObject("data");
                                            String order_id = order.getString("order_id");
                                            taskId = order.getString("task_id");
                                            dissprogressDialog();
                                            // isZeroCash is set for models 1 to 3 (the cases fall
                                            // through to the assignment), meaning the task cash
                                            // itself is charged.
                                            boolean isZeroCash = false;
                                            switch (TypeConversionUtil.stringToInteger(task.getModel_id())) {
                                                case 1:
                                                case 2:
                                                case 3:
                                                    isZeroCash = true;
                                            }
                                            // The screen closes at once with result 101 when there
                                            // is nothing to pay: model 4 or 5 without a service
                                            // fee, or an empty or "0" order id. Example: model 1
                                            // with order "A1" goes on to the payment dialog.
                                            if ((!isZeroCash && serviceFee <= 0) || TextUtil.isEmpty(order_id) || "0".equals(order_id)) {
                                                Intent intent = new Intent();
                                                intent.putExtra("task_id", taskId);
                                                setResult(101, intent);
                                                finish();
                                                return;
                                            }
                                            // A 15-second count-down dialog shows the server
                                            // message. When it stops, the order detail screen
                                            // opens and this screen closes.
                                            new EpTimeDissmissDialog(this)
                                                    .setTitleText(msg)
                                                    .setContent(msg)
                                                    .setTimeDownSeconds(15)
                                                    .setOnTimeDownListener(new EpTimeDissmissDialog.OnTimeDownListener() {
                                                        @Override
                                                        public void onStart() {
                                                        }

                                                        // The result is set before the order detail
                                                        // launches, so the caller receives the task id
                                                        // whatever happens to the payment.
                                                        @Override
                                                        public void onStop() {
                                                            Intent intent = new Intent();
                                                            intent.putExtra("task_id", taskId);
                                                            setResult(101, intent);
                                                            PayOrderDetailActivity.launchWithOrder(ReleaseTaskSecondAcitvity.this, order_id);
                                                            finish();
                                                        }
                                                    })
                                                    .show();
                                        } catch (Exception e) {
                                            dissprogressDialog();
                                            e.printStackTrace();
                                        }
                                    } else {
                                        dissprogressDialog();
                                        WKToast.show(this, msg);
                                    }
                                    break;
                                // Request 102 returns the payment channel and order info for
                                // PayLauncher.
                                case 102:
                                    if (status == 1) {
                                        dissprogressDialog();
                                        handlePayOrderResponse(data);
                                    } else {
                                        dissprogressDialog();
                                        WKToast.show(this, msg);
                                    }
                                    break;
                                // Request 103 returns a payment URL.
                                case 103:
                                    if (status == 1) {
                                        dissprogressDialog();
                                        handlePayResponse(data);
                                    } else {
                                        dissprogressDialog();
                                        WKToast.show(this, msg);
                                    }
                                    break;
                            }
                        } else {
                            // Request 11 is the optimal coupon set. A non-empty list is summed
                            // with isCick = true, so every returned coupon counts. An empty or
                            // failed reply clears the row.
                            dissprogressDialog();
                            if (status == 1) {
                                ArrayList<SelectCouponData> couponList = CouponParser.parseSelectCouponList(data);
                                if (couponList != null && couponList.size() > 0) {
                                    updateCouponSummary(couponList, true);
                                    return;
                                }
                            }
                            hideCouponInfo();
                        }
                    } else {
                        // Request 8 is the logged-out login by phone and code. The user info is
                        // saved before the submit is retried.
                        try {
                            if (status == 1) {
                                JSONObject root = new JSONObject(data);
                                JSONObject jsonObject = root.getJSONObject("data");
                                // Saving is asynchronous. The submit path continues only in
                                // onSuccess, after the token is stored, so isLogin() is true by
                                // then.
                                UserInfoHelper.saveUserInfoAsync(ReleaseTaskSecondAcitvity.this, jsonObject, submitButton, new UserInfoHelper.ResultCallback2() {

                                    @Override
                                    public void onSuccess() {
                                        // Event code 1 is broadcast so other listeners can react
                                        // to the login before the real-name check runs.
                                        EventBusUtils.sendEvent(new EventBusEvent<Integer>(1));
                                        dissprogressDialog();
                                        checkRealNameThenSubmit("4".equals(task.getNowtask()));
                                    }

                                    @Override
                                    public void onFail() {
                                        dissprogressDialog();
                                    }
                                });
                            } else {
                                dissprogressDialog();
                                WKToast.show(this, msg);
                            }
                        } catch (Exception e2) {
                            dissprogressDialog();
                            e2.printStackTrace();
                        }
                    }
                } else if (status == 1) {
                    if (oldTask > 0) {
                        EmployerApi.editTask(this, couponIds, delete_id, task, images, 101, hashCode());
                        return;
                    } else {
                        EmployerApi.publishTask(this, couponIds, task, images, 101, hashCode());
                        return;
                    }
                } else {
                    dissprogressDialog();
                    WKToast.show(this, msg);
                }
            } else {
                // Request 6 is the logged-out code send. The toast comes before parsing, so the
                // server message appears even when data lacks spacetime.
                dissprogressDialog();
                try {
                    JSONObject root = new JSONObject(data);
                    WKToast.show(this, msg);
                    JSONObject jsonObject = root.getJSONObject("data");
                    int spacetime = jsonObject.getInt("spacetime");
                    timeCountManager.save_accCodeTime(System.currentTimeMillis());
                    timeCountManager.save_accTimeCount(spacetime);
                    timeCountManager.save_accPhone(phone);
                    restoreCountDown();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        } else if (status == 1) {
            sharedManager.set_phone(phone);
            sharedManager.set_Auth_mobile(1);
            checkRealNameThenSubmit("4".equals(task.getNowtask()));
        } else {
            dissprogressDialog();
            WKToast.show(this, msg);
        }
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status,
                              HttpResult.HttpResultLoadState state, String errMessage) {
        // Every failed request ends the same way: the progress dialog is dismissed and the error
        // text is shown.
        dissprogressDialog();
        WKToast.show(this, errMessage);
    }

    @Override
    protected void onDestroy() {
        // Unregistering and cancelling stop coupon events and timer ticks from reaching views
        // after destruction.
        super.onDestroy();
        EventBusUtils.unregister(this);
        cancelCountDown();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Without a task there is nothing to edit. The screen closes before registering for events
        // or reading other extras.
        task = (ReleaseTask) getIntent().getParcelableExtra("releaseTask");
        if (task == null) {
            finish();
            return;
        }
        EventBusUtils.register(this);
        sharedManager = SharedManager.getInstance(this);
        timeCountManager = TimeCountManager.getInstance(this);
        // An empty cached balance becomes "0" so every balance comparison can parse it.
        if (sharedManager.getBalance().equals("")) {
            sharedManager.set_Balance("0");
        }
        // The activity implements AlipayUtil.OnAlipayListener and is handed to the helper here;
        // paySuccess and payFaile below close the screen.
        new AlipayUtil(this);

        app = (WkApplication) BaseApplication.getInstance();
        db = app.getCityDB();
        serviceList = getIntent().getParcelableArrayListExtra("serivcelist");
        min_money = getIntent().getStringExtra("min_money");
        recommended = (Recommended) getIntent().getParcelableExtra("price");
        getIntent().getStringExtra("coupon_id");
        try {
            // min_money comes from the recommended reward for the task's model. Any exception,
            // such as a missing recommendation, leaves the intent's value in place.
            switch (TypeConversionUtil.stringToInteger(task.getModel_id())) {
                case 1:
                    min_money = recommended.getSreward();
                    break;
                case 2:
                    min_money = recommended.getMreward();
                    break;
                case 3:
                    min_money = recommended.getPreward();
                    break;
                case 4:
                    min_money = recommended.getTender();
                    break;
                case 5:
                    min_money = recommended.getHire();
                    break;
                case 6:
                    min_money = recommended.getDirect_hire();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: an empty recommendation with industry price "50" gives min_money "50". A
        // missing or literal "null" industry price gives "0".
        if (min_money == null || min_money.equals("null") || min_money.isEmpty()) {
            if (task.getIndus_price() == null || task.getIndus_price().equals("null")) {
                min_money = "0";
            } else {
                min_money = task.getIndus_price();
            }
        }
        images = getIntent().getStringArrayListExtra("imgs");
        isHide = getIntent().getStringExtra("ishide");
        // oldTask defaults to 0, which makes this a new publish rather than an edit.
        oldTask = getIntent().getIntExtra("oldtask", 0);
        delete_id = getIntent().getStringExtra("delete_id");
        isEdit = getIntent().getIntExtra("isEdit", 0);
        // Only a model 4 or 5 task with status "1" gets the schedule labels that include the prize
        // option.
        isPrizeAllowed = ((task.getModel_id().equals("4") || task.getModel_id().equals("5")) && task.getTask_status() != null && task.getTask_status().equals("1")) ? true : false;
        // The two label arrays differ in which index means deferred, which is why
        // applyDeferredNowTask branches on the same flag.
        if (isPrizeAllowed)
            nowTaskLabels = getResources().getStringArray(R.array.now_task_type);
        else
            nowTaskLabels = getResources().getStringArray(R.array.now_task_type2);
        taskTypes = getResources().getStringArray(com.norreza.epwk_lib.R.array.task_type);
        carryOutLabels = getResources().getStringArray(R.array.carryoutworks);
        levelLabels = getResources().getStringArray(R.array.work_level);
        serviceLabels = getResources().getStringArray(R.array.carryoutservices);
        prizeCountLabels = getResources().getStringArray(R.array.reward_num_task_type);
        coverageLabels = getResources().getStringArray(R.array.cash_coverage_type);
        coverageRuleIds = getResources().getStringArray(R.array.cash_coverage_rule_ids);
        // Starting with an empty snapshot means an early dismiss of the service sheet restores an
        // empty selection.
        savedChecked = new HashMap<Integer, Boolean>();
        carryOutAdapter = new PopAdapter(this);
        carryOutAdapter.setData(carryOutLabels, null);
        rewardNumAdapter = new PopAdapter(this);
        rewardNumAdapter.setTextRed();
        rewardNumAdapter.setData(prizeCountLabels, null);
        levelAdapter = new PopAdapter(this);
        levelAdapter.setTextRed();
        levelAdapter.setData(levelLabels, null);
        prizeCountAdapter = new PopAdapter(this);
        prizeCountAdapter.setTextRed();
        prizeCountAdapter.setData(prizeCountLabels, null);
        // Each popup has its own adapter, which owns that popup's checked state. The selection
        // maps are taken from the adapters when a popup first opens.
        nowTaskAdapter = new PopAdapter(this);
        nowTaskAdapter.setTextRed();
        nowTaskAdapter.setData(nowTaskLabels, null);
        coverageAdapter = new PopAdapter(this);
        coverageAdapter.setTextRed();
        coverageAdapter.setData(coverageLabels, null);

        // The hide flag from the intent overrides whatever the task carried.
        task.setIshide(isHide);
        // nowtask "0" means no schedule option is chosen yet. Submitting for models 1 to 3 rejects
        // it.
        if (task.getNowtask() == null) {
            task.setNowtask("0");
        }
        // Default values keep the later parsing of reward count and service cash from seeing null.
        if (task.getRw_num() == null) {
            task.setRw_num("2");
        }
        if (task.getPay_item_cash() == null) {
            task.setPay_item_cash("0");
        }

    }

    @Override
    protected void initView() {
        // This runs before any view is bound, because it only builds data and the sheet.
        // serviceNamesText is first used later, from sheet clicks.
        initServiceList();
        phoneLoginLayout = (LinearLayout) findViewById(R.id.phone_login_linear);
        phoneInput = (EditText) findViewById(R.id.phoneEditText);
        codeInput = (EditText) findViewById(R.id.phoneCodeEditText);
        sendCodeButton = (Button) findViewById(R.id.getPhoneCode);
        sendCodeButton.setOnClickListener(this);
        cityClearIcon = (ImageView) findViewById(R.id.cityClearImageView);
        levelClearIcon = (ImageView) findViewById(R.id.levelClearImageView);
        cityClearIcon.setOnClickListener(this);
        levelClearIcon.setOnClickListener(this);
        prizeRowA = findViewById(R.id.prizeRowA);
        prizeRowB = findViewById(R.id.prizeRowB);
        prizeRowC = findViewById(R.id.prizeRowC);
        prizeSection = findViewById(R.id.prizeSection);
        prizeRowE = findViewById(R.id.prizeRowE);
        prizeRowF = findViewById(R.id.prizeRowF);
        prizeValue1Input = (EditText) findViewById(R.id.prizeValueA);
        prizeValue2Input = (EditText) findViewById(R.id.prizeValueB);
        prizeValue3Input = (EditText) findViewById(R.id.prizeValueC);
        prizeValue4Input = (EditText) findViewById(R.id.prizeValueD);
        prizeValue5Input = (EditText) findViewById(R.id.prizeValueE);
        prizeValue1Input.addTextChangedListener(new Prize1Watcher());
        prizeValue2Input.addTextChangedListener(new Prize2Watcher());
        prizeValue3Input.addTextChangedListener(new Prize3Watcher());
        prizeValue4Input.addTextChangedListener(new Prize4Watcher());
        prizeValue5Input.addTextChangedListener(new Prize5Watcher());
        submitButton = (Button) findViewById(R.id.release_now_btn);
        submitButton.setOnClickListener(this);
        // The title and first button label depend on edit versus publish. refreshPayButtonState
        // and the model switch may relabel the button later.
        if (oldTask > 0) {
            setTitleText(getString(R.string.task_amend));
            submitButton.setText("修改并支付");
        } else {
            setTitleText(getString(R.string.release_task));
            submitButton.setText("发布并支付");
        }
        findViewById(R.id.carryout_select_row).setOnClickListener(this);
        findViewById(R.id.city_select_row).setOnClickListener(this);
        findViewById(R.id.level_select_row).setOnClickListener(this);
        taskInfoRow = findViewById(R.id.row_task_info);
        serviceSelectRow = findViewById(R.id.service_select_row);
        serviceSelectRow.setOnClickListener(this);
        serviceNamesText = (TextView) findViewById(R.id.services_value);
        findViewById(R.id.nowtask_select_row).setOnClickListener(this);
        findViewById(R.id.task_coverage_select_row).setOnClickListener(this);
        findViewById(R.id.workreward_select_row).setOnClickListener(this);
        findViewById(R.id.worknum_select_row).setOnClickListener(this);
        rewardNumText = (TextView) findViewById(R.id.rewardnum_value);
        cashInput = (EditText) findViewById(R.id.worksalary_value);
        // The cash watcher is added before the cash text is filled below. Every programmatic
        // setText therefore also runs this logic and the coupon query.
        cashInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty input and a single space are ignored, so clearing the field keeps the last
                // cashValue and coupons.
                if (s.toString().isEmpty() || s.toString().equals(" ")) {
                    return;
                }
                String cashTexting = s.toString().replace(" ", "");
                if (cashTexting.equals("")) {
                    return;
                }
                cashValue = cashTexting;
                //大于999
                if (TypeConversionUtil.stringToDouble(cashTexting) > 999) {
                    // Cash above 999 shows the high-cash warning, except for model 3.
                    if (!task.getModel_id().equals("3")) {
                        highCashWarning.setVisibility(View.VISIBLE);
                    }
                } else {
                    highCashWarning.setVisibility(View.GONE);
                }
                // The task cash follows each keystroke, so onBackPressed and the coupon query see
                // the typed value.
                task.setTask_cash(cashTexting);
                // For models 1 to 3 the schedule option follows the balance. Example: balance 500,
                // cash 400, fee 50 gives 450 ≤ 500, so the option is immediate and the balance
                // shows in red; cash 480 gives deferred and gray.
                if (TypeConversionUtil.stringToInteger(task.getModel_id()) < 4) {
                    if (TypeConversionUtil.stringToDouble(cashTexting) + TypeConversionUtil.stringToDouble(serviceFee + "") <= TypeConversionUtil.stringToDouble(sharedManager.getBalance())) {
                        taskStatusText.setText(nowTaskLabels[0]);
                        task.setNowtask(String.valueOf(1));
                        balanceText.setText(Html.fromHtml(getString(R.string.balance_hint, "<font color=\"#f74d4d\">  " + getResources().getString(R.string.balance_title) + sharedManager.getBalance() + "</font>")));
                        nowTaskAdapter.cleanCheck();
                        nowTaskAdapter.setChecke(0);
                    } else {
                        applyDeferredNowTask();
                        balanceText.setText(Html.fromHtml(getString(R.string.balance_hint, "<font color=\"#cacaca\">  " + getResources().getString(R.string.balance_title) + sharedManager.getBalance() + "</font>")));
                    }
                } else {
                    // For models 4 and up the typed cash is not compared with the balance, and the
                    // immediate option is always chosen.
                    taskStatusText.setText(nowTaskLabels[0]);
                    task.setNowtask(String.valueOf(1));
                    nowTaskAdapter.cleanCheck();
                    nowTaskAdapter.setChecke(0);
                }
                // Each change re-prices coupons. loadCoupons hides them while the cash is below
                // min_money.
                loadCoupons(false, cashValue, "");
            }
        });
        balanceText = (TextView) findViewById(R.id.balance_hint);
        coverageText = (TextView) findViewById(R.id.task_coverage_value);
        cityText = (TextView) findViewById(R.id.city_value);
        taskLabelText = (TextView) findViewById(R.id.worknamelable_value);
        carryOutText = (TextView) findViewById(R.id.carry_out_text);
        pickerHintText = (TextView) findViewById(R.id.picker_hint_text);
        levelText = (TextView) findViewById(R.id.level_text);
        workCountInput = (EditText) findViewById(R.id.worknum_value);
        prizeCountText = (TextView) findViewById(R.id.workreward_value);
        dayInput = (EditText) findViewById(R.id.workday_value);
        dayInput.addTextChangedListener(new DayWatcher());
        rowTaskType = findViewById(R.id.row_task_type);
        rowWorkCount = findViewById(R.id.row_work_count);
        rowServiceHead = findViewById(R.id.row_service_head);
        rowValue = findViewById(R.id.row_value);
        rowPrizeInfo = findViewById(R.id.row_prize_info);
        rowNowTask = findViewById(R.id.row_now_task);
        rowCoverageInfo = findViewById(R.id.row_coverage_info);
        highCashWarning = findViewById(R.id.high_cash_warning);
        serviceRow = findViewById(R.id.service_row);
        coverageRow = findViewById(R.id.coverage_row);
        taskStatusText = (TextView) findViewById(R.id.status_value);
        taskTypeText = (TextView) findViewById(R.id.task_type_text);
        // The hint shows min_money, which initData has already resolved.
        pickerHintText.setText(getString(R.string.industry_price_hint, min_money));
        // The service arrow is hidden when there are no services or the task is being edited,
        // matching the row click that does nothing in those cases.
        if (serviceList != null && serviceList.size() != 0 && isEdit != 1) {
        } else {
            findViewById(R.id.service_right_arrow).setVisibility(View.INVISIBLE);
        }
        couponRow = findViewById(R.id.coupon_row);
        couponRow.setOnClickListener(this);
        couponNameText = (TextView) findViewById(R.id.coupons_value);
        couponEmptyText = (TextView) findViewById(R.id.coupon_empty_hint);
        couponCountText = (TextView) findViewById(R.id.coupon_count_value);
        couponAmountText = (TextView) findViewById(R.id.coupon_amount_value);
        // All views it touches are bound by now. It must come before the model switch, which
        // relies on the picker it creates.
        refreshPayButtonState();
        // A positive worker level on a model other than 3 shows the warning and its label. Level 9
        // maps to label 0 and each lower level to the next label, so level 7 shows levelLabels[2].
        if ((task.getW_level() == null || task.getW_level().isEmpty())
                || TypeConversionUtil.stringToInteger(task.getW_level()) <= 0 || task.getModel_id().equals("3")) {
        } else {
            highCashWarning.setVisibility(View.VISIBLE);
            // Level 1 sets no label text but still counts as chosen.
            switch (TypeConversionUtil.stringToInteger(task.getW_level())) {
                case 9:
                    levelText.setText(levelLabels[0]);
                    break;
                case 8:
                    levelText.setText(levelLabels[1]);
                    break;
                case 7:
                    levelText.setText(levelLabels[2]);
                    break;
                case 6:
                    levelText.setText(levelLabels[3]);
                    break;
                case 5:
                    levelText.setText(levelLabels[4]);
                    break;
                case 4:
                    levelText.setText(levelLabels[5]);
                    break;
                case 3:
                    levelText.setText(levelLabels[6]);
                    break;
                case 2:
                    levelText.setText(levelLabels[7]);
                    break;
                case 1:
                    break;
            }
            levelChose = true;
            // The clear icon is shown for every level except "1".
            if (!task.getW_level().equals("1")) {
                levelClearIcon.setImageResource(com.norreza.epwk_lib.R.drawable.btn_delete);
            }
        }
        // The form is prefilled per model. Models 1 to 3 fill cash, days and reward count. Every
        // other model fills range, city, cash and the carry-out options.
        switch (TypeConversionUtil.stringToInteger(task.getModel_id())) {
            case 1:
                taskLabelText.setText(getString(R.string.reward_task_label));
                cashInput.setText(task.getTask_cash());
                if (task.getTask_cash() != null && !task.getTask_cash().isEmpty() && TypeConversionUtil.stringToDouble(task.getTask_cash()) > 999) {
                    highCashWarning.setVisibility(View.VISIBLE);
                }
                dayInput.setText(task.getTask_day());
                rewardNumText.setText(task.getRw_num());
                serviceNamesText.setText(task.getSerivce_name());
                break;
            case 2:
                taskLabelText.setText(getString(R.string.reward_task_label));
                cashInput.setText(task.getTask_cash());
                if (task.getTask_cash() != null && !task.getTask_cash().isEmpty() && TypeConversionUtil.stringToDouble(task.getTask_cash()) > 999) {
                    highCashWarning.setVisibility(View.VISIBLE);
                }
                dayInput.setText(task.getTask_day());
                prizeCountText.setText(task.getTxt_prize_count());
                prizeValue1Input.setText(task.getTask_value1());
                prizeValue2Input.setText(task.getTask_value2());
                prizeValue3Input.setText(task.getTask_value3());
                prizeValue4Input.setText(task.getTask_value4());
                prizeValue5Input.setText(task.getTask_value5());
                rewardNumText.setText(task.getRw_num());
                serviceNamesText.setText(task.getSerivce_name());
                break;
            case 3:
                taskLabelText.setText(getString(R.string.reward_task_label));
                cashInput.setText(task.getTask_cash());
                workCountInput.setText(task.getWork_count());
                dayInput.setText(task.getTask_day());
                rewardNumText.setText(task.getRw_num());
                serviceNamesText.setText(task.getSerivce_name());
                break;
            default:
                taskLabelText.setText(getString(R.string.zb_title));

                // The range label is matched by rule id from the resource arrays. For model 4 the
                // 110 reply later replaces these arrays and matches the range again.
                for (int i = 0; i < coverageRuleIds.length; i++) {
                    if (task.getTask_cash_coverage() != null && task.getTask_cash_coverage().equals(coverageRuleIds[i])) {
                        coverageText.setText(coverageLabels[i]);
                        coverageAdapter.setChecke(i);
                    }
                }
                dayInput.setText(task.getTask_day());
                city = task.getW_city();
                province = task.getW_province();
                // A stored city id restores the city text and marks the city as chosen. An empty
                // city name shows only the province.
                if (task.getW_city_id() != null && !task.getW_city_id().isEmpty()) {
                    cityId = TypeConversionUtil.stringToInteger(task.getW_city_id());
                    provinceId = TypeConversionUtil.stringToInteger(task.getW_province_id());
                    if (city.isEmpty()) {
                        cityText.setText(province);

                    } else {
                        cityText.setText(province + "-" + city);
                    }
                    cityChose = true;
                    cityClearIcon.setImageResource(com.norreza.epwk_lib.R.drawable.btn_delete);
                }
                cashInput.setText(task.getTask_cash());
                if (task.getTask_cash() != null && !task.getTask_cash().isEmpty() && TypeConversionUtil.stringToDouble(task.getTask_cash()) > 999
                        && task.getModel_id().equals("5")) {
                    highCashWarning.setVisibility(View.VISIBLE);
                }
                // The three 0/1 task flags are joined into comma-separated labels and checked in
                // the adapter. The indices 0, 1 and 2 match the confirm handler's order.
                String carryOutValue = null;
                if (task.getCarry_out() != null && task.getCarry_out().equals("1")) {
                    carryOutValue = serviceLabels[0];
                    carryOutAdapter.setChecke(0);
                }
                if (task.getAftermarket() != null && task.getAftermarket().equals("1")) {
                    carryOutValue = carryOutValue == null ? serviceLabels[1] : carryOutValue + "," + serviceLabels[1];
                    carryOutAdapter.setChecke(1);
                }
                if (task.getOriginal() != null && task.getOriginal().equals("1")) {
                    carryOutValue = carryOutValue == null ? serviceLabels[2] : carryOutValue + "," + serviceLabels[2];
                    carryOutAdapter.setChecke(2);
                }
                serviceNamesText.setText(task.getSerivce_name());
                carryOutText.setText(carryOutValue);
                // An edit hides the service row and uses the confirm-only label, since services
                // cannot change.
                if (isEdit == 1) {
                    serviceRow.setVisibility(View.GONE);
                    if (oldTask > 0) {
                        submitButton.setText("确认修改");
                    } else {
                        submitButton.setText("确认发布");
                    }
                }
                break;

        }
        // The preselected service names are merged into the row text after the model switch has
        // set it.
        refreshServiceNames();
        phoneInput.setText(task.getPhone());
        // The phone and code inputs appear for a logged-out user or an unverified mobile, the two
        // cases where submitTask reads them.
        if (!isLogin() || sharedManager.get_Auth_mobile() != 1) {
            phoneLoginLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The keyboard is closed first so popups and sheets are not covered.
        DeviceUtil.closeKeyBoard(this);
        switch (id) {
            case R.id.service_select_row:
                if (serviceList == null || serviceList.size() == 0) {
                    WKToast.show(this, getString(R.string.service_item_null));
                    return;
                }
                if (isEdit == 1) {
                    return;
                }
                // Resetting this means closing the sheet without the confirm button rolls the
                // selection back.
                serviceChanged = false;
                serviceSheet.show();
                break;
            case R.id.nowtask_select_row:
                popWindow = new PublicPopWindows();
                // Stored schedule values 1 to 4 check indices 0 to 3. This happens only on the
                // first open; afterwards the adapter's map is reused.
                if (nowTaskChecked == null) {
                    nowTaskChecked = nowTaskAdapter.getMap();
                    if (task.getNowtask() != null && !task.getNowtask().equals("")) {
                        switch (TypeConversionUtil.stringToInteger(task.getNowtask())) {
                            case 1:
                                nowTaskChecked.put(0, true);
                                break;
                            case 2:
                                nowTaskChecked.put(1, true);
                                break;
                            case 3:
                                nowTaskChecked.put(2, true);
                                break;
                            case 4:
                                nowTaskChecked.put(3, true);
                                break;
                        }
                    }
                }
                AdapterView.OnItemClickListener nowTaskItemClickListener = new NowTaskItemClickListener();
                OnDisMiss nowTaskDismiss = new OnDisMiss() {
                    @Override
                    public void ondismiss() {
                    }
                };
                popWindow.initAndShow(view, ReleaseTaskSecondAcitvity.this, nowTaskLabels, nowTaskChecked, nowTaskItemClickListener, nowTaskAdapter, nowTaskDismiss);
                break;
            case R.id.task_coverage_select_row:
                popWindow = new PublicPopWindows();
                // The range popup reuses the adapter's map, which the 110 reply and the item
                // handler keep in sync.
                if (coverageMap == null) {
                    coverageMap = coverageAdapter.getMap();
                }
                AdapterView.OnItemClickListener coverageItemClickListener = new CoverageItemClickListener();
                OnDisMiss coverageDismiss = new OnDisMiss() {
                    @Override
                    public void ondismiss() {
                    }
                };
                popWindow.initAndShow(view, ReleaseTaskSecondAcitvity.this, coverageLabels, coverageMap, coverageItemClickListener, coverageAdapter, coverageDismiss);
                break;
            case R.id.city_select_row:
                // This assumes refreshPayButtonState created the picker. It has data only after
                // the area loader runs, which happens for models 4 and 5.
                picker.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                picker.setBackground(this);
                break;
            case R.id.level_select_row:
                popWindow = new PublicPopWindows();
                // The first open checks the stored level, with 9 down to 1 mapping to indices 0 to
                // 8.
                if (levelChecked == null) {
                    levelChecked = levelAdapter.getMap();
                    if (task.getW_level() != null && !task.getW_level().equals("")) {
                        switch (TypeConversionUtil.stringToInteger(task
                                .getW_level())) {
                            case 9:
                                levelChecked.put(0, true);
                                break;
                            case 8:
                                levelChecked.put(1, true);
                                break;
                            case 7:
                                levelChecked.put(2, true);
                                break;
                            case 6:
                                levelChecked.put(3, true);
                                break;
                            case 5:
                                levelChecked.put(4, true);
                                break;
                            case 4:
                                levelChecked.put(5, true);
                                break;
                            case 3:
                                levelChecked.put(6, true);
                                break;
                            case 2:
                                levelChecked.put(7, true);
                                break;
                            case 1:
                                levelChecked.put(8, true);
                                break;
                        }
                    }
                }
                AdapterView.OnItemClickListener levelItemClickListener = new LevelItemClickListener();
                OnDisMiss levelDismiss = new OnDisMiss() {
                    @Override
                    public void ondismiss() {
                    }
                };
                popWindow.initAndShow(view, ReleaseTaskSecondAcitvity.this, levelLabels, levelChecked, levelItemClickListener, levelAdapter, levelDismiss);
                break;
            case R.id.carryout_select_row:
                popWindow = new PublicPopWindows();
                // The carry-out popup is multi-select. Item clicks only toggle, and the confirm
                // button commits.
                if (carryOutMap == null) {
                    carryOutMap = carryOutAdapter.getMap();
                }
                // This is cleared on every open, so a dismiss without confirm restores the map
                // from the last committed flags.
                carryOutChecked = false;
                AdapterView.OnItemClickListener carryOutItemClickListener = new CarryOutItemClickListener();
                OnDisMiss onComplete = new OnDisMiss() {
                    @Override
                    public void ondismiss() {
                        // This runs when the popup closes. Only unconfirmed closes rebuild the
                        // map.
                        if (!carryOutChecked) {
                            carryOutMap.put(1, aftermarketFlag == 1 ? true : false);
                            carryOutMap.put(2, originalFlag == 1 ? true : false);
                            if (carryOutFlag == 1) {
                                carryOutMap.put(0, true);
                            } else {
                                carryOutMap.put(0, false);
                            }
                        }
                    }
                };
                // The confirm handler turns indices 0, 1 and 2 into the carry-out, aftermarket and
                // original flags on the task, and joins the checked labels for display.
                popWindow.initAndShow(view, ReleaseTaskSecondAcitvity.this, carryOutLabels, carryOutMap, carryOutItemClickListener, carryOutAdapter, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        carryOutChecked = true;
                        String content = "";
                        if (carryOutMap != null) {
                            for (int i = 0; i < carryOutMap.size(); i++) {
                                switch (i) {
                                    case 0:
                                        // A missing key counts as unchecked, so a map shorter than
                                        // three entries still yields flags of 0.
                                        carryOutFlag = (carryOutMap.containsKey(i) && carryOutMap.get(i)) ? 1 : 0;
                                        task.setCarry_out(String.valueOf(carryOutFlag));
                                        break;
                                    case 1:
                                        aftermarketFlag = (carryOutMap.containsKey(i) && carryOutMap.get(i)) ? 1 : 0;
                                        task.setAftermarket(String.valueOf(aftermarketFlag));
                                        break;
                                    case 2:
                                        originalFlag = (carryOutMap.containsKey(i) && carryOutMap.get(i)) ? 1 : 0;
                                        task.setOriginal(String.valueOf(originalFlag));
                                        break;
                                }

                                if (carryOutMap.containsKey(i) && carryOutMap.get(i)) {
                                    if (content.equals("")) {
                                        content = serviceLabels[i];
                                    } else {
                                        content += "," + serviceLabels[i];
                                    }
                                }
                            }
                            carryOutText.setText(content);
                        } else {
                            carryOutText.setText("");
                        }
                        popWindow.dismiss();
                    }
                }, onComplete);
                break;
            case R.id.workreward_select_row:
                popWindow = new PublicPopWindows();
                // Stored reward counts 2 to 5 map to indices 0 to 3. Other values leave nothing
                // checked.
                if (rewardNumChecked == null) {
                    rewardNumChecked = rewardNumAdapter.getMap();
                    // This popup reuses the prize-count labels; counts are read from the first
                    // character of each label.
                    switch (TypeConversionUtil.stringToInteger(task
                            .getRw_num())) {
                        case 2:
                            rewardNumChecked.put(0, true);
                            break;
                        case 3:
                            rewardNumChecked.put(1, true);
                            break;
                        case 4:
                            rewardNumChecked.put(2, true);
                            break;
                        case 5:
                            rewardNumChecked.put(3, true);
                            break;
                        default:
                            break;
                    }
                }
                AdapterView.OnItemClickListener rewardNumItemClickListener = new RewardNumItemClickListener();
                OnDisMiss rewardNumDismiss = new OnDisMiss() {
                    @Override
                    public void ondismiss() {
                    }
                };
                popWindow.initAndShow(view, ReleaseTaskSecondAcitvity.this, prizeCountLabels, rewardNumChecked, rewardNumItemClickListener, rewardNumAdapter, rewardNumDismiss);
                break;
            case R.id.worknum_select_row:
                popWindow = new PublicPopWindows();
                if (prizeCountChecked == null) {
                    prizeCountChecked = prizeCountAdapter.getMap();
                    switch (TypeConversionUtil.stringToInteger(task
                            .getTxt_prize_count())) {
                        case 2:
                            prizeCountChecked.put(0, true);
                            break;
                        case 3:
                            prizeCountChecked.put(1, true);
                            break;
                        case 4:
                            prizeCountChecked.put(2, true);
                            break;
                        case 5:
                            prizeCountChecked.put(3, true);
                            break;
                    }
                }
                AdapterView.OnItemClickListener prizeCountItemClickListener = new PrizeCountItemClickListener();
                OnDisMiss prizeCountDismiss = new OnDisMiss() {
                    @Override
                    public void ondismiss() {
                    }
                };
                popWindow.initAndShow(view, ReleaseTaskSecondAcitvity.this, prizeCountLabels, prizeCountChecked, prizeCountItemClickListener, prizeCountAdapter, prizeCountDismiss);
                break;
            // Opening the coupon picker requires a valid price (models 1, 2, 3, 5) or a chosen
            // range (model 4), the same conditions loadCoupons uses.
            case R.id.coupon_row: {
                if (task != null) {
                    switch (TypeConversionUtil.stringToInteger(task.getModel_id())) {
                        case 1:
                        case 2:
                        case 3:
                        case 5:
                            // Example: min_money "100" and selectedPrice "80" show the
                            // minimum-price toast and keep the picker closed.
                            if (TextUtil.isEmpty(selectedPrice) || TypeConversionUtil.stringToDouble(selectedPrice) < TypeConversionUtil.stringToDouble(min_money)) {
                                WKToast.show(this, getString(R.string.zb_released_hint3, min_money));
                                return;
                            }
                            break;
                        case 4:
                            if (TextUtil.isEmpty(couponId)) {
                                WKToast.show(this, "请选择赏金区间");
                                return;
                            }
                            break;
                    }
                    // The current coupon ids are passed so the picker can start from the applied
                    // set. Its choice returns through event code 3.
                    SelectCouponActivity.start(this, task.getIndus_id(), task.getModel_id(), couponId, selectedPrice, task.getTask_id(), couponIds);
                }
            }
            break;
            case R.id.cityClearImageView:
                // Clearing resets the names, ids, indices and picker position, and puts back the
                // arrow icon.
                if (cityChose) {
                    province = "";
                    city = "";
                    task.setW_city("");
                    provinceIndex = 0;
                    cityIndex = 0;
                    task.setW_city_id("");
                    cityChose = false;
                    cityClearIcon
                            .setImageResource(com.norreza.epwk_lib.R.mipmap.album_list_jt);
                    task.setW_province("");
                    task.setW_province_id("");
                    task.setW_city_id("");
                    task.setW_province_id("");
                    cityText.setText("");
                    // The picker goes back to the first province and city.
                    picker.setSelectOptions(0, 0);
                }
                break;
            case R.id.levelClearImageView:
                // A cleared level becomes "", the label and adapter checks are emptied, and the
                // arrow comes back.
                if (levelChose) {
                    levelClearIcon
                            .setImageResource(com.norreza.epwk_lib.R.mipmap.album_list_jt);
                    levelChose = false;
                    levelText.setText("");
                    task.setW_level("");
                    levelAdapter.cleanCheck();
                }
                break;
            case R.id.release_now_btn:
                // Despite its name, this holds the days text in every model and becomes task_day
                // after the switch.
                String moneyText;
                switch (TypeConversionUtil.stringToInteger(task.getModel_id())) {
                    case 1:
                        cashValue = cashInput.getText().toString();
                        moneyText = dayInput.getText().toString();
                        // Checks run in order: cash at least min_money, days present, days not
                        // zero, schedule chosen. The first failure shows a toast and stops the
                        // submit.
                        if (cashValue.equals("") || TypeConversionUtil.stringToDouble(cashValue) < TypeConversionUtil.stringToDouble(min_money)) {
                            WKToast.show(this, getString(R.string.zb_released_hint3, min_money));
                            return;
                        }
                        if (moneyText.equals("")) {
                            WKToast.show(this, getString(R.string.task_day_null));
                            return;
                        }
                        if (TypeConversionUtil.stringToInteger(moneyText) == 0) {
                            WKToast.show(this, getString(R.string.task_day_zero));
                            return;
                        }
                        // nowtask "0" means no schedule option was picked; models 1 to 3 always
                        // require one.
                        if (task.getNowtask().equals("0")) {
                            WKToast.show(this, getString(R.string.recommended22));
                            return;
                        }
                        task.setTask_cash(cashValue);
                        // Below 999 the worker level is dropped, matching the 999 threshold for
                        // the high-cash warning.
                        if (TypeConversionUtil.stringToDouble(cashValue) < 999) {
                            task.setW_level(null);
                        }
                        break;
                    case 2:
                        cashValue = cashInput.getText().toString();
                        moneyText = dayInput.getText().toString();
                        if (cashValue.equals("") || TypeConversionUtil.stringToDouble(cashValue) < TypeConversionUtil.stringToDouble(min_money)) {
                            WKToast.show(this, getString(R.string.zb_released_hint3, min_money));
                            return;
                        }
                        if (moneyText.equals("")) {
                            WKToast.show(this, getString(R.string.task_day_null));
                            return;
                        }
                        if (TypeConversionUtil.stringToInteger(moneyText) == 0) {
                            WKToast.show(this, getString(R.string.task_day_zero));
                            return;
                        }
                        if (task.getNowtask().equals("0")) {
                            WKToast.show(this, getString(R.string.recommended22));
                            return;
                        }
                        // The reward count doubles as the work count for model 2.
                        task.setWork_count(task.getRw_num());

                        // The prize split is checked after cashValue is read, because isPrice
                        // compares the sum against it.
                        if (!isPrice()) {
                            return;
                        }
                        task.setTask_cash(cashValue);
                        if (TypeConversionUtil.stringToDouble(cashValue) < 999) {
                            task.setW_level(null);
                        }
                        break;
                    case 3:
                        cashValue = cashInput.getText().toString();
                        moneyText = dayInput.getText().toString();
                        // An empty work count is treated as "0" so it fails the two-worker minimum
                        // below.
                        String countText = workCountInput.getText().toString();
                        if (countText.isEmpty()) {
                            countText = "0";
                        }
                        if (cashValue.equals("") || TypeConversionUtil.stringToDouble(cashValue) < TypeConversionUtil.stringToDouble(min_money)) {
                            WKToast.show(this, getString(R.string.zb_released_hint3, min_money));
                            return;
                        }
                        if (moneyText.equals("")) {
                            WKToast.show(this, getString(R.string.task_day_null));
                            return;
                        }
                        if (TypeConversionUtil.stringToInteger(moneyText) == 0) {
                            WKToast.show(this, getString(R.string.task_day_zero));
                            return;
                        }
                        if (task.getNowtask().equals("0")) {
                            WKToast.show(this, getString(R.string.recommended22));
                            return;
                        }
                        // Model 3 needs at least 2 works.
                        if (TypeConversionUtil.stringToInteger(countText) < 2) {
                            WKToast.show(this, getString(R.string.work_num));
                            return;
                        }
                        task.setWork_count(countText);
                        task.setTask_cash(cashValue);
                        if (TypeConversionUtil.stringToDouble(cashValue) < 999) {
                            task.setW_level(null);
                        }
                        break;
                    case 4:
                        moneyText = dayInput.getText().toString();
                        if (moneyText.equals("")) {
                            WKToast.show(this, getString(R.string.work_day_null));
                            return;
                        }
                        if (TypeConversionUtil.stringToInteger(moneyText) == 0) {
                            WKToast.show(this, getString(R.string.work_day_zero));
                            return;
                        }
                        // Models 4 and 5 require a schedule option only when a service fee is due.
                        if (task.getNowtask().equals("0") && serviceFee > 0) {
                            WKToast.show(this, getString(R.string.recommended22));
                            return;
                        }
                        // Rule id 1 drops the worker level, the same range that hides the
                        // high-cash warning.
                        if (TypeConversionUtil.stringToInteger(task.getTask_cash_coverage()) == 1) {
                            task.setW_level(null);
                        }
                        break;
                    case 5:
                        cashValue = cashInput.getText().toString();
                        moneyText = dayInput.getText().toString();
                        if (cashValue.equals("") || TypeConversionUtil.stringToDouble(cashValue) < TypeConversionUtil.stringToDouble(min_money)) {
                            WKToast.show(this, getString(R.string.zb_released_hint3, min_money));
                            return;
                        }
                        // Model 5 reuses the work-day-zero toast for both an empty and a zero day
                        // count.
                        if (moneyText.equals("") || TypeConversionUtil.stringToInteger(moneyText) == 0) {
                            WKToast.show(this, getString(R.string.work_day_zero));
                            return;
                        }
                        if (task.getNowtask().equals("0") && serviceFee > 0) {
                            WKToast.show(this, getString(R.string.recommended22));
                            return;
                        }
                        task.setTask_cash(cashValue);
                        if (TypeConversionUtil.stringToDouble(cashValue) < 999) {
                            task.setW_level(null);
                        }
                        break;
                    default:
                        return;
                }
                // Hide flag and days are written only after validation, so a failed check leaves
                // the task's stored days as they were.
                task.setIshide(isHide);
                task.setTask_day(moneyText);
                // Only the deferred schedule option ("4") triggers the real-name check.
                checkRealNameThenSubmit("4".equals(task.getNowtask()));
                break;
            case R.id.getPhoneCode:
                KeyBoardUtil.closeKeyBoard(this);
                // A running count-down blocks new requests.
                if (isCount) {
                    return;
                }
                phone = phoneInput.getText().toString();
                if (phone.isEmpty()) {
                    WKToast.show(this, getString(R.string.phone_cannot_empty));
                    return;
                }
                if (!WKStringUtil.checkPhone(phone)) {
                    WKToast.show(this, getString(R.string.phone_illegal));
                    return;
                }
                // A logged-in user gets a code for binding (request 21). A logged-out user gets a
                // login code (request 6).
                if (isLogin()) {
                    loadCodeNet();
                } else {
                    loadNoLogin();
                }
                break;
            case R.id.ad_cancel_button:
                // The selection is committed before the dismiss, so the dismiss listener sees
                // serviceChanged true and keeps it.
                updateTaskFromForm();
                serviceSheet.dismiss();
                break;
        }
    }

    class DayWatcher implements TextWatcher {

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

    }

    class Prize1Watcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

    }

    class Prize2Watcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

    }

    class Prize3Watcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }
    }

    class Prize4Watcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    class Prize5Watcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    }

    /**
     * Single-select: other indices are set false in the shared map.
     */
    class RewardNumItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            popWindow.dismiss();
            rewardNumAdapter.setChecke(position);
            rewardNumChecked = rewardNumAdapter.getMap();
            for (int i = 0; i < rewardNumChecked.size(); i++) {
                if (i != position) {
                    rewardNumChecked.put(i, false);
                }
            }
            // The count is the label's first character, so each label must start with a one-digit
            // count.
            rewardNumText.setText(prizeCountLabels[position].substring(0, 1));
            task.setRw_num(prizeCountLabels[position].substring(0, 1));
        }
    }

    /**
     * Picking a range stores its rule id and re-prices coupons for that range without a price.
     */
    class CoverageItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            popWindow.dismiss();
            coverageAdapter.setChecke(position);
            coverageMap = coverageAdapter.getMap();
            for (int i = 0; i < coverageMap.size(); i++) {
                if (i != position) {
                    coverageMap.put(i, false);
                }
            }
            // Only the first range hides the high-cash warning.
            if (position == 0)
                highCashWarning.setVisibility(View.GONE);
            else
                highCashWarning.setVisibility(View.VISIBLE);
            coverageText.setText(coverageLabels[position]);
            task.setTask_cash_coverage(coverageRuleIds[position]);
            loadCoupons(false, "", coverageRuleIds[position]);
        }

    }

    /**
     * Positions 0 to 3 choose 2 to 5 prizes. Rows beyond the new count are hidden and their stored
     * values blanked, so stale prizes are not sent.
     */
    class PrizeCountItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            popWindow.dismiss();
            prizeCountAdapter.setChecke(position);
            prizeCountChecked = prizeCountAdapter.getMap();
            for (int i = 0; i < prizeCountChecked.size(); i++) {
                if (i != position) {
                    prizeCountChecked.put(i, false);
                }
            }
            // Hiding prizeSection covers the third prize row. prizeRowE and prizeRowF hold the
            // fourth and fifth.
            switch (position) {
                case 0:
                    prizeSection.setVisibility(View.GONE);
                    prizeRowE.setVisibility(View.GONE);
                    prizeRowF.setVisibility(View.GONE);
                    task.setTask_value3("");
                    task.setTask_value4("");
                    task.setTask_value5("");
                    break;
                case 1:
                    prizeSection.setVisibility(View.VISIBLE);
                    prizeRowE.setVisibility(View.GONE);
                    task.setTask_value4("");
                    task.setTask_value5("");
                    break;
                case 2:
                    prizeSection.setVisibility(View.VISIBLE);
                    prizeRowE.setVisibility(View.VISIBLE);
                    prizeRowF.setVisibility(View.GONE);
                    task.setTask_value5("");
                    break;
                case 3:
                    prizeSection.setVisibility(View.VISIBLE);
                    prizeRowE.setVisibility(View.VISIBLE);
                    prizeRowF.setVisibility(View.VISIBLE);
                    break;
            }
            prizeCountText.setText(prizeCountLabels[position]
                    .substring(0, 1));
            // Like the reward count, the prize count is taken from the first character of the
            // label.
            task.setTxt_prize_count(prizeCountLabels[position].substring(0, 1));
        }

    }

    /**
     * Sets nowtask 4 and checks label 2 with isPrizeAllowed, label 3 without.
     */
    private void applyDeferredNowTask() {
        // This runs wherever the balance cannot cover what is due. nowtask 4 also makes
        // checkRealNameThenSubmit run the real-name check.
        if (isPrizeAllowed) {
            taskStatusText.setText(nowTaskLabels[2]);
            task.setNowtask(String.valueOf(4));
            nowTaskAdapter.cleanCheck();
            nowTaskAdapter.setChecke(2);
        } else {
            taskStatusText.setText(nowTaskLabels[3]);
            task.setNowtask(String.valueOf(4));
            nowTaskAdapter.cleanCheck();
            nowTaskAdapter.setChecke(3);
        }
    }

    /**
     * Picking a schedule option is checked against the balance. The immediate option falls back to
     * deferred when the balance is short.
     */
    class NowTaskItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            popWindow.dismiss();
            nowTaskAdapter.setChecke(position);
            nowTaskChecked = nowTaskAdapter.getMap();
            for (int i = 0; i < nowTaskChecked.size(); i++) {
                if (i != position) {
                    nowTaskChecked.put(i, false);
                }
            }
            // The current cash input is read again here, with empty treated as "0".
            cashValue = cashInput.getText().toString();
            if (cashValue.equals("")) {
                cashValue = "0";
            }
            // Models 1 to 3 need the balance to cover cash plus fee. Models 4 and up need it to
            // cover only the fee.
            if (TypeConversionUtil.stringToInteger(task.getModel_id()) < 4) {
                if (position == 0) {// 立即执行
                    // Example: balance 300, cash 250, fee 100 fails, so the insufficient-balance
                    // toast appears and the deferred option is chosen instead.
                    if (TypeConversionUtil.stringToDouble(sharedManager.getBalance())
                            >= TypeConversionUtil.stringToDouble(cashValue)
                            + serviceFee) {
                        taskStatusText.setText(nowTaskLabels[position]);
                        task.setNowtask(String.valueOf(position + 1));
                    } else {
                        WKToast.show(ReleaseTaskSecondAcitvity.this, getString(R.string.task_balance_text));
                        applyDeferredNowTask();
                    }
                } else {
                    // With the prize-enabled labels, every non-immediate pick becomes the deferred
                    // option (index 2, nowtask 4). Otherwise position p stores nowtask p + 1.
                    if (isPrizeAllowed) {
                        taskStatusText.setText(nowTaskLabels[2]);
                        task.setNowtask(String.valueOf(4));
                        nowTaskAdapter.cleanCheck();
                        nowTaskAdapter.setChecke(2);
                    } else {
                        taskStatusText.setText(nowTaskLabels[position]);
                        task.setNowtask(String.valueOf(position + 1));
                    }
                }
            } else {
                // The same rules apply for models 4 and up, with only the service fee compared
                // against the balance.
                if (position == 0) {// 立即执行
                    if (TypeConversionUtil.stringToDouble(sharedManager.getBalance())
                            >= TypeConversionUtil.stringToDouble(serviceFee + "")) {
                        taskStatusText.setText(nowTaskLabels[position]);
                        task.setNowtask(String.valueOf(position + 1));
                    } else {
                        WKToast.show(ReleaseTaskSecondAcitvity.this, getString(R.string.task_balance_text));
                        applyDeferredNowTask();
                    }
                } else {
                    if (isPrizeAllowed) {
                        taskStatusText.setText(nowTaskLabels[2]);
                        task.setNowtask(String.valueOf(4));
                        nowTaskAdapter.cleanCheck();
                        nowTaskAdapter.setChecke(2);
                    } else {
                        taskStatusText.setText(nowTaskLabels[position]);
                        task.setNowtask(String.valueOf(position + 1));
                    }
                }
            }
        }
    }

    /**
     * Popup index i maps to worker level 9 − i, so index 0 is level 9 and index 8 is level 1. This
     * is the inverse of the mapping used when prefilling.
     */
    class LevelItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            popWindow.dismiss();
            levelAdapter.setChecke(position);
            levelChecked = levelAdapter.getMap();
            for (int i = 0; i < levelChecked.size(); i++) {
                if (i != position) {
                    levelChecked.put(i, false);
                }
            }
            levelText.setText(levelLabels[position]);
            // Positions beyond 8 leave the stored level unchanged.
            switch (position) {
                case 0:
                    task.setW_level("9");
                    break;
                case 1:
                    task.setW_level("8");
                    break;
                case 2:
                    task.setW_level("7");
                    break;
                case 3:
                    task.setW_level("6");
                    break;
                case 4:
                    task.setW_level("5");
                    break;
                case 5:
                    task.setW_level("4");
                    break;
                case 6:
                    task.setW_level("3");
                    break;
                case 7:
                    task.setW_level("2");
                    break;
                case 8:
                    task.setW_level("1");
                    break;
            }
            levelClearIcon.setImageResource(com.norreza.epwk_lib.R.drawable.btn_delete);
            levelChose = true;
        }

    }

    /**
     * Only the adapter is toggled here. The carry-out popup's confirm button turns the checks into
     * task flags.
     */
    class CarryOutItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            carryOutAdapter.setCheckedIndex(position);
        }

    }

    /**
     * Turns the current province and city names into picker indices and ids. Names that are not
     * found keep the previous index and id.
     */
    private void syncCityPicker() {
        if (province != null) {
            for (int i = 0; i < provinces.size(); i++) {
                if (province.equals(provinces.get(i).getName())) {
                    provinceIndex = i;
                    provinceId = provinces.get(i).getId();
                    break;
                }
            }
        }
        if (city != null) {
            // The city is searched only within the chosen province's list.
            for (int i = 0; i < cities.get(provinceIndex).size(); i++) {
                if (city.equals(cities.get(provinceIndex).get(i).getName())) {
                    cityIndex = i;
                    cityId = cities.get(provinceIndex).get(i).getId();
                    break;
                }
            }
        }
        // If the picker rejects the indices, it falls back to the first province and city.
        try {
            picker.setSelectOptions(provinceIndex, cityIndex);
        } catch (Exception e) {
            e.printStackTrace();
            picker.setSelectOptions(0, 0);
        }
    }

    // 后台读取省市数据
    Thread loadAreaThread = new Thread(new Runnable() {

        @Override
        public void run() {

            // The city database is read off the main thread. The handler then receives message 1
            // and fills the picker on the main thread.
            db.getProvince(1);
            provinces = db.getAllprovince();
            cities = db.getAllcity();
            Message message = new Message();
            message.what = 1;
            areaHandler.sendMessage(message);
        }
    });

    /**
     * Message 1 means the lists are loaded. It also dismisses the progress dialog opened for model
     * 4.
     */
    @SuppressLint("HandlerLeak")
    public Handler areaHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Other message codes are ignored apart from the base handling.
            if (msg.what == 1) {
                dissprogressDialog();
                picker.setPicker(provinces, cities, true);
                syncCityPicker();
                // Each selection reads names by picker position, then syncCityPicker resolves the
                // ids before they are written to the task.
                picker.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        province = provinces.get(options1).getName();
                        city = cities.get(options1).get(option2).getName();

                        if (!city.isEmpty()) {
                            cityText.setText(province + "-" + city);
                        } else {
                            cityText.setText(province);
                        }
                        // The ids are stored as strings. An unresolved city keeps the previous
                        // cityId.
                        syncCityPicker();
                        task.setW_city(city);
                        task.setW_province(province);
                        task.setW_city_id(String.valueOf(cityId));
                        task.setW_province_id(String.valueOf(provinceId));
                        cityClearIcon.setImageResource(com.norreza.epwk_lib.R.drawable.btn_delete);
                        cityChose = true;
                    }
                });
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Going back copies the current inputs into the task without validating, and returns it with
     * result 100, so the previous step keeps the draft.
     */
    @Override
    public void onBackPressed() {
        cashValue = cashInput.getText().toString();
        String dayView = dayInput.getText().toString();
        // Prize values are saved for model 2 and the work count for model 3, the only models that
        // show those inputs.
        if (task.getModel_id().equals("2")) {
            task.setTask_value1(prizeValue1Input.getText().toString());
            task.setTask_value2(prizeValue2Input.getText().toString());
            task.setTask_value3(prizeValue3Input.getText().toString());
            task.setTask_value4(prizeValue4Input.getText().toString());
            task.setTask_value5(prizeValue5Input.getText().toString());
        } else if (task.getModel_id().equals("3")) {
            task.setWork_count(workCountInput.getText().toString());
        }
        task.setTask_cash(cashValue);
        task.setTask_day(dayView);
        Intent intent = new Intent();
        intent.putExtra("releaseTask", task);
        setResult(100, intent);
        finish();
    }

    /**
     * Request 10 here is a payment result from another activity, not the network request 10. Any
     * recognised outcome closes the screen with result 101.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Intent intent = null;
        String resultStr;
        // A missing result intent returns early after dismissing the dialog, and the screen stays
        // open.
        if (requestCode == 10) {
            dissprogressDialog();
            if (data == null) {
                return;
            }
            resultStr = data.getExtras().getString("pay_result");
            // Success, fail and cancel all lead to result 101 with the task id. Only success shows
            // a toast. An unrecognised value keeps the screen open.
            if (resultStr.equalsIgnoreCase("success")) {
                if (data.hasExtra("result_data")) {
                    data.getExtras().getString("result_data");
                    WKToast.show(this, getString(R.string.topay_success));
                    intent = new Intent();
                } else {
                    WKToast.show(this, getString(R.string.topay_success));
                    intent = new Intent();
                }
            } else if (resultStr.equalsIgnoreCase("fail")) {
                intent = new Intent();
            } else if (resultStr.equalsIgnoreCase("cancel")) {
                intent = new Intent();
            } else {
                return;
            }
        } else if (requestCode == 103) {
            // Requests 103 and 102 are the two payment launches. Whatever they report, the screen
            // closes with the task id.
            intent = new Intent();
        } else if (requestCode == 102) {
            intent = new Intent();
        } else {
            return;
        }

        // taskId is set by the publish or edit reply, and may still be null if no reply arrived.
        intent.putExtra("task_id", taskId);
        setResult(101, intent);
        finish();
    }

    /**
     * A user counts as logged in when the cached access token is non-empty.
     */
    private boolean isLogin() {
        String token = sharedManager.getUser_Access_Token();
        return !token.isEmpty();
    }

    /**
     * Merges each preselected name into the service row text, moving it to the end. Example: text
     * "A,B" with ["A"] becomes ",B,A" and then "B,A" after trimming.
     */
    private void refreshServiceNames() {
        if (task.getUn_item_code_name() != null) {
            for (int i = 0; i < task.getUn_item_code_name().size(); i++) {
                if (serviceNamesText.getText().toString().isEmpty()) {
                    serviceNamesText.setText(task.getUn_item_code_name().get(
                            i));
                } else {
                    // The removed name leaves an empty slot, so the ",," clean-up and trimComma
                    // run after every merge.
                    String service = serviceNamesText.getText().toString()
                            .replace(task.getUn_item_code_name().get(i), "")
                            + "," + task.getUn_item_code_name().get(i);
                    service = service.replace(",,", ",");
                    service = trimComma(service);
                    serviceNamesText.setText(service);
                }
            }
        }

    }

    /*********************** 非登录状态 *******************/
    private void restoreCountDown() {
        // Remaining lock time is the stored interval minus the time since the last send. A timer
        // is started only when some remains and none is already running.
        final long thisTimeStamp = timeCountManager.load_accCodeTime();
        final long time = System.currentTimeMillis() - thisTimeStamp;
        final long count = timeCountManager.load_accTimeCount();
        // Both values are in the same units as System.currentTimeMillis arithmetic. The timer
        // ticks every 1000 ms for the remainder.
        if (time < count) {
            if (countDownTimer == null) {
                // 设置按钮不可点击
                sendCodeButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_gray_pressed);
                isCount = true;
                // A grey background and isCount stop further code requests until onFinish.
                countDownTimer = new MyCountDownTimer(count - time, 1000, this);
                countDownTimer.start();
            }
        } else {
            // When the interval has passed, any running timer is cancelled and the button is
            // unlocked.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            isCount = false;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The label shows whole seconds left, truncated. Example: 4700 ms shows 4.
        sendCodeButton.setText(getString(R.string.count_down,
                (millisUntilFinished / 1000) + ""));
    }

    @Override
    public void onFinish() {
        sendCodeButton.setText(getString(R.string.resend_code));
        sendCodeButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red_normal);
        // Clearing the timer reference lets restoreCountDown start a new one after the next send.
        countDownTimer = null;
        isCount = false;
    }

    /**
     * Requests a code for a logged-in account's phone with type "2". The reply is request 21.
     */
    private void loadCodeNet() {
        showLoadingProgressDialog();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("type", "2");
        EmployerApi.changePhoneByType(map, 21, hashCode());

    }

    // 未登录获取验证码
    private void loadNoLogin() {
        // Requests a login code for a logged-out user. The reply is request 6 and starts the
        // count-down.
        EmployerApi.sendLoginCode(phone, 6, hashCode());

    }

    /**
     * Verifies the typed phone and code for the logged-in account with an empty password. The
     * reply is request 4.
     */
    private void loadSetPhone() {

        HashMap<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("phone_code", phoneCode);
        map.put("password", "");
        EmployerApi.verifyPhone(map, 4, hashCode());
    }

    /**
     * Logs in or registers with phone and code. The reply is request 8.
     */
    private void loginOrRegist() {
        HashMap<String, String> map = new HashMap<String, String>();

        map.put("phone", phone);
        map.put("phone_code", phoneCode);
        EmployerApi.loginByMobile(this, map, 8, hashCode());
    }

    /**
     * Cancels and drops the timer. It is safe to call when none is running.
     */
    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Requests the combined real-name-and-bank status. The reply is request 10.
     */
    public void requestAuthInfo() {
        showLoadingProgressDialog();
        EmployerApi.getRealBankInfo(10, hashCode());
    }

    @Override
    protected int setContentView() {
        return R.layout.acitvity_release_task4;
    }

    /**
     * Payment callbacks close the screen with result 101 and the task id, whether the payment
     * succeeded or failed.
     */
    @Override
    public void paySuccess() {
        dissprogressDialog();
        Intent intent = new Intent();
        intent.putExtra("task_id", taskId);
        setResult(101, intent);
        finish();
    }

    /**
     * A failed payment still returns 101, so the caller treats the task as created.
     */
    @Override
    public void payFaile() {
        WKToast.show(this, getString(R.string.to_pay_failed));
        dissprogressDialog();
        Intent intent = new Intent();
        intent.putExtra("task_id", taskId);
        setResult(101, intent);
        finish();
    }

    /**
     * A waiting payment result leaves the screen as it is.
     */
    @Override
    public void payWait() {
    }

    /**
     * A forced single-login event is handed to the shared login helper.
     */
    @Override
    protected void singleLogin() {
        LoginHelper.handleSingleLogin(this, "");
    }

    @Override
    protected void onR1BtnClick() {
        onBackPressed();
    }

    /**
     * Event code 3 carries the coupon picker's result. Only entries marked as selected are
     * counted, since isCick is false.
     */
    @Override
    public void onMessageEvent(EventBusEvent event) {
        super.onMessageEvent(event);
        if(event.getCode()==3){
            if(event.getData()!=null){
                EventBusEntity eventBusEntity = (EventBusEntity) event.getData();
                if(eventBusEntity.selectCouponDataArrayList!=null){
                    if(eventBusEntity.selectCouponDataArrayList.size()>0){
                        // A non-empty list updates the totals, and an empty one clears the row and
                        // its ids.
                        updateCouponSummary(eventBusEntity.selectCouponDataArrayList, false);
                    }else
                        hideCouponInfo();
                }
            }
        }
    }
}
