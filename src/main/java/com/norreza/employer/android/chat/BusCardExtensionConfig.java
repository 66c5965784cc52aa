/*
 * Replaces the chat panel's default plugins with a custom set. The parent's list is emptied and
 * then refilled: the image plugin goes in for every conversation. The business-card plugin is
 * added after it only when the conversation type is PRIVATE and the flag read from OtherManager
 * equals 0.
 */
package com.norreza.employer.android.chat;

import com.norreza.epwk_lib.cache.OtherManager;
import com.norreza.epwk_lib.myapplication.BaseApplication;

import io.rong.imkit.conversation.extension.DefaultExtensionConfig;
import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

import java.util.List;

public class BusCardExtensionConfig extends DefaultExtensionConfig {

    @Override
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {

        List<IPluginModule> pluginModuleList = super.getPluginModules(conversationType, targetId);

        // The list from the parent is reused, so clearing it drops every default module before the
        // custom ones go in.
        pluginModuleList.clear();

        IPluginModule image =  new CardImagePlugin();
        IPluginModule busCard =  new BusCardPlugin();
        boolean isSingleChat = conversationType.equals(Conversation.ConversationType.PRIVATE);
        pluginModuleList.add(image);
        //单聊显示名片功能 && 开关开启
        if (isSingleChat && OtherManager.getInstance(BaseApplication.getContext()).getOpenBusCardFlag() == 0) {
            pluginModuleList.add(busCard);
        }

        return pluginModuleList;
    }
}
