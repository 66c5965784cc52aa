/*
 * Builds and sends the employer app's server requests. Most methods turn their arguments into a
 * new string map, add a fixed selector such as view, op, action, ac or auth_type, and post it to
 * one m.php?do=... path through BaseApplication.asyncPost, or through asyncUploadPost when local
 * files go along in a second LinkedHashMap; postForget and postCard post the caller's map as it
 * is. Some methods read state held elsewhere: coordinates from OtherManager, the access token from
 * SharedManager and an invite code from the clipboard. submitFeedback, recordVisit,
 * getPermissionCheck, login and loginByMobile ask XXPermissions for READ_PHONE_STATE and post only
 * from its callback. Paged lists send either a raw page number or an offset of page times the page
 * size, depending on the endpoint.
 */
package com.norreza.employer.android.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norreza.employer.android.model.ReleaseTask;
import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.HttpResult;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.DeviceUtil;
import com.norreza.epwk_lib.util.TypeConversionUtil;
import com.norreza.epwk_lib.util.WKStringUtil;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Request helpers for the employer app's m.php endpoints.
 */
public class EmployerApi {

    /**
     * Every helper here follows the same pattern: build a fresh map, hand it to BaseApplication
     * with the request id and hash unchanged, and return without waiting for the response. An
     * exception reaching a catch in these helpers is only printed, so the caller gets no result
     * from this method for it.
     */
    public static void checkDevice(int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "check_device");
            // device_token starts empty and is set back to empty if DeviceUtil.getIMEI throws, so
            // a failed device lookup still posts check_device, with an empty device_token, instead
            // of skipping the request.
            String device_token = "";
            try {
                device_token = DeviceUtil.getIMEI();
            }catch (Exception e1){
                device_token = "";
                e1.printStackTrace();
            }
            param.put("device_token", device_token);
            // No READ_PHONE_STATE request is made before this post; the inner catch above is what
            // keeps a failed device read from stopping it.
            BaseApplication.asyncPost("m.php?do=public", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks task_info for the task_satisfaction view of one task; task_id is put in as given, so a
     * null argument becomes a null value in the map.
     */
    public static void getTaskSatisfaction(String task_id,int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "task_satisfaction");
            param.put("task_id", task_id);
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fetches the scratch_share view from public_ajax; the map holds only the view key.
     */
    public static void getScratchShare(int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "scratch_share");
            BaseApplication.asyncPost("m.php?do=public_ajax", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads a single task from the my endpoint: view task plus is_one "1" and a task_id, where
     * getMyTaskList posts the same view with paging keys and no task_id.
     */
    public static void getMyTask(String task_id,int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "task");
            param.put("task_id", task_id);
            param.put("is_one", "1");
            BaseApplication.asyncPost("m.php?do=my", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests the withdraw_render view of the withdraw endpoint, with no other parameters.
     */
    public static void getWithdrawRender(int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "withdraw_render");
            BaseApplication.asyncPost("m.php?do=withdraw", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests share data for one task from public_ajax; getServiceShare asks the service endpoint
     * instead, and getScratchShare sends no id at all.
     */
    public static void getTaskShare(String task_id, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "task_share");
            param.put("task_id", task_id);
            BaseApplication.asyncPost("m.php?do=public_ajax", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends only task_id, with no view key, to task_info; the overload that takes scan_code adds
     * that one key to the same map.
     */
    public static void getTaskInfo(String task_id,int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("task_id", task_id);
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * page is a zero-based page number turned into a row offset: page 2 with 10 rows posts page
     * "20". status goes out as task_type, and the key here is page_size where most paged calls use
     * pagesize. state and an empty tag go to the six-argument asyncPost form that the paged lists
     * use.
     */
    public static void getMyTaskList(int page,String status,HttpResult.HttpResultLoadState state,int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "task");
            param.put("task_type", status);
            param.put("page", String.valueOf(page * 10));
            param.put("page_size", "10");
            BaseApplication.asyncPost("m.php?do=my", param, id, hash,state,"");
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts the device_token the caller passes to the logout endpoint; unlike checkDevice it does
     * not read the device value itself.
     */
    public static void logout(String device_token,int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("device_token", device_token);
            BaseApplication.asyncPost("m.php?do=logout", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Talent recommendations for one category: from is fixed to talent_cat and page becomes an
     * offset of page times 10, so page 3 posts "30". tag is passed on to asyncPost, where most
     * paged calls here pass the empty string.
     */
    public static void getTalentCategoryRecommend(int page,String cat_id, HttpResult.HttpResultLoadState state, int id, int hash, String tag) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "bg_recommend");
            param.put("from","talent_cat");
            param.put("cat_id", cat_id);
            param.put("page", String.valueOf(page * 10));
            param.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=talent", param, id, hash, state, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends feedback content to the mall endpoint once the READ_PHONE_STATE request is answered.
     * context is cast to Activity outside any try, so a context that is not an Activity throws
     * ClassCastException to the caller and nothing is sent. content, id and hash are final so the
     * anonymous callback can capture them.
     */
    public static void submitFeedback(Context context, final String content, final int id, final int hash) {
        XXPermissions request = XXPermissions.with((Activity) context);
        request.permission("android.permission.READ_PHONE_STATE");
        request.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> grantPermissions, boolean isAllStateGranted) {
                try {
                    // A partial grant sends the same request as a denial, with device set to the
                    // empty string; only a full grant reads the device value.
                    if (isAllStateGranted) {
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("view", "feedback");
                        String device;
                        try {
                            // If the read throws even after the grant, device falls back to the
                            // empty string and the feedback is still posted.
                            device = DeviceUtil.getIMEI();
                        } catch (Exception e) {
                            device = "";
                        }
                        param.put("device", device);
                        param.put("content", content);
                        BaseApplication.asyncPost("m.php?do=mall", param, id, hash);
                    } else {
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("view", "feedback");
                        param.put("device", "");
                        param.put("content", content);
                        BaseApplication.asyncPost("m.php?do=mall", param, id, hash);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A denial, including one flagged never ask again, still posts the feedback; only the
            // device field is left empty, so the content is never dropped over the permission.
            @Override
            public void onDenied(List<String> deniedPermission, boolean isNeverAskAgain) {
                try {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("view", "feedback");
                    param.put("device", "");
                    param.put("content", content);
                    BaseApplication.asyncPost("m.php?do=mall", param, id, hash);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Changes one push setting for this device: position picks the key and flag is its value.
     * Positions 0 and 1 both write is_all, 2 writes is_sys, 3 is_person and 4 is_active_e; any
     * other position adds no flag key, and the map goes out with only view, device_type and
     * device_token.
     */
    public static void updatePushFilter(Context context, String flag, int position, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "push_filter");
            param.put("device_type", "other");
            // device_token falls back to the empty string when DeviceUtil.getIMEI throws; no
            // permission request comes first here.
            String device_token = "";
            try {
                device_token = DeviceUtil.getIMEI();
            }catch (Exception e){
                device_token = "";
            }
            param.put("device_token", device_token);
            String type = "";
            // Example: position 3 with flag "0" sets type to is_person and adds is_person="0" next
            // to the device fields.
            switch (position){
                case 0:
                    type = "is_all";
                    param.put("is_all",flag);
                    break;
                case 1:
                    type = "is_all";
                    param.put("is_all",flag);
                    break;
                case 2:
                    type = "is_sys";
                    param.put(type,flag);
                    break;
                case 3:
                    type = "is_person";
                    param.put(type,flag);
                    break;
                case 4:
                    type = "is_active_e";
                    param.put(type,flag);
                    break;
            }

            BaseApplication.asyncPost("m.php?do=user", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the helper index view with type fixed to android_e, the same type value checkVersion
     * sends.
     */
    public static void getHelperIndex(int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "index");
            param.put("type", "android_e");
            BaseApplication.asyncPost("m.php?do=helper", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks work complete on a task through view execute and op work_complate; the op string is
     * sent exactly as written, so it must stay spelled that way for the endpoint to match it.
     */
    public static void completeWork(String task_id, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "execute");
            param.put("op", "work_complate");
            param.put("task_id", task_id);
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Records a visit on the mall endpoint after the READ_PHONE_STATE answer. The visited record
     * is the String parameter id, while requestId is the number handed to asyncPost, so the two
     * are easy to swap by mistake. As in submitFeedback, the Activity cast happens outside any
     * try.
     */
    public static void recordVisit(Context context, final String id,final String type, final int requestId, final int hash) {
        XXPermissions request = XXPermissions.with((Activity) context);
        request.permission("android.permission.READ_PHONE_STATE");
        request.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> grantPermissions, boolean isAllStateGranted) {
                try {
                    if (isAllStateGranted) {
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("view", "visit");
                        // A type of "0" sends only view and device; any other type adds both type
                        // and id, for example type "2" with id "15". type must not be null: equals
                        // on null throws inside the callback, the catch prints it and no visit is
                        // posted.
                        if (!type.equals("0")) {
                            param.put("type", type);
                            param.put("id", id);
                        }
                        String device;
                        try {
                            device = DeviceUtil.getIMEI();
                        } catch (Exception e) {
                            device = "";
                        }
                        param.put("device", device);

                        BaseApplication.asyncPost("m.php?do=mall", param, requestId, hash);
                    } else {
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("view", "visit");

                        // The partial-grant branch keeps the same type rule as the full grant, so
                        // only the device field differs between them.
                        if (!type.equals("0")) {
                            param.put("type", type);
                            param.put("id", id);
                        }
                        param.put("device", "");

                        BaseApplication.asyncPost("m.php?do=mall", param, requestId, hash);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A denial posts the same visit map with device empty, so a visit is recorded whatever
            // the user answers.
            @Override
            public void onDenied(List<String> deniedPermission, boolean isNeverAskAgain) {
                try {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("view", "visit");

                    if (!type.equals("0")) {
                        param.put("type", type);
                        param.put("id", id);
                    }
                    param.put("device", "");

                    BaseApplication.asyncPost("m.php?do=mall", param, requestId, hash);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Publishes a new task through release with coupon_ids as the only extra field; the argument
     * named file_ids is the value that ends up under coupon_ids.
     */
    public static void publishTask(Context context,String file_ids, ReleaseTask task, ArrayList<String> image, int id, int hash) {
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("coupon_ids", file_ids);
        release(context, task, extra, image, id, hash);
    }

    /**
     * Publishes a task like publishTask, for a direct hire: tuid names the talent hired and
     * service_id the chosen service; no coupon is sent.
     */
    public static void publishHireTask(Context context, String tuid, ReleaseTask task, ArrayList<String> image, String service_id, int id, int hash) {
        HashMap<String, String> extra = new HashMap<String, String>();
        extra.put("tuid", tuid);
        extra.put("service_id", service_id);
        release(context, task, extra, image, id, hash);
    }

    /**
     * The do=release upload shared by publishTask and publishHireTask: every ReleaseTask field, the
     * caller's extra fields and the images.
     */
    private static void release(Context context, ReleaseTask task, HashMap<String, String> extra, ArrayList<String> image, int id, int hash) {
        try {
            // OtherManager supplies the stored coordinates; location below is longitude first,
            // then latitude, and empty values are not checked, so two empty strings give ",".
            OtherManager otherManager = OtherManager.getInstance(context);
            HashMap<String, String> param = new HashMap<String, String>();
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            // Every ReleaseTask getter is copied as it is; a null field becomes a null value in
            // the map rather than being left out.
            param.put("model_id", task.getModel_id());
            param.put("task_title", task.getTask_title());
            param.put("task_desc", task.getTask_desc());
            param.put("g_id",task.getG_id());
            param.put("indus_pid", task.getIndus_pid());
            param.put("indus_id", task.getIndus_id());
            param.put("phone", task.getPhone());
            param.put("qq", task.getQq());
            param.put("email", task.getEmail());
            param.put("weixin", task.getWeixin());
            param.put("task_cash", task.getTask_cash());
            param.put("task_cash_coverage", task.getTask_cash_coverage());
            param.put("task_day", task.getTask_day());
            param.put("rw_num", task.getRw_num());
            // source is fixed to android|1.0 here and in editTask.
            param.put("source", "android|1.0");
            param.put("location", otherManager.getLongitude() + "," + otherManager.getLatitude());
            param.put("item_code", task.getItem_code());
            param.put("pay_item_cash", task.getPay_item_cash());
            param.put("work_count", task.getWork_count());
            param.put("w_level", task.getW_level());
            param.put("txt_prize_count", task.getTxt_prize_count());
            param.put("carry_out", task.getCarry_out());
            param.put("aftermarket", task.getAftermarket());
            param.put("original", task.getOriginal());
            param.put("w_province_id", task.getW_province_id());
            param.put("w_city_id", task.getW_city_id());
            param.put("w_province", task.getW_province());
            param.put("w_city", task.getW_city());
            param.put("ishide", task.getIshide());
            param.put("task_value1", task.getTask_value1());
            param.put("task_value2", task.getTask_value2());
            param.put("task_value3", task.getTask_value3());
            param.put("task_value4", task.getTask_value4());
            param.put("task_value5", task.getTask_value5());
            // extra is merged last, so a key in extra would replace a task field of the same name;
            // the two callers only add coupon_ids, or tuid and service_id.
            param.putAll(extra);

            // A null image list sends no files, yet the request still goes through the upload
            // call, with an empty file map.
            if (image != null) {
                int len = image.size();
                for (int i = 0; i < len; i++) {
                    // Each entry loses every "file:" it contains and is keyed file0, file1 and so
                    // on in list order; the LinkedHashMap keeps that insertion order for
                    // asyncUploadPost. For example "file:/storage/a.jpg" becomes "/storage/a.jpg".
                    map.put("file" + i, image.get(i).replace("file:", ""));
                }
            }
            BaseApplication.asyncUploadPost("m.php?do=release", param, map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Edits an existing task on task_info with view execute and op edit, sending the same
     * ReleaseTask fields as release plus the task's own task_id. The coupon_ids argument goes out
     * under file_ids. The request always uses asyncUploadPost, with an empty file map when no
     * image qualifies.
     */
    public static void editTask(Context context, String task_id, String coupon_ids, ReleaseTask task, ArrayList<String> image, int id, int hash) {
        try {
            OtherManager otherManager = OtherManager.getInstance(context);
            HashMap<String, String> param = new HashMap<String, String>();
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            param.put("op", "edit");
            param.put("view", "execute");
            param.put("file_ids", coupon_ids);
            param.put("model_id", task.getModel_id());
            param.put("task_id", task.getTask_id());
            param.put("task_title", task.getTask_title());
            param.put("task_desc", task.getTask_desc());
            param.put("g_id",task.getG_id());
            param.put("indus_pid", task.getIndus_pid());
            param.put("indus_id", task.getIndus_id());
            param.put("phone", task.getPhone());
            param.put("qq", task.getQq());
            param.put("weixin", task.getWeixin());
            param.put("email", task.getEmail());
            param.put("task_cash", task.getTask_cash());
            param.put("task_cash_coverage", task.getTask_cash_coverage());
            param.put("task_day", task.getTask_day());
            param.put("rw_num", task.getRw_num());
            param.put("source", "android|1.0");
            // Same longitude-first location as release, with no check for empty coordinates,
            // unlike publishSimpleTask.
            param.put("location", otherManager.getLongitude() + "," + otherManager.getLatitude());
            param.put("item_code", task.getItem_code());
            param.put("pay_item_cash", task.getPay_item_cash());
            param.put("work_count", task.getWork_count());
            param.put("w_level", task.getW_level());
            param.put("txt_prize_count", task.getTxt_prize_count());
            param.put("carry_out", task.getCarry_out());
            param.put("aftermarket", task.getAftermarket());
            param.put("original", task.getOriginal());
            param.put("w_province_id", task.getW_province_id());
            param.put("w_city_id", task.getW_city_id());
            param.put("w_province", task.getW_province());
            param.put("w_city", task.getW_city());
            param.put("ishide", task.getIshide());
            param.put("task_value1", task.getTask_value1());
            param.put("task_value2", task.getTask_value2());
            param.put("task_value3", task.getTask_value3());
            param.put("task_value4", task.getTask_value4());
            param.put("task_value5", task.getTask_value5());
            param.put("coupon_ids",task_id);

            if (image != null) {
                int len = image.size();
                for (int i = 0; i < len; i++) {
                    // only local files are uploaded again
                    if(!image.get(i).startsWith("http") && (image.get(i).startsWith("/storage/") || image.get(i).startsWith("file://"))) {
                        // replace removes every "file:" in the path, so "file:/storage/b.jpg" is
                        // sent as "/storage/b.jpg".
                        map.put("file" + i, image.get(i).replace("file:", ""));
                    }
                }

            }
            BaseApplication.asyncUploadPost("m.php?do=task_info", param, map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a simple task to release2. Values are stored under the keys as written: indus_ids
     * under task_desc, task_day under type and gid under task_cash. file_ids and tid are added
     * only when non-null, so a new task sends no task_id key at all.
     */
    public static void publishSimpleTask(Context context, String indus_ids, String gid, ArrayList<String> image, String file_ids, String tid, String task_day, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            LinkedHashMap<String, String> map = new LinkedHashMap<>();

            param.put("task_desc", indus_ids);
            param.put("type", task_day);
            param.put("task_cash", gid);
            // location is left empty only when both coordinates are the empty string; if just one
            // is empty the pair is still joined, so longitude "" and latitude "30.5" give ",30.5".
            if (OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                param.put("location", "");
            } else {
                param.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
            }
            if (file_ids != null) {
                param.put("file_ids", file_ids);
            }
            if (tid != null) {
                param.put("task_id", tid);
            }
            if (image != null) {
                int len = image.size();
                // Any non-empty list goes through the upload call, even if every entry is a remote
                // http address and the file map ends up empty; a null or empty list takes the
                // plain post below.
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        if (!image.get(i).startsWith("http")) {
                            map.put("image" + i, image.get(i).replace("file://", ""));
                        }
                    }
                    BaseApplication.asyncUploadPost("m.php?do=release2", param, map, id, hash);
                }else{
                    BaseApplication.asyncPost("m.php?do=release2", param,  id, hash);
                }
            }else{
                BaseApplication.asyncPost("m.php?do=release2", param,  id, hash);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks check_version about the android_e type; that is the only key sent, and the map is built
     * before the try.
     */
    public static void checkVersion(int id, int hash){
        HashMap<String, String> param = new HashMap<String, String>();
        try {
            param.put("type", "android_e");
            BaseApplication.asyncPost("m.php?do=check_version", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Posts a comment on a task or on one of its works. type 0 targets the task: it sends type "1"
     * with obj_type task and does not send work_id. Any other type sends work_id with obj_type
     * work. pid and p_username are sent in both cases, whatever the caller passes for them.
     */
    public static void addComment(String task_id, String work_id, String content, String pid, String p_username, int type, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            String key = "";
            param.put("view", "comment");
            param.put("op", "comment");
            param.put("task_id", task_id);
            param.put("content", content);
            if (type == 0) {
                key = "type";
                param.put(key, "1");
                 param.put("obj_type", "task");

            } else {
                key = "work_id";
                param.put(key,work_id);
                param.put("obj_type", "work");
            }
            param.put("pid", pid);
            param.put("p_username", p_username);
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Lists tasks of the hotcity view; limit is sent as its decimal string, so 5 becomes "5".
     */
    public static void getHotCityTaskList(int limit, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "hotcity");
            param.put("limit", String.valueOf(limit));
            BaseApplication.asyncPost("m.php?do=task_list", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paged visit history with an offset of page times 10, so page 1 posts "10". url_flag 0 asks
     * the shop endpoint; every other value asks service. The access token is read from
     * SharedManager on each call and sent in the body.
     */
    public static void getVisitHistory(int url_flag,int page,int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "visit_history");
            param.put("access_token", SharedManager.getInstance(BaseApplication.getContext()).getUser_Access_Token());
            param.put("page",String.valueOf(page*10));
            param.put("pagesize","10");
            String url;

            if(url_flag == 0){
                url ="m.php?do=shop";
            }else{
                url ="m.php?do=service";
            }

            BaseApplication.asyncPost(url, param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one message tab. Positions 0 and 1 both use msg_list, with msg_type task or system, 2
     * uses person_list and 3 activity_list; any other position sends no view. page is sent as
     * given, not multiplied by 10 as in most other list calls.
     */
    public static void getMessageList(int position,int page,HttpResult.HttpResultLoadState state,int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            switch (position) {
                case 0:
                    param.put("view", "msg_list");
                    param.put("msg_type", "task");
                    break;
                case 1:
                    param.put("view", "msg_list");
                    param.put("msg_type", "system");
                    break;
                case 2:
                    param.put("view", "person_list");
                    break;
                case 3:
                    param.put("view", "activity_list");
                    break;
            }
            param.put("page",String.valueOf(page));
            param.put("pagesize","10");

            BaseApplication.asyncPost("m.php?do=msg", param, id, hash,state,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads shop comments; page and pagesize both come from the caller and are sent as decimal
     * strings. The six-argument asyncPost form is used with a null state and an empty tag.
     */
    public static void getShopCommentList(int page, int pagesize, String shop_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "comment_list");
            param.put("page", String.valueOf(page));
            param.put("pagesize", String.valueOf(pagesize));
            param.put("shop_id", shop_id);
            BaseApplication.asyncPost("m.php?do=shop", param, id, hash, null, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Feedback list filtered by status, sent as its decimal string through concatenation, and by
     * type; view_id is sent as task_id. page becomes an offset, so page 1 posts "10".
     */
    public static void getFeedbackList(int page,int status, String type,String view_id,HttpResult.HttpResultLoadState state,int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "list");
            param.put("status", "" + status);
            param.put("type", type);
            param.put("task_id",view_id);
            param.put("page",String.valueOf(page*10));
            param.put("pagesize","10");
            BaseApplication.asyncPost("m.php?do=feedback", param, id, hash,state,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paged favourite services from the my endpoint, with an offset of page times 10 and 10 rows
     * per page.
     */
    public static void getFavoriteServices(int page,HttpResult.HttpResultLoadState state,int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "favorite_service");
            param.put("page",String.valueOf(page*10));
            param.put("pagesize","10");
            BaseApplication.asyncPost("m.php?do=my", param, id, hash,state,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Feedback categories for a type and a task; type becomes its decimal string through
     * concatenation with "".
     */
    public static void getFeedbackCategories(int type,String task_id,int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "get_feedback_cate");
            param.put("type", "" + type);
            param.put("task_id", task_id);
            BaseApplication.asyncPost("m.php?do=feedback", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * In this method state comes after id and hash.
     */
    public static void getShopWorks(int url_id,String task_id,int page,String type,int id, int hash,HttpResult.HttpResultLoadState state) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "works");
            // The argument named task_id is the value sent as shop_id.
            param.put("shop_id", task_id);
            param.put("type",type);

            // url_id 1 gives a normal page of 10 rows with offset page times 10; any other url_id
            // asks for just the first work, pagesize "1" and page "0", whatever page holds.
            if(url_id == 1) {
                param.put("pagesize", "10");
                param.put("page", String.valueOf(page * 10));
            }else{
                param.put("pagesize", "1");
                param.put("page", "0");
            }
            BaseApplication.asyncPost("m.php?do=talent", param, id, hash,state,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Lint annotation only silences the missing-permission warning for the DeviceUtil.getIMEI
     * call below; nothing here requests the permission. type 1 sends op talent and any other type
     * op service; tag is sent as indus_id and cur_city as city.
     */
    @SuppressLint("MissingPermission")
    public static void reportSameCity(int type,String cur_city,String tag, int id, int hash){
        try{
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "same_city_report");
            param.put("op",type == 1 ? "talent" : "service");
            param.put("city",cur_city);
            param.put("indus_id",tag);
            String device_token = "";
            try {
                // A failed read leaves device_token empty and the report is still posted.
                device_token = DeviceUtil.getIMEI();
            }catch (Exception e){
                device_token = "";
            }
            param.put("device_token", device_token);
            BaseApplication.asyncPost("m.php?do=msg", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * state is the last argument here, after id and hash.
     */
    public static void getWorkList(int page,String task_id,String work_list_status,int id, int hash,HttpResult.HttpResultLoadState state){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "work_list");
            param.put("task_id", task_id);
            param.put("work_list_status", work_list_status);
            // page is sent as given, not as an offset, unlike getMyTaskList and most lists of 10.
            param.put("page", String.valueOf(page));
            param.put("pagesize", "10");

            // batch_work is fixed to "1"; getWorkListOrdered posts the same view without it but
            // with ord.
            param.put("batch_work", "1");
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash,state,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Comments for a task when url_id is 0, or for one work for any other url_id. In the task case
     * type_flag is overwritten with "1" and sent under type; otherwise it is sent as work_id.
     * Example: url_id 1 with type_flag "88" posts work_id "88" and view comment_work_list. page is
     * sent raw.
     */
    public static void getCommentList(int url_id,String task_id,String type_flag,int page,HttpResult.HttpResultLoadState state,int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            String key = "";
            if(url_id == 0) {
                key = "type";
                type_flag = "1";
                param.put("view", "comment_task_list");
            }else{
                key = "work_id";
                param.put("view", "comment_work_list");
            }
            param.put(key,type_flag);
            param.put("page",String.valueOf(page));
            param.put("pagesize","10");
            param.put("task_id",task_id);
            BaseApplication.asyncPost("m.php?do=public_ajax", param, id, hash,state,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Coupon list paged with ls and le instead of page and pagesize: ls is the offset page times
     * 10 and le the row count, so page 2 posts ls "20" and le "10".
     */
    public static void getCouponList(int page,String type,String status,HttpResult.HttpResultLoadState state,int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "list");
            param.put("ls", String.valueOf(page*10));
            param.put("le","10");
            param.put("type",type);
            param.put("status",status);
            BaseApplication.asyncPost("m.php?do=coupon", param, id, hash,state,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same work_list view as getWorkList, with an order value under ord and no batch_work; state
     * again comes last, after id and hash, and page is sent raw.
     */
    public static void getWorkListOrdered(int page,String task_id,String status,String order,int id, int hash,HttpResult.HttpResultLoadState state){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "work_list");
            param.put("task_id", task_id);
            param.put("work_list_status", status);
            param.put("ord",order);

            param.put("page", String.valueOf(page));
            param.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash,state,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Service listing from the talent endpoint by industry, city and position. coordinates is
     * built latitude first: lat "30.5" with lng "114.3" gives "30.5,114.3", the reverse of the
     * longitude-first location that release sends.
     */
    public static void getTalentServiceList(int page,String tag_id, String cur_city, String lng, String lat, HttpResult.HttpResultLoadState state,int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "list");
            param.put("op", "service");
            param.put("page", String.valueOf(page));
            param.put("pagesize", "10");
            param.put("indus_id", tag_id);
            param.put("city",cur_city);
            param.put("coordinates",lat + "," + lng);

            BaseApplication.asyncPost("m.php?do=talent", param, id, hash,state,"");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms a task: url_id is sent as satisfaction, status as code, confirm_code as sec_code
     * and confirm_mobile as mobile. is_check comes from the caller here, whereas chooseWork fixes
     * it to "0".
     */
    public static void confirmTask(int url_id,String task_id,String confirm_mobile, String status,String confirm_code,String is_check,int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "execute");
            param.put("op", "task_confirm");
            param.put("task_id", task_id);
            param.put("satisfaction", String.valueOf(url_id));
            param.put("sec_code", confirm_code);
            param.put("mobile", confirm_mobile);
            param.put("code", status);
            param.put("is_check",is_check);

            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses one or more works listed in work_id_str and confirms the task in the same request,
     * with confirm_task "1" and is_check "0" fixed. url_id again goes out as satisfaction, status
     * as code and confirm_code as sec_code.
     */
    public static void chooseWork(int url_id,String task_id,String work_id_str, String action,String confirm_mobile,String status,String confirm_code,int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "work");
            param.put("op", "work_choose");
            param.put("task_id", task_id);
            param.put("satisfaction",String.valueOf(url_id));
            param.put("work_id_str", work_id_str);
            param.put("action", action);
            param.put("confirm_task", "1");
            param.put("is_check", "0");
            param.put("mobile",confirm_mobile);
            param.put("code",status);
            param.put("sec_code",confirm_code);
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filtered talent list with page sent raw. Besides the keys commented inline, score is sent as
     * k, the key searchServiceList uses for its keyword, and type is sent as city.
     */
    public static void getTalentList(int page,String view_id,String coupon_ids,String order,String value,String score, String type,HttpResult.HttpResultLoadState state,int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "list");
            param.put("page", String.valueOf(page));
            param.put("pagesize", "10");
            param.put("indus_id", view_id);     //行业id
            param.put("integrity_ids",coupon_ids);  //服务保证
            param.put("shop_type",order); //店铺类型
            param.put("order",value);   //排序值
            param.put("k",score);
            param.put("city",type);

            BaseApplication.asyncPost("m.php?do=talent", param, id, hash,state,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Invites the user id_ids to a task for a shop; the int id is only the request id passed to
     * asyncPost, not a user.
     */
    public static void inviteTalent(String  id_ids,String task_id, String shop_id,int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "invite");            //接口标识
            param.put("to_uid", id_ids);      //被邀请人uid
            param.put("task_id", task_id);      //任务id
            param.put("shop_id", shop_id);
            BaseApplication.asyncPost("m.php?do=talent", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Success-case recommendations, five per request: view_id goes to g_id and id_ids to bid_uid,
     * with success_case fixed to "1". The six-argument asyncPost form is used with a null state
     * and an empty tag.
     */
    public static void getSuccessCaseRecommend(String view_id,String id_ids,String getsomecase,String type,int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "recommend");
            param.put("pagesize", "5");
            param.put("bid_uid", id_ids);
            param.put("g_id",view_id);
            param.put("success_case","1");
            BaseApplication.asyncPost("m.php?do=talent", param, id, hash,null,"");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Withdraws give_cash to the bank account bank_a_id. mobile and code are added only when
     * verify_code is non-empty by TextUtils.isEmpty, which counts both null and "" as empty;
     * sec_code is always sent.
     */
    public static void submitWithdraw(String phone,String verify_code,String sec_code,String give_cash,String bank_a_id,int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "sub");
            param.put("withdraw_cash", give_cash);
            param.put("bank_a_id",bank_a_id);
            if(!TextUtils.isEmpty(verify_code)) {
                param.put("mobile", phone);
                param.put("code", verify_code);
            }
            param.put("sec_code", sec_code);
            BaseApplication.asyncPost("m.php?do=withdraw", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Changes the security code: now_scode and new_scode from the caller's map become old_sepwd
     * and new_sepwd. A missing key yields null from HashMap.get, which is stored as a null value.
     */
    public static void updateSecurityCode(HashMap<String, String> params, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "update_securitycode");
            param.put("old_sepwd", params.get("now_scode"));
            param.put("new_sepwd",params.get("new_scode"));
            BaseApplication.asyncPost("m.php?do=forget", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests the card_edit view of the user endpoint, with no other parameters.
     */
    public static void editCard(int id, int hash){
        try{
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view","card_edit");
            BaseApplication.asyncPost("m.php?do=user", param, id, hash);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts a balance charge on the order endpoint for charge_cash, sent as given.
     */
    public static void submitCharge(String charge_cash,int id, int hash){
        try{
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view","user_charge");
            param.put("charge_cash",charge_cash);
            BaseApplication.asyncPost("m.php?do=order", param, id, hash);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks for cash out to bank_a_id under view get_cash; submitWithdraw posts to the same
     * withdraw endpoint with view sub and the verification fields.
     */
    public static void requestCash(String bank_a_id,String withdraw_cash,int id, int hash){
        try{
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view","get_cash");
            param.put("bank_a_id",bank_a_id);
            param.put("withdraw_cash",withdraw_cash);
            BaseApplication.asyncPost("m.php?do=withdraw", param, id, hash);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends an estimate request to the helper endpoint: phone_code goes out as phone, costs as
     * industry and content as intro.
     */
    public static void competitionEstimate(String phone_code,String costs,String content,int id, int hash){
        try{
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view","estimate");
            param.put("phone",phone_code);
            param.put("industry",costs);
            param.put("intro",content);
            BaseApplication.asyncPost("m.php?do=helper", param, id, hash);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Finance list: pagesize and page are always copied from the caller's map, as null values if
     * absent, while type_in, type_out and type_charge are copied only when present, so a filter
     * that was not set sends no key at all.
     */
    public static void getFinanceList(HashMap<String, String> params,int id, int hash){
        try{
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view","index");
            param.put("pagesize",params.get("pagesize"));
            param.put("page",params.get("page"));
            if(params.containsKey("type_in")){
                param.put("type_in",params.get("type_in"));
            }
            if(params.containsKey("type_out")) {
                param.put("type_out", params.get("type_out"));
            }
            if(params.containsKey("type_charge")) {
                param.put("type_charge", params.get("type_charge"));
            }
            BaseApplication.asyncPost("m.php?do=finance", param, id, hash);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Deletes the bank card with view bankcard_delete; no card field is sent.
     */
    public static void deleteBankCard(int id, int hash){
        try{
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view","bankcard_delete");
            BaseApplication.asyncPost("m.php?do=bank", param, id, hash);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Submits an email address together with the stored access token, read from SharedManager
     * through BaseApplication.getInstance().getApplicationContext(), where getVisitHistory uses
     * BaseApplication.getContext().
     */
    public static void submitEmail(String email,int id, int hash){
        try{
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "submit");
            param.put("access_token", SharedManager.getInstance(BaseApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            param.put("email", email);
            BaseApplication.asyncPost("m.php?do=email", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads one work of a task from task_info with view work.
     */
    public static void getWorkDetail(String task_id, String work_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "work");
            param.put("task_id", task_id);
            param.put("work_id", work_id);
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the security code and the phone code before a withdrawal, using view secode on the
     * withdraw endpoint.
     */
    public static void verifyWithdrawCode(String sec_code,String phone,String phone_code, int id, int hash){
        try{
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "secode");
            param.put("sec_code", sec_code);
            param.put("mobile", phone);
            param.put("code", phone_code);
            BaseApplication.asyncPost("m.php?do=withdraw", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends a register_mobile code to the mobile value from the caller's map; no other key of that
     * map is read.
     */
    public static void sendRegisterCode(HashMap<String,String> params, int id, int hash){
        try{
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("auth_type","register_mobile");
            param.put("mobile",params.get("mobile"));
            BaseApplication.asyncPost("m.php?do=sendcode", param, id, hash);

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Loads authbankinfo from the bank endpoint; getRealBankInfo asks realauth for realbankinfo
     * instead.
     */
    public static void getAuthBankInfo(int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "authbankinfo");
            BaseApplication.asyncPost("m.php?do=bank", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks a charge id under view charge_id_check; en_chargeId is sent unchanged as charge_id.
     */
    public static void checkChargeId(String en_chargeId, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "charge_id_check");
            param.put("charge_id", en_chargeId);
            BaseApplication.asyncPost("m.php?do=order", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates the view status of one work in a task through mod_view_status.
     */
    public static void modifyViewStatus(String task_id,String work_id, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "mod_view_status");
            param.put("task_id", task_id);
            param.put("work_id", work_id);

            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the phone with view rephone, sending password and phone from the caller's map;
     * changePhoneByType posts the same view with type in place of password.
     */
    public static void changePhone(HashMap<String,String> params, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "rephone");
            param.put("password", params.get("password"));
            param.put("phone",params.get("phone"));
            BaseApplication.asyncPost("m.php?do=phone", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the current user's info view from the user endpoint.
     */
    public static void getUserInfo(int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "info");
            BaseApplication.asyncPost("m.php?do=user", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a UnionPay charge: pay_mode is fixed to unionpay and the request goes to the unionpay
     * endpoint.
     */
    public static void submitUnionPay(String charge_cash, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "pay");
            param.put("pay_mode", "unionpay");
            param.put("charge_cash", charge_cash);
            BaseApplication.asyncPost("m.php?do=unionpay", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Batch marking of a task with op many_mark; list_mark is passed through as a string the
     * caller has already prepared.
     */
    public static void markMany (String task_id,String list_mark, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "execute");
            param.put("op", "many_mark");
            param.put("task_id", task_id);
            param.put("list_mark", list_mark);

            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rephone view as changePhone, with phone and type copied from the caller's map.
     */
    public static void changePhoneByType(HashMap<String,String> params, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "rephone");
            param.put("phone", params.get("phone"));
            param.put("type",params.get("type"));
            BaseApplication.asyncPost("m.php?do=phone", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads realbankinfo from the realauth endpoint.
     */
    public static void getRealBankInfo(int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "realbankinfo");
            BaseApplication.asyncPost("m.php?do=realauth", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares coupons given together in one coupon_ids string.
     */
    public static void shareCoupon(String coupon_ids, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "share");
            param.put("coupon_ids", coupon_ids);
            BaseApplication.asyncPost("m.php?do=coupon", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers with an email and a uid; no view key is sent.
     */
    public static void registerByEmailUid(String email,String uid, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("email", email);
            param.put("uid",uid);
            BaseApplication.asyncPost("m.php?do=register", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Updates one profile field. The caller's type string is read through
     * TypeConversionUtil.stringToInteger and turned into the server's type: 2 stays 2 for qq, 3
     * becomes 1 for phone, 4 becomes 3 for email, 5 becomes 4 for the region and 8 becomes 6 for
     * weixin. Any other value adds nothing and an empty map is posted.
     */
    public static void modifyProfile(HashMap<String,String> params, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            int type = TypeConversionUtil.stringToInteger(params.get("type"));
            // the server's type codes differ from the caller's
            switch (type){
                case 2:
                    param.put("type", String.valueOf(2));
                    param.put("qq", params.get("qq"));
                    param.put("is_hide_qq",params.get("is_hide_qq"));
                    break;
                case 3:
                    param.put("type", String.valueOf(1));
                    param.put("phone", params.get("phone"));
                    // The caller's key is_hide_phone is sent under is_hide_mobile.
                    param.put("is_hide_mobile", params.get("is_hide_phone"));
                    break;
                case 4:
                    param.put("type",String.valueOf(3));
                    param.put("email",params.get("email"));
                    param.put("is_hide_email",params.get("is_hide_email"));
                    break;
                case 5:
                    param.put("type", String.valueOf(4));
                    // province, city and area are copied together; a missing key becomes a null
                    // value.
                    param.put("province", params.get("province"));
                    param.put("city",params.get("city"));
                    param.put("area", params.get("area"));
                    break;
                case 8:
                    param.put("type", String.valueOf(6));
                    param.put("weixin",params.get("weixin"));
                    param.put("is_hide_weixin",params.get("is_hide_weixin"));
                    break;
            }
            BaseApplication.asyncPost("m.php?do=modify", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the balance with view update_cash on the user endpoint.
     */
    public static void updateCash(int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view","update_cash");
            BaseApplication.asyncPost("m.php?do=user", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the coupon_task view for one task.
     */
    public static void getCouponTask(String task_id, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "coupon_task");
            param.put("task_id", task_id);
            BaseApplication.asyncPost("m.php?do=coupon", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shop detail by shop_id, view info on the shop endpoint.
     */
    public static void getShopDetail(String shop_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "info");
            param.put("shop_id", shop_id);
            BaseApplication.asyncPost("m.php?do=shop", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a comment on a shop, using the six-argument asyncPost form with a null state and an
     * empty tag, like getShopCommentList.
     */
    public static void postShopComment(String shop_id,String content, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<>();
            param.put("view", "comment");
            param.put("shop_id", shop_id);
            param.put("content", content);

            BaseApplication.asyncPost("m.php?do=shop", param, id, hash, null, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the caller's map to forget as it is: the caller supplies the view and every field, and
     * the map itself is handed to asyncPost rather than a new one built here.
     */
    public static void postForget(HashMap<String, String> map, int id, int hash){
        try{
            BaseApplication.asyncPost("m.php?do=forget", map, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the order config view.
     */
    public static void getOrderConfig(int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view","config");
            BaseApplication.asyncPost("m.php?do=order", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a voice file by file_id on the voice endpoint.
     */
    public static void deleteVoice(String file_id, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view","del_voice");
            param.put("file_id",file_id);
            BaseApplication.asyncPost("m.php?do=voice", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Talents on a map: when the caller's map has city, only city is sent; otherwise coordinates
     * and distance are sent, with distance under otherpoint.
     */
    public static void getMapTalent(HashMap<String,String> params, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view","maptalent");
            if(params.containsKey("city")){
                param.put("city",params.get("city"));
            }else{
                param.put("coordinates",params.get("coordinates"));
                param.put("otherpoint",params.get("distance"));
            }
            BaseApplication.asyncPost("m.php?do=talent", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Deletes a task detail: the same edit_detail view as getEditDetail, with del "1" added.
     */
    public static void deleteTaskDetail(String task_id, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view","edit_detail");
            param.put("task_id",task_id);
            param.put("del","1");
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers by mobile with mobile, password and code from the caller's map.
     */
    public static void registerByMobile(HashMap<String,String> params, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("mobile", params.get("mobile"));
            param.put("password",params.get("password"));
            param.put("code",params.get("code"));
            // The invite code read from the clipboard by WKStringUtil is added as prom_epi only
            // when TextUtil.isEmpty reports it non-empty; registerByEmail and loginByMobile do the
            // same.
            String invit_code = WKStringUtil.getInviteCodeFromClipbord(BaseApplication.getContext());
            if (!TextUtil.isEmpty(invit_code)) {
                param.put("prom_epi", invit_code);
            }
            BaseApplication.asyncPost("m.php?do=register", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the in_list finance view; getOutList and getChargeList are its siblings on the same
     * endpoint.
     */
    public static void getInList(int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view","in_list");
            BaseApplication.asyncPost("m.php?do=finance", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the edit_detail view of a task; deleteTaskDetail posts the same view with del "1".
     */
    public static void getEditDetail(String task_id, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view","edit_detail");
            param.put("task_id",task_id);
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits an app review: phone only when the caller's map has it, source fixed to android,
     * while phone_type and app_ver are copied even if absent, then as null values.
     */
    public static void submitReview(HashMap<String,String> params, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("content", params.get("content"));
            if(params.containsKey("phone")){
                param.put("phone",params.get("phone"));
            }
            param.put("phone_type",params.get("phone_type"));
            param.put("app_ver",params.get("app_ver"));
            param.put("source","android");
            BaseApplication.asyncPost("m.php?do=review", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Industry info with the stored access token on get_indus; getIndustries posts the same
     * endpoint with an empty view.
     */
    public static void getIndustryInfo(int id, int hash){
        try{
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view","indus_info");
            param.put("access_token", SharedManager.getInstance(BaseApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            BaseApplication.asyncPost("m.php?do=get_indus", param,id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void uploadShopLogo(String filePath,int id, int hash){
        try{
            HashMap<String, String> param = new HashMap<String, String>();
            LinkedHashMap<String,String> file = new LinkedHashMap<>();
            param.put("isShopLogo",String.valueOf(1));
            param.put("type",String.valueOf(5));
            file.put("logo",filePath);
            BaseApplication.asyncUploadPost("m.php?do=modify", param, file,id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Rates a task with op mark; mark_status, content, task_id, aid and aid_star are copied from
     * the caller's map, a missing key becoming a null value.
     */
    public static void submitMark(HashMap<String,String> params,int id, int hash){
        try{
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view","execute");
            param.put("op","mark");
            param.put("mark_status",params.get("mark_status"));
            param.put("content",params.get("content"));
            param.put("task_id",params.get("task_id"));
            param.put("aid",params.get("aid"));
            param.put("aid_star",params.get("aid_star"));

            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the message index view.
     */
    public static void getMessageIndex(int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "index");
            BaseApplication.asyncPost("m.php?do=msg", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the edit_pay_privilege view for one task.
     */
    public static void getEditPayPrivilege(String task_id,int id, int hash){
        try{
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view","edit_pay_privilege");
            param.put("task_id",task_id);
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Submits a bank card. resubmit is added only when the caller's map has it; every other field
     * is copied even if absent.
     */
    public static void submitBankCard(HashMap<String,String> params, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "submit");
            param.put("card_num", params.get("card_num"));
            param.put("bank_name_sort", params.get("bank_name_sort"));
            param.put("bank_name", params.get("bank_name"));
            param.put("area_pname", params.get("area_pname"));
            param.put("area_cname", params.get("area_cname"));
            param.put("area_aname", params.get("area_aname"));
            if(params.containsKey("resubmit")){
                param.put("resubmit", params.get("resubmit"));
            }
            param.put("bank_sub_name",params.get("bank_sub_name"));
            param.put("realname",params.get("realname"));

            BaseApplication.asyncPost("m.php?do=bank", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads report types, sending the stored access token in the body.
     */
    public static void getReportType(int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "report_type");
            param.put("access_token", SharedManager.getInstance(BaseApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            BaseApplication.asyncPost("m.php?do=msg", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a tip for a task; en_task_id is sent under task_id.
     */
    public static void getTaskTip(String en_task_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "get_tip");
            param.put("task_id", en_task_id);
            BaseApplication.asyncPost("m.php?do=feedback", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the caller's map to the card endpoint unchanged; the caller must put the view and all
     * fields in it.
     */
    public static void postCard(HashMap<String, String> params, int id, int hash) {
        try {
            BaseApplication.asyncPost("m.php?do=card", params, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the unread message count.
     */
    public static void getUnreadCount(int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "unread_count");
            BaseApplication.asyncPost("m.php?do=msg", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Search suggestions: action associative_word with the typed text as search_key.
     */
    public static void getSearchSuggestions(String key, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("action", "associative_word");
            param.put("search_key", key);
            BaseApplication.asyncPost("m.php?do=search", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms a payment on the bank endpoint with bank_a_id and user_get_cash from the caller's
     * map.
     */
    public static void confirmPay(HashMap<String, String> params, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "confirm_pay");
            param.put("bank_a_id", params.get("bank_a_id"));
            param.put("user_get_cash", params.get("user_get_cash"));
            BaseApplication.asyncPost("m.php?do=bank", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the promote view from the public endpoint.
     */
    public static void getPromote(int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "promote");
            BaseApplication.asyncPost("m.php?do=public", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Blocks a user through view black on the msg endpoint.
     */
    public static void blockUser(String to_uid ,int id, int hash){
        try{
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view","black");
            param.put("to_uid",to_uid);
            BaseApplication.asyncPost("m.php?do=msg", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the security code with phone_code and password from the caller's map.
     */
    public static void setSecurityCode(HashMap<String,String> params, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "set_securitycode");
            param.put("phone_code", params.get("phone_code"));
            param.put("password", params.get("password"));
            BaseApplication.asyncPost("m.php?do=forget", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the out_list finance view.
     */
    public static void getOutList(int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "out_list");
            BaseApplication.asyncPost("m.php?do=finance", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends op confirm_task_mob with the task id and no view key.
     */
    public static void confirmTaskMobile(String task_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("op", "confirm_task_mob");
            param.put("task_id", task_id);
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Verifies a phone with password, phone and phone_code from the caller's map.
     */
    public static void verifyPhone(HashMap<String, String> params, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "verify");
            param.put("password", params.get("password"));
            param.put("phone", params.get("phone"));
            param.put("phone_code",params.get("phone_code"));

            BaseApplication.asyncPost("m.php?do=phone", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads promote_share from public_ajax.
     */
    public static void getPromoteShare(int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "promote_share");
            BaseApplication.asyncPost("m.php?do=public_ajax", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads one finance record by fina_id.
     */
    public static void getFinanceDetail(String fina_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "detail");
            param.put("fina_id",fina_id);
            BaseApplication.asyncPost("m.php?do=finance", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Identity verification upload. Text fields go to param and pictures to the file map. id_pic
     * is required: without it get returns null, replace throws, the catch prints it and nothing is
     * sent. The other pictures, resubmit, leader and leader_card are added only when present;
     * end_time and is_long are copied even if absent.
     */
    public static void submitIdentity(HashMap<String,String> paramss, int id, int hash){
        try{
            HashMap<String, String> param = new HashMap<String, String>();
            LinkedHashMap<String, String> file = new LinkedHashMap<>();
            param.put("view", "submit");
            param.put("identity", paramss.get("identity"));
            param.put("zone", paramss.get("zone"));
            param.put("realname",paramss.get("realname"));
            param.put("id_card",paramss.get("id_card"));
            if(paramss.containsKey("resubmit")) {
                param.put("resubmit", paramss.get("resubmit"));
            }
            if(paramss.containsKey("leader")){
                param.put("leader",paramss.get("leader"));
            }

            file.put("id_pic",paramss.get("id_pic").replace("file://", ""));
            if(paramss.containsKey("id_pic_back")) {
                file.put("id_pic_back", paramss.get("id_pic_back").replace("file://", ""));
            }
            if(paramss.containsKey("leader_card")){
                // leader_card is text, so it goes to param rather than to the file map.
                param.put("leader_card",paramss.get("leader_card"));
            }

            if(paramss.containsKey("leader_pic")){
                file.put("leader_pic", paramss.get("leader_pic").replace("file://", ""));
            }
            if(paramss.containsKey("leader_pic_back")){
                file.put("leader_pic_back", paramss.get("leader_pic_back").replace("file://", ""));
            }
            if(paramss.containsKey("leader_pic_hand")){
                file.put("leader_pic_hand", paramss.get("leader_pic_hand").replace("file://", ""));
            }
            if(paramss.containsKey("id_pic_hand")) {
                file.put("id_pic_hand", paramss.get("id_pic_hand").replace("file://", ""));
            }
            param.put("end_time", paramss.get("end_time"));
            param.put("is_long",paramss.get("is_long"));

            BaseApplication.asyncUploadPost("m.php?do=realauth", param, file,id, hash);

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the authinfo view from realauth.
     */
    public static void getAuthInfo(int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "authinfo");
            BaseApplication.asyncPost("m.php?do=realauth", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists invitations already sent for a task.
     */
    public static void getInviteList(String task_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "invite_list");
            param.put("task_id",task_id);
            BaseApplication.asyncPost("m.php?do=talent", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the charge_list finance view.
     */
    public static void getChargeList( int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "charge_list");
            BaseApplication.asyncPost("m.php?do=finance", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a withdraw_mobile code to phone.
     */
    public static void sendWithdrawCode(String phone, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("auth_type","withdraw_mobile");
            param.put("mobile", phone);
            BaseApplication.asyncPost("m.php?do=sendcode", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the case_list view of the talent endpoint.
     */
    public static void getCaseList(int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "case_list");
            BaseApplication.asyncPost("m.php?do=talent", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a task_pay_mobile code to phone.
     */
    public static void sendTaskPayCode(String phone, int id, int hash){
        try{
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("auth_type", "task_pay_mobile");
            param.put("mobile",phone);
            BaseApplication.asyncPost("m.php?do=sendcode", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the witkey_cat view from the public endpoint.
     */
    public static void getWitkeyCategories(int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "witkey_cat");
            BaseApplication.asyncPost("m.php?do=public", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a verify_mobile_send code to phone.
     */
    public static void sendVerifyMobileCode(String phone, int id, int hash){
        try{
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("auth_type", "verify_mobile_send");
            param.put("mobile", phone);
            BaseApplication.asyncPost("m.php?do=sendcode", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * view is the empty string here, unlike the indus_info view getIndustryInfo sends to the same
     * endpoint.
     */
    public static void getIndustries(int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "");
            BaseApplication.asyncPost("m.php?do=get_indus", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Report status for to_uid, sent with the stored access token.
     */
    public static void getReportStatus(String to_uid, int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "report_status");
            param.put("access_token", SharedManager.getInstance(BaseApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            param.put("to_uid", to_uid);
            BaseApplication.asyncPost("m.php?do=msg", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads cash coverage options through the six-argument asyncPost form with a null state.
     */
    public static void getTaskCashCoverage(int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "task_cash_cove");
            BaseApplication.asyncPost("m.php?do=task", param, id, hash, null, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hot search types for str, sent under k.
     */
    public static void getHotSearchType(String str,int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("action", "hot_type");
            param.put("k",str);
            BaseApplication.asyncPost("m.php?do=search", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the witkey_ad view from the ad endpoint.
     */
    public static void getWitkeyAd(int id, int hash){
        try{
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "witkey_ad");
            BaseApplication.asyncPost("m.php?do=ad", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks for a security code for phone on the forget endpoint.
     */
    public static void sendSecurityCode(String phone, int id, int hash){
        try{
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "securitycode");
            param.put("phone", phone);
            BaseApplication.asyncPost("m.php?do=forget", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads employer ad data after the READ_PHONE_STATE answer; as in submitFeedback the Activity
     * cast is outside any try. device_token holds the device value only on a full grant whose read
     * succeeds, and is empty otherwise.
     */
    public static void getPermissionCheck(Context context, final int id, final int hash) {
        XXPermissions request = XXPermissions.with((Activity) context);
        request.permission("android.permission.READ_PHONE_STATE");
        request.request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> grantPermissions, boolean isAllStateGranted) {
                try {
                    if (isAllStateGranted) {
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("view", "employer");
                        String device;
                        try {
                            device = DeviceUtil.getIMEI();
                        } catch (Exception e) {
                            device = "";
                        }
                        param.put("device_token", device);
                        BaseApplication.asyncPost("m.php?do=ad", param, id, hash);
                    } else {
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("view", "employer");
                        param.put("device_token", "");
                        BaseApplication.asyncPost("m.php?do=ad", param, id, hash);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A denial still posts the request, with device_token empty.
            @Override
            public void onDenied(List<String> deniedPermission, boolean isNeverAskAgain) {
                try {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("view", "employer");
                    param.put("device_token", "");
                    BaseApplication.asyncPost("m.php?do=ad", param, id, hash);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads a voice recording: file_timer is sent as file_time in decimal, and the path goes
     * under file as given.
     */
    public static void uploadVoice( String file,int file_timer,int id, int hash){
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            params.put("view","issue_voice");
            params.put("file_time",String.valueOf(file_timer));
            map.put("file",file);
            BaseApplication.asyncUploadPost("m.php?do=voice",params,map,id,hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * msg_id and is_top are turned into text by concatenation with "", so a null msg_id becomes
     * "null" and is_top 1 becomes "1"; is_push is added only when non-null.
     */
    public static void sendMessage(String msg_id, int is_top,String is_push,int id, int hash){
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view","msg_info");
            param.put("msg_id","" + msg_id);
            param.put("is_top","" + is_top);
            if(is_push != null){
                param.put("is_push",is_push);
            }
            BaseApplication.asyncPost("m.php?do=msg", param, id, hash);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Pays the orders in order_id, sent as order_id_str, with pay_type as its decimal string.
     * sec_code is added only for pay_type 1 and takes the value of card_id; card_type is always
     * sent with bank.
     */
    public static void payOrder(String order_id
            , int pay_type
            , String bank
            , String card_id
            , int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view","pay");
            param.put("order_id_str",order_id);
            param.put("order_pay_type",String.valueOf(pay_type));
            if(pay_type == 1) {
                param.put("sec_code", card_id);
            }
                param.put("card_type", bank);
            BaseApplication.asyncPost("m.php?do=order", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Login code for the helper: auth_type login_mobile with login "1" and type helper;
     * sendLoginCode sends the same without type.
     */
    public static void sendHelperLoginCode(String mobile, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("auth_type", "login_mobile");
            param.put("mobile", mobile);
            param.put("type", "helper");
            param.put("login", "1");
            BaseApplication.asyncPost("m.php?do=sendcode", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Login code for mobile with auth_type login_mobile and login "1".
     */
    public static void sendLoginCode(String mobile, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("auth_type", "login_mobile");
            param.put("mobile", mobile);
            param.put("login", "1");
            BaseApplication.asyncPost("m.php?do=sendcode", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the nickname with view nickname_edit.
     */
    public static void editNickname(String nickname, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "nickname_edit");
            param.put("nickname", nickname);
            BaseApplication.asyncPost("m.php?do=user", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Submits a shopping order with the stored access token, read through
     * BaseApplication.getContext().
     */
    public static void submitShopping(String order_id_str, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "shopping");
            param.put("order_id_str", order_id_str);
            param.put("access_token", SharedManager.getInstance(BaseApplication.getContext()).getUser_Access_Token());
            BaseApplication.asyncPost("m.php?do=order", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a service from favourites; storeService adds it with view store.
     */
    public static void unstoreService(String service_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "unstore");
            param.put("service_id", service_id);
            BaseApplication.asyncPost("m.php?do=service", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes a talent shop from favourites; storeTalent adds it.
     */
    public static void unstoreTalent(String shop_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "unstore");
            param.put("shop_id", shop_id);
            BaseApplication.asyncPost("m.php?do=talent", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pays a recharge order by order_id.
     */
    public static void payRecharge(String order_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "recharge_pay");
            param.put("order_id", order_id);
            BaseApplication.asyncPost("m.php?do=order", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks a security code with view sec_code on the user endpoint.
     */
    public static void verifySecCode(String sec_code, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "sec_code");
            param.put("sec_code", sec_code);
            BaseApplication.asyncPost("m.php?do=user", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads share data for a service.
     */
    public static void getServiceShare(String service_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "service_share");
            param.put("service_id", service_id);
            BaseApplication.asyncPost("m.php?do=service", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Service detail by service_id.
     */
    public static void getServiceDetail(String service_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "info");
            param.put("service_id", service_id);
            BaseApplication.asyncPost("m.php?do=service", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a new password with view set; changePassword is the form that also sends the old one.
     */
    public static void setPassword(String new_password, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("new_password", new_password);
            param.put("view", "set");
            BaseApplication.asyncPost("m.php?do=password", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares a scratch card on the credit endpoint with cmd sent as given.
     */
    public static void shareScratch(String cmd, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "share_scratch");
            param.put("cmd", cmd);
            BaseApplication.asyncPost("m.php?do=credit", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the data string as given under the user_record view.
     */
    public static void submitUserRecord(String data, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "user_record");
            param.put("data", data);
            BaseApplication.asyncPost("m.php?do=msg", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the user name with type "7" on modify, a value outside the mapping modifyProfile
     * makes.
     */
    public static void modifyUserName(String user_name, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("type", "7");
            param.put("user_name", user_name);
            BaseApplication.asyncPost("m.php?do=modify", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in with account and password after the READ_PHONE_STATE answer; as elsewhere the
     * Activity cast is outside any try. device_token holds the device value only on a full grant
     * whose read succeeds, and both callbacks use the same location rule as publishSimpleTask.
     */
    public static void login(final Context context, final HashMap<String, String> params, final int id, final int hash) {
        XXPermissions request = XXPermissions.with((Activity) context);
        request.permission("android.permission.READ_PHONE_STATE");
        request.request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> deniedPermission, boolean isNeverAskAgain) {
                try {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("txt_account", params.get("txt_account"));
                    param.put("pwd_password", params.get("pwd_password"));
                    param.put("device_token", "");
                    // location is empty only when both coordinates are empty; longitude "114.3"
                    // with latitude "30.5" gives "114.3,30.5".
                    if (OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                        param.put("location", "");
                    } else {
                        param.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                    }
                    BaseApplication.asyncPost("m.php?do=login", param, id, hash);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGranted(List<String> grantPermissions, boolean isAllStateGranted) {
                try {
                    if (isAllStateGranted) {
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("txt_account", params.get("txt_account"));
                        param.put("pwd_password", params.get("pwd_password"));
                        try {
                            // A read that throws after the grant falls back to an empty
                            // device_token and the login still goes out.
                            param.put("device_token", DeviceUtil.getIMEI());
                        } catch (Exception e) {
                            param.put("device_token", "");
                        }
                        if (OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                            param.put("location", "");
                        } else {
                            param.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                        }
                        BaseApplication.asyncPost("m.php?do=login", param, id, hash);
                    } else {
                        // A partial grant builds the same map as a denial.
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("txt_account", params.get("txt_account"));
                        param.put("pwd_password", params.get("pwd_password"));
                        param.put("device_token", "");
                        if (OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                            param.put("location", "");
                        } else {
                            param.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                        }
                        BaseApplication.asyncPost("m.php?do=login", param, id, hash);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Service recommendations with state as the first argument; page becomes an offset of page
     * times 10, so page 2 posts "20".
     */
    public static void getServiceRecommend(HttpResult.HttpResultLoadState state, int page, String indus_id, String g_id, String city, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "recommend");
            param.put("page", String.valueOf(page * 10));
            param.put("pagesize", "10");
            param.put("indus_id", indus_id);
            param.put("g_id", g_id);
            param.put("city", city);
            BaseApplication.asyncPost("m.php?do=service", param, id, hash, state, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a service to favourites with view store.
     */
    public static void storeService(String service_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "store");
            param.put("service_id", service_id);
            BaseApplication.asyncPost("m.php?do=service", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a reauth code: code_type 0 sends "old", any other value "new"; verifyReauthCode checks
     * the code that arrives.
     */
    public static void sendReauthCode(String phone, int code_type, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "reauth_code");
            param.put("phone", phone);
            param.put("code_type", code_type == 0 ? "old" : "new");
            BaseApplication.asyncPost("m.php?do=phone", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * state is the last argument, after id and hash.
     */
    public static void getImageWorkList(String task_id, int page, int id, int hash, HttpResult.HttpResultLoadState state) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "image_work_list");
            param.put("task_id", task_id);
            // Page size is 15 here, so the offset is page times 15: page 2 posts "30".
            param.put("page", String.valueOf(page * 15));
            param.put("pagesize", "15");
            BaseApplication.asyncPost("m.php?do=task", param, id, hash, state, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument order is id, state, hash, so id and hash are not adjacent.
     */
    public static void getTalentRecommendList(String cat_id, int page, int id, HttpResult.HttpResultLoadState state, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "recommend_list");
            // op is sent as the empty string, not left out.
            param.put("op", "");
            param.put("cat_id", cat_id);
            param.put("page", String.valueOf(page * 10));
            param.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=talent", param, id, hash, state, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks a reauth code for phone.
     */
    public static void verifyReauthCode(String phone, String phone_code, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "verify_reauth_code");
            param.put("phone", phone);
            param.put("phone_code", phone_code);
            BaseApplication.asyncPost("m.php?do=phone", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resubmits real-name pictures: both paths are uploaded as given, and resubmit becomes its
     * decimal string through concatenation.
     */
    public static void submitRealAuthReview(String id_pic, String id_pic_back, int resubmit, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            LinkedHashMap<String, String> file = new LinkedHashMap<>();
            param.put("view", "review");
            file.put("id_pic", id_pic);
            file.put("id_pic_back", id_pic_back);
            param.put("resubmit", "" + resubmit);
            BaseApplication.asyncUploadPost("m.php?do=realauth", param, file, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses a single work by work_id; chooseWorks sends several as work_id_str.
     */
    public static void chooseWorkById(String task_id, String work_id, String action, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "work");
            param.put("op", "work_choose");
            param.put("task_id", task_id);
            param.put("work_id", work_id);
            param.put("action", action);
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes a comment: type 0 sends comm_type task and no work_id; any other type sends work_id
     * and comm_type work.
     */
    public static void deleteComment(String task_id, String comm_id, String work_id, int type, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "comment_del");
            param.put("task_id", task_id);
            param.put("comm_id", comm_id);
            String comm_type;
            if (type == 0) {
                comm_type = "task";
            } else {
                param.put("work_id", work_id);
                comm_type = "work";
            }
            param.put("comm_type", comm_type);
            BaseApplication.asyncPost("m.php?do=public_ajax", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirms a phone change with both the old and the new phone and their codes in one request.
     */
    public static void verifyChangePhone(String old_phone, String old_code, String new_phone, String new_code, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "verify_change");
            param.put("old_phone", old_phone);
            param.put("old_code", old_code);
            param.put("new_phone", new_phone);
            param.put("new_code", new_code);
            BaseApplication.asyncPost("m.php?do=phone", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the best coupon: task_id is sent as "" when TextUtil.isEmpty says it is empty; the
     * other values go out as given.
     */
    public static void getOptimalCoupon(String task_id, String indus_id, String model_id, String price, String cash_rule_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "optimal_coupon");
            param.put("task_id", TextUtil.isEmpty(task_id) ? "" : task_id);
            param.put("indus_id", indus_id);
            param.put("model_id", model_id);
            param.put("price", price);
            param.put("cash_rule_id", cash_rule_id);
            BaseApplication.asyncPost("m.php?do=coupon", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pays part of a task: satisfaction becomes its decimal string, and the mobile code values are
     * passed through.
     */
    public static void partPay(String task_id, String sec_code, String mobile_code_account, String mobile_code, String pay_cash, int satisfaction, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "execute");
            param.put("op", "part_pay");
            param.put("task_id", task_id);
            param.put("sec_code", sec_code);
            param.put("mobile_code_account", mobile_code_account);
            param.put("mobile_code", mobile_code);
            param.put("pay_cash", pay_cash);
            param.put("satisfaction", String.valueOf(satisfaction));
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same work_choose request as chooseWork, but for one work_id and without satisfaction.
     */
    public static void chooseWorkAndConfirm(String task_id, String work_id, String action, String mobile, String code, String sec_code, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "work");
            param.put("op", "work_choose");
            param.put("task_id", task_id);
            param.put("work_id", work_id);
            param.put("action", action);
            param.put("confirm_task", "1");
            param.put("is_check", "0");
            param.put("mobile", mobile);
            param.put("code", code);
            param.put("sec_code", sec_code);
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delays a task with op task_delay; nowtask becomes its decimal string through concatenation.
     */
    public static void delayTask(String task_id, String delay_day, String delay_cash, String delay_mode, String delay_count, String new_work_count, String price, int nowtask, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "execute");
            param.put("op", "task_delay");
            param.put("task_id", task_id);
            param.put("delay_day", delay_day);
            param.put("delay_cash", delay_cash);
            param.put("delay_mode", delay_mode);
            param.put("delay_count", delay_count);
            param.put("new_work_count", new_work_count);
            param.put("price", price);
            param.put("nowtask", "" + nowtask);
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Real-name bank binding on realauth. id_pic and id_pic_back must be non-null: equals on null
     * throws, the catch prints it and nothing is sent.
     */
    public static void submitRealBank(String realname, String bank_num, String id_card, String id_pic, String id_pic_back, String resubmit, String deposit_name, String deposit_area, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            LinkedHashMap<String, String> file = new LinkedHashMap<>();
            param.put("view", "realbank");
            param.put("realname", realname);
            param.put("deposit_name", deposit_name);
            param.put("deposit_area", deposit_area);
            // Spaces are stripped from the card number, so "6222 0000 1111" is sent as
            // "622200001111".
            param.put("bank_num", bank_num.replace(" ", ""));
            param.put("id_card", id_card);
            param.put("resubmit", resubmit);
            // pictures are only uploaded when both sides are given
            if (!id_pic.equals("") && !id_pic_back.equals("")) {
                file.put("id_pic", id_pic);
                file.put("id_pic_back", id_pic_back);
                BaseApplication.asyncUploadPost("m.php?do=realauth", param, file, id, hash);
            } else {
                BaseApplication.asyncPost("m.php?do=realauth", param, id, hash);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a user with optional pictures. image must be non-null: size() on null throws and the
     * catch drops the report. Files are keyed "0", "1" and so on, with paths unchanged, and the
     * upload call is used even for an empty list.
     */
    public static void reportUser(String to_uid, String content, String type, String to_username, String msg_id, ArrayList<String> image, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "report");
            param.put("access_token", SharedManager.getInstance(BaseApplication.getInstance().getApplicationContext()).getUser_Access_Token());
            param.put("to_uid", to_uid);
            param.put("content", content);
            param.put("type", type);
            param.put("to_username", to_username);
            param.put("msg_id", msg_id);
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            int len = image.size();
            for (int i = 0; i < len; i++) {
                map.put("" + i, image.get(i));
            }
            BaseApplication.asyncUploadPost("m.php?do=msg", param, map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds feedback: a null image list uses the plain post, any list, even an empty one, the
     * upload call. Files are keyed "0", "1" and so on.
     */
    public static void addFeedback(String cate_id, String cate_pid, String task_id, String content, ArrayList<String> image, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "add");
            param.put("cate_id", cate_id);
            param.put("cate_pid", cate_pid);
            param.put("task_id", task_id);
            param.put("content", content);
            if (image != null) {
                LinkedHashMap<String, String> map = new LinkedHashMap<>();
                int len = image.size();
                for (int i = 0; i < len; i++) {
                    map.put("" + i, image.get(i));
                }
                BaseApplication.asyncUploadPost("m.php?do=feedback", param, map, id, hash);
            } else {
                BaseApplication.asyncPost("m.php?do=feedback", param, id, hash);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds to a task description; the upload call is always used, so a null list sends an empty
     * file map. Each path loses "file:" and is keyed file0, file1 and so on.
     */
    public static void addTaskDescription(String task_id, String ext_desc, ArrayList<String> image, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "add_task_desc");
            param.put("task_id", task_id);
            param.put("ext_desc", ext_desc);
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            if (image != null) {
                int len = image.size();
                for (int i = 0; i < len; i++) {
                    map.put("file" + i, image.get(i).replace("file:", ""));
                }
            }
            BaseApplication.asyncUploadPost("m.php?do=task", param, map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks a text code for phone on the forget endpoint.
     */
    public static void checkTxtCode(HashMap<String, String> params, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "check_txt_code");
            param.put("phone", params.get("phone"));
            param.put("phone_code", params.get("phone_code"));
            BaseApplication.asyncPost("m.php?do=forget", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes chat messages by id. ids must hold at least one element: an empty list leaves
     * msg_ids empty, substring(0, -1) throws and the catch prints it, so no request goes out.
     */
    public static void deleteTalkMessages(List<String> ids, int id, int hash) {
        try {
            String msg_ids = "";
            Iterator<String> iterator = ids.iterator();
            while (iterator.hasNext()) {
                // Each id is followed by a comma, so ["5", "9"] builds "5,9,"; the substring below
                // drops the last comma to give "5,9".
                msg_ids = msg_ids + iterator.next() + ",";
            }
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "del_system");
            param.put("is_talk", "1");
            param.put("msg_id", msg_ids.substring(0, msg_ids.length() - 1));
            BaseApplication.asyncPost("m.php?do=msg", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes system messages or whole chats. ids are joined with commas, so ["3", "7"] gives
     * "3,7", and an empty list gives "".
     */
    public static void deleteMessages(List<String> ids, int type, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            String joined = "";
            if (ids.size() > 0) {
                for (int i = 0; i < ids.size(); i++) {
                    if (i == 0) {
                        joined = ids.get(0);
                    } else {
                        joined = joined + "," + ids.get(i);
                    }
                }
            }
            String key;
            // type 0 sends del_system with msg_id, and type 1 sends del_talk with he_uid; any
            // other type adds neither view nor ids, and the map goes out empty.
            if (type != 0) {
                if (type == 1) {
                    param.put("view", "del_talk");
                    key = "he_uid";
                    param.put(key, joined);
                }
            } else {
                param.put("view", "del_system");
                key = "msg_id";
                param.put(key, joined);
            }
            BaseApplication.asyncPost("m.php?do=msg", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the coupon config view.
     */
    public static void getCouponConfig(int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "config");
            BaseApplication.asyncPost("m.php?do=coupon", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a chat with he_uid as its decimal string; page becomes an offset of page times 10.
     */
    public static void getMessageTalk(int he_uid, int page, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "msg_talk");
            param.put("he_uid", "" + he_uid);
            param.put("page", String.valueOf(page * 10));
            param.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=msg", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paged favourite talents from the my endpoint, offset page times 10.
     */
    public static void getFavoriteTalents(int page, HttpResult.HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "favorite_talent");
            param.put("page", String.valueOf(page * 10));
            param.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=my", param, id, hash, state, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a password reset with accout_type as its decimal string; the key is spelled
     * accout_type as the endpoint receives it.
     */
    public static void forgetPassword(int accout_type, String text_str, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "password");
            param.put("accout_type", "" + accout_type);
            param.put("text_str", text_str);
            BaseApplication.asyncPost("m.php?do=forget", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Service list for one group with page sent raw.
     */
    public static void getServiceListByGroup(int page, String g_id, HttpResult.HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "list");
            param.put("op", "service");
            param.put("page", String.valueOf(page));
            param.put("pagesize", "10");
            param.put("g_id", g_id);
            BaseApplication.asyncPost("m.php?do=talent", param, id, hash, state, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Service search with the keyword under k, page raw and 10 rows.
     */
    public static void searchServiceList(int page, String indus_id, String integrity_ids, String city, String keyword, HttpResult.HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "list");
            param.put("op", "service");
            param.put("page", String.valueOf(page));
            param.put("pagesize", "10");
            param.put("k", keyword);
            param.put("indus_id", indus_id);
            param.put("integrity_ids", integrity_ids);
            param.put("city", city);
            BaseApplication.asyncPost("m.php?do=talent", param, id, hash, state, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the push settings for this device; device_token falls back to empty if
     * DeviceUtil.getIMEI throws, and no permission is requested first.
     */
    public static void getPushFilter(Context context, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "get_push_filter");
            try {
                param.put("device_token", DeviceUtil.getIMEI());
            } catch (Exception e) {
                param.put("device_token", "");
            }
            param.put("device_type", "other");
            BaseApplication.asyncPost("m.php?do=user", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs in by phone code after the READ_PHONE_STATE answer, with the Activity cast outside any
     * try. The phone key of the caller's map is sent as mobile; the invite code and location rules
     * are the same as in registerByMobile and login.
     */
    public static void loginByMobile(final Context context, final HashMap<String, String> params, final int id, final int hash) {
        XXPermissions request = XXPermissions.with((Activity) context);
        request.permission("android.permission.READ_PHONE_STATE");
        request.request(new OnPermissionCallback() {
            @Override
            public void onDenied(List<String> deniedPermission, boolean isNeverAskAgain) {
                try {
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("action", "login_mobile");
                    param.put("mobile", params.get("phone"));
                    param.put("phone_code", params.get("phone_code"));
                    String invit_code = WKStringUtil.getInviteCodeFromClipbord(BaseApplication.getContext());
                    if (!TextUtil.isEmpty(invit_code)) {
                        param.put("prom_epi", invit_code);
                    }
                    param.put("device_token", "");
                    if (OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                        param.put("location", "");
                    } else {
                        param.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                    }
                    BaseApplication.asyncPost("m.php?do=login", param, id, hash);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onGranted(List<String> grantPermissions, boolean isAllStateGranted) {
                try {
                    if (isAllStateGranted) {
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("action", "login_mobile");
                        param.put("mobile", params.get("phone"));
                        param.put("phone_code", params.get("phone_code"));
                        String invit_code = WKStringUtil.getInviteCodeFromClipbord(BaseApplication.getContext());
                        if (!TextUtil.isEmpty(invit_code)) {
                            param.put("prom_epi", invit_code);
                        }
                        try {
                            // A read that throws after the grant falls back to an empty
                            // device_token.
                            param.put("device_token", DeviceUtil.getIMEI());
                        } catch (Exception e) {
                            param.put("device_token", "");
                        }
                        if (OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                            param.put("location", "");
                        } else {
                            param.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                        }
                        BaseApplication.asyncPost("m.php?do=login", param, id, hash);
                    } else {
                        // A partial grant builds the same map as a denial.
                        HashMap<String, String> param = new HashMap<String, String>();
                        param.put("action", "login_mobile");
                        param.put("mobile", params.get("phone"));
                        param.put("phone_code", params.get("phone_code"));
                        String invit_code = WKStringUtil.getInviteCodeFromClipbord(BaseApplication.getContext());
                        if (!TextUtil.isEmpty(invit_code)) {
                            param.put("prom_epi", invit_code);
                        }
                        param.put("device_token", "");
                        if (OtherManager.getInstance(context).getLongitude().equals("") && OtherManager.getInstance(context).getLatitude().equals("")) {
                            param.put("location", "");
                        } else {
                            param.put("location", OtherManager.getInstance(context).getLongitude() + "," + OtherManager.getInstance(context).getLatitude());
                        }
                        BaseApplication.asyncPost("m.php?do=login", param, id, hash);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Nearby talent recommendations: page offset of page times 10, and coordinates latitude first,
     * so lat "30.5" with lng "114.3" gives "30.5,114.3".
     */
    public static void getNearbyTalentRecommend(HttpResult.HttpResultLoadState state, int page, String city, String lat, String lng, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "recommend");
            param.put("page", String.valueOf(page * 10));
            param.put("pagesize", "10");
            param.put("city", city);
            param.put("coordinates", lat + "," + lng);
            BaseApplication.asyncPost("m.php?do=talent", param, id, hash, state, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a talent shop to favourites.
     */
    public static void storeTalent(String shop_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "store");
            param.put("shop_id", shop_id);
            BaseApplication.asyncPost("m.php?do=talent", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a private message; to_uid becomes its decimal string through concatenation.
     */
    public static void sendPrivateMessage(String msg_content, int to_uid, String to_username, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "send");
            param.put("msg_content", msg_content);
            param.put("to_uid", "" + to_uid);
            param.put("to_username", to_username);
            BaseApplication.asyncPost("m.php?do=msg", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends coupons to an account, with the coupon ids in one string.
     */
    public static void sendCoupon(String account, String coupon_ids, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "send");
            param.put("account", account);
            param.put("coupon_ids", coupon_ids);
            BaseApplication.asyncPost("m.php?do=coupon", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses several works listed in work_id_str, without confirming the task.
     */
    public static void chooseWorks(String task_id, String work_id_str, String action, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "work");
            param.put("op", "work_choose");
            param.put("task_id", task_id);
            param.put("work_id_str", work_id_str);
            param.put("action", action);
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the service items for a type, task, industry and model.
     */
    public static void getServiceItems(String type, String task_id, String indus_id, String model_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "item");
            param.put("type", type);
            param.put("task_id", task_id);
            param.put("indus_id", indus_id);
            param.put("model_id", model_id);
            BaseApplication.asyncPost("m.php?do=service", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pays for a released task on release3; the selector key is ac, not view.
     */
    public static void payReleaseTask(String task_id, String sec_code, String item_code, String pay_item_cash, String extra, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("ac", "pub_task");
            param.put("task_id", task_id);
            param.put("sec_code", sec_code);
            param.put("item_code", item_code);
            param.put("pay_item_cash", pay_item_cash);
            BaseApplication.asyncPost("m.php?do=release3", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a work with pictures. image must be non-null, as in reportUser; files are keyed "0",
     * "1" and so on and sent through the upload call.
     */
    public static void reportWork(String task_id, String work_id, String report_desc, String report_cate, ArrayList<String> image, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "work_report");
            param.put("task_id", task_id);
            param.put("work_id", work_id);
            param.put("report_desc", report_desc);
            param.put("report_cate", report_cate);
            LinkedHashMap<String, String> map = new LinkedHashMap<>();
            int len = image.size();
            for (int i = 0; i < len; i++) {
                map.put("" + i, image.get(i));
            }
            BaseApplication.asyncUploadPost("m.php?do=task_info", param, map, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the password: now_pwd and new_pwd from the caller's map become old_password and
     * new_password, with encryption fixed to "1".
     */
    public static void changePassword(HashMap<String, String> params, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "change");
            param.put("old_password", params.get("now_pwd"));
            param.put("new_password", params.get("new_pwd"));
            param.put("encryption", String.valueOf(1));
            BaseApplication.asyncPost("m.php?do=password", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks system messages read. ids are joined with commas, so ["4", "8"] gives "4,8"; an empty
     * list sends msg_id "".
     */
    public static void readSystemMessages(List<String> ids, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            String joined = "";
            if (ids.size() > 0) {
                for (int i = 0; i < ids.size(); i++) {
                    if (i == 0) {
                        joined = ids.get(0);
                    } else {
                        joined = joined + "," + ids.get(i);
                    }
                }
            }
            param.put("view", "read_system");
            param.put("msg_id", joined);
            BaseApplication.asyncPost("m.php?do=msg", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the coupon_help view.
     */
    public static void getCouponHelp(int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "coupon_help");
            BaseApplication.asyncPost("m.php?do=coupon", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order list for order_type as its decimal string, with an offset of page times 10.
     */
    public static void getOrderList(int page, int order_type, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "index");
            param.put("order_type", String.valueOf(order_type));
            param.put("page", String.valueOf(page * 10));
            param.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=order", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Paged voice list with an offset of page times 10 and the caller's load state.
     */
    public static void getVoiceList(int page, HttpResult.HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "voice_list");
            param.put("page", String.valueOf(page * 10));
            param.put("pagesize", "10");
            BaseApplication.asyncPost("m.php?do=voice", param, id, hash, state, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Talent list for one group with page sent raw.
     */
    public static void getTalentListByGroup(int page, String g_id, HttpResult.HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "list");
            param.put("page", String.valueOf(page));
            param.put("pagesize", "10");
            param.put("g_id", g_id);
            BaseApplication.asyncPost("m.php?do=talent", param, id, hash, state, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Talent list for one industry with page sent raw.
     */
    public static void requestTalentList(int page, String indus_id, HttpResult.HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "list");
            param.put("page", String.valueOf(page));
            param.put("pagesize", "10");
            param.put("indus_id", indus_id);
            BaseApplication.asyncPost("m.php?do=talent", param, id, hash, state, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nearby talent list: page raw, and coordinates latitude first, as in getTalentServiceList.
     */
    public static void getNearbyTalentList(int page, String indus_id, String city, String lng, String lat, HttpResult.HttpResultLoadState state, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "list");
            param.put("page", String.valueOf(page));
            param.put("pagesize", "10");
            param.put("indus_id", indus_id);
            param.put("city", city);
            param.put("coordinates", lat + "," + lng);
            BaseApplication.asyncPost("m.php?do=talent", param, id, hash, state, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels a hire with op cancle_hire, sent exactly as spelled.
     */
    public static void cancelHire(String task_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "execute");
            param.put("op", "cancle_hire");
            param.put("task_id", task_id);
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers by email and password, adding the clipboard invite code as prom_epi when it is
     * non-empty.
     */
    public static void registerByEmail(String email, String password, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("email", email);
            String invit_code = WKStringUtil.getInviteCodeFromClipbord(BaseApplication.getContext());
            if (!TextUtil.isEmpty(invit_code)) {
                param.put("prom_epi", invit_code);
            }
            param.put("password", password);
            BaseApplication.asyncPost("m.php?do=register", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the check_pay_config view for a task.
     */
    public static void getCheckPayConfig(String task_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "check_pay_config");
            param.put("task_id", task_id);
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the pay result of order_id.
     */
    public static void checkOrderPayResult(String order_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "order_pay_check");
            param.put("order_id", order_id);
            BaseApplication.asyncPost("m.php?do=order", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Bank depository (存管) account calls of the test entry screen. Except bindBankCard and
    // queryBalance, a good answer carries the depository page to open: data.url and data.urlBack.
    public static void registerAccount(String uid, String mobile, int id, int hash) {
        // Opens a depository account for uid and mobile.
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "register");
            param.put("uid", uid);
            param.put("mobile", mobile);
            BaseApplication.asyncPost("m.php?do=depository", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recharges the depository account of uid with cash.
     */
    public static void recharge(String uid, String cash, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "recharge");
            param.put("uid", uid);
            param.put("cash", cash);
            BaseApplication.asyncPost("m.php?do=depository", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds a card to the depository account with name, id card and card number as given; unlike
     * submitRealBank, spaces are not stripped here.
     */
    public static void bindBankCard(String realname, String uid, String id_card, String bank_num, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "bind_card");
            param.put("realname", realname);
            param.put("uid", uid);
            param.put("id_card", id_card);
            param.put("bank_num", bank_num);
            BaseApplication.asyncPost("m.php?do=depository", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pays cash from uid to to_uid with the given pay_type.
     */
    public static void pay(String cash, String uid, String to_uid, String pay_type, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "pay");
            param.put("cash", cash);
            param.put("uid", uid);
            param.put("to_uid", to_uid);
            param.put("pay_type", pay_type);
            BaseApplication.asyncPost("m.php?do=depository", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Withdraws cash from the depository account of uid.
     */
    public static void withdraw(String cash, String uid, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "withdraw");
            param.put("cash", cash);
            param.put("uid", uid);
            BaseApplication.asyncPost("m.php?do=depository", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Authorizes the depository account of uid.
     */
    public static void authorize(String uid, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "authorize");
            param.put("uid", uid);
            BaseApplication.asyncPost("m.php?do=depository", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Audits a transfer of cash for uid on order_id.
     */
    public static void auditTransfer(String cash, String uid, String order_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "transfer_audit");
            param.put("cash", cash);
            param.put("uid", uid);
            param.put("order_id", order_id);
            BaseApplication.asyncPost("m.php?do=depository", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queries the depository balance of uid.
     */
    public static void queryBalance(String uid, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "balance");
            param.put("uid", uid);
            BaseApplication.asyncPost("m.php?do=depository", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Freezes cash on the depository account of uid.
     */
    public static void freezeFunds(String cash, String uid, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("view", "freeze");
            param.put("cash", cash);
            param.put("uid", uid);
            BaseApplication.asyncPost("m.php?do=depository", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Task detail opened from a scanned code; scan_code is sent beside task_id.
     */
    public static void getTaskInfo(String task_id, String scan_code, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            // Unlike getTaskInfo without scan_code, this map also carries scan_code; there is
            // still no view key.
            param.put("task_id", task_id);
            param.put("scan_code", scan_code);
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Whether the user follows the task; the answer carries isfavorite.
     */
    public static void getTaskFavoriteState(String task_id, int id, int hash) {
        try {
            HashMap<String, String> param = new HashMap<String, String>();
            // The view is_favorite is sent with task_id to the same task_info endpoint as the
            // other task calls.
            param.put("view", "is_favorite");
            param.put("task_id", task_id);
            BaseApplication.asyncPost("m.php?do=task_info", param, id, hash);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
