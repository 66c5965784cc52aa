/*
 * Builds finance models from JSON replies: one detail object from a single object, a list of
 * Finance entries from an array, and id and name pairs from a search reply's "data" array. Each
 * method works alone, reading fields through JsonFormat and turning time strings into Long values
 * with TypeConversionUtil. The two list methods stop at the first JSONException and return
 * whatever they had collected by then.
 */
package com.norreza.employer.android.parser;

import com.norreza.employer.android.model.Finance;
import com.norreza.employer.android.model.FinanceDetailModel;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.Finance_Search;
import com.norreza.epwk_lib.util.TypeConversionUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinanceParser {
	/**
	 * Reads every field from the one object passed in: "payitem_name" feeds the detail text and
	 * "summary" the summary, while "time" arrives as a string that is converted to a Long.
	 */
	public static FinanceDetailModel parseFinanceDetail(JSONObject json){
		 FinanceDetailModel finaDetail = new  FinanceDetailModel();
		 finaDetail.setMoney(JsonFormat.getJSONString(json, "money"));
		 finaDetail.setStatus(JsonFormat.getJSONInt(json, "status"));
        finaDetail.setDetail(JsonFormat.getJSONString(json, "payitem_name"));
		 finaDetail.setTitle(JsonFormat.getJSONString(json, "title"));
		 finaDetail.setTask_id(JsonFormat.getJSONString(json, "task_id"));
		 finaDetail.setTask_name(JsonFormat.getJSONString(json, "task_name"));
		 finaDetail.setTime(TypeConversionUtil.stringToLong(JsonFormat.getJSONString(json, "time")));
		 finaDetail.setType(JsonFormat.getJSONString(json, "type"));
		 finaDetail.setSummaryl(JsonFormat.getJSONString(json, "summary"));
		return finaDetail;
	}

	
	/**
	 * Each element of the array becomes one Finance, in the same order; "fina_time" and
	 * "fina_time_fomat" are both converted from strings to Long, and the other fields stay
	 * strings.
	 */
	public static ArrayList<Finance> parseFinanceList(JSONArray ja){
    	ArrayList<Finance> list = new ArrayList<Finance>();
		// If, for example, the third element is not a JSON object, getJSONObject throws and the
		// returned list holds only the first two entries.
		try {
			JSONObject jo;
			Finance finance;
            String task_title, desc, type, task_id,payitem_name, in, out, in_month, out_month, finaId;
			Long fina_time, fina_time_fomat;
			int length = ja.length();
			for (int i = 0; i < length; i++) {
				jo = ja.getJSONObject(i);
				finance = new Finance();
				fina_time = TypeConversionUtil.stringToLong(JsonFormat.getJSONString(jo, "fina_time"));
				fina_time_fomat = TypeConversionUtil.stringToLong(JsonFormat.getJSONString(jo, "fina_time_fomat"));
				desc = JsonFormat.getJSONString(jo, "desc");
				type = JsonFormat.getJSONString(jo, "type");
				task_id = JsonFormat.getJSONString(jo, "task_id");
                task_title = JsonFormat.getJSONString(jo, "task_title");
                payitem_name = JsonFormat.getJSONString(jo,"payitem_name");
				in = JsonFormat.getJSONString(jo, "in");
				out = JsonFormat.getJSONString(jo, "out");
				in_month = JsonFormat.getJSONString(jo, "in_month");
				out_month = JsonFormat.getJSONString(jo, "out_month");
				finaId = JsonFormat.getJSONString(jo, "fina_id");
				
				finance.setDesc(desc);
				finance.setType(type);
				finance.setIn_month(in_month);
				finance.setFina_id(finaId);
				finance.setOut_month(out_month);
				finance.setFina_time(fina_time);
				finance.setFina_time_fomat(fina_time_fomat);
				finance.setIn(in);
				finance.setTask_title(task_title);
				finance.setOut(out);
				finance.setTask_id(task_id);
                finance.setPayitem_name(payitem_name);
				list.add(finance);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
    }
    public static ArrayList<Finance_Search> parseFinanceSearch(JSONObject json){
        ArrayList<Finance_Search> list = new ArrayList<Finance_Search>();
        try {
            // The options sit under "data"; a reply without that key throws here and the method
            // returns an empty list.
            JSONArray ja = json.getJSONArray("data");
            JSONObject jo;
            Finance_Search finance_search;
            int finance_id;
            String finance_name;
            int length = ja.length();
            for (int i = 0; i < length; i++) {
                jo = ja.getJSONObject(i);
                finance_search = new Finance_Search();
                // "id" is read as an int and "name" as a string, so each entry pairs a numeric id
                // with its label.
                finance_id = JsonFormat.getJSONInt(jo, "id");
                finance_name = JsonFormat.getJSONString(jo, "name");
                finance_search.setFinance_id(finance_id);
                finance_search.setFinance_name(finance_name);
                list.add(finance_search);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
