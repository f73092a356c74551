package com.alibaba.acetiny.ihome;

import java.nio.ByteBuffer;

/**
 * Encoded images of one panorama: the six cube faces (right, left, top, bottom, front, back) and
 * the four tag images (line, back, tag, back_sel). A tag slot stays null when no tags were loaded.
 */
public class PanoBuffers {
  public ByteBuffer[] cubeFaces = new ByteBuffer[6];
  public ByteBuffer[] sideBuffers = new ByteBuffer[4];
}
