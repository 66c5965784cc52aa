/*
 * Immutable value object for a quick publish request: the constructor fixes six non-null strings,
 * and equals, hashCode and toString all work over those same six fields in the same order. It
 * neither extends BaseRequest nor implements Parcelable, and it has no @SerializedName
 * annotations, so Gson would key it by the Java field names.
 */
package com.milanix.networklib.bean.publish;

import kotlin.jvm.internal.Intrinsics;

public final class FastPublishParam {

    private final String mobile;
    private final String vcode;
    private final String taskDesc;
    private final String taskCash;
    private final String taskFile;
    private final String taskId;

    public final String getMobile() {
        return this.mobile;
    }

    public final String getVcode() {
        return this.vcode;
    }

    public final String getTaskCash() {
        return this.taskCash;
    }

    public final String getTaskDesc() {
        return this.taskDesc;
    }

    public final String getTaskFile() {
        return this.taskFile;
    }

    public final String getTaskId() {
        return this.taskId;
    }

    /**
     * Each check throws at the first null argument, naming it, before any field is set, so all six
     * final fields are non-null afterwards.
     */
    public FastPublishParam(String mobile, String vcode, String task_desc, String task_cash, String task_file, String task_id) {
        Intrinsics.checkParameterIsNotNull(mobile, "mobile");
        Intrinsics.checkParameterIsNotNull(vcode, "vcode");
        Intrinsics.checkParameterIsNotNull(task_desc, "task_desc");
        Intrinsics.checkParameterIsNotNull(task_cash, "task_cash");
        Intrinsics.checkParameterIsNotNull(task_file, "task_file");
        Intrinsics.checkParameterIsNotNull(task_id, "task_id");

        this.mobile = mobile;
        this.vcode = vcode;
        this.taskDesc = task_desc;
        this.taskCash = task_cash;
        this.taskFile = task_file;
        this.taskId = task_id;
    }

    @Override
    public String toString() {
        // Labels follow the constructor's underscore parameter names, such as task_desc, rather
        // than the field names.
        return "FastPublishParam(mobile=" + this.mobile + ", vcode=" + this.vcode + ", task_desc=" + this.taskDesc + ", task_cash=" + this.taskCash + ", task_file=" + this.taskFile + ", task_id=" + this.taskId + ")";
    }

    @Override
    public int hashCode() {
        // Folds the fields as ((h1*31+h2)*31+...)*31+h6. For example, if mobile hashed to 1 and
        // the other five were empty strings (hash 0), the result would be 31^5 = 28629151. Equal
        // objects hash equally because equals checks the same fields.
        String value = this.mobile;
        int result = (value != null ? value.hashCode() : 0) * 31;
        value = this.vcode;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.taskDesc;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.taskCash;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.taskFile;
        result = (result + (value != null ? value.hashCode() : 0)) * 31;
        value = this.taskId;
        return result + (value != null ? value.hashCode() : 0);
    }

    @Override
    public boolean equals(Object o) {
        // The same reference returns true at once; otherwise null or any other type fails
        // instanceof and returns false.
        if (this != o) {
            if (o instanceof FastPublishParam) {
                FastPublishParam other = (FastPublishParam)o;
                // Intrinsics.areEqual is a null-aware equals, so two null fields would count as
                // equal.
                if (Intrinsics.areEqual(this.mobile, other.mobile) && Intrinsics.areEqual(this.vcode, other.vcode) && Intrinsics.areEqual(this.taskDesc, other.taskDesc) && Intrinsics.areEqual(this.taskCash, other.taskCash) && Intrinsics.areEqual(this.taskFile, other.taskFile) && Intrinsics.areEqual(this.taskId, other.taskId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
