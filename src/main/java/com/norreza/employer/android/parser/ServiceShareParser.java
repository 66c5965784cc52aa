package com.norreza.employer.android.parser;

import com.norreza.employer.android.model.ServiceShareInfo;
import com.norreza.epwk_lib.jsonencode.JsonFormat;

import org.json.JSONObject;

/**
 * Reads the "data" object of a service share reply into a ServiceShareInfo.
 */
public class ServiceShareParser {

    /**
     * Returns null when the reply is not JSON or has no "data" object.
     */
    public static ServiceShareInfo parse(String json) {
        try {
            JSONObject data = new JSONObject(json).optJSONObject("data");
            if (data == null) {
                return null;
            }
            ServiceShareInfo info = new ServiceShareInfo();
            info.setTitle(JsonFormat.getJSONString(data, "title"));
            info.setContent(JsonFormat.getJSONString(data, "desc"));
            info.setUrl(JsonFormat.getJSONString(data, "url"));
            info.setImageUrl(JsonFormat.getJSONString(data, "pic"));
            return info;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
