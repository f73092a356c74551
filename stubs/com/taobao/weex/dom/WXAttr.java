// Stand-in for the Weex rendering engine: a component's attributes by name.
package com.taobao.weex.dom;

import java.util.HashMap;

public class WXAttr extends HashMap<String, Object> {
}
