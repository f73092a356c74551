package com.taobao.taopai.business.request.paster;

/** A material's content: its zip and, for goods stickers, the item it shows. */
public class MaterialContent {
    public String downloadUrl;
    public String itemId;
    public String itemName;
    public String itemMainUrl;
}
