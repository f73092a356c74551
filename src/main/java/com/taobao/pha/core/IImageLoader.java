/*
 * Groups image-loading types: load options with a target and enabled flag, plus quality levels.
 */
package com.taobao.pha.core;

public interface IImageLoader {
  class ImageLoadOptions {
    public ImageLoadTarget target;
    public boolean enabled;
  }

  interface ImageLoadTarget {}

  enum ImageQuality {
    ORIGINAL,
    LOW,
    NORMAL,
    HIGH,
    AUTO,
  }
}
