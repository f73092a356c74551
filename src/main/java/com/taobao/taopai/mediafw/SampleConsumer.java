package com.taobao.taopai.mediafw;

/**
 * Takes one sample out of a SampleOutput; a negative result refuses it.
 */
public interface SampleConsumer<T> {

    int consumeSample(T sample);
}
