/*
 * Parses industry category data and loads it, either from a file on external storage or from the
 * server. parseCategories maps top-level group ids "0" to "7" onto display items whose label and
 * icon depend on the CategoryMode. parseIndustries builds a three-level tree of IndusData groups,
 * their Two children and those children's Three entries. loadIndustries first asks for storage
 * permission and then reads the cached file. When that read fails, it fetches the list from the
 * server, checks it with parseIndustries, saves the bare "data" array to the file and hands that
 * array text to the caller's callback. Because the cache holds a bare array while the server reply
 * wraps it in an object, parseIndustries accepts both shapes.
 */
package com.norreza.employer.android.parser;

import android.app.Activity;

import com.norreza.employer.android.model.IndusData;
import com.norreza.employer.android.model.Recommended;
import com.norreza.epwk_lib.R;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.cache.SplashManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.SDCardUtil;
import com.norreza.epwk_lib.widget.WKToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

public class IndustryParser {
    /**
     * Parses data as a top-level JSON array and returns one CategoryItem per element whose g_id is
     * one of "0" to "7", in array order. Other ids are skipped, and a repeated id gives a repeated
     * item. Any JSONException returns null rather than a partial list, so callers must check for
     * null.
     */
    public static List<CategoryItem> parseCategories(CategoryMode mode, String data) {
        try {
            JSONArray ja = new JSONArray(data);
            int length = ja.length();
            List<CategoryItem> list = new ArrayList<>();
            JSONObject jo;
            String g_id;
            switch (mode) {
                case main:

                    // main reads only "g_id" and uses fixed labels, so "g_name" need not be
                    // present; each id gets its checked drawable, for example "3" yields the third
                    // fixed label with wa_img_check.
                    for (int i = 0; i < length; i++) {
                        g_id = ja.getJSONObject(i).getString("g_id");
                        if ("1".equals(g_id)) {
                            list.add(new CategoryItem(g_id, "设计大师", R.drawable.sj_img_check, 0));
                        }
                        if ("2".equals(g_id)) {
                            list.add(new CategoryItem(g_id, "程序大牛", R.drawable.kf_img_check, 0));
                        }
                        if ("3".equals(g_id)) {
                            list.add(new CategoryItem(g_id, "文案达人", R.drawable.wa_img_check, 0));
                        }
                        if ("4".equals(g_id)) {
                            list.add(new CategoryItem(g_id, "装修团队", R.drawable.zx_img_check, 0));
                        }
                        if ("5".equals(g_id)) {
                            list.add(new CategoryItem(g_id, "推广专家", R.drawable.yx_img_check, 0));
                        }
                        if ("6".equals(g_id)) {
                            list.add(new CategoryItem(g_id, "企业服务", R.drawable.gz_img_check, 0));
                        }
                        if ("7".equals(g_id)) {
                            list.add(new CategoryItem(g_id, "生活驿站", R.drawable.sh_img_check, 0));
                        }
                        // In this mode and in sort, the "0" entry gets a fixed label and
                        // sy_img_check, ignoring g_name.
                        if ("0".equals(g_id)) {
                            list.add(new CategoryItem(g_id, "全部任务", R.drawable.sy_img_check, 0));
                        }
                    }
                    break;
                case sort:

                    // sort keeps the server's "g_name" for ids "1" to "7" but uses the same
                    // checked drawables as main, so only the labels differ between the two modes.
                    for (int i = 0; i < length; i++) {
                        jo = ja.getJSONObject(i);
                        g_id = jo.getString("g_id");
                        String g_name = jo.getString("g_name");

                        if ("1".equals(g_id)) {
                            list.add(new CategoryItem(g_id, g_name, R.drawable.sj_img_check, 0));
                        }
                        if ("2".equals(g_id)) {
                            list.add(new CategoryItem(g_id, g_name, R.drawable.kf_img_check, 0));
                        }
                        if ("3".equals(g_id)) {
                            list.add(new CategoryItem(g_id, g_name, R.drawable.wa_img_check, 0));
                        }
                        if ("4".equals(g_id)) {
                            list.add(new CategoryItem(g_id, g_name, R.drawable.zx_img_check, 0));
                        }
                        if ("5".equals(g_id)) {
                            list.add(new CategoryItem(g_id, g_name, R.drawable.yx_img_check, 0));
                        }
                        if ("6".equals(g_id)) {
                            list.add(new CategoryItem(g_id, g_name, R.drawable.gz_img_check, 0));
                        }
                        if ("7".equals(g_id)) {
                            list.add(new CategoryItem(g_id, g_name, R.drawable.sh_img_check, 0));
                        }
                        if ("0".equals(g_id)) {
                            list.add(new CategoryItem(g_id, "全部任务", R.drawable.sy_img_check, 0));
                        }

                    }
                    break;
                case interest:

                    // interest uses the b_ mipmap icons with the server names; id "0" gets icon 0,
                    // which is not a valid Android resource id, so whatever draws the icon must
                    // handle zero.
                    for (int i = 0; i < length; i++) {
                        jo = ja.getJSONObject(i);
                        g_id = jo.getString("g_id");
                        String g_name = jo.getString("g_name");
                        if ("1".equals(g_id)) {
                            list.add(new CategoryItem(g_id, g_name, R.mipmap.b_sj_img, 0));
                        }
                        if ("2".equals(g_id)) {
                            list.add(new CategoryItem(g_id, g_name, R.mipmap.b_kf_img, 0));
                        }
                        if ("3".equals(g_id)) {
                            list.add(new CategoryItem(g_id, g_name, R.mipmap.b_wa_img, 0));
                        }
                        if ("4".equals(g_id)) {
                            list.add(new CategoryItem(g_id, g_name, R.mipmap.b_zx_img, 0));
                        }
                        if ("5".equals(g_id)) {
                            list.add(new CategoryItem(g_id, g_name, R.mipmap.b_yx_img, 0));
                        }
                        if ("6".equals(g_id)) {
                            list.add(new CategoryItem(g_id, g_name, R.mipmap.b_gz_img, 0));
                        }
                        if ("7".equals(g_id)) {
                            list.add(new CategoryItem(g_id, g_name, R.mipmap.b_sh_img, 0));
                        }
                        if ("0".equals(g_id)) {
                            list.add(new CategoryItem(g_id, g_name, 0, 0));
                        }

                    }
                    break;
                case myservice:
                    // myservice reads "g_name" for every element but uses it only for id "0"; ids
                    // "1" to "7" get fixed short labels and the plain mipmap icons.
                    for (int i = 0; i < length; i++) {
                        jo = ja.getJSONObject(i);
                        g_id = jo.getString("g_id");
                        String g_name = jo.getString("g_name");
                        if ("1".equals(g_id)) {
                            list.add(new CategoryItem(g_id, "设计", R.mipmap.sj, 0));
                        }
                        if ("2".equals(g_id)) {
                            list.add(new CategoryItem(g_id, "开发", R.mipmap.kf, 0));
                        }
                        if ("3".equals(g_id)) {
                            list.add(new CategoryItem(g_id, "文案", R.mipmap.wa, 0));
                        }
                        if ("4".equals(g_id)) {
                            list.add(new CategoryItem(g_id, "装修", R.mipmap.zx, 0));
                        }
                        if ("5".equals(g_id)) {
                            list.add(new CategoryItem(g_id, "营销", R.mipmap.yx, 0));
                        }
                        if ("6".equals(g_id)) {
                            list.add(new CategoryItem(g_id, "企业", R.mipmap.gz, 0));
                        }
                        if ("7".equals(g_id)) {
                            list.add(new CategoryItem(g_id, "生活", R.mipmap.sh, 0));
                        }
                        if ("0".equals(g_id)) {
                            list.add(new CategoryItem(g_id, g_name, 0, 0));
                        }

                    }

                    break;
            }

            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Keeps only the label and icon resource chosen by parseCategories and exposes them through
     * the two getters.
     */
    public static class CategoryItem {
        String name;
        int iconRes;

        // g_id and state are accepted but not stored
        public CategoryItem(String g_id, String g_name, int iconRes, int state) {
            name = g_name;
            this.iconRes = iconRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Returns the list built so far even when parsing fails. A JSONException anywhere drops the
     * top-level group being built and every group after it, while the earlier groups stay; a
     * third-level "recommended_price" object without "hire" is one such case. An empty array or a
     * missing "data" array gives an empty list, and the method never returns null.
     */
    public static List<IndusData> parseIndustries(String data) {
        List<IndusData> task_Category = new ArrayList<>();
        try {
            JSONArray ja;
            JSONObject jo;
            // Any text containing "msg" is treated as the server's wrapper object whose "data"
            // holds the array; otherwise the text is parsed as the bare array, which is the shape
            // loadIndustries writes to the cache file. A missing "data" makes optJSONArray return
            // null, and the method returns an empty list.
            if (data.contains("msg")) {
                jo = new JSONObject(data);
                ja = jo.optJSONArray("data");
            } else {
                ja = new JSONArray(data);
            }
            if (ja != null && ja.length() > 0) {
                for (int i = 0; i < ja.length(); i++) {
                    IndusData indusData = new IndusData();
                    indusData.setG_id(ja.getJSONObject(i).optString("g_id"));
                    indusData.setG_name(ja.getJSONObject(i).optString("g_name"));

                    // Second-level entries come from each group's "class" array; a group without
                    // one still gets an empty twoList, not null.
                    JSONArray jaClass = ja.getJSONObject(i).optJSONArray("class");//二级
                    List<IndusData.Two> twoList = new ArrayList<>();
                    if (jaClass != null && jaClass.length() > 0) {
                        for (int j = 0; j < jaClass.length(); j++) {
                            IndusData.Two two = new IndusData.Two();
                            two.setIndus_id(jaClass.getJSONObject(j).optString("indus_id"));
                            two.setIndus_pid(jaClass.getJSONObject(j).optString("indus_pid"));
                            two.setG_id(jaClass.getJSONObject(j).optString("g_id"));
                            two.setIndus_name(jaClass.getJSONObject(j).optString("indus_name"));
                            // At this level "recommended_price" is kept as a string through
                            // optString, so an object or a number is stored as its text form;
                            // without the key the setter is not called at all.
                            if (jaClass.getJSONObject(j).has("recommended_price")) {
                                two.setRecommended_price(jaClass.getJSONObject(j).optString("recommended_price"));
                            }

                            JSONArray jaData;
                            // Third-level entries sit under "data" inside each second-level entry.
                            jaData = jaClass.getJSONObject(j).optJSONArray("data");//三级
                            List<IndusData.Two.Three> threeList = new ArrayList<>();
                            if (jaData != null && jaData.length() > 0) {
                                for (int k = 0; k < jaData.length(); k++) {
                                    IndusData.Two.Three three = new IndusData.Two.Three();
                                    three.setIndus_id(jaData.getJSONObject(k).optString("indus_id"));
                                    three.setIndus_pid(jaData.getJSONObject(k).optString("indus_pid"));
                                    three.setG_id(jaData.getJSONObject(k).optString("g_id"));
                                    three.setIndus_name(jaData.getJSONObject(k).optString("indus_name"));

                                    // Here "recommended_price" must be an object holding all six
                                    // price keys, read with getString; a missing key throws and
                                    // ends the whole parse as described for this method.
                                    if (jaData.getJSONObject(k).has("recommended_price")) {
                                        Recommended recommended = new Recommended();
                                        JSONObject recom = jaData.getJSONObject(k).getJSONObject("recommended_price");
                                        recommended.setDirect_hire(recom.getString("direct_hire"));
                                        recommended.setHire(recom.getString("hire"));
                                        recommended.setTender(recom.getString("tender"));
                                        recommended.setPreward(recom.getString("preward"));
                                        recommended.setMreward(recom.getString("mreward"));
                                        recommended.setSreward(recom.getString("sreward"));

                                        three.setRecommended_price(recommended);
                                    }
                                    threeList.add(three);
                                }
                            }
                            // An entry without third-level entries (a group's all-entry) gets an
                            // empty list: the category screen lists it when it is picked.
                            two.setThreeList(threeList);
                            twoList.add(two);
                        }
                    }
                    indusData.setTwoList(twoList);
                    task_Category.add(indusData);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return task_Category;
    }

    /**
     * Selects the label and icon set in parseCategories; skill has no case there, so it produces
     * an empty list rather than null.
     */
    public enum CategoryMode {
        main, sort, skill, myservice, interest
    }

    /**
     * Delivers the industry list as JSON array text through callback.onSuccess, or else calls
     * callback.onFail; the caller still has to run parseIndustries on the text. The file is read
     * only after every requested storage permission has been granted through XXPermissions.
     */
    public static void loadIndustries(final Activity context, final SDCardUtil.FileCallback callback) {
        XXPermissions request = XXPermissions.with(context);
        request.permission(Permission.Group.STORAGE);
        request.request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean allGranted) {
                // A partial grant counts as failure: a toast is shown and onFail is called without
                // reading the file or contacting the server.
                if (allGranted) {
                    // The cache file name comes from a string resource, so this read and the write
                    // after a download use the same path.
                    SDCardUtil.readStringFromSDCard(context.getString(R.string.industry_file_name), new SDCardUtil.FileCallback() {
                        @Override
                        public void onSuccess(String data) {
                            // An empty cached file is treated like a missing one, but this onFail
                            // goes straight to the caller and does not fall back to the network;
                            // only the read callback's own onFail below starts a download.
                            if (TextUtil.isEmpty(data)) {
                                callback.onFail();
                            } else {
                                callback.onSuccess(data);
                            }
                        }

                        @Override
                        public void onFail() {

                            Map<String, String> map = new HashMap<>();
                            map.put("view", "indus_info");
                            map.put("appver", String.valueOf(BaseApplication.versionCode));
                            map.put("symbol", BaseApplication.url_var);
                            map.put("access_token", SharedManager.getInstance(context).getUser_Access_Token());
                            // The source value joins the app version name, device brand, device
                            // model, OS version and source with commas, in that order, after a
                            // leading "Android".
                            map.put("source", "Android," + BaseApplication.versionName + "," + BaseApplication.deviceBrand + "," + BaseApplication.deviceModel + ","
                                    + BaseApplication.osVersion + "," + BaseApplication.source);
                            GetRequest<String> request = OkGo.get(SplashManager.getInstance(context).loadRootUrl() + "m.php?do=get_indus");
                            // The request is tagged with the activity's hashCode, so it can be
                            // cancelled through OkGo by that tag.
                            request.tag(context.hashCode())
                                    .params(map)
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onSuccess(Response<String> response) {
                                            try {
                                                String data = response.body();
                                                // The reply is checked by parsing it. Only a
                                                // non-empty tree is cached, so an error reply or one
                                                // with an empty "data" array leaves the file
                                                // untouched and reports failure.
                                                List<IndusData> indusDatas = parseIndustries(data);
                                                if (indusDatas != null && indusDatas.size() > 0) {
                                                    try{
                                                        // Only the "data" array is written, not the whole
                                                        // reply, so later cache reads get a bare array that
                                                        // parseIndustries handles in its non-"msg" branch.
                                                        // If the reply is not an object with a "data" array,
                                                        // this line throws and the inner catch reports
                                                        // failure.
                                                        final String dataJson = new JSONObject(data).optJSONArray("data").toString();
                                                        String filePath = context.getString(R.string.industry_file_name);
                                                        SDCardUtil.writeString2SDCard(filePath, dataJson, new SDCardUtil.FileCallback() {
                                                            @Override
                                                            public void onSuccess(String data) {
                                                                // The caller receives the same array text that was
                                                                // written, and only after the write succeeds; a
                                                                // failed write is reported as failure even though
                                                                // the download worked.
                                                                callback.onSuccess(dataJson);
                                                            }

                                                            @Override
                                                            public void onFail() {
                                                                callback.onFail();
                                                            }
                                                        });
                                                    }catch (Exception e){
                                                        callback.onFail();
                                                    }
                                                } else {
                                                    callback.onFail();
                                                }
                                            } catch (Exception e) {
                                                // Exceptions thrown while parsing the reply, or by
                                                // the write call itself, also end in onFail.
                                                callback.onFail();
                                                e.printStackTrace();
                                            }
                                        }

                                        @Override
                                        public void onError(Response<String> response) {
                                            // Network and HTTP errors end in onFail after the base
                                            // callback's onError has run.
                                            super.onError(response);
                                            callback.onFail();
                                        }
                                    });
                        }
                    });
                } else {
                    WKToast.show(context, "获取权限成功，部分权限未正常授予");
                    callback.onFail();
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean alwaysDenied) {
                // On a permanent denial, the app's permission settings page is opened through
                // XXPermissions so storage can be granted by hand; either way each denial ends in
                // one onFail call.
                if (alwaysDenied) {
                    WKToast.show(context, "被永久拒绝授权，请手动授予存储权限");
                    XXPermissions.startPermissionActivity(context, permissions);
                } else {
                    WKToast.show(context, "获取存储权限失败");
                }
                callback.onFail();
            }
        });
    }
}
