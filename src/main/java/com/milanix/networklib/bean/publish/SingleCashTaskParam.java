/*
 * Adds a float amount, an int count and an end-time string to TaskPublishParam's fields. The
 * parcel layout is every parent value followed by singleCash, workCount and endTimePreward.
 * writeToParcel and the Parcel constructor must keep exactly this order, because a Parcel is read
 * by position.
 */
package com.milanix.networklib.bean.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class SingleCashTaskParam extends TaskPublishParam {
   /**
    * Android uses this to rebuild this exact type through the Parcel constructor, not through the
    * parent's CREATOR.
    */
   public static final Parcelable.Creator<SingleCashTaskParam> CREATOR;

   @SerializedName(
      value = "single_cash"
   )
   private float singleCash;
   @SerializedName(
      value = "work_count"
   )
   private int workCount;
   @SerializedName(
      value = "end_time_preward"
   )
   private String endTimePreward = "";

   public final float getSingleCash() {
      return this.singleCash;
   }

   public final void setSingleCash(float singleCash) {
      this.singleCash = singleCash;
   }

   public final int getWorkCount() {
      return this.workCount;
   }

   public final void setWorkCount(int workCount) {
      this.workCount = workCount;
   }

   public final String getEndTimePreward() {
      return this.endTimePreward;
   }

   public final void setEndTimePreward(String endTimePreward) {
      Intrinsics.checkParameterIsNotNull(endTimePreward, "<set-?>");
      this.endTimePreward = endTimePreward;
   }

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel dest, int flags) {
      Intrinsics.checkParameterIsNotNull(dest, "dest");
      // Parent values go first, to match super(parcel) at the start of the reading constructor.
      super.writeToParcel(dest, flags);
      dest.writeFloat(this.singleCash);
      dest.writeInt(this.workCount);
      dest.writeString(this.endTimePreward);
   }

   public SingleCashTaskParam() {
   }

   public SingleCashTaskParam(Parcel parcel) {
      // super(parcel) consumes every parent value, leaving the read position at singleCash.
      super(parcel);
      Intrinsics.checkParameterIsNotNull(parcel, "parcel");
      this.singleCash = parcel.readFloat();
      this.workCount = parcel.readInt();
      String tempEndTimePreward = parcel.readString();
      // A null string read back becomes "", keeping endTimePreward non-null as the setter does.
      if (tempEndTimePreward == null) {
         tempEndTimePreward = "";
      }

      this.endTimePreward = tempEndTimePreward;
   }

   static {
      CREATOR = new Creator<SingleCashTaskParam>() {
         @Override
         public SingleCashTaskParam createFromParcel(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            return new SingleCashTaskParam(parcel);
         }

         @Override
         public SingleCashTaskParam[] newArray(int size) {
            return new SingleCashTaskParam[size];
         }
      };
   }
}
