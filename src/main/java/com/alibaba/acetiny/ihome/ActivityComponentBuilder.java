package com.alibaba.acetiny.ihome;

import java.nio.ByteBuffer;

/**
 * Progress of a PanoLoader run. Called on the loader's thread.
 */
public interface ActivityComponentBuilder {
  /** Every image is loaded; PanoLoader.getBuffers holds them in request order. */
  void onFinished();

  /** An image could not be loaded; the run stops there. */
  void onFailed();

  /** The first image of the list (the cover) is loaded. */
  void onFirstTaskFinished(ByteBuffer buffer);
}
