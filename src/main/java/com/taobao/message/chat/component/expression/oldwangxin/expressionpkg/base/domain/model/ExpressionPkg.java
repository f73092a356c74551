package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model;

/**
 * An expression package the user has: its id, name and logo (an image URL, or a drawable id as text).
 */
public class ExpressionPkg implements java.io.Serializable {
    private final String id;
    private final String name;
    private final String logoUrl;
    private String userId;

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

    /** The name shown as a page title. */
    public String getTitle() {
        return name;
    }

    /** The store's number for the package (its id). */
    public long getShopId() {
        return Long.parseLong(id);
    }

    /** The user the package is shown for. */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
