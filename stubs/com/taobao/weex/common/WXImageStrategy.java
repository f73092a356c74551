// Stand-in for the Weex SDK: how an image component's image is fetched.
package com.taobao.weex.common;

public class WXImageStrategy {

    public boolean isSharpen;
}
