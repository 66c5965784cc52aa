/*
 * Keeps an in-memory list of messages for a ListView, and every mutator ends by calling
 * notifyDataSetChanged so the rows redraw. Check mode is not kept in the adapter. It lives on each
 * item's isCheckShow and isCheck fields, which enterCheckMode, exitCheckMode, checkItem and
 * uncheckItem set and getView reads. Read state is the item's view_status: "0" shows the unread
 * icon, and the mark-as-read methods set it to "1".
 */
package com.norreza.employer.android.adapter;

import com.norreza.employer.android.R;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.model.MessageListData;
import com.norreza.epwk_lib.util.WebTextFormat;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<MessageListData> messageList;

	/**
	 * The context must be an Activity, because getView casts it to one for WebTextFormat. The type
	 * argument is not stored.
	 */
	public MessageListAdapter(Context context, int type) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.messageList = new ArrayList<>();

	}

	/**
	 * Clears isCheck as well as isCheckShow, so entering check mode again starts with no item
	 * checked.
	 */
	public void exitCheckMode(){
		for (int i = 0; i < this.messageList.size(); i++) {
			this.messageList.get(i).isCheckShow = false;
			this.messageList.get(i).isCheck = false;
		}
		notifyDataSetChanged();
	}
	
	public void uncheckItem(int position){
		this.messageList.get(position).isCheck = false;
		notifyDataSetChanged();
	}
	
	public void addMessages(List<MessageListData> datas) {
		this.messageList.addAll(datas);
		notifyDataSetChanged();
	}
	
	public void enterCheckMode() {
		for (int i = 0; i < this.messageList.size(); i++) {
			this.messageList.get(i).isCheckShow = true;
			this.messageList.get(i).isCheck = false;
		}
		notifyDataSetChanged();
	}
	
	public void checkItem(int position){
		this.messageList.get(position).isCheck = true;
		notifyDataSetChanged();
	}
	
	/**
	 * Ids are compared with TextUtils.equals, so a null id in mids matches a message whose id is
	 * also null, without throwing.
	 */
	public void removeMessages(List<String> mids) {
		for (int j = 0; j < mids.size(); j++) {
			for (int i = 0; i < this.messageList.size(); i++) {
				if (TextUtils.equals(mids.get(j), this.messageList.get(i).getMsg_id())) {
					this.messageList.remove(i);

				}
			}
		}
		notifyDataSetChanged();
	}
	
	public void removeMessage(int position){
		this.messageList.remove(position);
		notifyDataSetChanged();
	}

	/**
	 * Any exception in the loops is caught and printed, and the notify call is then skipped. A
	 * null entry in datas is one such case, since equals is called on it.
	 */
	public void markAsRead(List<String> datas){
		try {
			for (int i = 0; i < datas.size(); i++) {
				for (int j = 0; j < messageList.size(); j++) {
					if (datas.get(i).equals(messageList.get(j).getMsg_id())) {
						messageList.get(j).setView_status("1");
					}
				}
			}
			notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public MessageListData getMessage(int position){
		return this.messageList.get(position);
	}

	/**
	 * Clears the list and then reuses addMessages, so only one notify is sent.
	 */
	public void setMessages(List<MessageListData> datas) {
		this.messageList.clear();
		this.addMessages(datas);
	}
	
	/**
	 * There is no catch here, and equals is called on each message's id, so a message with a null
	 * id makes this throw.
	 */
	public void markIdsAsRead(List<String> ids){
		for (int j = 0; j < ids.size(); j++) {
			for (int i = 0; i < this.messageList.size(); i++) {
				if (this.messageList.get(i).getMsg_id().equals(ids.get(j))) {
					this.messageList.get(i).setView_status("1");
				}
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.messageList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_message_list, parent, false);
			holder = new MessageViewHolder(convertView);
		} else {
			// Recycled rows carry their holder, which the MessageViewHolder constructor stored
			// with setTag.
			holder = (MessageViewHolder) convertView.getTag();
		}
		final MessageListData md = this.messageList.get(position);
		// Pinned items, where is_top is "1", never show a check icon, even in check mode.
		if (md.isCheckShow && !md.getIs_top().equals("1")) {
			holder.checkIcon.setVisibility(View.VISIBLE);
			if (md.isCheck) {
				holder.checkIcon.setImageResource(R.mipmap.xuanding);
			} else {
				holder.checkIcon.setImageResource(R.mipmap.weixuanding);
			}
		} else {
			holder.checkIcon.setVisibility(View.GONE);
		}
		if (md.getView_status().equals("0")) {
			holder.statusIcon.setVisibility(View.VISIBLE);
		} else {
			holder.statusIcon.setVisibility(View.GONE);
		}
		// The content string is rendered through WebTextFormat rather than set as plain text.
		WebTextFormat.getInstance().setWebText((Activity) context, md.getMessage_content(), holder.contentView);
		holder.titleView.setText(md.getMessage_title());
		holder.timeView.setText(md.getMessage_time());
		return convertView;
	}

	class MessageViewHolder {
		private TextView timeView;
		private TextView titleView;
		private TextView contentView;
		private ImageView checkIcon;
		private ImageView statusIcon;

		public MessageViewHolder(View itemView){
			titleView = (TextView) itemView.findViewById(R.id.message_list_title_view);
			contentView = (TextView) itemView.findViewById(R.id.message_list_content_view);
			timeView = (TextView) itemView.findViewById(R.id.message_list_time_view);
			checkIcon = (ImageView) itemView.findViewById(R.id.message_list_check_icon);
			statusIcon = (ImageView) itemView.findViewById(R.id.message_list_status_icon);
			itemView.setTag(this);
		}

	}

}
