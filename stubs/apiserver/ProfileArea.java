/*
 * Part of the API server stand-in (see ApiServer): what the user changes of their own account: the profile rows
 * (modify, nickname), the login and pay passwords, the phone, the business card, and the feedback they send
 * (the old review form, feedback with photos, and feedback on a task).
 */
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ProfileArea {
    /** A feedback category: a parent (pid "0") groups the types the user picks from. */
    public static final class Category {
        public final String id;
        public final String pid;
        public final String name;
        /** 1 for the parents offered on a task, 2 for the app's general feedback. */
        public final int kind;

        Category(String id, String pid, String name, int kind) {
            this.id = id;
            this.pid = pid;
            this.name = name;
            this.kind = kind;
        }
    }

    /** One feedback a user sent; deal_status 1 once the site has answered it. */
    public static final class Feedback {
        public final String id;
        public final String uid;
        public final Category type;
        public final String taskId;
        public final String content;
        public final List<String> images = new ArrayList<>();
        public final long time = System.currentTimeMillis();
        public int dealStatus = 0;
        public String dealContent = "";

        Feedback(String id, String uid, Category type, String taskId, String content) {
            this.id = id;
            this.uid = uid;
            this.type = type;
            this.taskId = taskId;
            this.content = content;
        }
    }

    /** A note sent with the old feedback form (review). */
    public static final class Review {
        public final String uid;
        public final String content;
        public final String phone;
        public final String device;

        Review(String uid, String content, String phone, String device) {
            this.uid = uid;
            this.content = content;
            this.phone = phone;
            this.device = device;
        }
    }

    private final ApiServer server;
    private final List<Category> categories = new ArrayList<>();
    /** The feedback sent, oldest first. */
    public final List<Feedback> feedback = new ArrayList<>();
    public final List<Review> reviews = new ArrayList<>();
    private int nextFeedbackId = 5001;
    private int nextUpload = 1;

    ProfileArea(ApiServer server) {
        this.server = server;
        // The categories the site offers: on a task (kind 1), each with a free-text "其他" (id 0), and in general (kind 2).
        category("1", "0", "稿件问题", 1);
        category("11", "1", "稿件与需求不符", 1);
        category("12", "1", "服务商不回复", 1);
        category("0", "1", "其他", 1);
        category("2", "0", "交易问题", 1);
        category("21", "2", "付款后未交付", 1);
        category("22", "2", "退款问题", 1);
        category("3", "0", "意见建议", 2);
        category("31", "3", "功能建议", 2);
        category("32", "3", "程序错误", 2);
        category("33", "3", "其他意见", 2);

        server.legacy("modify", this::modify);
        server.legacy("user?view=nickname_edit", request -> {
            String nickname = request.get("nickname").trim();
            if (nickname.length() < 2 || nickname.length() > 20) {
                throw new ApiError("昵称长度为2-20个字符");
            }
            profile(request.requireUser()).nickname = nickname;
            return ok("昵称修改成功", "");
        });
        server.legacy("password?view=change", request -> {
            Accounts.User user = request.requireUser();
            if (!ApiServer.decode(request.get("old_password")).equals(user.password)) {
                throw new ApiError("原密码错误");
            }
            String password = ApiServer.decode(request.get("new_password"));
            if (password.length() < 6 || password.length() > 20) {
                throw new ApiError("密码长度为6-20位");
            }
            user.password = password;
            return ok("密码修改成功", "");
        });
        // The pay password (security code) set for the first time.
        server.legacy("password?view=set", request -> {
            UserArea.Profile p = profile(request.requireUser());
            String code = ApiServer.decode(request.get("new_password"));
            if (code.length() < 6 || code.length() > 20) {
                throw new ApiError("安全码长度为6-20位");
            }
            p.securityCodeText = code;
            p.securityCodeMd5 = "";
            p.securityCode = 1;
            return ok("安全码设置成功", "");
        });
        // The pay password changed: the app sends the MD5 of the old one and of the new one.
        server.legacy("forget?view=update_securitycode", request -> {
            UserArea.Profile p = profile(request.requireUser());
            String now = p.payPasswordMd5();
            if (p.securityCode != 1 || !now.equalsIgnoreCase(request.get("old_sepwd"))) {
                throw new ApiError("原安全码错误");
            }
            p.securityCodeText = "";
            p.securityCodeMd5 = request.get("new_sepwd").toLowerCase(Locale.ROOT);
            return ok("安全码修改成功", "");
        });
        // Binding a phone: the code that phone?view=rephone sent (AccountArea), with the login password.
        server.legacy("phone?view=verify", request -> {
            Accounts.User user = request.requireUser();
            if (!request.get("password").equals(user.password)) {
                throw new ApiError("登录密码错误");
            }
            String phone = request.get("phone");
            checkCode(phone, "rephone", request.get("phone_code"));
            taken(phone, user);
            user.mobile = phone;
            return ok("手机绑定成功", "");
        });
        // Changing the phone: the code sent to the bound phone first, then both codes with the new phone.
        server.legacy("phone?view=verify_reauth_code", request -> {
            Accounts.User user = request.requireUser();
            checkCode(user.mobile, "reauth_code", request.get("phone_code"));
            return ok("验证成功", "");
        });
        server.legacy("phone?view=verify_change", request -> {
            Accounts.User user = request.requireUser();
            if (!request.get("old_phone").equals(user.mobile)) {
                throw new ApiError("原手机号不正确");
            }
            checkCode(user.mobile, "reauth_code", request.get("old_code"));
            String phone = request.get("new_phone");
            checkCode(phone, "reauth_code", request.get("new_code"));
            taken(phone, user);
            user.mobile = phone;
            return ok("手机号修改成功", "");
        });
        server.legacy("user?view=card_edit", request -> {
            profile(request.requireUser()).cardStatus = 1;
            return ok("名片已生成", "");
        });
        // The card's settings: each row's *_value is 2 (shown in full) or 1 (masked).
        server.legacy("card", request -> {
            UserArea.Profile p = profile(request.requireUser());
            for (String row : new String[]{"user_name", "phone", "weixin", "email", "credit"}) {
                if (request.get(row + "_value").matches("[12]")) {
                    p.card.put("card_hide_" + row, Integer.parseInt(request.get(row + "_value")));
                }
            }
            p.cardStatus = 1;
            return ok("保存成功", "");
        });
        server.legacy("review", request -> {
            Accounts.User user = request.requireUser();
            if (request.get("content").trim().isEmpty()) {
                throw new ApiError("请输入反馈内容");
            }
            reviews.add(new Review(user.id, request.get("content"), request.get("phone"),
                    request.get("phone_type") + " " + request.get("app_ver")));
            return ok("感谢您的反馈", "");
        });
        server.legacy("feedback?view=get_feedback_cate", request -> categories(request.requireUser(),
                request.number("type", 0), request.get("task_id")));
        server.legacy("feedback?view=add", this::add);
        server.legacy("feedback?view=list", this::list);
        server.legacy("feedback?view=get_tip", request -> tip(request.requireUser(), request.get("task_id")));
    }

    private void category(String id, String pid, String name, int kind) {
        categories.add(new Category(id, pid, name, kind));
    }

    private UserArea.Profile profile(Accounts.User user) {
        return server.area(UserArea.class).profile(user.id);
    }

    private static ApiServer.Whole ok(String msg, Object data) {
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", msg, "data", data));
    }

    /** The profile rows, by the server's type: 1 phone, 2 QQ, 3 email, 4 region, 5 avatar, 6 WeChat, 7 user name. */
    private Object modify(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        UserArea.Profile p = profile(user);
        switch (request.get("type")) {
            case "1":
                p.hidden.put("is_hide_mobile", hide(request.get("is_hide_mobile")));
                break;
            case "2":
                p.qq = request.get("qq");
                p.hidden.put("is_hide_qq", hide(request.get("is_hide_qq")));
                break;
            case "3":
                p.email = request.get("email");
                p.hidden.put("is_hide_email", hide(request.get("is_hide_email")));
                break;
            case "4":
                if (request.get("province").isEmpty()) {
                    throw new ApiError("请选择所在地区");
                }
                p.province = request.get("province");
                p.city = request.get("city");
                p.area = request.get("area");
                break;
            case "5":
                byte[] logo = request.files.get("logo");
                if (logo == null || logo.length == 0) {
                    throw new ApiError("请选择头像");
                }
                String path = "/upload/avatar/" + user.id + "-" + nextUpload++ + ".jpg";
                server.keepFile(path, logo);
                user.avatar = server.root() + path;
                return ok("头像上传成功", ApiServer.json("pic", user.avatar));
            case "6":
                p.weixin = request.get("weixin");
                p.hidden.put("is_hide_weixin", hide(request.get("is_hide_weixin")));
                break;
            case "7":
                String name = request.get("user_name").trim();
                if (p.usernameEdit != 1) {
                    throw new ApiError("用户名只能修改一次");
                }
                if (name.length() < 4 || name.length() > 16) {
                    throw new ApiError("用户名长度为4-16个字符");
                }
                user.name = name;
                p.usernameEdit = 0;
                return ok("用户名修改成功", "");
            default:
                throw new ApiError("不支持的修改类型");
        }
        return ok("修改成功", "");
    }

    private static int hide(String value) {
        return "1".equals(value) ? 1 : 2;
    }

    private void checkCode(String phone, String purpose, String code) throws ApiError {
        String sent = server.accounts.code(phone, purpose);
        if (sent == null || !sent.equals(code.trim())) {
            throw new ApiError("验证码错误");
        }
    }

    private void taken(String phone, Accounts.User user) throws ApiError {
        Accounts.User other = server.accounts.byMobile(phone);
        if (other != null && other != user) {
            throw new ApiError("该手机号已被其他账号绑定");
        }
    }

    /**
     * The categories by the screen that asks: 0 the parents (the feedback list's filter), 1 the task's parents
     * with their types (is_feedback 1 once the user sent one of that parent on the task), 2 the general types.
     */
    private Object categories(Accounts.User user, int type, String taskId) {
        if (type == 2) {
            JSONArray types = new JSONArray();
            Category parent = null;
            for (Category c : categories) {
                if (c.kind == 2 && c.pid.equals("0")) {
                    parent = c;
                } else if (c.kind == 2) {
                    types.put(ApiServer.json("cate_id", c.id, "cate_pid", c.pid, "cate_name", c.name, "cate_desc", ""));
                }
            }
            return ApiServer.json("cate_id", parent.id, "cate_name", parent.name, "is_feedback", 0, "type", types);
        }
        JSONArray list = new JSONArray();
        for (Category c : categories) {
            if (!c.pid.equals("0") || type == 1 && c.kind != 1) {
                continue;
            }
            JSONObject item = ApiServer.json("cate_id", c.id, "cate_pid", c.pid, "cate_name", c.name);
            if (type == 1) {
                JSONArray types = new JSONArray();
                for (Category child : categories) {
                    if (child.pid.equals(c.id)) {
                        types.put(ApiServer.json("cate_id", child.id, "cate_pid", child.pid, "cate_name", child.name));
                    }
                }
                ApiServer.put(item, "type", types);
                ApiServer.put(item, "is_feedback", sent(user, taskId, c.id) ? 1 : 0);
            }
            list.put(item);
        }
        return list;
    }

    /** Whether the user already sent feedback of this parent category on the task. */
    private boolean sent(Accounts.User user, String taskId, String parentId) {
        for (Feedback f : feedback) {
            if (f.uid.equals(user.id) && f.taskId.equals(taskId) && f.type.pid.equals(parentId)) {
                return true;
            }
        }
        return false;
    }

    private Category type(String id, String pid) {
        for (Category c : categories) {
            if (c.id.equals(id) && c.pid.equals(pid)) {
                return c;
            }
        }
        return null;
    }

    private Object add(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        Category type = type(request.get("cate_id"), request.get("cate_pid"));
        if (type == null || type.pid.equals("0")) {
            throw new ApiError("请选择反馈分类");
        }
        String taskId = request.get("task_id");
        String content = request.get("content").trim();
        if (taskId.isEmpty()) {
            if (content.length() < 5) {
                throw new ApiError("请输入5字以上的问题或意见描述");
            }
        } else {
            TaskArea.Task task = server.area(TaskArea.class).task(taskId);
            if (task == null || !task.uid.equals(user.id)) {
                throw new ApiError("任务不存在");
            }
            if (sent(user, taskId, type.pid)) {
                throw new ApiError("该问题已反馈，请等待处理");
            }
            if (type.id.equals("0") && content.length() < 3) {
                throw new ApiError("请输入3-30字的以内的问题描述");
            }
        }
        Feedback f = new Feedback(String.valueOf(nextFeedbackId++), user.id, type, taskId,
                content.isEmpty() ? type.name : content);
        // Each photo part (named 0 to 3) is kept and served at its own address.
        for (int i = 0; i < 4; i++) {
            byte[] photo = request.files.get(String.valueOf(i));
            if (photo != null) {
                String path = "/upload/feedback/" + f.id + "-" + i + ".jpg";
                server.keepFile(path, photo);
                f.images.add(server.root() + path);
            }
        }
        feedback.add(f);
        return ok("反馈成功，我们会尽快处理", ApiServer.json("id", f.id, "is_safe", taskId.isEmpty() ? 0 : 1));
    }

    /** The user's feedback, newest first: status -1 all, 0 pending, 1 handled; type "-1" or a parent category. */
    private Object list(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        int status = request.number("status", -1);
        String type = request.get("type");
        String taskId = request.get("task_id");
        int offset = request.number("page", 0);
        int size = request.number("pagesize", 10);
        List<Feedback> mine = new ArrayList<>();
        for (int i = feedback.size() - 1; i >= 0; i--) {
            Feedback f = feedback.get(i);
            if (f.uid.equals(user.id) && (status < 0 || f.dealStatus == status)
                    && (type.isEmpty() || type.equals("-1") || type.equals(f.type.pid))
                    && (taskId.isEmpty() || taskId.equals(f.taskId))) {
                mine.add(f);
            }
        }
        JSONArray list = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.CHINA);
        for (int i = offset; i < Math.min(mine.size(), offset + size); i++) {
            Feedback f = mine.get(i);
            list.put(ApiServer.json("id", f.id, "cate_id", f.type.id, "cate_pid", f.type.pid, "cate_name", f.type.name,
                    "content", f.content, "task_id", f.taskId.isEmpty() ? 0 : Integer.parseInt(f.taskId),
                    "on_time", format.format(new Date(f.time)), "deal_status", f.dealStatus,
                    "deal_content", f.dealContent, "images", new JSONArray(f.images)));
        }
        return list;
    }

    /** The head of a task's feedback screen: the task, and what to do in its state. */
    private Object tip(Accounts.User user, String taskId) throws ApiError {
        TaskArea.Task task = server.area(TaskArea.class).task(taskId);
        if (task == null || !task.uid.equals(user.id)) {
            throw new ApiError("任务不存在");
        }
        String tip;
        switch (task.status) {
            case TaskArea.PENDING_REVIEW:
                tip = "任务正在审核中，审核通过后服务商才能参与。";
                break;
            case TaskArea.FINISHED:
            case TaskArea.CLOSED:
                tip = "任务已结束，如对交易有异议，请选择下方问题反馈。";
                break;
            default:
                tip = "服务商的稿件或服务有问题时，请选择下方问题反馈，我们会尽快处理。";
                break;
        }
        return ApiServer.json("task_id", task.id, "task_title", task.title.isEmpty() ? task.desc : task.title,
                "model_id", task.modelId, "task_cash", "￥" + task.cash, "work_num", task.bids.size() + "人参与",
                "time_desc", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(task.pubTime * 1000)) + " 发布",
                "tip", ApiServer.json("title", "温馨提示", "content", tip));
    }

    /**
     * The site's staff answer a feedback (a test's own call, as no request of the app does it): it is handled, and
     * the reply to one on a task links to that task (the legacy task page, whose task_id the feedback list opens).
     */
    public void answer(Feedback f, String reply) {
        synchronized (server) {
            f.dealStatus = 1;
            f.dealContent = f.taskId.isEmpty() ? reply : reply + " <a href=\"" + server.root()
                    + "/index.php?do=task&task_id=" + f.taskId + "\">#" + f.taskId + "</a>";
        }
    }
}
