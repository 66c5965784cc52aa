/*
 * Part of the API server stand-in (see ApiServer): the published tasks and the bids (works, manuscripts) that
 * talents hand in on them, with the numbers the app reads: task_status, model_id, task_type and work_status.
 * State only for now: the my-task lists, task detail and manuscript screens are served from it later.
 */
package apiserver;

import java.util.ArrayList;
import java.util.List;

public final class TaskArea {
    /** task_status: waiting for the site's review ("待审核", which hides the second row button). */
    public static final int PENDING_REVIEW = 1;
    /** task_status: open, talents hand in bids. */
    public static final int BIDDING = 2;
    /** task_status: the bidding time is over, the employer chooses among the bids. */
    public static final int SELECTING = 3;
    /** task_status: a talent is hired and works (6 turns on hire mode; below 6 a task stays in the my-task list after paying). */
    public static final int IN_PROGRESS = 6;
    /** task_status: accepted and paid, open for evaluation (the order evaluation badge). */
    public static final int FINISHED = 8;
    /** task_status: closed without a result (with 7, frozen, it shows the customer-service link). */
    public static final int CLOSED = 9;

    /** The my-task list a task is in, as the list request's task_type sends it. */
    public static final String HIRE = "0";
    public static final String TASK = "1";
    public static final String QUICK = "2";

    /** work_status: not chosen yet. */
    public static final int NEW = 0;
    /** work_status, as PrizeUtil marks them: 11 won (中标), 12 qualified (合格), 13 shortlisted (入围), 14 alternate (备选), 15 out (淘汰). */
    public static final int WON = 11;
    public static final int SHORTLISTED = 13;
    public static final int OUT = 15;

    /** One published task of an employer. */
    public static final class Task {
        public final String id;
        public final String uid;
        public final String taskType;
        public final int modelId;
        public final String modelName;
        public final String title;
        public final String desc;
        public final String cash;
        /** The third-level industry of HomeArea's tree. */
        public final String indusId;
        public int status = PENDING_REVIEW;
        /** Whether the reward is paid in (hosted); a task that is not waits for its payment. */
        public boolean paid;
        /** When it was published, in seconds. */
        public long pubTime = System.currentTimeMillis() / 1000;
        public final List<Bid> bids = new ArrayList<>();

        Task(String id, String uid, String taskType, int modelId, String title, String desc, String cash, String indusId) {
            this.id = id;
            this.uid = uid;
            this.taskType = taskType;
            this.modelId = modelId;
            this.modelName = modelName(modelId);
            this.title = title;
            this.desc = desc;
            this.cash = cash;
            this.indusId = indusId;
        }
    }

    /** One talent's bid (work) on a task: the talent's shop, what they offer and how the employer marked it. */
    public static final class Bid {
        public final String id;
        public final String taskId;
        public final TalentArea.Shop shop;
        public final String desc;
        public final String price;
        /** How many days the talent needs. */
        public final int cycle;
        public int status = NEW;
        /** Whether the employer has opened it (view_status). */
        public boolean viewed;
        /** When it was handed in, in seconds. */
        public long time = System.currentTimeMillis() / 1000;

        Bid(String id, String taskId, TalentArea.Shop shop, String desc, String price, int cycle) {
            this.id = id;
            this.taskId = taskId;
            this.shop = shop;
            this.desc = desc;
            this.price = price;
            this.cycle = cycle;
        }
    }

    private final ApiServer server;
    private final List<Task> tasks = new ArrayList<>();
    private int nextTaskId = 88010;
    private int nextBidId = 70001;

