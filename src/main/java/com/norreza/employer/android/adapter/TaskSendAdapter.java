/*
 * Backs a list of tasks the user has sent. It keeps its own list of TaskListData rows, inflates
 * one item layout per row and binds the title, money, join count, time, model name and service
 * tags into it. Each row's TaskSendData supplies the labels and values for its action buttons.
 * Button taps go, with the row position, to the OnButtonClickListener given at construction.
 * Callers replace, append, remove or overwrite rows through the list methods, and each of these
 * calls notifyDataSetChanged so the list redraws.
 */
package com.norreza.employer.android.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.norreza.employer.android.R;
import com.norreza.employer.android.model.TaskListData;
import com.norreza.employer.android.model.TaskSendData;
import com.norreza.epwk_lib.util.DensityUtil;
import com.norreza.epwk_lib.widget.TaskServiceView;

import java.util.ArrayList;

public class TaskSendAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Created by the adapter itself; setDatas and addDatas copy elements into it rather than
	 * keeping the caller's list.
	 */
	private ArrayList<TaskListData> datas;
	private Activity activity;

	/**
	 * The first and third callbacks receive the button values from the row's TaskSendData; getView
	 * always passes -1 to the second.
	 */
	public interface OnButtonClickListener {
		void OnOneButtonClick(int pos, int id);

		void OnTwoButtonClick(int pos, int changeMoney);

		void OnThreadButtonClick(int pos, int id);
	}

	private OnButtonClickListener listener;

	public TaskSendAdapter(Activity activity, OnButtonClickListener listener) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		datas = new ArrayList<>();
		this.listener = listener;
	}

	/**
	 * Clears first so the list ends up holding exactly the given rows; the single notify happens
	 * inside addDatas.
	 */
	public void setDatas(ArrayList<TaskListData> datas) {
		this.datas.clear();
		addDatas(datas);
	}

	public void addDatas(ArrayList<TaskListData> datas) {
		this.datas.addAll(datas);
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		datas.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * When the list is empty it returns a fresh TaskListData without indexing, so position is
	 * ignored in that case; with rows present, an out-of-range position throws.
	 */
	public TaskListData getData(int position) {
		if (datas != null && datas.size() > 0) {
			return datas.get(position);
		}
		return new TaskListData();
	}

	/**
	 * Copies each field onto the object already at position instead of replacing it, so other
	 * references to that object see the new values.
	 */
	public void reSetItem(int position, TaskListData data) {
		datas.get(position).setTaskID(data.getTaskID());
		datas.get(position).setTitle(data.getTitle());
		datas.get(position).setMoney(data.getMoney());
		datas.get(position).setMoney_pay(data.getMoney_pay());
		datas.get(position).setJoin(data.getJoin());
		datas.get(position).setTime(data.getTime());
		datas.get(position).setModel_id(data.getModel_id());
		datas.get(position).setModel_name(data.getModel_name());
		datas.get(position).setTask_type(data.getTask_type());
		datas.get(position).setWork_id(data.getWork_id());
		datas.get(position).setLeft_work_id(data.getLeft_work_id());
		datas.get(position).setUid(data.getUid());
		datas.get(position).setJoinData(data.getJoinData());
		datas.get(position).setEvalusateDataList(data.getEvalusateDataList());
		datas.get(position).setServicetag(data.getServicetag());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only freshly inflated views get a ViewHold; its constructor stores itself as the view's
		// tag, and the getTag below relies on that for both new and recycled views.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_mysendtask_item,
					null);
			new ViewHold(convertView);
		}
		ViewHold vh = (ViewHold) convertView.getTag();
		TaskListData data = datas.get(position);
		ArrayList<Integer> tags = data.getServicetag();
		// Narrows the title before setting its text, since more tags leave less room in the row.
		changeMaxWidth(vh.titleTV, tags.size());
		vh.titleTV.setText(Html.fromHtml(data.getTitle()));
		vh.moneyTV.setText(data.getMoney());
		vh.joinTV.setText(data.getJoin());
		vh.timeTV.setText(data.getTime());
		vh.modelTV.setText(data.getModel_name());
		// Any exception from setData is discarded, so the rest of the row still binds.
		try {
			vh.taskServiceView.setData(tags);
		} catch (Exception e) {
		}
		TaskSendData joinData = data.getJoinData();
		final int oneValue = joinData.getBtnOneValue();
		String oneText = joinData.getBtnOneText();
		final int twoValue = joinData.getBtnTwoValue();
		final String twoText = joinData.getBtnTwoText();
		vh.btn1.setText(oneText);
		// The label is set first either way, and an empty label hides the first button.
		if (oneText.equals(""))
			vh.btn1.setVisibility(View.GONE);
		else
			vh.btn1.setVisibility(View.VISIBLE);
		// Listeners are reattached on every bind; otherwise a recycled view would keep the
		// position and values of the row it last showed.
		vh.btn1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.OnOneButtonClick(position, oneValue);
			}
		});
		// An is_edit of 1 shows the change button in place of the beitai view; any other value
		// shows beitai instead.
		if (joinData.getIs_edit() == 1) {
			vh.btn2.setVisibility(View.VISIBLE);
			vh.beitai.setVisibility(View.GONE);
		} else {
			vh.btn2.setVisibility(View.GONE);
			vh.beitai.setVisibility(View.VISIBLE);
		}
		vh.btn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.OnTwoButtonClick(position, -1);
			}
		});
		vh.btn3.setText(twoText);
		// Reset to GONE on each bind so a recycled view does not carry over the state of a
		// previous row.
		vh.beitai2.setVisibility(View.GONE);
		// With no second label, btn3 is removed and beitai becomes INVISIBLE, which keeps its
		// space; when is_edit is 0, beitai2 also becomes INVISIBLE.
		if (twoText.equals("")) {
			vh.btn3.setVisibility(View.GONE);
			vh.beitai.setVisibility(View.INVISIBLE);
			if (joinData.getIs_edit() == 0)
				vh.beitai2.setVisibility(View.INVISIBLE);
		} else {
			vh.btn3.setVisibility(View.VISIBLE);
		}
		vh.btn3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.OnThreadButtonClick(position, twoValue);
			}
		});
		return convertView;
	}

	/**
	 * Caches the child lookups for one inflated item view so recycled rows skip findViewById.
	 */
	private class ViewHold {
		private TextView titleTV;
		private TextView moneyTV;
		private TextView joinTV;
		private TextView timeTV;
		private TextView modelTV;
		private Button btn1, btn2, btn3;
		private View beitai;
		private View beitai2;
		private TaskServiceView taskServiceView;

		ViewHold(View convertView) {
			this.titleTV = (TextView) convertView
					.findViewById(R.id.task_item_title);
			this.moneyTV = (TextView) convertView
					.findViewById(R.id.task_item_money);
			this.joinTV = (TextView) convertView
					.findViewById(R.id.task_item_join);
			this.timeTV = (TextView) convertView
					.findViewById(R.id.task_item_time);
			this.modelTV = (TextView) convertView
					.findViewById(R.id.task_item_model);
			this.beitai = convertView.findViewById(R.id.beitai);
			this.beitai2 = convertView.findViewById(R.id.beitai2);
			this.btn1 = (Button) convertView.findViewById(R.id.task_cancl_btn);
			this.btn2 = (Button) convertView
					.findViewById(R.id.task_change_btn);
			this.btn3 = (Button) convertView.findViewById(R.id.task_ok_btn);
			this.taskServiceView = (TaskServiceView) convertView
					.findViewById(R.id.task_item_taskservice);
			convertView.setTag(this);
		}
	}

	/**
	 * Caps the title width by tag count, 21 dp less for each tag: one tag gives 309 dp and five
	 * give 225 dp, while no tags give 5000 dp. Each value is converted to pixels with
	 * DensityUtil.dp2px for the activity's screen density.
	 */
	private void changeMaxWidth(TextView textView, int size) {
		switch (size) {
		case 0:
			textView.setMaxWidth(DensityUtil.dp2px(activity, 5000));
			break;
		case 1:

			textView.setMaxWidth(DensityUtil.dp2px(activity, 309));
			break;
		case 2:

			textView.setMaxWidth(DensityUtil.dp2px(activity, 288));
			break;
		case 3:

			textView.setMaxWidth(DensityUtil.dp2px(activity, 267));
			break;
		case 4:

			textView.setMaxWidth(DensityUtil.dp2px(activity, 246));
			break;
		case 5:

			textView.setMaxWidth(DensityUtil.dp2px(activity, 225));
			break;
		}
	}
}
