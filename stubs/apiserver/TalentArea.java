/*
 * Part of the API server stand-in (see ApiServer): the talents (their shops, with their services and finished
 * cases) and each user's favourite talents. Serves every m.php?do=talent request the talent tab and the home
 * page make: bg_recommend (talents of a category), recommend (talents near the user's city), case_list (finished
 * cases) and store/unstore (favourites of the signed-in user).
 */
package apiserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TalentArea {
    /** A talent's shop: who keeps it, its category (g_id), its standing, its services and finished cases. */
    public static final class Shop {
        public final String shopId;
        public final int uid;
        public final String username;
        public final String shopName;
        public final String gId;
        public final String city;
        String userPic = "";
        /** The talent's level (1-10) and its name. */
        int wLevel;
        String wLevelTxt;
        /** 0 plain, 1 silver, 2 gold shop. */
        int shopLevel;
        String shopLevelTxt = "";
        /** 0 a person, 1 a company. */
        int userType;
        /** Badges: chief designer, integrity (deposit paid), shijia (on-site service). */
        int chiefDesigner;
        int integrity;
        int shijia;
        /** Guarantees: finishing, after-sale service, original work. */
        int carryOut;
        int aftermarket;
        int original;
        int sellerCredit;
        String goodRate;
        /** Rank marks: crowns, diamonds, imperial crowns. */
        int huangguan;
        int zuanshi;
        int wanguan;
        int totalsale;
        String moneytotal;
        final JSONArray skills = new JSONArray();
        final List<Service> services = new ArrayList<>();
        final List<Case> cases = new ArrayList<>();

        Shop(String shopId, int uid, String username, String shopName, String gId, String city) {
            this.shopId = shopId;
            this.uid = uid;
            this.username = username;
            this.shopName = shopName;
            this.gId = gId;
            this.city = city;
        }

        Shop level(int wLevel, String wLevelTxt, int shopLevel, String shopLevelTxt, int userType) {
            this.wLevel = wLevel;
            this.wLevelTxt = wLevelTxt;
            this.shopLevel = shopLevel;
            this.shopLevelTxt = shopLevelTxt;
            this.userType = userType;
            return this;
        }

        Shop badges(int chiefDesigner, int integrity, int shijia) {
            this.chiefDesigner = chiefDesigner;
            this.integrity = integrity;
            this.shijia = shijia;
            this.carryOut = integrity;
            this.aftermarket = integrity;
            this.original = chiefDesigner;
            return this;
        }

        Shop record(int sellerCredit, String goodRate, int totalsale, String moneytotal) {
            this.sellerCredit = sellerCredit;
            this.goodRate = goodRate;
            this.totalsale = totalsale;
            this.moneytotal = moneytotal;
            return this;
        }

        Shop marks(int huangguan, int zuanshi, int wanguan) {
            this.huangguan = huangguan;
            this.zuanshi = zuanshi;
            this.wanguan = wanguan;
            return this;
        }

        Shop skill(String indusId, String indusName) {
            skills.put(ApiServer.json("indus_id", indusId, "indus_name", indusName));
            return this;
        }

        Shop serve(String serviceId, String title, String price) {
            services.add(new Service(serviceId, title, price));
            return this;
        }

        Shop done(String taskId, String title, String cash, long endTime) {
            cases.add(new Case(this, taskId, title, cash, endTime));
            return this;
        }
    }

    /** A service a shop sells. */
    static final class Service {
        final String serviceId;
        final String title;
        final String price;

        Service(String serviceId, String title, String price) {
            this.serviceId = serviceId;
            this.title = title;
            this.price = price;
        }
    }

    /** A task the shop's talent won and finished. */
    static final class Case {
        final Shop shop;
        final String taskId;
        final String title;
        final String cash;
        final long endTime;
        /** The pictures of the work, kept on the server as uploads are. */
        final List<String> pictures = new ArrayList<>();

        Case(Shop shop, String taskId, String title, String cash, long endTime) {
            this.shop = shop;
            this.taskId = taskId;
            this.title = title;
            this.cash = cash;
            this.endTime = endTime;
        }

        /** The first picture, or "" for a case without one. */
        String cover() {
            return pictures.isEmpty() ? "" : pictures.get(0);
        }
    }

    private final ApiServer server;
    /** Every talent's shop, in the order they opened. */
    private final List<Shop> shops = new ArrayList<>();
    /** The shop ids each user keeps as favourites, by user id, in the order they were added. */
    private final Map<String, Set<String>> favourites = new HashMap<>();

    TalentArea(ApiServer server) {
        this.server = server;
        // First rows: talents of both industry groups of the home page's industry tree (HomeArea), g_id 1 (creative
        // design) and g_id 2 (design software), each with the third-level industry it works in as its skill.
        add("3001", 20011, "qingning", "青柠品牌设计工作室", "1", "深圳市").level(9, "九级", 2, "金牌店铺", 1)
                .badges(1, 1, 0).record(2860, "99.6%", 412, "186500.00").marks(2, 0, 0).skill("111", "标志设计")
                .serve("5001", "企业标志设计（含3稿）", "800.00")
                .done("88001", "连锁茶饮品牌标志设计", "1200.00", 1714543200L);
        add("3002", 20012, "mobai", "墨白视觉", "1", "上海市").level(6, "六级", 1, "银牌店铺", 0)
                .badges(0, 1, 1).record(860, "98.2%", 153, "42300.00").marks(0, 3, 0).skill("112", "VI设计")
                .serve("5002", "企业VI基础系统", "3600.00").serve("5003", "宣传画册设计", "1500.00")
                .done("88002", "科技公司VI设计", "2000.00", 1713938400L);
        add("3003", 20013, "geekcode", "极客代码工坊", "1", "深圳市").level(8, "八级", 2, "金牌店铺", 1)
                .badges(0, 1, 0).record(1720, "99.1%", 268, "236800.00").marks(1, 2, 0).skill("122", "小程序开发")
                .serve("5004", "微信小程序定制开发", "9800.00")
                .done("88003", "社区团购小程序开发", "15000.00", 1714370400L);
        add("3004", 20014, "bijian", "笔尖文案社", "1", "杭州市").level(4, "四级", 0, "", 0)
                .badges(0, 1, 0).record(310, "96.5%", 75, "12600.00").marks(0, 0, 4).skill("141", "文案策划")
                .serve("5005", "产品软文撰写", "300.00");
        add("3005", 20015, "guangying", "光影修图社", "2", "北京市").level(7, "七级", 1, "银牌店铺", 0)
                .badges(0, 1, 1).record(1180, "98.9%", 532, "61500.00").marks(0, 4, 0).skill("211", "照片精修")
                .serve("5006", "人像照片精修（10张）", "200.00").serve("5007", "电商主图修图", "120.00")
                .done("88004", "服装店铺主图精修", "900.00", 1714716000L);
        add("3006", 20016, "shuixing", "水杉插画", "2", "杭州市").level(5, "五级", 1, "银牌店铺", 0)
                .badges(1, 0, 0).record(540, "97.8%", 96, "38000.00").marks(0, 1, 3).skill("221", "矢量插画")
                .serve("5008", "扁平风矢量插画", "600.00");
        add("3007", 20017, "jiangxin", "匠心效果图", "2", "深圳市").level(6, "六级", 1, "银牌店铺", 1)
                .badges(1, 1, 0).record(790, "97.3%", 118, "64200.00").marks(0, 2, 1).skill("231", "室内效果图")
                .serve("5009", "全屋装修效果图", "2500.00")
                .done("88005", "120平米住宅效果图", "6000.00", 1714629600L);
        add("3008", 20018, "huitu", "绘图者工作室", "2", "上海市").level(5, "五级", 0, "", 0)
                .badges(0, 1, 0).record(450, "99.0%", 201, "30150.00").marks(0, 0, 5).skill("241", "施工图绘制")
                .serve("5010", "CAD施工图绘制", "1800.00");
        // Each case shows a picture of the work, the first one two.
        java.awt.Color[] colours = {new java.awt.Color(0xF5, 0x7C, 0x00), new java.awt.Color(0x00, 0x89, 0x7B)};
        for (Shop shop : shops) {
            for (Case done : shop.cases) {
                picture(done, colours[0]);
            }
        }
        picture(shops.get(0).cases.get(0), colours[1]);
        // The seed employer keeps one talent as a favourite.
        favourites.put(server.accounts.seed.id, new LinkedHashSet<>(java.util.Collections.singletonList("3002")));

        server.legacy("talent?view=bg_recommend", this::categoryRecommend);
        server.legacy("talent?view=recommend", this::nearbyRecommend);
        server.legacy("talent?view=case_list", this::caseList);
        server.legacy("talent?view=store", this::store);
        server.legacy("talent?view=unstore", this::unstore);
    }

    /** A picture of a case's work: a plain image of this colour, kept on the server. */
    private void picture(Case done, java.awt.Color colour) {
        done.pictures.add(server.keepPicture("/shop/" + done.shop.shopId + "/case/" + done.taskId + "/"
                + (done.pictures.size() + 1) + ".png", colour));
    }

    private Shop add(String shopId, int uid, String username, String shopName, String gId, String city) {
        Shop shop = new Shop(shopId, uid, username, shopName, gId, city);
        shops.add(shop);
        return shop;
    }

    /** The talents of one industry group (g_id), in the order they opened. */
    public List<Shop> inCategory(String gId) {
        List<Shop> found = new ArrayList<>();
        for (Shop shop : shops) {
            // The all-group (g_id 0) holds every talent.
            if (shop.gId.equals(gId) || "0".equals(gId)) {
                found.add(shop);
            }
        }
        return found;
    }

    Shop shop(String shopId) {
        for (Shop shop : shops) {
            if (shop.shopId.equals(shopId)) {
                return shop;
            }
        }
        return null;
    }

    /** The shop ids the user keeps as favourites (empty for none). */
    Set<String> favouritesOf(String userId) {
        Set<String> mine = favourites.get(userId);
        return mine == null ? new LinkedHashSet<String>() : mine;
    }

    /** view=bg_recommend: one page of the talents in category cat_id; page is the row offset. */
    private Object categoryRecommend(ApiRequest request) {
        JSONArray data = new JSONArray();
        for (Shop shop : page(inCategory(request.get("cat_id")), request)) {
            data.put(ApiServer.json("uid", String.valueOf(shop.uid), "shop_id", shop.shopId, "shop_name", shop.shopName,
                    "w_level", String.valueOf(shop.wLevel), "seller_credit", String.valueOf(shop.sellerCredit),
                    "shop_level", String.valueOf(shop.shopLevel), "user_type", String.valueOf(shop.userType),
                    "chief_designer", shop.chiefDesigner, "integrity", shop.integrity, "w_good_rate", shop.goodRate,
                    "w_level_txt", shop.wLevelTxt, "user_pic", shop.userPic, "shop_level_txt", shop.shopLevelTxt,
                    "shijia", shop.shijia, "service_num", String.valueOf(shop.services.size()),
                    "zuanshi", String.valueOf(shop.zuanshi), "huangguan", String.valueOf(shop.huangguan),
                    "wanguan", String.valueOf(shop.wanguan)));
        }
        return data;
    }

    /**
     * view=recommend: one page of the talents in the user's city (all talents when no city is sent), optionally of
     * one category (g_id, or an industry a shop works in, as a success case asks); page is the row offset. The home page reads the total count from msg.
     */
    private Object nearbyRecommend(ApiRequest request) {
        List<Shop> found = new ArrayList<>();
        for (Shop shop : shops) {
            if ((request.get("city").isEmpty() || shop.city.equals(request.get("city")))
                    && (request.get("g_id").isEmpty() || shop.gId.equals(request.get("g_id"))
                    || shop.skills.toString().contains("\"indus_id\":\"" + request.get("g_id") + "\""))) {
                found.add(shop);
            }
        }
        Accounts.User user = request.user();
        Set<String> mine = user == null ? new LinkedHashSet<String>() : favouritesOf(user.id);
        JSONArray data = new JSONArray();
        for (Shop shop : page(found, request)) {
            data.put(row(shop, mine.contains(shop.shopId)));
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", String.valueOf(found.size()), "data", data));
    }

    /** A talent as the nearby and footprint lists read it. */
    JSONObject row(Shop shop, boolean favourite) {
        return ApiServer.json("uid", String.valueOf(shop.uid), "shop_id", shop.shopId, "shop_name", shop.shopName,
                "username", shop.username, "city", shop.city, "user_pic", shop.userPic,
                "totalsale", String.valueOf(shop.totalsale), "haoping", shop.goodRate,
                "credit_score", String.valueOf(shop.sellerCredit), "moneytotal", shop.moneytotal,
                "integrity", String.valueOf(shop.integrity), "chief_designer", String.valueOf(shop.chiefDesigner),
                "shijia", String.valueOf(shop.shijia), "is_favorite", favourite ? 1 : 0,
                "visit_time_mark", 0, "shop_level_txt", shop.shopLevelTxt, "w_level_txt", shop.wLevelTxt,
                "carry_out", String.valueOf(shop.carryOut), "aftermarket", String.valueOf(shop.aftermarket),
                "original", String.valueOf(shop.original), "skill", shop.skills,
                "zuanshi", String.valueOf(shop.zuanshi), "huangguan", String.valueOf(shop.huangguan),
                "wanguan", String.valueOf(shop.wanguan));
    }

    /** view=case_list: every shop's finished cases, the latest first. */
    private Object caseList(ApiRequest request) {
        List<Case> all = new ArrayList<>();
        for (Shop shop : shops) {
            all.addAll(shop.cases);
        }
        all.sort((a, b) -> Long.compare(b.endTime, a.endTime));
        JSONArray data = new JSONArray();
        for (Case done : all) {
            data.put(ApiServer.json("task_id", done.taskId, "task_title", done.title, "task_cash", done.cash,
                    "end_time", done.endTime, "username", done.shop.username, "shop_id", done.shop.shopId,
                    "pic", done.shop.userPic, "w_uid", done.shop.uid));
        }
        return data;
    }

    /** view=store: the signed-in user keeps shop_id as a favourite. */
    private Object store(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        Shop shop = shop(request.get("shop_id"));
        if (shop == null) {
            throw new ApiError("该人才不存在");
        }
        Set<String> mine = favourites.get(user.id);
        if (mine == null) {
            mine = new LinkedHashSet<>();
            favourites.put(user.id, mine);
        }
        if (!mine.add(shop.shopId)) {
            throw new ApiError("您已收藏过该人才");
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "收藏成功", "data", ""));
    }

    /** view=unstore: the signed-in user drops shop_id from the favourites. */
    private Object unstore(ApiRequest request) throws ApiError {
        Accounts.User user = request.requireUser();
        if (!favouritesOf(user.id).remove(request.get("shop_id"))) {
            throw new ApiError("您未收藏该人才");
        }
        return new ApiServer.Whole(ApiServer.json("status", 1, "msg", "取消收藏成功", "data", ""));
    }

    /** The rows from the offset "page" on, at most "pagesize" (10 when not sent) of them. */
    static <T> List<T> page(List<T> all, ApiRequest request) {
        int from = Math.max(0, request.number("page", 0));
        int size = request.number("pagesize", 10);
        return all.subList(Math.min(from, all.size()), Math.min(from + Math.max(size, 0), all.size()));
    }

    /** The shop of the talent with this user id, or null. */
    public Shop shopOfUser(String uid) {
        for (Shop shop : shops) {
            if (String.valueOf(shop.uid).equals(uid)) {
                return shop;
            }
        }
        return null;
    }

    /** The shop ids the user keeps as favourites, kept: changes to it stay. */
    Set<String> keptFavourites(String userId) {
        return favourites.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }
}
