/*
 * Part of the API server stand-in (see ApiServer): invitations: the people each user has invited, how far each has
 * verified the account and the reward each earned the inviter; the invitation's share and its poster.
 */
package apiserver;

import org.json.JSONArray;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class InviteArea {
    /** One invited person: who invited them, when, their verifications and the reward it earned. */
    public static final class Invite {
        public final String inviterId;
        public final String uid;
        public final String username;
        public final boolean realname;
        public final BigDecimal reward;
        public final long time;

        Invite(String inviterId, String uid, String username, boolean realname, BigDecimal reward, long time) {
            this.inviterId = inviterId;
            this.uid = uid;
            this.username = username;
            this.realname = realname;
            this.reward = reward;
            this.time = time;
        }
    }

    private final ApiServer server;
    private final List<Invite> invites = new ArrayList<>();

    InviteArea(ApiServer server) {
        this.server = server;
        // First rows: the seed employer invited two users; the one who verified the real name earned it 5.00.
        String seed = server.accounts.seed.id;
        invites.add(new Invite(seed, "20101", "lixiaohua", true, new BigDecimal("5.00"), 1714000000L));
        invites.add(new Invite(seed, "20102", "zhaoqiang", false, BigDecimal.ZERO, 1714600000L));
        server.legacy("public?view=promote", request -> promote(request.requireUser()));
        server.legacy("public_ajax?view=promote_share", request -> {
            Accounts.User user = request.requireUser();
            return ApiServer.json("task_title", "邀请好友来发任务", "task_desc", "好友注册并完成实名认证，你得现金奖励",
                    "picurl", server.root() + "/invite/share.png", "url", link(user));
        });
        server.json("invite/poster", request -> {
            Accounts.User user = request.requireUser();
            return ApiServer.json("url_code", link(user),
                    "haibao", new JSONArray().put(server.root() + "/invite/poster1.png").put(server.root() + "/invite/poster2.png"));
        });
    }

    /** The user's invitation link, as the share and the poster carry it. */
    private String link(Accounts.User user) {
        return server.root() + "/invite/register?inviter=" + user.id;
    }

    /** The invitation records: each invitee's verifications and reward, and the rewards' sum. */
    private Object promote(Accounts.User user) {
        JSONArray list = new JSONArray();
        BigDecimal sum = BigDecimal.ZERO;
        for (Invite invite : invites) {
            if (invite.inviterId.equals(user.id)) {
                list.put(ApiServer.json("on_time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(invite.time * 1000),
                        "uid", invite.uid, "username", invite.username, "auth_realname", invite.realname ? "1" : "0",
                        "auth_mobile", "1", "auth_email", "0", "auth_bank", "0",
                        "money", UserArea.money(invite.reward), "relation_id", invite.uid,
                        "relation_status", invite.reward.signum() > 0 ? "1" : "0"));
                sum = sum.add(invite.reward);
            }
        }
        return ApiServer.json("sum", UserArea.money(sum), "list", list);
    }
}
