/*
 * Maps an update-check JSON object onto UpdateModel, reading each field through JsonFormat.
 * Version is converted to a float by TypeConversionUtil, while version_new is kept as a string.
 */
package com.norreza.employer.android.parser;

import com.norreza.epwk_lib.jsonencode.JsonFormat;
import com.norreza.epwk_lib.model.UpdateModel;
import com.norreza.epwk_lib.util.TypeConversionUtil;

import org.json.JSONObject;

public class UpdateParser {
    public static UpdateModel parseUpdate(JSONObject json){
        UpdateModel model = new UpdateModel();
        model.setForce_update(JsonFormat.getJSONInt(json,"force_update"));
        model.setUrl(JsonFormat.getJSONString(json,"url"));
        model.setUpdate_content(JsonFormat.getJSONString(json,"update_content"));
        model.setVersion_new(JsonFormat.getJSONString(json,"version_new"));
        model.setVersion(TypeConversionUtil.stringToFloat(JsonFormat.getJSONString(json,"version")));
        return model;
    }

}
