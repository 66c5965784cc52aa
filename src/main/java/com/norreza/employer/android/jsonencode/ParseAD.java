/*
 * Reads the "ad" block of an already parsed response, saves two string flags to SharedManager, and
 * returns the ad list. On a JSON error it returns the ads read so far, and the flags may already
 * be saved.
 */
package com.norreza.employer.android.jsonencode;

import android.content.Context;

import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.model.AdData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取广告
 */
public class ParseAD {
    public static ArrayList<AdData> parseAD(Context context, JSONObject jsonObject){
        ArrayList<AdData> datas = new ArrayList<>();
        try {
            JSONObject json = jsonObject.getJSONObject("ad");
            // is_gzb is optional; when absent an empty string is stored, replacing any earlier
            // value.
            String is_Update_GuZhu = "";
            try{
                is_Update_GuZhu = json.getString("is_gzb");
            }catch(Exception e){
                e.printStackTrace();
            }
            // This flag is saved before is_wkb is read, so a missing is_wkb leaves it saved but
            // stores no is_wkb and returns no ads.
            SharedManager.getInstance(context).setIs_Update_GuZhu(is_Update_GuZhu);
            String is_Load_weike = json.getString("is_wkb");
            SharedManager.getInstance(context).setIs_Load_weike(is_Load_weike);
            // The ad array sits under a second "ad" key inside the "ad" object.
            JSONArray array = json.getJSONArray("ad");
            int num = array.length();
            for (int i = 0; i < num; i++) {
                JSONObject objsd = array.getJSONObject(i);
                AdData ad = new AdData();
                ad.setAd_id(objsd.getInt("ad_id"));
                ad.setAd_name(objsd.getString("ad_name"));
                ad.setAd_file(objsd.getString("ad_file"));
                // The ad's type comes from the "status" key.
                ad.setType(objsd.getInt("status"));
                ad.setDesc_id(objsd.getString("send_id"));
                datas.add(ad);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return datas;
    }


}
