/*
 * Part of the API server stand-in (see ApiServer): each user's orders: a task's reward to host (paid from the
 * balance with the pay password, which marks TaskArea.Task.paid and adds the expense record), and top-ups of the
 * balance. An order paid through a pay channel (Alipay, WeChat, UnionPay) gets a charge that stays unpaid: the
 * channels' stand-ins answer unpaid, so only a test's own call (markPaid) pays one.
 */
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class OrderArea {
    /** The least top-up. */
    static final String RECHARGE_MIN = "10";
    /** order index's order_type: the first tab (all orders), the second (those waiting for payment). */
    static final int ALL = 1;
    static final int WAITING = 2;

    /** One order. */
    public static final class Order {
        public final String id;
        public final String uid;
        /** The task it hosts the reward of, or null for a top-up. */
        public final TaskArea.Task task;
        public BigDecimal money;
        public boolean paid;
        /** A reward added to the hosted task (task_info op=task_delay): paid, it raises the reward and extends the period by delayDays. */
        public boolean addition;
        public int delayDays;
        /** The last charge a pay channel was asked for, or null. */
        public String chargeId;
        public long time = System.currentTimeMillis() / 1000;

        Order(String id, String uid, TaskArea.Task task, BigDecimal money) {
            this.id = id;
            this.uid = uid;
            this.task = task;
            this.money = money;
        }

        String title() {
            return task == null ? "余额充值" : task.title.isEmpty() ? task.desc : task.title;
        }
    }

    private final ApiServer server;
    private final List<Order> orders = new ArrayList<>();
    private int nextId = 51001;
    private int nextCharge = 1;

    OrderArea(ApiServer server) {
        this.server = server;
        // First row: the seed employer's quick request from a voice (TaskArea) waits for its reward.
        forTask(server.area(TaskArea.class).task("88012"));
        server.legacy("order?view=config", request -> ApiServer.json("recharge_min", RECHARGE_MIN));
        server.legacy("order?view=user_charge", request -> {
            Accounts.User user = request.requireUser();
            BigDecimal money = amount(request.get("charge_cash"));
            if (money.compareTo(new BigDecimal(RECHARGE_MIN)) < 0) {
                throw new ApiError("最小充值金额为" + RECHARGE_MIN + "元");
            }
            return ApiServer.json("order_id", add(user.id, null, money).id);
        });
        server.legacy("order?view=shopping", request -> shopping(request.requireUser(), request.get("order_id_str")));
        server.legacy("order?view=index", request -> index(request.requireUser(), request.number("order_type", ALL),
                request.number("page", 0), request.number("pagesize", 10)));
        server.legacy("order?view=pay", this::pay);
        server.legacy("order?view=recharge_pay", request -> {
            Order order = order(request.requireUser(), request.get("order_id"));
            return page(charge(order), "alipay");
        });
        server.legacy("order?view=charge_id_check", request -> {
            request.requireUser();
            checkPaid(byCharge(request.get("charge_id")));
            return null;
        });
        server.legacy("order?view=order_pay_check", request -> {
            checkPaid(order(request.requireUser(), request.get("order_id")));
            return null;
        });
        // The pay-by-phone screen: the code sent to the user's phone confirms paying a task's order from the balance.
        server.json("my/pay_verify_code", request -> {
            Accounts.User user = request.requireUser();
            Order order = order(user, request.get("order_id"));
            server.area(WalletArea.class).checkCode(user, "verify_mobile_send", request.get("vcode"));
            if (order.task == null) {
                throw new ApiError("充值订单不能使用余额支付");
            }
            if (server.area(UserArea.class).profile(user.id).balance.compareTo(order.money) < 0) {
                throw new ApiError("账户余额不足");
            }
            settle(order);
            return ApiServer.json("scene", "", "retUrl", "", "close", "0", "tips", "");
        });
        // The top-up screen's UnionPay button: a top-up order and its charge, for the UnionPay plugin.
        server.legacy("unionpay?view=pay", request -> {
            Accounts.User user = request.requireUser();
            Order order = add(user.id, null, amount(request.get("charge_cash")));
            return ApiServer.json("pay_mode", "unionpay", "info", charge(order));
        });
    }

    /** The task's order waiting for payment, for what the task now owes (made when it has none waiting). */
    public Order forTask(TaskArea.Task task) {
        synchronized (server) {
            BigDecimal owed = new BigDecimal(task.toPay.isEmpty() ? task.cash : task.toPay);
            for (Order order : orders) {
                if (order.task == task && !order.paid) {
                    order.money = owed;
                    return order;
                }
            }
            return add(task.uid, task, owed);
        }
    }

    /** The user's orders, oldest first. */
    public List<Order> of(String uid) {
        synchronized (server) {
            List<Order> mine = new ArrayList<>();
            for (Order order : orders) {
                if (order.uid.equals(uid)) {
                    mine.add(order);
                }
            }
            return mine;
        }
    }

    /** A test's own call: the pay channel reports this charge paid, which pays its order. */
    public void markPaid(String chargeId) throws ApiError {
        synchronized (server) {
            settle(byCharge(chargeId));
        }
    }

    public Order byCharge(String chargeId) throws ApiError {
        synchronized (server) {
            for (Order order : orders) {
                if (chargeId != null && chargeId.equals(order.chargeId)) {
                    return order;
                }
            }
            throw new ApiError("支付记录不存在");
        }
    }

    private Order add(String uid, TaskArea.Task task, BigDecimal money) {
        Order order = new Order(String.valueOf(nextId++), uid, task, money);
        orders.add(order);
        return order;
    }

    private Order order(Accounts.User user, String id) throws ApiError {
        for (Order order : orders) {
            if (order.uid.equals(user.id) && order.id.equals(id)) {
                return order;
            }
        }
        throw new ApiError("订单不存在");
    }

    private static BigDecimal amount(String text) throws ApiError {
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            throw new ApiError("请输入充值金额");
        }
    }

    /** The order detail the pay screens show: a top-up may not be paid from the balance (type 2). */
    private Object shopping(Accounts.User user, String id) throws ApiError {
        Order order = order(user, id);
        if (order.paid) {
            throw new ApiError("订单已支付");
        }
        JSONObject body = ApiServer.json("obj_id", order.task == null ? 0 : Integer.parseInt(order.task.id),
                "title", order.title(), "money", UserArea.money(order.money), "type", order.task == null ? "charge" : "task");
        JSONArray info = new JSONArray().put(ApiServer.json("order_id", order.id, "body", new JSONArray().put(body)));
        return ApiServer.json("is_unionpay_official", 1, "type", order.task == null ? 2 : 0,
                "sum", UserArea.money(order.money), "username", user.name, "order_info", info);
    }

    /** A page of the user's orders, newest first (page is the offset). */
    private Object index(Accounts.User user, int type, int from, int size) {
        JSONArray list = new JSONArray();
        int skipped = 0;
        for (int i = orders.size() - 1; i >= 0 && list.length() < size; i--) {
            Order order = orders.get(i);
            if (order.uid.equals(user.id) && (type == ALL || !order.paid) && skipped++ >= from) {
                list.put(ApiServer.json("task_title", order.title(), "money", UserArea.money(order.money),
                        "type", order.task == null ? "余额充值" : "任务托管", "order_id", order.id, "order_time", order.time,
                        "status", order.paid ? "已支付" : "待支付", "order_pay_type", order.task == null ? "alipay" : "quick",
                        "task_id", order.task == null ? "" : order.task.id, "body", order.title()));
            }
        }
        int waiting = 0;
        for (Order order : orders) {
            waiting += order.uid.equals(user.id) && !order.paid ? 1 : 0;
        }
        // msg is the count of orders waiting for payment, as the list's hint shows it.
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", String.valueOf(waiting), "data", list));
    }

    /**
     * order pay: order_pay_type 1 pays from the balance after the pay password; 2 (Alipay), 3 (WeChat or a
     * card) and 5 (UnionPay) answer a charge for that channel, which stays unpaid.
     */
    private Object pay(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        Order order = order(user, request.get("order_id_str"));
        if (order.paid) {
            throw new ApiError("订单已支付");
        }
        switch (request.get("order_pay_type")) {
            case "1":
                if (order.task == null) {
                    throw new ApiError("充值订单不能使用余额支付");
                }
                server.area(WalletArea.class).checkPayPassword(user, request.get("sec_code"));
                if (server.area(UserArea.class).profile(user.id).balance.compareTo(order.money) < 0) {
                    throw new ApiError("账户余额不足");
                }
                settle(order);
                return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "支付成功", "data", ""));
            case "2":
                String charge = charge(order);
                return new ApiServer.Whole(ApiServer.json("status", 1, "msg", charge, "data", page(charge, "alipay")));
            case "5":
                return ApiServer.json("tn", "tn" + order.id, "charge_id", charge(order));
            default:
                // A card: the channel's cashier page, opened by its address ("yop").
                String card = charge(order);
                return ApiServer.json("charge_id", card, "pay_mode", "yop", "info", page(card, "card"));
        }
    }

    private String charge(Order order) {
        order.chargeId = "C" + (nextCharge++) + "-" + order.id;
        return order.chargeId;
    }

    /** A channel's cashier page of a charge, as its web page opens it: the stand-in page only says it is unpaid. */
    private String page(String charge, String channel) {
        String path = "/pay/" + channel + "/" + charge + ".html";
        server.keepFile(path, ("<html><body><h3>" + ("alipay".equals(channel) ? "支付宝" : "银行卡") + "收银台</h3><p>订单 " + charge + " 未支付</p></body></html>")
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return server.root() + path;
    }

    private static void checkPaid(Order order) throws ApiError {
        if (!order.paid) {
            throw new ApiError("订单未支付");
        }
    }

    /**
     * Pays the order: a task's reward leaves the balance and the task is hosted (an added reward raises it and extends
     * its period); a top-up raises the balance.
     */
    private void settle(Order order) throws ApiError {
        if (order.paid) {
            throw new ApiError("订单已支付");
        }
        order.paid = true;
        FinanceArea finance = server.area(FinanceArea.class);
        if (order.task == null) {
            finance.add(order.uid, FinanceArea.CHARGE, "1", order.money.toPlainString(), "0", "", "余额充值");
        } else {
            if (order.addition) {
                TaskArea.Task task = order.task;
                task.cash = new BigDecimal(task.cash).add(order.money).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
                task.endTime = Math.max(task.endTime, System.currentTimeMillis() / 1000) + order.delayDays * 86400L;
                task.delays++;
            }
            order.task.paid = true;
            finance.add(order.uid, FinanceArea.OUT, "1", order.money.toPlainString(), order.task.id, order.title(),
                    "托管任务赏金");
        }
    }
}
