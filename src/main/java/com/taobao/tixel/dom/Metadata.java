package com.taobao.tixel.dom;

/**
 * What a document keeps about itself besides its tracks (such as the draft it was saved as).
 */
public interface Metadata {
}
