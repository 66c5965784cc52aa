/*
 * Holds the fields of one task entry as plain strings, numbers and lists, and lets that entry
 * travel between Android components as a Parcelable. writeToParcel flattens the fields into a
 * Parcel in a fixed sequence. The CREATOR rebuilds an object by calling the protected Parcel
 * constructor, which reads the same fields back in the same sequence. Apart from parceling, the
 * getters and setters only read and replace fields; nothing is computed or checked. Nested values
 * go into the Parcel as typed parcelable lists, a plain Integer list, a string list and one
 * Serializable object.
 */
package com.norreza.employer.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.norreza.epwk_lib.model.EvalusateData;
import com.norreza.epwk_lib.model.KeyValueData;

import java.util.ArrayList;

/**
 * An instance is built either empty through the public constructor or from a Parcel. Object fields
 * start as null and numeric fields as 0 until a setter or unparceling fills them.
 */
public class TaskListData implements Parcelable{
    private String taskID; 	//任务ID
	private String title; 	//任务标题
	private String money;  	//任务金额
	private String money_pay; 	//任务酬金
    private String join;   //投标数或参与人数字样
    private String time;  //结束时间
    private String model_id;   //模型ID
    /**
     * This is an int, while model_id above is a String. Both are parceled on their own, and
     * nothing here ties one value to the other.
     */
    private int task_model_id;
    private String task_type;
    private String work_id;
    private String left_work_id;
    private String uid; //当前项目发布用户ID
    /**
     * Parceled with writeTypedList, so each EvalusateData is written through its own Parcelable
     * code and rebuilt with EvalusateData.CREATOR. EvalusateData must therefore stay Parcelable.
     */
    private ArrayList<EvalusateData> evalusateDataList;
    /**
     * Written with writeList and read back with readList. Each element carries its own type tag in
     * the Parcel, so the reading side only needs the Integer class loader.
     */
    private ArrayList<Integer> servicetag;
    /**
     * This field is not Parcelable: it is written with writeSerializable and read with
     * readSerializable. TaskSendData must stay java.io.Serializable, and every field it gains must
     * be serializable too.
     */
    private TaskSendData joinData;
    private String  task_status;
    private String model_name;
    private String satisfaction;
    private String is_realname;
    private String part_cash;
    private String total_cash;
    private String final_cash;
    private int  is_delay;
    private int delay_max_day;
    private int delay_min_cash;
    private int delay_count;
    /**
     * Rebuilt with KeyValueData.CREATOR when unparceling, so KeyValueData must stay Parcelable.
     */
    private ArrayList<KeyValueData> button_arr;
    private int invoice_no_process;
    private ArrayList<String> delay_rule_tip;
    private int delay_min_count;
    private int is_hege;
    private int delay_day_count_fee;
    /**
     * The three amounts below are doubles, while the cash fields above are strings. Each is
     * parceled with the write and read calls for its own type, so changing a field's type means
     * changing both parcel methods.
     */
    private double cost_fee;
    private double single_cash;
    private double task_cash;
    private int work_count;
    private String indus_id;

    /**
     * Returns the stored list itself, not a copy. Changes a caller makes to the list show up in
     * this object and in anything parceled from it afterwards; the other list getters behave the
     * same way.
     */
    public ArrayList<EvalusateData> getEvalusateDataList() {
        return evalusateDataList;
    }

    public void setEvalusateDataList(ArrayList<EvalusateData> evalusateDataList) {
        this.evalusateDataList = evalusateDataList;
    }

    /**
     * Builds an entry with every field at its default value; the setters fill it afterwards.
     */
    public TaskListData() {

	}

    public ArrayList<Integer> getServicetag() {
        return servicetag;
    }

    public void setServicetag(ArrayList<Integer> servicetag) {
        this.servicetag = servicetag;
    }

    public String getTaskID() {
		return taskID;
	}

	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMoney_pay() {
		return money_pay;
	}

	public void setMoney_pay(String money_pay) {
		this.money_pay = money_pay;
	}

	public String getJoin() {
		return join;
	}

