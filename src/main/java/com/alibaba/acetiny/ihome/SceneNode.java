package com.alibaba.acetiny.ihome;

import java.util.ArrayList;
import java.util.List;

/**
 * A drawable part of the panorama scene. It draws with a GL program that its owner compiled
 * and deletes (ActivityComponent), so releasing a node only lets go of the program. Billboards added to a node
 * are drawn after it and released with it.
 */
public abstract class SceneNode {

  /**
   * -1 marks no program.
   */
  protected int program;

  protected final List<SceneNode> children = new ArrayList<>();

  public SceneNode(int program) {
    this.program = program;
  }

  /** Adds a billboard centred on the position, of the given size, drawn with the program. */
  public Billboard addBillboard(Vector32 position, int program, float width, float height, boolean flipY) {
    Billboard billboard = new Billboard(position, program, width, height, flipY);
    children.add(billboard);
    return billboard;
  }

  public void draw(float[] viewMatrix, float[] projectionMatrix, float rotation) {
    for (SceneNode child : children) {
      child.draw(viewMatrix, projectionMatrix, rotation);
    }
  }

  public void release() {
    for (SceneNode child : children) {
      child.release();
    }
    children.clear();
    program = -1;
  }
}
