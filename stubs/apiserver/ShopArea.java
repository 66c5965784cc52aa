/*
 * Part of the API server stand-in (see ApiServer): the service and shop pages. A service is one a shop sells
 * (TalentArea's shops and their services, and HomeArea's recommended services, each sold by the TalentArea shop
 * that works in its industry); a shop's cases are the tasks its talent finished (TalentArea), its evaluations
 * the marks employers left on them, kept here. Serves the JSON shop/* requests (service and shop info,
 * favourites kept in HomeArea for services and TalentArea for shops, introduction, services, cases, files,
 * evaluations and comments), the legacy shop comment / comment_list (a shop's impressions), talent works (a
 * shop's evaluations with their tab counts), public witkey_cat (the witkey page's categories) and the mall
 * intro's visit and feedback.
 */
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ShopArea {
    /** A service as its page shows it: who sells it, what and for how much. */
    static final class Offer {
        final String id;
        final TalentArea.Shop shop;
        final String title;
        final String price;
        final String unit;
        final String indusId;
        final int sales;

        Offer(String id, TalentArea.Shop shop, String title, String price, String unit, String indusId, int sales) {
            this.id = id;
            this.shop = shop;
            this.title = title;
            this.price = price;
            this.unit = unit;
            this.indusId = indusId;
            this.sales = sales;
        }
    }

    /** An employer's mark on a shop's work: 1 good, 2 middle, 3 bad, with the score (1-5) and its three aspects. */
    static final class Evaluation {
        final String id;
        final String shopId;
        final String serviceId;
        final String byUid;
        final String byName;
        final String taskId;
        final String taskTitle;
        final String cash;
        final int kind;
        final int score;
        final String content;
        final long time;

        Evaluation(String id, String shopId, String serviceId, String byUid, String byName, String taskId,
                   String taskTitle, String cash, int kind, int score, String content, long time) {
            this.id = id;
            this.shopId = shopId;
            this.serviceId = serviceId;
            this.byUid = byUid;
            this.byName = byName;
            this.taskId = taskId;
            this.taskTitle = taskTitle;
            this.cash = cash;
            this.kind = kind;
            this.score = score;
            this.content = content;
            this.time = time;
        }
    }

    /** The aspects every mark scores, as the pages name them. */
    private static final String[] ASPECTS = {"工作速度", "工作质量", "工作态度"};
    private static final String[] KINDS = {"", "好评", "中评", "差评"};

    private final ApiServer server;
    private final List<Evaluation> evaluations = new ArrayList<>();
    /** Each shop's impressions (comment_id, uid, on_time, content), oldest first, by shop id. */
    private final Map<String, List<JSONObject>> impressions = new LinkedHashMap<>();
    /** The witkey page's article categories: id, name. */
    private final String[][] witkeyCategories = {{"1", "威客故事"}, {"2", "接单技巧"}, {"3", "平台规则"}, {"4", "行业资讯"}};
    /** The mall intro's visits: each visitor's vote (0 none, 1 like, 2 dislike), by record id. */
    private final Map<String, int[]> mallVisits = new LinkedHashMap<>();
    /** Which record each visitor (device or user) has. */
    private final Map<String, String> mallVisitors = new LinkedHashMap<>();
    /** The mall feedback texts, oldest first. */
    public final List<String> mallFeedback = new ArrayList<>();

    ShopArea(ApiServer server) {
        this.server = server;
        // First rows: the seed employer's and two other employers' marks on the finished cases of TalentArea.
        String[] seed = {server.accounts.seed.id, server.accounts.seed.name};
        String[] chen = {"10201", "陈经理"};
        String[] lin = {"10202", "林女士"};
        mark("3001", "5001", seed, "88001", 1, 5, "方案很用心，标准色和字体都给了，修改也及时。", 1714629600L);
        mark("3001", "3001", chen, "88101", 1, 5, "沟通顺畅，三稿都很有想法。", 1714197600L);
        mark("3001", "5001", lin, "88102", 2, 3, "设计还行，交稿比约定晚了一天。", 1713506400L);
        mark("3002", "5002", chen, "88002", 1, 4, "VI规范做得细致。", 1714024800L);
        mark("3003", "5004", seed, "88003", 1, 5, "小程序按时上线，后续维护也很及时。", 1714456800L);
        mark("3005", "5006", lin, "88004", 3, 2, "修图细节不到位，返工了两次。", 1714802400L);
        mark("3007", "5009", chen, "88005", 1, 5, "效果图很逼真，业主一次通过。", 1714716000L);
        impress("3001", seed[0], "设计专业", 1714629600L);
        impress("3001", chen[0], "响应及时", 1714197600L);
        impress("3001", lin[0], "性价比高", 1713506400L);

        server.json("shop/service_info", this::serviceInfo);
        server.json("shop/service_comments", this::serviceComments);
        server.json("shop/evaluations", this::evaluations);
        server.json("shop/evaluation_data", this::evaluationData);
        server.json("shop/fav_status", this::favStatus);
        server.json("shop/fav_add", request -> favourite(request, true));
        server.json("shop/fav_remove", request -> favourite(request, false));
        server.json("shop/info", this::shopInfo);
        server.json("shop/introduction", this::introduction);
        server.json("shop/services", this::services);
        server.json("shop/cases", this::cases);
        server.json("shop/case_info", this::caseInfo);
        server.json("shop/files", this::files);
        server.legacy("service?view=info", this::legacyServiceInfo);
        server.legacy("shop?view=comment_list", this::commentList);
        server.legacy("shop?view=comment", this::comment);
        server.legacy("shop?view=info", this::legacyShopInfo);
        server.legacy("shop?view=service", this::legacyServices);
        server.legacy("shop?view=case_list", this::legacyCases);
        server.legacy("talent?view=cred", this::credentials);
        server.legacy("talent?view=skill", this::skills);
        server.legacy("talent?view=works", this::works);
        server.legacy("public?view=witkey_cat", this::witkeyCategories);
        server.legacy("mall?view=visit", this::mallVisit);
        server.legacy("mall?view=feedback", this::mallFeedback);
    }

    /**
     * Stores an employer's mark on a shop's work (of one of its services): kind 1 good, 2 middle, 3 bad; by is the
     * employer's user id and name; the task's title and reward come from the shop's case, else from the service.
     */
    public synchronized void mark(String shopId, String serviceId, String[] by, String taskId, int kind, int score,
                                  String content, long time) {
        TalentArea.Shop shop = server.area(TalentArea.class).shop(shopId);
        String title = "";
        String cash = "";
        for (TalentArea.Case done : shop.cases) {
            if (done.taskId.equals(taskId)) {
                title = done.title;
                cash = done.cash;
            }
        }
        Offer offer = offer(serviceId);
        if (title.isEmpty()) {
            title = offer.title;
            cash = offer.price;
        }
        evaluations.add(new Evaluation(String.valueOf(60001 + evaluations.size()), shopId, serviceId, by[0], by[1], taskId,
                title, cash, kind, score, content, time));
    }

    private void impress(String shopId, String uid, String content, long time) {
        List<JSONObject> mine = impressions.computeIfAbsent(shopId, id -> new ArrayList<>());
        int id = 1;
        for (List<JSONObject> list : impressions.values()) {
            id += list.size();
        }
        mine.add(ApiServer.json("comment_id", String.valueOf(id), "uid", uid, "on_time", String.valueOf(time),
                "content", content));
    }

    /** Every service sold: the shops' own (TalentArea), then the recommended ones (HomeArea). */
    List<Offer> offers() {
        List<Offer> all = new ArrayList<>();
        for (TalentArea.Shop shop : server.area(TalentArea.class).inCategory("0")) {
            for (TalentArea.Service service : shop.services) {
                String indus = shop.skills.length() > 0 ? shop.skills.optJSONObject(0).optString("indus_id") : "";
                all.add(new Offer(service.serviceId, shop, service.title, service.price, "", indus, 0));
            }
        }
        for (HomeArea.Service service : server.area(HomeArea.class).services()) {
            all.add(new Offer(service.id, sellerOf(service.indusId), service.title, service.price, service.unit,
                    service.indusId, service.sales));
        }
        return all;
    }

    private Offer offer(String serviceId) {
        for (Offer offer : offers()) {
            if (offer.id.equals(serviceId)) {
                return offer;
            }
        }
        return null;
    }

    /** The shop that works in this industry: the same third level, else the same second level, else the group. */
    private TalentArea.Shop sellerOf(String indusId) {
        List<TalentArea.Shop> shops = server.area(TalentArea.class).inCategory("0");
        JSONObject indus = industry(indusId);
        String parent = indus == null ? "" : indus.optString("indus_pid");
        String group = indus == null ? "" : indus.optString("g_id");
        TalentArea.Shop sameParent = null;
        TalentArea.Shop sameGroup = null;
        for (TalentArea.Shop shop : shops) {
            for (int i = 0; i < shop.skills.length(); i++) {
                String skill = shop.skills.optJSONObject(i).optString("indus_id");
                JSONObject skillIndus = industry(skill);
                if (skill.equals(indusId)) {
                    return shop;
                }
                if (sameParent == null && skillIndus != null && skillIndus.optString("indus_pid").equals(parent)) {
                    sameParent = shop;
                }
            }
            if (sameGroup == null && shop.gId.equals(group)) {
                sameGroup = shop;
            }
        }
        return sameParent != null ? sameParent : sameGroup != null ? sameGroup : shops.get(0);
    }

    /** An entry of HomeArea's industry tree at any level, or null. */
    private JSONObject industry(String indusId) {
        JSONArray groups = server.area(HomeArea.class).industries();
        for (int i = 0; i < groups.length(); i++) {
            JSONArray classes = groups.optJSONObject(i).optJSONArray("class");
            for (int j = 0; j < classes.length(); j++) {
                JSONObject two = classes.optJSONObject(j);
                if (two.optString("indus_id").equals(indusId) && j > 0) {
                    return two;
                }
                JSONArray threes = two.optJSONArray("data");
                for (int k = 0; threes != null && k < threes.length(); k++) {
                    if (threes.optJSONObject(k).optString("indus_id").equals(indusId)) {
                        return threes.optJSONObject(k);
                    }
                }
            }
        }
        return null;
    }

    private String indusName(String indusId) {
        JSONObject indus = industry(indusId);
        return indus == null ? "" : indus.optString("indus_name");
    }

    private TalentArea.Shop shop(String shopId) throws ApiError {
        TalentArea.Shop shop = server.area(TalentArea.class).shop(shopId);
        if (shop == null) {
            throw new ApiError("该店铺不存在");
        }
        return shop;
    }

    /** A shop's evaluations (of one service when serviceId is not empty), the latest first; kind 0 is every kind. */
    private List<Evaluation> evaluationsOf(String shopId, String serviceId, int kind) {
        List<Evaluation> found = new ArrayList<>();
        for (Evaluation evaluation : evaluations) {
            if (evaluation.shopId.equals(shopId) && (serviceId.isEmpty() || evaluation.serviceId.equals(serviceId))
                    && (kind == 0 || evaluation.kind == kind)) {
                found.add(evaluation);
            }
        }
        found.sort((a, b) -> Long.compare(b.time, a.time));
        return found;
    }

    private JSONObject row(Evaluation evaluation) {
        String cash = evaluation.cash;
        return ApiServer.json("type", 0, "mark_id", evaluation.id, "uid", String.valueOf(shopUid(evaluation.shopId)),
                "username", evaluation.shopId, "by_uid", evaluation.byUid, "by_username", evaluation.byName,
                "by_avatar", "", "mark_content", evaluation.content, "mark_time", String.valueOf(evaluation.time),
                "score", String.valueOf(evaluation.score), "task_id", evaluation.taskId,
                "task_title", evaluation.taskTitle, "task_cash", cash,
                "price", ApiServer.json("cash", cash, "cash_format", cash), "service_id", evaluation.serviceId,
                "model_id", "1", "mark_status", String.valueOf(evaluation.kind), "aid", "", "obj_id", evaluation.taskId);
    }

    private int shopUid(String shopId) {
        TalentArea.Shop shop = server.area(TalentArea.class).shop(shopId);
        return shop == null ? 0 : shop.uid;
    }

    /** The good rate of these marks ("暂无" for none) and each aspect's average, from the scores. */
    private static String goodRate(List<Evaluation> marks) {
        if (marks.isEmpty()) {
            return "暂无";
        }
        int good = 0;
        for (Evaluation evaluation : marks) {
            good += evaluation.kind == 1 ? 1 : 0;
        }
        return String.format(java.util.Locale.US, "%.2f%%", good * 100.0 / marks.size());
    }

    private static JSONArray aspects(List<Evaluation> marks) {
        double sum = 0;
        for (Evaluation evaluation : marks) {
            sum += evaluation.score;
        }
        String avg = marks.isEmpty() ? "0.00" : String.format(java.util.Locale.US, "%.2f", sum / marks.size());
        JSONArray aspects = new JSONArray();
        for (String aspect : ASPECTS) {
            aspects.put(ApiServer.json("aid_name", aspect, "avg", avg, "count", String.valueOf(marks.size()), "star", avg));
        }
        return aspects;
    }

    /** shop/service_info: the service, its shop, the shop's deposit and the service's first marks. */
    private Object serviceInfo(ApiRequest request) throws ApiError {
        Offer offer = offer(request.get("service_id"));
        if (offer == null) {
            throw new ApiError("服务不存在");
        }
        visited(request, "service", offer.id);
        JSONObject indus = industry(offer.indusId);
        String parent = indus == null ? "" : indus.optString("indus_pid");
        List<Evaluation> marks = evaluationsOf(offer.shop.shopId, offer.id, 0);
        JSONObject service = ApiServer.json("service_id", offer.id, "shop_id", offer.shop.shopId, "title", offer.title,
                "content", offer.shop.shopName + "提供的" + offer.title + "服务，" + indusName(offer.indusId) + "方向，下单后按约定交付。",
                "file", new JSONArray(), "indusName", indusName(offer.indusId), "indus_id", offer.indusId,
                "indus_pid", parent, "p_indusName", indusName(parent), "app_pic", "", "pic", "",
                "price", offer.price, "price_format", offer.price, "unit", offer.unit, "unite_price", offer.unit,
                "unite_price_char", offer.unit, "sale_num", String.valueOf(offer.sales),
                "qrcode_url", "http://m.taskmarket.example/service/" + offer.id, "slide_pic_list", new JSONArray(),
                "mobile_price_start_time", "", "mobile_price_end_time", "",
                "mark", ApiServer.json("stats", ApiServer.json("assist_mark", aspects(marks),
                        "assist_mark_avg", aspects(marks).optJSONObject(0).optString("avg"), "goods_mark_rate", goodRate(marks))));
        JSONArray list = new JSONArray();
        for (int i = 0; i < marks.size() && i < 3; i++) {
            list.put(row(marks.get(i)));
        }
        return ApiServer.json("service", service, "shop", shopHeader(offer.shop), "integrity", integrity(offer.shop),
                "mark_list", ApiServer.json("list", list, "page", "1", "pageTotal", "1", "total", String.valueOf(marks.size())));
    }

    /** service info (the older service page): the service with its shop's standing and the user's favourite. */
    private Object legacyServiceInfo(ApiRequest request) throws ApiError {
        Offer offer = offer(request.get("service_id"));
        if (offer == null) {
            throw new ApiError("服务不存在");
        }
        Accounts.User user = request.user();
        boolean favourite = user != null && server.area(HomeArea.class).favouriteServices(user).contains(offer.id);
        TalentArea.Shop shop = offer.shop;
        return ApiServer.json("service_id", offer.id, "shop_id", shop.shopId, "uid", String.valueOf(shop.uid),
                "username", shop.username, "title", offer.title, "zuanshi", String.valueOf(shop.zuanshi),
                "huangguan", String.valueOf(shop.huangguan), "wanguan", String.valueOf(shop.wanguan),
                "w_level_txt", shop.wLevelTxt, "status_txt", "出售中", "city", shop.city, "end_time", "长期有效",
                "price", offer.price + (offer.unit.isEmpty() ? "" : "/" + offer.unit), "on_time", "",
                "sale_num", String.valueOf(offer.sales), "service_time", "", "summary", indusName(offer.indusId),
                "content", offer.shop.shopName + "提供的" + offer.title + "服务。", "is_favorite", favourite ? "1" : "0",
                "auth_status", "1", "integrity", String.valueOf(shop.integrity));
    }

    private JSONObject shopHeader(TalentArea.Shop shop) {
        return ApiServer.json("uid", String.valueOf(shop.uid), "shop_id", shop.shopId, "shop_name", shop.shopName,
                "avatar", shop.userPic, "red_heart", String.valueOf(Math.min(5, shop.wLevel / 2)),
                "shop_level", shop.shopLevel, "shop_level_imageurl", "", "w_level_format", shop.wLevelTxt, "is_close", 0);
    }

    /** The deposit a shop keeps (integrity paid): a guarantee for each promise the shop makes. */
    private static JSONObject integrity(TalentArea.Shop shop) {
        JSONArray list = new JSONArray();
        int money = 0;
        if (shop.integrity == 1) {
            String[][] promises = {{"original", "保证原创", "1000", String.valueOf(shop.original)},
                    {"aftermarket", "保证售后", "1000", String.valueOf(shop.aftermarket)},
                    {"carry_out", "保证完成", "1000", String.valueOf(shop.carryOut)}};
            for (String[] promise : promises) {
                if ("1".equals(promise[3])) {
                    list.put(ApiServer.json("type", promise[0], "name", promise[1], "cash", promise[2], "ico", "ico_bzt",
                            "level", "1", "url", ""));
                    money += Integer.parseInt(promise[2]);
                }
            }
        }
        return ApiServer.json("is_deposit", shop.integrity, "integrity_info",
                ApiServer.json("list", list, "money", String.valueOf(money), "year", "1"));
    }

    /** shop/service_comments: a service's good rate and aspects. */
    private Object serviceComments(ApiRequest request) throws ApiError {
        Offer offer = offer(request.get("service_id"));
        if (offer == null) {
            throw new ApiError("服务不存在");
        }
        List<Evaluation> marks = evaluationsOf(offer.shop.shopId, offer.id, 0);
        return ApiServer.json("goods_mark_rate", goodRate(marks), "assist_mark", aspects(marks));
    }

    /** shop/evaluations: one page (from 1) of a shop's (or its service's) marks of one kind (0 all). */
    private Object evaluations(ApiRequest request) throws ApiError {
        TalentArea.Shop shop = shop(request.get("shop_id"));
        List<Evaluation> marks = evaluationsOf(shop.shopId, request.get("service_id"), request.number("type", 0));
        int size = Math.max(1, request.number("page_size", 10));
        int from = (Math.max(1, request.number("page", 1)) - 1) * size;
        JSONArray list = new JSONArray();
        for (int i = from; i < marks.size() && i < from + size; i++) {
            list.put(row(marks.get(i)));
        }
        return ApiServer.json("list", list);
    }

    /** shop/evaluation_data: a shop's mark counts per kind, good rate and aspects. */
    private Object evaluationData(ApiRequest request) throws ApiError {
        TalentArea.Shop shop = shop(request.get("shop_id"));
        List<Evaluation> marks = evaluationsOf(shop.shopId, "", 0);
        return ApiServer.json("total_mark_num", String.valueOf(marks.size()),
                "good_mark_num", String.valueOf(evaluationsOf(shop.shopId, "", 1).size()),
                "middle_mark_num", String.valueOf(evaluationsOf(shop.shopId, "", 2).size()),
                "bad_mark_num", String.valueOf(evaluationsOf(shop.shopId, "", 3).size()),
                "good_mark_rate", goodRate(marks), "assist_mark", aspects(marks));
    }

    /** The favourites this request is about: the user's services when it names a service, else the user's shops. */
    private Set<String> favourites(ApiRequest request, Accounts.User user) {
        return request.get("service_id").isEmpty() ? server.area(TalentArea.class).keptFavourites(user.id)
                : server.area(HomeArea.class).favouriteServices(user);
    }

    private Object favStatus(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        String id = request.get("service_id").isEmpty() ? shop(request.get("shop_id")).shopId : request.get("service_id");
        return ApiServer.json("isfav", favourites(request, user).contains(id) ? 1 : 0);
    }

    private Object favourite(ApiRequest request, boolean add) throws ApiError {
        Accounts.User user = request.requireUser();
        boolean service = !request.get("service_id").isEmpty();
        String id;
        if (service) {
            if (offer(request.get("service_id")) == null) {
                throw new ApiError("服务不存在");
            }
            id = request.get("service_id");
        } else {
            id = shop(request.get("shop_id")).shopId;
        }
        Set<String> mine = favourites(request, user);
        if (add) {
            if (mine.contains(id)) {
                throw new ApiError(service ? "您已收藏过该服务" : "您已收藏过该店铺");
            }
            mine.add(id);
        } else if (!mine.remove(id)) {
            throw new ApiError(service ? "您未收藏该服务" : "您未收藏该店铺");
        }
        return new ApiServer.Whole(ApiServer.json("status", true, "code", 200, "msg", add ? "收藏成功" : "已取消收藏",
                "data", ApiServer.json("isfav", add ? 1 : 0)));
    }

    /** shop/info: the shop page's header, its figures, skills, first services and cases, and what it shares. */
    /** A signed-in user's visit to a page is kept for the footprints (BrowseArea). */
    private void visited(ApiRequest request, String kind, String id) {
        Accounts.User user = request.user();
        if (user != null) {
            server.area(BrowseArea.class).visit(user.id, kind, id);
        }
    }

    private Object shopInfo(ApiRequest request) throws ApiError {
        TalentArea.Shop shop = shop(request.get("shop_id"));
        visited(request, "shop", shop.shopId);
        JSONObject base = ApiServer.json("uid", String.valueOf(shop.uid), "shop_id", shop.shopId, "shop_name", shop.shopName,
                "avatar", shop.userPic, "province", "", "city", shop.city,
                "red_heart", String.valueOf(Math.min(5, shop.wLevel / 2)), "shop_level", shop.shopLevel,
                "shop_level_imageurl", "", "shop_activity_ico", new JSONArray(), "task_income_cash", shop.moneytotal,
                "user_type", shop.userType == 1 ? "3" : "1", "user_type_format", shop.userType == 1 ? "企业" : "个人",
                "w_level_format", shop.wLevelTxt, "is_close", 0);
        int bad = evaluationsOf(shop.shopId, "", 3).size();
        JSONArray mainSkill = new JSONArray();
        for (int i = 0; i < shop.skills.length(); i++) {
            mainSkill.put(shop.skills.optJSONObject(i));
        }
        return ApiServer.json("about", shop.shopName + "，" + shop.city + "，擅长" + skillNames(shop) + "，累计成交"
                        + shop.totalsale + "笔。", "baseInfo", base, "dispute_rate", "0", "refund_rate", "0",
                "integrity", ApiServer.json("integrity", shop.integrity, "task_num", String.valueOf(shop.totalsale),
                        "feedback_rate", shop.goodRate, "dispute_num", String.valueOf(bad)),
                "is_vip", "0", "recommend_service", serviceList(shop, 1, 4), "recommend_case", caseList(shop, 1, 4),
                "share_info", ApiServer.json("shop_name_index", shop.shopName, "picurl", shop.userPic,
                        "url", "http://m.taskmarket.example/shop/" + shop.shopId, "shop_background", ""),
                "skill", ApiServer.json("main_skill", mainSkill, "second_skill", new JSONArray()));
    }

    private static String skillNames(TalentArea.Shop shop) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < shop.skills.length(); i++) {
            names.append(i > 0 ? "、" : "").append(shop.skills.optJSONObject(i).optString("indus_name"));
        }
        return names.toString();
    }

    /** shop/introduction: the shop's banner pictures and custom blocks (none uploaded). */
    private Object introduction(ApiRequest request) throws ApiError {
        shop(request.get("shop_id"));
        return ApiServer.json("slide", new JSONArray(), "custom", new JSONArray());
    }

    /** One page (from 1) of the services a shop sells. */
    private JSONObject serviceList(TalentArea.Shop shop, int page, int size) {
        List<Offer> mine = new ArrayList<>();
        for (Offer offer : offers()) {
            if (offer.shop == shop) {
                mine.add(offer);
            }
        }
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
            Offer offer = mine.get(i);
            list.put(ApiServer.json("service_id", offer.id, "title", offer.title, "pic", "",
                    "indus_name", indusName(offer.indusId), "price_format", offer.price, "unit", offer.unit));
        }
        return ApiServer.json("list", list);
    }

    /** One page (from 1) of a shop's cases: the tasks its talent finished. */
    private static JSONObject caseList(TalentArea.Shop shop, int page, int size) {
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * size; i < shop.cases.size() && i < page * size; i++) {
            TalentArea.Case done = shop.cases.get(i);
            list.put(ApiServer.json("case_id", done.taskId, "case_name", done.title, "case_pic", done.cover()));
        }
        return ApiServer.json("list", list);
    }

    private Object services(ApiRequest request) throws ApiError {
        return serviceList(shop(request.get("shop_id")), Math.max(1, request.number("page", 1)),
                Math.max(1, request.number("page_size", 10)));
    }

    private Object cases(ApiRequest request) throws ApiError {
        return caseList(shop(request.get("shop_id")), Math.max(1, request.number("page", 1)),
                Math.max(1, request.number("page_size", 10)));
    }

    /**
     * shop/case_info: one case, described from the finished task, with its pictures and its neighbours (0 for none);
     * without a shop_id (the older shop page's case list sends only the case) the shop whose case it is.
     */
    private Object caseInfo(ApiRequest request) throws ApiError {
        String shopId = request.get("shop_id");
        if (shopId.isEmpty()) {
            for (TalentArea.Shop owner : server.area(TalentArea.class).inCategory("0")) {
                for (TalentArea.Case done : owner.cases) {
                    if (done.taskId.equals(request.get("case_id"))) {
                        shopId = owner.shopId;
                    }
                }
            }
        }
        TalentArea.Shop shop = shop(shopId);
        for (int i = 0; i < shop.cases.size(); i++) {
            TalentArea.Case done = shop.cases.get(i);
            if (done.taskId.equals(request.get("case_id"))) {
                String date = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
                        .format(new java.util.Date(done.endTime * 1000));
                String indus = shop.skills.length() > 0 ? shop.skills.optJSONObject(0).optString("indus_id") : "";
                JSONArray files = new JSONArray();
                for (int n = 0; n < done.pictures.size(); n++) {
                    files.put(ApiServer.json("file_id", done.taskId + "-" + (n + 1), "save_name", done.pictures.get(n),
                            "width", 400, "height", 300));
                }
                return ApiServer.json("case_id", done.taskId, "case_name", done.title, "case_name_index", done.title,
                        "case_desc", shop.shopName + "完成的" + indusName(indus) + "项目，成交金额" + done.cash + "元，"
                                + date + "交付。", "case_pic", done.cover(), "app_case_pic", done.cover(), "picurl", done.cover(),
                        "cate_id", indus, "cate_pid", industry(indus) == null ? "" : industry(indus).optString("indus_pid"),
                        "edit_flag", "0", "file", files, "is_draft", "0", "kf_istop", "0",
                        "last_id", i > 0 ? shop.cases.get(i - 1).taskId : "0", "listorder", String.valueOf(i),
                        "next_id", i + 1 < shop.cases.size() ? shop.cases.get(i + 1).taskId : "0",
                        "shop_id", shop.shopId, "uid", String.valueOf(shop.uid),
                        "url", "http://m.taskmarket.example/shop/" + shop.shopId + "/case/" + done.taskId);
            }
        }
        throw new ApiError("案例不存在");
    }

    /** shop/files: the shop's archive: who keeps it, what is verified, its deposit and skills. */
    private Object files(ApiRequest request) throws ApiError {
        TalentArea.Shop shop = shop(request.get("shop_id"));
        JSONObject integrity = integrity(shop).optJSONObject("integrity_info");
        JSONArray skills = new JSONArray();
        for (int i = 0; i < shop.skills.length(); i++) {
            skills.put(shop.skills.optJSONObject(i));
        }
        return ApiServer.json("shop_intro", shop.shopName + "，擅长" + skillNames(shop) + "。",
                "identity", shop.userType == 1 ? 3 : 1, "area", shop.city, "business_license", "",
                "bank_status", 1, "name_status", 1, "email_status", 0, "mobile_status", 1, "is_deposit", shop.integrity,
                "integrity_info", ApiServer.json("list", integrity.optJSONArray("list"), "money", integrity.optString("money")),
                "cert_list", new JSONArray(), "skills", skills);
    }

    /** shop comment_list: a page (offset) of a shop's impressions, the newest first. */
    private Object commentList(ApiRequest request) {
        List<JSONObject> mine = new ArrayList<>(impressions.getOrDefault(request.get("shop_id"), new ArrayList<>()));
        java.util.Collections.reverse(mine);
        JSONArray data = new JSONArray();
        int from = Math.max(0, request.number("page", 0));
        int size = Math.max(1, request.number("pagesize", 10));
        for (int i = from; i < mine.size() && i < from + size; i++) {
            data.put(mine.get(i));
        }
        return data;
    }

    /** shop comment: the signed-in user leaves an impression of a shop. */
    private Object comment(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        shop(request.get("shop_id"));
        if (request.get("content").trim().length() < 2) {
            throw new ApiError("印象至少2个字");
        }
        impress(request.get("shop_id"), user.id, request.get("content").trim(), System.currentTimeMillis() / 1000);
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "评论成功", "data", ""));
    }

    /** The checks a shop's talent passed, as the archive (shop/files) tells them: bank, real name, email, phone. */
    private static final int[] VERIFIED = {1, 1, 0, 1};

    /** shop info (the older shop page): the shop's header, figures, verifications, badges and the user's favourite. */
    private Object legacyShopInfo(ApiRequest request) throws ApiError {
        TalentArea.Shop shop = shop(request.get("shop_id"));
        visited(request, "shop", shop.shopId);
        Accounts.User user = request.user();
        boolean favourite = user != null && server.area(TalentArea.class).favouritesOf(user.id).contains(shop.shopId);
        int verified = 0;
        for (int check : VERIFIED) {
            verified += check;
        }
        return ApiServer.json("shop_id", shop.shopId, "shop_name", shop.shopName, "pic", shop.userPic,
                "credit_score", String.valueOf(shop.sellerCredit), "haoping", shop.goodRate, "moneytotal", shop.moneytotal,
                "shop_level_txt", shop.shopLevelTxt, "w_level_txt", shop.wLevelTxt, "auth_bank", String.valueOf(VERIFIED[0]),
                "auth_realname", String.valueOf(VERIFIED[1]), "auth_email", String.valueOf(VERIFIED[2]),
                "auth_mobile", String.valueOf(VERIFIED[3]), "integrity", String.valueOf(shop.integrity),
                "chief_designer", String.valueOf(shop.chiefDesigner), "user_type", shop.userType == 1 ? "3" : "1",
                "perfect_degree", String.valueOf(verified * 100 / VERIFIED.length), "mobile_hidden", "",
                "shop_desc", shop.shopName + "，" + shop.city + "，擅长" + skillNames(shop) + "，累计成交" + shop.totalsale + "笔。",
                "refund_rate", "0", "dispute_rate", "0", "take_num", String.valueOf(shop.totalsale),
                "uid", String.valueOf(shop.uid), "username", shop.username, "id_pic", "", "id_pic_big", "",
                "zuanshi", shop.zuanshi, "huangguan", shop.huangguan, "wanguan", shop.wanguan, "is_close", "0",
                "is_favorite", favourite ? 1 : 0, "shijia", String.valueOf(shop.shijia), "province", "", "city", shop.city);
    }

    /** shop service: a page (offset, ten) of the services a shop sells; msg is their count. */
    private Object legacyServices(ApiRequest request) throws ApiError {
        TalentArea.Shop shop = shop(request.get("shop_id"));
        List<Offer> mine = new ArrayList<>();
        for (Offer offer : offers()) {
            if (offer.shop == shop) {
                mine.add(offer);
            }
        }
        JSONArray data = new JSONArray();
        for (Offer offer : TalentArea.page(mine, request)) {
            data.put(ApiServer.json("service_id", offer.id, "title", offer.title, "pic", "", "indus_txt", indusName(offer.indusId),
                    "sale_num", String.valueOf(offer.sales), "price", offer.price, "unite_price", offer.unit,
                    "is_phone_price", 0, "mobile_price_unit", "", "service_city", shop.city,
                    "carry_out", String.valueOf(shop.carryOut), "aftermarket", String.valueOf(shop.aftermarket),
                    "original", String.valueOf(shop.original), "shijia", String.valueOf(shop.shijia),
                    "chief_designer", String.valueOf(shop.chiefDesigner)));
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", String.valueOf(mine.size()), "data", data));
    }

    /** shop case_list: a page (offset) of a shop's cases, the tasks its talent finished. */
    private Object legacyCases(ApiRequest request) throws ApiError {
        JSONArray data = new JSONArray();
        for (TalentArea.Case done : TalentArea.page(shop(request.get("shop_id")).cases, request)) {
            data.put(ApiServer.json("case_id", done.taskId, "case_name", done.title, "case_pic", done.cover(), "case_pic_small", done.cover()));
        }
        return data;
    }

    /**
     * talent cred: a shop's deposit (integrity) and the guarantees it backs, each at the shop's level (40 gold, 30
     * silver, 20 plain shop), with the hint over them and the years the deposit has been kept.
     */
    private Object credentials(ApiRequest request) throws ApiError {
        TalentArea.Shop shop = shop(request.get("shop_id"));
        JSONObject integrity = integrity(shop).optJSONObject("integrity_info");
        String[][] names = {{"original", "原创保障"}, {"aftermarket", "售后保障"}, {"carry_out", "按时完成"}};
        JSONArray guarantees = new JSONArray();
        JSONArray list = integrity.optJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject promise = list.optJSONObject(i);
            for (String[] name : names) {
                if (name[0].equals(promise.optString("type"))) {
                    guarantees.put(ApiServer.json("name", name[1], "level", String.valueOf(20 + 10 * shop.shopLevel),
                            "content", "已缴纳<font color=\"#ff6600\">" + promise.optString("cash") + "元</font>保证金，" + promise.optString("name")));
                }
            }
        }
        return ApiServer.json("tishi", shop.integrity == 1 ? "该店铺已缴纳诚信保证金" + integrity.optString("money") + "元"
                : "该店铺尚未开通诚信卫士", "year", integrity.optString("year"), "guarantee", guarantees);
    }

    /** talent skill: the skill tags of the talent current_uid, the first its main one (flag 1). */
    private Object skills(ApiRequest request) throws ApiError {
        TalentArea.Shop shop = server.area(TalentArea.class).shopOfUser(request.get("current_uid"));
        if (shop == null) {
            throw new ApiError("该人才不存在");
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < shop.skills.length(); i++) {
            JSONObject skill = shop.skills.optJSONObject(i);
            data.put(ApiServer.json("indus_id", skill.optString("indus_id"), "indus_name", skill.optString("indus_name"),
                    "flag", i == 0 ? "1" : "0"));
        }
        return data;
    }

    /** talent works: a page (offset, ten) of a shop's marks of one kind (-1 all), with the counts per kind. */
    private Object works(ApiRequest request) throws ApiError {
        TalentArea.Shop shop = shop(request.get("shop_id"));
        int kind = Math.max(0, request.number("type", -1));
        List<Evaluation> marks = evaluationsOf(shop.shopId, "", kind);
        int from = Math.max(0, request.number("page", 0));
        int size = Math.max(1, request.number("pagesize", 10));
        JSONArray data = new JSONArray();
        for (int i = from; i < marks.size() && i < from + size; i++) {
            Evaluation evaluation = marks.get(i);
            data.put(ApiServer.json("mark_content", evaluation.content, "task_title", evaluation.taskTitle,
                    "money", evaluation.cash, "mark_time", evaluation.time, "mark_status", evaluation.kind,
                    "task_id", Integer.parseInt(evaluation.taskId), "task_type", 1, "shop_name", evaluation.byName,
                    "user_pic", "", "w_level_txt", "", "by_uid", evaluation.byUid));
        }
        JSONObject tab = new JSONObject();
        String[] keys = {"", "good", "general", "neg"};
        for (int k = 1; k <= 3; k++) {
            ApiServer.put(tab, keys[k], ApiServer.json("name", KINDS[k],
                    "total", String.valueOf(evaluationsOf(shop.shopId, "", k).size())));
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", String.valueOf(marks.size()),
                "data", ApiServer.json("data", data, "tab", tab)));
    }

    /** public witkey_cat: the witkey page's categories. */
    private Object witkeyCategories(ApiRequest request) {
        JSONArray data = new JSONArray();
        for (String[] category : witkeyCategories) {
            data.put(ApiServer.json("id", category[0], "name", category[1]));
        }
        return data;
    }

    /**
     * mall visit: records the visitor's visit (by device, else the signed-in user) and, with type 1 (like) or 2
     * (dislike) and the record id, the visitor's one vote; answers the counts and the visitor's vote.
     */
    private Object mallVisit(ApiRequest request) throws ApiError {
        Accounts.User user = request.user();
        String visitor = !request.get("device").isEmpty() ? "device:" + request.get("device")
                : user != null ? "user:" + user.id : null;
        String id = visitor == null ? null : mallVisitors.get(visitor);
        if (!request.get("type").isEmpty()) {
            id = request.get("id");
            int[] vote = mallVisits.get(id);
            if (vote == null) {
                throw new ApiError("访问记录不存在");
            }
            if (vote[0] != 0) {
                throw new ApiError("您已经评价过了");
            }
            vote[0] = request.number("type", 0) == 2 ? 2 : 1;
        } else if (id == null) {
            id = String.valueOf(mallVisits.size() + 1);
            mallVisits.put(id, new int[1]);
            if (visitor != null) {
                mallVisitors.put(visitor, id);
            }
        }
        int good = 0;
        int bad = 0;
        for (int[] vote : mallVisits.values()) {
            good += vote[0] == 1 ? 1 : 0;
            bad += vote[0] == 2 ? 1 : 0;
        }
        return ApiServer.json("id", id, "good", String.valueOf(good), "bad", String.valueOf(bad),
                "is_praised", String.valueOf(mallVisits.get(id)[0]));
    }

    /** mall feedback: keeps what the visitor wrote. */
    private Object mallFeedback(ApiRequest request) throws ApiError {
        if (request.get("content").trim().isEmpty()) {
            throw new ApiError("请输入内容");
        }
        mallFeedback.add(request.get("content"));
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "感谢您的反馈", "data", ""));
    }

    /**
     * A success case of the home page (a task a TalentArea shop finished) as task_info shows it: the task, or with
     * view=work its winning work; null when task_id names no case, so TaskArea answers its own tasks.
     */
    public Object successCase(ApiRequest request) {
        for (TalentArea.Shop shop : server.area(TalentArea.class).inCategory("0")) {
            for (TalentArea.Case done : shop.cases) {
                if (done.taskId.equals(request.get("task_id"))) {
                    return "work".equals(request.get("view")) ? caseWork(shop, done) : caseTask(shop, done);
                }
            }
        }
        return null;
    }

    private JSONObject caseTask(TalentArea.Shop shop, TalentArea.Case done) {
        String employer = "";
        for (Evaluation evaluation : evaluations) {
            if (evaluation.taskId.equals(done.taskId)) {
                employer = evaluation.byName;
            }
        }
        String indus = shop.skills.length() > 0 ? shop.skills.optJSONObject(0).optString("indus_id") : "";
        JSONObject task = ApiServer.json("task_id", done.taskId, "model_id", "12", "task_type", 3, "task_status", 8,
                "task_cash", done.cash, "show_pay_price", done.cash, "task_title", done.title, "task_desc",
                done.title + "，由" + shop.shopName + "完成。", "uid", "", "username", employer, "shop_name", "",
                "pay_item", "", "start_time", date(done.endTime), "my_task_status_name", "已完成",
                "cash_desc", "赏金：￥" + done.cash, "task_type_name", "雇佣", "time_desc", "", "cash_explain", "",
                "task_condition_msg", "", "tender_num_remain_desc", "", "reg_time_tip", "", "skill_status", "0",
                "part_cash", "", "task_work_count", "1",
                "bid_work_info", new JSONArray().put(ApiServer.json("work_id", done.taskId, "work_status", 4)));
        for (Object[] pair : new Object[][]{{"user_mobile", ""}, {"user_email", ""}, {"user_qq", ""},
                {"task_contact_way", ""}, {"buttonvalue", 0}, {"buttonname", ""}, {"buttonvalue_two", 0},
                {"buttonname_two", ""}, {"indus_id", indus}, {"indus_id_name", indusName(indus)}, {"indus_pid", ""},
                {"indus_pid_name", ""}, {"g_id", shop.gId}, {"indus_gid_name", ""}, {"is_show_contact", 0},
                {"task_view", 0}, {"restrict", new JSONArray()}, {"task_desc_new", new JSONArray().put(ApiServer.json("ext_checktime",
                        date(done.endTime), "ext_desc", task.optString("task_desc"), "ext_status", 99, "ext_file", new JSONArray()))},
                {"task_progress_button", 0}}) {
            ApiServer.put(task, (String) pair[0], pair[1]);
        }
        return task;
    }

    /** The case's one work: the shop's winning bid, the case's reward as its quote. */
    private JSONObject caseWork(TalentArea.Shop shop, TalentArea.Case done) {
        JSONObject work = ApiServer.json("uid", String.valueOf(shop.uid), "back_work", "", "next_work", "",
                "pic", shop.userPic, "username", shop.username, "integrity", shop.integrity,
                "chief_designer", shop.chiefDesigner, "shop_level_txt", shop.shopLevelTxt, "w_level_txt", shop.wLevelTxt,
                "zuanshi", shop.zuanshi, "huangguan", shop.huangguan, "wanguan", shop.wanguan,
                "credit_score", String.valueOf(shop.sellerCredit), "w_good_rate", shop.goodRate, "quote", done.cash,
                "cycle", "", "work_address", shop.city, "work_desc", shop.shopName + "交付的" + done.title,
                "work_time", date(done.endTime), "comment_count", "0", "buttonvalue", 0, "buttonname", "");
        for (Object[] pair : new Object[][]{{"work_cash", done.cash}, {"view_status", 1}, {"is_report", 0},
                {"buttonvalue_two", 0}, {"buttonname_two", ""}, {"work_title", done.title}, {"work_status", 4},
                {"shop_id", shop.shopId}, {"work_compositor", 0}, {"hide_work", 0}, {"shijia", shop.shijia},
                {"url", "http://m.taskmarket.example/shop/" + shop.shopId + "/case/" + done.taskId},
                {"is_realname", "0"}, {"flag", "0"}, {"work_cunnar", 0}, {"work_file", new JSONArray()},
                {"picurl", shop.userPic}, {"work_type", new JSONArray()}}) {
            ApiServer.put(work, (String) pair[0], pair[1]);
        }
        return work;
    }

    private static String date(long seconds) {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date(seconds * 1000));
    }
}
