/*
 * Renders task or service cards in chat. The type field decides which: the string "1" means task,
 * and anything else, null included, means service. The same test picks the detail colour, the list
 * summary text and which detail screen a tap opens.
 */
package com.norreza.employer.android.messagecard;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ViewGroup;

import com.norreza.employer.android.ServiceDetailActivity;
import com.norreza.employer.android.TaskDetailActivity;
import com.norreza.employer.android.rongim.messagemodel.TaskCardMessage;

import io.rong.imkit.R;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class TaskCardMessageProvider extends BaseMessageItemProvider<TaskCardMessage> {

    public TaskCardMessageProvider() {
        super();
        mConfig.showReadState = false;
        mConfig.showContentBubble = false;
    }


    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int viewType) {
        return ViewHolder.createViewHolder(viewGroup.getContext(), viewGroup, R.layout.item_message_text);
    }

    @Override
    protected void bindMessageContentViewHolder(ViewHolder viewHolder, ViewHolder parentViewHolder, TaskCardMessage taskCardMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // The layout's tv_content receives the title and tv_title receives the detail text. The
        // text is grey for tasks and red for services.
        viewHolder.setText(R.id.tv_content,taskCardMessage.getTaskServiceTitle());
        viewHolder.setTextColor(R.id.tv_title,Color.parseColor("1".equals(taskCardMessage.getType())?"#ABABAB":"#F74D4D"));
        viewHolder.setText(R.id.tv_title,taskCardMessage.getTaskServiceDetail());
    }

    @Override
    public Spannable getSummarySpannable(Context context, TaskCardMessage taskCardMessage) {
        // Because "1".equals is null-safe, a card with no type is summed up as a service message.
        return new SpannableString("1".equals(taskCardMessage.getType())?"任务消息":"服务消息");
    }

    @Override
    protected boolean onItemClick(ViewHolder viewHolder, TaskCardMessage taskCardMessage, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> iViewProviderListener) {
        // Tasks open by id alone, while services also pass the shop id. Returning true marks the
        // tap as handled.
        if("1".equals(taskCardMessage.getType())){
            TaskDetailActivity.start(viewHolder.getContext(), taskCardMessage.getTaskServiceId());
        }else{
            ServiceDetailActivity.newInstance(viewHolder.getContext(), taskCardMessage.getShopId(), taskCardMessage.getTaskServiceId());
        }
        return true;
    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        if (messageContent instanceof TaskCardMessage) {
            return true;
        }
        return false;
    }
}
