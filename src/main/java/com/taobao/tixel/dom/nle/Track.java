package com.taobao.tixel.dom.nle;

/**
 * The editor's view of a track; every track the document makes is one.
 */
public interface Track extends com.taobao.tixel.dom.v1.Track {
}
