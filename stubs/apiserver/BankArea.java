/*
 * Part of the API server stand-in (see ApiServer): the user's bank card (kept in UserArea.Profile). A card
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
