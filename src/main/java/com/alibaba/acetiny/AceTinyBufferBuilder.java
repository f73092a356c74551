package com.alibaba.acetiny;

/**
 * Writes the body of a buffer event between its begin and end.
 */
public interface AceTinyBufferBuilder {
    void build(AceTinyBuffer buffer);
}
