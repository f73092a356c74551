package com.taobao.taopai.mediafw;

/**
 * Fills the sample a reader pulls into; the result is a size or a negative status.
 */
public interface SampleReader<T> {

    int readSample(T sample);
}
