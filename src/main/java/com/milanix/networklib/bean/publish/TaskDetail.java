/*
 * Extends TaskPublishParam's fields with an int coverage value and a tender end time. When
 * parceled, these are appended after the parent's values and read back in the same order.
 * describeContents is inherited.
 */
package com.milanix.networklib.bean.publish;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class TaskDetail extends TaskPublishParam {
    public static final Parcelable.Creator<TaskDetail> CREATOR;
    @SerializedName(
            value = "task_cash_coverage"
    )
    private int taskCashCoverage = -1;
    @SerializedName(
            value = "end_time_tender"
    )
    private String endTimeTender = "";

    public final int getTaskCashCoverage() {
        return this.taskCashCoverage;
    }

    public final void setTaskCashCoverage(int taskCashCoverage) {
        this.taskCashCoverage = taskCashCoverage;
    }

    public final String getEndTimeTender() {
        return this.endTimeTender;
    }

    public final void setEndTimeTender(String endTimeTender) {
        Intrinsics.checkParameterIsNotNull(endTimeTender, "<set-?>");
        this.endTimeTender = endTimeTender;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        // Written after all parent values: first the int, then the string. The Parcel constructor
        // reads them in that order.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.taskCashCoverage);
        dest.writeString(this.endTimeTender);
    }

    public TaskDetail() {
    }

    public TaskDetail(Parcel parcel) {
        super(parcel);
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        this.taskCashCoverage = parcel.readInt();
        String tempEndTimeTender = parcel.readString();
        // A null read becomes "", so the field keeps the non-null rule its setter enforces.
        if (tempEndTimeTender == null) {
            tempEndTimeTender = "";
        }

        this.endTimeTender = tempEndTimeTender;
    }

    static {
        CREATOR = new Creator<TaskDetail>() {
            @Override
            public TaskDetail createFromParcel(Parcel parcel) {
                Intrinsics.checkParameterIsNotNull(parcel, "parcel");
                return new TaskDetail(parcel);
            }

            @Override
            public TaskDetail[] newArray(int size) {
                return new TaskDetail[size];
            }
        };

    }
}
