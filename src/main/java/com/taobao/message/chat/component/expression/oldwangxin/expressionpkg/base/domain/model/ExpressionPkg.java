package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model;

/**
 * An expression package the user has: its id, name and logo (an image URL, or a drawable id as text).
 */
public class ExpressionPkg {
    private final String id;
    private final String name;
    private final String logoUrl;

    public ExpressionPkg(String id, String name, String logoUrl) {
        this.id = id;
        this.name = name;
        this.logoUrl = logoUrl;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
