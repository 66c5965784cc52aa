/*
 * Holds one picture entry (work_id, file_id, msg, status, pic) together with a list of entries of
 * the same type, so one instance can act as a container for others; it is a plain mutable bean
 * with no parcelling or JSON handling.
 */
package com.norreza.epwk_lib.model;

import java.util.ArrayList;
import java.util.List;

public class TaskDetailItemPics {
	private String work_id;
	private String file_id;
	private String msg;
	private int status;
	private String pic;
	List<TaskDetailItemPics> datas = new ArrayList<>();
	
	/**
	 * Appends to datas, first recreating the list if setDatas(null) left it null; items keep call
	 * order and duplicates are allowed.
	 */
	public void addItem(TaskDetailItemPics item){
		if(datas == null){
			datas = new ArrayList<TaskDetailItemPics>();
		}
		datas.add(item);
	}
	
	public List<TaskDetailItemPics> getDatas() {
		return datas;
	}
	public void setDatas(List<TaskDetailItemPics> datas) {
		this.datas = datas;
	}
	public String getWork_id() {
		return work_id;
	}
	public void setWork_id(String work_id) {
		this.work_id = work_id;
	}
	public String getFile_id() {
		return file_id;
	}
	public void setFile_id(String file_id) {
		this.file_id = file_id;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
}
