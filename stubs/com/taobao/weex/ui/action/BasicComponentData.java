// Stand-in for the Weex rendering engine: com.taobao.weex.ui.action.BasicComponentData.
package com.taobao.weex.ui.action;

public class BasicComponentData {
}
