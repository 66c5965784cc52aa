/*
 * Part of the API server stand-in (see ApiServer): the message tab: each user's messages (task, system and
 * activity notices, and site letters exchanged with other users, in threads by partner) with their read
 * state, unread counts, reports and blocks, and the chat partners' info (user view=im_user_info). It also
 * seeds the IM stand-in (io.rong.imlib.RongIMClient) with the seed employer's chats with talents.
 */
package apiserver;

import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.HashSet;
import java.util.Set;

public final class MessageArea {
    /** The message centre's groups, as the index names them: task, person (site mail), system, activity. */
    public static final String TASK = "task";
    public static final String PERSON = "person";
    public static final String SYSTEM = "system";
    public static final String ACTIVITY = "activity";
    /** The message centre's service messages (about services bought) and match messages (talents matched to a need). */
    public static final String SERVICE = "service";
    public static final String MATCH = "match";
    /** Notices older than this are the message centre's history. */
    private static final long RECENT = 30L * 24 * 3600;

    private static final String[][] GROUPS = {
            {TASK, "任务消息"}, {PERSON, "站内信"}, {SYSTEM, "系统消息"}, {ACTIVITY, "网站公告"}};

    /** One stored message of one user. */
    public static final class Message {
        public final int id;
        public final String userId;
        public final String group;
        public final String title;
        public final String content;
        public long time;
        public boolean read;
        /** A letter's partner (the other user of its thread) and whether this user sent it; 0 for notices. */
        public String partnerId = "0";
        public String partnerName = "";
        public boolean sent;
        /** A notice kept on top of its list (which can't be deleted). */
        public String top = "0";

        Message(int id, String userId, String group, String title, String content, long time) {
            this.id = id;
            this.userId = userId;
            this.group = group;
            this.title = title;
            this.content = content;
            this.time = time;
        }
    }

    private final ApiServer server;
    private final Map<String, List<Message>> messages = new HashMap<>();
    private int nextId = 1;
    /** Reports made, each "reporter/reported"; blocks, each "blocker/blocked"; users the site bars from chat. */
    private final Set<String> reports = new HashSet<>();
    private final Set<String> blocks = new HashSet<>();
    private final Set<String> barred = new HashSet<>();
    private static final String[][] REPORT_TYPES = {{"1", "垃圾广告"}, {"2", "色情低俗"}, {"3", "诈骗信息"}, {"4", "辱骂骚扰"}, {"5", "其他"}};

    MessageArea(ApiServer server) {
        this.server = server;
        server.legacy("msg?view=index", request -> index(messagesOf(request.requireUser())));
        server.legacy("msg?view=unread_count", request -> ApiServer.json("msg_unread_count", unread(messagesOf(request.requireUser()), null)));
        server.legacy("msg?view=msg_list", request -> list(request, "system".equals(request.get("msg_type")) ? SYSTEM : TASK));
        server.legacy("msg?view=activity_list", request -> list(request, ACTIVITY));
        server.legacy("msg?view=person_list", this::threads);
        server.legacy("msg?view=msg_talk", this::talk);
        server.legacy("msg?view=send", this::sendLetter);
        server.legacy("msg?view=del_talk", this::deleteThreads);
        server.legacy("msg?view=del_system", this::delete);
        server.legacy("msg?view=read_system", this::read);
        server.legacy("msg?view=msg_info", this::info);
        server.legacy("msg?view=report_type", request -> reportTypes());
        server.legacy("msg?view=report_status", request -> reports.contains(request.requireUser().id + "/" + request.get("to_uid")) ? 1 : 0);
        server.legacy("msg?view=report", this::report);
        server.legacy("msg?view=black", this::black);
        server.legacy("user?view=im_user_info", this::imUserInfo);
        server.json("msg/list", this::centre);
        server.json("msg/delete", this::centreDelete);
        server.json("msg/detail", this::centreDetail);
        server.json("msg/page", request -> centrePage(request, SERVICE));
        server.json("msg/system", request -> centrePage(request, MATCH));
        // First rows: what the site told the seed employer (Accounts) about its tasks (TaskArea) and money
        // (FinanceArea), and a talent's letter; the older ones are read.
        String seed = server.accounts.seed.id;
        send(seed, SYSTEM, "赏金退回", "您的任务#88016已关闭，赏金2500.00元已退回您的余额。").read = true;
        send(seed, TASK, "任务审核通过", "您的任务#88010已通过审核，开始接受投稿。").read = true;
        send(seed, TASK, "选稿提醒", "您的任务#88011已进入选稿期，请尽快选出中标稿件。");
        send(seed, TASK, "收到新稿件", "您的任务#88010收到墨白视觉的稿件，请及时查看。");
        send(seed, SERVICE, "服务已开始", "您购买的服务「企业标志设计（含3稿）」已开始，服务商将在3天内交付初稿。").read = true;
        send(seed, MATCH, "速配成功", "已为您的需求「会员积分小程序」匹配到3位服务商，请及时查看。").read = true;
        Message old = send(seed, SYSTEM, "账户安全提醒", "您的账户于异地登录，如非本人操作请及时修改密码。");
        old.read = true;
        old.time -= 45L * 24 * 3600;
        letter(seed, "20013", false, "需求沟通", "周先生您好，小程序的需求文档我已看过，明天给您排期。").read = true;
        letter(seed, "20013", true, "回复：需求沟通", "好的，排期出来请发我。");
        letter(seed, "20013", false, "进度汇报", "周先生您好，会员积分小程序第一阶段已完成，请您查看。");
        letter(seed, "20012", true, "VI设计咨询", "您好，企业VI基础系统多久可以完成？");
        // The IM server's chats of the seed employer with two talents; the last one unread.
        RongIMClient im = RongIMClient.getInstance();
        im.resetServer();
        im.deliver(seed, "20011", TextMessage.obtain("您好，标志设计的初稿什么时候能出？"));
        im.deliver("20011", seed, TextMessage.obtain("周先生您好，初稿三天内给您。"));
        im.deliver("20015", seed, TextMessage.obtain("您好，主图精修已完成，请查收。"));
    }

