/*
 * Moves MediaCodec events onto one Looper and forwards them to a CodecNode owner. Each dispatch
 * method calls the owner directly when already on the handler's thread, and otherwise posts a
 * Message whose what is one of the WHAT_ constants. handleMessage unpacks arg1 and obj and calls
 * the matching owner method. Start, stop, end-of-stream and unrealize arrive only through
 * sendCommand as empty messages, so their owner calls always run later, from the queue.
 */
package com.taobao.taopai.mediafw.impl;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.taobao.taopai.mediafw.CodecDriver;

import app.support.ThreadUtils;

public abstract class CodecMessageHandler implements Handler.Callback, CodecDriver
{
	public static final int WHAT_INPUT_BUFFER_AVAILABLE = 0;

	public static final int WHAT_OUTPUT_BUFFER_AVAILABLE = 1;

	public static final int WHAT_OUTPUT_FORMAT_CHANGED = 3;

	public static final int WHAT_SEND_END_OF_STREAM = 4;

	public static final int WHAT_START = 6;

	public static final int WHAT_STOP = 7;

	public static final int WHAT_ERROR = 8;

	public static final int WHAT_UNREALIZE = 9;

	protected MediaCodec codec;

	protected Handler handler;

	protected CodecNode owner;

	public CodecMessageHandler(MediaCodec codec, CodecNode owner, Looper looper)
	{
		this.codec = codec;
		// The handler uses this object as its callback, so every posted message is handled by
		// handleMessage on the given looper's thread.
		this.handler = new Handler(looper,this);
		this.owner = owner;
	}

	protected void dispatchInputAvailable(int inputBufferId)
	{
		// A direct call avoids a queue hop when already on the codec thread; otherwise the buffer
		// id travels in arg1.
		if (ThreadUtils.isOnHandlerThread(handler)) {
			onInputBufferAvailable(inputBufferId);
		}
		else {
			handler.obtainMessage(WHAT_INPUT_BUFFER_AVAILABLE, inputBufferId, 0)
				.sendToTarget();
		}
	}

	protected void dispatchOutputAvailable(int outputBufferId, MediaCodec.BufferInfo info)
	{
		if (ThreadUtils.isOnHandlerThread(handler)) {
			onOutputBufferAvailable(outputBufferId, info);
		}
		else {
			// The same BufferInfo object travels in obj, so any change the caller makes to it
			// before the message runs is seen by the owner.
			handler.obtainMessage(WHAT_OUTPUT_BUFFER_AVAILABLE, outputBufferId, 0, info)
				.sendToTarget();
		}
	}

	protected void dispatchFormatChanged(MediaFormat format)
	{
		if (ThreadUtils.isOnHandlerThread(handler)) {
			onOutputFormatChanged(format);
		}
		else {
			handler.obtainMessage(WHAT_OUTPUT_FORMAT_CHANGED, format)
				.sendToTarget();
		}
	}

	protected void dispatchError(Exception e)
	{
		if (ThreadUtils.isOnHandlerThread(handler)) {
			onError(e);
		}
		else {
			handler.obtainMessage(WHAT_ERROR, e)
				.sendToTarget();
		}
	}

	private void onInputBufferAvailable(int inputBufferId)
	{
		owner.onInputBufferReady(inputBufferId);
	}

	private void onOutputBufferAvailable(int outputBufferId, MediaCodec.BufferInfo info)
	{
		owner.onOutputBufferReady(outputBufferId, info);
	}

	private void onOutputFormatChanged(MediaFormat format)
	{
		owner.onOutputFormatChanged(format);
	}

	private void onStart()
	{
		owner.handleStart();
	}

	private void onStop()
	{
		owner.handleStop();
	}

	private void onUnrealize()
	{
		owner.handleRelease();
	}

	private void onSendEndOfStream()
	{
		owner.markStarted();
	}

	private void onError(Exception e)
	{
		owner.onCodecError(e);
	}

	@Override
	public boolean handleMessage(Message msg)
	{
		// Codes without a case, such as 2 or 5, fall through and are ignored. true is returned for
		// every message, so none reaches a default Handler path.
		switch (msg.what) {
			case WHAT_INPUT_BUFFER_AVAILABLE:
				onInputBufferAvailable(msg.arg1);
				break;
			case WHAT_OUTPUT_BUFFER_AVAILABLE:
				onOutputBufferAvailable(
					msg.arg1,
					(MediaCodec.BufferInfo) msg.obj
				);
				break;
			case WHAT_OUTPUT_FORMAT_CHANGED:
				onOutputFormatChanged((MediaFormat) msg.obj);
				break;
			case WHAT_START:
				onStart();
				break;
			case WHAT_STOP:
				onStop();
				break;
			case WHAT_ERROR:
				onError((Exception) msg.obj);
				break;
			case WHAT_SEND_END_OF_STREAM:
				onSendEndOfStream();
				break;
			case WHAT_UNREALIZE:
				onUnrealize();
				break;
		}
		return true;
	}

	@Override
	public void sendCommand(int type)
	{
		// The type is queued as an empty message, so only codes with a case in handleMessage have
		// an effect. Even on the handler thread, the owner call runs after the current message
		// finishes.
		handler.sendEmptyMessage(type);
	}

	@Override
	public void release()
	{

	}
}
