package com.taobao.taopai.mediafw;

/**
 * Media Sink
 * <p>
 * A media sink consumes media samples
 */
public interface MediaSink<T> extends MediaFilter<MediaSample<T>> {

	/**
	 * Receives samples; as a MediaFilter it also answers accept for the same sample type.
	 */
	void consume(MediaSample<T> in);

}
