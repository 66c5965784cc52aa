/*
 * Builds an UpdateModel from an update-check JSON object through JsonFormat.
 */
package com.norreza.employer.android.jsonencode;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.UpdateModel;

import org.json.JSONObject;

public class ParseUpdate {
    public static UpdateModel parsetoUpdate(JSONObject data){
        UpdateModel updateModel = new UpdateModel();
        updateModel.setForce_update(JsonFormat.getJSONInt(data,"force_update"));
        updateModel.setUrl(JsonFormat.getJSONString(data,"url"));
        updateModel.setUpdate_content(JsonFormat.getJSONString(data,"update_content"));
        // version arrives as text and is parsed, so "2.1" gives 2.1f; non-numeric text throws
        // NumberFormatException to the caller.
        updateModel.setVersion(Float.valueOf(JsonFormat.getJSONString(data,"version")));
        return updateModel;
    }
}
