// Stand-in for the message SDK's app background provider.
package com.taobao.message.kit.provider;

public interface IAppBackGroundProvider {
    boolean isAppBackGround();
}
