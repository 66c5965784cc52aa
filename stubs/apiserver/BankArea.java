/*
 * Part of the API server stand-in (see ApiServer): the user's real name and bank card (kept in UserArea.Profile).
 * A real name submitted with its identity-card photos waits for review (realauth submit); the combined form
 * (realauth realbank) checks name, identity card and card number together and verifies both at once, and its
 * photos (realauth review) go to review. A card
 * submitted is under review, and the platform pays a small amount into it; the user confirms the card by
 * telling that amount (bank confirm_pay), which verifies it. A verified card is deleted after the pay password.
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
    private final Random random = new Random();
    private int nextCardId = 7001;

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
            deposits.put(user.id, new BigDecimal(random.nextInt(99) + 1).movePointLeft(2));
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

    /** The amount paid into the user's card under review, as the bank statement shows it, or null. */
    public BigDecimal deposit(String userId) {
        synchronized (server) {
            return deposits.get(userId);
        }
    }

    private UserArea.Profile profile(Accounts.User user) {
        return server.area(UserArea.class).profile(user.id);
    }
}
