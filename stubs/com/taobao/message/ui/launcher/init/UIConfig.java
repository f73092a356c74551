// Stand-in for the message UI's config: file provider authority, self menu switch and the current-activity provider.
package com.taobao.message.ui.launcher.init;

import com.taobao.message.kit.provider.ICurrentActivityProvider;

public class UIConfig {
    public String fileProviderAuthorityName;
    public boolean selfMenuEnabled = true;
    public ICurrentActivityProvider currentActivityProvider;

    public static class Builder {
        private final UIConfig config = new UIConfig();

        public Builder setFileProviderAuthorityName(String name) {
            config.fileProviderAuthorityName = name;
            return this;
        }

        public Builder enableSelfMenu(boolean enable) {
            config.selfMenuEnabled = enable;
            return this;
        }

        public Builder setICurrentActivityProvider(ICurrentActivityProvider provider) {
            config.currentActivityProvider = provider;
            return this;
        }

        public UIConfig build() {
            return config;
        }
    }
}
