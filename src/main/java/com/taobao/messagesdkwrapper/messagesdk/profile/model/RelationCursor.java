package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import java.util.List;

/**
 * A page request of relations: the biz types (labels) to list, the relation to start after and the page size.
 */
public class RelationCursor {
    private List<String> bizTypeList;
    private Relation cursor;
    private int count;

    public void setBizTypeList(List<String> bizTypeList) {
        this.bizTypeList = bizTypeList;
    }

    public void setCursor(Relation cursor) {
        this.cursor = cursor;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
