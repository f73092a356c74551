// Stand-in for the data SDK's record of which identities have their services initialised: the SDK stand-in's
// initSDK/unInit state.
package com.taobao.message.datasdk.facade.inter;

import com.taobao.message.launcher.api.MsgSdkAPI;

public class ServiceInitState {
    private static final ServiceInitState INSTANCE = new ServiceInitState();

    public static ServiceInitState getInstance() {
        return INSTANCE;
    }

    public boolean getState(String identity) {
        return MsgSdkAPI.getInstance().isInited(identity);
    }
}
