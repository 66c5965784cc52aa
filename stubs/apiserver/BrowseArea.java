/*
 * Part of the API server stand-in (see ApiServer): browsing and searching the talents' shops (TalentArea) and the
 * services (HomeArea): each user's favourite lists (m.php?do=my favorite_service / favorite_talent) and footprints
 * (the shops and services each user opened, m.php?do=shop / service view=visit_history); the talent lists by
 * category, keyword, city and distance (m.php?do=talent view=list, its op=service for services, recommend_list,
 * maptalent), with each shop's position in its city; the hot cities (task_list hotcity); and the platform helper:
 * signing in with a code (login action=login_mobile), the request it publishes for the user (release2, a quick
 * task in TaskArea) and the price estimates it is asked for (helper estimate); and the same-city reports (msg
 * same_city_report: tell me when talents or services of an industry come to my city); the search: hot words
 * (search action=hot_type), suggestions (common/search_associative) and the filtered JSON lists of talents
 * (talent/service_list) and services (talent/service_docs).
 */
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BrowseArea {
    private static final long DAY = 24L * 60 * 60 * 1000;

    /** One opening of a shop ("shop") or a service ("service") page, and when. */
    private static final class Visit {
        final String kind;
        final String id;
        final long time;

        Visit(String kind, String id, long time) {
            this.kind = kind;
            this.id = id;
            this.time = time;
        }
    }

    /** One price estimate asked of the helper: the phone to call back, the industries ("group,class"), a remark. */
    public static final class Estimate {
        public final String phone;
        public final String industry;
        public final String intro;

        Estimate(String phone, String industry, String intro) {
            this.phone = phone;
            this.industry = industry;
            this.intro = intro;
        }
    }

    /** Each same-city report: user id, "talent" or "service", the city and the industry, oldest first. */
    public final List<String[]> sameCityReports = new ArrayList<>();
    /** The search screen's user records (msg user_record): its data as sent, oldest first. */
    public final List<String> userRecords = new ArrayList<>();
    /** The estimates asked for, oldest first. */
    public final List<Estimate> estimates = new ArrayList<>();
    private final ApiServer server;
    /** What each user opened, by user id, oldest first. */
    private final Map<String, List<Visit>> visits = new HashMap<>();

    BrowseArea(ApiServer server) {
        this.server = server;
        // The seed employer looked at a talent's shop yesterday and at a service today.
        String seed = server.accounts.seed.id;
        visits.computeIfAbsent(seed, id -> new ArrayList<>()).add(new Visit("shop", "3003", System.currentTimeMillis() - DAY));
        visit(seed, "service", "3002");
        server.legacy("talent?view=list", this::talentList);
        server.legacy("talent?view=recommend_list", this::recommendList);
        server.legacy("talent?view=maptalent", this::mapTalents);
        server.legacy("task_list?view=hotcity", this::hotCities);
        server.legacy("login?action=login_mobile", this::codeLogin);
        server.legacy("release2", this::helperRequest);
        server.legacy("helper?view=estimate", this::estimate);
        server.legacy("msg?view=same_city_report", this::sameCityReport);
        server.legacy("msg?view=user_record", request -> {
            synchronized (userRecords) {
                userRecords.add(request.get("data"));
            }
            return "";
        });
        server.legacy("search?action=hot_type", this::hotWords);
        server.json("common/search_associative", this::suggestions);
        server.legacy("search?action=associative_word", this::suggestionWords);
        server.json("talent/service_list", this::talentDocs);
        server.json("talent/service_docs", this::serviceDocs);
        server.legacy("shop?view=visit_history", request -> history(request, "shop"));
        server.legacy("service?view=visit_history", request -> history(request, "service"));
        server.legacy("my?view=favorite_service", this::favouriteServices);
        server.legacy("my?view=favorite_talent", this::favouriteTalents);
    }

    /** view=favorite_service: one page of the services the user keeps, the latest first; msg is the total. */
    private Object favouriteServices(ApiRequest request) throws ApiError {
        HomeArea home = server.area(HomeArea.class);
        List<String> ids = new ArrayList<>(home.favouritesOf(request.requireUser()));
        Collections.reverse(ids);
        JSONArray data = new JSONArray();
        for (String id : TalentArea.page(ids, request)) {
            data.put(service(home, home.service(id)));
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", String.valueOf(ids.size()), "data", data));
    }

    /** view=favorite_talent: one page of the shops the user keeps, the latest first; msg is the total. */
    private Object favouriteTalents(ApiRequest request) throws ApiError {
        TalentArea talents = server.area(TalentArea.class);
        List<String> ids = new ArrayList<>(talents.favouritesOf(request.requireUser().id));
        Collections.reverse(ids);
        JSONArray data = new JSONArray();
        for (String id : TalentArea.page(ids, request)) {
            TalentArea.Shop shop = talents.shop(id);
            data.put(ApiServer.json("uid", shop.uid, "shop_id", shop.shopId, "shop_name", shop.shopName,
                    "username", shop.username, "integrity", String.valueOf(shop.integrity),
                    "chief_designer", String.valueOf(shop.chiefDesigner), "shijia", String.valueOf(shop.shijia),
                    "pic", shop.userPic, "w_level_txt", shop.wLevelTxt, "shop_level_txt", shop.shopLevelTxt,
                    "zuanshi", shop.zuanshi, "huangguan", shop.huangguan, "wanguan", shop.wanguan,
                    "totalsale", String.valueOf(shop.totalsale), "haoping", shop.goodRate,
                    "moneytotal", shop.moneytotal, "credit_score", String.valueOf(shop.sellerCredit)));
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", String.valueOf(ids.size()), "data", data));
    }

    /**
     * view=list: one page of the talents (op=service: the services) of the industry indus_id (a group, or a second
     * or third level; none or 0 for all), whose name has the keyword k, in the city (none for all); with
     * coordinates "lat,lng" each row has its distance in km and the nearest come first. msg is the total.
     */
    private Object talentList(ApiRequest request) {
        Accounts.User user = request.user();
        HomeArea home = server.area(HomeArea.class);
        TalentArea talents = server.area(TalentArea.class);
        String indus = request.get("indus_id");
        String keyword = request.get("k").trim();
        String city = request.get("city");
        double[] from = point(request.get("coordinates"), false);
        List<JSONObject> found = new ArrayList<>();
        if ("service".equals(request.get("op"))) {
            for (HomeArea.Service service : home.services()) {
                if (inIndustry(home, indus, service.indusId) && service.title.contains(keyword)
                        && (city.isEmpty() || city.equals(service.city))) {
                    JSONObject row = home.item(service, home.favouritesOf(user).contains(service.id));
                    ApiServer.put(row, "is_favorite", row.optString("favorite"));
                    found.add(distance(row, from, position(service.city, found.size())));
                }
            }
        } else {
            List<TalentArea.Shop> shops = talents.inCategory("0");
            for (int i = 0; i < shops.size(); i++) {
                TalentArea.Shop shop = shops.get(i);
                if (inIndustry(home, indus, shop) && (shop.shopName.contains(keyword) || shop.skills.toString().contains(keyword))
                        && (city.isEmpty() || city.equals(shop.city))) {
                    boolean favourite = user != null && talents.favouritesOf(user.id).contains(shop.shopId);
                    found.add(distance(shopRow(talents, shop, favourite), from, position(shops, i)));
                }
            }
        }
        if (from != null) {
            found.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", String.valueOf(found.size()),
                "data", new JSONArray(TalentArea.page(found, request))));
    }

    /** view=recommend_list: one page of the talents of the category cat_id, the best credited first. */
    private Object recommendList(ApiRequest request) {
        TalentArea talents = server.area(TalentArea.class);
        Accounts.User user = request.user();
        List<TalentArea.Shop> shops = new ArrayList<>(talents.inCategory(request.get("cat_id")));
        shops.sort((a, b) -> b.sellerCredit - a.sellerCredit);
        JSONArray data = new JSONArray();
        for (TalentArea.Shop shop : TalentArea.page(shops, request)) {
            data.put(shopRow(talents, shop, user != null && talents.favouritesOf(user.id).contains(shop.shopId)));
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", String.valueOf(shops.size()), "data", data));
    }

    /**
     * view=maptalent: the shops of the city, or else those within the circle around coordinates ("lng,lat")
     * that reaches otherpoint ("lng,lat"), each with its position and distance in km.
     */
    private Object mapTalents(ApiRequest request) {
        TalentArea talents = server.area(TalentArea.class);
        Accounts.User user = request.user();
        double[] centre = point(request.get("coordinates"), true);
        double[] edge = point(request.get("otherpoint"), true);
        double radius = centre == null || edge == null ? 0 : km(centre, edge);
        List<TalentArea.Shop> shops = talents.inCategory("0");
        JSONArray data = new JSONArray();
        for (int i = 0; i < shops.size(); i++) {
            TalentArea.Shop shop = shops.get(i);
            double[] at = position(shops, i);
            boolean near = request.params.containsKey("city") ? shop.city.equals(request.get("city"))
                    : centre != null && km(centre, at) <= radius;
            if (near) {
                JSONObject row = distance(shopRow(talents, shop, user != null && talents.favouritesOf(user.id).contains(shop.shopId)),
                        centre, at);
                JSONArray skills = shop.skills;
                ApiServer.put(row, "skill_name", skills.length() > 0 ? skills.optJSONObject(0).optString("indus_name") : "");
                ApiServer.put(row, "lat", String.valueOf(at[0]));
                ApiServer.put(row, "lng", String.valueOf(at[1]));
                data.put(row);
            }
        }
        return data;
    }

    /**
     * login action=login_mobile: signs in with the code sendcode sent for login_mobile, registering a new phone;
     * the answer is the user as the app stores it.
     */
    private Object codeLogin(ApiRequest request) throws ApiError {
        String mobile = request.get("mobile").trim();
        String code = server.accounts.code(mobile, "login_mobile");
        if (code == null || !code.equals(request.get("phone_code").trim())) {
            throw new ApiError("验证码错误");
        }
        Accounts.User user = server.accounts.byMobile(mobile);
        if (user == null) {
            user = server.accounts.register(mobile, java.util.UUID.randomUUID().toString(), "用户" + mobile.substring(mobile.length() - 4));
        }
        return server.area(AccountArea.class).session(user);
    }

    /**
     * release2: the signed-in user's request (task_desc, a reward task_cash if any) published as a quick task, with
     * its photos (image0...); with task_id, that quick task is changed instead (file_ids: the attachments removed).
     */
    private Object helperRequest(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        String desc = request.get("task_desc").trim();
        if (desc.isEmpty()) {
            throw new ApiError("请输入您的需求");
        }
        String cash = request.get("task_cash").trim();
        PublishArea publishing = server.area(PublishArea.class);
        TaskArea.Task task;
        if (request.get("task_id").isEmpty()) {
            task = server.area(TaskArea.class).publish(user.id, TaskArea.QUICK, 1, "", desc, cash.isEmpty() ? "0.00" : cash, "");
        } else {
            task = publishing.mine(request.get("task_id"), user);
            task.desc = desc;
            task.cash = cash.isEmpty() ? "0.00" : cash;
            java.util.List<String> removed = java.util.Arrays.asList(request.get("file_ids").split(","));
            task.files.removeIf(upload -> removed.contains(upload.id));
        }
        for (String part : request.files.keySet()) {
            if (part.startsWith("image")) {
                task.files.add(publishing.keep("task", request.get(part), request.files.get(part)));
            }
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "需求已提交，小帮手将尽快与您联系",
                "data", ApiServer.json("task_id", task.id)));
    }

    /** helper view=estimate: keeps the estimate asked for the phone. */
    private Object estimate(ApiRequest request) throws ApiError {
        String phone = request.get("phone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new ApiError("请输入正确的手机号");
        }
        synchronized (estimates) {
            estimates.add(new Estimate(phone, request.get("industry"), request.get("intro")));
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "提交成功，稍后将有专人为您估价", "data", ""));
    }

    /**
     * search action=hot_type: the hot words, the second-level industries the talents work in (talent) and the
     * services are sold in (service), the most first; the most searched of all is the default.
     */
    private Object hotWords(ApiRequest request) {
        HomeArea home = server.area(HomeArea.class);
        Map<String, Integer> talents = new java.util.LinkedHashMap<>();
        for (TalentArea.Shop shop : server.area(TalentArea.class).inCategory("0")) {
            for (int i = 0; i < shop.skills.length(); i++) {
                talents.merge(parent(home, shop.skills.optJSONObject(i).optString("indus_id")), 1, Integer::sum);
            }
        }
        Map<String, Integer> services = new java.util.LinkedHashMap<>();
        for (HomeArea.Service service : home.services()) {
            services.merge(parent(home, service.indusId), 1, Integer::sum);
        }
        JSONArray talentWords = words(home, talents);
        return ApiServer.json("default_search", talentWords.length() > 0 ? talentWords.optJSONObject(0).optString("indus_name") : "",
                "talent", talentWords, "service", words(home, services));
    }

    /** common/search_associative: the industries whose name holds the words, as suggestions. */
    private Object suggestions(ApiRequest request) {
        return suggestions(request.get("words").trim());
    }

    private JSONArray suggestions(String words) {
        JSONArray found = new JSONArray();
        JSONArray groups = server.area(HomeArea.class).industries();
        for (int i = 0; i < groups.length() && !words.isEmpty(); i++) {
            JSONArray classes = groups.optJSONObject(i).optJSONArray("class");
            for (int j = 0; j < classes.length(); j++) {
                JSONObject two = classes.optJSONObject(j);
                JSONArray threes = two.optJSONArray("data");
                for (int k = -1; k < threes.length(); k++) {
                    JSONObject entry = k < 0 ? two : threes.optJSONObject(k);
                    if (entry.optString("indus_name").contains(words) && !"全部".equals(entry.optString("indus_name"))) {
                        found.put(ApiServer.json("name", entry.optString("indus_name"), "indus_id", entry.optString("indus_id"),
                                "indus_pid", entry.optString("indus_pid"), "g_id", entry.optString("g_id")));
                    }
                }
            }
        }
        return found;
    }

    /** search action=associative_word: the same suggestions for the older search page, with the words they answer. */
    private Object suggestionWords(ApiRequest request) {
        JSONArray words = new JSONArray();
        JSONArray found = suggestions(request.get("search_key").trim());
        for (int i = 0; i < found.length(); i++) {
            words.put(ApiServer.json("indus_name", found.optJSONObject(i).optString("name"),
                    "indus_id", found.optJSONObject(i).optString("indus_id")));
        }
        return ApiServer.json("search_key", request.get("search_key").trim(), "word_arr", words);
    }

    /**
     * talent/service_list: one page (1-based, page_size rows) of the talents of the industry (indus_id, else
     * indus_pid, else g_id), with the guarantees asked for, of the shop type (1 person, 2 studio, 3 company), in
     * the city, whose name or skills hold search_key; order 1 by praise, 2 by sales, 3 by credit.
     */
    private Object talentDocs(ApiRequest request) {
        HomeArea home = server.area(HomeArea.class);
        String indus = industry(request);
        String key = request.get("search_key").trim();
        List<TalentArea.Shop> found = new ArrayList<>();
        for (TalentArea.Shop shop : server.area(TalentArea.class).inCategory("0")) {
            String type = request.get("shop_type");
            boolean typed = type.isEmpty() || "1".equals(type) && shop.userType == 0 && !shop.shopName.contains("工作室")
                    || "2".equals(type) && shop.shopName.contains("工作室") || "3".equals(type) && shop.userType == 1;
            if (inIndustry(home, indus, shop) && typed && inCity(request, shop.city)
                    && (shop.shopName.contains(key) || shop.skills.toString().contains(key))
                    && (!"1".equals(request.get("guaranteed_carry_out")) || shop.carryOut == 1)
                    && (!"1".equals(request.get("guaranteed_aftermarket")) || shop.aftermarket == 1)
                    && (!"1".equals(request.get("guaranteed_original")) || shop.original == 1)) {
                found.add(shop);
            }
        }
        String order = request.get("order");
        if ("1".equals(order)) {
            found.sort((a, b) -> b.goodRate.compareTo(a.goodRate));
        } else if ("2".equals(order)) {
            found.sort((a, b) -> b.totalsale - a.totalsale);
        } else if ("3".equals(order)) {
            found.sort((a, b) -> b.sellerCredit - a.sellerCredit);
        }
        JSONArray docs = new JSONArray();
        for (TalentArea.Shop shop : jsonPage(found, request)) {
            JSONArray services = new JSONArray();
            for (TalentArea.Service service : shop.services) {
                services.put(ApiServer.json("service_id", service.serviceId, "shop_id", shop.shopId, "title", service.title,
                        "price_format", service.price, "unit", "次"));
            }
            docs.put(ApiServer.json("shop_id", shop.shopId, "shop_uid", String.valueOf(shop.uid), "shop_name", shop.shopName,
                    "city", shop.city, "avatar", shop.userPic, "user_type", String.valueOf(shop.userType),
                    "user_type_format", shop.userType == 1 ? "公司" : "个人", "integrity", shop.integrity,
                    "shop_level", shop.shopLevel, "w_level", String.valueOf(shop.wLevel), "w_level_format", shop.wLevelTxt,
                    "w_good_rate", shop.goodRate, "show_credit_score", String.valueOf(shop.sellerCredit),
                    "credit_score", String.valueOf(shop.sellerCredit), "task_bid_num", String.valueOf(shop.totalsale),
                    "service_num", String.valueOf(shop.services.size()), "skill", shop.skills, "service", services,
                    "case", new JSONArray()));
        }
        return ApiServer.json("pageSum", pages(found.size(), request), "docs", docs);
    }

    /** talent/service_docs: one page of the services of the industry, in the city, whose title holds search_key. */
    private Object serviceDocs(ApiRequest request) {
        HomeArea home = server.area(HomeArea.class);
        String indus = industry(request);
        String key = request.get("search_key").trim();
        List<HomeArea.Service> found = new ArrayList<>();
        for (HomeArea.Service service : home.services()) {
            if (inIndustry(home, indus, service.indusId) && inCity(request, service.city) && service.title.contains(key)) {
                found.add(service);
            }
        }
        if ("2".equals(request.get("order"))) {
            found.sort((a, b) -> b.sales - a.sales);
        }
        JSONArray docs = new JSONArray();
        for (HomeArea.Service service : jsonPage(found, request)) {
            docs.put(ApiServer.json("service_id", service.id, "shop_id", "50" + service.id,
                    "shop_name", home.indusName(service.indusId) + "工作室", "uid", "20" + service.id, "title", service.title,
                    "price", service.price, "price_format", service.price, "unit", service.unit,
                    "unite_price", service.unit, "sale_num", String.valueOf(service.sales), "pic", "", "app_pic", "",
                    "avatar", ""));
        }
        return ApiServer.json("docs", docs, "pageSum", pages(found.size(), request));
    }

    /** The most precise industry a JSON list request names: indus_id, else indus_pid, else g_id ("" for all). */
    private static String industry(ApiRequest request) {
        for (String name : new String[]{"indus_id", "indus_pid", "g_id"}) {
            String value = request.get(name).trim();
            if (!value.isEmpty() && !"0".equals(value)) {
                return value;
            }
        }
        return "";
    }

    /** Whether the request's city (a name or its id; none or 0 for all) is this one. */
    private static boolean inCity(ApiRequest request, String city) {
        String asked = request.get("city").trim();
        double[] known = CityCentres.of(city);
        return asked.isEmpty() || "0".equals(asked) || asked.equals(city)
                || known != null && asked.equals(String.valueOf((int) known[2]));
    }

    /** The rows of the 1-based page "page" of "page_size" (10 when not sent) rows. */
    private static <T> List<T> jsonPage(List<T> all, ApiRequest request) {
        int size = Math.max(1, request.number("page_size", 10));
        int from = (Math.max(1, request.number("page", 1)) - 1) * size;
        return all.subList(Math.min(from, all.size()), Math.min(from + size, all.size()));
    }

    private static int pages(int rows, ApiRequest request) {
        int size = Math.max(1, request.number("page_size", 10));
        return (rows + size - 1) / size;
    }

    /** The second-level industry of a third-level one (itself when it has none). */
    private static String parent(HomeArea home, String third) {
        JSONObject entry = home.find(third);
        return entry == null || entry.optString("indus_pid").isEmpty() ? third : entry.optString("indus_pid");
    }

    /** The industries counted, the most first, as hot words (indus_id, indus_name). */
    private static JSONArray words(HomeArea home, Map<String, Integer> counts) {
        List<String> ids = new ArrayList<>(counts.keySet());
        ids.sort((a, b) -> counts.get(b) - counts.get(a));
        JSONArray words = new JSONArray();
        for (String id : ids) {
            words.put(ApiServer.json("indus_id", id, "indus_name", home.indusName(id)));
        }
        return words;
    }

    /** msg view=same_city_report: the user asks to be told when talents (op) of the industry come to the city. */
    private Object sameCityReport(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        synchronized (sameCityReports) {
            sameCityReports.add(new String[]{user.id, request.get("op"), request.get("city"), request.get("indus_id")});
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "已提交，有" + ("talent".equals(request.get("op")) ? "人才" : "服务")
                + "入驻时将通知您", "data", ""));
    }

    /** task_list view=hotcity: at most limit cities, those with the most talents first. */
    private Object hotCities(ApiRequest request) {
        Map<String, Integer> talents = new HashMap<>();
        for (TalentArea.Shop shop : server.area(TalentArea.class).inCategory("0")) {
            talents.merge(shop.city, 1, Integer::sum);
        }
        List<String> cities = new ArrayList<>(talents.keySet());
        cities.sort((a, b) -> talents.get(b) - talents.get(a) != 0 ? talents.get(b) - talents.get(a) : a.compareTo(b));
        JSONArray data = new JSONArray();
        for (String city : cities.subList(0, Math.min(cities.size(), Math.max(0, request.number("limit", 9))))) {
            data.put(ApiServer.json("city_id", (int) java.util.Objects.requireNonNullElse(CityCentres.of(city), new double[3])[2], "city_name", city));
        }
        return ApiServer.json("data", data);
    }

    /** A talent as the lists read it: the nearby row, with its level, type, first two skills and bids. */
    private static JSONObject shopRow(TalentArea talents, TalentArea.Shop shop, boolean favourite) {
        JSONObject row = talents.row(shop, favourite);
        ApiServer.put(row, "shop_level", shop.shopLevel);
        ApiServer.put(row, "user_type", shop.userType);
        ApiServer.put(row, "task_bid_num", String.valueOf(shop.cases.size()));
        ApiServer.put(row, "w_good_rate", shop.goodRate);
        ApiServer.put(row, "one_skill_txt", shop.skills.length() > 0 ? shop.skills.optJSONObject(0).optString("indus_name") : "");
        ApiServer.put(row, "two_skill_txt", shop.skills.length() > 1 ? shop.skills.optJSONObject(1).optString("indus_name") : "");
        return row;
    }

    /** Whether the industry (a group, second or third level id; "" or 0 for all) holds the shop's skills. */
    private static boolean inIndustry(HomeArea home, String indus, TalentArea.Shop shop) {
        if (indus.isEmpty() || "0".equals(indus) || indus.equals(shop.gId)) {
            return true;
        }
        for (int i = 0; i < shop.skills.length(); i++) {
            if (inIndustry(home, indus, shop.skills.optJSONObject(i).optString("indus_id"))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the industry (a group, second or third level id; "" or 0 for all) holds the third-level one. */
    private static boolean inIndustry(HomeArea home, String indus, String third) {
        JSONObject entry = home.find(third);
        return indus.isEmpty() || "0".equals(indus) || indus.equals(third)
                || entry != null && (indus.equals(entry.optString("indus_pid")) || indus.equals(entry.optString("g_id")));
    }

    /** Where the n-th shop (or service) of a city is: a little east of the city's centre for each before it. */
    private static double[] position(String city, int n) {
        double[] centre = java.util.Objects.requireNonNullElse(CityCentres.of(city), CityCentres.of("深圳市"));
        return new double[]{centre[0] + 0.002 * (n % 5), centre[1] + 0.004 * n};
    }

    /** Where the i-th of the shops is: the n-th shop of its city, n the shops of its city before it. */
    private static double[] position(List<TalentArea.Shop> shops, int i) {
        int n = 0;
        for (TalentArea.Shop before : shops.subList(0, i)) {
            n += before.city.equals(shops.get(i).city) ? 1 : 0;
        }
        return position(shops.get(i).city, n);
    }

    /** The row with its distance in km from the point (none without one). */
    private static JSONObject distance(JSONObject row, double[] from, double[] at) {
        if (from != null) {
            ApiServer.put(row, "distance", String.format(java.util.Locale.ROOT, "%.2f", km(from, at)));
        }
        return row;
    }

    /** "a,b" as latitude, longitude (lngFirst: "lng,lat"), or null when it is not two numbers. */
    private static double[] point(String text, boolean lngFirst) {
        String[] parts = text.split(",");
        try {
            double a = Double.parseDouble(parts[0].trim());
            double b = Double.parseDouble(parts[1].trim());
            return lngFirst ? new double[]{b, a} : new double[]{a, b};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The great-circle distance in km between two latitude, longitude points. */
    private static double km(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /**
     * Records that the user opened a shop's ("shop", its shop id) or a service's ("service", its service id) page,
     * as the page's request does; an earlier visit of the same page gives way to this one.
     */
    public synchronized void visit(String userId, String kind, String id) {
        List<Visit> mine = visits.computeIfAbsent(userId, key -> new ArrayList<>());
        mine.removeIf(visit -> visit.kind.equals(kind) && visit.id.equals(id));
        mine.add(new Visit(kind, id, System.currentTimeMillis()));
    }

    /**
     * view=visit_history: one page of the shops (do=shop) or services (do=service) the user opened, the latest
     * first, each marked 1 today, 2 yesterday, 3 in the last seven days (older ones are not listed).
     */
    private Object history(ApiRequest request, String kind) throws ApiError {
        Accounts.User user = request.requireUser();
        HomeArea home = server.area(HomeArea.class);
        TalentArea talents = server.area(TalentArea.class);
        List<Visit> found = new ArrayList<>();
        for (Visit visit : visits.getOrDefault(user.id, new ArrayList<>())) {
            if (visit.kind.equals(kind) && mark(visit.time) > 0) {
                found.add(0, visit);
            }
        }
        JSONArray data = new JSONArray();
        for (Visit visit : TalentArea.page(found, request)) {
            JSONObject row = kind.equals("shop")
                    ? talents.row(talents.shop(visit.id), talents.favouritesOf(user.id).contains(visit.id))
                    : home.item(home.service(visit.id), home.favouritesOf(user).contains(visit.id));
            data.put(ApiServer.put(row, "visit_time_mark", mark(visit.time)));
        }
        return data;
    }

    /** 1 today, 2 yesterday, 3 two to seven days ago, 0 earlier. */
    private static int mark(long time) {
        java.time.LocalDate day = java.time.Instant.ofEpochMilli(time).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
        long days = java.time.temporal.ChronoUnit.DAYS.between(day, java.time.LocalDate.now());
        return days <= 0 ? 1 : days == 1 ? 2 : days < 7 ? 3 : 0;
    }

    /** A service as the favourite and footprint lists read it. */
    static JSONObject service(HomeArea home, HomeArea.Service service) {
        JSONObject indus = home.find(service.indusId);
        JSONObject json = ApiServer.json("service_id", service.id, "title", service.title, "price", service.price,
                "sale_num", String.valueOf(service.sales), "sale_num_new", String.valueOf(service.sales),
                "address", service.city, "service_city", service.city, "uid", "20" + service.id,
                "username", "shop" + service.id, "shop_id", "50" + service.id,
                "shop_name", home.indusName(service.indusId) + "工作室", "pic", "", "is_phone_price", 0,
                "mobile_price", service.price, "mobile_price_unit", service.unit, "unite_price", service.unit,
                "min_cash", service.price, "g_id", home.groupOf(service.indusId));
        ApiServer.put(json, "indus_pid", indus == null ? "" : indus.optString("indus_pid"));
        ApiServer.put(json, "indus_id", service.indusId);
        ApiServer.put(json, "indus_name", home.indusName(service.indusId));
        ApiServer.put(json, "carry_out", "0");
        ApiServer.put(json, "aftermarket", "1");
        ApiServer.put(json, "original", "1");
        return json;
    }
}
