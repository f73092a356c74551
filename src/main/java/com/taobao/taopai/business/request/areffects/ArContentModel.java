package com.taobao.taopai.business.request.areffects;

/** Answer of videomaterial.content: the material's content as JSON text. */
public class ArContentModel {
    public String content;
}
