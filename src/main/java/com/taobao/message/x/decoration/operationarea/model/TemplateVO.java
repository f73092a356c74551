/*
 * Rendering info for one template: where it lives, and its height and width as integers.
 */
package com.taobao.message.x.decoration.operationarea.model;

import android.support.annotation.Keep;

@Keep
public class TemplateVO {

    /**
     * 模板地址
     */
    public String uri;

    /**
     * 模板高度
     */
    public int height;

    /**
     * 模板宽度
     */
    public int width;

}
