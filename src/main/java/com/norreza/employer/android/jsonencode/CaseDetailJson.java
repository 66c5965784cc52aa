/*
 * Turns a case-detail response into a CaseDetailData. It reads three strings from the "data"
 * object and turns each "file" entry into a PhotoWallModel, returning null instead if any step
 * fails.
 */
package com.norreza.employer.android.jsonencode;

import com.norreza.employer.android.model.CaseDetailData;
import com.norreza.epwk_lib.model.PhotoWallModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CaseDetailJson {
    public static CaseDetailData json(String json) {
        CaseDetailData caseDetailData = null;
        try {
            caseDetailData = new CaseDetailData();
            JSONObject jsonObject = new JSONObject(json);
            jsonObject = jsonObject.getJSONObject("data");
            caseDetailData.setCate_id(jsonObject.getString("cate_id"));
            caseDetailData.setTitle(jsonObject.getString("case_name"));
            caseDetailData.setContext(jsonObject.getString("case_desc"));
            JSONArray jsonArray = jsonObject.getJSONArray("file");
            PhotoWallModel photoWallModel;
            int length = jsonArray.length();
            ArrayList<PhotoWallModel> imgList = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                photoWallModel = new PhotoWallModel();
                JSONObject itemObject = jsonArray.getJSONObject(i);
                photoWallModel.setPhotoId(itemObject.getString("file_id"));
                // Every image gets an empty name and type 1; only the file id and saved name come
                // from the entry.
                photoWallModel.setPhotoName("");
                photoWallModel.setPhotoUrl(itemObject.getString("save_name"));
                photoWallModel.setType(1);
                imgList.add(photoWallModel);
            }
            caseDetailData.setImgDatas(imgList);

        } catch (Exception e) {
            e.printStackTrace();
            caseDetailData = null;
        }
        return caseDetailData;
    }
}
