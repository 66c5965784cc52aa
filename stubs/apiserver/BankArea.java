/*
 * Part of the API server stand-in (see ApiServer): the user's real name and bank card (kept in UserArea.Profile).
 * A real name submitted with its identity-card photos waits for review (realauth submit); the combined form
 * (realauth realbank) checks name, identity card and card number together and verifies both at once, and its
 * photos (realauth review) go to review. A card
 * submitted is under review, and the platform pays a small amount into it; the user confirms the card by
 * telling that amount (bank confirm_pay), which verifies it. A verified card is deleted after the pay password.
 * A newer card added in the native flow replaces the verified one, which is unbound once the newer is verified.
 */
package apiserver;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public final class BankArea {
    private final ApiServer server;
    /** The small amount paid into each user's card under review, by user id. */
    private final Map<String, BigDecimal> deposits = new HashMap<>();
    /** The last small amount paid into a card, or null. */
    private BigDecimal lastDeposit;
    private final Random random = new Random();
    private int nextCardId = 7001;
    /** The phone each card of the native flow was opened with, by card id: its codes go there. */
    private final Map<String, String> cardPhones = new HashMap<>();
    /** The wrong amounts told for each card of the native flow, by card id. */
    private final Map<String, Integer> wrongAmounts = new HashMap<>();
    /** The transfer that paid the small amount into each card of the native flow, by card id, until confirmed. */
    private final Map<String, String> transfers = new HashMap<>();
    private int nextTransfer = 1;
    /**
     * The verified card (id, number) that each user's newer card under review replaces, by user id: it is
     * unbound once the newer card is verified.
     */
    private final Map<String, String[]> replaced = new HashMap<>();
    /** The banks the native form offers: code and name. */
    private static final String[][] BANKS = {{"CMB", "招商银行"}, {"ICBC", "中国工商银行"}, {"CCB", "中国建设银行"},
            {"OTHER", "其他银行"}};

    BankArea(ApiServer server) {
        this.server = server;
        server.json("my/cards", request -> {
            UserArea.Profile p = profile(request.requireUser());
            boolean card = !"0".equals(p.bankId);
            return ApiServer.json("bank_card", card ? 1 : 0, "default_card", card && p.bankStatus == 1 ? 1 : 0,
                    "auth_bank", p.bankStatus == 1 && card ? 1 : 0, "card_num", p.cardNum, "xmgh_status", 0);
        });
        server.json("my/realname", request -> {
            Accounts.User user = request.requireUser();
            UserArea.Profile p = profile(user);
            String photos = server.root() + "/realname/" + user.id + "/";
            return ApiServer.json("identity", p.identity, "realname", p.realname, "id_card", p.idCard,
                    "id_pic", photos + "id_pic.jpg", "id_pic_back", photos + "id_pic_back.jpg",
                    "id_pic_hand", photos + "id_pic_hand.jpg", "zone", "1", "is_long", p.idCardEnd == 0 ? "1" : "0",
                    "end_time", p.idCardEnd, "auth_status", p.realnameStatus, "realname_new", p.newAuth,
                    "realname_new_review", p.realnameReview, "xmgh_status", 0);
        });
        // The native card flow (JSON API): the banks to choose from, a card added under review (the platform pays a
        // small amount into it and sends a code to the phone the card was opened with), then verified by that code
        // (and, after the first card, the amount).
        server.json("my/bank_list", request -> {
            request.requireUser();
            org.json.JSONArray list = new org.json.JSONArray();
            for (int i = 0; i < BANKS.length; i++) {
                list.put(ApiServer.json("id", i + 1, "self_code", BANKS[i][0], "self_name", BANKS[i][1], "sort", i + 1,
                        "supervise_code", BANKS[i][0], "supervise_shorter", BANKS[i][0], "supervise_title", BANKS[i][1]));
            }
            return list;
        });
        server.json("my/open_hint", request -> {
            request.requireUser();
            return ApiServer.json("close", "0", "tips", "");
        });
        server.json("my/bank_add", request -> {
            Accounts.User user = request.requireUser();
            UserArea.Profile p = profile(user);
            String card = request.get("bank_account").replace(" ", "");
            if (card.length() < 12 || card.length() > 25 || !card.chars().allMatch(Character::isDigit)) {
                throw new ApiError("请输入正确的银行卡号");
            }
            if (p.realnameStatus == 1 && !p.realname.equals(request.get("realname").trim())) {
                throw new ApiError("开户名须与实名认证姓名一致");
            }
            if (p.bankStatus == 1 && !"0".equals(p.bankId)) {
                replaced.put(user.id, new String[]{p.bankId, p.cardNum});
            }
            String bank = request.get("bank_custom_name");
            for (String[] known : BANKS) {
                bank = known[0].equals(request.get("bank_name")) ? known[1] : bank;
            }
            p.bankId = String.valueOf(nextCardId++);
            p.cardNum = card;
            p.bankName = bank;
            p.bankSubName = request.get("bank_sub_name");
            p.bankArea = new String[]{request.get("prov"), request.get("city"), request.get("dist")};
            p.bankStatus = 0;
            p.bankDeposit = 1;
            pay(user, p);
            cardPhones.put(p.bankId, request.get("mobile").trim());
            transfers.put(p.bankId, "T" + (nextTransfer++));
            return ApiServer.json("authBankId", p.bankId, "new_zone", 1, "retUrl", "", "scene", "add", "recheck", 0,
                    "sceneinfo", ApiServer.json("new_zone", 1, "retUrl", "", "scene", "add"));
        });
        server.json("my/bank_sendcode", request -> {
            Accounts.User user = request.requireUser();
            String phone = cardPhones.get(pending(user, request.get("bank_a_id")).bankId);
            server.accounts.sendCode(phone, "bank_auth");
            return ApiServer.json("oriTransId", transfers.get(request.get("bank_a_id")), "scene", "", "retUrl", "", "left", "60");
        });
        server.json("my/bank_auth_submit", request -> {
            Accounts.User user = request.requireUser();
            UserArea.Profile p = pending(user, request.get("authBankId"));
            if (!request.get("transAmt").trim().isEmpty()) {
                BigDecimal told;
                try {
                    told = new BigDecimal(request.get("transAmt").trim());
                } catch (NumberFormatException e) {
                    throw new ApiError("请输入银行卡收到的金额");
                }
                if (told.compareTo(deposits.get(user.id)) != 0) {
                    throw new ApiError("金额不正确，请核对后重新填写");
                }
            }
            // The code sent to the card's phone: to verify it, or (for a card that replaces a verified one) to unbind that.
            String phone = cardPhones.get(p.bankId);
            String typed = request.get("phoneDynCode").trim();
            server.accounts.checkCode(phone, typed.equals(server.accounts.code(phone, "bank_unbind")) ? "bank_unbind" : "bank_auth", typed);
            deposits.remove(user.id);
            replaced.remove(user.id);
            p.bankStatus = 1;
            return new ApiServer.Whole(ApiServer.json("status", true, "code", 200, "msg", "银行卡认证成功", "data",
                    ApiServer.json("authBankId", p.bankId, "new_zone", 1, "retUrl", "", "scene", "done", "recheck", 0,
                            "sceneinfo", ApiServer.json("new_zone", 1, "retUrl", "", "scene", "done"))));
        });
        // The card detail screen verifies the card by the amount paid into it; three wrong amounts send it back.
        server.json("my/transfer_sendcode", request -> {
            Accounts.User user = request.requireUser();
            UserArea.Profile p = pending(user, request.get("authBankId"));
            if (request.get("money").trim().equals(deposits.get(user.id).toPlainString())) {
                deposits.remove(user.id);
                wrongAmounts.remove(p.bankId);
                replaced.remove(user.id);
                p.bankStatus = 1;
                return new ApiServer.Whole(ApiServer.json("status", true, "code", 200, "msg", "银行卡认证成功", "data",
                        ApiServer.json("oriTransId", "", "scene", "", "retUrl", "", "left", "")));
            }
            int left = 3 - wrongAmounts.merge(p.bankId, 1, Integer::sum);
            if (left == 0) {
                deposits.remove(user.id);
                cardPhones.remove(p.bankId);
            }
            return new ApiServer.Whole(ApiServer.json("status", false, "code", 0, "msg", "金额不正确，还可输入" + left + "次",
                    "data", ApiServer.json("oriTransId", "", "scene", "", "retUrl", "", "left", String.valueOf(left))));
        });
        // A second card replaces the verified one: the account is checked (my/bank_unbind), a code goes to the new
        // card's phone (my/unbind_sendcode), and my/bank_auth_submit with that code and the amount unbinds the old one.
        server.json("my/bank_unbind", request -> {
            Accounts.User user = request.requireUser();
            pending(user, request.get("authBankId"));
            String[] old = replaced.get(user.id);
            if (old == null) {
                throw new ApiError("没有需要解绑的银行卡");
            }
            return new ApiServer.Whole(ApiServer.json("status", true, "code", 200,
                    "msg", "请验证账户后解绑尾号" + tail(old[1]) + "的银行卡", "data", org.json.JSONObject.NULL));
        });
        server.json("my/unbind_sendcode", request -> {
            Accounts.User user = request.requireUser();
            UserArea.Profile p = pending(user, request.get("authBankId"));
            String phone = cardPhones.get(p.bankId);
            if (!replaced.containsKey(user.id)) {
                throw new ApiError("没有需要解绑的银行卡");
            }
            if (!phone.equals(request.get("mobile").trim())) {
                throw new ApiError("手机号与银行预留手机号不一致");
            }
            server.accounts.sendCode(phone, "bank_unbind");
            return new ApiServer.Whole(ApiServer.json("status", true, "code", 200, "msg", "验证码已发送至" + masked(phone),
                    "data", ApiServer.json("oriTransId", transfers.get(p.bankId), "scene", "", "retUrl", "", "left", "60")));
        });
        // The card detail screen's pages: setting the trade password for the card's phone (my/bank_phone), confirming
        // the transfer paid into the card (my/confirm_transfer, once), and making the card the settlement card
        // (my/bank_auth_info: done for a verified card, a page telling what is left for one under review).
        server.json("my/bank_phone", request -> {
            Accounts.User user = request.requireUser();
            UserArea.Profile p = card(user, request.get("bank_a_id"));
            return ApiServer.json("scene", "jump", "close", "0", "tips", "", "retUrl", page(p.bankId, "password",
                    "设置交易密码", "银行卡尾号" + tail(p.cardNum) + "，预留手机 " + masked(phoneOf(user, p))));
        });
        server.json("my/confirm_transfer", request -> {
            Accounts.User user = request.requireUser();
            UserArea.Profile p = card(user, request.get("authBankId"));
            String transfer = request.get("oriTransId");
            if (!transfer.equals(transfers.get(p.bankId))) {
                throw new ApiError("没有待确认的转账");
            }
            transfers.remove(p.bankId);
            return ApiServer.json("scene", "jump", "close", "0", "tips", "", "retUrl", page(p.bankId, "phone", "变更手机号",
                    "转账 " + transfer + " 已确认，银行卡尾号" + tail(p.cardNum) + "，预留手机 " + masked(phoneOf(user, p))));
        });
        server.json("my/bank_auth_info", request -> {
            Accounts.User user = request.requireUser();
            UserArea.Profile p = card(user, request.get("authBankId"));
            if (p.bankStatus != 1) {
                String url = page(p.bankId, "change", "结算银行卡变更", "银行卡尾号" + tail(p.cardNum) + "认证中，认证后即可变更为结算卡");
                return ApiServer.json("authBankId", p.bankId, "new_zone", 1, "retUrl", url, "scene", "jump", "recheck", 0,
                        "sceneinfo", ApiServer.json("new_zone", 1, "retUrl", url, "scene", "jump"));
            }
            return new ApiServer.Whole(ApiServer.json("status", true, "code", 200, "msg", "结算银行卡已设为尾号" + tail(p.cardNum),
                    "data", ApiServer.json("authBankId", p.bankId, "new_zone", 1, "retUrl", "", "scene", "succ", "recheck", 0,
                            "sceneinfo", ApiServer.json("new_zone", 1, "retUrl", "", "scene", "succ"))));
        });
        server.legacy("realauth?view=submit", request -> {
            Accounts.User user = request.requireUser();
            UserArea.Profile p = profile(user);
            if (p.realnameStatus == 1) {
                throw new ApiError("已通过实名认证");
            }
            boolean company = "company".equals(request.get("identity"));
            String name = request.get("realname").trim();
            if (name.isEmpty() || request.get("id_card").trim().isEmpty()) {
                throw new ApiError(company ? "请填写企业名称和营业执照号" : "请填写真实姓名和身份证号");
            }
            for (String photo : new String[]{"id_pic", "id_pic_back", "id_pic_hand", "leader_pic", "leader_pic_back",
                    "leader_pic_hand"}) {
                byte[] content = request.files.get(photo);
                if (content != null) {
                    server.keepFile("/realname/" + user.id + "/" + photo + ".jpg", content);
                }
            }
            if (request.files.get("id_pic") == null) {
                throw new ApiError("请上传证件照片");
            }
            p.identity = company ? "company" : "personal";
            p.realname = name;
            p.idCard = request.get("id_card").trim();
            p.idCardEnd = "1".equals(request.get("is_long")) ? 0 : parseLong(request.get("end_time"));
            p.realnameStatus = 2;
            return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "提交成功，请等待审核", "data", ""));
        });
        server.legacy("realauth?view=realbank", request -> {
            Accounts.User user = request.requireUser();
            UserArea.Profile p = profile(user);
            String name = request.get("realname").trim();
            String idCard = request.get("id_card").trim();
            String card = request.get("bank_num").replace(" ", "");
            if (name.length() < 2 || idCard.length() != 15 && idCard.length() != 18) {
                throw new ApiError("姓名或身份证号不正确");
            }
            if (card.length() < 12 || !card.chars().allMatch(Character::isDigit)) {
                throw new ApiError("请输入正确的银行卡号");
            }
            p.realname = name;
            p.identity = "personal";
            p.idCard = idCard;
            p.newAuth = 1;
            p.realnameStatus = 1;
            p.bankId = String.valueOf(nextCardId++);
            p.cardNum = card;
            p.bankName = request.get("deposit_name");
            p.bankSubName = request.get("deposit_area");
            p.bankStatus = 1;
            p.bankDeposit = 1;
            if (request.files.get("id_pic") != null) {
                keepReview(user, request);
            }
            // The form shows the verified record it answers (as realauth realbankinfo reads it).
            return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "认证成功", "data", UserArea.realBankInfo(p)));
        });
        server.legacy("realauth?view=review", request -> {
            Accounts.User user = request.requireUser();
            if (request.files.get("id_pic") == null || request.files.get("id_pic_back") == null) {
                throw new ApiError("请上传身份证正反面照片");
            }
            keepReview(user, request);
            return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "提交成功，请等待审核", "data", ""));
        });
        server.legacy("bank?view=submit", request -> {
            Accounts.User user = request.requireUser();
            UserArea.Profile p = profile(user);
            String card = request.get("card_num").replace(" ", "");
            if (card.length() < 12 || !card.chars().allMatch(Character::isDigit)) {
                throw new ApiError("请输入正确的银行卡号");
            }
            if (request.get("bank_name").isEmpty()) {
                throw new ApiError("请选择开户银行");
            }
            if (p.bankStatus == 1 && !"0".equals(p.bankId)) {
                throw new ApiError("已绑定银行卡，请先解绑");
            }
            p.bankId = String.valueOf(nextCardId++);
            p.cardNum = card;
            p.bankName = request.get("bank_name");
            p.bankSubName = request.get("bank_sub_name");
            p.bankArea = new String[]{request.get("area_pname"), request.get("area_cname"), request.get("area_aname")};
            p.bankStatus = 0;
            p.bankDeposit = 1;
            pay(user, p);
            return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "提交成功，平台已向该卡打入一笔小额款项，请填写金额完成认证",
                    "data", ApiServer.json("bank_a_id", p.bankId)));
        });
        server.legacy("bank?view=confirm_pay", request -> {
            Accounts.User user = request.requireUser();
            UserArea.Profile p = profile(user);
            BigDecimal sent = deposits.get(user.id);
            if (sent == null || !p.bankId.equals(request.get("bank_a_id"))) {
                throw new ApiError("没有待确认的银行卡");
            }
            BigDecimal told;
            try {
                told = new BigDecimal(request.get("user_get_cash").trim());
            } catch (NumberFormatException e) {
                throw new ApiError("请输入收到的金额");
            }
            if (told.compareTo(sent) != 0) {
                throw new ApiError("金额不正确，请核对后重新填写");
            }
            deposits.remove(user.id);
            p.bankStatus = 1;
            return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "银行卡认证成功", "data", ""));
        });
        server.legacy("bank?view=bankcard_delete", request -> {
            UserArea.Profile p = profile(request.requireUser());
            if ("0".equals(p.bankId)) {
                throw new ApiError("没有绑定的银行卡");
            }
            p.bankId = "0";
            p.cardNum = "";
            p.bankName = "";
            p.bankSubName = "";
            p.bankArea = new String[]{"", "", ""};
            p.bankStatus = 0;
            p.bankDeposit = 0;
            return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "银行卡已解绑", "data", ""));
        });
    }

    /**
     * Pays a small amount into the user's card under review and prints it, as the bank statement would show it, on a
     * line "Deposit to card <number>: <amount>".
     */
    private void pay(Accounts.User user, UserArea.Profile p) {
        lastDeposit = new BigDecimal(random.nextInt(99) + 1).movePointLeft(2);
        deposits.put(user.id, lastDeposit);
        System.out.println("Deposit to card " + p.cardNum + ": " + lastDeposit.toPlainString());
    }

    /** The user's card under review with this id. */
    private UserArea.Profile pending(Accounts.User user, String cardId) throws ApiError {
        UserArea.Profile p = profile(user);
        if (!p.bankId.equals(cardId) || p.bankStatus == 1 || !cardPhones.containsKey(cardId)) {
            throw new ApiError("没有待认证的银行卡");
        }
        return p;
    }

    /** The user's card with this id, in any state. */
    private UserArea.Profile card(Accounts.User user, String cardId) throws ApiError {
        UserArea.Profile p = profile(user);
        if ("0".equals(p.bankId) || !p.bankId.equals(cardId)) {
            throw new ApiError("没有该银行卡");
        }
        return p;
    }

    /** The phone the card was opened with, else the user's. */
    private String phoneOf(Accounts.User user, UserArea.Profile p) {
        return cardPhones.getOrDefault(p.bankId, user.mobile);
    }

    /** Keeps a card's page of the pay platform (GET serves it) and gives its address. */
    private String page(String cardId, String name, String title, String text) {
        String path = "/bank/" + cardId + "/" + name + ".html";
        server.keepFile(path, ("<html><body><h3>" + title + "</h3><p>" + text + "</p></body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return server.root() + path;
    }

    private static String tail(String cardNum) {
        return cardNum.substring(Math.max(0, cardNum.length() - 4));
    }

    private static String masked(String phone) {
        return phone.length() < 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** Keeps the identity-card photos of the combined form; they wait for review. */
    private void keepReview(Accounts.User user, ApiRequest request) {
        server.keepFile("/realname/" + user.id + "/id_pic.jpg", request.files.get("id_pic"));
        server.keepFile("/realname/" + user.id + "/id_pic_back.jpg", request.files.get("id_pic_back"));
        profile(user).realnameReview = 1;
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The transfer that paid the small amount into this card, as the bank statement shows it, until confirmed; or null. */
    public String transfer(String cardId) {
        synchronized (server) {
            return transfers.get(cardId);
        }
    }

    /** The amount paid into the user's card under review, as the bank statement shows it, or null. */
    public BigDecimal deposit(String userId) {
        synchronized (server) {
            return deposits.get(userId);
        }
    }

    /** The last small amount paid into any card, as the bank statement shows it, or null. */
    public BigDecimal lastDeposit() {
        synchronized (server) {
            return lastDeposit;
        }
    }

    private UserArea.Profile profile(Accounts.User user) {
        return server.area(UserArea.class).profile(user.id);
    }
}
