/*
 * Maps a bank-card JSON object onto a new BankInfo, one key per setter, with no stored state and
 * no conversion of its own. String fields come from JsonFormat.getJSONString and the two statuses
 * from JsonFormat.getJSONInt, so missing or malformed values are handled entirely by those
 * helpers.
 */
package com.norreza.employer.android.jsonencode;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.BankInfo;

import org.json.JSONObject;

public class ParseBank {
	public static BankInfo parseAuthBank(JSONObject jsonObject) {
		BankInfo bankInfo = new BankInfo();
		String bank_a_id = JsonFormat.getJSONString(jsonObject, "bank_a_id");
		String bank_name = JsonFormat.getJSONString(jsonObject, "bank_name");
		String card_num = JsonFormat.getJSONString(jsonObject, "card_num");
		String bank_sub_name = JsonFormat
				.getJSONString(jsonObject, "bank_sub_name");
		String area_pname = JsonFormat.getJSONString(jsonObject, "area_pname");
		String area_cname = JsonFormat.getJSONString(jsonObject, "area_cname");
		String area_aname = JsonFormat.getJSONString(jsonObject, "area_aname");
		// auth_status and pay_status are read directly as ints, not as text passed through parsInt
		// as in ParseAccount. The three area names are kept as separate fields.
		int auth_status = JsonFormat.getJSONInt(jsonObject, "auth_status");
		int pay_status = JsonFormat.getJSONInt(jsonObject, "pay_status");
		String realname = JsonFormat.getJSONString(jsonObject, "realname");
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
