/*
 * Lets an employer extend a task's deadline, raise its reward, or change its work count or
 * per-work price, then either submits the change or sends it on to payment. initData reads the
 * task's limits from the launching Intent. initView binds the views, and initTextWatchers installs
 * live amount calculators before choosing which rows to show for actionType 0 to 3. The type popup
 * in onClick sets lateType, which the next-step and submit handlers read to decide what to
 * validate and send through EmployerApi.delayTask. Server replies arrive in onRequestSuccess keyed
 * by request code; they finish the screen with a late_type result, open an order detail page, or
 * launch a payment whose outcome returns through onActivityResult.
 */
package com.norreza.employer.android;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.employer.android.model.RealName;
import com.norreza.employer.android.model.RealnameAndBank;
import com.norreza.employer.android.parser.UserInfoHelper;
import com.norreza.employer.android.payrelated.PayOrderDetailActivity;
import com.norreza.employer.android.service.LoginHelper;
import com.norreza.employer.android.util.PayLauncher;
import com.norreza.epwk_lib.BaseAsyncActivity;
import com.norreza.epwk_lib.adapter.PopAdapter;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.jsonencode.JsonUtil;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.popup.PublicPopWindows;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.UIHelperUtil;
import com.norreza.epwk_lib.util.Util;
import com.norreza.epwk_lib.widget.EpDialog;
import com.norreza.epwk_lib.widget.WKToast;
import com.norreza.epwk_lib.widget.WkRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the text watchers, the popup listener and the click
 * handlers. A value that one of them computes, such as totalPay from a watcher, is what a later
 * balance-row tap or submit reads, so changing one path usually means checking the others.
 */
public class AddPriceLateActivity extends BaseAsyncActivity implements View.OnClickListener {
    private WkRelativeLayout stateLayout;
    private TextView tipText;

    private LinearLayout taskCashLayout;
    private TextView taskCashText;

    private RelativeLayout typeLayout;
    private TextView typeLabel;
    private TextView typeText;
    private PublicPopWindows popWindow;

    private RelativeLayout daysLayout;
    private TextView daysLabel;
    private EditText daysInput;

    private RelativeLayout amountLayout;
    private TextView amountLabel2;
    private EditText amountInput;

    /**
     * Row shown for menu item 1 of action type 3. The input bound from et_day_input,
     * delayDaysInput, carries the number of days to extend, and its watcher only enables or
     * disables the submit button.
     */
    private RelativeLayout singleCashLayout;
    private TextView singleCashLabel;
    private EditText delayDaysInput;

    private RelativeLayout workCountLayout;
    private TextView workCountLabel;
    private EditText workCountInput;

    /**
     * Row shown for menu item 2 of action type 3. totalWorkInput, bound from et_unit_price, holds
     * the new total work count from which a per-work price is derived.
     */
    private RelativeLayout unitPriceLayout;
    private TextView unitPriceLabel;
    private EditText totalWorkInput;

    /**
     * Row shown for menu item 3 of action type 3. unitPriceInput, bound from et_pay_unit_price,
     * holds the new per-work price. singleCashText is filled in mode 3 with the current per-work
     * price and work count.
     */
    private RelativeLayout payLayout;
    private TextView singleCashText;
    private EditText unitPriceInput;

    /**
     * Shows the amount due, or the derived per-work price for menu item 2 of mode 3. Every watcher
     * and every menu branch writes amountText, so it always reflects whichever row was edited or
     * chosen last.
     */
    private RelativeLayout payAmountLayout;
    private TextView amountLabel;
    private TextView amountText;

    private LinearLayout delayBlock;
    private TextView balanceText;

    private Button nextButton;

    /**
     * Payment method selector used by modes 2 and 3: a balance row plus two alternative rows. Each
     * row's ImageView is swapped between pay_xuanzhong and pay_weixuan in step with payMode, and
     * insufficientTip shows when the balance cannot cover the amount due.
     */
    private LinearLayout hintLayout;
    private RelativeLayout balanceCheckLayout;
    private TextView balanceValueText;
    private TextView insufficientTip;
    private ImageView balanceRadio;
    private RelativeLayout radioLayout1;
    private ImageView radioImage1;
    private RelativeLayout radioLayout3;
    private ImageView radioImage3;

    private Button submitButton;
    private LinearLayout tipLayout;
    private TextView ruleText;
    private LinearLayout bottomTipLayout;

    private SharedManager sharedManager;

    /**
     * Screen variant taken from the "type" extra. Modes 0 and 1 validate here and then hand
     * payment to AddPriceLatePayActivity through the next-step button. Modes 2 and 3 submit and
     * pay from this screen through submitButton. Any other value matches no case in the setup
     * switches, so every row keeps its layout-file visibility.
     */
    private int actionType;
    private String taskId;
    private String taskCash;
    /**
     * Zero-based count of delays already used. Tips show delayIndex + 1 as the current round and
     * delayCount - (delayIndex + 1) as the rounds left. For example, delayIndex 1 with delayCount
     * 3 reads as round 2 with 1 round left.
     */
    private int delayIndex;
    /**
     * Upper limit on extension days. A value of 0 or less switches off the upper-bound check in
     * the validators, leaving only the at-least-1 rule.
     */
    private int maxDelayDay;
    /**
     * Minimum reward increase, compared as a whole number. A value of 0 or less leaves only the
     * at-least-1 check, and the tips then omit the minimum.
     */
    private int minDelayCash;
    private int delayCount;
    private ArrayList<String> ruleTips;
    /**
     * Minimum number of added works for menu item 0 of mode 3. As with the cash minimum, 0 or less
     * disables this check and leaves only the at-least-1 rule.
     */
    private int minWorkCount;
    /**
     * When this is 1, choosing menu item 3 of mode 3 is refused with a toast. The popup closes and
     * both lateType and the checked item keep their previous values.
     */
    private int isQualified;
    /**
     * When this is 1, a plain extension in mode 3 costs costFee and goes through payment. Any
     * other value lets the extension be submitted without paying.
     */
    private int delayDayCountFee;
    private double costFee;
    /**
     * singleCash is the per-work price multiplied by the number of added works. totalCash is the
     * current total reward: it is divided by a new work count to get a per-work price, and
     * subtracted from a new price times workCount to get the extra amount due.
     */
    private double singleCash;
    private double totalCash;
    private int workCount;
    /**
     * A copy of work_count that is used once to prefill totalWorkInput the first time menu item 2
     * is chosen. It is then set to 0 so that later choices of that item keep what the user typed.
     */
    private int initialWorkCount;
    private double balance;
    /**
     * Last amount due, as computed by a watcher or a menu branch. In mode 3 the balance row
     * compares against this value, so it must be refreshed whenever the chosen item or its input
     * changes.
     */
    private double totalPay;
    /**
     * 0 means pay from balance, 1 means the rl_pay_ways_1 row, and 2 means the rl_pay_ways_3 row.
     * It starts at 0 unless the mode 2 or 3 setup finds the balance unusable.
     */
    private int payMode = 0;
    /**
     * Read by onRequestSuccess case 3 to decide whether a successful submit opens the order detail
     * page for payment or only shows a toast and finishes.
     */
    private boolean showPay = false;
    /**
     * Index of the chosen menu item, 0 to 3, defaulting to item 0 to match the label set at
     * start-up. It is returned to the caller as the late_type extra on every finishing path.
     */
    private int lateType = 0;

    private String[] menuItems;

    private PopAdapter popAdapter = null;
    /**
     * The adapter's check-state map. It is taken lazily on the first popup open with item 0
     * marked, and after each selection it is kept with only the chosen index set to true.
     */
    private HashMap<Integer, Boolean> checkedMap = null;

    /**
     * Request parameters filled in by the next-step and submit handlers. submitAddPrice and the
     * case 4 follow-up reuse them as they are, so they must still hold the values from the last
     * validated submit.
     */
    private int lateDays;
    private int needPayMoney;
    private int payType;
    private int addWorkCount;
    private int workQuantity;
    private String unitPrice;

