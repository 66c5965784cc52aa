/*
 * Part of the API server stand-in (see ApiServer): the home page tab's data: the industry tree, the home index
 * (statistics, hot industries, ads, featured services, enterprise services), the recommended services with each
 * user's favourites, the witkey ads and the service share.
 */
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HomeArea {
    /** One service that a shop sells. */
    public static final class Service {
        public final String id;
        public final String title;
        public final String indusId;
        public final String city;
        public final String price;
        public final String unit;
        public int sales;

        Service(String id, String title, String indusId, String city, String price, String unit, int sales) {
            this.id = id;
            this.title = title;
            this.indusId = indusId;
            this.city = city;
            this.price = price;
            this.unit = unit;
            this.sales = sales;
        }
    }

    /**
     * Group, second level (id, name), then its third level as id, name pairs. The tree as the app reads it: an all-group (g_id 0) first, which the talent tab moves to the end and the
     * city talent screen leaves out, and in every group an all-entry first, which the talent tab drops.
     */
    private static final String[][][] TREE = {
            {{"0", "全部"}},
            {{"1", "创意设计"},
                    {"1", "全部"},
                    {"11", "品牌设计", "111", "标志设计", "112", "VI设计", "113", "包装设计"},
                    {"12", "网站开发", "121", "网站建设", "122", "小程序开发", "123", "APP开发"},
                    {"13", "营销推广", "131", "网络营销", "132", "活动策划"},
                    {"14", "文案写作", "141", "文案策划", "142", "翻译"}},
            {{"2", "设计软件"},
                    {"2", "全部"},
                    {"21", "Photoshop修图", "211", "照片精修", "212", "海报合成"},
                    {"22", "Illustrator插画", "221", "矢量插画"},
                    {"23", "3ds Max建模", "231", "室内效果图"},
                    {"24", "AutoCAD制图", "241", "施工图绘制"}}};

    private final ApiServer server;
    private final JSONArray industries = new JSONArray();
    /** When the industry tree last changed (seconds); the home index tells the app so it can refresh its copy. */
    private final long industryUpdateTime = 1704067200L;
    private final List<Service> services = new ArrayList<>();
    /** Each user's favourite service ids. */
    private final Map<String, Set<String>> favourites = new HashMap<>();
    /** The witkey (freelancer) ads shown above the service list. */
    private final JSONArray witkeyAds = new JSONArray();
    private final String serviceTel = "400-800-1234";

    HomeArea(ApiServer server) {
        this.server = server;
        for (String[][] group : TREE) {
            JSONArray classes = new JSONArray();
            for (int i = 1; i < group.length; i++) {
                String[] two = group[i];
                JSONArray threes = new JSONArray();
                for (int j = 2; j < two.length; j += 2) {
                    // Each category's recommended reward per task kind: the least reward the publish area takes.
                    String least = PublishArea.MIN_CASH;
                    threes.put(ApiServer.put(indus(two[j], two[0], group[0][0], two[j + 1]), "recommended_price",
                            ApiServer.json("sreward", least, "mreward", least, "preward", least, "tender", least, "hire",
                                    least, "direct_hire", least)));
                }
                JSONObject entry = ApiServer.put(indus(two[0], group[0][0], group[0][0], two[1]), "recommended_price",
                        PublishArea.MIN_CASH);
                classes.put(ApiServer.put(entry, "data", threes));
            }
            industries.put(ApiServer.json("g_id", group[0][0], "g_name", group[0][1], "class", classes));
        }
        addService("企业标志设计 含3套方案", "111", "深圳市", "800", "套", 126);
        addService("品牌VI全案设计", "112", "上海市", "3000", "套", 38);
        addService("企业官网建设 响应式", "121", "深圳市", "5000", "个", 57);
        addService("微信小程序定制开发", "122", "北京市", "8000", "个", 21);
        addService("产品文案策划 千字", "141", "杭州市", "300", "篇", 210);
        addService("电商海报合成", "212", "", "150", "张", 88);
        // The seed employer keeps one service as a favourite.
        favouritesOf(server.accounts.seed).add("3004");
        witkeyAds.put(ApiServer.json("app_ad_id", "1", "ad_title", "找威客 上平台", "ad_address", "", "status", "9", "ad_link_address", ""));

        server.legacy("get_indus", request -> industries);
        server.legacy("helper?view=index", this::index);
        server.legacy("service?view=recommend", this::recommend);
        server.legacy("service?view=store", request -> store(request, true));
        server.legacy("service?view=unstore", request -> store(request, false));
        server.legacy("service?view=service_share", this::share);
        server.legacy("ad?view=witkey_ad", request -> ApiServer.json("witkey_ad", witkeyAds));
    }

    /** The stored industry tree: groups with their class entries and each class's data entries. */
    JSONArray industries() {
        return industries;
    }

    /** Every stored service, in the order they were published. */
    List<Service> services() {
        return services;
    }

    /** Stores a service as a shop publishing it would; indusId is a third-level industry of the tree. */
    public synchronized Service addService(String title, String indusId, String city, String price, String unit,
                                           int sales) {
        Service service = new Service(String.valueOf(3001 + services.size()), title, indusId, city, price, unit,
                sales);
        services.add(service);
        return service;
    }

    private Object index(ApiRequest request) {
        JSONObject data = new JSONObject();
        ApiServer.put(data, "service_tel", serviceTel);
        ApiServer.put(data, "card", 0);
        ApiServer.put(data, "industry_update_time", String.valueOf(industryUpdateTime));
        ApiServer.put(data, "reg_email", "1");
        JSONObject statistics = new JSONObject();
        // The figures: the stored tasks, the sum of their rewards and the registered users.
        List<TaskArea.Task> tasks = server.area(TaskArea.class).all();
        java.math.BigDecimal cash = java.math.BigDecimal.ZERO;
        for (TaskArea.Task task : tasks) {
            cash = task.cash.matches("\\d+(\\.\\d+)?") ? cash.add(new java.math.BigDecimal(task.cash)) : cash;
        }
        ApiServer.put(statistics, "task_cash", cash.stripTrailingZeros().toPlainString());
        ApiServer.put(statistics, "task_num", String.valueOf(tasks.size()));
        ApiServer.put(statistics, "user_num", String.valueOf(server.accounts.count()));
        ApiServer.put(data, "statistics", statistics);
        JSONArray hot = new JSONArray();
        for (int i = 0; i < industries.length(); i++) {
            JSONObject group = industries.optJSONObject(i);
            JSONArray classes = group.optJSONArray("class");
            // Each group's first entry is its all-entry, no industry of its own.
            for (int j = 1; j < classes.length() && hot.length() < 8; j++) {
                JSONObject two = classes.optJSONObject(j);
                put(hot, two, group);
            }
        }
        ApiServer.put(data, "hot_type", hot);
        JSONArray files = new JSONArray();
        for (Service service : services) {
            if (files.length() < 5) {
                files.put(ApiServer.json("img_url", "", "link_url", shareUrl(service), "title", service.title));
            }
        }
        ApiServer.put(data, "tes", ApiServer.json("is_show", 1, "files", files));
        ApiServer.put(data, "float", ApiServer.json("is_show", "0"));
        JSONArray imgTxt = new JSONArray()
                .put(enterprise("1", "公司注册"))
                .put(enterprise("2", "商标注册"))
                .put(enterprise("3", "代理记账"))
                .put(enterprise("4", "知识产权"));
        JSONArray txt = new JSONArray().put(enterprise("5", "财税咨询")).put(enterprise("6", "法律服务"));
        ApiServer.put(data, "enterprise_service", ApiServer.json("img_txt", imgTxt, "txt", txt));
        JSONArray ads = new JSONArray();
        int n = 0;
        for (Service service : services) {
            if (n++ < 3) {
                ads.put(ApiServer.json("ad_id", n, "ad_name", service.title, "ad_file", "", "status", 3, "send_id", service.id));
            }
        }
        ApiServer.put(data, "ad", ApiServer.json("is_gzb", "0", "is_wkb", "0", "ad", ads));
        return data;
    }

    /** Services of the chosen industries (third-level ids, or the interest group) and city, paged by offset. */
    private Object recommend(ApiRequest request) {
        List<String> indusIds = ids(request.get("indus_id"));
        String group = request.get("g_id").trim();
        String city = request.get("city").trim();
        if ("null".equals(city)) {
            city = "";
        }
        Set<String> liked = favouritesOf(request.user());
        List<Service> found = new ArrayList<>();
        for (Service service : services) {
            boolean chosen = indusIds.isEmpty() && group.isEmpty()
                    || indusIds.contains(service.indusId) || !group.isEmpty() && group.equals(groupOf(service.indusId));
            if (chosen && (city.isEmpty() || city.equals(service.city))) {
                found.add(service);
            }
        }
        int offset = Math.max(0, request.number("page", 0));
        int size = Math.max(1, request.number("pagesize", 10));
        JSONArray data = new JSONArray();
        for (int i = offset; i < found.size() && i < offset + size; i++) {
            data.put(item(found.get(i), liked.contains(found.get(i).id)));
        }
        // The app reads the total count from msg.
        JSONObject answer = ApiServer.json("status", 1, "msg", String.valueOf(found.size()));
        return new ApiServer.Whole(ApiServer.put(answer, "data", data));
    }

    private Object store(ApiRequest request, boolean add) throws ApiError {
        Accounts.User user = request.requireUser();
        Service service = service(request.get("service_id"));
        Set<String> liked = favouritesOf(user);
        if (add) {
            if (!liked.add(service.id)) {
                throw new ApiError("您已收藏过该服务");
            }
        } else if (!liked.remove(service.id)) {
            throw new ApiError("您未收藏该服务");
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", add ? "收藏成功" : "已取消收藏", "data", ""));
    }

    private Object share(ApiRequest request) throws ApiError {
        Service service = service(request.get("service_id"));
        JSONObject data = new JSONObject();
        ApiServer.put(data, "title_index", service.title);
        ApiServer.put(data, "content", indusName(service.indusId) + " ¥" + service.price + "/" + service.unit);
        ApiServer.put(data, "picurl", "");
        ApiServer.put(data, "url", shareUrl(service));
        return data;
    }

    Service service(String id) throws ApiError {
        for (Service service : services) {
            if (service.id.equals(id)) {
                return service;
            }
        }
        throw new ApiError("服务不存在");
    }

    Set<String> favouritesOf(Accounts.User user) {
        if (user == null) {
            return new HashSet<>();
        }
        return favourites.computeIfAbsent(user.id, id -> new LinkedHashSet<>());
    }

    JSONObject item(Service service, boolean favourite) {
        JSONObject json = new JSONObject();
        ApiServer.put(json, "service_id", service.id);
        ApiServer.put(json, "title", service.title);
        ApiServer.put(json, "pic", "");
        ApiServer.put(json, "indus_id", service.indusId);
        ApiServer.put(json, "indus_txt", indusName(service.indusId));
        ApiServer.put(json, "g_id", groupOf(service.indusId));
        ApiServer.put(json, "uid", "20" + service.id);
        ApiServer.put(json, "shop_id", "50" + service.id);
        ApiServer.put(json, "shop_name", indusName(service.indusId) + "工作室");
        ApiServer.put(json, "username", "shop" + service.id);
        ApiServer.put(json, "sale_num", String.valueOf(service.sales));
        ApiServer.put(json, "visit_time_mark", 0);
        ApiServer.put(json, "price", service.price);
        ApiServer.put(json, "unite_price", service.unit);
        ApiServer.put(json, "is_phone_price", 0);
        ApiServer.put(json, "mobile_price", service.price);
        ApiServer.put(json, "mobile_price_unit", service.unit);
        ApiServer.put(json, "service_city", service.city);
        ApiServer.put(json, "carry_out", "0");
        ApiServer.put(json, "aftermarket", "1");
        ApiServer.put(json, "original", "1");
        ApiServer.put(json, "chief_designer", "0");
        ApiServer.put(json, "shijia", "0");
        ApiServer.put(json, "favorite", favourite ? "1" : "0");
        return json;
    }

    private String shareUrl(Service service) {
        return "http://m.taskmarket.example/service/" + service.id;
    }

    /** The group (g_id) of an industry id at any level, or "". */
    String groupOf(String indusId) {
        JSONObject found = find(indusId);
        return found == null ? "" : found.optString("g_id");
    }

    String indusName(String indusId) {
        JSONObject found = find(indusId);
        return found == null ? "" : found.optString("indus_name");
    }

    /** The industry entry (any level) of this id, or null. */
    JSONObject find(String indusId) {
        for (int i = 0; i < industries.length(); i++) {
            JSONArray classes = industries.optJSONObject(i).optJSONArray("class");
            for (int j = 0; j < classes.length(); j++) {
                JSONObject two = classes.optJSONObject(j);
                if (two.optString("indus_id").equals(indusId)) {
                    return two;
                }
                JSONArray threes = two.optJSONArray("data");
                for (int k = 0; k < threes.length(); k++) {
                    if (threes.optJSONObject(k).optString("indus_id").equals(indusId)) {
                        return threes.optJSONObject(k);
                    }
                }
            }
        }
        return null;
    }

    private static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : Arrays.asList(list.split(","))) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static void put(JSONArray hot, JSONObject two, JSONObject group) {
        JSONObject json = new JSONObject();
        ApiServer.put(json, "g_id", group.optString("g_id"));
        ApiServer.put(json, "g_name", group.optString("g_name"));
        ApiServer.put(json, "indus_pid", two.optString("indus_pid"));
        ApiServer.put(json, "indus_id", two.optString("indus_id"));
        ApiServer.put(json, "indus_name", two.optString("indus_name"));
        hot.put(json);
    }

    private static JSONObject indus(String id, String pid, String group, String name) {
        return ApiServer.json("indus_id", id, "indus_pid", pid, "g_id", group, "indus_name", name);
    }

    private static JSONObject enterprise(String id, String title) {
        return ApiServer.json("enterprise_id", id, "title", title, "link_url", "http://m.taskmarket.example/enterprise/" + id, "img", "");
    }

    /** The category (third-level industry) of a service, or "" (PublishArea: a hire's category). */
    public String serviceIndustry(String id) {
        for (Service service : services) {
            if (service.id.equals(id)) {
                return service.indusId;
            }
        }
        return "";
    }

    /** The service ids the user keeps as favourites (kept: changes to it stay). */
    Set<String> favouriteServices(Accounts.User user) {
        return favouritesOf(user);
    }
}
