/*
 * Exposes the buffers queued by UseBufferNode as a pull-based reader on output port 0. When the
 * pending queue turns non-empty, it notifies the SlotListener wired to input port 0. The consumer
 * then calls pull, which hands the oldest pending sample to a SampleReader. Samples the reader
 * rejects are queued again; accepted ones are sent downstream.
 */
package com.taobao.taopai.mediafw.impl;

import android.support.annotation.NonNull;

import com.taobao.taopai.mediafw.MediaInputPort;
import com.taobao.taopai.mediafw.MediaReader;
import com.taobao.taopai.mediafw.MediaSample;
import com.taobao.taopai.mediafw.MediaTag;
import com.taobao.taopai.mediafw.NodeContext;
import com.taobao.taopai.mediafw.SampleReader;
import com.taobao.taopai.mediafw.SlotListener;

public class SampleReaderNode<T> extends UseBufferNode<T> implements MediaReader<MediaSample<T>> {
  @Override
  public MediaTag getOutputPort(int port) {
    return getOutput(port);
  }

  public SampleReaderNode(NodeContext context) {
    super(context);
  }

  private SlotListener source;

  private void setSource(@NonNull SlotListener source) {
    this.source = source;
  }

  @Override
  public void setInputPort(int port, @NonNull MediaInputPort sink) {
    switch (port) {
      case 0:
        setSource((SlotListener) sink);
        break;
      default:
        throw new IndexOutOfBoundsException();
    }
  }

  @Override
  protected void onBufferAvailable() {
    // source is set only through setInputPort(0); if that has not happened, this throws
    // NullPointerException.
    source.onBufferAvailable();
  }

  @Override
  public int pull(@NonNull SampleReader<MediaSample<T>> reader) {
    final MediaSample<T> sample = pollBuffer();

    // -11 means no sample is pending; nothing is consumed or sent.
    if (null == sample) {
      return -11;
    }

    int result = reader.readSample(sample);

    // A negative result returns the sample to the tail of the queue, behind any samples submitted
    // in the meantime. Zero or more forwards it to the linked output.
    if (result < 0) {
      // re-enqueue the sample
      addBuffer(sample);
    } else {
      // forward the sample
      sendBuffer(sample);
    }

    return result;
  }

  public MediaReader<MediaSample<T>> getOutput(int port) {
    return port != 0
      ? null
      : this
      ;
  }
}
