/* Part of the API server stand-in (see ApiServer): the user tab: the signed-in user's page. */
package apiserver;

import org.json.JSONArray;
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
        /** Whether the user may chat online without a VIP membership (is_no_vip_online_chat); the site allows it. */
        public boolean onlineChat = true;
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
        /** The card's state as the bank screen reads it: 0 under review, 1 verified, 2 refused. */
        public int bankStatus = 0;
        public int bankDeposit = 0;
        /** The card's branch and its province, city and district. */
        public String bankSubName = "";
        public String[] bankArea = {"", "", ""};
        /** Whether the pay password (security code) is set, and the pay password itself ("" until set). */
        public int securityCode = 0;
        public String securityCodeText = "";
        /** The MD5 the app sent when it last changed the pay password by its MD5 alone (the text is then unknown), else "". */
        public String securityCodeMd5 = "";

        /** The MD5 of the pay password, as the pay screens send it. */
        public String payPasswordMd5() {
            return securityCodeMd5.isEmpty() ? ApiServer.md5(securityCodeText) : securityCodeMd5;
        }
        public String email = "";
        /** The contact rows of the profile, each with its privacy flag (is_hide_*: 1 hidden, 2 shown). */
        public String qq = "";
        public String weixin = "";
        public String province = "";
        public String city = "";
        public String area = "";
        public final Map<String, Integer> hidden = new HashMap<>(Map.of("is_hide_qq", 2, "is_hide_mobile", 2,
                "is_hide_email", 2, "is_hide_weixin", 2));
        /** 1 while the user may still change the user name once. */
        public int usernameEdit = 1;
        /** 1 once the business card is made; each card row's setting (card_hide_*: 2 shown in full, 1 masked). */
        public int cardStatus = 0;
        public final Map<String, Integer> card = new HashMap<>(Map.of("card_hide_user_name", 1, "card_hide_phone", 1,
                "card_hide_weixin", 1, "card_hide_email", 1, "card_hide_credit", 1));
        /** Whether the employer survey is open to this user (common/setting). */
        public boolean survey = false;
        /** The push switches (user get_push_filter), each "1" on or "2" off: all, system, task, person, activity. */
        public final Map<String, String> push = new HashMap<>(Map.of("is_all", "1", "is_sys", "1",
                "is_task", "1", "is_person", "1", "is_active_e", "1"));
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
        server.legacy("user?view=get_push_filter", request -> new JSONObject(profile(request.requireUser().id).push));
        // The push settings screen sends the one switch it changed ("1" on, "2" off); the first (is_all) turns
        // every switch with it, as the screen shows.
        server.legacy("user?view=push_filter", request -> {
            Map<String, String> push = profile(request.requireUser().id).push;
            boolean all = request.params.containsKey("is_all");
            for (String name : push.keySet()) {
                String value = request.get(all ? "is_all" : name);
                if (value.matches("[12]")) {
                    push.put(name, value);
                }
            }
            return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "设置成功", "data", new JSONObject(push)));
        });
        server.json("common/setting", request -> profile(request.requireUser().id).survey);
        // First row: the seed employer (Accounts) has passed real-name verification; its balance is what its money
        // records (FinanceArea) leave.
        Profile seed = profile(server.accounts.seed.id);
        seed.nickname = "周先生";
        seed.employerLevel = 3;
        seed.realnameStatus = 1;
        seed.realname = "周明";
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

    JSONObject info(Accounts.User user) {
        Profile p = profile(user.id);
        JSONArray banks = new JSONArray();
        if (p.bankStatus == 1) {
            banks.put(ApiServer.json("bank_a_id", p.bankId, "bank_id", p.bankId, "bank_account", p.cardNum,
                    "bank_name", p.bankName, "real_name", p.realname));
        }
        // The business card's figures: the tasks published, their rewards, and the talents hired on them.
        java.util.List<TaskArea.Task> tasks = server.area(TaskArea.class).of(user.id);
        BigDecimal cash = BigDecimal.ZERO;
        int hires = 0;
        for (TaskArea.Task task : tasks) {
            cash = task.cash.matches("\\d+(\\.\\d+)?") ? cash.add(new BigDecimal(task.cash)) : cash;
            for (TaskArea.Bid bid : task.bids) {
                hires += bid.status == TaskArea.WON ? 1 : 0;
            }
        }
        JSONObject answer = ApiServer.json(
                "uid", user.id,
                "username", user.name,
                "nickname", p.nickname,
                "phone", user.mobile,
                "head_pic", user.avatar,
                "email", user.email,
                "auth_email", user.emailState,
                "auth_email_address", user.email,
                "is_bind_qq", server.accounts.binding("qq", user) == null ? 0 : 1,
                "is_bind_wx", server.accounts.binding("wx", user) == null ? 0 : 1,
                "is_bind_sina", server.accounts.binding("sina", user) == null ? 0 : 1,
                "auth_mobile", user.mobile == null || user.mobile.isEmpty() ? 0 : 1,
                "balance", money(p.balance),
                "w_level", p.level,
                "e_level", p.employerLevel,
                "shop_id", p.shopId,
                "shop_name", p.shopName,
                "up_status", p.shopStatus,
                "isvip", p.vipName.isEmpty() ? 0 : 1,
                "vipname", p.vipName,
                "is_no_vip_online_chat", p.onlineChat ? 1 : 0,
                "auth_realname", p.realnameStatus == 1 ? 1 : 0,
                "auth_new", p.newAuth,
                "identity", p.identity,
                "realname", p.realname,
                "auth_bank", p.bankStatus == 1 ? 1 : 0,
                "auth_bank_deposit", p.bankDeposit,
                "bank_id", p.bankId,
                "bank_account", p.cardNum,
                "bank_list", banks,
                "is_security_code", p.securityCode,
                "password", p.securityCode,
                "qq", p.qq,
                "weixin", p.weixin,
                "province", p.province,
                "city", p.city,
                "area", p.area,
                "username_edit", p.usernameEdit,
                "card_status", p.cardStatus,
                "card_task_num", tasks.size(),
                "card_task_cash_sum", money(cash),
                "card_hire_num", hires);
        for (Map.Entry<String, Integer> entry : p.hidden.entrySet()) {
            ApiServer.put(answer, entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, Integer> entry : p.card.entrySet()) {
            ApiServer.put(answer, entry.getKey(), entry.getValue());
        }
        return answer;
    }

    private static JSONObject cash(Profile p) {
        return ApiServer.json("balance", money(p.balance));
    }

    private static JSONObject bankInfo(Profile p) {
        // A user without a card gets the empty form: no state the bank screen knows (-1).
        return ApiServer.json("bank_a_id", p.bankId, "bank_name", p.bankName, "card_num", p.cardNum,
                "bank_sub_name", p.bankSubName, "area_pname", p.bankArea[0], "area_cname", p.bankArea[1],
                "area_aname", p.bankArea[2], "auth_status", "0".equals(p.bankId) ? -1 : p.bankStatus, "pay_status", p.bankDeposit, "realname", p.realname);
    }

    private static JSONObject authInfo(Profile p) {
        return ApiServer.json("identity", p.identity, "realname", p.realname, "id_card", p.idCard, "zone", "1",
                "is_long", p.idCardEnd == 0 ? "1" : "0", "end_time", p.idCardEnd, "auth_status", p.realnameStatus,
                "auth_new", p.newAuth);
    }

    static JSONObject realBankInfo(Profile p) {
        return ApiServer.json("realname", p.realname, "id_card", p.idCard, "bank_num", p.cardNum,
                "end_time", p.idCardEnd, "auth_status", p.realnameStatus == 1 && p.bankStatus == 1 ? 1 : 0,
                "realname_new_review", p.realnameReview);
    }

    static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
