/*
 * Shows a full-screen dialog where the user picks one payment channel and confirms it through
 * PayChoseListener. Setters store the allowed payment type, the balance and the amount. show()
 * then sets which channel rows are visible and whether balance payment is possible, and only then
 * displays the dialog. Taps update selectedPayChannel and the selected state of the check views.
 * The pay button passes that channel to the listener and closes the dialog. setAllowPayType must
 * be called before show(); otherwise show() only toasts and the dialog stays hidden.
 */
package com.norreza.epwk_lib.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.epwk_lib.AllowPayType;
import com.norreza.epwk_lib.PayChannel;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;

/**
 * Description: 支付方式选择弹窗
 */

public class EpPayChoseDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept from construction so that later toasts, raised from setters and click handling, have a
     * context.
     */
    private Context context;
    View btnBalance;
    View btnAlipay;
    View btnUnPay;

    TextView tvBalance;
    TextView tvNoBanlace;
    TextView tvPayMoney;

    TextView tvPayBtn;

    TextView tvCheckStateBalance;
    TextView tvCheckStateAliaPay;
    private TextView tv_check_state_un_pay_chuxu;
    private TextView tv_check_state_un_pay_xinyong;

    /**
     * The string forms are printed as given in show(). The float forms are used only to check
     * whether the balance covers the amount.
     */
    String balanceStr;
    String payAmountStr;

    float balance;
    float payAmount;
    private LinearLayout ll_chuxu_xinyong;
    private LinearLayout ll_chuxu;
    private LinearLayout ll_xinyong;
    private ImageView iv_up_down;

    /**
     * 允许的支付方式
     */
    AllowPayType payType;


    /**
     * 支付选择的回调
     */
    PayChoseListener payChoseListener;

    /**
     * 选中的支付渠道
     */
    PayChannel selectedPayChannel;

    public EpPayChoseDialog setPayChoseListener(PayChoseListener payChoseListener) {
        this.payChoseListener = payChoseListener;
        return this;
    }

    public EpPayChoseDialog(Context context) {
        this(context, 0);
    }

    public EpPayChoseDialog(Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    /**
     * requestWindowFeature must come before setContentView, since Android rejects feature requests
     * once content is set. The transparent background and zero decor padding let the layout's own
     * root fill the window.
     */
    private void initViews(Context context) {
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        setContentView(R.layout.layout_ep_pay_chose_dialog);
        // Called after setContentView so the window fills the screen. The area around the content
        // then belongs to the root view, whose click closes the dialog.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        btnBalance = findViewById(R.id.rly_btn_balance);
        btnAlipay = findViewById(R.id.rly_btn_alipay);
        btnUnPay = findViewById(R.id.rly_btn_un_pay);

        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvNoBanlace = (TextView) findViewById(R.id.tv_no_balance);

        tvCheckStateAliaPay = (TextView) findViewById(R.id.tv_check_state_alipay);

        ll_chuxu_xinyong = (LinearLayout) findViewById(R.id.ll_chuxu_xinyong);
        //点击选择储蓄卡还是信用卡
        iv_up_down = (ImageView) findViewById(R.id.iv_up_down);
        ll_chuxu = (LinearLayout) findViewById(R.id.ll_chuxu);
        ll_chuxu.setOnClickListener(this);
        tv_check_state_un_pay_chuxu = (TextView) findViewById(R.id.tv_check_state_un_pay_chuxu);

        ll_xinyong = (LinearLayout) findViewById(R.id.ll_xinyong);
        ll_xinyong.setOnClickListener(this);
        tv_check_state_un_pay_xinyong = (TextView) findViewById(R.id.tv_check_state_un_pay_xinyong);

        tvCheckStateBalance = (TextView) findViewById(R.id.tv_check_state_balance);

        tvPayMoney = (TextView) findViewById(R.id.tv_pay_money);

        tvPayBtn = (TextView) findViewById(R.id.tv_btn_pay);

        initClickListener();

    }

    /**
     * The root view and the content view both get this listener. A tap on the content hits the
     * no-op ll_content branch and stops there. A tap outside it reaches the root and falls to the
     * closing else branch.
     */
    private void initClickListener() {
        btnBalance.setOnClickListener(this);

        findViewById(R.id.root).setOnClickListener(this);
        findViewById(R.id.ll_content).setOnClickListener(this);

        btnAlipay.setOnClickListener(this);
        btnUnPay.setOnClickListener(this);
        tvPayBtn.setOnClickListener(this);
    }


    /**
     * Clears every check view so that exactly one appears selected after each channel click.
     */
    private void clearSelect() {
        tvCheckStateAliaPay.setSelected(false);
        tv_check_state_un_pay_chuxu.setSelected(false);
        tv_check_state_un_pay_xinyong.setSelected(false);
        tvCheckStateBalance.setSelected(false);
    }

    /**
     * Each branch that picks a channel clears all marks first, then sets the field and its check
     * view. So the field and the visible mark always change together.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rly_btn_balance) {
            clearSelect();
            selectedPayChannel = PayChannel.Balance;
            tvCheckStateBalance.setSelected(true);
        } else if (id == R.id.rly_btn_alipay) {
            clearSelect();
            selectedPayChannel = PayChannel.AliPay;
            tvCheckStateAliaPay.setSelected(true);
        } else if (id == R.id.rly_btn_un_pay) {
            // 信用卡还是储蓄卡伸展
            if (ll_chuxu_xinyong.getVisibility() == View.VISIBLE) {
                // Collapses the rows if they are visible and expands them otherwise, swapping the
                // arrow icon to match. It never changes selectedPayChannel.
                ll_chuxu_xinyong.setVisibility(View.GONE);
                iv_up_down.setImageResource(R.mipmap.pay_chose_icon_down);
            } else {
                ll_chuxu_xinyong.setVisibility(View.VISIBLE);
                iv_up_down.setImageResource(R.mipmap.pay_chose_icon_up);
            }
        } else if (id == R.id.tv_btn_pay) {
            // Without a listener the click does nothing, and the dialog stays open. Without a
            // channel the user gets a toast and can still choose.
            if (payChoseListener == null) {
                return;
            }
            if (selectedPayChannel == null) {
                WKToast.show(context, "请选择支付方式");
                return;
            }
            // The listener runs before dismiss, so it sees the dialog still showing.
            payChoseListener.onPay(selectedPayChannel);
            dismiss();
        } else if (id == R.id.ll_chuxu) {
            clearSelect();
            tv_check_state_un_pay_chuxu.setSelected(true);
            selectedPayChannel = PayChannel.UnPayChuxu;
        } else if (id == R.id.ll_xinyong) {
            clearSelect();
            tv_check_state_un_pay_xinyong.setSelected(true);
            selectedPayChannel = PayChannel.UnPayXinyong;
        } else if (id == R.id.ll_content) {
            // 点击内容区域不关闭弹窗
        } else {
            // Reached by the root view and by any other view that has this listener but no branch
            // of its own, which closes the dialog.
            dismiss();
        }
    }

    public EpPayChoseDialog setAllowPayType(AllowPayType payType) {
        this.payType = payType;
        return this;
    }

    /**
     * Empty input toasts and keeps the previous values. If parsing fails, balanceStr still holds
     * the new text while the float keeps its old value. So show() could print one number but
     * compare with another.
     */
    public EpPayChoseDialog setBalance(String balance) {
        if (TextUtil.isEmpty(balance)) {
            WKToast.show(context, "余额不能为空");
            return this;
        }
        this.balanceStr = balance;
        try {
            this.balance = TypeConversionUtil.stringToFloat(balance);
        } catch (NumberFormatException e) {
            WKToast.show(context, "余额参数异常");
        }
        return this;
    }

    /**
     * Follows the same rules as setBalance: empty input is rejected, and on a parse failure the
     * text is updated but the float is not.
     */
    public EpPayChoseDialog setPayMoney(String money) {
        if (TextUtil.isEmpty(money)) {
            WKToast.show(context, "支付金额不能为空");
            return this;
        }
        this.payAmountStr = money;
        try {
            this.payAmount = TypeConversionUtil.stringToFloat(money);
        } catch (NumberFormatException e) {
            WKToast.show(context, "支付金额参数异常");
        }
        return this;
    }

    /**
     * All three channel rows are set on every call, so calling the setters again before showing
     * again gives a consistent layout. Unknown or null payType returns before super.show().
     */
    @Override
    public void show() {
        // 1.根据允许支付的方式对页面进行处理

        if (payType == AllowPayType.PAY_TYPE_ONLY_BALANCE) {
            // 1.1.1 仅允许余额支付
            btnBalance.setVisibility(View.VISIBLE);
            btnAlipay.setVisibility(View.GONE);
            btnUnPay.setVisibility(View.GONE);
        } else if (payType == AllowPayType.PAY_TYPE_ALL || payType == AllowPayType.PAY_TYPE_FORBID_BALANCE) {
            // 1.2.1 允许所有支付方式 or 禁止余额支付
            if (payType == AllowPayType.PAY_TYPE_ALL) {
                btnBalance.setVisibility(View.VISIBLE);
            } else {
                btnBalance.setVisibility(View.GONE);

            }
            btnAlipay.setVisibility(View.VISIBLE);
            btnUnPay.setVisibility(View.VISIBLE);
        } else {
            WKToast.show(context, "请先设置允许支付方式");
            return;
        }

        // 2 显示余额并判断余额是否足够
        tvBalance.setText(String.format("余额：¥%s", balanceStr));
        tvPayMoney.setText(String.format("¥%s", payAmountStr));

        // Both floats start at 0, so if neither was parsed, balance passes. For example, balance
        // "10.00" and amount "12.50" give 10 < 12.5: the no-balance label appears and the balance
        // row stops taking clicks.
        if (balance < payAmount) {
            tvNoBanlace.setVisibility(View.VISIBLE);
            btnBalance.setEnabled(false);
        } else {
            tvNoBanlace.setVisibility(View.GONE);
            btnBalance.setEnabled(true);
        }
        // 3.显示
        super.show();
    }

    public interface PayChoseListener {
        /**
         * @param channel 用户选择的支付方式。
         */
        void onPay(PayChannel channel);
    }
}
