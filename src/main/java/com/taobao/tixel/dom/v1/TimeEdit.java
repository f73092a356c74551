package com.taobao.tixel.dom.v1;

/**
 * An edit of a track's time: how its source's time maps onto the track.
 */
public interface TimeEdit {
}
