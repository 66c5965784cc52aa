/*
 * Parses voice message JSON from the server and keeps the local LitePal Voice table in step with
 * it. sendSpeakDataList turns a server list into SendSpeakData items. sendSpeakDatas writes those
 * items into the table, keyed by file_id, and reads back the current user's newest rows for
 * display. SetSendFail and the row cleanup in sendSpeakDatas change the same table, matching rows
 * with the FILEID and NAME where clauses.
 */
package com.norreza.employer.android.jsonencode;

import android.content.ContentValues;
import android.content.Context;

import com.norreza.employer.android.model.SendSpeakData;
import com.norreza.epwk_lib.cache.SharedManager;
import com.norreza.epwk_lib.model.database.Voice;
import com.norreza.epwk_lib.util.TimeStampConversionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class SendSpeakListDataJson {

    /**
     * These are LitePal where clauses: FILEID matches a row by server file id, and NAME matches by
     * its name, which holds a local file path.
     */
    public static final String FILEID="file_id = ?";
    public static final String NAME="name = ?";

    //解析数据到一个对象
    public static List<SendSpeakData> sendSpeakDataList(String uncoder) {
        SendSpeakData sendSpeakData;
        List<SendSpeakData> sendSpeakDatasList = new ArrayList<>();


        try {
            // Parses the raw response, and each entry of its "data" array becomes one item marked
            // as not playing and already sent. A JSONException stops the loop and returns the
            // items built so far.
            JSONObject json = new JSONObject(uncoder);
            JSONArray data = json.getJSONArray("data");
            if (data != null && data.length() > 0) {

                for (int i = 0, length = data.length(); i < length; i++) {
                    sendSpeakData = new SendSpeakData();
                    JSONObject jb = data.optJSONObject(i);
                    sendSpeakData.setMp3Name(jb.getString("save_name"));
                    sendSpeakData.setMp3Data(jb.getString("on_time"));
                    sendSpeakData.setMp3Time(jb.getInt("file_time"));
                    sendSpeakData.setFile_id(jb.getString("file_id"));
                    sendSpeakData.setTask_id(jb.getString("task_id"));
                    sendSpeakData.isPlay=false;
                    sendSpeakData.isSendSuss=true;
                    sendSpeakDatasList.add(sendSpeakData);
                }

            }

        } catch (
                JSONException e
                )

        {
            e.printStackTrace();
        }


        return sendSpeakDatasList;
    }

    /**
     * Reads file_id and on_time from the "data" object of an upload response and returns them
     * under the keys "file_id" and "data". Both values are read before either is stored, so any
     * JSONException leaves the map empty rather than half filled.
     */
    public static HashMap<String, String> SetSendSuss(String unCoderData) {
        String fileId;
        String nowData;
        HashMap<String, String> hashMap = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(unCoderData);
            fileId = jsonObject.getJSONObject("data").getString("file_id");
            nowData = jsonObject.getJSONObject("data").getString("on_time");
            hashMap.put("file_id", fileId);
            hashMap.put("data", nowData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * Merges the server items into the Voice table, then returns at most offset rows of the
     * current user, oldest first. For example, with offset 20 and 30 rows stored, the query takes
     * the 20 newest by time and the reverse loop returns them in ascending time. Rows with an
     * empty file_id are treated as local recordings not yet uploaded.
     */
    public static List<SendSpeakData> sendSpeakDatas(Context context, List<SendSpeakData> sendSpeakDatasList, int offset) {
        Voice voice;
        List<SendSpeakData> sendDataList = new ArrayList<>();
        if (sendSpeakDatasList != null && sendSpeakDatasList.size() > 0) {
            for (int j = 0, size = sendSpeakDatasList.size(); j < size; j++) {
                voice = new Voice();
                voice.setFile_id(sendSpeakDatasList.get(j).getFile_id());
                voice.setName(sendSpeakDatasList.get(j).getMp3Name());
                voice.setSendFlag(true);
                voice.setSize(sendSpeakDatasList.get(j).getMp3Time());
                voice.setUid(SharedManager.getInstance(context).getUser_Id());
                long time = TimeStampConversionUtil.getLong(sendSpeakDatasList.get(j).getMp3Data());
                voice.setTime(time);
                final ArrayList<Voice> arrayList = new ArrayList<>();
                arrayList.add(voice);
                ContentValues contentValues = new ContentValues();
                contentValues.put("time", time);
                contentValues.put("sendFlag", true);
                contentValues.put("name", sendSpeakDatasList.get(j).getMp3Name());
                contentValues.put("size", sendSpeakDatasList.get(j).getMp3Time());
                contentValues.put("uid", SharedManager.getInstance(context).getUser_Id());
                // Rows with this file_id are updated in place, and the new Voice is saved only
                // when none matched, so repeating the same server list adds no duplicates. file_id
                // is left out of the values because it is the match key.
                int updateSize = DataSupport.updateAll(Voice.class, contentValues, FILEID, voice.getFile_id());
                if (updateSize == 0) {
                    DataSupport.saveAll(arrayList);
                }
            }
        }
        List<Voice> mVoice = DataSupport.where("uid = ?", SharedManager.getInstance(context).getUser_Id()).limit(offset).order("time desc").find(Voice.class);
        if (mVoice != null && mVoice.size() > 0) {
            SendSpeakData sendSpeakData;

            for (int size = mVoice.size(), i = size - 1; i >= 0; i--) {
                // An empty file_id marks a voice not yet uploaded. If its local file is gone, its
                // row is deleted and only that row is skipped.
                if (mVoice.get(i).getFile_id().equals("")) {
                    File file = new File(mVoice.get(i).getName());
                    if (!file.exists()) {
                        DataSupport.deleteAll(Voice.class, NAME, mVoice.get(i).getName());
                        continue;
                    }
                }

                sendSpeakData = new SendSpeakData();
                sendSpeakData.setMp3Data(TimeStampConversionUtil.getData(mVoice.get(i).getTime()));
                sendSpeakData.setMp3Time(mVoice.get(i).getSize());
                sendSpeakData.setFile_id(mVoice.get(i).getFile_id());
                sendSpeakData.setIsPlay(false);
                // A row without a file_id is always shown as not sent. If its stored sendFlag
                // still says sent, the flag is cleared in the table so that later reads agree.
                if (mVoice.get(i).getFile_id().equals("")) {
                    sendSpeakData.setIsSendSuss(false);
                    if (mVoice.get(i).isSendFlag()) {
                        SetSendFail(mVoice.get(i).getName());
                    }
                } else {
                    // With a file_id present, the stored sendFlag decides the shown state.
                    sendSpeakData.setIsSendSuss(mVoice.get(i).isSendFlag());
                }
                sendSpeakData.setMp3Name(mVoice.get(i).getName());
                sendDataList.add(sendSpeakData);
            }

        }


        return sendDataList;
    }

    /**
     * Clears sendFlag on every Voice row whose name equals filePath; when no row matches, nothing
     * changes.
     */
    public static void SetSendFail(String filePath) {
        ContentValues values = new ContentValues();
        values.put("sendFlag", false);
        DataSupport.updateAll(Voice.class, values, NAME, filePath);
    }

}
