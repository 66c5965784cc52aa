/*
 * Backs a ListView of comments, each row showing an avatar, a name, a time, the text and a nested
 * list of its replies. The comment list is filled with setComments, addComments or addComment and
 * trimmed with removeComment or clear, each followed by a refresh. For each comment, getView
 * builds a fresh ReplyAdapter over that comment's replies and the comment author's id, which reply
 * rows use to decide whether to name the person replied to. Only the first row shows a header, and
 * the last row hides its bottom line.
 */
package com.norreza.employer.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norreza.epwk_lib.R;
import com.norreza.employer.android.model.CommentsData;
import com.norreza.employer.android.widget.ExpandListView;
import com.norreza.epwk_lib.qrcode.TextUtil;
import com.norreza.epwk_lib.util.GlideImageLoad;

import java.util.ArrayList;

public class ManuscriptAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<CommentsData> comments;

    public ManuscriptAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        comments = new ArrayList<>();
    }

    public void clear() {
        comments.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes by index; a position outside the list makes ArrayList throw
     * IndexOutOfBoundsException.
     */
    public void removeComment(int position) {
       comments.remove(position);
        notifyDataSetChanged();
    }

    public void addComment(CommentsData data) {
        // Inserts at index 0, so a newly added comment appears at the top, ahead of the loaded
        // ones.
        comments.add(0, data);
        notifyDataSetChanged();
    }

    public void addComments(ArrayList<CommentsData> list) {
        comments.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Gives callers the comment at a list position, since getItem here returns null.
     */
    public CommentsData getComment(int position) {
        return comments.get(position);
    }

    /**
     * Replaces every comment, refreshing once through addComments.
     */
    public void setComments(ArrayList<CommentsData> list) {
        comments.clear();
        addComments(list);
    }


    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, final ViewGroup viewGroup) {

        final CommentsData data = comments.get(i);
        final CommentViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_manuscript, null);
            holder = new CommentViewHolder(view);
        } else {
            holder = (CommentViewHolder) view.getTag();
        }
        // The row is left unclickable, so a tap reaches the list's item click (delete or reply).

        if (i == 0) {
            // Only the first row shows the header above it.
            holder.firstHeader.setVisibility(View.VISIBLE);
        } else {
            holder.firstHeader.setVisibility(View.GONE);
        }

        GlideImageLoad.loadRoundImage(context, data.getIconUrl(), holder.avatarView, 5);
        // A non-empty employer name takes precedence over the user name; reply rows apply the same
        // rule.
        if (!TextUtil.isEmpty(data.getEmployer())) {
            holder.nameView.setText(data.getEmployer());
        } else {
            holder.nameView.setText(data.getUserName());
        }

        holder.timeView.setText(data.getTime());
        holder.contentView.setText(data.getContent());

        // Replies show only when the list is non-empty; a new ReplyAdapter per bind makes a
        // recycled row show the current comment's replies.
        if (data.getCommentsList() != null && data.getCommentsList().size() > 0) {
            holder.replyListView.setVisibility(View.VISIBLE);
            ReplyAdapter replyAdapter = new ReplyAdapter(data.getCommentsList(), i, data.getUserID());
            holder.replyListView.setAdapter(replyAdapter);
        } else {
            holder.replyListView.setVisibility(View.GONE);
        }

        // The last row hides its bottom line with INVISIBLE, so its height matches the other rows.
        if (i == comments.size() -1) {
            holder.bottomLine.setVisibility(View.INVISIBLE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        return view;
    }


    /**
     * Holds the three views of one reply row; ReplyAdapter.getView fills these fields directly.
     */
    static class CommentItemHolder {
        public TextView contentView;
        public TextView timeView;
        public View divider;
    }

    public class CommentViewHolder {
        private View firstHeader;
        private ImageView avatarView;
        private TextView nameView;
        private TextView timeView;
        private TextView contentView;
        private ExpandListView replyListView;
        private View bottomLine;

        public CommentViewHolder(View view) {
            firstHeader = view.findViewById(R.id.tv_first);
            avatarView = (ImageView) view.findViewById(R.id.iv_user_head);
            nameView = (TextView) view.findViewById(R.id.tv_user_name);
            timeView = (TextView) view.findViewById(R.id.tv_user_time);
            contentView = (TextView) view.findViewById(R.id.tv_user_info);
            replyListView = (ExpandListView) view.findViewById(R.id.elv_user_info_reply);
            bottomLine = view.findViewById(R.id.v_last_h);
            view.setTag(this);
        }
    }

    /**
     * Lists the replies of one comment, using the outer adapter's inflater; it keeps the given
     * list itself and does not copy it.
     */
    class ReplyAdapter extends BaseAdapter {
        private ArrayList<CommentsData> comments;
        private String authorId;

        public ReplyAdapter(ArrayList<CommentsData> comments, int position, String authorId) {
            this.comments = comments;
            this.authorId = authorId;
        }

        @Override
        public int getCount() {
            return comments.size();
        }

        @Override
        public Object getItem(final int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            CommentItemHolder holder;
            final CommentsData data = comments.get(i);
            // On first use the reply row is inflated and its views cached in a CommentItemHolder;
            // recycled rows read the holder back from the tag.
            if (view == null) {
                holder = new CommentItemHolder();
                view = inflater.inflate(
                        R.layout.item_manuscript2, null);
                holder.contentView = (TextView) view.findViewById(R.id.tv_reply_info);
                holder.timeView = (TextView) view.findViewById(R.id.tv_reply_time);
                holder.divider = view.findViewById(R.id.manuscript_divider);
                view.setTag(holder);
            } else {
                holder = (CommentItemHolder) view.getTag();
            }
            // A null entry leaves the row's views as they are and gets no click listener.
            if (data != null) {
                // Setting a listener, even one that does nothing, makes the reply row clickable,
                // so taps on a reply are consumed by that row.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                // A reply addressed to the comment's author omits the "reply to" part
                if (!TextUtil.isEmpty(data.getPuid()) && data.getPuid().equals(authorId)) {
                    // Names are wrapped in one font color and the text in another; e.g. employer
                    // "A" replying to the comment's author gives "A：text", while replying to
                    // someone else with pusername "B" gives "A回复B：text".
                    String htmlText;
                    if (!TextUtil.isEmpty(data.getEmployer())) {
                        htmlText = "<font color='#5197c8'>" + data.getEmployer()
                                + "</font>"
                                + "<font color='#464646'>" + "："
                                + data.getContent()
                                + "</font>";
                    } else {
                        htmlText = "<font color='#5197c8'>" + data.getUserName()
                                + "</font>"
                                + "<font color='#464646'>" + "："
                                + data.getContent()
                                + "</font>";
                    }
                    holder.contentView.setText(Html.fromHtml(htmlText));
                } else {
                    String htmlText;
                    if (!TextUtil.isEmpty(data.getEmployer())) {
                        htmlText = "<font color='#5197c8'>" + data.getEmployer()
                                + "</font>"
                                + "<font color='#464646'>" + "回复" + "</font>"
                                + "<font color='#5197c8'>" + data.getPusername()
                                + "</font>"
                                + "<font color='#464646'>" + "："
                                + data.getContent()
                                + "</font>";
                    } else {
                        htmlText = "<font color='#5197c8'>" + data.getUserName()
                                + "</font>"
                                + "<font color='#464646'>" + "回复" + "</font>"
                                + "<font color='#5197c8'>" + data.getPusername()
                                + "</font>"
                                + "<font color='#464646'>" + "："
                                + data.getContent()
                                + "</font>";
                    }
                    holder.contentView.setText(Html.fromHtml(htmlText));
                }
                holder.timeView.setText(data.getTime());
                // The last reply hides its divider with INVISIBLE, keeping its row height.
                if (i == comments.size() - 1) {
                    holder.divider.setVisibility(View.INVISIBLE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }
    }

}
