package com.taobao.tixel.dom.nle;

import com.taobao.tixel.dom.Node2;

/**
 * An animated drawing on the timeline, made from an animation template: the template's source and
 * its parameter values by index; the built drawing is its child.
 */
public interface AnimationTrack extends Track {

    void setSourceUri(String sourceUri);

    String getSourceUri();

    void setParameterCount(int count);

    void setParameter(int index, Object value);

    Object getParameter(int index);

    Node2 appendChild(Node2 node);
}
