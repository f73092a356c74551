// Stand-in for the message ui kit's configuration: the providers the app sets (no QR code decoder is set in the tree).
package com.taobao.message.uikit;

import com.taobao.message.uikit.provider.QRCodeProvider;

public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public QRCodeProvider getQrCodeProvider() {
        return null;
    }
}
