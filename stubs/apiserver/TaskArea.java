/*
 * Part of the API server stand-in (see ApiServer): the published tasks and the bids (works, manuscripts) that
 * talents hand in on them, with the numbers the app reads: task_status, model_id, task_type and work_status.
 * Serves the employer's my-task lists (my task), the task detail (task_info, JSON task/detail), its manuscripts
 * (task_info work_list, work, task image_work_list) and what the employer does with them: choose, pay, cancel a
 * hire, comment, evaluate, report and invite talents.
 */
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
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
        public String title;
        public String desc;
        public String cash;
        /** The third-level industry of HomeArea's tree. */
        public String indusId;
        public int status = PENDING_REVIEW;
        /** Whether the reward is paid in (hosted); a task that is not waits for its payment. */
        public boolean paid;
        /** When it was published, in seconds. */
        public long pubTime = System.currentTimeMillis() / 1000;
        public final List<Bid> bids = new ArrayList<>();
        /** Publishing (PublishArea): the contact phone, the attached files (PublishArea uploads), the extra services' item ids. */
        public String mobile = "";
        public final List<PublishArea.Upload> files = new ArrayList<>();
        public final List<String> extras = new ArrayList<>();
        /** The bidding period's end in seconds (0 none), the talents wanted, the coupon used ("" none). */
        public long endTime;
        public int workCount = 1;
        public String couponId = "";
        /** The coupons were taken off its order when published (the older form), so nothing comes back at the end. */
        public boolean couponDeducted;
        /** A hire's service and talent (tuid), when published to them. */
        public String serviceId = "";
        public String tuid = "";
        /** What the order (OrderArea.forTask) asks to host: the reward and extras, or a reward added ("" while nothing is owed). */
        public String toPay = "";
        /** The comments on the task (a work's comments are kept with the work). */
        public final List<Comment> comments = new ArrayList<>();
        /** The employer's evaluation once given: the satisfaction (1-5) and its text ("" for none). */
        public int satisfaction;
        public String markContent = "";
        /** The shops (TalentArea) invited to bid. */
        public final List<String> invited = new ArrayList<>();
        /** How many times its period was extended or its reward raised (PublishArea.delay). */
        public int delays;
        /** How much of the hosted reward has been paid out to the chosen talents. */
        public BigDecimal paidOut = BigDecimal.ZERO;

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
        public final List<Comment> comments = new ArrayList<>();
        /** The employer's reports on it: the reason and the text. */
        public final List<String> reports = new ArrayList<>();
        /** The employer's evaluation of this work (1-5, 0 none) and its text. */
        public int mark;
        public String markContent = "";
        /** The pictures handed in with it: their addresses on the server (TaskArea.picture). */
        public final List<String> pictures = new ArrayList<>();

        Bid(String id, String taskId, TalentArea.Shop shop, String desc, String price, int cycle) {
            this.id = id;
            this.taskId = taskId;
            this.shop = shop;
            this.desc = desc;
            this.price = price;
            this.cycle = cycle;
        }
    }

    /** A comment on a task or on one of its works. */
    public static final class Comment {
        public final String id;
        public final String uid;
        public final String username;
        public final String content;
        public final long time = System.currentTimeMillis() / 1000;
        /** The comment it answers: its writer's id and name ("" for none). */
        public String puid = "";
        public String pusername = "";

        Comment(String id, String uid, String username, String content) {
            this.id = id;
            this.uid = uid;
            this.username = username;
            this.content = content;
        }
    }

    private final ApiServer server;
    private final List<Task> tasks = new ArrayList<>();
    private int nextTaskId = 88010;
    private int nextBidId = 70001;
    private int nextCommentId = 50001;

    TaskArea(ApiServer server) {
        this.server = server;
        // First rows: the seed employer's tasks, one in each state, with bids from TalentArea's talents. Task 88012
        // is the quick request made from the seed employer's second voice (VoiceArea).
        String uid = server.accounts.seed.id;
        Task logo = publish(uid, TASK, 1, "连锁餐饮品牌标志设计", "为新开的连锁餐饮品牌设计标志，要求简洁易识别，附标准色。", "800.00", "111");
        logo.status = BIDDING;
        logo.pubTime = 1714960800L;
        Bid logoFirst = bid(logo.id, "3001", "提供3套方案，含标准色与标准字，不满意免费修改。", "800.00", 5);
        logoFirst.viewed = true;
        picture(logoFirst, new Color(0xE9, 0x4B, 0x35));
        picture(logoFirst, new Color(0x2D, 0xBB, 0x55));
        picture(bid(logo.id, "3002", "擅长餐饮品牌，5天交初稿。", "750.00", 5), new Color(0x1E, 0x88, 0xE5));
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
        // A finished multi-winner task with two chosen works to evaluate, the newest, under an id before the
        // others' (the next published task stays 88017).
        Task mural = new Task("88009", uid, TASK, 2, "门店插画三选二", "为两家门店各画一幅墙绘插画。", "1600.00", "211");
        tasks.add(mural);
        mural.status = FINISHED;
        mural.workCount = 2;
        mural.pubTime = 1715155200L;
        bid(mural.id, "3005", "写实风格，一周交付。", "800.00", 7).status = WON;
        bid(mural.id, "3006", "扁平风格，五天交付。", "800.00", 5).status = WON;
        for (Task task : tasks) {
            task.paid = task != voice;
            for (Bid bid : task.bids) {
                bid.time = task.pubTime + 86400;
            }
        }
        comment(logo.id, null, server.area(TalentArea.class).shop("3001").uid + "", "飞鱼设计", "请问标准色有偏好吗？");
        // The seed employer's pay password, which paying a task checks.
        UserArea.Profile profile = server.area(UserArea.class).profile(uid);
        profile.securityCode = 1;
        profile.securityCodeText = "135790";

        server.legacy("my?view=task", this::myTasks);
        server.json("task/detail", request -> stage(own(request)));
        server.legacy("task_info", request -> server.area(ShopArea.class).successCase(request) != null
                ? server.area(ShopArea.class).successCase(request) : detail(own(request), request.requireUser()));
        server.legacy("task_info?view=work_list", this::workList);
        // No request favourites a task (the detail's star is hidden and does nothing), so none is one.
        server.legacy("task_info?view=is_favorite", request -> ApiServer.json("type", 0));
        server.legacy("task?view=image_work_list", this::imageWorks);
        server.legacy("task_info?view=mod_view_status", request -> {
            bid(own(request), request.get("work_id")).viewed = true;
            return "";
        });
        server.legacy("public_ajax?view=task_share", request -> {
            Task task = own(request);
            return ApiServer.json("task_title", task.title, "task_desc", task.desc, "picurl", "",
                    "url", server.root() + "/task/" + task.id);
        });
        server.legacy("task_info?view=check_pay_config", request -> ApiServer.json("is_show", false));
        server.legacy("task_info?view=task_satisfaction", request -> ratios(own(request)));
        server.legacy("task_info?op=cancle_hire", request -> cancelHire(own(request)));
        server.legacy("task_info?op=task_confirm", request -> pay(request, null));
        server.legacy("task_info?op=part_pay", request -> pay(request, request.get("pay_cash")));
        server.legacy("task_info?view=work", request -> server.area(ShopArea.class).successCase(request) != null
                ? server.area(ShopArea.class).successCase(request) : "work_choose".equals(request.get("op")) ? choose(request)
                : workDetail(own(request), request.get("work_id")));
        server.legacy("task_info?view=work_report", request -> {
            Bid bid = bid(own(request), request.get("work_id"));
            if (request.get("report_desc").trim().isEmpty()) {
                throw new ApiError(0, "请填写举报内容");
            }
            bid.reports.add(request.get("report_cate") + ":" + request.get("report_desc"));
            return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "举报成功", "data", ""));
        });
        server.legacy("public_ajax?view=comment_task_list", request -> comments(own(request).comments, request));
        server.legacy("public_ajax?view=comment_work_list",
                request -> comments(bid(own(request), request.get("work_id")).comments, request));
        server.legacy("public_ajax?view=comment_del", this::deleteComment);
        server.legacy("task_info?view=comment", this::postComment);
        server.legacy("task_info?op=mark", request -> mark(own(request), request.get("mark_status"), request.get("content")));
        server.legacy("task_info?op=many_mark", this::markMany);
        server.json("my/pub_tasks", this::pubTasks);
        // Paying or editing a task (my tasks' rows, MyTaskActivity) is open while its reward is not hosted yet.
        server.legacy("task_info?view=edit_pay_privilege", request -> {
            if (own(request).paid) {
                throw new ApiError(0, "赏金已托管，不能修改或付款");
            }
            return "";
        });
        // A task's payment state (TKKBean): the order hosting its reward, and the user's real name.
        server.json("my/task_detail", request -> {
            Task task = own(request);
            String order = "";
            for (OrderArea.Order each : server.area(OrderArea.class).of(task.uid)) {
                order = each.task == task ? each.id : order;
            }
            return ApiServer.json("order_id", task.paid ? order : server.area(OrderArea.class).forTask(task).id,
                    "show_refund_card", false,
                    "is_auth_real_name", server.area(UserArea.class).profile(task.uid).realnameStatus == 1);
        });
        server.legacy("talent?view=invite_list", this::inviteList);
        server.legacy("talent?view=invite", request -> {
            Task task = own(request);
            TalentArea.Shop shop = server.area(TalentArea.class).shop(request.get("shop_id"));
            if (shop == null || !String.valueOf(shop.uid).equals(request.get("to_uid"))) {
                throw new ApiError(0, "该人才不存在");
            }
            if (task.invited.contains(shop.shopId)) {
                throw new ApiError(0, "已邀请过该人才");
            }
            task.invited.add(shop.shopId);
            return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "邀请成功", "data", ""));
        });
    }

    /**
     * JSON my/pub_tasks: a page (page from 1, page_size) of the signed-in user's tasks, newest first; type 2 keeps
     * those whose reward is not hosted yet.
     */
    private Object pubTasks(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        List<Task> mine = new ArrayList<>();
        for (Task task : tasks) {
            if (task.uid.equals(user.id) && (!"2".equals(request.get("type")) || !task.paid)) {
                mine.add(task);
            }
        }
        mine.sort((a, b) -> Long.compare(b.pubTime, a.pubTime));
        int size = request.number("page_size", 20);
        int from = (Math.max(request.number("page", 1), 1) - 1) * size;
        JSONArray list = new JSONArray();
        for (int i = from; i < mine.size() && i < from + size; i++) {
            Task task = mine.get(i);
            list.put(ApiServer.json("task_id", task.id, "task_title", task.title.isEmpty() ? task.desc : task.title,
                    "task_type", Integer.parseInt(task.taskType), "model_id", task.modelId,
                    "model_type_format", QUICK.equals(task.taskType) ? "快捷发布" : task.modelName,
                    "task_status", task.status, "task_cash", task.cash, "task_cash_format", "¥" + task.cash,
                    "real_cash", task.cash, "part_cash", UserArea.money(task.paidOut), "cash_status", task.paid ? 1 : 0,
                    "pub_time", task.pubTime, "pub_time_format", date(task.pubTime), "participant_num", task.bids.size(),
                    "pay_item", "", "stage", "", "sub_time", task.pubTime, "task_cash_coverage", 0,
                    "url", server.root() + "/task/" + task.id, "work_num", String.valueOf(task.bids.size()),
                    "button_list", new JSONArray()));
        }
        return ApiServer.json("list", list);
    }

    /** talent invite_list: the talents who may be invited to the task (those who have not bid on it), and its share. */
    private Object inviteList(ApiRequest request) throws ApiError {
        Task task = own(request);
        JSONArray list = new JSONArray();
        for (TalentArea.Shop shop : server.area(TalentArea.class).inCategory("0")) {
            boolean bidding = false;
            for (Bid bid : task.bids) {
                bidding |= bid.shop == shop;
            }
            if (!bidding) {
                list.put(ApiServer.json("uid", shop.uid, "shop_id", shop.shopId, "shop_name", shop.shopName,
                        "username", shop.username, "user_pic", shop.userPic, "shop_level", String.valueOf(shop.shopLevel),
                        "user_type", String.valueOf(shop.userType), "shop_level_txt", shop.shopLevelTxt,
                        "w_level_txt", shop.wLevelTxt, "integrity", String.valueOf(shop.integrity),
                        "chief_designer", String.valueOf(shop.chiefDesigner), "shijia", String.valueOf(shop.shijia),
                        "totalsale", String.valueOf(shop.totalsale), "moneytotal", shop.moneytotal, "haoping", shop.goodRate,
                        "credit_score", String.valueOf(shop.sellerCredit), "skill", shop.skills,
                        "service_num", String.valueOf(shop.services.size()), "zuanshi", String.valueOf(shop.zuanshi),
                        "huangguan", String.valueOf(shop.huangguan), "wanguan", String.valueOf(shop.wanguan)));
            }
        }
        return ApiServer.json("list", list, "title", task.title, "content", task.desc,
                "url", server.root() + "/task/" + task.id, "picurl", "");
    }

    /** The task the request names, which must be the signed-in user's. */
    private Task own(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        Task task = task(request.get("task_id"));
        if (task == null || !task.uid.equals(user.id)) {
            throw new ApiError(0, "任务不存在");
        }
        return task;
    }

    private static Bid bid(Task task, String workId) throws ApiError {
        for (Bid bid : task.bids) {
            if (bid.id.equals(workId)) {
                return bid;
            }
        }
        throw new ApiError(0, "稿件不存在");
    }

    /** Adds a comment on a task, or on its work when workId is given. */
    public Comment comment(String taskId, String workId, String uid, String username, String content) {
        synchronized (server) {
            Comment comment = new Comment(String.valueOf(nextCommentId++), uid, username, content);
            Task task = task(taskId);
            if (workId == null) {
                task.comments.add(comment);
            } else {
                for (Bid bid : task.bids) {
                    if (bid.id.equals(workId)) {
                        bid.comments.add(comment);
                    }
                }
            }
            return comment;
        }
    }

    private static String statusName(int status) {
        switch (status) {
            case PENDING_REVIEW:
                return "待审核";
            case BIDDING:
                return "投稿中";
            case SELECTING:
                return "选稿中";
            case IN_PROGRESS:
                return "工作中";
            case FINISHED:
                return "已完成";
            default:
                return "已关闭";
        }
    }

    private static String date(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(seconds * 1000));
    }

    /** The works the employer chose (won), as the evaluation screens list them. */
    private static JSONArray chosen(Task task) {
        JSONArray works = new JSONArray();
        for (Bid bid : task.bids) {
            if (bid.status == WON) {
                works.put(ApiServer.json("work_status", String.valueOf(bid.status), "shop_name", bid.shop.shopName,
                        "work_id", bid.id, "w_level_txt", bid.shop.wLevelTxt));
            }
        }
        return works;
    }

    /** The buttons a task's row and detail show besides the first (button_key 1 pays the chosen work). */
    private static JSONArray buttons(Task task) {
        JSONArray buttons = new JSONArray();
        if (task.status == IN_PROGRESS) {
            buttons.put(ApiServer.json("button_key", 1, "button_value", "验收付款"));
        }
        if (task.status == BIDDING && task.paid) {
            // A hosted task taking bids: extend it and add to its reward, or supplement its description (PublishArea).
            if (task.delays < PublishArea.DELAY_COUNT) {
                buttons.put(ApiServer.json("button_key", 2, "button_value", "加价延期"));
                buttons.put(ApiServer.json("button_key", 3, "button_value", "加价"));
            }
            buttons.put(ApiServer.json("button_key", 7, "button_value", "补充需求"));
        }
        if (task.status == BIDDING || task.status == SELECTING || task.status == IN_PROGRESS) {
            // While it takes bids or is at work, feedback on it (WantFeedbackActivity, ProfileArea).
            buttons.put(ApiServer.json("button_key", 6, "button_value", "我要反馈"));
        }
        return buttons;
    }

    /** A task as a row of the my-task lists (and the single row the lists refresh). */
    private JSONObject row(Task task) {
        String two = "";
        int twoValue = 0;
        // A task whose reward is not hosted yet waits for it: its row offers to edit it and to pay (value 1).
        boolean waiting = TASK.equals(task.taskType) && !task.paid;
        if (waiting) {
            two = "托管赏金";
            twoValue = 1;
        } else if (task.status == BIDDING || task.status == SELECTING) {
            two = "查看稿件";
            twoValue = 2;
        } else if (task.status == IN_PROGRESS) {
            two = HIRE.equals(task.taskType) ? "确认付款" : "取消雇佣";
            twoValue = HIRE.equals(task.taskType) ? 3 : 4;
        } else if (task.status == FINISHED && task.satisfaction == 0) {
            two = "评价";
            twoValue = 5;
        }
        String work = "";
        for (Bid bid : task.bids) {
            if (bid.status == WON) {
                work = bid.id;
            }
        }
        return ApiServer.json("task_id", task.id, "task_title", task.title, "money_cover", "￥" + task.cash,
                "show_pay_price", task.cash, "work_num", task.bids.size() + "人参与",
                "time_desc", (waiting ? "待托管" : statusName(task.status)) + " " + date(task.pubTime), "work_id", work,
                "task_type", task.taskType, "model_id", String.valueOf(task.modelId), "task_model_id", task.modelId,
                "model_name", task.modelName, "task_status", String.valueOf(task.status), "left_work_id", "",
                "uid", task.uid, "satisfaction", String.valueOf(task.satisfaction),
                "task_action_value", 0, "task_action_name", "查看详情", "task_action_value_two", twoValue,
                "task_action_name_two", two, "is_edit", waiting ? 1 : 0, "is_realname", "0", "is_delay", String.valueOf(task.delays), "delay_max_day", "0", "delay_min_cash", "0",
                "delay_count", String.valueOf(PublishArea.DELAY_COUNT), "delay_min_count", "0", "is_hege", "0", "delay_day_count_fee", "0", "cost_fee", "0",
                "single_cash", task.cash,
                "part_cash", UserArea.money(task.paidOut), "total_cash", task.cash, "final_cash", task.cash,
                "button_arr", buttons(task), "delay_rule_tip", new JSONArray(), "work_count", String.valueOf(task.bids.size()),
                "task_cash", task.cash, "indus_id", task.indusId, "invoice_no_process", "0",
                "works_list", chosen(task), "ico", new JSONArray(),
                // the quick request's row
                "task_akey_desc", task.desc, "task_akey_price", task.cash, "pub_time", date(task.pubTime),
                "task_file", new JSONArray());
    }

    /** my task: the signed-in user's tasks of one list (task_type), newest first, paged; or one task (is_one). */
    private Object myTasks(ApiRequest request) throws ApiError {
        if ("1".equals(request.get("is_one"))) {
            return row(own(request));
        }
        Accounts.User user = request.requireUser();
        List<Task> mine = new ArrayList<>();
        for (Task task : tasks) {
            if (task.uid.equals(user.id) && task.taskType.equals(request.get("task_type"))) {
                mine.add(0, task);
            }
        }
        mine.sort((a, b) -> Long.compare(b.pubTime, a.pubTime));
        JSONArray rows = new JSONArray();
        int from = request.number("page", 0);
        int size = request.number("page_size", 10);
        for (int i = from; i < mine.size() && i < from + size; i++) {
            rows.put(row(mine.get(i)));
        }
        // msg carries the total count, as the lists read it.
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", String.valueOf(mine.size()), "data", rows));
    }

    /** JSON task/detail: the stage button the detail's bottom bar shows for the task's state. */
    private static JSONObject stage(Task task) {
        String name = "";
        String state = "";
        if (!task.paid && !QUICK.equals(task.taskType)) {
            name = "托管赏金";
            state = "HOSTING_BOUNTY";
        } else if (task.status == SELECTING) {
            name = "去选稿";
            state = "PIECE_CHOOSE_WORK";
        } else if (task.status == IN_PROGRESS) {
            name = "放弃雇佣";
            state = "GIVE_UP_HIRE";
        } else if (task.status == FINISHED && task.satisfaction == 0) {
            name = "评价";
            state = "COMMENT_WITKEY";
        }
        return ApiServer.json("stage", ApiServer.json("button_name", name, "button_name_two", "", "button_state", state,
                "button_state_two", "", "cash_desc", task.cash, "stage_desc", name, "time_desc", date(task.pubTime)),
                "tender_info", ApiServer.json("msg", "", "state", "", "status", false));
    }

    /** task_info: the task detail. */
    private JSONObject detail(Task task, Accounts.User owner) {
        JSONObject detail = row(task);
        JSONArray progress = new JSONArray();
        progress.put(ApiServer.json("name", "发布任务", "time", date(task.pubTime)));
        progress.put(ApiServer.json("name", statusName(task.status), "time", ""));
        for (Object[] pair : new Object[][]{{"task_work_count", String.valueOf(task.bids.size())},
                {"task_type", Integer.parseInt(task.taskType)}, {"task_status", task.status},
                {"task_desc", task.desc}, {"username", owner.name}, {"shop_name", ""}, {"pay_item", ""},
                {"start_time", date(task.pubTime)}, {"my_task_status_name", statusName(task.status)},
                {"cash_desc", "赏金：￥" + task.cash}, {"task_type_name", "任务详情"}, {"time_desc", ""},
                {"task_desc_new", server.area(PublishArea.class).descriptions(task, date(task.pubTime))},
                {"cash_explain", ""}, {"task_condition_msg", ""}, {"tender_num_remain_desc", ""}, {"reg_time_tip", ""},
                {"skill_status", ""}, {"main_skill", task.indusId}, {"is_show_invite", task.status == BIDDING ? 1 : 0},
                {"user_mobile", ""}, {"user_email", ""}, {"user_qq", ""}, {"task_contact_way", ""},
                {"buttonvalue", 0}, {"buttonname", ""}, {"buttonvalue_two", 0}, {"buttonname_two", ""},
                {"indus_id_name", server.area(HomeArea.class).indusName(task.indusId)}, {"indus_pid", ""}, {"indus_pid_name", ""}, {"g_id", ""}, {"indus_gid_name", ""},
                {"is_show_contact", 0}, {"task_view", 0}, {"restrict", new JSONArray()},
                {"task_progress_button", 1}, {"task_progress", ApiServer.json("now_status", 1, "progress", progress)}}) {
            ApiServer.put(detail, (String) pair[0], pair[1]);
        }
        return detail;
    }

    /** A work as the manuscript lists and the manuscript screen read it. */
    private static JSONObject work(Bid bid) {
        return ApiServer.json("work_id", bid.id, "task_id", bid.taskId, "uid", String.valueOf(bid.shop.uid),
                "quote", bid.price, "work_price", Double.parseDouble(bid.price), "cycle", String.valueOf(bid.cycle), "work_address", bid.shop.city,
                "work_status", bid.status, "work_desc", bid.desc, "work_time", date(bid.time), "hide_work", 0,
                "work_compositor", 0, "new_username", bid.shop.username, "username", bid.shop.username,
                "shop_id", bid.shop.shopId, "shop_name", bid.shop.shopName, "view_status", bid.viewed ? 1 : 0,
                "shop_level", String.valueOf(bid.shop.shopLevel), "w_level", String.valueOf(bid.shop.wLevel),
                "w_level_txt", bid.shop.wLevelTxt, "user_pic", bid.shop.userPic, "flag", "0", "work_cunnar", 0,
                "comment_num", bid.comments.size(), "work_file", pictures(bid));
    }

    /** A work's pictures as work_file lists them (file_ext 1: a picture). */
    private static JSONArray pictures(Bid bid) {
        JSONArray files = new JSONArray();
        for (int i = 0; i < bid.pictures.size(); i++) {
            files.put(ApiServer.json("file_id", bid.id + "-" + (i + 1), "file_ext", 1, "file_name", "方案" + (i + 1) + ".png",
                    "save_name", bid.pictures.get(i), "thumb_save_name", bid.pictures.get(i)));
        }
        return files;
    }

    /** A picture handed in with a work: a plain image of this colour, kept on the server. */
    public String picture(Bid bid, Color color) {
        String url = server.keepPicture("/task/" + bid.taskId + "/work/" + bid.id + "/" + (bid.pictures.size() + 1) + ".png", color);
        bid.pictures.add(url);
        return url;
    }

    /** task_info work: one work of the task, with the previous and next works and the status it may be given. */
    private JSONObject workDetail(Task task, String workId) throws ApiError {
        Bid bid = bid(task, workId);
        int at = task.bids.indexOf(bid);
        boolean open = bid.status == NEW && (task.status == BIDDING || task.status == SELECTING);
        JSONArray types = new JSONArray();
        for (Object[] type : open ? new Object[][]{{WON, "中标"}, {SHORTLISTED, "入围"}, {OUT, "淘汰"}} : new Object[0][]) {
            types.put(ApiServer.json("type", String.valueOf(type[0]), "value", type[1]));
        }
        JSONObject work = work(bid);
        for (Object[] pair : new Object[][]{{"back_work", at > 0 ? task.bids.get(at - 1).id : ""},
                {"next_work", at < task.bids.size() - 1 ? task.bids.get(at + 1).id : ""}, {"pic", bid.shop.userPic},
                {"integrity", bid.shop.integrity}, {"chief_designer", bid.shop.chiefDesigner},
                {"shop_level_txt", bid.shop.shopLevelTxt}, {"zuanshi", bid.shop.zuanshi}, {"huangguan", bid.shop.huangguan},
                {"wanguan", bid.shop.wanguan}, {"credit_score", "0"}, {"w_good_rate", String.valueOf(bid.shop.goodRate)},
                {"comment_count", String.valueOf(bid.comments.size())}, {"buttonvalue", open ? WON : 0},
                {"buttonname", open ? "选TA中标" : ""}, {"work_cash", bid.price}, {"is_report", bid.reports.isEmpty() ? 0 : 1},
                {"buttonvalue_two", 0}, {"buttonname_two", ""}, {"shijia", bid.shop.shijia}, {"work_title", task.title},
                {"url", server.root() + "/task/" + task.id + "/work/" + bid.id}, {"is_realname", "0"},
                {"work_desc2", new JSONArray()}, {"picurl", bid.shop.userPic}, {"work_type", types}}) {
            ApiServer.put(work, (String) pair[0], pair[1]);
        }
        return work;
    }

    /**
     * task_info work_choose: the employer marks works (work_id, or work_id_str) with a status (action: 11 won, 13
     * shortlisted, 15 out...); a winner hires its talent (the task is in progress). With confirm_task the payment of
     * the won work follows at once, checked as a payment is.
     */
    private Object choose(ApiRequest request) throws ApiError {
        Task task = own(request);
        int action;
        try {
            action = Integer.parseInt(request.get("action"));
        } catch (NumberFormatException e) {
            throw new ApiError(0, "请选择稿件状态");
        }
        if (task.status != BIDDING && task.status != SELECTING && !(task.status == IN_PROGRESS && action != WON)) {
            throw new ApiError(0, "当前任务状态不能选稿");
        }
        if ("1".equals(request.get("confirm_task"))) {
            checkPayment(request, request.get("code"));
        }
        String ids = request.get("work_id_str").isEmpty() ? request.get("work_id") : request.get("work_id_str");
        List<Bid> chosen = new ArrayList<>();
        for (String id : ids.split(",")) {
            chosen.add(bid(task, id.trim()));
        }
        for (Bid bid : chosen) {
            bid.status = action;
        }
        if (action == WON) {
            task.status = IN_PROGRESS;
        }
        if ("1".equals(request.get("confirm_task")) && action == WON) {
            return pay(request, null);
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "操作成功", "data", ""));
    }

    /** task_info work_list: the task's works, filtered by work_list_status ("" all), paged by page (an offset). */
    private Object workList(ApiRequest request) throws ApiError {
        Task task = own(request);
        String filter = request.get("work_list_status");
        List<Bid> shown = new ArrayList<>();
        for (Bid bid : task.bids) {
            if (filter.isEmpty() || filter.equals("all") || filter.equals("unt") && bid.status == NEW
                    || filter.equals(String.valueOf(bid.status))) {
                shown.add(bid);
            }
        }
        JSONArray works = new JSONArray();
        int from = request.number("page", 0);
        for (int i = from; i < shown.size() && i < from + request.number("pagesize", 10); i++) {
            works.put(work(shown.get(i)));
        }
        JSONArray terms = new JSONArray();
        for (Object[] term : new Object[][]{{"all", "全部"}, {"unt", "未处理"}, {String.valueOf(WON), "中标"},
                {String.valueOf(SHORTLISTED), "入围"}, {String.valueOf(OUT), "淘汰"}}) {
            terms.put(ApiServer.json("type", term[0], "name", term[1]));
        }
        JSONArray orders = new JSONArray();
        orders.put(ApiServer.json("type", "all", "name", "默认排序"));
        JSONArray types = new JSONArray();
        types.put(ApiServer.json("type", String.valueOf(WON), "value", "中标"));
        // count_hg: how many more works may be chosen (the talents wanted less the works already won).
        int won = 0;
        for (Bid bid : task.bids) {
            won += bid.status == WON ? 1 : 0;
        }
        JSONObject data = ApiServer.json("term", terms, "ord", orders, "work_type", types,
                "count_hg", Math.max(0, task.workCount - won), "data", works);
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", String.valueOf(shown.size()), "data", data));
    }

    /** task image_work_list: the pictures of the task's works, paged by page (an offset) and pagesize. */
    private Object imageWorks(ApiRequest request) throws ApiError {
        JSONArray all = new JSONArray();
        for (Bid bid : own(request).bids) {
            for (int i = 0; i < bid.pictures.size(); i++) {
                all.put(ApiServer.json("file_id", bid.id + "-" + (i + 1), "work_id", bid.id, "pic", bid.pictures.get(i)));
            }
        }
        JSONArray page = new JSONArray();
        int from = request.number("page", 0);
        for (int i = from; i < all.length() && i < from + request.number("pagesize", 15); i++) {
            page.put(all.opt(i));
        }
        return page;
    }

    /** task_info task_satisfaction: how much of the reward each star rating pays, and the instalment limits. */
    private static JSONObject ratios(Task task) {
        JSONArray list = new JSONArray();
        for (int star = 1; star <= 5; star++) {
            list.put(ApiServer.json("star", String.valueOf(star), "ratio", "1"));
        }
        return ApiServer.json("list", list, "part_pay", ApiServer.json("min", 10, "max", 10),
                "paid_cash", UserArea.money(task.paidOut), "task_cash", task.cash);
    }

    /** task_info cancle_hire: the hire ends, the task closes and its hosted reward goes back to the employer. */
    private Object cancelHire(Task task) throws ApiError {
        if (task.status != IN_PROGRESS) {
            throw new ApiError(0, "当前任务状态不能取消雇佣");
        }
        task.status = CLOSED;
        for (Bid bid : task.bids) {
            if (bid.status == WON) {
                bid.status = OUT;
            }
        }
        if (task.paid) {
            BigDecimal back = new BigDecimal(task.cash).subtract(task.paidOut);
            server.area(FinanceArea.class).add(task.uid, FinanceArea.IN, "1", UserArea.money(back), task.id, task.title,
                    "取消雇佣，赏金退回");
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "已取消雇佣", "data", ""));
    }

    /**
     * task_info task_confirm (the whole rest of the reward) or part_pay (amount): checks the pay password (sent as
     * its MD5) and the code sent to the employer's phone, then pays the chosen talent from the hosted reward; the
     * task is finished once all of it is paid.
     */
    private Object pay(ApiRequest request, String amount) throws ApiError {
        Task task = own(request);
        checkPayment(request, amount == null ? request.get("code") : request.get("mobile_code"));
        Bid won = null;
        for (Bid bid : task.bids) {
            if (bid.status == WON) {
                won = bid;
            }
        }
        if (task.status != IN_PROGRESS || won == null || !task.paid) {
            throw new ApiError(0, "当前任务状态不能付款");
        }
        BigDecimal left = new BigDecimal(task.cash).subtract(task.paidOut);
        BigDecimal pay = amount == null ? left : new BigDecimal(amount);
        if (pay.signum() <= 0 || pay.compareTo(left) > 0) {
            throw new ApiError(0, "付款金额有误");
        }
        task.paidOut = task.paidOut.add(pay);
        server.area(FinanceArea.class).add(String.valueOf(won.shop.uid), FinanceArea.IN, "2", UserArea.money(pay), task.id,
                task.title, "任务赏金");
        won.mark = request.number("satisfaction", 0);
        if (task.paidOut.compareTo(new BigDecimal(task.cash)) >= 0) {
            task.status = FINISHED;
            server.area(CouponArea.class).cashBack(task);
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "付款成功", "data", ""));
    }

    private static JSONObject comment(Comment comment) {
        return ApiServer.json("comment_id", comment.id, "uid", comment.uid, "username", comment.username,
                "content", comment.content, "pic", "", "time_desc", date(comment.time), "pusername", comment.pusername,
                "puid", comment.puid, "employer", "0", "comments", new JSONArray());
    }

    /** public_ajax comment_task_list / comment_work_list: the comments, newest first, paged by page (an offset). */
    private static Object comments(List<Comment> comments, ApiRequest request) {
        JSONArray page = new JSONArray();
        int from = request.number("page", 0);
        for (int i = comments.size() - 1 - from; i >= 0 && i > comments.size() - 1 - from - request.number("pagesize", 10); i--) {
            page.put(comment(comments.get(i)));
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", String.valueOf(comments.size()), "data", page));
    }

    /** task_info comment: the signed-in user comments on the task or (obj_type work) on one of its works. */
    private Object postComment(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        Task task = task(request.get("task_id"));
        if (task == null) {
            throw new ApiError(0, "任务不存在");
        }
        if (request.get("content").trim().isEmpty()) {
            throw new ApiError(0, "请输入评论内容");
        }
        String workId = "work".equals(request.get("obj_type")) ? bid(task, request.get("work_id")).id : null;
        Comment comment = comment(task.id, workId, user.id, user.name, request.get("content"));
        comment.pusername = request.get("p_username");
        comment.puid = request.get("pid");
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "评论成功", "data", comment(comment)));
    }

    /** public_ajax comment_del: the comment's writer, or the task's employer, deletes it. */
    private Object deleteComment(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        Task task = task(request.get("task_id"));
        if (task == null) {
            throw new ApiError(0, "任务不存在");
        }
        List<Comment> comments = "work".equals(request.get("comm_type")) ? bid(task, request.get("work_id")).comments
                : task.comments;
        for (Comment comment : comments) {
            if (comment.id.equals(request.get("comm_id")) && (comment.uid.equals(user.id) || task.uid.equals(user.id))) {
                comments.remove(comment);
                return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "删除成功", "data", ""));
            }
        }
        throw new ApiError(0, "评论不存在");
    }

    /** task_info mark: the employer evaluates a finished task once (mark_status 1 good, 2 normal, 3 bad). */
    private static Object mark(Task task, String markStatus, String content) throws ApiError {
        if (task.status != FINISHED || task.satisfaction != 0) {
            throw new ApiError(0, "该任务不能评价");
        }
        task.satisfaction = "3".equals(markStatus) ? 1 : "2".equals(markStatus) ? 3 : 5;
        task.markContent = content;
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "评价成功", "data", ""));
    }

    /** task_info many_mark: the employer evaluates each chosen work of a finished task (list_mark, a JSON array). */
    private Object markMany(ApiRequest request) throws ApiError {
        Task task = own(request);
        if (task.status != FINISHED || task.satisfaction != 0) {
            throw new ApiError(0, "该任务不能评价");
        }
        JSONArray marks;
        try {
            marks = new JSONArray(request.get("list_mark"));
        } catch (org.json.JSONException e) {
            throw new ApiError(0, "评价内容有误");
        }
        int worst = 5;
        for (int i = 0; i < marks.length(); i++) {
            JSONObject mark = marks.optJSONObject(i);
            String status = mark.optString("mark_status");
            Bid bid = bid(task, mark.optString("work_id"));
            bid.mark = "3".equals(status) ? 1 : "2".equals(status) ? 3 : 5;
            bid.markContent = mark.optString("content");
            worst = Math.min(worst, bid.mark);
        }
        task.satisfaction = worst;
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "评价成功", "data", ""));
    }

    /** A payment needs the employer's pay password (sent as its MD5) and the code sent to their phone. */
    private void checkPayment(ApiRequest request, String code) throws ApiError {
        Accounts.User user = request.requireUser();
        UserArea.Profile profile = server.area(UserArea.class).profile(user.id);
        if (profile.securityCode != 1) {
            throw new ApiError(0, "请先设置支付密码");
        }
        if (!profile.payPasswordMd5().equalsIgnoreCase(request.get("sec_code"))) {
            throw new ApiError(0, "支付密码错误");
        }
        if (!code.equals(server.accounts.code(user.mobile, "task_pay_mobile"))) {
            throw new ApiError(0, "验证码错误");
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

    /** Every stored task, oldest first. */
    public List<Task> all() {
        synchronized (server) {
            return new ArrayList<>(tasks);
        }
    }

    /** Removes one of the tasks (publishing's delete of a quick request). */
    public void remove(Task task) {
        synchronized (server) {
            tasks.remove(task);
        }
    }
}
