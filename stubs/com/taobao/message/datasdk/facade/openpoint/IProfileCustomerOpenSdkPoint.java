// Stand-in for the message SDK's profile open point: the app answers profile requests for the biz types it supports.
package com.taobao.message.datasdk.facade.openpoint;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.ProfileParam;

import java.util.List;

public interface IProfileCustomerOpenSdkPoint {
    List<String> supportBizTypes();

    boolean requestProfile(List<ProfileParam> params, DataCallback<List<Profile>> dataCallback);

    void onInitContext(UserContext userContext);
}
