/*
 * Records user actions as JSON events, keeps them in an array saved through SharedManager, and
 * uploads that array through EmployerApi once it holds at least two events. addNewUserBehavior
 * appends the event and may start the upload; the listener callbacks then trim or keep the stored
 * copy. The static uploadingCount is shared by all instances, and a new upload starts only while
 * it is 0. Events added while an upload is running stay stored for the next upload.
 */
package com.norreza.employer.android.model;

import com.norreza.employer.android.api.EmployerApi;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;
import com.norreza.epwk_lib.net.AsyncHttpClient;
import com.norreza.epwk_lib.net.HttpResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBehaviorModel implements AsyncHttpClient.OnLoadResultListener {


    /**
     * Registers this instance as a load-result listener under its hashCode. That is the same value
     * addNewUserBehavior passes as the last argument to submitUserRecord. This is the only
     * constructor that registers.
     */
    public UserBehaviorModel(){
        BaseApplication.addOnLoadResultListener(this, this.hashCode());
    }

    /**
     * Copies the nine strings straight into the fields. case_id is not among them and stays null
     * until setCase_id is called.
     */
    public UserBehaviorModel(String uid,String type,String time_in,String time_out,String operation,String shop_id,String service_id,
                             String search_content,String search_time){
        this.uid=uid;
        this.type=type;
        this.time_in=time_in;
        this.time_out=time_out;
        this.operation=operation;
        this.shop_id=shop_id;
        this.service_id=service_id;
        this.search_content=search_content;
        this.search_time=search_time;

    }

    private String uid;
    private String type;
    private String time_in;
    private String time_out;
    private String operation;
    private String shop_id;
    private String service_id;
    private String search_content;
    private String search_time;
    private String case_id;
    // number of stored events sent by the upload in flight from any instance, 0 when none
    private static int uploadingCount = 0;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime_in() {
        return time_in;
    }

    /**
     * Stores the long as its decimal string, so 1500 becomes "1500" and the JSON carries it as
     * text. setTime_out and setSearch_time do the same.
     */
    public void setTime_in(long time_in) {
        this.time_in = ""+time_in;
    }

    public String getTime_out() {
        return time_out;
    }

    public void setTime_out(long time_out) {
        this.time_out = ""+time_out;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getSearch_content() {
        return search_content;
    }

    public void setSearch_content(String search_content) {
        this.search_content = search_content;
    }

    public String getSearch_time() {
        return search_time;
    }

    public void setSearch_time(long search_time) {
        this.search_time = ""+search_time;
    }

    /**
     * Appends the model's JSON to the stored array and saves it. With one stored event plus this
     * one the length is 2, so the whole array is uploaded with request code 100 unless an upload
     * is already in flight. The sent events are removed from the stored copy only in onRequestSuccess.
     */
    public void addNewUserBehavior(UserBehaviorModel model){
        JSONObject jsonObject = model.getModelJson();
        SharedManager sharedManager = SharedManager.getInstance(BaseApplication.getContext());
        JSONArray jsonArray = sharedManager.getUserBehaviorArr();
        jsonArray.put(jsonObject);
        sharedManager.setUserBehaviorArr(jsonArray);
        if(uploadingCount == 0 && jsonArray.length() >=2){
            // Records how many leading entries this request covers, so onRequestSuccess can drop
            // exactly those entries and keep any events appended after the upload started.
            uploadingCount = jsonArray.length();
            EmployerApi.submitUserRecord(jsonArray.toString(),100,this.hashCode());
        }
        // Runs after the event is already saved into the JSON array, so resetting fields here does
        // not change what was stored or sent. uid, type, the times and the ids carry over to the
        // next event recorded with this model.
        clearEvent(model);
    }

    /**
     * Clears only the fields tied to a single event. search_time becomes "0" through
     * setSearch_time, not an empty string.
     */
    public void clearEvent(UserBehaviorModel model){
        model.setOperation("");
        model.setSearch_content("");
        model.setSearch_time(0L);
    }

    public String getCase_id() {
        return case_id;
    }

    public void setCase_id(String case_id) {
        this.case_id = case_id;
    }

    /**
     * Builds the same ten keys as getModelJson but returns the text. A null field is left out,
     * because JSONObject.put with a null value removes the key. On a JSONException it still
     * returns the keys added before the failure, whereas getModelJson returns null.
     */
    public  String toJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid",uid);
            jsonObject.put("type",type);
            jsonObject.put("time_in",time_in);
            jsonObject.put("time_out",time_out);
            jsonObject.put("operation",operation);
            jsonObject.put("shop_id",shop_id);
            jsonObject.put("service_id",service_id);
            jsonObject.put("search_content",search_content);
            jsonObject.put("search_time",search_time);
            jsonObject.put("case_id",case_id);
        }catch (JSONException e){
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public JSONObject getModelJson(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid",uid);
            jsonObject.put("type",type);
            jsonObject.put("time_in",time_in);
            jsonObject.put("time_out",time_out);
            jsonObject.put("operation",operation);
            jsonObject.put("shop_id",shop_id);
            jsonObject.put("service_id",service_id);
            jsonObject.put("search_content",search_content);
            jsonObject.put("search_time",search_time);
            jsonObject.put("case_id",case_id);
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }
        return jsonObject;
    }

    /**
     * Checks neither requestCode nor result: any success reported to this listener drops the first
     * uploadingCount stored events. Example: two events were sent and one more arrived during the
     * request. The stored length is then 3, the loop starts at index 2, and one event is kept.
     */
    @Override
    public void onRequestSuccess(int requestCode, String result, String decodedData, HttpResult.HttpResultLoadState loadState, String tag) {
        SharedManager sharedManager = SharedManager.getInstance(BaseApplication.getContext());
        JSONArray stored = sharedManager.getUserBehaviorArr();
        JSONArray rest = new JSONArray();
        for (int i = uploadingCount; i < stored.length(); i++) {
            rest.put(stored.opt(i));
        }
        sharedManager.setUserBehaviorArr(rest);
        uploadingCount = 0;
    }

    @Override
    public void onRequestFail(int requestCode, HttpResult.HttpResultStatus resultStatus, HttpResult.HttpResultLoadState loadState, String errorMsg) {
        uploadingCount = 0;
    }

    @Override
    public void loadResult(HttpResult result) {

    }
}
