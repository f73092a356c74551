package com.taobao.taopai.mediafw;

/**
 * The input port of a node that queues samples: the node downstream takes the next one into its
 * consumer. The result is the consumer's, or -11 while none is queued, or end of stream.
 */
public interface SampleOutput<T> extends MediaInputPort {

    int dequeueSample(SampleConsumer<T> consumer);
}
