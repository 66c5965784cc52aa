/*
 * Carries one feedback record, with its nested list of category entries, and lets Android pass it
 * between components as a Parcel. writeToParcel flattens the fields in a fixed sequence. The
 * CREATOR rebuilds an object by running the protected constructor, which must read that same
 * sequence. The nested TypeBean does the same for each list element. Apart from parceling, the
 * class is plain mutable fields with a getter and setter each.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyFeedbackData implements Parcelable {

    private String cate_id;
    private String cate_name;
    private int is_feedback;
    private String id;
    private String content;
    private int task_id;
    private String on_time;
    private int deal_status;
    private String deal_content;
    private List<TypeBean> type;

    private int isSelected;

    public MyFeedbackData() {
    }

    protected MyFeedbackData(Parcel in) {
        // Reads in exactly the order writeToParcel writes: isSelected first, then cate_id,
        // cate_name, is_feedback, the type list, and the rest. A Parcel holds no field names, so
        // changing one method without the other shifts every later value into the wrong field.
        isSelected = in.readInt();
        cate_id = in.readString();
        cate_name = in.readString();
        is_feedback = in.readInt();
        // createTypedArrayList reads the list length and rebuilds each element through
        // TypeBean.CREATOR. A list written as null comes back as null, and an empty list comes
        // back as an empty ArrayList.
        type = in.createTypedArrayList(TypeBean.CREATOR);
        id = in.readString();
        content = in.readString();
        task_id = in.readInt();
        on_time = in.readString();
        deal_status = in.readInt();
        deal_content = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isSelected is written first and must stay first, to match the reading constructor.
        dest.writeInt(isSelected);
        dest.writeString(cate_id);
        dest.writeString(cate_name);
        dest.writeInt(is_feedback);
        // writeTypedList writes the size, then each TypeBean through its own writeToParcel. A null
        // list is written as a marker that reads back as null.
        dest.writeTypedList(type);
        dest.writeString(id);
        dest.writeString(content);
        dest.writeInt(task_id);
        dest.writeString(on_time);
        dest.writeInt(deal_status);
        dest.writeString(deal_content);
    }

    /**
     * Returning 0 declares that no file descriptors are among the parceled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by name to unparcel the class. newArray only
     * allocates an array of nulls of the given size.
     */
    public static final Creator<MyFeedbackData> CREATOR = new Creator<MyFeedbackData>() {
        @Override
        public MyFeedbackData createFromParcel(Parcel in) {
            return new MyFeedbackData(in);
        }

        @Override
        public MyFeedbackData[] newArray(int size) {
            return new MyFeedbackData[size];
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public String getOn_time() {
        return on_time;
    }

    public void setOn_time(String on_time) {
        this.on_time = on_time;
    }

    public int getDeal_status() {
        return deal_status;
    }

    public void setDeal_status(int deal_status) {
        this.deal_status = deal_status;
    }

    public String getDeal_content() {
        return deal_content;
    }

    public void setDeal_content(String deal_content) {
        this.deal_content = deal_content;
    }

    public List<TypeBean> getType() {
        return type;
    }

    public void setType(List<TypeBean> type) {
        this.type = type;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(int select) {
        isSelected = select;
    }

    /**
     * Category entry held in the type list. It parcels its four strings in declaration order, and
     * its own constructor must read them back in that same order.
     */
    public static class TypeBean implements Parcelable{

        private String cate_id;
        private String cate_name;
        private String cate_desc;
        private String cate_pid;

        public TypeBean() {

        }

        protected TypeBean(Parcel in) {
            cate_id = in.readString();
            cate_name = in.readString();
            cate_desc = in.readString();
            cate_pid = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(cate_id);
            dest.writeString(cate_name);
            dest.writeString(cate_desc);
            dest.writeString(cate_pid);
        }

        @Override
        public int describeContents() {
            return 0;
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
    }
}