    TaskArea(ApiServer server) {
        this.server = server;
        // First rows: the seed employer's tasks, one in each state, with bids from TalentArea's talents. Task 88012
        // is the quick request made from the seed employer's second voice (VoiceArea).
        String uid = server.accounts.seed.id;
        Task logo = publish(uid, TASK, 1, "连锁餐饮品牌标志设计", "为新开的连锁餐饮品牌设计标志，要求简洁易识别，附标准色。", "800.00", "111");
        logo.status = BIDDING;
        logo.pubTime = 1714960800L;
        bid(logo.id, "3001", "提供3套方案，含标准色与标准字，不满意免费修改。", "800.00", 5).viewed = true;
        bid(logo.id, "3002", "擅长餐饮品牌，5天交初稿。", "750.00", 5);
        Task site = publish(uid, TASK, 4, "企业官网改版开发", "响应式官网改版，含后台管理与新闻模块。", "5000.00", "121");
        site.status = SELECTING;
        site.pubTime = 1714356000L;
        bid(site.id, "3003", "前后端全包，20天上线，一年免费维护。", "4800.00", 20).status = SHORTLISTED;
        bid(site.id, "3002", "可提供页面设计部分。", "1500.00", 10).status = OUT;
        Task voice = publish(uid, QUICK, 1, "", "语音需求：想做一套开业宣传海报和易拉宝。", "500.00", "212");
        voice.pubTime = 1714725000L;
        Task copy = publish(uid, TASK, 3, "新品上市推广软文", "撰写新品上市推广软文，每篇800字以上，合格一篇付一篇。", "600.00", "141");
        copy.pubTime = 1715068800L;
        Task app = publish(uid, HIRE, 6, "会员积分小程序开发", "直接雇佣极客代码工坊开发会员积分小程序。", "9800.00", "122");
        app.status = IN_PROGRESS;
        app.pubTime = 1713924000L;
        bid(app.id, "3003", "按需求文档开发，30天交付。", "9800.00", 30).status = WON;
        Task photo = publish(uid, TASK, 1, "女装新品主图精修", "20张服装主图精修，白底，统一尺寸。", "1200.00", "211");
        photo.status = FINISHED;
        photo.pubTime = 1713232800L;
        bid(photo.id, "3005", "3天交付，可先修一张看效果。", "1200.00", 3).status = WON;
        bid(photo.id, "3006", "2天交付。", "1000.00", 2).status = OUT;
        Task room = publish(uid, TASK, 1, "两居室装修效果图", "80平两居室现代简约风格效果图，客厅、卧室各一张。", "2500.00", "231");
        room.status = CLOSED;
        room.pubTime = 1712628000L;
        bid(room.id, "3007", "可出全景图。", "2500.00", 7).status = OUT;
        for (Task task : tasks) {
            task.paid = task != voice;
            for (Bid bid : task.bids) {
                bid.time = task.pubTime + 86400;
            }
        }
    }

    /** The model_name of a model_id, as the task detail tells the models apart. */
    private static String modelName(int modelId) {
        switch (modelId) {
            case 2:
                return "多人悬赏";
            case 3:
                return "计件";
            case 4:
                return "招标";
            case 6:
                return "直接雇佣";
            default:
                return "单人悬赏";
        }
    }

    /** Publishes a task of an employer: it waits for the site's review. */
    public Task publish(String uid, String taskType, int modelId, String title, String desc, String cash, String indusId) {
        synchronized (server) {
            Task task = new Task(String.valueOf(nextTaskId++), uid, taskType, modelId, title, desc, cash, indusId);
            tasks.add(task);
            return task;
        }
    }

    /** A talent (by shop id, a shop of TalentArea) hands in a bid on a task. */
    public Bid bid(String taskId, String shopId, String desc, String price, int cycle) {
        synchronized (server) {
            TalentArea.Shop shop = server.area(TalentArea.class).shop(shopId);
            Bid bid = new Bid(String.valueOf(nextBidId++), taskId, shop, desc, price, cycle);
            task(taskId).bids.add(bid);
            return bid;
        }
    }

    /** The stored task with this id, or null. */
    public Task task(String taskId) {
        synchronized (server) {
            for (Task task : tasks) {
                if (task.id.equals(taskId)) {
                    return task;
                }
            }
            return null;
        }
    }

    /** The tasks this employer published, oldest first. */
    public List<Task> of(String uid) {
        synchronized (server) {
            List<Task> mine = new ArrayList<>();
            for (Task task : tasks) {
                if (task.uid.equals(uid)) {
                    mine.add(task);
                }
            }
            return mine;
        }
    }
}
