package com.taobao.tixel.media;

/**
 * Where media is read from or written to (a file, or a content uri).
 */
public interface DataSource {
}