	public void setJoin(String join) {
		this.join = join;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getModel_id() {
		return model_id;
	}

	public void setModel_id(String model_id) {
		this.model_id = model_id;
	}


    public int getTask_model_id() {
		return task_model_id;
	}

	public void setTask_model_id(int task_model_id) {
		this.task_model_id = task_model_id;
	}

	public String getTask_type() {
		return task_type;
	}

	public void setTask_type(String task_type) {
		this.task_type = task_type;
	}

	


	public String getWork_id() {
		return work_id;
	}

	public void setWork_id(String work_id) {
		this.work_id = work_id;
	}

	public String getLeft_work_id() {
		return left_work_id;
	}

	public void setLeft_work_id(String left_work_id) {
		this.left_work_id = left_work_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * Returns 0 because none of the parceled fields holds a file descriptor.
	 */
	@Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence of writes here is the wire format. The Parcel constructor must read each field
     * at exactly the same position and in the same type. Adding, removing or reordering a field
     * means changing both methods together; otherwise every later field is read from the wrong
     * bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskID);
        dest.writeString(title);
        dest.writeString(money);
        dest.writeString(money_pay);
        dest.writeString(join);
        dest.writeString(time);
        dest.writeString(model_id);
        dest.writeInt(task_model_id);
        dest.writeString(task_type);
        dest.writeString(work_id);
        dest.writeString(left_work_id);
        dest.writeString(uid);
        // writeTypedList keeps a null list distinct from an empty one. createTypedArrayList then
        // gives back null or an empty list, matching what was written.
        dest.writeTypedList(evalusateDataList);
        dest.writeList(servicetag);
        // A null joinData is written as null and comes back as null from readSerializable.
        dest.writeSerializable(joinData);
        dest.writeString(task_status);
        dest.writeString(model_name);
        dest.writeString(satisfaction);
        dest.writeString(is_realname);
        dest.writeString(part_cash);
        dest.writeString(total_cash);
        dest.writeString(final_cash);
        dest.writeInt(is_delay);
        dest.writeInt(delay_max_day);
        dest.writeInt(delay_min_cash);
        dest.writeInt(delay_count);
        dest.writeTypedList(button_arr);
        dest.writeInt(invoice_no_process);
        // Pairs with createStringArrayList in the Parcel constructor, which gives back null for a
        // null list.
        dest.writeStringList(delay_rule_tip);
        dest.writeInt(delay_min_count);
        dest.writeInt(is_hege);
        dest.writeInt(delay_day_count_fee);
        dest.writeDouble(cost_fee);
        dest.writeDouble(single_cash);
        dest.writeDouble(task_cash);
        dest.writeInt(work_count);
        dest.writeString(indus_id);
    }

    /**
     * Required by the Parcelable contract: Android looks up this static field by name to rebuild
     * TaskListData objects and arrays of them.
     */
    public static final Parcelable.Creator<TaskListData> CREATOR = new Parcelable.Creator<TaskListData>() {
        @Override
        public TaskListData createFromParcel(Parcel in) {
            return new TaskListData(in);
        }

        @Override
        public TaskListData[] newArray(int size) {
            // Returns an array of nulls of the requested size; the framework fills it slot by
            // slot.
            return new TaskListData[size];
        }
    };

    /**
     * Reads the fields in exactly the sequence writeToParcel wrote them. Each read consumes the
     * next value, so a single mismatch shifts every field after it.
     */
    protected TaskListData(Parcel in) {
        taskID = in.readString();
        title = in.readString();
        money = in.readString();
        money_pay = in.readString();
        join = in.readString();
        time = in.readString();
        model_id = in.readString();
        task_model_id = in.readInt();
        task_type = in.readString();
        work_id = in.readString();
        left_work_id = in.readString();
        uid = in.readString();
        evalusateDataList = in.createTypedArrayList(EvalusateData.CREATOR);
        // A fresh list is created before readList fills it in place, so servicetag is never null
        // after unparceling.
        servicetag = new ArrayList();
        in.readList(servicetag, Integer.class.getClassLoader());
        // The cast relies on the value at this position being a TaskSendData or null, which holds
        // as long as the write side stays in step.
        joinData = (TaskSendData) in.readSerializable();
        task_status = in.readString();
        model_name = in.readString();
        satisfaction = in.readString();
        is_realname = in.readString();
        part_cash = in.readString();
        total_cash = in.readString();
        final_cash = in.readString();
        is_delay = in.readInt();
        delay_max_day = in.readInt();
        delay_min_cash = in.readInt();
        delay_count = in.readInt();
        button_arr = in.createTypedArrayList(KeyValueData.CREATOR);
        invoice_no_process = in.readInt();
        delay_rule_tip = in.createStringArrayList();
        delay_min_count = in.readInt();
        is_hege = in.readInt();
        delay_day_count_fee = in.readInt();
        cost_fee = in.readDouble();
        single_cash = in.readDouble();
        task_cash = in.readDouble();
        work_count = in.readInt();
        // indus_id is the last value in the Parcel; new fields must be appended after it on both
        // sides.
        indus_id = in.readString();
    }

