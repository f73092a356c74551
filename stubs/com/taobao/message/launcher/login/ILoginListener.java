// Stand-in for the message launcher's login event source: listeners hear an identity's channel logins (success, failure, SDK ready).
package com.taobao.message.launcher.login;

import com.taobao.message.kit.tools.event.EventListener;

public interface ILoginListener {
    void addEventListener(EventListener listener);
}
