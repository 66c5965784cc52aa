/* Part of the API server stand-in (see ApiServer): the user tab: the signed-in user's page. */
package apiserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

public final class UserArea {
    /** One user's row beside the account: money, shop, level and the state of each verification. */
    public static final class Profile {
        public BigDecimal balance = BigDecimal.ZERO;
        public String nickname = "";
        public int level = 1;
        public int employerLevel = 1;
        public String shopId = "0";
        public String shopName = "";
        /** The shop's review state (up_status): 1 open. */
        public int shopStatus = 0;
        public String vipName = "";
        /** Real-name verification: 0 none, 1 passed, 2 under review. */
        public int realnameStatus = 0;
        public String identity = "personal";
        public String realname = "";
        public String idCard = "";
        /** When the identity card runs out, in seconds (0 unknown). */
        public long idCardEnd = 0;
        /** 1 when the user is on the newer combined real-name and bank verification. */
        public int newAuth = 0;
        public int realnameReview = 0;
        public String bankId = "0";
        public String bankName = "";
        public String cardNum = "";
        public int bankStatus = 0;
        public int bankDeposit = 0;
        public int securityCode = 0;
        public int payPassword = 0;
        public String email = "";
        /** Whether the employer survey is open to this user (common/setting). */
        public boolean survey = false;
    }

    private final ApiServer server;
    private final Map<String, Profile> profiles = new HashMap<>();

    UserArea(ApiServer server) {
        this.server = server;
        server.legacy("user?view=info", request -> info(request.requireUser()));
        server.legacy("user?view=update_cash", request -> cash(profile(request.requireUser().id)));
        server.legacy("bank?view=authbankinfo", request -> bankInfo(profile(request.requireUser().id)));
        server.legacy("realauth?view=authinfo", request -> authInfo(profile(request.requireUser().id)));
        server.legacy("realauth?view=realbankinfo", request -> realBankInfo(profile(request.requireUser().id)));
        server.json("common/setting", request -> profile(request.requireUser().id).survey);
    }

    /** The user's row; a user who has none yet gets a new account's row. */
    public Profile profile(String userId) {
        Profile profile = profiles.get(userId);
        if (profile == null) {
            profile = new Profile();
            profiles.put(userId, profile);
        }
        return profile;
    }

    private JSONObject info(Accounts.User user) {
        Profile p = profile(user.id);
        try {
            JSONArray banks = new JSONArray();
            if (p.bankStatus == 1) {
                banks.put(new JSONObject().put("bank_a_id", p.bankId).put("bank_id", p.bankId)
                        .put("bank_account", p.cardNum).put("bank_name", p.bankName).put("real_name", p.realname));
            }
            return new JSONObject()
                    .put("uid", user.id)
                    .put("username", user.name)
                    .put("nickname", p.nickname)
                    .put("phone", user.mobile)
                    .put("head_pic", user.avatar)
                    .put("email", p.email)
                    .put("auth_email", p.email.isEmpty() ? 0 : 1)
                    .put("auth_email_address", p.email)
                    .put("auth_mobile", user.mobile == null || user.mobile.isEmpty() ? 0 : 1)
                    .put("balance", money(p.balance))
                    .put("w_level", p.level)
                    .put("e_level", p.employerLevel)
                    .put("shop_id", p.shopId)
                    .put("shop_name", p.shopName)
                    .put("up_status", p.shopStatus)
                    .put("isvip", p.vipName.isEmpty() ? 0 : 1)
                    .put("vipname", p.vipName)
                    .put("auth_realname", p.realnameStatus == 1 ? 1 : 0)
                    .put("auth_new", p.newAuth)
                    .put("identity", p.identity)
                    .put("realname", p.realname)
                    .put("auth_bank", p.bankStatus == 1 ? 1 : 0)
                    .put("auth_bank_deposit", p.bankDeposit)
                    .put("bank_id", p.bankId)
                    .put("bank_account", p.cardNum)
                    .put("bank_list", banks)
                    .put("is_security_code", p.securityCode)
                    .put("password", p.payPassword);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject cash(Profile p) {
        try {
            return new JSONObject().put("balance", money(p.balance));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject bankInfo(Profile p) {
        try {
            return new JSONObject()
                    .put("bank_a_id", p.bankId)
                    .put("bank_name", p.bankName)
                    .put("card_num", p.cardNum)
                    .put("auth_status", p.bankStatus)
                    .put("pay_status", p.bankDeposit)
                    .put("realname", p.realname);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject authInfo(Profile p) {
        try {
            return new JSONObject()
                    .put("identity", p.identity)
                    .put("realname", p.realname)
                    .put("id_card", p.idCard)
                    .put("end_time", p.idCardEnd)
                    .put("auth_status", p.realnameStatus)
                    .put("auth_new", p.newAuth);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject realBankInfo(Profile p) {
        try {
            return new JSONObject()
                    .put("realname", p.realname)
                    .put("id_card", p.idCard)
                    .put("bank_num", p.cardNum)
                    .put("end_time", p.idCardEnd)
                    .put("auth_status", p.realnameStatus == 1 && p.bankStatus == 1 ? 1 : 0)
                    .put("realname_new_review", p.realnameReview);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