    public TaskSendData getJoinData() {
        return joinData;
    }

    public void setJoinData(TaskSendData joinData) {
        this.joinData = joinData;
    }

    public String getTask_status() {
        return task_status;
    }

    public void setTask_status(String task_status) {
        this.task_status = task_status;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public void setSatisfaction(String satisfaction) {
        this.satisfaction = satisfaction;
    }

    public String getIs_realname() {
        return is_realname;
    }

    public void setIs_realname(String is_realname) {
        this.is_realname = is_realname;
    }

    public String getPart_cash() {
        return part_cash;
    }

    public void setPart_cash(String part_cash) {
        this.part_cash = part_cash;
    }

    public String getTotal_cash() {
        return total_cash;
    }

    public void setTotal_cash(String total_cash) {
        this.total_cash = total_cash;
    }

    public String getFinal_cash() {
        return final_cash;
    }

    public void setFinal_cash(String final_cash) {
        this.final_cash = final_cash;
    }

    public int getIs_delay() {
        return is_delay;
    }

    public void setIs_delay(int is_delay) {
        this.is_delay = is_delay;
    }

    public int getDelay_max_day() {
        return delay_max_day;
    }

    public void setDelay_max_day(int delay_max_day) {
        this.delay_max_day = delay_max_day;
    }

    public int getDelay_min_cash() {
        return delay_min_cash;
    }

    public void setDelay_min_cash(int delay_min_cash) {
        this.delay_min_cash = delay_min_cash;
    }

    public int getDelay_count() {
        return delay_count;
    }

    public void setDelay_count(int delay_count) {
        this.delay_count = delay_count;
    }

    public ArrayList<KeyValueData> getButton_arr() {
        return button_arr;
    }

    public void setButton_arr(ArrayList<KeyValueData> button_arr) {
        this.button_arr = button_arr;
    }

    public int getInvoice_no_process() {
        return invoice_no_process;
    }

    public void setInvoice_no_process(int invoice_no_process) {
        this.invoice_no_process = invoice_no_process;
    }

    public ArrayList<String> getDelay_rule_tip() {
        return delay_rule_tip;
    }

    public void setDelay_rule_tip(ArrayList<String> delay_rule_tip) {
        this.delay_rule_tip = delay_rule_tip;
    }

    public int getDelay_min_count() {
        return delay_min_count;
    }

    public void setDelay_min_count(int delay_min_count) {
        this.delay_min_count = delay_min_count;
    }

    public int getIs_hege() {
        return is_hege;
    }

    public void setIs_hege(int is_hege) {
        this.is_hege = is_hege;
    }

    public int getDelay_day_count_fee() {
        return delay_day_count_fee;
    }

    public void setDelay_day_count_fee(int delay_day_count_fee) {
        this.delay_day_count_fee = delay_day_count_fee;
    }

    public double getCost_fee() {
        return cost_fee;
    }

    public void setCost_fee(double cost_fee) {
        this.cost_fee = cost_fee;
    }

    public double getSingle_cash() {
        return single_cash;
    }

    public void setSingle_cash(double single_cash) {
        this.single_cash = single_cash;
    }

    public double getTask_cash() {
        return task_cash;
    }

    public void setTask_cash(double task_cash) {
        this.task_cash = task_cash;
    }

    public int getWork_count() {
        return work_count;
    }

    public void setWork_count(int work_count) {
        this.work_count = work_count;
    }

    public String getIndus_id() {
        return indus_id;
    }

    public void setIndus_id(String indus_id) {
        this.indus_id = indus_id;
    }
}
