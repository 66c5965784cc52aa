package com.norreza.employer.android.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import apiserver.Accounts;
import apiserver.ApiServer;
import apiserver.BankArea;
import apiserver.UserArea;

import com.milanix.networklib.bean.BankBean1;
import com.milanix.networklib.bean.SceneinfoX;
import com.norreza.employer.android.AppFlow;
import com.norreza.employer.android.BankInfoActivity;
import com.norreza.employer.android.BankInfoPtActivity;
import com.norreza.employer.android.BankRZActivity;
import com.norreza.employer.android.BankRZSubmitActivity;
import com.norreza.employer.android.PayLoadDataOrUrlActivity;
import com.norreza.employer.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A card added in the native form, verified with the code sent to its phone, or on its detail screen by the amount paid into it. */
@RunWith(RobolectricTestRunner.class)
public class BankNativeTest {
    /** Gives the user a verified 招商银行 card. */
    static void verifiedCard(UserArea.Profile profile, String bankId) {
        profile.bankId = bankId;
        profile.bankName = "招商银行";
        profile.cardNum = "6225880112345678";
        profile.bankStatus = 1;
    }

    /** Adds a card in the native form, which opens the code screen. */
    private static BankRZActivity addCard(UserArea.Profile profile) {
        submitCard(profile);
        return AppFlow.open(BankRZActivity.class, AppFlow.started(BankRZActivity.class));
    }

    /** Fills the native form with a new card (phone 13912345678) and submits it. */
    private static void submitCard(UserArea.Profile profile) {
        BankRZSubmitActivity form = AppFlow.open(BankRZSubmitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BankRZSubmitActivity.class));
        AppFlow.run(500);
        AppFlow.type((EditText) form.findViewById(R.id.real_name_edit), profile.realname);
        AppFlow.type((EditText) form.findViewById(R.id.bank_account_edit), "6214830112345678");
        AppFlow.tap(form.findViewById(R.id.submit_btn));
        assertEquals("请选择所属银行", ShadowToast.getTextOfLatestToast());

