package com.norreza.employer.android.parser;

import com.norreza.employer.android.model.ServiceDetail;
import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.Pin_Rank;
import com.norreza.epwk_lib.util.TypeConversionUtil;

import org.json.JSONObject;

/**
 * Reads the "data" object of a service detail reply into a ServiceDetail.
 */
public class ServiceDetailParser {

    /**
     * Returns null when the reply is not JSON or has no "data" object. Missing fields are read as
     * empty strings; the favourite, auth and badge states default to "0".
     */
    public static ServiceDetail parse(String json) {
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            if (data == null) {
                return null;
            }
            ServiceDetail detail = new ServiceDetail();
            detail.setShopId(JsonFormat.getJSONString(data, "shop_id"));
            detail.setUid(JsonFormat.getJSONString(data, "uid"));
            detail.setUserName(JsonFormat.getJSONString(data, "username"));
            detail.setTitle(JsonFormat.getJSONString(data, "title"));
            Pin_Rank rank = new Pin_Rank();
            rank.setDiamond(TypeConversionUtil.stringToInteger(data.optString("zuanshi", "0")));
            rank.setTiara(TypeConversionUtil.stringToInteger(data.optString("huangguan", "0")));
            rank.setTiara_star(TypeConversionUtil.stringToInteger(data.optString("wanguan", "0")));
            detail.setRank(rank);
            detail.setRankLevel(JsonFormat.getJSONString(data, "w_level_txt"));
            detail.setStatus(JsonFormat.getJSONString(data, "status_txt"));
            detail.setLocation(JsonFormat.getJSONString(data, "city"));
            detail.setEndDate(JsonFormat.getJSONString(data, "end_time"));
            detail.setBudget(JsonFormat.getJSONString(data, "price"));
            detail.setPubDate(JsonFormat.getJSONString(data, "on_time"));
            detail.setCount(JsonFormat.getJSONString(data, "sale_num"));
            detail.setTime(JsonFormat.getJSONString(data, "service_time"));
            detail.setSummary(JsonFormat.getJSONString(data, "summary"));
            detail.setContent(JsonFormat.getJSONString(data, "content"));
            detail.setFavoriteState(data.optString("is_favorite", "0"));
            detail.setAuthState(data.optString("auth_status", "0"));
            detail.setBadgeState(data.optString("integrity", "0"));
            return detail;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
