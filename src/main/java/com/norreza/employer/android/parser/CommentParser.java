/*
 * Turns server JSON text into CommentsData and ShopComment objects. The list methods read the
 * top-level "data" array. parseComments and parseShopComments hand each element to the matching
 * single-item parser, while parseCommentsWithReplies builds items and their nested replies inline
 * through JsonFormat. Every method catches all exceptions, prints the stack trace and returns
 * null, and no state is shared between calls.
 */
package com.norreza.employer.android.parser;

import com.norreza.employer.android.model.CommentsData;
import com.norreza.employer.android.model.ShopComment;
import com.norreza.epwk_lib.jsonencode.JsonFormat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 威客服务留言相关解析类
 */
public class CommentParser {

	/**
	 * 解析威客服务留言方法
	 */
	public static CommentsData parseComment(String data) {
		// Each field is read with getString, which throws when its key is absent, so one missing
		// key among the eight makes this return null rather than a partly filled object.
		try {
			JSONObject jobj = new JSONObject(data);
			CommentsData commentsData = new CommentsData();
			commentsData.setCommentsId(jobj.getString("comment_id"));
			commentsData.setUserID(jobj.getString("uid"));
			commentsData.setUserName(jobj.getString("username"));
			commentsData.setContent(jobj.getString("content"));
			commentsData.setIconUrl(jobj.getString("pic"));
			commentsData.setTime(jobj.getString("time_desc"));
			commentsData.setPusername(jobj.getString("pusername"));
			commentsData.setEmployer(jobj.getString("employer"));
			return commentsData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析威客服务留言 list;
	 */
	public static ArrayList<CommentsData> parseComments(String data) {
		try {
			JSONObject jobj = new JSONObject(data);
			JSONArray jarr = jobj.getJSONArray("data");

			int length = jarr.length();
			ArrayList<CommentsData> commentsList = new ArrayList<>();
			CommentsData commentsData;
			for (int i = 0; i < length; i++) {
				// The element is coerced back to JSON text so that parseComment can parse it again
				// on its own.
				String item = jarr.getString(i);
				commentsData = parseComment(item);
				// A single bad element makes the whole list null rather than shorter, while an
				// empty "data" array yields an empty list.
				if (commentsData == null) {
					return null;
				} else {
					commentsList.add(commentsData);
				}
			}
			return commentsList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析威客服务留言方法
	 */
	public static CommentsData parseCommentWithPuid(String data) {
		// Identical to parseComment except that "puid" is also required, so responses without it
		// give null here.
		try {
			JSONObject jobj = new JSONObject(data);
			CommentsData commentsData = new CommentsData();
			commentsData.setCommentsId(jobj.getString("comment_id"));
			commentsData.setUserID(jobj.getString("uid"));
			commentsData.setUserName(jobj.getString("username"));
			commentsData.setContent(jobj.getString("content"));
			commentsData.setIconUrl(jobj.getString("pic"));
			commentsData.setTime(jobj.getString("time_desc"));
			commentsData.setPusername(jobj.getString("pusername"));
			commentsData.setEmployer(jobj.getString("employer"));
			commentsData.setPuid(jobj.getString("puid"));
			return commentsData;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析威客服务留言 list;
	 */
	public static ArrayList<CommentsData> parseCommentsWithReplies(String json) {
		try {
			// Unlike parseComments, there is no per-item null check here; an exception while
			// reading an item's own fields reaches the outer catch and the whole result is null.
			JSONObject jobj = new JSONObject(json);
			JSONArray jarr = jobj.getJSONArray("data");

			int length = jarr.length();
			ArrayList<CommentsData> commentsList = new ArrayList<>();
			CommentsData commentsData;
			for (int i = 0; i < length; i++) {
				commentsData = new CommentsData();
				JSONObject item = jarr.getJSONObject(i);
				commentsData.setCommentsId(JsonFormat.getJSONString(item, "comment_id"));
				commentsData.setUserID(JsonFormat.getJSONString(item, "uid"));
				commentsData.setUserName(JsonFormat.getJSONString(item, "username"));
				commentsData.setContent(JsonFormat.getJSONString(item, "content"));
				commentsData.setIconUrl(JsonFormat.getJSONString(item, "pic"));
				commentsData.setTime(JsonFormat.getJSONString(item, "time_desc"));
				commentsData.setPusername(JsonFormat.getJSONString(item, "pusername"));
				commentsData.setEmployer(JsonFormat.getJSONString(item, "employer"));
				commentsData.setPuid(JsonFormat.getJSONString(item, "puid"));
				
				// 回复解析失败时仍保留该留言
				try {
					JSONArray jsonArray = JsonFormat.getJSONArray(item, "comments");
					// When "comments" is null or empty, setCommentsList is never called on the
					// parent.
					if (jsonArray != null && jsonArray.length() > 0) {
						ArrayList<CommentsData> commentsDatas = new ArrayList<>();
						CommentsData childs;
						// Each reply is read with the same nine keys as its parent, and only one
						// level is read: a "comments" array inside a reply is not parsed.
						for (int j = 0, len = jsonArray.length(); j < len; j++) {
							childs = new CommentsData();
							JSONObject o = jsonArray.getJSONObject(j);
							childs.setCommentsId(JsonFormat.getJSONString(o, "comment_id"));
							childs.setUserID(JsonFormat.getJSONString(o, "uid"));
							childs.setUserName(JsonFormat.getJSONString(o, "username"));
							childs.setContent(JsonFormat.getJSONString(o, "content"));
							childs.setIconUrl(JsonFormat.getJSONString(o, "pic"));
							childs.setTime(JsonFormat.getJSONString(o, "time_desc"));
							childs.setPusername(JsonFormat.getJSONString(o, "pusername"));
							childs.setEmployer(JsonFormat.getJSONString(o, "employer"));
							childs.setPuid(JsonFormat.getJSONString(o, "puid"));
							commentsDatas.add(childs);
						}

						// The replies are attached only after all of them are read. For example,
						// if reply 2 of 3 fails, the inner catch skips this call, so none of the
						// three is attached, but the parent is still added below.
						commentsData.setCommentsList(commentsDatas);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				commentsList.add(commentsData);
			}
			return commentsList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析店铺留言 list;
	 */
	public static ArrayList<ShopComment> parseShopComments(String json) {
		try {
			JSONObject jobj = new JSONObject(json);
			JSONArray jarr = jobj.getJSONArray("data");

			int length = jarr.length();
			ArrayList<ShopComment> commentsList = new ArrayList<>();
			ShopComment commentsData;
			for (int i = 0; i < length; i++) {
				// As in parseComments, the element is coerced back to text so that
				// parseShopComment can reparse it.
				String item = jarr.getString(i);
				commentsData = parseShopComment(item);
				// Any element that fails makes the whole shop list null.
				if (commentsData == null) {
					return null;
				} else {
					commentsList.add(commentsData);
				}
			}
			return commentsList;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 解析店铺留言方法
	 */
	public static ShopComment parseShopComment(String data) {
		try {
			// Only four keys are read, and the time comes from "on_time" rather than "time_desc"
			// as in the service comments.
			ShopComment commentsData = new ShopComment();
			JSONObject jobj = new JSONObject(data);
			commentsData.setId(jobj.getString("comment_id"));
			commentsData.setAuthor_uid(jobj.getString("uid"));
			commentsData.setTime(jobj.getString("on_time"));
			commentsData.setComment(jobj.getString("content"));

			return commentsData;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
