// Stand-in for the cashier SDK's engine (com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine). The payment SDK is not rebuilt: there is no wallet app to start and no plug-in to download, so a download fails.
package com.alipay.android.msp.plugin.manager;

import android.content.Context;
import android.os.Bundle;

import com.alipay.android.msp.core.callback.MspDownloadCallback;

import java.util.HashMap;
import java.util.Map;

public class PhoneCashierMspEngine {

    public static MspJump getMspJump() {
        return new MspJump();
    }

    public static MspWallet getMspWallet() {
        return new MspWallet();
    }

    public static class MspJump {

        public void startWalletApp(String appId, Bundle params) {
        }
    }

    public static class MspWallet {

        public void download(Context context, String version, MspDownloadCallback callback) {
            Map<String, String> params = new HashMap<>();
            params.put("downloadUrl", null);
            callback.onFailed(params);
        }
    }
}
