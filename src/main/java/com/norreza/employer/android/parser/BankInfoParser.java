/*
 * Copies ten fields from a bank info JSON object into a new BankInfo, reading each one through the
 * JsonFormat string or int helper.
 */
package com.norreza.employer.android.parser;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.BankInfo;

import org.json.JSONObject;

public class BankInfoParser {
	/**
	 * No JSONException is declared or caught here, so what an absent key produces depends on the
	 * JsonFormat helpers. auth_status and pay_status are the only int fields.
	 */
	public static BankInfo parseBankInfo(JSONObject data_o) {
		BankInfo bankInfo = new BankInfo();
		String bank_a_id = JsonFormat.getJSONString(data_o, "bank_a_id");
		String bank_name = JsonFormat.getJSONString(data_o, "bank_name");
		String card_num = JsonFormat.getJSONString(data_o, "card_num");
		String bank_sub_name = JsonFormat.getJSONString(data_o, "bank_sub_name");
		String area_pname = JsonFormat.getJSONString(data_o, "area_pname");
		String area_cname = JsonFormat.getJSONString(data_o, "area_cname");
		String area_aname = JsonFormat.getJSONString(data_o, "area_aname");
		int auth_status = JsonFormat.getJSONInt(data_o, "auth_status");
		int pay_status = JsonFormat.getJSONInt(data_o, "pay_status");
		String realname = JsonFormat.getJSONString(data_o, "realname");
		bankInfo.setBank_a_id(bank_a_id);
		bankInfo.setBank_name(bank_name);
		bankInfo.setBank_sub_name(bank_sub_name);
		bankInfo.setCard_num(card_num);
		bankInfo.setArea_pname(area_pname);
		bankInfo.setArea_cname(area_cname);
		bankInfo.setArea_aname(area_aname);
		bankInfo.setAuth_status(auth_status);
		bankInfo.setPay_status(pay_status);
		bankInfo.setRealname(realname);
		return bankInfo;
	}
}