        AppFlow.tap("所属银行");
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "招商银行") != null);
        AppFlow.tap("招商银行");
        AppFlow.tap("所在地区");
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "确定") != null);
        AppFlow.tap("确定");
        AppFlow.type((EditText) form.findViewById(R.id.deposit_name_edit), "招商银行深圳分行");
        AppFlow.type((EditText) form.findViewById(R.id.mobile_edit), "13912345678");
        AppFlow.tap(form.findViewById(R.id.submit_btn));
    }

    /** The card as the card list shows it on its detail screen. */
    private static BankInfoActivity detail(UserArea.Profile profile, int accountType, int authPlat, int added, String transfer,
            String password) {
        BankBean1 card = new BankBean1(accountType, authPlat, 2, "待认证", "待认证", profile.bankId, profile.cardNum, "CMB",
                "招商银行", "", "招商银行深圳分行", "13912345678", profile.realname, 0, 0, added, profile.bankId, 0, "", "", "", "",
                0, new SceneinfoX("add"), transfer, password);
        return AppFlow.open(BankInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BankInfoActivity.class).putExtra("data", card));
    }

    @Test
    public void cardIsAddedAndVerifiedWithTheCodeSentToItsPhone() {
        ApiServer server = AppFlow.server();
        UserArea.Profile profile = server.area(UserArea.class).profile(AppFlow.signIn(server.accounts.seed).id);
        BankRZActivity auth = addCard(profile);
        assertEquals("6214830112345678", profile.cardNum);
        assertEquals(0, profile.bankStatus);

        AppFlow.tap("获取验证码");
        AppFlow.runUntil(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.accounts.code("13912345678", "bank_auth");
        AppFlow.type((EditText) auth.findViewById(R.id.et_verify_code), code.equals("000000") ? "111111" : "000000");
        AppFlow.tap(auth.findViewById(R.id.tv_submit));
        // A refused code (status false, no data) leaves the form as it is.
        AppFlow.runUntil(() -> server.served.contains("json:my/bank_auth_submit"));
        AppFlow.settle(300);
        assertTrue(!auth.isFinishing() && profile.bankStatus == 0);

        AppFlow.type((EditText) auth.findViewById(R.id.et_verify_code), code);
        AppFlow.tap(auth.findViewById(R.id.tv_submit));
        AppFlow.runUntil(auth::isFinishing);
        assertEquals("银行卡认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, profile.bankStatus);
        assertEquals("招商银行", profile.bankName);
    }

    @Test
    public void cardDetailVerifiesTheCardByTheAmountPaidIntoIt() {
        ApiServer server = AppFlow.server();
        Accounts.User seed = AppFlow.signIn(server.accounts.seed);
        UserArea.Profile profile = server.area(UserArea.class).profile(seed.id);
        addCard(profile);
        BankBean1 card = new BankBean1(0, 2, 0, "待审核", "待审核", profile.bankId, profile.cardNum, "CMB", "招商银行", "",
                "招商银行", "13912345678", profile.realname, 0, 0, 0, profile.bankId, 0, "", "", "", "", 0, null, "", "");
        BankInfoPtActivity detail = AppFlow.open(BankInfoPtActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BankInfoPtActivity.class).putExtra("data", card));
        AppFlow.tap(detail.findViewById(R.id.action_view));
        assertEquals("请输入认证金额", ShadowToast.getTextOfLatestToast());

        String paid = server.area(BankArea.class).deposit(seed.id).toPlainString();
        AppFlow.type((EditText) detail.findViewById(R.id.am_input), paid.equals("0.01") ? "0.02" : "0.01");
        AppFlow.tap(detail.findViewById(R.id.action_view));
        AppFlow.runUntil(() -> server.served.contains("json:my/transfer_sendcode"));
        AppFlow.settle(300);
        assertTrue(!detail.isFinishing() && profile.bankStatus == 0);

        AppFlow.type((EditText) detail.findViewById(R.id.am_input), paid);
        AppFlow.tap(detail.findViewById(R.id.action_view));
        AppFlow.runUntil(detail::isFinishing);
        assertEquals("银行卡认证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, profile.bankStatus);
    }

    @Test
    public void secondCardUnbindsTheVerifiedOneWithTheCodeSentToItsPhone() {
        ApiServer server = AppFlow.server();
        Accounts.User seed = AppFlow.signIn(server.accounts.seed);
        UserArea.Profile profile = server.area(UserArea.class).profile(seed.id);
        verifiedCard(profile, "7000");
        submitCard(profile);
        AppFlow.started(BankRZActivity.class);
        assertEquals(0, profile.bankStatus);

        // The company card's detail opens its verification, which first asks to verify the account.
        BankInfoActivity detail = detail(profile, 3, 0, 0, "", "");
        AppFlow.tap("去认证");
        BankRZActivity auth = AppFlow.open(BankRZActivity.class, AppFlow.started(BankRZActivity.class));
        AppFlow.runUntil(() -> AppFlow.find(AppFlow.windows(), "验证账户") != null);
        assertTrue(server.served.contains("json:my/bank_unbind"));
        AppFlow.tap("验证账户");
        TextView submit = auth.findViewById(R.id.tv_submit);
        AppFlow.runUntil(() -> "提交".equals(submit.getText().toString()));
        assertTrue(ShadowToast.showedToast("验证码已发送至139****5678"));
        String code = server.accounts.code("13912345678", "bank_unbind");
        AppFlow.type((EditText) auth.findViewById(R.id.et_verify_code), code);
        AppFlow.tap(auth.findViewById(R.id.tv_submit));
        assertEquals("请输入银行卡收到的金额", ShadowToast.getTextOfLatestToast());

        String paid = server.area(BankArea.class).deposit(seed.id).toPlainString();
        AppFlow.type((EditText) auth.findViewById(R.id.et_amount), paid.equals("0.01") ? "0.02" : "0.01");
        AppFlow.tap(auth.findViewById(R.id.tv_submit));
        AppFlow.runUntil(() -> server.served.contains("json:my/bank_auth_submit"));
        AppFlow.settle(300);
        assertTrue(!auth.isFinishing() && profile.bankStatus == 0);

        AppFlow.type((EditText) auth.findViewById(R.id.et_amount), paid);
        AppFlow.tap(auth.findViewById(R.id.tv_submit));
        AppFlow.runUntil(auth::isFinishing);
        assertEquals("银行卡认证成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertEquals(1, profile.bankStatus);
        assertEquals("6214830112345678", profile.cardNum);
    }

    @Test
    public void cardDetailConfirmsTheTransferAndOpensTheCardPages() {
        ApiServer server = AppFlow.server();
        Accounts.User seed = AppFlow.signIn(server.accounts.seed);
        UserArea.Profile profile = server.area(UserArea.class).profile(seed.id);
        addCard(profile);
        String transfer = server.area(BankArea.class).transfer(profile.bankId);

        // A card added on the pay platform: its transfer is confirmed once, then the phone page opens.
        BankInfoActivity detail = detail(profile, 0, 2, 1, transfer, "");
        AppFlow.tap("确认转账");
        Intent page = AppFlow.started(PayLoadDataOrUrlActivity.class);
        assertEquals("变更手机号", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("htmlUrl"), page.getStringExtra("htmlUrl").endsWith("/bank/" + profile.bankId + "/phone.html"));
        assertTrue(detail.isFinishing());
        detail = detail(profile, 0, 2, 1, transfer, "");
        AppFlow.tap("确认转账");
        AppFlow.runUntil(() -> server.served.lastIndexOf("json:my/confirm_transfer") > server.served.indexOf("json:my/confirm_transfer"));
        AppFlow.settle(300);
        assertTrue(!detail.isFinishing());

        // Made the settlement card while under review, it is sent to the page that tells what is left; once verified, it is.
        AppFlow.tap("去认证");
        page = AppFlow.started(PayLoadDataOrUrlActivity.class);
        assertEquals("结算银行卡变更", page.getStringExtra("title"));
        assertTrue(server.served.contains("json:my/open_hint") && server.served.contains("json:my/bank_auth_info"));
        profile.bankStatus = 1;
        AppFlow.tap("去认证");
        AppFlow.runUntil(detail::isFinishing);
        assertEquals("结算银行卡已设为尾号5678", ShadowToast.getTextOfLatestToast());

        // A card whose trade password is to be set opens that page for the card's phone.
        detail = detail(profile, 0, 0, 0, "", "1");
        AppFlow.tap("设置交易密码");
        page = AppFlow.started(PayLoadDataOrUrlActivity.class);
        assertEquals("设置交易密码", page.getStringExtra("title"));
        assertTrue(page.getStringExtra("htmlUrl").endsWith("/bank/" + profile.bankId + "/password.html"));
        assertTrue(detail.isFinishing());
    }
}
