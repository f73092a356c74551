/*
 * Binds a MessageNode to a Handler on a caller-supplied Looper, with this node as the handler's
 * callback, so its commands and messages run on that looper's thread. Input and execution events
 * raised on the handler thread run immediately. From other threads they are wrapped in message 6
 * or 7, carrying the original code and arguments. A lazily created process-wide handler thread is
 * also exposed.
 */
package com.taobao.taopai.mediafw.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.taobao.taopai.mediafw.NodeContext;

import app.support.ThreadUtils;

public abstract class HandlerMediaNode
	extends MessageNode
{
	protected final Handler handler;

	private static Handler sharedHandler;

	/**
	 * One handler thread that nodes share for callbacks that come from outside the graph, such as
	 * a SurfaceTexture's frame-available calls.
	 */
	public static synchronized Handler getSharedHandler()
	{
		// Synchronized lazy creation: the first caller starts the thread and later callers reuse
		// the same handler.
		if (null == sharedHandler) {
			HandlerThread thread = new HandlerThread("MediaShared");
			thread.start();
			sharedHandler = new Handler(thread.getLooper());
		}
		return sharedHandler;
	}

	public HandlerMediaNode(@NonNull NodeContext context, @NonNull Looper looper)
	{
		super(context);
		this.handler = new Handler(looper,this);
	}


	@Override
	final void sendCommand(int type)
	{
		// Commands coalesce: if one of the same type is still queued, no second one is added, so
		// several requests before processing run once.
		if (handler.hasMessages(type)) {
			return;
		}

		handler.sendEmptyMessage(type);
	}

	@Override
	final void sendMessage(int what, int arg0, int arg1, Object arg2)
	{
		// Unlike sendCommand, messages here are never coalesced; each call queues one.
		handler.obtainMessage(what, arg0,arg1, arg2).sendToTarget();
	}

	protected final void dispatchInput(int what, int arg0, Object arg1)
	{
		if (ThreadUtils.isOnHandlerThread(handler)) {
			dispatchSecondary(what, arg0, arg1);
		}
		else {
			// Message 6 carries the original what in arg1, arg0 in arg2 and the object in obj;
			// message 7 below uses the same layout.
			handler.obtainMessage(6, what, arg0,arg1).sendToTarget();
		}
	}

	protected final void dispatchWhenExecuting(int what, int arg0, Object arg1)
	{
		if (ThreadUtils.isOnHandlerThread(handler)) {
			dispatchPrimary(what, arg0, arg1);
		}
		else {
			handler.obtainMessage(7, what, arg0,arg1).sendToTarget();
		}
	}
}
