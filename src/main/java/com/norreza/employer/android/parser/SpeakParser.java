/*
 * Parses voice-message responses. parseUploadResult pulls an uploaded file's id and time from the
 * "data" object into a map, and parseSpeakList turns the "data" array into SendSpeakData entries
 * marked as already sent and not playing.
 */
package com.norreza.employer.android.parser;

import com.norreza.employer.android.model.SendSpeakData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpeakParser {

    public static HashMap<String ,String> parseUploadResult(String content){
        HashMap<String ,String> map = new HashMap<>();
        try {
            JSONObject job = new JSONObject(content);
            String fileID = job.getJSONObject("data").getString("file_id");
            String timeStr = job.getJSONObject("data").getString("on_time");
            map.put("file_id", fileID);
            // The time is stored under the key "data", not "on_time", so callers must read it with
            // that key. Both puts come after both reads, so on a JSON failure the returned map is
            // empty.
            map.put("data", timeStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    public static List<SendSpeakData> parseSpeakList(String strResult){
        List<SendSpeakData> mMList = new ArrayList<>();
        try {
            JSONObject job = new JSONObject(strResult);
            JSONArray mp3list = job.getJSONArray("data");
            if (mp3list == null || mp3list.length() <= 0) {
                return mMList;
            }
            int len = mp3list.length();
            // A JSONException on any element stops the loop, and the entries parsed before it are
            // still returned.
            for (int i = 0; i < len; i ++) {
                SendSpeakData mp3 = new SendSpeakData();
                JSONObject j = mp3list.optJSONObject(i);

                mp3.setMp3Name(j.getString("save_name"));
                mp3.setMp3Data(j.getString("on_time"));
                mp3.setMp3Time(j.getInt("file_time"));
                mp3.setFile_id(j.getString("file_id"));
                mp3.setTask_id(j.getString("task_id"));
                mp3.isPlay = false;
                mp3.isSendSuss = true;

                mMList.add(mp3);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mMList;
    }
}
