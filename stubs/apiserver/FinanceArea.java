/*
 * Part of the API server stand-in (see ApiServer): the money records (finance) of each user: every move of a
 * user's balance (UserArea) is one record of a kind (income, expense, charge) and a type of that kind, as the
 * finance screens filter them (type_in, type_out, type_charge): finance index lists them newest first, a page
 * at a time, finance detail shows one, and finance in_list, out_list and charge_list name the types.
 */
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class FinanceArea {
    /** The kinds of record, as the finance list's filters name them: income, expense, charge. */
    public static final String IN = "in";
    public static final String OUT = "out";
    public static final String CHARGE = "charge";

    /** The types of each kind (kind, id, name), as finance in_list, out_list and charge_list list them. */
    private static final String[][] TYPES = {
            {IN, "1", "任务退款"}, {IN, "2", "任务收入"}, {OUT, "1", "托管赏金"}, {OUT, "2", "提现"}, {CHARGE, "1", "余额充值"}};

    /** One move of a user's balance. */
    public static final class Record {
        public final String id;
        public final String userId;
        public final String kind;
        public final String typeId;
        public final String typeName;
        public final BigDecimal amount;
        /** The task it is for ("0" for none) and its title. */
        public final String taskId;
        public final String taskTitle;
        public final String desc;
        /** As the record's detail shows it: 0 paid out, 1 in progress, 2 done. */
        public int status = 2;
        /** When it happened, in seconds. */
        public long time = System.currentTimeMillis() / 1000;

        Record(String id, String userId, String kind, String typeId, String typeName, BigDecimal amount,
               String taskId, String taskTitle, String desc) {
            this.id = id;
            this.userId = userId;
            this.kind = kind;
            this.typeId = typeId;
            this.typeName = typeName;
            this.amount = amount;
            this.taskId = taskId;
            this.taskTitle = taskTitle;
            this.desc = desc;
        }
    }

    private final ApiServer server;
    private final List<Record> records = new ArrayList<>();
    private int nextId = 60001;

    FinanceArea(ApiServer server) {
        this.server = server;
        server.legacy("finance?view=index", this::index);
        server.legacy("finance?view=detail", request -> detail(request.requireUser(), request.get("fina_id")));
        server.legacy("finance?view=in_list", request -> types(IN));
        server.legacy("finance?view=out_list", request -> types(OUT));
        server.legacy("finance?view=charge_list", request -> types(CHARGE));
        server.json("my/account", request -> account(request.requireUser()));
        // First rows: the seed employer charged once and hosted the reward of each task of TaskArea (the quick
        // request has none yet); the closed task's reward came back. The balance left is 2600.00.
        String uid = server.accounts.seed.id;
        add(uid, CHARGE, "1", "20000", "0", "", "支付宝充值").time = 1712540000L;
        TaskArea tasks = server.area(TaskArea.class);
        for (String taskId : new String[]{"88016", "88015", "88014", "88011", "88010", "88013"}) {
            TaskArea.Task task = tasks.task(taskId);
            add(uid, OUT, "1", task.cash, task.id, task.title, "托管任务赏金").time = task.pubTime;
        }
        TaskArea.Task closed = tasks.task("88016");
        add(uid, IN, "1", closed.cash, closed.id, closed.title, "任务关闭，赏金退回").time = 1714500000L;
    }

    /** Records a move of the user's balance and moves it: income and charges raise it, expenses lower it. */
    public Record add(String userId, String kind, String typeId, String amount, String taskId, String taskTitle,
                      String desc) {
        synchronized (server) {
            String typeName = "";
            for (String[] type : TYPES) {
                if (type[0].equals(kind) && type[1].equals(typeId)) {
                    typeName = type[2];
                }
            }
            BigDecimal money = new BigDecimal(amount);
            Record record = new Record(String.valueOf(nextId++), userId, kind, typeId, typeName, money, taskId,
                    taskTitle, desc);
            records.add(record);
            UserArea.Profile profile = server.area(UserArea.class).profile(userId);
            profile.balance = OUT.equals(kind) ? profile.balance.subtract(money) : profile.balance.add(money);
            return record;
        }
    }

    /** The user's records, newest first. */
    public List<Record> of(String userId) {
        synchronized (server) {
            List<Record> mine = new ArrayList<>();
            for (Record record : records) {
                if (record.userId.equals(userId)) {
                    mine.add(record);
                }
            }
            mine.sort((a, b) -> Long.compare(b.time, a.time));
            return mine;
        }
    }

    /**
     * A page of the user's records (page is the offset), of one kind when a type filter comes (type 0 is all
     * its types); each row carries its month's income and expense, for the month headers.
     */
    private Object index(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        String kind = null;
        String type = null;
        for (String k : new String[]{IN, OUT, CHARGE}) {
            if (request.params.containsKey("type_" + k)) {
                kind = k;
                type = request.get("type_" + k);
            }
        }
        List<Record> shown = new ArrayList<>();
        for (Record record : of(user.id)) {
            if (kind == null || kind.equals(record.kind) && ("0".equals(type) || record.typeId.equals(type))) {
                shown.add(record);
            }
        }
        int from = Math.max(0, request.number("page", 0));
        int size = request.number("pagesize", 20);
        JSONArray rows = new JSONArray();
        for (int i = from; i < Math.min(shown.size(), from + size); i++) {
            Record r = shown.get(i);
            long month = month(r.time);
            BigDecimal in = BigDecimal.ZERO;
            BigDecimal out = BigDecimal.ZERO;
            for (Record other : of(user.id)) {
                if (month(other.time) == month) {
                    if (OUT.equals(other.kind)) {
                        out = out.add(other.amount);
                    } else {
                        in = in.add(other.amount);
                    }
                }
            }
            boolean spent = OUT.equals(r.kind);
            rows.put(ApiServer.json("fina_id", r.id, "fina_time", String.valueOf(r.time),
                    "fina_time_fomat", String.valueOf(month), "type", r.typeName, "desc", r.desc,
                    "task_id", r.taskId, "task_title", r.taskTitle, "payitem_name", r.typeName,
                    "in", spent ? "" : "+" + UserArea.money(r.amount), "out", spent ? "-" + UserArea.money(r.amount) : "",
                    "in_month", UserArea.money(in), "out_month", UserArea.money(out)));
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", rows.length() == 0 ? "没有更多记录了" : "",
                "data", rows));
    }

    private Object detail(Accounts.User user, String id) throws ApiError {
        for (Record r : of(user.id)) {
            if (r.id.equals(id)) {
                boolean spent = OUT.equals(r.kind);
                return ApiServer.json("money", (spent ? "-" : "+") + UserArea.money(r.amount), "status", r.status,
                        "payitem_name", r.desc, "title", r.typeName, "task_id", r.taskId, "task_name", r.taskTitle,
                        "time", String.valueOf(r.time), "type", spent ? "支出" : IN.equals(r.kind) ? "收入" : "充值",
                        "summary", r.desc);
            }
        }
        throw new ApiError("记录不存在");
    }

    /**
     * The account summary: the balance, and the rewards hosted for tasks still running (supervise_onway); nothing
     * is frozen here.
     */
    private JSONObject account(Accounts.User user) {
        BigDecimal onWay = BigDecimal.ZERO;
        TaskArea tasks = server.area(TaskArea.class);
        for (Record r : of(user.id)) {
            TaskArea.Task task = OUT.equals(r.kind) && "1".equals(r.typeId) ? tasks.task(r.taskId) : null;
            if (task != null && task.status != TaskArea.FINISHED && task.status != TaskArea.CLOSED) {
                onWay = onWay.add(r.amount);
            }
        }
        BigDecimal balance = server.area(UserArea.class).profile(user.id).balance;
        return ApiServer.json("balance", UserArea.money(balance), "supervise_onway", UserArea.money(onWay), "self_freeze", "0.00",
                "supervise_balance", UserArea.money(balance.add(onWay)), "if_equal", 1);
    }

    /** The types of one kind, "全部" (0) first. */
    private static JSONArray types(String kind) {
        JSONArray list = new JSONArray().put(ApiServer.json("id", 0, "name", "全部"));
        for (String[] type : TYPES) {
            if (type[0].equals(kind)) {
                list.put(ApiServer.json("id", Integer.parseInt(type[1]), "name", type[2]));
            }
        }
        return list;
    }

    /** The start of the record's month, in seconds. */
    private static long month(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }

}
