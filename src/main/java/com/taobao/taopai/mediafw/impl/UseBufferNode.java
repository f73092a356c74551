/*
 * Queues buffers from a producer as MediaSamples for the MediaFilter linked on output port 0.
 * submit wraps each value in a sample, reusing one from freeBuffers when available, and appends it
 * to a pending queue under the object lock. onBufferAvailable fires only when the queue goes from
 * empty to non-empty; subclasses drain the queue with pollBuffer and forward with sendBuffer. End
 * of stream uses two flag bits: a local mark set by onEndOfStream, and a signaled mark set once
 * the end is reported.
 */
package com.taobao.taopai.mediafw.impl;

import android.support.annotation.NonNull;

import com.taobao.taopai.mediafw.BufferOutput;
import com.taobao.taopai.mediafw.MediaFilter;
import com.taobao.taopai.mediafw.MediaInputPort;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.MediaSink;
import com.taobao.taopai.mediafw.MediaTag;
import com.taobao.taopai.mediafw.NodeContext;

import java.util.ArrayDeque;

import app.support.Logger6;

public abstract class UseBufferNode<T>
  extends BaseMediaNode
  implements BufferOutput<T> {
  private static final String TAG = "UseBufferNode";

  @Override
  public MediaInputPort getInputPort(int port) {
    // Input port 0 is this node as a BufferOutput, so producers submit buffers directly to it.
    return getOutputPort2(port);
  }

  /**
   * End of stream has been received; samples submitted afterwards are still queued, but each also
   * sends message 1 and never triggers a notification.
   */
  private static final int FLAG_EOS_LOCAL = (1 << 0);

  /**
   * Guards signalEos so the end of stream is reported at most once.
   */
  private static final int FLAG_EOS_SIGNALED = (1 << 1);

  private final ArrayDeque<MediaSample<T>> freeBuffers = new ArrayDeque<>();

  private final ArrayDeque<MediaSample<T>> pendingBuffers = new ArrayDeque<>();

  private MediaFilter<MediaSample<T>> sourcePort;

  private int flags;

  public UseBufferNode(@NonNull NodeContext context) {
    super(context);
  }

  final void setSourcePort(@NonNull MediaFilter<MediaSample<T>> sink)
  {
    sourcePort = sink;
  }

  @Override
  public final void setOutputPort(int port, @NonNull MediaTag sink) {
    switch (port) {
      case 0:
        setSourcePort((MediaFilter<MediaSample<T>>) sink);
        break;
      default:
        throw new IndexOutOfBoundsException();
    }
  }

  @Override
  public int process()
    throws Throwable {
    // check input and output
    if (null == sourcePort) {
      // process fails with -1 until output port 0 has been linked.
      Logger6.warn(TAG, "Node(%d, %s) realize: source port not connected", context.getNodeId(), context.getName());
      return -1;
    }

    return super.process();
  }

  protected final MediaSample<T> pollBuffer() {
    synchronized (this) {
      return pendingBuffers.poll();
    }
  }

  protected final void addBuffer(@NonNull MediaSample<T> sample) {
    synchronized (this) {
      pendingBuffers.add(sample);
    }
  }

  protected final void sendBuffer(@NonNull MediaSample<T> sample) {
    sourcePort.accept(sample);
  }

  protected void onBufferAvailable() {
  }

  @Override
  public void submit(int nativeHandle, T value) {
    boolean ready;

    synchronized (this) {
      MediaSample<T> sample = freeBuffers.poll();

      if (null == sample) {
        sample = new MediaSample<>();
      }

      sample.buffer = value;
      sample.id = nativeHandle;

      // Before end of stream, ready is true only for a sample entering an empty queue, so three
      // quick submits give one notification.
      if (0 == (flags & FLAG_EOS_LOCAL)) {
        ready = pendingBuffers.isEmpty();
      } else {
        context.sendMessage(1, 0);
        ready = false;
      }

      pendingBuffers.add(sample);
    }

    // The notification runs after the sample is queued and outside the lock, so a listener that
    // polls will find it.
    if (ready) {
      onBufferAvailable();
    }
  }

  protected void signalEos() {
    MediaSample<T> eosSample = null;

    synchronized (this) {
      // Calls after a successful signal only log and return.
      if (0 != (FLAG_EOS_SIGNALED & flags)) {
        Logger6.debug(TAG, "Host(%d, %s): EOS already signaled", context.getNodeId(), context.getName());
        return;
      }

      // A MediaSink link needs a pending sample to carry the end of stream. With none queued, this
      // returns without setting the flag, so a later call can retry.
      if (sourcePort instanceof MediaSink) {
        eosSample = pendingBuffers.poll();

        if (null == eosSample) {
          Logger6.info(TAG, "Host(%d, %s): sample not available of EOS", context.getNodeId(), context.getName());
          return;
        }
      }

      flags |= FLAG_EOS_SIGNALED;
    }

    // Reported after the lock is released; the end-of-stream sample is then handed to the sink's
    // consume.
    context.reportInt(0);

    if (null != eosSample) {
      ((MediaSink<T>) sourcePort).consume(eosSample);
    }
  }

  @Override
  protected final void onEndOfStream(int reason) {
    Logger6.info(TAG, "Node(%d, %s): SinkPortLink EOS", context.getNodeId(), context.getName());

    synchronized (this) {
      flags |= FLAG_EOS_LOCAL;
    }

    signalEos();
  }

  @Override
  public void setFlag(int key, int value) {
    switch (key) {
      // Key 1 signals end of stream directly, without setting the local end-of-stream mark.
      case 1:
        signalEos();
        break;
    }
  }

  public final BufferOutput<T> getOutputPort2(int port) {
    return port == 0 ? this : null;
  }
}
