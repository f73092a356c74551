package com.taobao.messagesdkwrapper.messagesdk.profile.model;

import java.util.List;

/**
 * One page of relations, as the relation service answers a cursor query.
 */
public class RelationResult {
    private List<Relation> data;

    public List<Relation> getData() {
        return data;
    }
}
