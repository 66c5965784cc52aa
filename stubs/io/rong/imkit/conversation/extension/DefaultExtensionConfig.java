// Stand-in for RongCloud IMKit 5.x (io.rong.imkit.conversation.extension.DefaultExtensionConfig), not served by Maven Central.
// Chooses the plugins of the "+" panel; by default the image plugin.
package io.rong.imkit.conversation.extension;

import io.rong.imkit.conversation.extension.component.plugin.IPluginModule;
import io.rong.imkit.conversation.extension.component.plugin.ImagePlugin;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class DefaultExtensionConfig {

    /**
     * A new list each time, which the caller may change.
     */
    public List<IPluginModule> getPluginModules(Conversation.ConversationType conversationType, String targetId) {
        List<IPluginModule> modules = new ArrayList<IPluginModule>();
        modules.add(new ImagePlugin());
        return modules;
    }
}
