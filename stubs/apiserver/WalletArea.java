/*
 * Part of the API server stand-in (see ApiServer): the pay password (UserArea.Profile.securityCodeText, set and
 * reset with a code sent to the user's phone, and checked before money leaves) and withdrawals to the user's
 * verified bank card, each of which lowers the balance by a money record (FinanceArea).
 */
package apiserver;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

public final class WalletArea {
    /** The smallest withdrawal, and the fee taken from each. */
    static final String MIN_WITHDRAW = "10.00";
    static final String WITHDRAW_FEE = "2.00";

    private final ApiServer server;

    WalletArea(ApiServer server) {
        this.server = server;
        server.legacy("forget?view=check_txt_code", request -> {
            checkCode(request.requireUser(), "securitycode", request.get("phone_code"));
            return null;
        });
        server.legacy("forget?view=set_securitycode", request -> {
            Accounts.User user = request.requireUser();
            checkCode(user, "securitycode", request.get("phone_code"));
            if (request.get("password").length() < 6) {
                throw new ApiError("支付密码至少6位");
            }
            UserArea.Profile profile = profile(user);
            profile.securityCode = 1;
            profile.securityCodeText = request.get("password");
            return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "支付密码设置成功", "data", ""));
        });
        server.legacy("user?view=sec_code", request -> {
            checkPayPassword(request.requireUser(), request.get("sec_code"));
            return null;
        });
        server.legacy("withdraw?view=secode", request -> {
            Accounts.User user = request.requireUser();
            checkPayPassword(user, request.get("sec_code"));
            if (!request.get("code").isEmpty()) {
                checkCode(user, "withdraw_mobile", request.get("code"));
            }
            return null;
        });
        server.legacy("withdraw?view=withdraw_render", request -> {
            request.requireUser();
            return ApiServer.json("fee", MIN_WITHDRAW, "withdraw_mobile_verify", "1");
        });
        server.legacy("withdraw?view=get_cash", request -> {
            request.requireUser();
            return ApiServer.json("fee", WITHDRAW_FEE);
        });
        server.legacy("withdraw?view=sub", request -> {
            Accounts.User user = request.requireUser();
            if (!request.get("code").isEmpty() || !request.get("mobile").isEmpty()) {
                checkCode(user, "withdraw_mobile", request.get("code"));
            }
            checkPayPassword(user, request.get("sec_code"));
            return ApiServer.json("bank_sub_time", withdraw(user, request.get("withdraw_cash"), request.get("bank_a_id")));
        });
        // The withdrawal confirmed by the code sent to the bound phone: one transfer of the whole amount.
        server.json("my/withdraw", request -> {
            Accounts.User user = request.requireUser();
            checkCode(user, "withdraw_mobile", request.get("code"));
            withdraw(user, request.get("money"), request.get("authBankId"));
            return ApiServer.json("moneys", new org.json.JSONArray().put(request.get("money")));
        });
    }

    /** Withdraws the amount to the user's verified card: the balance drops by it; answers when, in seconds. */
    long withdraw(Accounts.User user, String amount, String bankAccountId) throws ApiError {
        UserArea.Profile profile = profile(user);
        if (profile.bankStatus != 1 || !profile.bankId.equals(bankAccountId)) {
            throw new ApiError("请选择已认证的银行卡");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(amount.trim());
        } catch (NumberFormatException e) {
            throw new ApiError("请输入提现金额");
        }
        if (money.compareTo(new BigDecimal(MIN_WITHDRAW)) < 0) {
            throw new ApiError("提现最小额度" + MIN_WITHDRAW + "元");
        }
        if (money.compareTo(profile.balance) > 0) {
            throw new ApiError("余额不足");
        }
        return server.area(FinanceArea.class).add(user.id, FinanceArea.OUT, "2", money.toPlainString(), "0", "",
                "提现到" + profile.bankName + "(" + tail(profile.cardNum) + ")").time;
    }

    /** Refuses a code that is not the last one sent to the user's phone for this purpose. */
    void checkCode(Accounts.User user, String purpose, String code) throws ApiError {
        if (code.isEmpty() || !code.equals(server.accounts.code(user.mobile, purpose))) {
            throw new ApiError("验证码错误");
        }
    }

    /**
     * Refuses a pay password that is not the user's: as typed, its MD5, or that MD5 encoded as UCenter encodes
     * (the bank and pay screens send it so).
     */
    void checkPayPassword(Accounts.User user, String given) throws ApiError {
        UserArea.Profile profile = profile(user);
        if (profile.securityCode != 1) {
            throw new ApiError("请先设置支付密码");
        }
        String md5 = profile.payPasswordMd5();
        if (!(given.equals(profile.securityCodeText) && !given.isEmpty()) && !given.equalsIgnoreCase(md5) && !ApiServer.decode(given).equalsIgnoreCase(md5)) {
            throw new ApiError("支付密码错误");
        }
    }

    private UserArea.Profile profile(Accounts.User user) {
        return server.area(UserArea.class).profile(user.id);
    }

    private static String tail(String cardNum) {
        return cardNum.length() > 4 ? cardNum.substring(cardNum.length() - 4) : cardNum;
    }
}
