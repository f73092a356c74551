// Stand-in for the dojo page framework's identity hook: the page tells a handler whose page it is.
package com.taobao.message.lab.comfrm.support;

public interface UserIdentifier {
    void identifier(String identifier);
}