    /**
     * Queries real-name and bank verification with request code 8. Case 8 of onRequestSuccess
     * handles the reply: it either resumes the paid submission or opens the verification screen.
     */
    public void requestRealName() {
        showLoadingProgressDialog();
        EmployerApi.getRealBankInfo(8, this.hashCode());
    }

    @Override
    protected void initData(Bundle bundle) {
        // Int and double extras that are absent read as 0 and string extras as null. A missing
        // limit therefore acts as "no limit" in the validators rather than failing.
        actionType = getIntent().getIntExtra("type", 0);
        taskId = getIntent().getStringExtra("taskId");
        taskCash = getIntent().getStringExtra("task_cash");
        delayIndex = getIntent().getIntExtra("is_delay", 0);
        maxDelayDay = getIntent().getIntExtra("delay_max_day", 0);
        minDelayCash = getIntent().getIntExtra("delay_min_cash", 0);
        delayCount = getIntent().getIntExtra("delay_count", 0);
        // The rule list is read inside a try. A failure leaves ruleTips null, which the rules link
        // treats as having nothing to show.
        try {
            ruleTips = getIntent().getStringArrayListExtra("delay_rule_tip");
        } catch (Exception e) {
            e.printStackTrace();
        }
        minWorkCount = getIntent().getIntExtra("delay_min_count", 0);
        isQualified = getIntent().getIntExtra("is_hege", 0);
        delayDayCountFee = getIntent().getIntExtra("delay_day_count_fee", 0);
        costFee = getIntent().getDoubleExtra("cost_fee", 0);
        singleCash = getIntent().getDoubleExtra("single_cash", 0);
        totalCash = getIntent().getDoubleExtra("total_cash", 0);
        // workCount and initialWorkCount start equal. Only initialWorkCount is cleared later;
        // workCount stays the base for the mode 3 unit-price arithmetic.
        workCount = initialWorkCount = getIntent().getIntExtra("work_count", 0);
        sharedManager = SharedManager.getInstance(this);
    }

    @Override
    protected void initView() {
        // The state layout is marked loaded at once, because nothing is fetched before the form
        // appears.
        stateLayout = findViewById(io.rong.imkit.R.id.layout);
        stateLayout.loadSuccess();
        tipText = findViewById(R.id.tv_tips);
        taskCashLayout = findViewById(R.id.ll_task_cash);
        taskCashText = (TextView) findViewById(R.id.tv_task_cash);
        taskCashText.setText(Util.formatMoney(taskCash));
        typeLayout = findViewById(R.id.rl_type);
        typeLayout.setOnClickListener(this);
        typeLabel = (TextView) findViewById(R.id.tv_item_name);
        typeText = findViewById(R.id.tv_item_content);
        daysLayout = findViewById(R.id.rl_days);
        daysLabel = (TextView) findViewById(R.id.tv_item_name2);
        daysInput = findViewById(R.id.et_input);
        amountLayout = findViewById(R.id.rl_cash);
        amountLabel2 = (TextView) findViewById(R.id.tv_item_name3);
        amountInput = findViewById(R.id.et_cash);
        singleCashLayout = findViewById(R.id.rl_day_cash);
        singleCashLabel = (TextView) findViewById(R.id.tv_item_name4);
        delayDaysInput = findViewById(R.id.et_day_input);
        workCountLayout = findViewById(R.id.rl_work_count);
        workCountLabel = (TextView) findViewById(R.id.tv_item_name5);
        workCountInput = findViewById(R.id.et_work_count);
        unitPriceLayout = findViewById(R.id.rl_unit_price);
        unitPriceLabel = (TextView) findViewById(R.id.tv_item_name6);
        totalWorkInput = findViewById(R.id.et_unit_price);
        payLayout = findViewById(R.id.rl_pay_day_cash);
        singleCashText = (TextView) findViewById(R.id.tv_day_cash);
        unitPriceInput = findViewById(R.id.et_pay_unit_price);
        payAmountLayout = findViewById(R.id.rl_pay_cash);
        amountLabel = (TextView) findViewById(R.id.tv_pay_number_name);
        amountText = (TextView) findViewById(R.id.tv_pay_number);
        delayBlock = findViewById(R.id.ll_delay);
        balanceText = (TextView) findViewById(R.id.tv_balance_cash);
        nextButton = findViewById(R.id.btn_next_step);
        nextButton.setOnClickListener(this);
        hintLayout = findViewById(R.id.ll_hint);
        balanceCheckLayout = findViewById(R.id.rl_balance_use);
        balanceCheckLayout.setOnClickListener(this);
        balanceValueText = (TextView) findViewById(R.id.tv_balance_value);
        insufficientTip = findViewById(R.id.tv_empty_tips);
        balanceRadio = findViewById(R.id.iv_balance_check);
        radioLayout1 = findViewById(R.id.rl_pay_ways_1);
        radioLayout1.setOnClickListener(this);
        radioImage1 = findViewById(R.id.iv_pay_ways_check_1);
        radioLayout3 = findViewById(R.id.rl_pay_ways_3);
        radioLayout3.setOnClickListener(this);
        radioImage3 = findViewById(R.id.iv_pay_ways_check_3);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        tipLayout = findViewById(R.id.ll_rules_tips);
        ruleText = (TextView) findViewById(R.id.tv_rules);
        ruleText.setOnClickListener(this);
        bottomTipLayout = findViewById(R.id.ll_tips);
        // Watchers and the per-mode setup run last because both touch almost every view bound
        // above.
        initTextWatchers();
    }

