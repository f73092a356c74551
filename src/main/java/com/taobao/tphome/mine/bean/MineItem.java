/*
 * Holds one menu entry: a title, an icon resource id, a target url, and tracking page and event
 * names, with child entries that form a tree. The instance owns its child list: the constructor
 * and setSubItems copy elements into it instead of keeping the caller's list, and both ignore
 * null.
 */
package com.taobao.tphome.mine.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MineItem implements Serializable {
    private String title;// 标题
    private int resId;// 图标
    private String url;// 跳转地址
    private String pageName;// 页名
    private String eventName;// 事件名
    /**
     * Created eagerly, so getSubItems never returns null.
     */
    private List<MineItem> subItems = new ArrayList<>();// 子item

    public MineItem(String title, int resId, String url, String pageName, String eventName, List<MineItem> subItems) {
        this.title = title;
        this.resId = resId;
        this.url = url;
        this.pageName = pageName;
        this.eventName = eventName;
        // A null argument leaves the list empty. Copying means later changes to the caller's list
        // do not reach this item, though the child objects themselves are shared.
        if (subItems != null) {
            this.subItems.clear();
            this.subItems.addAll(subItems);
        }
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    /**
     * Returns the live internal list, so a caller that changes it changes this item.
     */
    public List<MineItem> getSubItems() {
        return subItems;
    }

    public void setSubItems(List<MineItem> subItems) {
        // A null argument keeps the current children instead of clearing them. Pass an empty list
        // to clear.
        if (subItems == null) {
            return;
        }
        this.subItems.clear();
        this.subItems.addAll(subItems);
    }
}
