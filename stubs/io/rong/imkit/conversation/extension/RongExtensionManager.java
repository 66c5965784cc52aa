// Stand-in for RongCloud IMKit 5.x (io.rong.imkit.conversation.extension.RongExtensionManager), not served by Maven Central.
package io.rong.imkit.conversation.extension;

public class RongExtensionManager {
    private static final RongExtensionManager INSTANCE = new RongExtensionManager();
    private DefaultExtensionConfig extensionConfig = new DefaultExtensionConfig();

    public static RongExtensionManager getInstance() {
        return INSTANCE;
    }

    public void setExtensionConfig(DefaultExtensionConfig config) {
        if (config != null) {
            extensionConfig = config;
        }
    }

    public DefaultExtensionConfig getExtensionConfig() {
        return extensionConfig;
    }
}