    private void initTextWatchers() {
        // Copies the typed reward increase into the amount label and the submit label. A positive
        // whole number enables the button; empty or non-positive text shows 0 and disables it. The
        // raw text, parsed as a double, then goes to the balance check. For example, "150" checks
        // 150 against the balance.
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String amount = editable.toString();
                    if (!TextUtil.isEmpty(amount) && TypeConversionUtil.stringToInteger(amount) > 0) {
                        amountText.setText(getResources().getString(R.string.pay_rmb_sign) + amount);
                        submitButton.setText("确认并支付" + getResources().getString(R.string.pay_rmb_sign) + amount);
                        submitButton.setEnabled(true);
                        submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
                    } else {
                        amountText.setText(getResources().getString(R.string.pay_rmb_sign) + "0");
                        submitButton.setText("确认并支付" + getResources().getString(R.string.pay_rmb_sign) + "0");
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable
                                .shape_cacaca_2radius_bg);
                    }
                    updateInsufficientTip(TypeConversionUtil.stringToDouble(amount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Only gates the submit button on a positive whole number of days. Any fee for the
        // extension was already set when menu item 1 was chosen, so editing the days does not
        // change the amount shown.
        delayDaysInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String content = editable.toString();
                    if (!TextUtil.isEmpty(content) && TypeConversionUtil.stringToInteger(content) > 0) {
                        submitButton.setEnabled(true);
                        submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
                    } else {
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable
                                .shape_cacaca_2radius_bg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The amount due for adding works is the count times singleCash. For example, 3 works at
        // 25.5 gives 76.5, which is kept in totalPay and shown rounded to two places. For empty or
        // non-positive text multiply stays 0, so the balance check runs against 0.
        workCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String content = editable.toString();
                    double multiply = 0;
                    if (!TextUtil.isEmpty(content) && TypeConversionUtil.stringToInteger(content) > 0) {
                        multiply = Util.doubleMultiply(TypeConversionUtil.stringToDouble(content), singleCash);
                        totalPay = Util.formatDoubleBigDecimal(multiply);
                        String payAmount = Util.formatDoubleTwo(multiply);
                        String money = Util.formatMoney(payAmount);
                        amountText.setText(money);
                        submitButton.setText("确认并支付" + money);
                        submitButton.setEnabled(true);
                        submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
                    } else {
                        amountText.setText(getResources().getString(R.string.pay_rmb_sign) + "0");
                        submitButton.setText("确认并支付" + getResources().getString(R.string.pay_rmb_sign) + "0");
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable
                                .shape_cacaca_2radius_bg);
                    }
                    updateInsufficientTip(multiply);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Shows the per-work price that results from spreading totalCash over the new count. For
        // example, 300 over 4 gives 75.00. Nothing is paid here, so neither totalPay nor the
        // submit label changes and no balance check runs.
        totalWorkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String totalCount = editable.toString();
                    if (!TextUtil.isEmpty(totalCount) && TypeConversionUtil.stringToInteger(totalCount) > 0) {
                        String unitPrice = Util.formatDoubleTwo(Util.doubleDivide(totalCash,
                                TypeConversionUtil.stringToDouble(totalCount)));
                        String money = Util.formatMoney(unitPrice);
                        amountText.setText(money);
                        submitButton.setEnabled(true);
                        submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
                    } else {
                        amountText.setText(getResources().getString(R.string.pay_rmb_sign) + "0");
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable
                                .shape_cacaca_2radius_bg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        unitPriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    String inputPrice = editable.toString();
                    // keep one decimal place, no leading dot and no leading zeros
                    int index = inputPrice.indexOf(".");
                    // When the dot is after the first character, any digit beyond the first
                    // decimal place is removed, so "12.34" becomes "12.3". Each delete re-enters
                    // this watcher, which repeats the check until the text no longer changes.
                    if (index > 0) {
                        int diff = inputPrice.length() - index - 1;
                        if (diff > 1) {
                            editable.delete(index + 2, index + 3);
                        }
                    } else if (index == 0) {
                        // A dot in first place makes the last character go. So "." empties the
                        // field, and ".5" shrinks to "." and then to empty on the re-entry.
                        editable.delete(inputPrice.length() - 1, inputPrice.length());
                    } else {
                        try {
                            // Without a dot, an all-zero entry longer than one character is cut to
                            // its first character ("00" becomes "0"). A value whose length differs
                            // from its parsed form loses its first character: "05" becomes "5",
                            // and "007" becomes "07" and then "7".
                            int i = TypeConversionUtil.stringToInteger(inputPrice);
                            if (inputPrice.length() > 1 && i == 0) {
                                editable.delete(1, inputPrice.length());
                            } else if (inputPrice.length() != (i + "").length()) {
                                editable.delete(0, 1);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String content = editable.toString();
                    double baseUnitPrice;
                    // The amount due is the new price times workCount minus totalCash. For
                    // example, 12.5 × 4 − 40 = 10. A result of zero or less, as when the price is
                    // lowered, shows 0 and disables the button.
                    if (!TextUtil.isEmpty(content) && TypeConversionUtil.stringToDouble(content) > 0) {
                        baseUnitPrice = Util.doubleMultiply(TypeConversionUtil.stringToDouble(content), workCount);
                        baseUnitPrice = Util.doubleSubtract(baseUnitPrice, totalCash);
                        if (baseUnitPrice > 0) {
                            totalPay = Util.formatDoubleBigDecimal(baseUnitPrice);
                            String unitPrice = Util.formatDoubleTwo(baseUnitPrice);
                            String money = Util.formatMoney(unitPrice);
                            amountText.setText(money);
                            submitButton.setText("确认并支付" + money);
                            submitButton.setEnabled(true);
                            submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
                        } else {
                            baseUnitPrice = 0;
                            amountText.setText(getResources().getString(R.string.pay_rmb_sign) + "0");
                            submitButton.setText("确认并支付" + getResources().getString(R.string.pay_rmb_sign) + "0");
                            submitButton.setEnabled(false);
                            submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable
                                    .shape_cacaca_2radius_bg);
                        }
                    } else {
                        baseUnitPrice = 0;
                        amountText.setText(getResources().getString(R.string.pay_rmb_sign) + "0");
                        submitButton.setText("确认并支付" + getResources().getString(R.string.pay_rmb_sign) + "0");
                        submitButton.setEnabled(false);
                        submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable
                                .shape_cacaca_2radius_bg);
                    }
                    // baseUnitPrice is 0 in both disabled branches, so the balance check then runs
                    // against zero.
                    updateInsufficientTip(baseUnitPrice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Mode 0: a type menu with days and amount rows, and only the next-step button. The tip
        // mentions the minimum increase only when minDelayCash is positive.
        switch (actionType) {
            case 0:
                setTitleText("加价延期");
                menuItems = getResources().getStringArray(R.array.add_price_late_menu);
                popAdapter = new PopAdapter(this);
                popAdapter.setTextRed();
                popAdapter.setData(menuItems, null);
                taskCashLayout.setVisibility(View.VISIBLE);
                typeLayout.setVisibility(View.VISIBLE);
                typeText.setText(menuItems[0]);
                daysLayout.setVisibility(View.VISIBLE);
                amountLayout.setVisibility(View.VISIBLE);
                singleCashLayout.setVisibility(View.GONE);
                workCountLayout.setVisibility(View.GONE);
                unitPriceLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
                payAmountLayout.setVisibility(View.GONE);
                delayBlock.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
                hintLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                tipLayout.setVisibility(View.GONE);
                bottomTipLayout.setVisibility(View.GONE);
                if (minDelayCash > 0) {
                    tipText.setText("当前第" + (delayIndex + 1) + "次延期，本次延期最小金额为¥" + minDelayCash + "。还可延期" +
                            (delayCount - (delayIndex + 1)) + "次");
                } else {
                    tipText.setText("当前第" + (delayIndex + 1) + "次延期，还可延期" +
                            (delayCount - (delayIndex + 1)) + "次");
                }
                break;
            // Mode 1: only the amount row, with no type menu. popAdapter and menuItems stay null
            // in this mode, and the type row is hidden so the popup cannot be opened.
            case 1:
                setTitleText("加价");
                taskCashLayout.setVisibility(View.VISIBLE);
                typeLayout.setVisibility(View.GONE);
                daysLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.VISIBLE);
                singleCashLayout.setVisibility(View.GONE);
                workCountLayout.setVisibility(View.GONE);
                unitPriceLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
                payAmountLayout.setVisibility(View.GONE);
                delayBlock.setVisibility(View.GONE);
                nextButton.setVisibility(View.VISIBLE);
                hintLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                tipLayout.setVisibility(View.GONE);
                bottomTipLayout.setVisibility(View.GONE);
                if (minDelayCash > 0) {
                    tipText.setText("当前第" + (delayIndex + 1) + "次加价，本次加价最小金额为¥" + minDelayCash + "。还可加价" +
                            (delayCount - (delayIndex + 1)) + "次");
                } else {
                    tipText.setText("当前第" + (delayIndex + 1) + "次加价，还可加价" +
                            (delayCount - (delayIndex + 1)) + "次");
                }
                break;
            // Mode 2: days and amount rows paid from this screen. Submit starts disabled until the
            // amount watcher sees a positive whole number, and the rules link is shown.
            // menuItems[0] requires the resource array to have at least one entry.
            case 2:
                setTitleText("加价延期");
                menuItems = getResources().getStringArray(2130903059);
                popAdapter = new PopAdapter(this);
                popAdapter.setTextRed();
                popAdapter.setData(menuItems, null);
                taskCashLayout.setVisibility(View.GONE);
                typeLayout.setVisibility(View.VISIBLE);
                typeLabel.setText("类型");
                typeText.setText(menuItems[0]);
                daysLayout.setVisibility(View.VISIBLE);
                daysLabel.setText("延期天数");
                daysInput.setHint("请输入延期天数");
                amountLayout.setVisibility(View.VISIBLE);
                amountLabel2.setText("加价金额");
                amountInput.setHint("请输入加价金额");
                singleCashLayout.setVisibility(View.GONE);
                workCountLayout.setVisibility(View.GONE);
                unitPriceLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
                payAmountLayout.setVisibility(View.VISIBLE);
                delayBlock.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                showPay = true;
                hintLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.shape_cacaca_2radius_bg);
                tipLayout.setVisibility(View.VISIBLE);
                bottomTipLayout.setVisibility(View.GONE);
                if (minDelayCash > 0) {
                    tipText.setText("当前第" + (delayIndex + 1) + "次延期，本次延期最小金额为¥" + minDelayCash + "。" +
                            "还可延期" + (delayCount - (delayIndex + 1)) + "次");
                } else {
                    tipText.setText("当前第" + (delayIndex + 1) + "次延期，还可延期" + (delayCount - (delayIndex + 1)) +
                            "次");
                }
                break;
            // Mode 3: the work-count variant. It opens on menu item 0, showing the added-count row
            // and the amount due; the other rows appear only as the user picks menu items 1 to 3
            // from the popup.
            case 3:
                setTitleText("加价延期");
                menuItems = getResources().getStringArray(2130903058);
                popAdapter = new PopAdapter(this);
                popAdapter.setTextRed();
                popAdapter.setData(menuItems, null);
                taskCashLayout.setVisibility(View.GONE);
                typeLayout.setVisibility(View.VISIBLE);
                typeLabel.setText("类型");
                typeText.setText(menuItems[0]);
                daysLayout.setVisibility(View.GONE);
                amountLayout.setVisibility(View.GONE);
                singleCashLayout.setVisibility(View.GONE);
                delayDaysInput.setHint("请输入延长天数，最多" + maxDelayDay + "天");
                workCountLayout.setVisibility(View.VISIBLE);
                unitPriceLayout.setVisibility(View.GONE);
                payLayout.setVisibility(View.GONE);
                singleCashText.setText("稿件 " + Util.formatMoney(Util.formatDoubleTwo(singleCash)) + "（" + workCount +
                        "个）");
                payAmountLayout.setVisibility(View.VISIBLE);
                delayBlock.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                showPay = true;
                hintLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.VISIBLE);
                submitButton.setEnabled(false);
                submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.shape_cacaca_2radius_bg);
                tipLayout.setVisibility(View.VISIBLE);
                bottomTipLayout.setVisibility(View.VISIBLE);
                // The tip combines the minimum added works, the maximum extension days and the
                // rounds left. For example, delayIndex 0, minWorkCount 2, maxDelayDay 7 and
                // delayCount 3 give round 1, at least 2 works, 7 days and 2 rounds left.
                tipText.setText("当前第" + (delayIndex + 1) + "次延期, 本次最少新增稿件" + minWorkCount + "个, 最大延长天数" +
                        maxDelayDay + "天, 您还可以操作" + (delayCount - (delayIndex + 1)) + "次");
                break;
        }
        // Modes 0 and 1 only write the balance text. Modes 2 and 3 also parse the cached balance
        // into balance, which updateInsufficientTip and the balance row compare against.
        switch (actionType) {
            case 0:
            case 1:
                balanceText.setText(getResources().getString(R.string.pay_rmb_sign) + sharedManager.getBalance());
                break;
            case 2:
            case 3:
                balanceValueText.setText(getResources().getString(R.string.pay_rmb_sign) + sharedManager.getBalance());
                balance = TypeConversionUtil.stringToDouble(sharedManager.getBalance());
                // Balance payment is turned off at start when the balance is zero or negative, or
                // when the cached is_security_code is empty or "0". payMode then starts at 1 with
                // the first alternative marked and the tip shown.
                if (balance <= 0 || TextUtil.isEmpty(sharedManager.getIs_security_code()) || "0".equals(sharedManager
                        .getIs_security_code())) {
                    payMode = 1;
                    insufficientTip.setVisibility(View.VISIBLE);
                    balanceRadio.setImageResource(R.mipmap.pay_weixuan);
                    radioImage1.setImageResource(R.mipmap.pay_xuanzhong);
                } else {
                    insufficientTip.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_add_price_late;
    }

    @Override
    protected void singleLogin() {
        LoginHelper.updateUser(this, "");
    }

    /**
     * Request 2 is the separate pay screen started by the next-step button, and this screen
     * finishes only when it returns 100. Requests 5 and 6 are the payment launches from
     * handlePayResponse and handlePayModeResponse, and they finish regardless of the result code.
     * Each finish passes lateType back as late_type with result 100.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2:
                if (resultCode == 100) {
                    Intent intent = new Intent();
                    intent.putExtra("late_type", lateType);
                    setResult(100, intent);
                    finish();
                }
                break;
            case 5: {
                Intent intent = new Intent();
                intent.putExtra("late_type", lateType);
                setResult(100, intent);
                finish();
                break;
            }
            case 6: {
                Intent intent = new Intent();
                intent.putExtra("late_type", lateType);
                setResult(100, intent);
                finish();
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A new popup is built on every tap, but checkedMap carries the highlighted item from
            // one opening to the next.
            case R.id.rl_type:
                popWindow = new PublicPopWindows();
                // On the first open only, the adapter's map is taken and item 0 is marked,
                // matching the label set in initTextWatchers. If popAdapter is null, as in mode 1,
                // checkedMap stays null.
                if (checkedMap == null) {
                    if (popAdapter != null) {
                        checkedMap = popAdapter.getMap();
                        checkedMap.put(0, true);
                    }
                }
                popWindow.initAndShow(view, this, menuItems, checkedMap, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each case reconfigures the rows for the current actionType, then records
                        // lateType and the label. A mode with no branch for a position still gets
                        // the label and lateType.
                        switch (position) {
                            case 0:
                                if (actionType == 0) {
                                    if (minDelayCash <= 0) {
                                        tipText.setText("当前第" + (delayIndex + 1) + "次延期，还可延期" + (delayCount - (delayIndex + 1)) + "次");
                                    } else {
                                        tipText.setText("当前第" + (delayIndex + 1) + "次延期，本次延期最小金额为¥" + minDelayCash + "。" +
                                                "还可延期" + (delayCount - (delayIndex + 1)) + "次");
                                    }
                                    daysLayout.setVisibility(View.VISIBLE);
                                    amountLayout.setVisibility(View.VISIBLE);
                                } else if (actionType == 2) {
                                    if (minDelayCash <= 0) {
                                        tipText.setText("当前第" + (delayIndex + 1) + "次延期，还可延期" + (delayCount - (delayIndex + 1)) + "次");
                                    } else {
                                        tipText.setText("当前第" + (delayIndex + 1) + "次延期，本次延期最小金额为¥" + minDelayCash + "。" +
                                                "还可延期" + (delayCount - (delayIndex + 1)) + "次");
                                    }
                                    daysLayout.setVisibility(View.VISIBLE);
                                    amountLayout.setVisibility(View.VISIBLE);
                                } else if (actionType == 3) {
                                    // Returning to item 0 in mode 3 recomputes from whatever is
                                    // already in workCountInput, using the same count × singleCash
                                    // formula as its watcher, because the watcher fires only on
                                    // edits and would otherwise leave a stale amount and button
                                    // state.
                                    singleCashLayout.setVisibility(View.GONE);
                                    workCountLayout.setVisibility(View.VISIBLE);
                                    unitPriceLayout.setVisibility(View.GONE);
                                    payLayout.setVisibility(View.GONE);
                                    payAmountLayout.setVisibility(View.VISIBLE);
                                    amountLabel.setText("支付金额");
                                    showPay = true;
                                    hintLayout.setVisibility(View.GONE);
                                    try {
                                        String newCount = workCountInput.getText().toString();
                                        double totalPaymoney = 0;
                                        if (!TextUtil.isEmpty(newCount) && TypeConversionUtil.stringToInteger
                                                (newCount) > 0) {
                                            totalPaymoney = Util.doubleMultiply(TypeConversionUtil.stringToDouble
                                                    (newCount), singleCash);
                                            totalPay = Util.formatDoubleBigDecimal(totalPaymoney);
                                            String payAmount = Util.formatDoubleTwo(totalPaymoney);
                                            String money = Util.formatMoney(payAmount);
                                            amountText.setText(money);
                                            submitButton.setText("确认并支付" + money);
                                            submitButton.setEnabled(true);
                                            submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
                                        } else {
                                            amountText.setText(getResources().getString(R.string.pay_rmb_sign) + "0");
                                            submitButton.setText("确认并支付" + getResources().getString(R.string.pay_rmb_sign) + "0");
                                            submitButton.setEnabled(false);
                                            submitButton.setBackgroundResource(com.norreza.epwk_lib.R
                                                    .drawable.shape_cacaca_2radius_bg);
                                        }
                                        updateInsufficientTip(totalPaymoney);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                lateType = 0;
                                typeText.setText(menuItems[0]);
                                break;
                            // Item 1 means a days-only extension in mode 0, a price-only increase
                            // in mode 2, and an extension in mode 3 whose cost depends on
                            // delayDayCountFee.
                            case 1:
                                if (actionType == 0) {
                                    if (maxDelayDay <= 0) {
                                        tipText.setText("当前第" + (delayIndex + 1) + "次延期，还可延期" + (delayCount -
                                                (delayIndex + 1)) + "次");
                                    } else {
                                        tipText.setText("当前第" + (delayIndex + 1) + "次延期，本次延期最大天数为" +
                                                maxDelayDay + "天。还可延期" +
                                                (delayCount - (delayIndex + 1)) + "次");
                                    }
                                    daysLayout.setVisibility(View.VISIBLE);
                                    amountLayout.setVisibility(View.GONE);
                                } else if (actionType == 2) {
                                    if (minDelayCash <= 0) {
                                        tipText.setText("当前第" + (delayIndex + 1) + "次加价，还可加价" + (delayCount - (delayIndex + 1)) + "次");
                                    } else {
                                        tipText.setText("当前第" + (delayIndex + 1) + "次加价，本次加价最小金额为¥" + minDelayCash + "。" +
                                                "还可加价" + (delayCount - (delayIndex + 1)) + "次");
                                    }
                                    daysLayout.setVisibility(View.GONE);
                                    amountLayout.setVisibility(View.VISIBLE);
                                } else if (actionType == 3) {
                                    singleCashLayout.setVisibility(View.VISIBLE);
                                    workCountLayout.setVisibility(View.GONE);
                                    unitPriceLayout.setVisibility(View.GONE);
                                    payLayout.setVisibility(View.GONE);
                                    // With delayDayCountFee 1, the fixed costFee becomes totalPay
                                    // and is checked against the balance. Otherwise the amount row
                                    // is hidden, showPay is cleared and the button only confirms,
                                    // so case 3 of onRequestSuccess will just finish.
                                    if (delayDayCountFee == 1) {
                                        payAmountLayout.setVisibility(View.VISIBLE);
                                        amountLabel.setText("支付金额");
                                        totalPay = costFee;
                                        amountText.setText(Util.formatMoney("" + costFee));
                                        showPay = true;
                                        hintLayout.setVisibility(View.GONE);
                                        submitButton.setText("确认并支付" + Util.formatMoney("" + costFee));
                                        updateInsufficientTip(totalPay);
                                    } else {
                                        payAmountLayout.setVisibility(View.GONE);
                                        showPay = false;
                                        hintLayout.setVisibility(View.GONE);
                                        submitButton.setText("确认");
                                    }
                                    // The button state follows any days already typed, because the
                                    // delayDaysInput watcher runs only on edits.
                                    try {
                                        String content = delayDaysInput.getText().toString();
                                        if (!TextUtil.isEmpty(content) && TypeConversionUtil.stringToInteger(content)
                                                > 0) {
                                            submitButton.setEnabled(true);
                                            submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
                                        } else {
                                            submitButton.setEnabled(false);
                                            submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable
                                                    .shape_cacaca_2radius_bg);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                lateType = 1;
                                typeText.setText(menuItems[1]);
                                break;
                            // Item 2 means a price-only increase in mode 0, and in mode 3 a new
                            // total work count that changes only the per-work price.
                            case 2:
                                if (actionType == 0) {
                                    if (minDelayCash <= 0) {
                                        tipText.setText("当前第" + (delayIndex + 1) + "次加价，还可加价" + (delayCount - (delayIndex + 1)) + "次");
                                    } else {
                                        tipText.setText("当前第" + (delayIndex + 1) + "次加价，本次加价最小金额为¥" + minDelayCash + "。" +
                                                "还可加价" + (delayCount - (delayIndex + 1)) + "次");
                                    }
                                    daysLayout.setVisibility(View.GONE);
                                    amountLayout.setVisibility(View.VISIBLE);
                                } else if (actionType == 3) {
                                    singleCashLayout.setVisibility(View.GONE);
                                    workCountLayout.setVisibility(View.GONE);
                                    unitPriceLayout.setVisibility(View.VISIBLE);
                                    payLayout.setVisibility(View.GONE);
                                    payAmountLayout.setVisibility(View.VISIBLE);
                                    amountLabel.setText("调整后，稿件单价");
                                    showPay = false;
                                    hintLayout.setVisibility(View.GONE);
                                    submitButton.setText("确认");
                                    try {
                                        String content;
                                        // initialWorkCount seeds the field the first time only.
                                        // setText also fires the totalWorkInput watcher, which
                                        // repeats the division below.
                                        if (initialWorkCount > 0) {
                                            content = "" + initialWorkCount;
                                            totalWorkInput.setText(content);
                                            initialWorkCount = 0;
                                        } else {
                                            content = totalWorkInput.getText().toString();
                                        }
                                        if (!TextUtil.isEmpty(content) && TypeConversionUtil.stringToInteger(content)
                                                > 0) {
                                            String unitPrice = Util.formatDoubleTwo(Util.doubleDivide(totalCash,
                                                    TypeConversionUtil.stringToDouble(content)));
                                            String money = Util.formatMoney(unitPrice);
                                            amountText.setText(money);
                                            submitButton.setEnabled(true);
                                            submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
                                        } else {
                                            amountText.setText(getResources().getString(R.string.pay_rmb_sign) + "0");
                                            submitButton.setEnabled(false);
                                            submitButton.setBackgroundResource(com.norreza.epwk_lib.R
                                                    .drawable.shape_cacaca_2radius_bg);
                                        }
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                lateType = 2;
                                typeText.setText(menuItems[2]);
                                break;
                            // Item 3 in mode 3 raises the per-work price. It is refused when a
                            // qualifying work already exists: the early return skips setChecke, so
                            // the popup keeps marking the previous item and lateType is unchanged.
                            case 3:
                                if (actionType == 3) {
                                    if (isQualified == 1) {
                                        WKToast.show(AddPriceLateActivity.this, "任务已有合格稿件，提高稿件单价无效");
                                        popWindow.dismiss();
                                        return;
                                    }
                                    singleCashLayout.setVisibility(View.GONE);
                                    workCountLayout.setVisibility(View.GONE);
                                    unitPriceLayout.setVisibility(View.GONE);
                                    payLayout.setVisibility(View.VISIBLE);
                                    payAmountLayout.setVisibility(View.VISIBLE);
                                    amountLabel.setText("支付金额");
                                    showPay = true;
                                    hintLayout.setVisibility(View.GONE);
                                    try {
                                        String newCount = unitPriceInput.getText().toString();
                                        double baseUnitPrice;
                                        if (!TextUtil.isEmpty(newCount) && TypeConversionUtil.stringToDouble
                                                (newCount) > 0) {
                                            baseUnitPrice = Util.doubleMultiply(TypeConversionUtil
                                                    .stringToDouble(newCount), workCount);
                                            baseUnitPrice = Util.doubleSubtract(baseUnitPrice, totalCash);
                                            if (baseUnitPrice > 0) {
                                                totalPay = Util.formatDoubleBigDecimal(baseUnitPrice);
                                                String payAmount = Util.formatDoubleTwo(baseUnitPrice);
                                                String money = Util.formatMoney(payAmount);
                                                amountText.setText(money);
                                                submitButton.setText("确认并支付" + money);
                                                submitButton.setEnabled(true);
                                                submitButton.setBackgroundResource(com.norreza.epwk_lib.R.drawable.btn_red);
                                            } else {
                                                amountText.setText(getResources().getString(R.string.pay_rmb_sign) + "0");
                                                submitButton.setText("确认并支付" + getResources().getString(R.string.pay_rmb_sign) + "0");
                                                submitButton.setEnabled(false);
                                                submitButton.setBackgroundResource(com.norreza.epwk_lib.R
                                                        .drawable.shape_cacaca_2radius_bg);
                                                baseUnitPrice = 0;
                                            }
                                        } else {
                                            amountText.setText(getResources().getString(R.string.pay_rmb_sign) + "0");
                                            submitButton.setText("确认并支付" + getResources().getString(R.string.pay_rmb_sign) + "0");
                                            submitButton.setEnabled(false);
                                            submitButton.setBackgroundResource(com.norreza.epwk_lib.R
                                                    .drawable.shape_cacaca_2radius_bg);
                                            baseUnitPrice = 0;
                                        }
                                        updateInsufficientTip(baseUnitPrice);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                lateType = 3;
                                typeText.setText(menuItems[3]);
                                break;
                        }
                        // Marks the chosen row in the adapter and clears every other entry in the
                        // shared map, so the next popup opens with only this item checked.
                        popAdapter.setChecke(position);
                        checkedMap = popAdapter.getMap();
                        for (int i = 0; i < checkedMap.size(); i++) {
                            if (i != position) {
                                checkedMap.put(i, false);
                            }
                        }
                        popWindow.dismiss();
                    }
                }, popAdapter, null);
                break;
            // Only modes 0 and 1 reach here, because the button is hidden in modes 2 and 3. Checks
            // run in this order: empty days, above maxDelayDay (when positive), below 1; then
            // empty amount, below minDelayCash (when positive), below 1. For example, with
            // maxDelayDay 15, typing 20 gives the "at most 15 days" toast.
            case R.id.btn_next_step: {
                Intent payIntent;
                int days;
                if (actionType == 0) {
                    int type = lateType;
                    if (type == -1) {
                        WKToast.show(this, "请选择延期模式");
                        return;
                    }
                    if (type == 0) {
                        String content = daysInput.getText().toString();
                        if (TextUtil.isEmpty(content)) {
                            WKToast.show(this, "请输入延长天数");
                            return;
                        }
                        lateDays = TypeConversionUtil.stringToInteger(content);
                        int maxDelayDay = this.maxDelayDay;
                        if (maxDelayDay > 0 && lateDays > maxDelayDay) {
                            WKToast.show(this, "延长天数最多不能超过" + this.maxDelayDay + "天");
                            return;
                        }
                        if (lateDays < 1) {
                            WKToast.show(this, "延长天数不能少于1天");
                            return;
                        }
                        content = amountInput.getText().toString();
                        if (TextUtil.isEmpty(content)) {
                            WKToast.show(this, "请输入增加赏金金额");
                            return;
                        }
                        needPayMoney = TypeConversionUtil.stringToInteger(content);
                        if (minDelayCash > 0 && needPayMoney < minDelayCash) {
                            WKToast.show(this, "赏金加价不能少于" + minDelayCash + "元");
                            return;
                        }
                        if (needPayMoney < 1) {
                            WKToast.show(this, "赏金加价不能少于1元");
                            return;
                        }
                        // An extension combined with an increase goes to the pay screen with
                        // request 2. onActivityResult finishes this screen when that screen
                        // returns 100.
                        payIntent = new Intent(this, AddPriceLatePayActivity.class);
                        payIntent.putExtra("taskId", taskId);
                        payIntent.putExtra("task_cash", taskCash);
                        days = lateDays;
                    } else if (type == 1) {
                        String content = daysInput.getText().toString();
                        if (TextUtil.isEmpty(content)) {
                            WKToast.show(this, "请输入延长天数");
                            return;
                        }
                        lateDays = TypeConversionUtil.stringToInteger(content);
                        int maxDelayDay = this.maxDelayDay;
                        if (maxDelayDay > 0 && lateDays > maxDelayDay) {
                            WKToast.show(this, "延长天数最多不能超过" + this.maxDelayDay + "天");
                            return;
                        }
                        if (lateDays < 1) {
                            WKToast.show(this, "延长天数不能少于1天");
                            return;
                        }
                        showLoadingProgressDialog();
                        EmployerApi.delayTask(taskId, "" + lateDays, "0", "0", "0", "0", "", 0, 1, this.hashCode());
                        return;
                    } else if (type == 2) {
                        String content = amountInput.getText().toString();
                        if (TextUtil.isEmpty(content)) {
                            WKToast.show(this, "请输入增加赏金金额");
                            return;
                        }
                        needPayMoney = TypeConversionUtil.stringToInteger(content);
                        if (minDelayCash > 0 && needPayMoney < minDelayCash) {
                            WKToast.show(this, "赏金加价不能少于" + minDelayCash + "元");
                            return;
                        }
                        if (needPayMoney < 1) {
                            WKToast.show(this, "赏金加价不能少于1元");
                            return;
                        }
                        payIntent = new Intent(this, AddPriceLatePayActivity.class);
                        payIntent.putExtra("taskId", taskId);
                        payIntent.putExtra("task_cash", taskCash);
                        days = 0;
                    } else {
                        return;
                    }
                } else if (actionType == 1) {
                    String content = amountInput.getText().toString();
                    if (TextUtil.isEmpty(content)) {
                        WKToast.show(this, "请输入增加赏金金额");
                        return;
                    }
                    needPayMoney = TypeConversionUtil.stringToInteger(content);
                    if (minDelayCash > 0 && needPayMoney < minDelayCash) {
                        WKToast.show(this, "赏金加价不能少于" + minDelayCash + "元");
                        return;
                    }
                    if (needPayMoney < 1) {
                        WKToast.show(this, "赏金加价不能少于1元");
                        return;
                    }
                    payIntent = new Intent(this, AddPriceLatePayActivity.class);
                    payIntent.putExtra("taskId", taskId);
                    payIntent.putExtra("task_cash", taskCash);
                    days = 0;
                } else {
                    return;
                }
                // days is 0 on the price-only paths, so the pay screen then receives lateDays 0
                // together with the validated needPayMoney.
                payIntent.putExtra("lateDays", days);
                payIntent.putExtra("needPayMoney", needPayMoney);
                UIHelperUtil.startActivityForResult(this, payIntent, 2);
                break;
            }
            // Choosing an alternative method needs no balance check; only the marks and payMode
            // change.
            case R.id.rl_pay_ways_1:
                if (payMode != 1) {
                    payMode = 1;
                    balanceRadio.setImageResource(R.mipmap.pay_weixuan);
                    radioImage1.setImageResource(R.mipmap.pay_xuanzhong);
                    radioImage3.setImageResource(R.mipmap.pay_weixuan);
                }
                break;
            case R.id.rl_pay_ways_3:
                if (payMode != 2) {
                    payMode = 2;
                    balanceRadio.setImageResource(R.mipmap.pay_weixuan);
                    radioImage1.setImageResource(R.mipmap.pay_weixuan);
                    radioImage3.setImageResource(R.mipmap.pay_xuanzhong);
                }
                break;
            // Switching back to balance is refused, with the shortfall tip shown, when the balance
            // is below the amount due. In mode 2 that is the typed amount; in mode 3 it is the
            // last totalPay. For example, a balance of 50 with 80 due keeps the current method.
            case R.id.rl_balance_use:
                if (payMode != 0) {
                    if (actionType == 2) {
                        try {
                            String content = amountInput.getText().toString();
                            if (balance < TypeConversionUtil.stringToDouble(content)) {
                                insufficientTip.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                insufficientTip.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (actionType == 3) {
                        try {
                            if (balance < totalPay) {
                                insufficientTip.setVisibility(View.VISIBLE);
                                return;
                            } else {
                                insufficientTip.setVisibility(View.GONE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    payMode = 0;
                    balanceRadio.setImageResource(R.mipmap.pay_xuanzhong);
                    radioImage1.setImageResource(R.mipmap.pay_weixuan);
                    radioImage3.setImageResource(R.mipmap.pay_weixuan);
                }
                break;
            // Every request field is reset first, so values from an earlier attempt or another
            // menu item are never sent along with this one.
            case R.id.btn_submit: {
                int type = lateType;
                if (type == -1) {
                    WKToast.show(this, "请选择类型");
                    return;
                }
                lateDays = 0;
                needPayMoney = 0;
                payType = 0;
                addWorkCount = 0;
                workQuantity = 0;
                unitPrice = "";
                // In mode 2, type 0 needs both days and amount, and type 1 needs only the amount.
                // payType stays 0 and all mode 2 paths fall through to the paid request at the
                // end.
                if (actionType == 2) {
                    if (type == 0) {
                        String content = daysInput.getText().toString();
                        if (TextUtil.isEmpty(content)) {
                            WKToast.show(this, "请输入延期天数");
                            return;
                        }
                        lateDays = TypeConversionUtil.stringToInteger(content);
                        int maxDelayDay = this.maxDelayDay;
                        if (maxDelayDay > 0 && lateDays > maxDelayDay) {
                            WKToast.show(this, " 延期天数最多" + this.maxDelayDay + "天");
                            return;
                        }
                        if (lateDays < 1) {
                            WKToast.show(this, "延期天数不少于1天");
                            return;
                        }
                        content = amountInput.getText().toString();
                        if (TextUtil.isEmpty(content)) {
                            WKToast.show(this, "请输入加价金额");
                            return;
                        }
                        needPayMoney = TypeConversionUtil.stringToInteger(content);
                        if (minDelayCash > 0 && needPayMoney < minDelayCash) {
                            WKToast.show(this, "加价金额不少于" + minDelayCash);
                            return;
                        }
                        if (needPayMoney < 1) {
                            WKToast.show(this, "加价金额不少于1");
                            return;
                        }
                    } else if (type == 1) {
                        String content = amountInput.getText().toString();
                        if (TextUtil.isEmpty(content)) {
                            WKToast.show(this, "请输入加价金额");
                            return;
                        }
                        needPayMoney = TypeConversionUtil.stringToInteger(content);
                        if (minDelayCash > 0 && needPayMoney < minDelayCash) {
                            WKToast.show(this, "加价金额不少于" + minDelayCash);
                            return;
                        }
                        if (needPayMoney < 1) {
                            WKToast.show(this, "加价金额不少于1");
                            return;
                        }
                    }
                } else if (actionType == 3) {
                    // payType encodes the mode 3 menu item as item + 1: 1 for added works, 2 for
                    // an extension, 3 for a new work count and 4 for a new per-work price.
                    if (type == 0) {
                        payType = 1;
                        String content = workCountInput.getText().toString();
                        if (TextUtil.isEmpty(content)) {
                            WKToast.show(this, "请输入稿件增加数量");
                            return;
                        }
                        addWorkCount = TypeConversionUtil.stringToInteger(content);
                        if (minWorkCount > 0 && addWorkCount < minWorkCount) {
                            WKToast.show(this, "稿件增加数量不少于" + minWorkCount);
                            return;
                        }
                        if (addWorkCount < 1) {
                            WKToast.show(this, "稿件增加数量不少于1");
                            return;
                        }
                    } else if (type == 1) {
                        payType = 2;
                        String content = delayDaysInput.getText().toString();
                        if (TextUtil.isEmpty(content)) {
                            WKToast.show(this, "请输入延长天数");
                            return;
                        }
                        lateDays = TypeConversionUtil.stringToInteger(content);
                        int maxDelayDay = this.maxDelayDay;
                        if (maxDelayDay > 0 && lateDays > maxDelayDay) {
                            WKToast.show(this, "延长天数最多不能超过" + this.maxDelayDay + "天");
                            return;
                        }
                        if (lateDays < 1) {
                            WKToast.show(this, "延长天数不能少于1天");
                            return;
                        }
                        // A free extension is sent at once with request code 3, passing 0 where
                        // the paid path passes 2. Since showPay was cleared for this item, case 3
                        // only toasts and finishes.
                        if (delayDayCountFee != 1) {
                            showLoadingProgressDialog();
                            EmployerApi.delayTask(taskId, "" + lateDays, "" + needPayMoney, "" + payType, "" +
                                    addWorkCount, "" + workQuantity, unitPrice, 0, 3, this.hashCode());
                            return;
                        }
                    } else if (type == 2) {
                        // A new total work count is never paid for, so it is sent immediately with
                        // the same free-path arguments as a free extension.
                        payType = 3;
                        String content = totalWorkInput.getText().toString();
                        if (TextUtil.isEmpty(content)) {
                            WKToast.show(this, "请输入稿件数量");
                            return;
                        }
                        workQuantity = TypeConversionUtil.stringToInteger(content);
                        if (workQuantity < 1) {
                            WKToast.show(this, "稿件数量不少于1");
                            return;
                        }
                        showLoadingProgressDialog();
                        EmployerApi.delayTask(taskId, "" + lateDays, "" + needPayMoney, "" + payType, "" +
                                addWorkCount, "" + workQuantity, unitPrice, 0, 3, this.hashCode());
                        return;
                    } else if (type == 3) {
                        payType = 4;
                        unitPrice = unitPriceInput.getText().toString();
                        if (TextUtil.isEmpty(unitPrice)) {
                            WKToast.show(this, "请输入稿件单价");
                            return;
                        }
                    }
                }
                // All paid paths end here with request code 3. Because showPay is set on these
                // paths, a successful reply opens the order detail page using data.order_id. For
                // example, mode 3 item 0 with 5 added works sends days "0", money "0", payType
                // "1", count "5", quantity "0" and price "".
                showLoadingProgressDialog();
                EmployerApi.delayTask(taskId, "" + lateDays, "" + needPayMoney, "" + payType, "" +
                        addWorkCount, "" + workQuantity, unitPrice, 2, 3, this.hashCode());
                break;
            }
            // The rules dialog opens only when the Intent supplied a non-empty rule list.
            case R.id.tv_rules:
                if (ruleTips != null && ruleTips.size() > 0) {
                    EpDialog epDialog = new EpDialog(AddPriceLateActivity.this, ruleTips);
                    epDialog.show();
                }
                break;
        }
    }

    /**
     * When balance is the chosen method and cannot cover requiredAmount, this switches to the
     * first alternative and shows the tip; returning to balance then needs a tap on the balance
     * row, which repeats the comparison. With another method chosen it only toggles the tip, also
     * showing it for a non-positive balance. For example, a balance of 30 with 45 due under
     * payMode 0 moves payMode to 1.
     */
    private void updateInsufficientTip(double requiredAmount) {
        if (payMode == 0) {
            if (balance < requiredAmount) {
                payMode = 1;
                insufficientTip.setVisibility(View.VISIBLE);
                balanceRadio.setImageResource(R.mipmap.pay_weixuan);
                radioImage1.setImageResource(R.mipmap.pay_xuanzhong);
            }
        } else {
            if (balance <= 0 || balance < requiredAmount) {
                insufficientTip.setVisibility(View.VISIBLE);
            } else {
                insufficientTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Every failed request clears the progress dialog and shows the message. No state is rolled
     * back, so the form keeps its values for another attempt.
     */
    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus status, HttpResult.HttpResultLoadState loadState,
                              String msg) {
        dissprogressDialog();
        WKToast.show(this, msg);
    }

    /**
     * Status and message are read from the JSON body, replacing the msg parameter. A status of 1
     * counts as success in every branch below.
     */
    @Override
    public void onRequestSuccess(int requestCode, String json, String msg, HttpResult.HttpResultLoadState loadState,
                                 String data) {
        int status = JsonUtil.getStatus(json);
        msg = JsonUtil.getMsg(json);
        Intent intent;
        switch (requestCode) {
            case 1:
                dissprogressDialog();
                WKToast.show(this, msg);
                if (status != 1) {
                    return;
                }
                intent = new Intent();
                intent.putExtra("late_type", lateType);
                setResult(100, intent);
                finish();
                break;
            case 3:
                // showPay is read before the dialog is dismissed. When it is set, the order id
                // comes from data.order_id, the result is set, the order page opens and this
                // screen finishes. If reading the order id throws, the exception is printed and
                // the screen stays open with the dialog gone.
                if (status == 1) {
                    boolean persist = showPay;
                    dissprogressDialog();
                    if (persist) {
                        try {
                            data = new JSONObject(json).getJSONObject("data").getString("order_id");
                            intent = new Intent();
                            intent.putExtra("late_type", lateType);
                            setResult(100, intent);
                            PayOrderDetailActivity.launchWithOrder(this, data);
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    } else {
                        WKToast.show(this, msg);
                        intent = new Intent();
                        intent.putExtra("late_type", lateType);
                        setResult(100, intent);
                        finish();
                        break;
                    }
                }
                dissprogressDialog();
                WKToast.show(this, msg);
                break;
            // A successful case 4 chains straight into the submission with request code 3, passing
            // 1 where the submit button passes 2. The dialog stays shown for that follow-up call.
            case 4:
                if (status != 1) {
                    dissprogressDialog();
                    WKToast.show(this, msg);
                    return;
                }
                EmployerApi.delayTask(taskId, "" + lateDays, "" + needPayMoney, "" + payType, "" + addWorkCount, "" +
                        workQuantity, unitPrice, 1, 3, this.hashCode());
                break;
            // On success the reply goes to handlePayResponse, whose payment launch comes back
            // through onActivityResult with request 5.
            case 5:
                if (status == 1) {
                    dissprogressDialog();
                    handlePayResponse(json);
                } else {
                    dissprogressDialog();
                    WKToast.show(this, msg);
                }
                break;
            // On success the reply goes to handlePayModeResponse, whose payment launch comes back
            // through onActivityResult with request 6.
            case 6:
                if (status == 1) {
                    dissprogressDialog();
                    handlePayModeResponse(json);
                } else {
                    dissprogressDialog();
                    WKToast.show(this, msg);
                }
                break;
            // The dialog is dismissed before the handler runs, because the handler may start
            // another request or another screen.
            case 7:
                dissprogressDialog();
                handleRealNameResponse(json);
                break;
            case 8:
                dissprogressDialog();
                handleRealNameAndBankResponse(json);
                break;
        }
    }

    /**
     * Status 1 leads to parsing the verification data; any other status just shows the server's
     * message.
     */
    private void handleRealNameResponse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            String msg;
            if (status != 1) {
                msg = jsonObject.getString("msg");
            } else {
                RealName realName = null;
                try {
                    realName = UserInfoHelper.parseRealName(jsonObject.getJSONObject("data"));
                    sharedManager.set_Is_new_auth(realName.getAuth_new());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // When parsing fails, the new-auth flag keeps its earlier stored value. Any
                // non-zero flag switches to the real-name-and-bank query instead and returns
                // without a toast.
                if (sharedManager.get_Is_new_auth() != 0) {
                    requestRealName();
                    return;
                }
                // A verified user has their identity type and either name or company details
                // cached, then the paid submission resumes through submitAddPrice. An identity
                // other than "personal" is stored as "company".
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
                    submitAddPrice();
                    return;
                }
                // An unverified user opens RealNameActivity. The parsed record is passed along
                // only when it carries a non-empty name; otherwise the cached name and flag are
                // cleared. A prompt toast follows.
                sharedManager.set_Auth_realname(0);
                Intent intent = new Intent();
                intent.setClass(AddPriceLateActivity.this, RealNameActivity.class);
                if (realName != null && realName.getRealname() != null && !realName.getRealname().isEmpty()) {
                    intent.putExtra("real", realName);
                } else {
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                }
                startActivity(intent);
                msg = "请先实名认证";
            }
            WKToast.show(this, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors handleRealNameResponse for combined verification, but caches no identity details on
     * success.
     */
    private void handleRealNameAndBankResponse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            int status = jsonObject.getInt("status");
            String msg;
            if (status != 1) {
                msg = jsonObject.getString("msg");
            } else {
                RealnameAndBank realnameAndBank = null;
                try {
                    realnameAndBank = UserInfoHelper.parseRealnameAndBank(jsonObject.getJSONObject("data"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Submission resumes only when auth_status is 1 and realname_new_review is 0. A
                // failed parse leaves the record null, which also sends the user to verification.
                if (realnameAndBank != null && realnameAndBank.getAuth_status() == 1
                        && realnameAndBank.getRealname_new_review() == 0) {
                    submitAddPrice();
                    return;
                }
                // Without usable data, the cached name, bank and both auth flags are cleared
                // before RealNameAndBankAuthActivity opens.
                Intent intent = new Intent();
                intent.setClass(AddPriceLateActivity.this, RealNameAndBankAuthActivity.class);
                if (realnameAndBank != null && realnameAndBank.getRealname() != null && !realnameAndBank.getRealname
                        ().isEmpty()) {
                    intent.putExtra("realandbank", realnameAndBank);
                } else {
                    sharedManager.set_Realname("");
                    sharedManager.set_Auth_realname(0);
                    sharedManager.set_Auth_bank(0);
                    sharedManager.set_Bank("");
                }
                startActivity(intent);
                msg = "请先实名认证";
            }
            WKToast.show(this, msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the payment payload from the data field. An empty payload launches nothing, so the
     * screen simply stays open after the success dialog was dismissed.
     */
    private void handlePayResponse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String msg;
            int status = jsonObject.getInt("status");
            if (status != 1) {
                msg = jsonObject.getString("msg");
                WKToast.show(this, msg);
                return;
            }
            // A non-empty data string starts the payment with request code 5, which
            // onActivityResult turns into a finish.
            String data = jsonObject.getString("data");
            if (!TextUtils.isEmpty(data)) {
                PayLauncher.startAlipayPay(this, data, "任务支付", 5);
            }
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }

    /**
     * Resends the paid submission with request code 3, using the fields left by the last submit.
     * The verification handlers call it once the user passes.
     */
    private void submitAddPrice() {
        showLoadingProgressDialog();
        EmployerApi.delayTask(taskId, "" + lateDays, "" + needPayMoney, "" + payType, "" + addWorkCount, "" +
                workQuantity, unitPrice, 2, 3, this.hashCode());
    }

    /**
     * Reads pay_mode and info from the data object and hands both to PayLauncher. A missing key
     * throws, and the catch dismisses the dialog and prints the error.
     */
    private void handlePayModeResponse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String msg;
            int status = jsonObject.getInt("status");
            if (status != 1) {
                msg = jsonObject.getString("msg");
                WKToast.show(this, msg);
                return;
            }
            // Request code 6 brings the payment result back to onActivityResult, which finishes
            // this screen.
            PayLauncher.startPayByChannel(this, jsonObject.getJSONObject("data").getString("pay_mode"),
                    jsonObject.getJSONObject("data").getString("info"), "任务支付", 6);
        } catch (Exception e) {
            dissprogressDialog();
            e.printStackTrace();
        }
    }
}
