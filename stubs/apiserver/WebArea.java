/* Part of the API server stand-in (see ApiServer): the web pages' scratch card: what its share carries, and the shares users made. */
package apiserver;

import java.util.ArrayList;
import java.util.List;

public final class WebArea {
    /** One share of the scratch card: who shared it, where, and the scratch chances it earned. */
    public static final class Share {
        public final String uid;
        public final String platform;
        public final int chances;

        Share(String uid, String platform, int chances) {
            this.uid = uid;
            this.platform = platform;
            this.chances = chances;
        }
    }

    /** Each share earns the sharer this many more scratches. */
    static final int CHANCES_PER_SHARE = 1;

    private final ApiServer server;
    /** The shares made, oldest first. */
    private final List<Share> shares = new ArrayList<>();
    private final String title = "刮刮卡，百分百中奖";
    private final String description = "分享给好友，每次分享多得一次刮奖机会";
    private final String picture;
    private final String page;

    WebArea(ApiServer server) {
        this.server = server;
        picture = server.root() + "/scratch/share.png";
        page = server.root() + "/scratch/index.html";
        server.legacy("public_ajax?view=scratch_share", request -> ApiServer.json("task_title", title,
                "task_desc", description, "picurl", picture, "url", page));
        server.legacy("credit?view=share_scratch", request -> {
            Accounts.User user = request.requireUser();
            shares.add(new Share(user.id, request.get("cmd"), CHANCES_PER_SHARE));
            int total = 0;
            for (Share share : of(user.id)) {
                total += share.chances;
            }
            return new ApiServer.Whole(ApiServer.json("status", 1, "msg",
                    "分享成功，获得" + CHANCES_PER_SHARE + "次刮奖机会，共" + total + "次", "data", ApiServer.json("chances", total)));
        });
    }

    /** The user's shares, oldest first. */
    public List<Share> of(String uid) {
        synchronized (server) {
            List<Share> mine = new ArrayList<>();
            for (Share share : shares) {
                if (share.uid.equals(uid)) {
                    mine.add(share);
                }
            }
            return mine;
        }
    }
}
