/*
 * Holds the common fields of a task publish request and is the parent of the specific publish
 * beans. Through BaseRequest it becomes a JSON body keyed by the @SerializedName names or a map
 * keyed by field names, and through Parcelable it can be passed between Android components.
 * writeToParcel and readFromParcel handle the same 22 values in the same order. Subclasses write
 * and read these first and then append their own, so changing the sequence here shifts every
 * subclass layout too.
 */
package com.milanix.networklib.bean.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.milanix.networklib.bean.BaseRequest;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * For a fresh instance, getMapParams gives modelName as "", pubMobile as "1", wCityId as "0" and
 * couponId as "null". getJsonParams writes "model_name":"" and "pub_mobile":1, and leaves
 * coupon_id out.
 */
public class TaskPublishParam extends BaseRequest implements Parcelable {
    /**
     * Rebuilds only the base type. SingleCashTaskParam, TaskDetail and TaskPrizeParam declare
     * their own CREATOR, each of which reads these values through the Parcel constructor and then
     * reads its own.
     */
    public static final Parcelable.Creator<TaskPublishParam> CREATOR;
    @SerializedName(
            value = "model_name"
    )
    private String modelName = "";
    @SerializedName(
            value = "task_title"
    )
    private String taskTitle = "";
    @SerializedName(
            value = "task_desc"
    )
    private String taskDesc = "";
    @SerializedName(
            value = "task_file"
    )
    private String taskFile = "";
    @SerializedName(
            value = "indus_id"
    )
    private String indusId = "";
    @SerializedName(
            value = "indus_pid"
    )
    private String indusPid = "";
    @SerializedName(
            value = "mobile"
    )
    private String mobile = "";
    @SerializedName(
            value = "pub_mobile"
    )
    private int pubMobile = 1;
    @SerializedName(
            value = "wechat"
    )
    private String wechat = "";
    @SerializedName(
            value = "pub_wechat"
    )
    private int pubWechat;
    @SerializedName(
            value = "task_cash"
    )
    private String taskCash = "";
    @SerializedName(
            value = "pay_item"
    )
    private String payItem = "";
    @SerializedName(
            value = "pay_item_format"
    )
    private String payItemFormat = "";
    @SerializedName(
            value = "att_cash"
    )
    private String attCash = "";
    @SerializedName(
            value = "task_draft_id"
    )
    private String taskDraftId = "";
    @SerializedName(
            value = "coupon_id"
    )
    private List<String> couponId;
    @SerializedName(
            value = "w_city_id"
    )
    private int wCityId;
    @SerializedName(
            value = "w_level"
    )
    private int wLevel;
    @SerializedName(
            value = "task_id"
    )
    private String taskId = "";
    @SerializedName(
            value = "location"
    )
    private String location = "";
    @SerializedName(
            value = "is_carry_out"
    )
    private int isCarryOut;
    @SerializedName(
            value = "is_aftermarket"
    )
    private int isAftermarket;
    @SerializedName(
            value = "is_original"
    )
    private int isOriginal;

    public final int getIsAftermarket() {
        return isAftermarket;
    }

    public final void setIsAftermarket(int isAftermarket) {
        this.isAftermarket = isAftermarket;
    }

    public final String getModelName() {
        return this.modelName;
    }

    public final void setModelName(String modelName) {
        Intrinsics.checkParameterIsNotNull(modelName, "<set-?>");
        this.modelName = modelName;
    }

    public final String getTaskTitle() {
        return this.taskTitle;
    }

    public final void setTaskTitle(String taskTitle) {
        Intrinsics.checkParameterIsNotNull(taskTitle, "<set-?>");
        this.taskTitle = taskTitle;
    }

    public final String getTaskDesc() {
        return this.taskDesc;
    }

    public final void setTaskDesc(String taskDesc) {
        Intrinsics.checkParameterIsNotNull(taskDesc, "<set-?>");
        this.taskDesc = taskDesc;
    }

    public final String getTaskFile() {
        return this.taskFile;
    }

    public final void setTaskFile(String taskFile) {
        Intrinsics.checkParameterIsNotNull(taskFile, "<set-?>");
        this.taskFile = taskFile;
    }

    public final String getIndusId() {
        return this.indusId;
    }

    public final void setIndusId(String indusId) {
        Intrinsics.checkParameterIsNotNull(indusId, "<set-?>");
        this.indusId = indusId;
    }

