/*
 * Part of the API server stand-in (see ApiServer): the money records (finance) of each user: every move of a
 * user's balance (UserArea) is one record of a kind (income, expense, charge) and a type of that kind, as the
 * finance screens filter them (type_in, type_out, type_charge). State only for now: finance index and detail are
 * served from it later.
 */
package apiserver;

import java.math.BigDecimal;
import java.util.ArrayList;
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
}
