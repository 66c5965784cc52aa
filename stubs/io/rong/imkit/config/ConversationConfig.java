// Stand-in for RongCloud IMKit 5.x (io.rong.imkit.config.ConversationConfig), not served by Maven Central.
// The conversation screen's settings: the message item providers and the click listener.
package io.rong.imkit.config;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.conversation.messgelist.provider.TextMessageItemProvider;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConversationConfig {
    private final List<BaseMessageItemProvider<?>> messageProviders = new CopyOnWriteArrayList<BaseMessageItemProvider<?>>();
    private ConversationClickListener conversationClickListener;

    ConversationConfig() {
        messageProviders.add(new TextMessageItemProvider());
    }

    public void addMessageProvider(BaseMessageItemProvider<?> provider) {
        messageProviders.add(provider);
    }

    public List<BaseMessageItemProvider<?>> getMessageProviders() {
        return messageProviders;
    }

    /**
     * The provider that draws this content, or null when none does.
     */
    public BaseMessageItemProvider<?> getMessageProvider(MessageContent content) {
        for (BaseMessageItemProvider<?> provider : messageProviders) {
            if (provider.isItemViewType(content)) {
                return provider;
            }
        }
        return null;
    }

    /**
     * The one-line summary a conversation list shows for this content: the provider's, else the type
     * name of the content.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Spannable getMessageSummary(Context context, MessageContent content) {
        if (content == null) {
            return new SpannableString("");
        }
        BaseMessageItemProvider provider = getMessageProvider(content);
        if (provider != null) {
            return provider.getSummarySpannable(context, content);
        }
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return new SpannableString(tag != null ? tag.value() : content.getClass().getSimpleName());
    }

    public void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }
}