    public final String getIndusPid() {
        return this.indusPid;
    }

    public final void setIndusPid(String indusPid) {
        Intrinsics.checkParameterIsNotNull(indusPid, "<set-?>");
        this.indusPid = indusPid;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final void setMobile(String mobile) {
        Intrinsics.checkParameterIsNotNull(mobile, "<set-?>");
        this.mobile = mobile;
    }

    public final int getPubMobile() {
        return this.pubMobile;
    }

    public final void setPubMobile(int pubMobile) {
        this.pubMobile = pubMobile;
    }

    public final String getWechat() {
        return this.wechat;
    }

    public final void setWechat(String wechat) {
        Intrinsics.checkParameterIsNotNull(wechat, "<set-?>");
        this.wechat = wechat;
    }

    public final int getPubWechat() {
        return this.pubWechat;
    }

    public final void setPubWechat(int pubWechat) {
        this.pubWechat = pubWechat;
    }

    public final String getTaskCash() {
        return this.taskCash;
    }

    public final void setTaskCash(String taskCash) {
        Intrinsics.checkParameterIsNotNull(taskCash, "<set-?>");
        this.taskCash = taskCash;
    }

    public final String getPayItem() {
        return this.payItem;
    }

    public final void setPayItem(String payItem) {
        Intrinsics.checkParameterIsNotNull(payItem, "<set-?>");
        this.payItem = payItem;
    }

    public final String getPayItemFormat() {
        return this.payItemFormat;
    }

    public final void setPayItemFormat(String payItemFormat) {
        Intrinsics.checkParameterIsNotNull(payItemFormat, "<set-?>");
        this.payItemFormat = payItemFormat;
    }

    public final String getAttCash() {
        return this.attCash;
    }

    public final void setAttCash(String attCash) {
        Intrinsics.checkParameterIsNotNull(attCash, "<set-?>");
        this.attCash = attCash;
    }

    public final String getTaskDraftId() {
        return this.taskDraftId;
    }

    public final void setTaskDraftId(String taskDraftId) {
        Intrinsics.checkParameterIsNotNull(taskDraftId, "<set-?>");
        this.taskDraftId = taskDraftId;
    }

    public final List<String> getCouponId() {
        return this.couponId;
    }

    /**
     * Unlike the String setters, this has no null check.
     */
    public final void setCouponId(List<String> couponId) {
        this.couponId = couponId;
    }

    public final int getWCityId() {
        return this.wCityId;
    }

    public final void setWCityId(int wCityId) {
        this.wCityId = wCityId;
    }

    public final int getWLevel() {
        return this.wLevel;
    }

    public final void setWLevel(int wLevel) {
        this.wLevel = wLevel;
    }

    public final String getTaskId() {
        return this.taskId;
    }

    public final void setTaskId(String taskId) {
        Intrinsics.checkParameterIsNotNull(taskId, "<set-?>");
        this.taskId = taskId;
    }

    public final String getLocation() {
        return this.location;
    }

    public final void setLocation(String location) {
        Intrinsics.checkParameterIsNotNull(location, "<set-?>");
        this.location = location;
    }

    public final int getIsCarryOut() {
        return this.isCarryOut;
    }

    public final void setIsCarryOut(int isCarryOut) {
        this.isCarryOut = isCarryOut;
    }

    /**
     * 0 means no file descriptors are written. TaskDetail, TaskPrizeParam and TaskServiceParam
     * inherit this value.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public final int getIsOriginal() {
        return this.isOriginal;
    }

    public final void setIsOriginal(int isOriginal) {
        this.isOriginal = isOriginal;
    }

    /**
     * Parcel data is read by position, so the reads below must mirror writeToParcel value for
     * value. One read too few or too many would leave the subclasses reading their own fields from
     * the wrong place. Being final, it cannot be overridden by subclasses.
     */
    protected final void readFromParcel(Parcel source) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        String tempModelName = source.readString();
        // Parcel.readString returns null for a string written as null, and substituting "" keeps
        // the String fields non-null.
        if (tempModelName == null) {
            tempModelName = "";
        }

        this.modelName = tempModelName;
        String tempTaskTitle = source.readString();
        if (tempTaskTitle == null) {
            tempTaskTitle = "";
        }
        this.taskTitle = tempTaskTitle;

        String tempTaskDesc = source.readString();
        if (tempTaskDesc == null) {
            tempTaskDesc = "";
        }

        this.taskDesc = tempTaskDesc;
        String tempTaskFile = source.readString();
        if (tempTaskFile == null) {
            tempTaskFile = "";
        }

        this.taskFile = tempTaskFile;
        String tempIndusId = source.readString();
        if (tempIndusId == null) {
            tempIndusId = "";
        }

        this.indusId = tempIndusId;
        String tempIndusPid = source.readString();
        if (tempIndusPid == null) {
            tempIndusPid = "";
        }

        this.indusPid = tempIndusPid;
        String tempMobile = source.readString();
        if (tempMobile == null) {
            tempMobile = "";
        }

        this.mobile = tempMobile;
        // pubMobile is read here, between two strings, because that is where writeToParcel put it.
        this.pubMobile = source.readInt();
        String tempWechat = source.readString();
        if (tempWechat == null) {
            tempWechat = "";
        }

        this.wechat = tempWechat;
        this.pubWechat = source.readInt();
        String tempTaskCash = source.readString();
        if (tempTaskCash == null) {
            tempTaskCash = "";
        }

        this.taskCash = tempTaskCash;
        String tempPayItem = source.readString();
        if (tempPayItem == null) {
            tempPayItem = "";
        }

        this.payItem = tempPayItem;
        String tempPayItemFormat = source.readString();
        if (tempPayItemFormat == null) {
            tempPayItemFormat = "";
        }

        this.payItemFormat = tempPayItemFormat;
        String tempAttCash = source.readString();
        if (tempAttCash == null) {
            tempAttCash = "";
        }
        this.attCash = tempAttCash;

        String tempTaskDraftId = source.readString();
        if (tempTaskDraftId == null) {
            tempTaskDraftId = "";
        }

        this.taskDraftId = tempTaskDraftId;
        // An empty result is stored as null, so a coupon list written out empty comes back as
        // null, the same as the default.
        List<String> couponIdTemp = new ArrayList<>();
        source.readList(couponIdTemp, String.class.getClassLoader());
        this.couponId = couponIdTemp.isEmpty() ? null : couponIdTemp;
        this.wCityId = source.readInt();
        this.wLevel = source.readInt();
        String tempTaskId = source.readString();
        if (tempTaskId == null) {
            tempTaskId = "";
        }

        this.taskId = tempTaskId;
        this.isCarryOut = source.readInt();
        this.isAftermarket = source.readInt();
        this.isOriginal = source.readInt();
    }

