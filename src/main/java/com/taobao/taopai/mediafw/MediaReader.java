/*
 * Tag type that pulls samples into a SampleReader and returns an int.
 */
package com.taobao.taopai.mediafw;

public interface MediaReader<T> extends MediaTag {

	int pull(SampleReader<T> out);
}
