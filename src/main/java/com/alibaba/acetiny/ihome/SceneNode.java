package com.alibaba.acetiny.ihome;

/**
 * A drawable part of the panorama scene. It draws with a GL program that its owner compiled
 * and deletes (ActivityComponent), so releasing a node only lets go of the program.
 */
public abstract class SceneNode {

  /**
   * -1 marks no program.
   */
  protected int program;

  public SceneNode(int program) {
    this.program = program;
  }

  public void draw(float[] viewMatrix, float[] projectionMatrix, float rotation) {
  }

  public void release() {
    program = -1;
  }
}
