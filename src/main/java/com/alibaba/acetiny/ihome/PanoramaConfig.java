package com.alibaba.acetiny.ihome;

/**
 * Layout and animation settings read field by field by ActivityComponent. showTags is cleared when
 * the panorama has no tags.
 */
public class PanoramaConfig
{
  public double labelHeight = 0.8;
  public double textHeight = 0.15;
  public int nameFontSize = 28;
  public int priceFontSize = 30;
  public double iconRadius = 0.4;
  public double nameOffsetY = 0.1;
  public double priceOffsetY = -0.1;
  public double offsetX = 0.15;
  public double rotationSpeed = 0.1;
  public double iconPadding = 0.05;
  public double gap = 0.2;
  public String textAlign = null;
  public int posterAspect = 750;
  public int textOffset = 0;

  public Object json;

  public boolean showTags = true;

  /**
   * Base URL of the tag images (line.png, back.png, tag.png, back_sel.png). Null loads no tags.
   */
  public String label = null;

  /**
   * Frames per second of the render thread.
   */
  public float frameRate = 30;

  /**
   * Longest side, in pixels, asked of the image server for each texture.
   */
  public int duration = 2048;

  /**
   * Above 0, the scene keeps rendering as if lookAtMainItem had been called.
   */
  public int offset = 0;

  /**
   * Degrees swept before the sweep reverses.
   */
  public double cycleLength = 20;
  public double initialFov = 90;
  public int fontSize = 60;
  public int fontStyle = 0;
}
