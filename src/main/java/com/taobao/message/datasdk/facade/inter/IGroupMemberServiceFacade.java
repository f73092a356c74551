package com.taobao.message.datasdk.facade.inter;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;

/**
 * Group membership operations of one identity's data services.
 */
public interface IGroupMemberServiceFacade {
    /** Leaves the group of the target. */
    void exitFromGroup(Target target, DataCallback<Boolean> dataCallback);
}
