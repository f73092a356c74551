package com.taobao.message.ui.biz.videochat.impl;

import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.Collections;
import java.util.List;

/**
 * Profiles for the call messages.
 */
class ProfileHelper {

    /**
     * Puts the profile of the long nick, as the data services of the identity answer it now, into out[0]; out[0]
     * stays as it is when they answer none (or answer later).
     */
    static void tryGetProfile(String longNick, final Profile[] out, String identifier, String identityType, String bizType) {
        IDataSDKServiceFacade service = GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, identifier, identityType);
        if (service == null) {
            return;
        }
        service.getProfileService().listProfile(Collections.singletonList(new ProfileParam(Target.obtain("3", longNick), bizType)),
                FetchStrategy.FORCE_LOCAL, new DataCallback<List<Profile>>() {
                    @Override
                    public void onData(List<Profile> profiles) {
                        if (profiles != null && !profiles.isEmpty()) {
                            out[0] = profiles.get(0);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg, Object data) {
                    }
                });
    }
}
