// Stand-in for the message SDK's data services of one identity and channel (MsgSdkAPI.DataService is the one kind).
package com.taobao.message.datasdk.facade;

import com.taobao.message.datasdk.facade.inter.IConversationServiceFacade;
import com.taobao.message.datasdk.facade.inter.IGroupMemberServiceFacade;
import com.taobao.message.datasdk.facade.inter.IMessageServiceFacade;
import com.taobao.message.datasdk.facade.inter.IProfileServiceFacade;

public interface IDataSDKServiceFacade {
    IMessageServiceFacade getMessageService();

    IConversationServiceFacade getConversationService();

    IProfileServiceFacade getProfileService();

    IGroupMemberServiceFacade getGroupMemberService();
}
