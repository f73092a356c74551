/*
 * Declares a source that is started, fed byte buffers through update, and reset.
 */
package com.alibaba.acetiny.ihome;

import java.nio.ByteBuffer;

public interface TextureSource {
  public void start();
  public void update(ByteBuffer buffer);
  public void reset();
}
