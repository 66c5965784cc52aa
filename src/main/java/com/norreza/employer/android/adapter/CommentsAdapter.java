/*
 * Shows top-level comments, each with its replies nested in an ExpandListView through a fresh
 * ReplyAdapter. addComment puts a new comment first, addComments appends, replaceComments clears
 * and then appends, and removeComment drops one by index; each refreshes the view. A tap on a
 * comment row calls showItemMenu with that row's position on the hosting CommentsActivity. A tap
 * on a reply row calls showCommentMenu with the parent comment's index, the reply's index and the
 * reply's id, user and content. The context must therefore be a CommentsActivity for clicks to
 * work.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.employer.android.CommentsActivity;
import com.norreza.employer.android.model.CommentsData;
import com.norreza.employer.android.widget.ExpandListView;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;
import com.sdk.R;

import java.util.ArrayList;

public class CommentsAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;

	private ArrayList<CommentsData> comments;

	public CommentsAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		comments = new ArrayList<>();
	}

	/**
	 * The position is a list index; as with any ArrayList, an out-of-range index throws
	 * IndexOutOfBoundsException.
	 */
	public void removeComment(int position) {
		comments.remove(position);
		notifyDataSetChanged();
	}

	public void addComment(CommentsData comment) {
		// Inserting at index 0 shifts every existing comment down by one, so earlier positions no
		// longer match the same comments.
		comments.add(0, comment);
		notifyDataSetChanged();
	}

	public void addComments(ArrayList<CommentsData> comments) {
		this.comments.addAll(comments);
		notifyDataSetChanged();
	}

	public CommentsData getComment(int position) {
		return comments.get(position);
	}

	public void replaceComments(ArrayList<CommentsData> comments) {
		this.comments.clear();
		addComments(comments);
	}

	@Override
	public int getCount() {
		return comments.size();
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
		CommentViewHolder vh;
		final CommentsData comment = comments.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_comments, null);
			// The holder's constructor stores itself as the tag, so the getTag call below works
			// for both new and recycled rows.
			new CommentViewHolder(convertView);
		}
		vh = (CommentViewHolder) convertView.getTag();
		// The listener is set again on every bind, so a recycled row reports its current position.
		// The cast fails with ClassCastException if the context is not a CommentsActivity.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CommentsActivity) context).showItemMenu(position);
			}
		});

		// The divider is shown only above the first comment.
		if (position == 0) {
			vh.divider.setVisibility(View.VISIBLE);
		} else {
			vh.divider.setVisibility(View.GONE);
		}

		GlideImageLoad.loadRoundImage(context, comment.getIconUrl(), vh.avatar, 5);
		if (!TextUtil.isEmpty(comment.getEmployer())) {
			vh.employerView.setText(comment.getEmployer());
		} else {
			vh.employerView.setText(comment.getUserName());
		}

		vh.timeView.setText(comment.getTime());
		vh.contentView.setText(comment.getContent());

		if (comment.getCommentsList() != null && comment.getCommentsList().size() > 0) {
			vh.repliesList.setVisibility(View.VISIBLE);
			// A new reply adapter is made on each bind, carrying this comment's index and owner id
			// so reply taps and the owner check refer to the right comment.
			ReplyAdapter adapter = new ReplyAdapter(comment.getCommentsList(), position, comment.getUserID());
			vh.repliesList.setAdapter(adapter);
		} else {
			vh.repliesList.setVisibility(View.GONE);
		}

		// INVISIBLE hides the last row's bottom line but keeps its space, unlike GONE.
		if (position == comments.size() - 1) {
			vh.bottomLine.setVisibility(View.INVISIBLE);
		} else {
			vh.bottomLine.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	class ReplyAdapter extends BaseAdapter {

		private ArrayList<CommentsData> replies;

		private int commentIndex;
		private String ownerUserId;

		/**
		 * The adapter keeps the comment's own reply list rather than a copy of it.
		 */
		public ReplyAdapter(ArrayList<CommentsData> replies, int index, String ownerUserId) {
			this.replies = replies;
			this.commentIndex = index;
			this.ownerUserId = ownerUserId;
		}

		@Override
		public int getCount() {
			return replies.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ReplyViewHolder vh;
			final CommentsData comment = replies.get(position);
			if (convertView == null) {
				vh = new ReplyViewHolder();
				convertView = inflater.inflate(R.layout.item_comments_two, null);
				vh.contentView = convertView.findViewById(R.id.tv_content);
				vh.timeView = convertView.findViewById(R.id.tv_time);
				vh.divider = convertView.findViewById(R.id.reply_divider);
				convertView.setTag(vh);
			} else {
				vh = (ReplyViewHolder) convertView.getTag();
			}
			// A null reply leaves the row without a click listener or new text.
			if (comment != null) {

				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((CommentsActivity) context).showCommentMenu(commentIndex, position, comment.getCommentsId(), comment.getUserID(), comment.getUserName(), comment.getContent());
					}
				});

				String replyHtml;
				// The sender is the employer name when it is non-empty, otherwise the user name.
				// htmlEncode escapes markup characters so names and content are shown as text
				// rather than read as tags by Html.fromHtml.
				String sender = TextUtils.htmlEncode(String.valueOf(!TextUtil.isEmpty(comment.getEmployer()) ? comment.getEmployer() : comment.getUserName()));
				String content = TextUtils.htmlEncode(String.valueOf(comment.getContent()));
				// a reply to the comment's owner shows only the sender's name
				if (!TextUtil.isEmpty(comment.getPuid()) && comment.getPuid().equals(ownerUserId)) {
					replyHtml = "<font color='#5197c8'>" + sender + "</font><font color='#464646'>：" + content + "</font>";
				} else {
					// The full form is sender, a literal reply word, the recipient's escaped user
					// name, a full-width colon, and the content. For example, A replying to B with
					// "hi" reads A回复B：hi.
					replyHtml = "<font color='#5197c8'>" + sender + "</font><font color='#464646'>回复</font><font color='#5197c8'>" + TextUtils.htmlEncode(String.valueOf(comment.getPusername())) + "</font><font color='#464646'>：" + content + "</font>";
				}
				vh.contentView.setText(Html.fromHtml(replyHtml));
				vh.timeView.setText(comment.getTime());
				// The divider is hidden under the last reply only.
				if (position == replies.size() - 1) {
					vh.divider.setVisibility(View.INVISIBLE);
				} else {
					vh.divider.setVisibility(View.VISIBLE);
				}
			}
			return convertView;
		}
	}

	public class CommentViewHolder {
		private View divider;
		private ImageView avatar;
		private TextView employerView;
		private TextView timeView;
		private TextView contentView;
		private ExpandListView repliesList;
		private View bottomLine;

		public CommentViewHolder(View convertView) {
			divider = convertView.findViewById(R.id.v_divider);
			avatar = convertView.findViewById(R.id.comment_avatar);
			employerView = convertView.findViewById(R.id.tv_shopname);
			timeView = convertView.findViewById(R.id.comment_time);
			contentView = convertView.findViewById(R.id.comment_content);
			repliesList = convertView.findViewById(R.id.listview_reply);
			bottomLine = convertView.findViewById(R.id.bottom_line);

			convertView.setTag(this);
		}
	}

	/**
	 * ReplyAdapter.getView fills these fields and stores the holder as the tag itself.
	 */
	static class ReplyViewHolder {

		public TextView contentView;
		public TextView timeView;
		public View divider;
	}
}
