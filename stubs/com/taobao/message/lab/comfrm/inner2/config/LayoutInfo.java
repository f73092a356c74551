// Stand-in for the message kit's component framework: a vertical card layout (no member is read).
package com.taobao.message.lab.comfrm.inner2.config;

public class LayoutInfo {
}
