package com.taobao.taopai.mediafw;

/**
 * Media Filter
 * <p>
 * A media filter drops some of MediaSample objects
 */
public interface MediaFilter<T> extends MediaTag {

	/**
	 * Returns false to drop the sample, per the filter's contract.
	 */
	boolean accept(T sample);

}
