/*
 * Carries a task or service card as a custom Rong IM message type, with sender info from
 * MessageContent and six nullable strings. encode writes them as UTF-8 JSON, and the byte[]
 * constructor reads that JSON back by key. writeToParcel and the Parcel constructor, reached
 * through CREATOR, copy them between Android components by position.
 */
package com.norreza.employer.android.rongim.messagemodel;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;

/**
 * The tag value names this message type to the library, and the flags mark it as counted toward
 * unread totals and stored locally.
 */
@MessageTag(value = "app:taskservicemessage", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TaskCardMessage  extends MessageContent{
	
	 /*****************接口中需要实现的方法*********************/
    public static final Parcelable.Creator<TaskCardMessage> CREATOR = new Parcelable.Creator<TaskCardMessage>() {

        // Delegates to the Parcel constructor, which must read in the order writeToParcel writes.
        public TaskCardMessage createFromParcel(Parcel source) {
            return new TaskCardMessage(source);
        }

        public TaskCardMessage[] newArray(int size) {
            return new  TaskCardMessage[size];
        }
    };

    public int describeContents() {
        return 0;
    }

 
	String extra;
    String type;
    String taskServiceId;
    String  taskServiceTitle;
    String  taskServiceDetail;
    String  shopId;
   

    /**
     * Each key is applied only when present, so a payload such as {type: 1, shopId: 9} sets two
     * fields and leaves extra, the three task service fields and the user info unset. Any
     * exception, including malformed JSON, is logged and swallowed, and the remaining fields stay
     * null.
     */
    public TaskCardMessage(byte[] data) {
        String jsonStr = null;
        try {
			jsonStr = new String(data,"UTF-8");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // The nested user object is converted by the MessageContent helper; a user value that
            // is not an object throws here, and the keys after it are not read.
            if (jsonObj.has("user"))
                setUserInfo(this.parseJsonToUserInfo(jsonObj.getJSONObject("user")));
            if (jsonObj.has("extra"))
                setExtra(jsonObj.optString("extra"));
            if (jsonObj.has("type"))
                setType(jsonObj.optString("type"));
            if (jsonObj.has("taskServiceId"))
                setTaskServiceId(jsonObj.optString("taskServiceId"));
            if (jsonObj.has("taskServiceTitle"))
                setTaskServiceTitle(jsonObj.optString("taskServiceTitle"));
            if (jsonObj.has("taskServiceDetail"))
            	setTaskServiceDetail(jsonObj.optString("taskServiceDetail"));
            if (jsonObj.has("shopId"))
               setShopId(jsonObj.optString("shopId"));
           } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads in the order user info, extra, type, taskServiceId, taskServiceTitle,
     * taskServiceDetail, shopId, matching writeToParcel exactly; reordering either side shifts
     * values into the wrong fields.
     */
    protected TaskCardMessage(Parcel in) {
        setUserInfo(ParcelUtils.<UserInfo>readFromParcel(in, UserInfo.class));
        extra = in.readString();
        type = in.readString();
        taskServiceId = in.readString();
        taskServiceTitle = in.readString();
		taskServiceDetail = in.readString();
		shopId = in.readString();
    }

 
   public void writeToParcel(Parcel dest, int flags) {
        ParcelUtils.writeToParcel(dest, getUserInfo());
        dest.writeString(this.extra);
        dest.writeString(this.type);
        dest.writeString(this.taskServiceId);
        dest.writeString(this.taskServiceTitle);
        dest.writeString(this.taskServiceDetail);
        dest.writeString(this.shopId);
    }


    /**
     * Produces the UTF-8 JSON read by the byte[] constructor. JSONObject.put drops null fields
     * rather than writing them as JSON null, and the method returns null if building or encoding
     * fails.
     */
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Sender info is attached only when it is set.
            if(this.getJSONUserInfo()!= null){
                jsonObj.putOpt("user", this.getJSONUserInfo());
            }
            jsonObj.put("extra", extra);
            jsonObj.put("type", type);
            jsonObj.put("taskServiceId", taskServiceId);
            jsonObj.put("taskServiceTitle", taskServiceTitle);
            jsonObj.put("taskServiceDetail", taskServiceDetail);
            jsonObj.put("shopId", shopId);
            return jsonObj.toString().getBytes("utf-8");
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return null;
    }


    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTaskServiceId() {
        return taskServiceId;
    }

    public void setTaskServiceId(String taskServiceId) {
        this.taskServiceId = taskServiceId;
    }

    public String getTaskServiceTitle() {
        return  taskServiceTitle;
    }

    public void setTaskServiceTitle(String taskServiceTitle) {
        this. taskServiceTitle =  taskServiceTitle;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getTaskServiceDetail() {
        return taskServiceDetail;
    }

    public void setTaskServiceDetail(String taskServiceDetail) {
        this.taskServiceDetail = taskServiceDetail;
    }
}
