// Stand-in for the message container's MVP state base.
package com.taobao.message.container.common.mvp;

public class BaseState {
}