    /** Stores a site letter between a user and a partner (a talent or another user) in both their threads. */
    public Message letter(String userId, String partnerId, boolean sent, String title, String content) {
        synchronized (server) {
            Message mine = send(userId, PERSON, title, content);
            mine.partnerId = partnerId;
            mine.partnerName = nameOf(partnerId);
            mine.sent = sent;
            mine.read = sent;
            Message theirs = send(partnerId, PERSON, title, content);
            theirs.partnerId = userId;
            theirs.partnerName = nameOf(userId);
            theirs.sent = !sent;
            theirs.read = !sent;
            return mine;
        }
    }

    /** Keeps that the blocker blocked the other user's chat. */
    public void block(String blockerId, String blockedId) {
        synchronized (server) {
            blocks.add(blockerId + "/" + blockedId);
        }
    }

    /** The site bars a user from chatting. */
    public void bar(String userId) {
        synchronized (server) {
            barred.add(userId);
        }
    }

    /** A talent's shop name, else a user's name, else the id. */
    private String nameOf(String userId) {
        TalentArea.Shop shop = server.area(TalentArea.class).shopOfUser(userId);
        if (shop != null) {
            return shop.shopName;
        }
        Accounts.User user = server.accounts.byId(userId);
        return user != null ? user.name : userId;
    }

    /** Stores a message for a user (as the site does when something happens to them); it starts unread. */
    public Message send(String userId, String group, String title, String content) {
        synchronized (server) {
            seed(userId);
            Message message = new Message(nextId++, userId, group, title, content, System.currentTimeMillis() / 1000);
            messages.get(userId).add(message);
            return message;
        }
    }

    /** Marks all of a user's messages read, as reading them does. */
    public void readAll(String userId) {
        synchronized (server) {
            seed(userId);
            for (Message message : messages.get(userId)) {
                message.read = true;
            }
        }
    }

    /** A user seen for the first time gets the site's welcome and its current notice. */
    private void seed(String userId) {
        if (messages.containsKey(userId)) {
            return;
        }
        List<Message> list = new ArrayList<>();
        messages.put(userId, list);
        long now = System.currentTimeMillis() / 1000;
        list.add(new Message(nextId++, userId, SYSTEM, "欢迎加入", "欢迎注册成为雇主，发布需求即可找到合适的服务商。", now - 120));
        list.add(new Message(nextId++, userId, SYSTEM, "实名认证提醒", "完成实名认证后，您发布的任务将更快得到响应。", now - 60));
        list.add(new Message(nextId++, userId, ACTIVITY, "平台公告", "平台交易保障服务全面升级。", now - 3600));
    }

