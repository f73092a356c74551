package com.taobao.taopai.mediafw;

/**
 * A port a node offers for its input; the graph hands it to the node connected there, which casts
 * it to the kind of port it reads from.
 */
public interface MediaInputPort {
}
