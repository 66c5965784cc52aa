/*
 * Parses comment responses into CommentsData or ShopComment objects. The two list methods walk a
 * "data" array, call an item parser for each element and return null for the whole list if any
 * element fails. commentsNewListJson instead reads fields inline through JsonFormat and also fills
 * one level of nested replies. Each method catches its own exceptions and reports failure by
 * returning null rather than throwing.
 */
package com.norreza.employer.android.jsonencode;

import com.norreza.employer.android.model.CommentsData;
import com.norreza.employer.android.model.ShopComment;
import com.norreza.epwk_lib.jsonencode.JsonFormat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentsJosn {

    /**
     * Builds top-level comments from "data", each with the same nine fields as its replies.
     * Replies under "comments" are read one level deep, and their own "comments" key is never
     * read.
     */
    public static ArrayList<CommentsData> commentsNewListJson(String json) {
        ArrayList<CommentsData> datas = null;
        try {
            JSONObject object = new JSONObject(json);
            JSONArray arraydata = object.getJSONArray("data");
            int length = arraydata.length();
            datas = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                CommentsData data = new CommentsData();
                JSONObject jsonObject = arraydata.getJSONObject(i);
                data.setCommentsId(JsonFormat.getJSONString(jsonObject, "comment_id"));
                data.setUserID(JsonFormat.getJSONString(jsonObject, "uid"));
                data.setUserName(JsonFormat.getJSONString(jsonObject, "username"));
                data.setContent(JsonFormat.getJSONString(jsonObject, "content"));
                data.setIconUrl(JsonFormat.getJSONString(jsonObject, "pic"));
                data.setTime(JsonFormat.getJSONString(jsonObject, "time_desc"));
                data.setPusername(JsonFormat.getJSONString(jsonObject, "pusername"));
                data.setEmployer(JsonFormat.getJSONString(jsonObject, "employer"));
                data.setPuid(JsonFormat.getJSONString(jsonObject, "puid"));
                // Nested replies sit in their own try, so a bad reply array is logged and the
                // parent comment is still added without a reply list, instead of failing the whole
                // list.
                try {
                    JSONArray jsonArray = JsonFormat.getJSONArray(jsonObject, "comments");
                    // A missing or empty "comments" array leaves setCommentsList uncalled on that
                    // comment.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        ArrayList<CommentsData> array = new ArrayList<>();
                        int size = jsonArray.length();
                        for (int j = 0; j < size; j++) {
                            CommentsData data1 = new CommentsData();
                            JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                            data1.setCommentsId(JsonFormat.getJSONString(jsonObject1, "comment_id"));
                            data1.setUserID(JsonFormat.getJSONString(jsonObject1, "uid"));
                            data1.setUserName(JsonFormat.getJSONString(jsonObject1, "username"));
                            data1.setContent(JsonFormat.getJSONString(jsonObject1, "content"));
                            data1.setIconUrl(JsonFormat.getJSONString(jsonObject1, "pic"));
                            data1.setTime(JsonFormat.getJSONString(jsonObject1, "time_desc"));
                            data1.setPusername(JsonFormat.getJSONString(jsonObject1, "pusername"));
                            data1.setEmployer(JsonFormat.getJSONString(jsonObject1, "employer"));
                            data1.setPuid(JsonFormat.getJSONString(jsonObject1, "puid"));
                            array.add(data1);
                        }
                        data.setCommentsList(array);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                datas.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            datas = null;
        }
        return datas;
    }

    /**
     * Parses a single comment object that is not wrapped in "data". If any of the nine keys is
     * missing, getString throws and the method returns null.
     */
    public static CommentsData commentsNewItemJson(String json) {
        CommentsData commentsData = null;
        try {
            commentsData = new CommentsData();
            JSONObject jsonObject = new JSONObject(json);
            commentsData.setCommentsId(jsonObject.getString("comment_id"));
            commentsData.setUserID(jsonObject.getString("uid"));
            commentsData.setUserName(jsonObject.getString("username"));
            commentsData.setContent(jsonObject.getString("content"));
            commentsData.setIconUrl(jsonObject.getString("pic"));
            commentsData.setTime(jsonObject.getString("time_desc"));
            commentsData.setPusername(jsonObject.getString("pusername"));
            commentsData.setEmployer(jsonObject.getString("employer"));
            commentsData.setPuid(jsonObject.getString("puid"));
        } catch (Exception e) {
            e.printStackTrace();
            commentsData = null;
        }
        return commentsData;
    }

    public static ArrayList<CommentsData> commentsListJson(String json) {
        ArrayList<CommentsData> datas = null;
        try {
            JSONObject object = new JSONObject(json);
            JSONArray arraydata = object.getJSONArray("data");
            int length = arraydata.length();
            datas = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                // getString on an element yields its JSON text, which commentsItemJson parses
                // again as its own object.
                CommentsData data = commentsItemJson(arraydata.getString(i));
                if (data != null) {
                    datas.add(data);
                } else {
                    // One unparsable element ends the loop and discards the rows already
                    // collected, so the caller gets null, not a shorter list.
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            datas = null;
        }
        return datas;
    }

    /**
     * Reads the same keys as commentsNewItemJson except "puid", so the parent uid is not set on
     * these items.
     */
    public static CommentsData commentsItemJson(String json) {
        CommentsData commentsData = null;
        try {
            commentsData = new CommentsData();
            JSONObject jsonObject = new JSONObject(json);
            commentsData.setCommentsId(jsonObject.getString("comment_id"));
            commentsData.setUserID(jsonObject.getString("uid"));
            commentsData.setUserName(jsonObject.getString("username"));
            commentsData.setContent(jsonObject.getString("content"));
            commentsData.setIconUrl(jsonObject.getString("pic"));
            commentsData.setTime(jsonObject.getString("time_desc"));
            commentsData.setPusername(jsonObject.getString("pusername"));
            commentsData.setEmployer(jsonObject.getString("employer"));
        } catch (Exception e) {
            e.printStackTrace();
            commentsData = null;
        }
        return commentsData;
    }

    public static ShopComment shopCommentsItemJson(String json) {
        ShopComment commentsData = null;
        try {
            commentsData = new ShopComment();
            JSONObject jsonObject = new JSONObject(json);
            // Maps server keys onto ShopComment fields: comment_id to id, uid to author_uid,
            // on_time to time and content to comment.
            commentsData.setId(jsonObject.getString("comment_id"));
            commentsData.setAuthor_uid(jsonObject.getString("uid"));
            commentsData.setTime(jsonObject.getString("on_time"));
            commentsData.setComment(jsonObject.getString("content"));
        } catch (Exception e) {
            e.printStackTrace();
            commentsData = null;
        }
        return commentsData;
    }


    public static ArrayList<ShopComment> shopCommentList(String json) {
        ArrayList<ShopComment> datas = null;
        try {
            JSONObject object = new JSONObject(json);
            JSONArray arraydata = object.getJSONArray("data");
            int length = arraydata.length();
            datas = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                // Same all-or-nothing rule as commentsListJson: a null item makes the whole result
                // null, while an empty "data" array gives an empty list.
                ShopComment data = shopCommentsItemJson(arraydata.getString(i));
                if (data != null) {
                    datas.add(data);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            datas = null;
        }
        return datas;
    }
}
