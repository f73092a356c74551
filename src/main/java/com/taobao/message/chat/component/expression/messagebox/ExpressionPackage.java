package com.taobao.message.chat.component.expression.messagebox;

/**
 * An emoticon package of the list (mtop.amp.message.getEmoticonList) or of the user's installed ones: PAGE_NUM is
 * the number of pictures installed, 0 while it is not.
 */
public class ExpressionPackage {
    public String id;
    public String name;
    public String description;
    public String icon;
    public String tag;
    public String zipUrl;
    public int PAGE_NUM;
}
