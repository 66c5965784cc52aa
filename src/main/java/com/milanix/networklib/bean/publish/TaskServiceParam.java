/*
 * Adds four fields to TaskPublishParam's fields, used through the JSON and map forms of the
 * request. It defines no Parcel handling and no CREATOR of its own, so writeToParcel and
 * describeContents are the inherited ones.
 */
package com.milanix.networklib.bean.publish;

import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.Intrinsics;

public final class TaskServiceParam extends TaskPublishParam {
    @SerializedName(
            value = "tuid"
    )
    private String tuid = "";
    @SerializedName(
            value = "service_id"
    )
    private String serviceId = "";
    @SerializedName(
            value = "work_cycle"
    )
    private int workCycle;
    @SerializedName(
            value = "end_time_tender"
    )
    private String endTimeTender = "";

    public final String getTuid() {
        return this.tuid;
    }

    public final void setTuid(String tuid) {
        Intrinsics.checkParameterIsNotNull(tuid, "<set-?>");
        this.tuid = tuid;
    }

    public final String getServiceId() {
        return this.serviceId;
    }

    public final void setServiceId(String serviceId) {
        Intrinsics.checkParameterIsNotNull(serviceId, "<set-?>");
        this.serviceId = serviceId;
    }

    public final int getWorkCycle() {
        return this.workCycle;
    }

    public final void setWorkCycle(int workCycle) {
        this.workCycle = workCycle;
    }

    public final String getEndTimeTender() {
        return this.endTimeTender;
    }

    public final void setEndTimeTender(String endTimeTender) {
        Intrinsics.checkParameterIsNotNull(endTimeTender, "<set-?>");
        this.endTimeTender = endTimeTender;
    }
}
