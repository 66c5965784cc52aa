/* Part of the API server stand-in (see ApiServer): the start path: server time, privacy rules, device check and version check. */
package apiserver;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StartArea {
    /** One published release of a client type ("android_e" the employer app, "android" the older check). */
    public static final class Release {
        public final String type;
        public final String versionName;
        public final int forceUpdate;
        public final String url;
        public final String content;

        Release(String type, String versionName, int forceUpdate, String url, String content) {
            this.type = type;
            this.versionName = versionName;
            this.forceUpdate = forceUpdate;
            this.url = url;
            this.content = content;
        }
    }

    /** One start-up ad of the employer app. */
    public static final class Ad {
        public final String name;
        public final String link;
        public final String imageUrl;

        Ad(String name, String link, String imageUrl) {
            this.name = name;
            this.link = link;
            this.imageUrl = imageUrl;
        }
    }

    private final ApiServer server;
    private final Map<String, String> rules = new LinkedHashMap<>();
    private final List<Release> releases = new ArrayList<>();
    private final List<Ad> ads = new ArrayList<>();
    /** Device tokens checked, in the order first seen. */
    public final List<String> devices = new ArrayList<>();

    StartArea(ApiServer server) {
        this.server = server;
        rules.put("yinsixieyi", "<p>隐私政策：我们只为提供服务收集您的手机号、设备信息和您发布的任务信息，不会出售给任何第三方。</p>");
        rules.put("service", "<p>平台服务协议：雇主发布任务并托管赏金，服务商交稿后由雇主验收。</p>");
        rules.put("release", "<p>任务发布协议：发布的任务须真实合法，不得包含违禁内容。</p>");
        rules.put("sj", "<p>赏金支付规则：赏金托管至平台，验收合格后支付给中标服务商。</p>");
        releases.add(new Release("android", "1.99", 0, server.root() + "/download/employer-1.99.apk", "修复已知问题"));
        releases.add(new Release("android_e", "1.99", 0, server.root() + "/download/employer-1.99.apk", "修复已知问题"));

        server.json("common/timestamp", request -> {
            long now = System.currentTimeMillis();
            return ApiServer.json("timestemp", now / 1000, "date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        });
        server.json("common/rules", request -> {
            String content = rules.get(request.get("type"));
            if (content == null) {
                throw new ApiError(404, "没有该协议");
            }
            return ApiServer.json("content", content);
        });
        server.legacy("gettime", request -> new ApiServer.Whole(ApiServer.json("status", 1, "msg", System.currentTimeMillis() / 1000, "data", "")));
        server.legacy("public?view=check_device", request -> {
            String token = request.get("device_token");
            boolean known = devices.contains(token);
            if (!known) {
                devices.add(token);
            }
            return ApiServer.json("device_token", token, "is_new", known ? 0 : 1);
        });
        server.legacy("check_version", request -> {
            Release latest = latest(request.get("type"));
            if (latest == null) {
                throw new ApiError("没有该类型的版本");
            }
            return ApiServer.json("version", latest.versionName, "version_new", latest.versionName,
                    "force_update", latest.forceUpdate, "url", latest.url, "update_content", latest.content);
        });
        server.legacy("ad?view=employer", request -> {
            if (ads.isEmpty()) {
                return ApiServer.json("flag", 0);
            }
            Ad ad = ads.get(ads.size() - 1);
            return ApiServer.json("flag", 1, "ad_name", ad.name, "ad_link", ad.link, "ad_url", ad.imageUrl);
        });
    }

    /** The stored text of a rule type, or null. */
    public String rule(String type) {
        synchronized (server) {
            return rules.get(type);
        }
    }

    /** Publishes a release and keeps its package, which the release's url serves: check_version answers the newest of its type. */
    public void release(String type, String versionName, int forceUpdate, String content, byte[] apk) {
        synchronized (server) {
            String path = "/download/" + type + "-" + versionName + ".apk";
            server.keepFile(path, apk);
            releases.add(new Release(type, versionName, forceUpdate, server.root() + path, content));
        }
    }

    /** Puts an ad up: the employer ad call answers the newest one. */
    public void putAd(String name, String link, String imageUrl) {
        synchronized (server) {
            ads.add(new Ad(name, link, imageUrl));
        }
    }

    private Release latest(String type) {
        for (int i = releases.size() - 1; i >= 0; i--) {
            if (releases.get(i).type.equals(type)) {
                return releases.get(i);
            }
        }
        return null;
    }
}
