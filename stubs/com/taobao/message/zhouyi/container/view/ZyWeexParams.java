// Stand-in for the message kit's Weex card container (zhouyi): what one card page is built from (a zero size is the parent's width, the content's height).
package com.taobao.message.zhouyi.container.view;

import android.content.Context;

public class ZyWeexParams {
    public Context context;
    public String wxURL;
    public String wxData;
    public int width;
    public int height;
    public ZyWeexViewCallBack zyCallBack;
}
