/*
 * Opens an InputStream for a location string; resolution is up to implementations.
 */
package com.taobao.pha.core;

import java.io.InputStream;

public interface StreamProvider {
  InputStream openStream(String location);
}
