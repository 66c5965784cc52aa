/*
 * Parcelable feedback category holding an id, a name, an is_feedback int and a list of TypeBean
 * subcategories. Because TypeBean is Parcelable too, the whole tree can travel in an Intent or
 * Bundle. The Parcel constructor and writeToParcel must handle the same fields in the same order,
 * and each class does so for its own fields.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FeedbackNewData implements Parcelable {

    private String cate_id;
    private String cate_name;
    private int is_feedback;
    private List<TypeBean> type;

    public FeedbackNewData() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: cate_id, cate_name, is_feedback, then the
     * typed list. Changing one side alone would shift every later field.
     */
    protected FeedbackNewData(Parcel in) {
        cate_id = in.readString();
        cate_name = in.readString();
        is_feedback = in.readInt();
        // Each element is rebuilt through TypeBean.CREATOR, and a list written as null by
        // writeTypedList comes back as null.
        type = in.createTypedArrayList(TypeBean.CREATOR);
    }

    /**
     * Android looks up this public static final field named CREATOR to rebuild the object from a
     * Parcel.
     */
    public static final Creator<FeedbackNewData> CREATOR = new Creator<FeedbackNewData>() {
        @Override
        public FeedbackNewData createFromParcel(Parcel in) {
            return new FeedbackNewData(in);
        }

        @Override
        public FeedbackNewData[] newArray(int size) {
            return new FeedbackNewData[size];
        }
    };

    public String getCate_id() {
        return cate_id;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public int getIs_feedback() {
        return is_feedback;
    }

    public void setIs_feedback(int is_feedback) {
        this.is_feedback = is_feedback;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public void setType(List<TypeBean> type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(cate_id);
        parcel.writeString(cate_name);
        parcel.writeInt(is_feedback);
        // Each TypeBean is written through its own writeToParcel, which is what
        // createTypedArrayList expects on the read side.
        parcel.writeTypedList(type);
    }

    /**
     * Subcategory with description, id, name, parent id (cate_pid) and an int isSelected flag,
     * which is parcelled too, so a selection survives being passed between screens.
     */
    public static class TypeBean implements Parcelable {

        private String cate_desc;
        private String cate_id;
        private String cate_name;
        private String cate_pid;
        private int isSelected;

        public TypeBean() {
        }

        public String getCate_desc() {
            return cate_desc;
        }

        public void setCate_desc(String cate_desc) {
            this.cate_desc = cate_desc;
        }

        public String getCate_id() {
            return cate_id;
        }

        public void setCate_id(String cate_id) {
            this.cate_id = cate_id;
        }

        public String getCate_name() {
            return cate_name;
        }

        public void setCate_name(String cate_name) {
            this.cate_name = cate_name;
        }

        public String getCate_pid() {
            return cate_pid;
        }

        public void setCate_pid(String cate_pid) {
            this.cate_pid = cate_pid;
        }

        public int getIsSelected() {
            return isSelected;
        }

        public void setIsSelected(int isSelected) {
            this.isSelected = isSelected;
        }

        /**
         * The read order, cate_id, cate_name, cate_desc, cate_pid, isSelected, differs from the
         * field declaration order but matches writeToParcel below, and that match is what matters.
         */
        protected TypeBean(Parcel in) {
            cate_id = in.readString();
            cate_name = in.readString();
            cate_desc = in.readString();
            cate_pid = in.readString();
            isSelected = in.readInt();
        }

        public static final Creator<TypeBean> CREATOR = new Creator<TypeBean>() {
            @Override
            public TypeBean createFromParcel(Parcel in) {
                return new TypeBean(in);
            }

            @Override
            public TypeBean[] newArray(int size) {
                return new TypeBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(cate_id);
            parcel.writeString(cate_name);
            parcel.writeString(cate_desc);
            parcel.writeString(cate_pid);
            parcel.writeInt(isSelected);
        }
    }
}
