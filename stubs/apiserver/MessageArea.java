/* Part of the API server stand-in (see ApiServer): the message tab: messages and unread counts. */
package apiserver;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MessageArea {
    /** The message centre's groups, as the index names them: task, person (site mail), system, activity. */
    public static final String TASK = "task";
    public static final String PERSON = "person";
    public static final String SYSTEM = "system";
    public static final String ACTIVITY = "activity";

    private static final String[][] GROUPS = {
            {TASK, "任务消息"}, {PERSON, "站内信"}, {SYSTEM, "系统消息"}, {ACTIVITY, "网站公告"}};

    /** One stored message of one user. */
    public static final class Message {
        public final int id;
        public final String userId;
        public final String group;
        public final String title;
        public final String content;
        public final long time;
        public boolean read;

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

    MessageArea(ApiServer server) {
        this.server = server;
        server.legacy("msg?view=index", request -> index(messagesOf(request.requireUser())));
        server.legacy("msg?view=unread_count", request -> ApiServer.json("msg_unread_count", unread(messagesOf(request.requireUser()), null)));
        // First rows: what the site told the seed employer (Accounts) about its tasks (TaskArea) and money
        // (FinanceArea), and a talent's letter; the older ones are read.
        String seed = server.accounts.seed.id;
        send(seed, SYSTEM, "赏金退回", "您的任务#88016已关闭，赏金2500.00元已退回您的余额。").read = true;
        send(seed, TASK, "任务审核通过", "您的任务#88010已通过审核，开始接受投稿。").read = true;
        send(seed, TASK, "选稿提醒", "您的任务#88011已进入选稿期，请尽快选出中标稿件。");
        send(seed, TASK, "收到新稿件", "您的任务#88010收到墨白视觉的稿件，请及时查看。");
        send(seed, PERSON, "进度汇报", "周先生您好，会员积分小程序第一阶段已完成，请您查看。");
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
}