    /**
     * Only field values are written, with no type marker, so the reader must already know the
     * concrete class. The order here is the one readFromParcel follows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        dest.writeString(this.modelName);
        dest.writeString(this.taskTitle);
        dest.writeString(this.taskDesc);
        dest.writeString(this.taskFile);
        dest.writeString(this.indusId);
        dest.writeString(this.indusPid);
        dest.writeString(this.mobile);
        dest.writeInt(this.pubMobile);
        dest.writeString(this.wechat);
        dest.writeInt(this.pubWechat);
        dest.writeString(this.taskCash);
        dest.writeString(this.payItem);
        dest.writeString(this.payItemFormat);
        dest.writeString(this.attCash);
        dest.writeString(this.taskDraftId);
        dest.writeList(this.couponId);
        dest.writeInt(this.wCityId);
        dest.writeInt(this.wLevel);
        dest.writeString(this.taskId);
        // These last three ints are the final base values; subclass values are written after
        // isOriginal.
        dest.writeInt(this.isCarryOut);
        dest.writeInt(this.isAftermarket);
        dest.writeInt(this.isOriginal);
    }

    public TaskPublishParam() {
    }

    /**
     * this() runs the field initializers first, so each field holds its default until
     * readFromParcel overwrites it. The null check follows this() because Java requires the
     * constructor call to come first.
     */
    public TaskPublishParam(Parcel source) {

        this();
        Intrinsics.checkParameterIsNotNull(source, "source");
        this.readFromParcel(source);
    }

    static {
        CREATOR = new Creator<TaskPublishParam>() {
            @Override
            public TaskPublishParam createFromParcel(Parcel source) {
                Intrinsics.checkParameterIsNotNull(source, "source");
                return new TaskPublishParam(source);
            }

            // Returns an array of nulls of the requested size, used when unparceling arrays of
            // this type.
            @Override
            public TaskPublishParam[] newArray(int size) {
                return new TaskPublishParam[size];
            }
        };

    }
}
