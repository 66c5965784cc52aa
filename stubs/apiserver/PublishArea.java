/*
 * Part of the API server stand-in (see ApiServer): publishing tasks. The uploaded files, the quick publish (a
 * need, a budget and a phone), the full publish form's data (task kinds, config, extra services, the hired
 * service) and the publish itself, which stores the task in TaskArea with its files, category, reward, period,
 * extra services and coupon; a task whose amount to pay is above zero waits for its order's payment.
 */
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class PublishArea {
    /** One uploaded file (an attachment of a task). */
    public static final class Upload {
        public final String id;
        public final String name;
        public final String url;
        public final int size;

        Upload(String id, String name, String url, int size) {
            this.id = id;
            this.name = name;
            this.url = url;
            this.size = size;
        }
    }

    /** A supplement to a task's description (task add_task_desc): its text, when it was added, its files. */
    public static final class Supplement {
        public final String text;
        public final long time = System.currentTimeMillis() / 1000;
        public final List<Upload> files = new ArrayList<>();

        Supplement(String text) {
            this.text = text;
        }
    }

    /** How many times a task's period may be extended or its reward raised. */
    public static final int DELAY_COUNT = 3;
    /** The least reward of a task, as the config tells the form. */
    public static final String MIN_CASH = "100";
    /** The quick-pick kinds of the form: label, group, second and third level of HomeArea's industry tree. */
    private static final String[][] KINDS = {
            {"标志设计", "1", "11", "111"}, {"VI设计", "1", "11", "112"}, {"网站建设", "1", "12", "121"},
            {"小程序开发", "1", "12", "122"}, {"文案策划", "1", "14", "141"}, {"照片精修", "2", "21", "211"},
            {"海报合成", "2", "21", "212"}, {"室内效果图", "2", "23", "231"}};
    /** The extra services: code, id, name, price. */
    private static final String[][] EXTRAS = {
            {"urgent", "1", "加急", "50"}, {"top", "2", "置顶", "100"}, {"hide", "3", "稿件隐藏", "30"}};
    /** The bid ranges of a tender: id, from, to (0 to: and up); id 0 is an exact amount. */
    private static final int[][] RANGES = {{1, 100, 1000}, {2, 1000, 5000}, {3, 5000, 20000}, {4, 20000, 0}};

    private final ApiServer server;
    private final List<Upload> uploads = new ArrayList<>();
    /** The phones each user proved with a code for the quick publish ("uid/phone"). */
    private final Set<String> checked = new HashSet<>();
    /** Each task's supplements, by task id. */
    private final java.util.Map<String, List<Supplement>> supplements = new java.util.HashMap<>();
    private int nextFile = 9001;

    PublishArea(ApiServer server) {
        this.server = server;
        server.json("common/upload", this::upload);
        server.json("task/fast_publish", this::fastPublish);
        server.json("task/check_phone_code", this::checkPhoneCode);
        server.json("task/info", this::info);
        server.json("task/kinds", request -> kinds());
        server.json("task/extra_services", request -> extras(null));
        server.json("task/user", this::user);
        server.json("task/config", request -> config());
        server.json("task/publish", this::publish);
        server.legacy("service?view=item", request -> items());
        server.legacy("task_info?view=edit_detail", request -> {
            TaskArea.Task task = mine(request.get("task_id"), request.requireUser());
            if (!"1".equals(request.get("del"))) {
                return editDetail(task);
            }
            // del=1: the quick-release list removes the request.
            server.area(TaskArea.class).remove(task);
            return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "删除成功", "data", ""));
        });
        server.legacy("release3?ac=pub_task", this::payTask);
        server.legacy("release", this::release);
        server.legacy("task?view=task_cash_cove", request -> cashCoverage());
        server.legacy("task?view=add_task_desc", this::addDesc);
        server.legacy("task_info?op=task_delay", this::delay);
    }

    public Upload file(String id) {
        for (Upload upload : uploads) {
            if (upload.id.equals(id.trim())) {
                return upload;
            }
        }
        return null;
    }

    private Object upload(ApiRequest request) throws ApiError {
        request.requireUser();
        byte[] content = request.files.get("file");
        if (content == null) {
            throw new ApiError("请选择文件");
        }
        String name = request.get("file");
        Upload upload = keep(request.get("file_type"), name, content);
        return ApiServer.json("file_id", Long.parseLong(upload.id), "name", upload.url, "local_name", name,
                "size", upload.size);
    }

    Upload keep(String type, String name, byte[] content) {
        String path = "/data/uploads/" + type + "/" + nextFile + "-" + name;
        server.keepFile(path, content);
        Upload upload = new Upload(String.valueOf(nextFile++), name, server.root() + path, content.length);
        uploads.add(upload);
        return upload;
    }

    /** task add_task_desc: the supplement is kept with the task, with its files (file0...: photos and a voice). */
    private Object addDesc(ApiRequest request) throws ApiError {
        TaskArea.Task task = mine(request.get("task_id"), request.requireUser());
        String text = request.get("ext_desc").trim();
        if (text.length() < 5) {
            throw new ApiError("需求描述内容不得少于5个字");
        }
        Supplement supplement = new Supplement(text);
        for (int i = 0; request.files.containsKey("file" + i); i++) {
            supplement.files.add(keep("task", request.get("file" + i), request.files.get("file" + i)));
        }
        supplements.computeIfAbsent(task.id, id -> new ArrayList<>()).add(supplement);
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "补充成功", "data", ""));
    }

    /** The task's supplements, oldest first. */
    public List<Supplement> supplements(TaskArea.Task task) {
        return supplements.getOrDefault(task.id, new ArrayList<>());
    }

    /**
     * The task detail's descriptions (task_desc_new): the task's own (ext_status 99) with its files, then each
     * supplement (1, shown to all) with its files; file_ext 1 a photo, 2 a voice, 3 another file.
     */
    JSONArray descriptions(TaskArea.Task task, String published) {
        JSONArray list = new JSONArray().put(ApiServer.json("ext_checktime", published, "ext_desc", task.desc,
                "ext_status", 99, "ext_file", extFiles(task.files)));
        for (Supplement supplement : supplements(task)) {
            list.put(ApiServer.json("ext_checktime", new java.text.SimpleDateFormat("yyyy-MM-dd").format(
                    new java.util.Date(supplement.time * 1000)), "ext_desc", supplement.text, "ext_status", 1,
                    "ext_file", extFiles(supplement.files)));
        }
        return list;
    }

    private static JSONArray extFiles(List<Upload> files) {
        JSONArray list = new JSONArray();
        for (Upload upload : files) {
            String name = upload.name.toLowerCase();
            int ext = name.endsWith(".mp3") || name.endsWith(".amr") ? 2
                    : name.matches(".*\\.(jpg|jpeg|png|gif|webp)") ? 1 : 3;
            list.put(ApiServer.json("file_ext", ext, "file_id", upload.id, "file_name", upload.name, "save_name", upload.url));
        }
        return list;
    }

    /**
     * task_info op=task_delay: the bidding period is extended by delay_day at once; a reward added (delay_cash) to a
     * hosted task is asked for by the task's order, whose id the answer carries: paid, it raises the reward and
     * extends the period by the days asked with it.
     */
    private Object delay(ApiRequest request) throws ApiError {
        TaskArea.Task task = mine(request.get("task_id"), request.requireUser());
        int days = request.number("delay_day", 0);
        BigDecimal cash = CouponArea.money(request.get("delay_cash"));
        if (days <= 0 && cash.signum() <= 0) {
            throw new ApiError("请输入延长天数或加价金额");
        }
        if (cash.signum() > 0 && !task.paid) {
            throw new ApiError("请先托管赏金");
        }
        if (task.delays >= DELAY_COUNT) {
            throw new ApiError("加价延期次数已用完");
        }
        if (cash.signum() <= 0) {
            task.endTime = Math.max(task.endTime, System.currentTimeMillis() / 1000) + days * 86400L;
            task.delays++;
            return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "延期成功", "data", ""));
        }
        task.toPay = cash.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
        OrderArea.Order order = server.area(OrderArea.class).forTask(task);
        order.addition = true;
        order.delayDays = Math.max(days, 0);
        return ApiServer.json("order_id", order.id);
    }

    /** Replaces the task's files with the uploads named (ids joined by commas). */
    void attach(TaskArea.Task task, String ids) {
        task.files.clear();
        for (String id : ids.split(",")) {
            Upload upload = id.trim().isEmpty() ? null : file(id);
            if (upload != null) {
                task.files.add(upload);
            }
        }
    }

    /**
     * The quick publish: a need and a budget (the older quick form sends none), with the user's bound phone, a phone checked with a code, or (not
     * signed in) a phone and its login code, which signs the user in (registering a new phone). task_id edits the
     * user's quick task instead.
     */
    private Object fastPublish(ApiRequest request) throws ApiError {
        Accounts.User user = request.user();
        String mobile = request.get("mobile").trim();
        // The older quick form of a signed-in user whose phone was never loaded sends none: the bound phone stands.
        if (user != null && mobile.isEmpty()) {
            mobile = user.mobile;
        }
        JSONObject answer = ApiServer.json();
        if (user == null) {
            // The quick forms ask for the code as a login code; the older one (QuickReleaseActivity) as a phone check.
            String code = server.accounts.code(mobile, "login_mobile");
            String check = server.accounts.code(mobile, "verify_mobile_send");
            if (!request.get("vcode").equals(code) && !request.get("vcode").equals(check)) {
                throw new ApiError("验证码错误");
            }
            user = server.accounts.byMobile(mobile);
            if (user == null) {
                user = server.accounts.register(mobile, "", mobile);
            }
            ApiServer.put(answer, "login_info", ApiServer.json("access_token", user.token, "im_token", user.imToken,
                    "mobile", user.mobile, "uid", user.id, "username", user.name));
        } else if (!mobile.equals(user.mobile) && !checked.contains(user.id + "/" + mobile)) {
            String code = server.accounts.code(mobile, "verify_mobile_send");
            if (code == null || !code.equals(request.get("vcode"))) {
                throw new ApiError("验证码错误");
            }
        }
        // The forms check the description's length and the budget themselves; the older quick form sends the kind
        // of need as the description and no budget.
        String desc = request.get("task_desc").trim();
        if (desc.isEmpty()) {
            throw new ApiError("请输入需求描述");
        }
        TaskArea tasks = server.area(TaskArea.class);
        TaskArea.Task task;
        if (!request.get("task_id").isEmpty()) {
            task = mine(request.get("task_id"), user);
            task.desc = desc;
        } else {
            task = tasks.publish(user.id, TaskArea.QUICK, 1, "", desc, "", "");
        }
        task.cash = request.get("task_cash").trim();
        task.mobile = mobile;
        attach(task, request.get("task_file"));
        return answer;
    }

    /** A task of this user, or the refusal. */
    TaskArea.Task mine(String taskId, Accounts.User user) throws ApiError {
        TaskArea.Task task = server.area(TaskArea.class).task(taskId);
        if (task == null || !task.uid.equals(user.id)) {
            throw new ApiError("任务不存在");
        }
        return task;
    }

    /** Checks the code sent to another phone that the user gives as the task's contact. */
    private Object checkPhoneCode(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        String phone = request.get("phone").trim();
        String code = server.accounts.code(phone, "verify_mobile_send");
        if (code == null || !code.equals(request.get("code").trim())) {
            throw new ApiError("验证码错误");
        }
        checked.add(user.id + "/" + phone);
        return new ApiServer.Whole(ApiServer.json("status", true, "code", 200, "msg", "手机号验证成功", "data", phone));
    }

    static String modelName(int modelId) {
        switch (modelId) {
            case 2:
                return "mreward";
            case 3:
                return "preward";
            case 4:
                return "tender";
            case 6:
                return "hire";
            default:
                return "sreward";
        }
    }

    static int modelId(String modelName) {
        for (int id : new int[]{1, 2, 3, 4, 6}) {
            if (modelName(id).equals(modelName)) {
                return id;
            }
        }
        return 0;
    }

    private static String[] kind(String indusId) {
        for (String[] kind : KINDS) {
            if (kind[3].equals(indusId)) {
                return kind;
            }
        }
        return null;
    }

    /** A task as the form reads it back for editing (TaskInfoBean: info, tuid, service_id). */
    private Object info(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        if (request.get("task_id").isEmpty()) {
            return ApiServer.json("info", JSONObject.NULL, "tuid", request.number("tuid", 0),
                    "service_id", request.get("service_id"));
        }
        TaskArea.Task task = mine(request.get("task_id"), user);
        JSONArray files = new JSONArray();
        for (Upload upload : task.files) {
            files.put(ApiServer.json("file_id", Integer.parseInt(upload.id), "file_name", upload.name,
                    "file_size", String.valueOf(upload.size), "save_name", upload.url, "url", upload.url));
        }
        String[] kind = kind(task.indusId);
        // A task published without a period (the first rows) ends a week after it was published.
        long end = task.endTime > 0 ? task.endTime : task.pubTime + 7 * 86400;
        // The extra services chosen for the task (the form counts those not paid yet).
        JSONArray chosen = new JSONArray();
        JSONArray all = extras(task.extras);
        for (int i = 0; i < all.length(); i++) {
            if (all.optJSONObject(i).optBoolean("selected")) {
                chosen.put(all.optJSONObject(i));
            }
        }
        JSONObject info = ApiServer.json("task_id", Integer.parseInt(task.id), "model_name", modelName(task.modelId),
                "task_title", task.title, "task_desc_app", task.desc, "mobile", task.mobile.isEmpty() ? user.mobile : task.mobile, "pub_mobile", 0, "wechat", "", "pub_wechat", 0,
                "indus_pid", kind == null ? JSONObject.NULL : Integer.parseInt(kind[2]),
                "indus_id", task.indusId.isEmpty() ? JSONObject.NULL : Integer.parseInt(task.indusId),
                "indus_id_format", kind == null ? "" : kind[0],
                "task_cash", new BigDecimal(task.cash).stripTrailingZeros().toPlainString(),
                "work_count", task.workCount, "notice_count", task.workCount, "cash_status", task.paid ? 1 : 0,
                // a piecework task's price per work, and a tender's range (0: its exact amount)
                "single_cash", new BigDecimal(task.cash).divide(BigDecimal.valueOf(task.workCount), 2, java.math.RoundingMode.HALF_UP).floatValue(),
                "task_cash_coverage", 0,
                "pay_item", String.join(",", task.extras), "payed_items", task.paid ? new JSONArray(task.extras) : new JSONArray(),
                "pay_item_list", chosen, "task_file", files,
                "w_level", 0, "w_province", "", "w_city", "", "w_city_id", 0,
                "end_time_tender", end, "end_time_reward", end, "end_time_preward", end);
        return ApiServer.json("info", info, "tuid", task.tuid.isEmpty() ? 0 : Integer.parseInt(task.tuid),
                "service_id", task.serviceId);
    }

    private static JSONArray kinds() {
        JSONArray list = new JSONArray();
        for (String[] kind : KINDS) {
            list.put(ApiServer.json("label", kind[0], "name", kind[0], "value",
                    new JSONArray().put(Integer.parseInt(kind[1])).put(Integer.parseInt(kind[2])).put(Integer.parseInt(kind[3]))));
        }
        return list;
    }

    /** The extra services, the chosen codes (or none) marked selected. */
    private static JSONArray extras(List<String> chosen) {
        JSONArray list = new JSONArray();
        for (String[] extra : EXTRAS) {
            boolean on = chosen != null && chosen.contains(extra[0]);
            list.put(ApiServer.json("big_pic", "", "big_pic_format", "", "child", new JSONArray(),
                    "ext", ApiServer.json("item_simple_desc", extra[2] + "服务"), "selected", on,
                    "item_cash", Integer.parseInt(extra[3]), "item_cash_app", Integer.parseInt(extra[3]),
                    "item_cash_format", "¥" + extra[3], "item_code", extra[0], "item_desc", extra[2] + "服务",
                    "item_id", Integer.parseInt(extra[1]), "item_name", extra[2], "item_name_short", extra[2],
                    "pid", 0, "small_pic", "", "small_pic_format", "", "task_pic", "", "task_pic_format", "",
                    "ischecked", on, "paid", false));
        }
        return list;
    }

    /** The extra services as the pay screen lists them (service view=item). */
    private static JSONArray items() {
        JSONArray list = new JSONArray();
        for (String[] extra : EXTRAS) {
            list.put(ApiServer.json("item_id", extra[1], "item_name", extra[2], "item_cash", Integer.parseInt(extra[3]),
                    "item_mobile_cash", 0, "item_desc", extra[2] + "服务", "is_need", 0));
        }
        return list;
    }

    /** A task as the pay screen reads it: its reward (cash_status 1 once hosted) and the extras chosen but not paid. */
    private static JSONObject editDetail(TaskArea.Task task) {
        StringBuilder unpaid = new StringBuilder();
        for (String[] extra : EXTRAS) {
            if (!task.paid && task.extras.contains(extra[0])) {
                unpaid.append(unpaid.length() == 0 ? "" : ",").append(extra[2]);
            }
        }
        return ApiServer.json("task_id", task.id, "task_title", task.title.isEmpty() ? task.desc : task.title,
                "task_desc", task.desc, "task_cash", task.cash, "model_id", String.valueOf(task.modelId),
                "indus_id", task.indusId, "task_status", String.valueOf(task.status), "cash_status", task.paid ? "1" : "0",
                "un_item_code_name", unpaid.toString(), "task_file", extFiles(task.files),
                // what the older quick form reads back to edit a quick request
                "task_akey_desc", task.desc, "task_akey_price", task.cash, "task_type", task.taskType, "uid", task.uid);
    }

    /**
     * release3 pub_task: the pay screen's choice (item_code, the extras' ids) is kept with the task, and the task's
     * order asks for the reward while it is not hosted (a tender's once it takes bids) plus those extras; the answer carries the order to pay.
     */
    private Object payTask(ApiRequest request) throws ApiError {
        TaskArea.Task task = mine(request.get("task_id"), request.requireUser());
        List<String> ids = java.util.Arrays.asList(request.get("item_code").split(","));
        List<String> codes = new ArrayList<>();
        for (String[] extra : EXTRAS) {
            if (ids.contains(extra[1])) {
                codes.add(extra[0]);
            }
        }
        // As the pay screen counts it: a tender not yet taking bids prepays only its extras.
        boolean later = task.paid || (task.modelId == 4 && task.status < TaskArea.BIDDING);
        BigDecimal owed = (later ? BigDecimal.ZERO : new BigDecimal(task.cash)).add(extrasCash(codes));
        if (owed.signum() <= 0) {
            throw new ApiError("没有需要支付的项目");
        }
        task.extras.clear();
        task.extras.addAll(codes);
        task.toPay = owed.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
        return ApiServer.json("order_id", server.area(OrderArea.class).forTask(task).id);
    }

    static BigDecimal extrasCash(List<String> codes) {
        BigDecimal sum = BigDecimal.ZERO;
        for (String[] extra : EXTRAS) {
            if (codes.contains(extra[0])) {
                sum = sum.add(new BigDecimal(extra[3]));
            }
        }
        return sum;
    }

    /**
     * The older two-step form's publish (release, its fields and files file0...): stores the task with its category,
     * reward (a tender's: the lower end of its range), period (task_day), contact phone, extras (item_code, their
     * ids) and coupons (coupon_ids). A reward task hosts its reward at once, so its order asks for the reward and
     * the extras less the coupons; a tender or hire only for the extras. The answer carries the order ("" none).
     */
    private Object release(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        String title = request.get("task_title").trim();
        if (title.isEmpty()) {
            throw new ApiError("请输入任务标题");
        }
        int modelId = request.number("model_id", 0);
        if (modelId < 1 || modelId > 6) {
            throw new ApiError("请选择任务类型");
        }
        if (request.get("indus_id").isEmpty() || "0".equals(request.get("indus_id"))) {
            throw new ApiError("请选择任务分类");
        }
        String cash = modelId == 4 ? rangeStart(request.number("task_cash_coverage", 0)) : request.get("task_cash").trim();
        BigDecimal reward = CouponArea.money(cash);
        if (modelId < 4 && reward.compareTo(new BigDecimal(MIN_CASH)) < 0) {
            throw new ApiError("赏金不得少于" + MIN_CASH);
        }
        boolean hire = modelId >= 5 || !request.get("tuid").isEmpty();
        TaskArea.Task task = server.area(TaskArea.class).publish(user.id, hire ? TaskArea.HIRE : TaskArea.TASK, modelId,
                title, request.get("task_desc"), reward.toPlainString(), request.get("indus_id"));
        task.mobile = request.get("phone");
        task.workCount = Math.max(1, Math.max(request.number("work_count", 1), request.number("rw_num", 1)));
        task.serviceId = request.get("service_id");
        task.tuid = request.get("tuid");
        int days = request.number("task_day", 0);
        task.endTime = days > 0 ? task.pubTime + days * 86400L : 0;
        for (int i = 0; request.files.containsKey("file" + i); i++) {
            task.files.add(keep("task", request.get("file" + i), request.files.get("file" + i)));
        }
        List<String> ids = java.util.Arrays.asList(request.get("item_code").split(","));
        for (String[] extra : EXTRAS) {
            if (ids.contains(extra[1])) {
                task.extras.add(extra[0]);
            }
        }
        BigDecimal saving = BigDecimal.ZERO;
        if (!request.get("coupon_ids").isEmpty()) {
            saving = server.area(CouponArea.class).use(user.id, request.get("coupon_ids"), task.id, reward);
            task.couponId = request.get("coupon_ids");
            task.couponDeducted = true;
        }
        BigDecimal toPay = (modelId < 4 ? reward : BigDecimal.ZERO).add(extrasCash(task.extras)).subtract(saving);
        String orderId = "";
        if (toPay.signum() > 0) {
            task.toPay = toPay.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
            orderId = server.area(OrderArea.class).forTask(task).id;
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "发布成功",
                "data", ApiServer.json("order_id", orderId, "task_id", task.id)));
    }

    /** task task_cash_cove: a tender's reward ranges (cash_rule_id, cove_desc, money to money_max; 0: and up). */
    private static JSONArray cashCoverage() {
        JSONArray ranges = new JSONArray();
        for (int[] range : RANGES) {
            ranges.put(ApiServer.json("cash_rule_id", String.valueOf(range[0]), "cove_desc",
                    range[2] == 0 ? range[1] + "元以上" : range[1] + "-" + range[2] + "元",
                    "money", String.valueOf(range[1]), "money_max", String.valueOf(range[2])));
        }
        return ranges;
    }

    /** Whom a hire is for: the service's (or talent's) category. */
    private Object user(ApiRequest request) throws ApiError {
        request.requireUser();
        String indusId = server.area(HomeArea.class).serviceIndustry(request.get("service_id"));
        String[] kind = kind(indusId);
        return ApiServer.json("integrity", "", "integrity_select", "", "t_id", 0, "task_area", "", "task_draft_id", 0,
                "task_id", 0, "w_level", "", "witkey_num", "", "tuid", request.number("tuid", 0),
                "service_id", request.get("service_id"), "indus_pid", kind == null ? "" : kind[2],
                "indus_pid_format", "", "indus_id", indusId, "indus_id_format", kind == null ? "" : kind[0]);
    }

    private static JSONObject config() {
        JSONArray ranges = new JSONArray();
        for (int[] range : RANGES) {
            ranges.put(ApiServer.json("cash_rule_id", range[0], "start_cove", range[1], "end_cove", range[2],
                    "cove_desc", range[2] == 0 ? range[1] + "元以上" : range[1] + "-" + range[2] + "元"));
        }
        return ApiServer.json("force_buy", "0", "min_delay_count", "1", "work_cash_min_cny", MIN_CASH,
                "work_cash_min_twd", "500", "service_rate_tai", "0.2", "maxday", 30, "min_cash", MIN_CASH,
                "min_cash_tw", "500", "minday", 1, "cashcove", ranges,
                "task_user_limit", ApiServer.json("integrity", 1, "integrity_select", 1, "task_area", 1, "w_level", 1,
                        "witkey_num", 1, "witkey_num_send", 1),
                "notice_rate", "0");
    }

    /** The lower end of a bid range. */
    static String rangeStart(int rangeId) {
        for (int[] range : RANGES) {
            if (range[0] == rangeId) {
                return String.valueOf(range[1]);
            }
        }
        return "0";
    }

    /**
     * The publish form (or its edit, with task_id): stores the task with what the form sent. The amount to pay is
     * the reward and the extra services (a tender's or a hire's: the extras alone), the form's 应付金额; above zero
     * the answer carries the order to pay.
     */
    private Object publish(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        String title = request.get("task_title").trim();
        if (title.isEmpty()) {
            throw new ApiError("请输入任务标题");
        }
        String modelName = request.get("model_name");
        int modelId = modelId(modelName);
        if (modelId == 0) {
            throw new ApiError("请选择任务类型");
        }
        if (request.get("indus_id").isEmpty() || "0".equals(request.get("indus_id"))) {
            throw new ApiError("请选择任务分类");
        }
        String cash = request.get("task_cash").trim();
        if ("tender".equals(modelName) && request.number("task_cash_coverage", 0) > 0) {
            cash = rangeStart(request.number("task_cash_coverage", 0));
        }
        BigDecimal reward = CouponArea.money(cash);
        if (!"tender".equals(modelName) && !"hire".equals(modelName) && reward.compareTo(new BigDecimal(MIN_CASH)) < 0) {
            throw new ApiError("赏金不得少于" + MIN_CASH);
        }
        TaskArea tasks = server.area(TaskArea.class);
        TaskArea.Task task;
        boolean edit = !request.get("task_id").isEmpty() && !"0".equals(request.get("task_id"));
        if (edit) {
            task = mine(request.get("task_id"), user);
            task.title = title;
            task.desc = request.get("task_desc");
            task.indusId = request.get("indus_id");
            task.cash = reward.toPlainString();
        } else {
            task = tasks.publish(user.id, "hire".equals(modelName) ? TaskArea.HIRE : TaskArea.TASK, modelId, title,
                    request.get("task_desc"), reward.toPlainString(), request.get("indus_id"));
        }
        task.mobile = request.get("mobile");
        task.workCount = Math.max(1, Math.max(request.number("work_count", 1), request.number("notice_count", 1)));
        task.serviceId = request.get("service_id");
        task.tuid = request.get("tuid");
        String files = request.params.containsKey("file_ids[]") ? request.get("file_ids[]") : request.get("task_file");
        attach(task, files);
        task.extras.clear();
        for (String code : request.get("pay_item").split(",")) {
            if (!code.trim().isEmpty()) {
                task.extras.add(code.trim());
            }
        }
        task.endTime = endTime(request);
        String orderId = "";
        if (!task.paid) {
            // The coupons are kept with the task: as the form tells, their saving comes back once it is finished.
            String coupons = request.get("coupon_id[]");
            if (!coupons.isEmpty() && task.couponId.isEmpty()) {
                server.area(CouponArea.class).use(user.id, coupons, task.id, reward);
                task.couponId = coupons;
            }
            // As the form's 应付金额: a tender or a hire prepays only its extras.
            boolean later = "tender".equals(modelName) || "hire".equals(modelName);
            BigDecimal toPay = (later ? BigDecimal.ZERO : reward).add(extrasCash(task.extras));
            if (toPay.signum() > 0) {
                task.toPay = toPay.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
                orderId = server.area(OrderArea.class).forTask(task).id;
            }
        }
        return new ApiServer.Whole(ApiServer.json("status", true, "code", 200, "msg", edit ? "修改成功" : "发布成功",
                "data", ApiServer.json("order_id", orderId, "task_id", task.id)));
    }

    /** The period's end ("yyyy-MM-dd" of the model's end_time_* field), in seconds. */
    private static long endTime(ApiRequest request) {
        for (String name : new String[]{"end_time_tender", "end_time_reward", "end_time_preward"}) {
            String date = request.get(name).trim();
            if (!date.isEmpty()) {
                try {
                    return new java.text.SimpleDateFormat("yyyy-MM-dd").parse(date).getTime() / 1000 + 86399;
                } catch (java.text.ParseException e) {
                    return 0;
                }
            }
        }
        return 0;
    }
}
