/*
 * Part of the API server stand-in (see ApiServer): each user's coupons (amount off or discount, with a threshold,
 * a time to use them in and a state), the coupons a task may use when it is published, and the coupon screens'
 * requests (coupon list, config, send, share, coupon_help, optimal_coupon, coupon_task).
 */
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public final class CouponArea {
    /** coupon_type: an amount off; a discount (percent of the reward, at most maxMoney). */
    public static final int AMOUNT = 2;
    public static final int DISCOUNT = 1;
    /** status, as the coupon list reads it: 2 usable, 3 used on a task, any other expired. */
    public static final int USABLE = 2;
    public static final int USED = 3;
    public static final int EXPIRED = 4;

    /** One coupon a user holds. */
    public static final class Coupon {
        public final String id;
        public String uid;
        public final String name;
        public final int type;
        /** The amount off (AMOUNT), or the discount in tenths paid (DISCOUNT, "9" pays 90%) and its largest saving. */
        public final String money;
        public final String percent;
        public final String maxMoney;
        /** The least reward it applies to. */
        public final String enough;
        /** When it may be used, in seconds. */
        public final long start;
        public final long end;
        public int status = USABLE;
        /** The task it was used on ("" none). */
        public String taskId = "";

        Coupon(String id, String uid, String name, int type, String money, String percent, String maxMoney,
               String enough, long start, long end) {
            this.id = id;
            this.uid = uid;
            this.name = name;
            this.type = type;
            this.money = money;
            this.percent = percent;
            this.maxMoney = maxMoney;
            this.enough = enough;
            this.start = start;
            this.end = end;
        }

        /** What it takes off this reward. */
        public BigDecimal saving(BigDecimal reward) {
            if (type == DISCOUNT) {
                BigDecimal off = reward.multiply(BigDecimal.TEN.subtract(new BigDecimal(percent)))
                        .divide(BigDecimal.TEN, 2, RoundingMode.HALF_UP);
                return off.min(new BigDecimal(maxMoney));
            }
            return new BigDecimal(money).min(reward);
        }
    }

    private static final String HELP = "<p>1. 优惠券可在发布任务托管赏金时抵扣。</p><p>2. 满足使用门槛的任务才可使用，每个任务限用一张。</p>"
            + "<p>3. 优惠券过期作废，不找零、不兑现。</p>";

    private final ApiServer server;
    private final List<Coupon> coupons = new ArrayList<>();
    private int nextId = 7001;

    CouponArea(ApiServer server) {
        this.server = server;
        // First rows: the seed employer holds an amount-off coupon for small tasks, one for large tasks, a discount,
        // an expired one and one used on the logo task.
        String uid = server.accounts.seed.id;
        long day = 86400;
        long now = System.currentTimeMillis() / 1000;
        add(uid, "新人立减券", AMOUNT, "50", "", "", "300", now - day, now + 30 * day);
        add(uid, "大额满减券", AMOUNT, "200", "", "", "2000", now - day, now + 60 * day);
        add(uid, "九折券", DISCOUNT, "", "9", "100", "500", now - day, now + 15 * day);
        add(uid, "春节红包券", AMOUNT, "30", "", "", "100", now - 60 * day, now - 30 * day).status = EXPIRED;
        Coupon used = add(uid, "首单立减券", AMOUNT, "20", "", "", "100", now - 40 * day, now + 20 * day);
        used.status = USED;
        used.taskId = "88010";
        server.json("task/select_coupons", this::selectCoupons);
        server.json("task/select_coupons_async", this::selectCoupons);
        server.legacy("coupon?view=optimal_coupon", this::optimal);
        server.legacy("coupon?view=coupon_help", request -> ApiServer.json("content", HELP));
        // The list's filters: the type, and the face value (its "status" list; a discount by its largest saving).
        server.legacy("coupon?view=config", request -> ApiServer.json(
                "type", new JSONArray().put(ApiServer.json("id", "0", "name", "全部类型"))
                        .put(ApiServer.json("id", String.valueOf(AMOUNT), "name", "满减券"))
                        .put(ApiServer.json("id", String.valueOf(DISCOUNT), "name", "折扣券")),
                "status", new JSONArray().put(ApiServer.json("id", "0", "name", "全部面额"))
                        .put(ApiServer.json("id", "1", "name", "50元以下"))
                        .put(ApiServer.json("id", "2", "name", "50-200元"))
                        .put(ApiServer.json("id", "3", "name", "200元以上"))));
        server.legacy("coupon?view=list", this::list);
        server.legacy("coupon?view=send", this::send);
        server.legacy("coupon?view=share", this::share);
        server.legacy("coupon?view=coupon_task", this::ofTask);
    }

    /** A page (ls = offset, le = size) of the user's coupons, in every state, of a type and face value ("0" all). */
    private Object list(ApiRequest request) throws ApiError {
        String type = request.get("type");
        int value = request.number("status", 0);
        List<Coupon> found = new ArrayList<>();
        for (Coupon coupon : of(request.requireUser().id)) {
            BigDecimal face = new BigDecimal(coupon.type == AMOUNT ? coupon.money : coupon.maxMoney);
            int range = face.compareTo(new BigDecimal(50)) < 0 ? 1 : face.compareTo(new BigDecimal(200)) < 0 ? 2 : 3;
            if ((type.isEmpty() || "0".equals(type) || String.valueOf(coupon.type).equals(type)) && (value == 0 || value == range)) {
                found.add(coupon);
            }
        }
        JSONArray page = new JSONArray();
        int from = Math.max(0, request.number("ls", 0));
        for (int i = from; i < Math.min(found.size(), from + request.number("le", 10)); i++) {
            page.put(row(found.get(i)));
        }
        return page;
    }

    /** Gives the user's usable coupons (ids joined by commas) to another user, named by phone or account name. */
    private Object send(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        String account = request.get("account").trim();
        Accounts.User to = server.accounts.byMobile(account);
        if (to == null || to == user) {
            throw new ApiError("该用户不存在");
        }
        for (Coupon coupon : mine(user, request.get("coupon_ids"))) {
            coupon.uid = to.id;
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "赠送成功", "data", ""));
    }

    /** What a share of the user's coupons carries: the link that hands them on. */
    private Object share(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        List<Coupon> shared = mine(user, request.get("coupon_ids"));
        return ApiServer.json("title", user.name + "送您" + shared.size() + "张优惠券", "content", "发布任务托管赏金时可用",
                "url", server.root() + "/coupon/receive?ids=" + request.get("coupon_ids"), "picurl", "");
    }

    /**
     * Before a task is paid: whether coupons are kept with it (is_coupon) and, as the pay screens show it in their
     * warning, until when each may be used and what comes of its saving (coupon_end_time, "" for none).
     */
    private Object ofTask(ApiRequest request) throws ApiError {
        TaskArea.Task task = server.area(TaskArea.class).task(request.get("task_id"));
        StringBuilder text = new StringBuilder();
        for (Coupon coupon : of(request.requireUser().id)) {
            if (task != null && coupon.status == USED && coupon.taskId.equals(task.id)) {
                text.append(text.length() == 0 ? "" : "<br/>").append("本任务使用的优惠券“").append(coupon.name)
                        .append("”有效期至").append(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(coupon.end * 1000)))
                        .append(task.couponDeducted ? "，已在托管赏金时抵扣" : "，任务完成后优惠金额返还到余额");
            }
        }
        return ApiServer.json("is_coupon", text.length() == 0 ? 0 : 1, "coupon_end_time", text.toString());
    }

    private List<Coupon> mine(Accounts.User user, String ids) throws ApiError {
        List<Coupon> found = new ArrayList<>();
        for (String id : ids.split(",")) {
            Coupon coupon = coupon(id.trim());
            if (coupon == null || !coupon.uid.equals(user.id) || coupon.status != USABLE) {
                throw new ApiError("请选择可用的优惠券");
            }
            found.add(coupon);
        }
        return found;
    }

    public Coupon add(String uid, String name, int type, String money, String percent, String maxMoney, String enough,
                      long start, long end) {
        Coupon coupon = new Coupon(String.valueOf(nextId++), uid, name, type, money, percent, maxMoney, enough, start, end);
        coupons.add(coupon);
        return coupon;
    }

    public Coupon coupon(String id) {
        for (Coupon coupon : coupons) {
            if (coupon.id.equals(id)) {
                return coupon;
            }
        }
        return null;
    }

    /** The user's coupons, newest first. */
    public List<Coupon> of(String uid) {
        List<Coupon> mine = new ArrayList<>();
        for (Coupon coupon : coupons) {
            if (coupon.uid.equals(uid)) {
                mine.add(0, coupon);
            }
        }
        return mine;
    }

    /** The user's coupons that a task of this reward may use. */
    public List<Coupon> usable(String uid, BigDecimal reward) {
        List<Coupon> usable = new ArrayList<>();
        for (Coupon coupon : of(uid)) {
            if (coupon.status == USABLE && reward.compareTo(new BigDecimal(coupon.enough)) >= 0) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    /** Uses the coupons (ids joined by commas) whose threshold the reward reaches on a task: returns what they take off together. */
    public BigDecimal use(String uid, String ids, String taskId, BigDecimal reward) throws ApiError {
        BigDecimal saving = BigDecimal.ZERO;
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Coupon coupon = coupon(id.trim());
            if (coupon == null || !coupon.uid.equals(uid) || coupon.status != USABLE) {
                throw new ApiError("优惠券不可用");
            }
            if (reward.compareTo(new BigDecimal(coupon.enough)) < 0) {
                continue; // below its threshold: it stays for another task
            }
            coupon.status = USED;
            coupon.taskId = taskId;
            saving = saving.add(coupon.saving(reward));
        }
        return saving.min(reward);
    }

    /** A finished task's coupons: what they save on its reward comes back to the employer's balance. */
    void cashBack(TaskArea.Task task) {
        if (task.couponDeducted) {
            return;
        }
        BigDecimal saving = BigDecimal.ZERO;
        BigDecimal reward = money(task.cash);
        for (Coupon coupon : coupons) {
            if (coupon.status == USED && coupon.taskId.equals(task.id) && coupon.uid.equals(task.uid)) {
                saving = saving.add(coupon.saving(reward));
            }
        }
        if (saving.signum() > 0) {
            server.area(FinanceArea.class).add(task.uid, FinanceArea.IN, "1", UserArea.money(saving.min(reward)), task.id,
                    task.title, "优惠券返现");
        }
    }

    static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    private JSONObject row(Coupon coupon) {
        String end = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(coupon.end * 1000));
        String start = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(coupon.start * 1000));
        return ApiServer.json("id", coupon.id, "coupon_id", coupon.id, "coupon_name", coupon.name, "name", coupon.name,
                "coupon_type", coupon.type, "money", coupon.type == AMOUNT ? coupon.money : "0",
                "percent", coupon.percent, "max_money", coupon.maxMoney, "enough", coupon.enough,
                "time_start_use", start, "time_end_use", end, "status", coupon.status,
                "desc", "满" + coupon.enough + "元可用", "rule", "发布任务托管赏金时可用", "limit_model", 0,
                "is_overlay", 0, "overlay_limit", 1, "is_over", coupon.end - System.currentTimeMillis() / 1000 < 3 * 86400 ? 1 : 0,
                "select", 0);
    }

    /**
     * The coupons a task may use: all the usable ones while its reward is not typed yet (the form asks once its
     * category and model are chosen), else those whose threshold the reward (task_cash) reaches.
     */
    private Object selectCoupons(ApiRequest request) throws ApiError {
        JSONArray list = new JSONArray();
        BigDecimal reward = money(request.get("task_cash"));
        for (Coupon coupon : usable(request.requireUser().id, reward.signum() > 0 ? reward : new BigDecimal(Integer.MAX_VALUE))) {
            list.put(row(coupon));
        }
        return list;
    }

    /**
     * The best single coupon for the reward (the old publish flow's price, or a tender's range, cash_rule_id, by its
     * lower end), as a list of it or an empty list.
     */
    private Object optimal(ApiRequest request) throws ApiError {
        BigDecimal reward = money(request.get("price").isEmpty() ? PublishArea.rangeStart(request.number("cash_rule_id", 0))
                : request.get("price"));
        Coupon best = null;
        for (Coupon coupon : usable(request.requireUser().id, reward)) {
            if (best == null || coupon.saving(reward).compareTo(best.saving(reward)) > 0) {
                best = coupon;
            }
        }
        return best == null ? new JSONArray() : new JSONArray().put(ApiServer.put(row(best), "coupon_money", best.saving(reward).toPlainString()));
    }
}
