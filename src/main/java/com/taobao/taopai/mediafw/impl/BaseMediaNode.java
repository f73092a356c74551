/*
 * Default MediaNode that subclasses override only where needed. Port setters reject every index by
 * throwing IndexOutOfBoundsException, port getters return null, lifecycle calls return 0, and
 * unhandled commands return -2. Integer parameters and commands are routed by type code to
 * protected hooks, so a subclass only overrides the hooks it supports.
 */
package com.taobao.taopai.mediafw.impl;

import android.support.annotation.NonNull;

import com.taobao.taopai.mediafw.MediaInputPort;
import com.taobao.taopai.mediafw.MediaNode;
import com.taobao.taopai.mediafw.MediaTag;
import com.taobao.taopai.mediafw.NodeContext;

import java.io.IOException;

public abstract class BaseMediaNode implements MediaNode {
  protected final NodeContext context;

  public BaseMediaNode(@NonNull NodeContext context) {
    this.context = context;
  }

  @Override
  public void setOutputPort(int port, @NonNull MediaTag link) {
    // No output ports by default; any index throws, so nodes with outputs must override this.
    throw new IndexOutOfBoundsException();
  }

  @Override
  public void setInputPort(int port, @NonNull MediaInputPort source) {
    throw new IndexOutOfBoundsException();
  }

  @Override
  public void setFlag(int key, int value) {
  }

  @Override
  public final void setIntParameter(int type, int value) {
    // Only type 1 is recognized and passes value on as the end-of-stream reason; other types are
    // silently ignored.
    switch (type) {
      case 1:
        onEndOfStream(value);
        break;
    }
  }

  /**
   * Dispatch by type: 1 passes both params to handleCommand, 2 passes param1 to
   * handleCommandValue, and 3 reinterprets param1's bits as a float (0x3F800000 becomes 1.0f) for
   * onFloatValue. Anything else returns -2, the same code the unoverridden hooks return.
   */
  protected final int invokeCommand(int type, int param1, int param2) {
    switch (type) {
      case 1:
        return handleCommand(param1, param2);
      case 2:
        return handleCommandValue(param1);
      case 3:
        float value = Float.intBitsToFloat(param1);
        return onFloatValue(value);
      default:
        return -2;
    }
  }

  /**
   * Reached only through invokeCommand type 3, with the float already decoded from the int bits.
   */
  protected int onFloatValue(float value) {
    return -2;
  }

  @Override
  public MediaInputPort getInputPort(int port) {
    return null;
  }

  @Override
  public MediaTag getOutputPort(int port) {
    return null;
  }

  protected int handleCommand(int param1, int param2) {
    return -2;
  }

  protected void onEndOfStream(int reason) {
  }

  protected int handleCommandValue(int value) {
    return -2;
  }

  @Override
  public int start() throws Throwable {
    return 0;
  }

  @Override
  public int process() throws Throwable {
    return 0;
  }

  @Override
  public int flush() throws Throwable {
    return 0;
  }

  @Override
  public int finish() throws Throwable {
    return 0;
  }

  @Override
  public void close() throws IOException {
  }
}
