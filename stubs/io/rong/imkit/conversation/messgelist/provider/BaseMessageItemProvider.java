// Stand-in for RongCloud IMKit 5.x (io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider),
// not served by Maven Central. Draws one kind of message content in the conversation: the item is the
// sender's name (a tap on it is the portrait click) above the content view the subclass makes.
package io.rong.imkit.conversation.messgelist.provider;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.config.ConversationClickListener;
import io.rong.imkit.config.RongConfigCenter;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.util.List;

public abstract class BaseMessageItemProvider<T extends MessageContent> {
    protected MessageItemProviderConfig mConfig = new MessageItemProviderConfig();

    protected abstract ViewHolder onCreateMessageContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void bindMessageContentViewHolder(ViewHolder holder, ViewHolder parentHolder, T t, UiMessage uiMessage,
                                                         int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener);

    protected abstract boolean onItemClick(ViewHolder holder, T t, UiMessage uiMessage, int position, List<UiMessage> list,
                                           IViewProviderListener<UiMessage> listener);

    protected boolean onItemLongClick(ViewHolder holder, T t, UiMessage uiMessage, int position, List<UiMessage> list,
                                      IViewProviderListener<UiMessage> listener) {
        return false;
    }

    protected abstract boolean isMessageViewType(MessageContent messageContent);

    public abstract Spannable getSummarySpannable(Context context, T t);

    public boolean isItemViewType(MessageContent messageContent) {
        return isMessageViewType(messageContent);
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LinearLayout item = new LinearLayout(context);
        item.setOrientation(LinearLayout.VERTICAL);
        item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        item.setPadding(16, 12, 16, 12);
        TextView sender = new TextView(context);
        sender.setTextColor(Color.GRAY);
        item.addView(sender);
        FrameLayout content = new FrameLayout(context);
        if (mConfig.showContentBubble) {
            content.setBackgroundColor(Color.parseColor("#E8F0FE"));
            content.setPadding(12, 8, 12, 8);
        }
        item.addView(content);
        ViewHolder contentHolder = onCreateMessageContentViewHolder(content, viewType);
        content.addView(contentHolder.itemView);
        return new MessageViewHolder(context, item, sender, contentHolder);
    }

    @SuppressWarnings("unchecked")
    public void bindViewHolder(final ViewHolder holder, final UiMessage uiMessage, final int position, final List<UiMessage> list,
                               final IViewProviderListener<UiMessage> listener) {
        final MessageViewHolder messageHolder = (MessageViewHolder) holder;
        final Message message = uiMessage.getMessage();
        final T content = (T) message.getContent();
        final UserInfo sender = uiMessage.getUserInfo();
        messageHolder.sender.setText(sender != null && sender.getName() != null ? sender.getName() : String.valueOf(message.getSenderUserId()));
        bindMessageContentViewHolder(messageHolder.content, holder, content, uiMessage, position, list, listener);
        final ConversationClickListener clickListener = RongConfigCenter.conversationConfig().getConversationClickListener();
        messageHolder.sender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && sender != null) {
                    clickListener.onUserPortraitClick(v.getContext(), message.getConversationType(), sender, message.getTargetId());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null && clickListener.onMessageClick(v.getContext(), v, message)) {
                    return;
                }
                onItemClick(messageHolder.content, content, uiMessage, position, list, listener);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (clickListener != null && clickListener.onMessageLongClick(v.getContext(), v, message)) {
                    return true;
                }
                return onItemLongClick(messageHolder.content, content, uiMessage, position, list, listener);
            }
        });
    }

    private static class MessageViewHolder extends ViewHolder {
        final TextView sender;
        final ViewHolder content;

        MessageViewHolder(Context context, View itemView, TextView sender, ViewHolder content) {
            super(context, itemView);
            this.sender = sender;
            this.content = content;
        }
    }
}
