/*
 * Adds a notice count, a list of long prize values and a reward end time to TaskPublishParam's
 * fields. When parceled, these follow the parent's values and are read back in the same order.
 */
package com.milanix.networklib.bean.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class TaskPrizeParam extends TaskPublishParam {
   public static final Parcelable.Creator<TaskPrizeParam> CREATOR;

   @SerializedName(
      value = "notice_count"
   )
   private int noticeCount;
   @SerializedName(
      value = "task_prize"
   )
   private List<Long> taskPrize;
   @SerializedName(
      value = "end_time_reward"
   )
   private String endTimeReward = "";

   public final int getNoticeCount() {
      return this.noticeCount;
   }

   public final void setNoticeCount(int noticeCount) {
      this.noticeCount = noticeCount;
   }

   public final List<Long> getTaskPrize() {
      return this.taskPrize;
   }

   public final void setTaskPrize(List<Long> taskPrize) {
      this.taskPrize = taskPrize;
   }

   public final String getEndTimeReward() {
      return this.endTimeReward;
   }

   public final void setEndTimeReward(String endTimeReward) {
      Intrinsics.checkParameterIsNotNull(endTimeReward, "<set-?>");
      this.endTimeReward = endTimeReward;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      Intrinsics.checkParameterIsNotNull(dest, "dest");
      super.writeToParcel(dest, flags);
      dest.writeInt(this.noticeCount);
      // The list sits between the int and the string, and readList in the Parcel constructor must
      // read it at the same position.
      dest.writeList(this.taskPrize);
      dest.writeString(this.endTimeReward);
   }

   public TaskPrizeParam() {
   }

   public TaskPrizeParam(Parcel parcel) {

      super(parcel);
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
      this.noticeCount = parcel.readInt();
      // The read fills a fresh list, so after unparceling taskPrize is never null, only possibly
      // empty. An empty list is kept as it is, unlike couponId in the parent.
      List<Long> taskPrizeTemp = new ArrayList<Long>();
      // Long.TYPE is the primitive long class, so the loader passed here is null.
      parcel.readList(taskPrizeTemp, Long.TYPE.getClassLoader());
      this.taskPrize = taskPrizeTemp;
      String tempEndTimeReward = parcel.readString();
      // A null read becomes "", keeping endTimeReward non-null.
      if (tempEndTimeReward == null) {
         tempEndTimeReward = "";
      }

      this.endTimeReward = tempEndTimeReward;
   }

   static {
      CREATOR = new Creator<TaskPrizeParam>() {
         @Override
         public TaskPrizeParam createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new TaskPrizeParam(parcel);
         }

         @Override
         public TaskPrizeParam[] newArray(int size) {
            return new TaskPrizeParam[size];
         }
      };
   }
}