    private List<Message> messagesOf(Accounts.User user) {
        seed(user.id);
        return messages.get(user.id);
    }

    private static int unread(List<Message> list, String group) {
        int count = 0;
        for (Message message : list) {
            if (!message.read && (group == null || group.equals(message.group))) {
                count++;
            }
        }
        return count;
    }

    /** Each group: its name, the newest message's content and time, its unread count (the task group also its total). */
    private static JSONObject index(List<Message> list) {
        JSONObject data = new JSONObject();
        for (String[] group : GROUPS) {
            Message last = null;
            int all = 0;
            for (Message message : list) {
                if (message.group.equals(group[0])) {
                    all++;
                    if (last == null || message.time >= last.time) {
                        last = message;
                    }
                }
            }
            JSONObject entry = ApiServer.json("title", group[1]);
            ApiServer.put(entry, "content", last == null ? "" : last.content);
            ApiServer.put(entry, "time", last == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(last.time * 1000)));
            ApiServer.put(entry, "count", unread(list, group[0]));
            if (group[0].equals(TASK)) {
                ApiServer.put(entry, "count_all", all);
            }
            ApiServer.put(data, "msg_" + group[0] + "_data", entry);
        }
        return data;
    }

    private static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time * 1000));
    }

    /** A user's messages of one group, newest first (the order the lists show). */
    private List<Message> group(Accounts.User user, String group) {
        List<Message> found = new ArrayList<>();
        for (Message message : messagesOf(user)) {
            if (message.group.equals(group)) {
                found.add(message);
            }
        }
        found.sort(NEWEST_FIRST);
        return found;
    }

    private static final java.util.Comparator<Message> NEWEST_FIRST =
            (a, b) -> a.time != b.time ? Long.compare(b.time, a.time) : Integer.compare(b.id, a.id);

    private static JSONObject row(Message message, Accounts.User user) {
        boolean mine = message.sent;
        String other = message.partnerId;
        return ApiServer.json("msg_id", String.valueOf(message.id), "title", message.title, "content", message.content,
                "on_time", date(message.time), "icon", "", "view_status", message.read ? "1" : "0", "is_top", message.top,
                "is_push", "0", "uid", Integer.parseInt(mine ? user.id : other), "to_uid", Integer.parseInt(mine ? other : user.id),
                "username", mine ? user.name : message.partnerName, "to_username", mine ? message.partnerName : user.name);
    }

    /** A page of notices: "page" is the offset of its first row; msg holds the total. */
    private Object list(ApiRequest request, String group) throws ApiError {
        Accounts.User user = request.requireUser();
        List<Message> all = group(user, group);
        int from = Math.max(0, request.number("page", 0));
        int size = request.number("pagesize", 10);
        JSONArray rows = new JSONArray();
        for (Message message : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
            rows.put(row(message, user));
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", String.valueOf(all.size()), "data", rows));
    }

    /** The letter threads, one row per partner with its newest letter, newest first; "page" counts pages. */
    private Object threads(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        Map<String, JSONObject> rows = new java.util.LinkedHashMap<>();
        for (Message message : group(user, PERSON)) {
            JSONObject row = rows.get(message.partnerId);
            if (row == null) {
                row = row(message, user);
                ApiServer.put(row, "he_uid", Integer.parseInt(message.partnerId));
                ApiServer.put(row, "he_username", message.partnerName);
                rows.put(message.partnerId, row);
            }
            if (!message.read) {
                ApiServer.put(row, "view_status", "0");
            }
        }
        List<JSONObject> all = new ArrayList<>(rows.values());
        int size = request.number("pagesize", 10);
        int from = Math.max(0, request.number("page", 0)) * size;
        JSONArray page = new JSONArray();
        for (JSONObject row : all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()))) {
            page.put(row);
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", String.valueOf(all.size()), "data", page));
    }

    /** A page of one thread ("page" the offset from the newest letter), oldest first; the letters read are marked read. */
    private Object talk(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        String partner = request.get("he_uid");
        List<Message> thread = new ArrayList<>();
        for (Message message : group(user, PERSON)) {
            if (message.partnerId.equals(partner)) {
                thread.add(message);
            }
        }
        int from = Math.max(0, request.number("page", 0));
        List<Message> page = thread.subList(Math.min(from, thread.size()), Math.min(from + request.number("pagesize", 10), thread.size()));
        JSONArray rows = new JSONArray();
        for (int i = page.size() - 1; i >= 0; i--) {
            page.get(i).read = true;
            rows.put(row(page.get(i), user));
        }
        return rows;
    }

    /** Sends a letter to a user; the answer's data is the new letter's id in the sender's thread. */
    private Object sendLetter(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        String content = request.get("msg_content").trim();
        String to = request.get("to_uid");
        if (content.isEmpty()) {
            throw new ApiError("请输入内容");
        }
        if (to.equals(user.id) || !to.matches("[1-9][0-9]*")) {
            throw new ApiError("收信人不存在");
        }
        return String.valueOf(letter(user.id, to, true, content.length() > 20 ? content.substring(0, 20) : content, content).id);
    }

    private static List<String> ids(String joined) {
        return Arrays.asList(joined.split(","));
    }

    /** Deletes the threads with the partners named by he_uid. */
    private Object deleteThreads(ApiRequest request) throws ApiError {
        List<String> partners = ids(request.get("he_uid"));
        messagesOf(request.requireUser()).removeIf(message -> message.group.equals(PERSON) && partners.contains(message.partnerId));
        return null;
    }

    /** Deletes the user's messages named by msg_id (a notice kept on top stays). */
    private Object delete(ApiRequest request) throws ApiError {
        List<String> ids = ids(request.get("msg_id"));
        if (!messagesOf(request.requireUser()).removeIf(message -> ids.contains(String.valueOf(message.id)) && !"1".equals(message.top))) {
            throw new ApiError("消息不存在");
        }
        return null;
    }

    /** Marks the user's messages named by msg_id read. */
    private Object read(ApiRequest request) throws ApiError {
        List<String> ids = ids(request.get("msg_id"));
        for (Message message : messagesOf(request.requireUser())) {
            if (ids.contains(String.valueOf(message.id))) {
                message.read = true;
            }
        }
        return null;
    }

    /** One notice, now read, with the ids of its neighbours in its list (left the newer, right the older; 0 for none). */
    private Object info(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        for (Message message : messagesOf(user)) {
            if (String.valueOf(message.id).equals(request.get("msg_id"))) {
                message.read = true;
                List<Message> list = group(user, message.group);
                int at = list.indexOf(message);
                return ApiServer.json("msg_id", String.valueOf(message.id), "title", message.title, "content", message.content,
                        "on_time", message.time, "left_id", at > 0 ? String.valueOf(list.get(at - 1).id) : "0",
                        "right_id", at < list.size() - 1 ? String.valueOf(list.get(at + 1).id) : "0");
            }
        }
        throw new ApiError("消息不存在或已删除");
    }

    private static JSONArray reportTypes() {
        JSONArray types = new JSONArray();
        for (String[] type : REPORT_TYPES) {
            types.put(ApiServer.json("type", type[0], "content", type[1]));
        }
        return types;
    }

    /** Keeps a report of a chat user (once per user reported). */
    private Object report(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        if (request.get("content").trim().isEmpty() || request.get("to_uid").isEmpty()) {
            throw new ApiError("请输入举报内容");
        }
        if (!reports.add(user.id + "/" + request.get("to_uid"))) {
            throw new ApiError("该用户已被举报");
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "举报成功，我们会尽快处理", "data", ""));
    }

    /** Whether the user may chat: barred by the site (black), or blocked by the partner (to_black). */
    private Object black(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        boolean blocked = blocks.contains(request.get("to_uid") + "/" + user.id);
        return ApiServer.json("black", barred.contains(user.id) ? 1 : 0, "content", "您的账号已被禁止发送消息，如有疑问请联系客服",
                "to_black", blocked ? 1 : 0, "to_content", "对方已将您屏蔽，无法发送消息");
    }

    /** A chat partner's name, avatar and shop. */
    private Object imUserInfo(ApiRequest request) throws ApiError {
        String id = request.get("user_id");
        TalentArea.Shop shop = server.area(TalentArea.class).shopOfUser(id);
        if (shop != null) {
            return ApiServer.json("uid", id, "username", shop.username, "shop_name", shop.shopName, "avatar", "",
                    "shop_id", shop.shopId, "is_close", "0");
        }
        Accounts.User user = server.accounts.byId(id);
        if (user == null) {
            throw new ApiError("用户不存在");
        }
        return ApiServer.json("uid", id, "username", user.name, "shop_name", "", "avatar", user.avatar, "shop_id", "0", "is_close", "0");
    }

    /** The message centre's notices (task, system, activity), newest first: one type ("" all), recent or history. */
    private List<Message> notices(Accounts.User user, String type, boolean history) {
        long now = System.currentTimeMillis() / 1000;
        List<Message> found = new ArrayList<>();
        for (String group : new String[]{TASK, SYSTEM, ACTIVITY}) {
            if (type.isEmpty() || type.equals(group)) {
                for (Message message : group(user, group)) {
                    if (history == (message.time < now - RECENT)) {
                        found.add(message);
                    }
                }
            }
        }
        found.sort(NEWEST_FIRST);
        return found;
    }

    private static JSONObject item(Message message) {
        return ApiServer.json("msg_id", String.valueOf(message.id), "title", message.title, "content", message.content,
                "on_time", String.valueOf(message.time), "on_time_format", date(message.time),
                "view_status", message.read ? "1" : "0", "is_top", message.top, "top_type", "0");
    }

    /** One page (from 1, page_size rows) of messages, with the page count as total. */
    private static JSONObject page(List<Message> all, ApiRequest request) {
        int size = Math.max(1, request.number("page_size", 20));
        int page = Math.max(1, request.number("page", 1));
        JSONArray list = new JSONArray();
        for (Message message : all.subList(Math.min((page - 1) * size, all.size()), Math.min(page * size, all.size()))) {
            list.put(item(message));
        }
        return ApiServer.json("list", list, "total", (all.size() + size - 1) / size, "page", page);
    }

    /** The notices of one type (cf_type, "" all), recent or history (is_pretime "1"), with each type's counts. */
    private Object centre(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        boolean history = "1".equals(request.get("is_pretime"));
        JSONObject data = page(notices(user, request.get("cf_type"), history), request);
        JSONArray counts = new JSONArray();
        for (String[] type : new String[][]{{"", "全部"}, {TASK, GROUPS[0][1]}, {SYSTEM, GROUPS[2][1]}, {ACTIVITY, GROUPS[3][1]}}) {
            List<Message> all = notices(user, type[0], history);
            int unread = 0;
            for (Message message : all) {
                unread += message.read ? 0 : 1;
            }
            counts.put(ApiServer.json("name", type[1], "unread", unread, "all", all.size(), "type", type[0]));
        }
        ApiServer.put(data, "msg_count", counts);
        ApiServer.put(data, "show_history", !history && !notices(user, request.get("cf_type"), true).isEmpty() ? 1 : 0);
        return data;
    }

    private Object centreDelete(ApiRequest request) throws ApiError {
        List<String> ids = ids(request.get("ids[]"));
        if (!messagesOf(request.requireUser()).removeIf(message -> ids.contains(String.valueOf(message.id)))) {
            throw new ApiError("消息不存在");
        }
        return new ApiServer.Whole(ApiServer.json("status", true, "code", 200, "msg", "删除成功", "data", JSONObject.NULL));
    }

    /** A service (msg_type 1), match (2) or other message, now read, with the newer (last) and older (next) one's ids. */
    private Object centreDetail(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        for (Message message : messagesOf(user)) {
            if (String.valueOf(message.id).equals(request.get("msg_id"))) {
                message.read = true;
                String type = request.get("msg_type");
                List<Message> list = "1".equals(type) ? group(user, SERVICE) : "2".equals(type) ? group(user, MATCH)
                        : notices(user, "", message.time < System.currentTimeMillis() / 1000 - RECENT);
                int at = list.indexOf(message);
                return ApiServer.json("msg", item(message), "last_msg_id", at > 0 ? String.valueOf(list.get(at - 1).id) : "",
                        "next_msg_id", at >= 0 && at < list.size() - 1 ? String.valueOf(list.get(at + 1).id) : "");
            }
        }
        throw new ApiError(404, "消息不存在或已删除");
    }

    private Object centrePage(ApiRequest request, String group) throws ApiError {
        return page(group(request.requireUser(), group), request);
    }
}
