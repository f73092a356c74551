// Stand-in for the Ultron data model's component (com.taobao.android.ultron.common.model): a node of
// a page's component tree with its key, tag, fields and events.
package com.taobao.android.ultron.common.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

public interface IDMComponent {
    JSONObject getFields();

    /** The whole node: fields, events and the rest. */
    JSONObject getData();

    String getKey();

    String getId();

    String getTag();

    String getType();

    LinkageType getLinkageType();

    IDMComponent getParent();

    List<IDMComponent> getChildren();

    /** Keeps a copy of the fields, which rollBack puts back. */
    void record();

    void rollBack();

    /** The component's events by name ("events" of the node), each a list. */
    Map<String, List<b>> getEventMap();

    /** Marks the page keeps on the component (not sent to the server). */
    Map<String, Object> getExtMap();

    /** Where the component stands in its parent ("position" of the node); empty when not given. */
    String getPosition();
}
