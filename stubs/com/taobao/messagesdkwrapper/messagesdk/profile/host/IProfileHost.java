// Stand-in for the message SDK's profile host, the app side that ProfileMgr hands to its native profile module.
package com.taobao.messagesdkwrapper.messagesdk.profile.host;

public interface IProfileHost {
}
