package com.norreza.employer.android.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import apiserver.Accounts;
import apiserver.ApiServer;
import apiserver.BankArea;
import apiserver.FinanceArea;
import apiserver.UserArea;

import com.norreza.employer.android.AccountManageActivity;
import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.BankAuthenticationActivity;
import com.norreza.employer.android.DepositAcitvity;
import com.norreza.employer.android.MyFinanceActivity;
import com.norreza.employer.android.FinanceActivity;
import com.norreza.employer.android.FinanceDetailActivity;
import com.norreza.employer.android.FindSafetyCodeActivity;
import com.norreza.employer.android.PayMentPassWordActivity;
import com.norreza.employer.android.R;
import com.norreza.employer.android.WithdrawMoneyActivity;
import com.norreza.employer.android.WithdrawMoneyCheckActivity;
import com.norreza.employer.android.WithdrawMoneySafeActivity;
import com.norreza.employer.android.netrequest.SendRequest;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FinanceFlowTest {

    /** Home stops listening to the preferences once paused, so the next test's AppFlow.server() may empty them. */
    @After
    public void closeHome() {
        AppFlow.closeHome();
    }

    /** The seed employer, signed in, on the "my" tab. */
    static Accounts.User seedOnUserTab(ApiServer server) {
        Accounts.User seed = AppFlow.signIn(server.accounts.seed);
        AppFlow.home();
        AppFlow.run(200);
        AppFlow.tap("我的");
        AppFlow.runUntil(() -> AppFlow.texts().contains("余额："));
        return seed;
    }

    /** Opens the activity of this class that the app asked to start, as the system would. */
    static <T extends Activity> T follow(Class<T> type) {
        return AppFlow.open(type, AppFlow.started(type));
    }

    private static void type(Activity activity, int id, String text) {
        AppFlow.type((EditText) activity.findViewById(id), text);
    }

    private static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        AppFlow.tap(view);
    }

    /** Taps the list's row that shows this text, as a finger on it would. */
    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppFlow.texts(list.getChildAt(i)).contains(text)) {
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Waits for the toast among those shown (another answer's toast, such as the code's, may come after it). */
    private static void toast(String text) {
        AppFlow.runUntil(() -> ShadowToast.showedToast(text));
    }

    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    @Test
    public void recordsFilterByIncomeTypeAndOneRecordOpensItsDetail() {
        ApiServer server = AppFlow.server();
        seedOnUserTab(server);
        AppFlow.tap("收支明细");
        FinanceActivity records = follow(FinanceActivity.class);
        // The screen asks for the list twice as it opens: both answers are in before the filter's.
        AppFlow.runUntil(() -> java.util.Collections.frequency(server.served, "legacy:finance?view=index") >= 2
                && AppFlow.texts().contains("-600.00"));
        AppFlow.settle(300);

        AppFlow.tap("收入");
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "任务退款") != null);
        AppFlow.tap("任务退款");
        AppFlow.runUntil(() -> !AppFlow.texts().contains("-600.00"));
        assertTrue(AppFlow.texts(), AppFlow.texts().contains("+2500.00"));

        tapRow(records.findViewById(R.id.listview), "+2500.00");
        follow(FinanceDetailActivity.class);
        AppFlow.runUntil(() -> AppFlow.texts().contains("任务关闭，赏金退回"));
        assertTrue(AppFlow.texts(), AppFlow.texts().contains("+2500.00") && AppFlow.texts().contains("收入"));
    }

    @Test
    public void theIncomePanelStillClosesAfterItsTypeListIsAnsweredAgainWhileItShows() {
        ApiServer server = AppFlow.server();
        AppFlow.signIn(server.accounts.seed);
        FinanceActivity records = AppFlow.open(FinanceActivity.class, new Intent());
        AppFlow.runUntil(() -> AppFlow.texts().contains("-600.00"));
        AppFlow.settle(300);
        AppFlow.tap("收入");
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "任务退款") != null);

        com.norreza.employer.android.api.EmployerApi.getInList(2, records.hashCode());
        AppFlow.settle(300);
        AppFlow.tap("收入");
        AppFlow.run(100);
        assertTrue(AppFlow.texts(), AppFlow.find(AppFlow.windows(), "任务退款") == null);
    }

    @Test
    public void payPasswordIsSetWithTheCodeSentToThePhone() {
        ApiServer server = AppFlow.server();
        Accounts.User seed = AppFlow.signIn(server.accounts.seed);
        PayMentPassWordActivity screen = AppFlow.open(PayMentPassWordActivity.class, new Intent());
        AppFlow.tap("获取验证码");
        AppFlow.runUntil(() -> server.accounts.code(seed.mobile, "securitycode") != null);
        type(screen, R.id.password_edit_paymentpsw, "135790");
        type(screen, R.id.confirmpaypsw, "135799");
        type(screen, R.id.verify_code_edit_paymentpsw, "000000".equals(server.accounts.code(seed.mobile, "securitycode")) ? "111111" : "000000");
        click(screen, R.id.reset_button_paymentpsw);
        toast(string(R.string.findpwd_confirm_password_not_equal));

        type(screen, R.id.confirmpaypsw, "135790");
        click(screen, R.id.reset_button_paymentpsw);
        toast("验证码错误");

        type(screen, R.id.verify_code_edit_paymentpsw, server.accounts.code(seed.mobile, "securitycode"));
        click(screen, R.id.reset_button_paymentpsw);
        AppFlow.runUntil(screen::isFinishing);
        UserArea.Profile profile = server.area(UserArea.class).profile(seed.id);
        assertEquals(1, profile.securityCode);
        assertEquals("135790", profile.securityCodeText);
    }

    @Test
    public void forgottenPayPasswordIsResetAfterThePhoneCode() {
        ApiServer server = AppFlow.server();
        Accounts.User seed = AppFlow.signIn(server.accounts.seed);
        UserArea.Profile profile = server.area(UserArea.class).profile(seed.id);
        profile.securityCode = 1;
        profile.securityCodeText = "111111";
        FindSafetyCodeActivity screen = AppFlow.open(FindSafetyCodeActivity.class, new Intent().putExtra("type", 1));
        AppFlow.tap("获取验证码");
        AppFlow.runUntil(() -> server.accounts.code(seed.mobile, "securitycode") != null);
        String code = server.accounts.code(seed.mobile, "securitycode");
        type(screen, R.id.codeEdit, code.equals("000000") ? "111111" : "000000");
        click(screen, R.id.nav_right2);
        toast("验证码错误");

        type(screen, R.id.codeEdit, code);
        click(screen, R.id.nav_right2);
        AppFlow.runUntil(() -> screen.findViewById(R.id.resetLayout).isShown());
        type(screen, R.id.passwordEdit, "246802");
        type(screen, R.id.confirmEdit, "246802");
        click(screen, R.id.nav_right2);
        AppFlow.runUntil(screen::isFinishing);
        assertEquals("246802", profile.securityCodeText);
    }

    @Test
    public void withdrawalLowersTheBalanceAndIsRecorded() {
        ApiServer server = AppFlow.server();
        UserArea.Profile profile = server.area(UserArea.class).profile(server.accounts.seed.id);
        BankNativeTest.verifiedCard(profile, "7001");
        profile.bankDeposit = 1;
        profile.securityCode = 1;
        profile.securityCodeText = "135790";
        Accounts.User seed = seedOnUserTab(server);
        AppFlow.tap("提现");
        WithdrawMoneySafeActivity safe = follow(WithdrawMoneySafeActivity.class);
        type(safe, R.id.edt_password, "135791");
        click(safe, R.id.btn_submit);
        toast("支付密码错误");
        type(safe, R.id.edt_password, "135790");
        click(safe, R.id.btn_submit);
        WithdrawMoneyActivity withdraw = follow(WithdrawMoneyActivity.class);
        AppFlow.runUntil(() -> server.served.contains("legacy:withdraw?view=withdraw_render"));
        AppFlow.settle(200);
        assertTrue(AppFlow.texts(), AppFlow.texts().contains("招商银行 6225880112345678"));

        type(withdraw, R.id.et_amount, "3000");
        toast(string(R.string.withdraw_amount_error));

        type(withdraw, R.id.et_amount, "100");
        AppFlow.runUntil(() -> AppFlow.texts().contains("98.00"));
        AppFlow.tap("获取验证码");
        AppFlow.runUntil(() -> server.accounts.code(seed.mobile, "withdraw_mobile") != null);
        type(withdraw, R.id.et_code, server.accounts.code(seed.mobile, "withdraw_mobile"));
        type(withdraw, R.id.et_safetycode, "135790");
        AppFlow.tap("确认提现");
        AppFlow.started(WithdrawMoneyCheckActivity.class);

        assertEquals(new BigDecimal("2500.00"), profile.balance);
        FinanceArea.Record last = server.area(FinanceArea.class).of(seed.id).get(0);
        assertEquals(FinanceArea.OUT, last.kind);
        assertEquals("提现", last.typeName);
        assertEquals(0, new BigDecimal("100").compareTo(last.amount));
    }

    @Test
    public void bankCardIsAddedVerifiedByTheAmountPaidIntoItAndDeleted() {
        ApiServer server = AppFlow.server();
        Accounts.User seed = seedOnUserTab(server);
        AppFlow.tap("提现");
        BankAuthenticationActivity bank = follow(BankAuthenticationActivity.class);
        AppFlow.run(500);
        // A personal account's help button tells whose card may be added.
        click(bank, R.id.imgbtn_apply_help);
        assertTrue(AppFlow.texts().contains(string(R.string.bank_note)));
        AppFlow.tap(string(R.string.know));
        assertTrue(!AppFlow.texts().contains(string(R.string.bank_note)));
        type(bank, R.id.input_bank_number, "6225 8801 1234 5678");
        type(bank, R.id.input_bank_name, "招商银行");
        AppFlow.tap("请选择开户地区");
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "确定") != null);
        AppFlow.tap("确定");
        type(bank, R.id.input_sub_bank, "深圳分行");
        click(bank, R.id.nav_right2);
        AppFlow.runUntil(bank::isFinishing);
        UserArea.Profile profile = server.area(UserArea.class).profile(seed.id);
        assertEquals("6225880112345678", profile.cardNum);
        assertEquals(0, profile.bankStatus);

        // Back on the tab, withdrawing again opens the card under review, which asks for the amount paid into it.
        AppFlow.tap("提现");
        bank = follow(BankAuthenticationActivity.class);
        AppFlow.run(300);
        type(bank, R.id.input_bank_money, "1.00");
        click(bank, R.id.nav_right2);
        toast("金额不正确，请核对后重新填写");
        type(bank, R.id.input_bank_money, server.area(BankArea.class).deposit(seed.id).toPlainString());
        click(bank, R.id.nav_right2);
        AppFlow.runUntil(bank::isFinishing);
        assertEquals(1, profile.bankStatus);

        // The account screen opens the verified card, which is deleted after the pay password.
        AppFlow.tap("账户管理");
        ActivityController<AccountManageActivity> account = Robolectric.buildActivity(AccountManageActivity.class,
                AppFlow.started(AccountManageActivity.class)).setup();
        AppFlow.runUntil(() -> AppFlow.texts().contains("6225*********678") && AppFlow.texts().contains("周*"));
        AppFlow.tap("银行卡认证");
        bank = follow(BankAuthenticationActivity.class);
        AppFlow.runUntil(() -> AppFlow.texts().contains("银行卡认证成功"));
        AppFlow.tap("删除");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入支付密码"), "135791");
        AppFlow.tap("确定");
        toast("支付密码错误");
        AppFlow.tap("删除");
        AppFlow.type(AppFlow.field(AppFlow.windows(), "请输入支付密码"), "135790");
        AppFlow.tap("确定");
        AppFlow.runUntil(bank::isFinishing);
        assertEquals("0", profile.bankId);
        account.pause().resume();
        assertTrue(!AppFlow.texts(account.get().getWindow().getDecorView()).contains("6225*********678"));
        account.pause().stop().destroy();
    }

    @Test
    public void accountSummaryShowsTheBalanceAndHostedRewardsAndDepositsToAVerifiedCard() {
        ApiServer server = AppFlow.server();
        Accounts.User seed = AppFlow.signIn(server.accounts.seed);
        UserArea.Profile profile = server.area(UserArea.class).profile(seed.id);
        AppFlow.open(MyFinanceActivity.class, new Intent());
        AppFlow.runUntil(() -> AppFlow.texts().contains("16200.00"));
        assertTrue(AppFlow.texts(), AppFlow.texts().contains("2600.00") && AppFlow.texts().contains("18800.00"));

        profile.bankId = "7001";
        profile.cardNum = "6225880112345678";
        profile.bankStatus = 1;
        AppFlow.tap("充值");
        assertTrue(AppFlow.started(DepositAcitvity.class) != null);
        assertTrue(server.served.contains("json:my/realname"));
    }

    @Test
    public void accountSummaryTotalKeepsTheCents() {
        ApiServer server = AppFlow.server();
        Accounts.User seed = AppFlow.signIn(server.accounts.seed);
        server.area(UserArea.class).profile(seed.id).balance = new BigDecimal("183800.01");
        AppFlow.open(MyFinanceActivity.class, new Intent());
        AppFlow.runUntil(() -> AppFlow.texts().contains("183800.01"));
        assertTrue(AppFlow.texts(), AppFlow.texts().contains("¥200000.01"));
    }

    @Test
    public void eachFreezeSendsItsOwnMerchantOrderId() {
        ApiServer server = AppFlow.server();
        Accounts.User seed = AppFlow.signIn(server.accounts.seed);
        List<String> orderIds = new ArrayList<>();
        server.legacy("merchatpay?view=frozen", request -> {
            orderIds.add(request.get("mer_order_id"));
            return null;
        });
        SendRequest.dongjie("100", seed.id, 1, 0);
        SendRequest.dongjie("100", seed.id, 1, 0);
        AppFlow.runUntil(() -> orderIds.size() == 2);
        assertNotEquals(orderIds.get(0), orderIds.get(1));
    }
}
