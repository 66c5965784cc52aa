/*
 * Turns server JSON into finance models: a JSONArray of ledger entries becomes Finance objects, an
 * object holding a "data" array becomes Finance_Search id/name pairs, and a single object becomes
 * a FinanceDetailModel. Every field is read through the JsonFormat helpers. The three methods
 * share no state and can be called in any order.
 */
package com.norreza.employer.android.jsonencode;

import com.norreza.employer.android.model.Finance;
import com.norreza.employer.android.model.FinanceDetailModel;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.Finance_Search;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseFinance {


    /**
     *    @param data JSONArray格式数组
     * @return Finance 类
     */
    public static ArrayList<Finance> parseToFinance(JSONArray data) {
        int mSize;
        ArrayList<Finance> mList = new ArrayList<Finance>();
        try {
            // Each array element must be a JSONObject. If getJSONObject fails at index i, the
            // JSONException jumps to the catch, and the entries already added for indexes 0 to i-1
            // are returned as a partial list.
            mSize = data.length();
            for (int i = 0; i < mSize; i++) {
                JSONObject json = data.getJSONObject(i);
                Finance finance = new Finance();
                // Both time fields are converted with Long.valueOf, so a value that is not a
                // decimal integer throws NumberFormatException. The catch below handles only
                // JSONException, so that error leaves the method instead of producing a partial
                // list.
                Long fina_time = Long.valueOf(JsonFormat.getJSONString(json,"fina_time"));
                Long fina_time_fomat = Long.valueOf(JsonFormat.getJSONString(json,"fina_time_fomat"));
                String desc = JsonFormat.getJSONString(json,"desc");
                String type = JsonFormat.getJSONString(json,"type");
                String task_id = JsonFormat.getJSONString(json,"task_id");
                String task_title = JsonFormat.getJSONString(json,"task_title");
                String payitem_name = JsonFormat.getJSONString(json,"payitem_name");
                String in = JsonFormat.getJSONString(json,"in");
                String out = JsonFormat.getJSONString(json,"out");
                String in_month = JsonFormat.getJSONString(json,"in_month");
                String out_month = JsonFormat.getJSONString(json,"out_month");
                String fina_id = JsonFormat.getJSONString(json,"fina_id");
                finance.setDesc(desc);
                finance.setType(type);
                finance.setIn_month(in_month);
                finance.setFina_id(fina_id);
                finance.setOut_month(out_month);
                finance.setFina_time(fina_time);
                finance.setFina_time_fomat(fina_time_fomat);
                finance.setIn(in);
                finance.setTask_title(task_title);
                finance.setOut(out);
                finance.setTask_id(task_id);
                finance.setPayitem_name(payitem_name);
                mList.add(finance);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        // When the input array is empty, the method returns an empty list rather than null.
        return mList;
    }

    /**
     * 解析类型搜索界面
     */
    public static ArrayList<Finance_Search> parseToFinance_Search(JSONObject data){
        int mSize;
        ArrayList<Finance_Search> mList = new ArrayList<Finance_Search>();

        try {
            // getJSONArray throws when "data" is missing or is not an array, and the catch then
            // leads to an empty list.
            JSONArray jsonArray = data.getJSONArray("data");
            mSize = jsonArray.length();
            for (int i = 0; i < mSize; i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                Finance_Search finance = new Finance_Search();
                int id = JsonFormat.getJSONInt(json,"id");
                String name = JsonFormat.getJSONString(json,"name");
                finance.setFinance_id(id);
                finance.setFinance_name(name);
                mList.add(finance);
            }
        } catch (JSONException e) {
            e.printStackTrace();

        }
        return mList;
    }

    /**解析财务详情界面数据
     */
    public static FinanceDetailModel parseToFinanceDetail(JSONObject data) {

        // There is no try block here: the object is built in one pass, and any exception raised
        // while reading fields reaches the caller.
        FinanceDetailModel financeDetailModel = new FinanceDetailModel();
        financeDetailModel.setMoney(JsonFormat.getJSONString(data,"money"));
        financeDetailModel.setStatus(JsonFormat.getJSONInt(data,"status"));
        // The detail text comes from the "payitem_name" key, not from a key named "detail".
        financeDetailModel.setDetail(JsonFormat.getJSONString(data,"payitem_name"));
        financeDetailModel.setTitle(JsonFormat.getJSONString(data,"title"));
        financeDetailModel.setTask_id(JsonFormat.getJSONString(data,"task_id"));
        financeDetailModel.setTask_name(JsonFormat.getJSONString(data,"task_name"));
        // "time" is parsed with Long.parseLong, so a non-numeric string throws
        // NumberFormatException out of this method.
        financeDetailModel.setTime(Long.parseLong(JsonFormat.getJSONString(data,"time")));
        financeDetailModel.setType(JsonFormat.getJSONString(data,"type"));
        financeDetailModel.setSummaryl(JsonFormat.getJSONString(data,"summary"));
        return financeDetailModel;
    }

}
