package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import java.util.Map;

/**
 * A change to the relations that match a param: the fields to set and their values.
 */
public class RelationUpdateData {
    private RelationParam param;
    private Map<String, Object> data;

    public void setParam(RelationParam param) {
        this.param = param;
    }

    public void setData(Map<String, Object> data) {
        this.data = data;
    }
}
