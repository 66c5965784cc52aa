// Stand-in for RongCloud IMKit 5.x (io.rong.imkit.conversation.messgelist.provider.MessageItemProviderConfig),
// not served by Maven Central. How a message item is framed.
package io.rong.imkit.conversation.messgelist.provider;

public class MessageItemProviderConfig {
    public boolean showReadState = true;
    public boolean showContentBubble = true;
}
