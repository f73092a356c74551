/*
 * Owns a native I/O handle, opened either from a ParcelFileDescriptor's fd or from a path, which a
 * single owner takes over through claim. close releases the native handle once and closes the
 * descriptor if one was given. finalize closes an unclosed context unless the top bit of flags is
 * set; in that case it reports a still-open context to the tracker instead.
 */
package com.taobao.taopai.media.ff;

import android.os.ParcelFileDescriptor;

import com.taobao.taopai.tracking.BaseTracker;

import java.io.Closeable;
import java.io.IOException;

/**
 * Interface to IOContext in the FFmpeg Java binding
 *
 */
public class IOContext implements Closeable {

	private final ParcelFileDescriptor fileDescriptor;
	private final BaseTracker reporter;
	private final int flags;
	private Object owner;
	private long handle;

	/**
	 * A zero native handle throws OutOfMemoryError here, but IOException in the path constructor.
	 */
	public IOContext(ParcelFileDescriptor pfd, boolean readable, BaseTracker reporter, int flags) throws OutOfMemoryError {
		this.handle = nInitializeFileDescriptor(pfd.getFd(), readable);
		if (0 == this.handle) {
			throw new OutOfMemoryError();
		}
		this.fileDescriptor = pfd;
		this.reporter = reporter;
		this.flags = flags;
	}

	public IOContext(String uri, boolean readable, BaseTracker reporter, int flags) throws IOException {
		this.handle = nInitializePath(uri, readable);
		if (0 == this.handle) {
			throw new IOException("failed to open " + uri);
		}
		this.fileDescriptor = null;
		this.flags = flags;
		this.reporter = reporter;
	}

	/**
	 * Even the same object can't claim twice, and no method clears the owner.
	 */
	public long claim(Object obj) {
		if (null != this.owner) {
			throw new IllegalStateException("already owned by " + owner);
		}
		this.owner = obj;
		return this.handle;
	}

	@Override
	public void close() {
		// Zeroing the field before nClose makes repeat calls skip the native close; the
		// descriptor's close is still attempted on each call, and any IOException is ignored.
		final long handle = this.handle;
		if (0 != handle) {
			this.handle = 0;
			nClose(handle);
		}

		if (null != this.fileDescriptor) {
			try {
				this.fileDescriptor.close();
			} catch (IOException e) {
			}
		}
	}

	@Override
	protected void finalize() {
		// with lifetime tracking, an unclosed context is reported as a leak instead of being closed
		if ((this.flags & 0x80000000) != 0) {
			if (0 != this.handle) {
				this.reporter.reportLeak(new RuntimeException("LEAK " + this));
			}
		} else {
			this.close();
		}
	}

	static private native void nClose(long handle);
	static private native long nInitializeFileDescriptor(int fd, boolean readable);
	static private native long nInitializePath(String uri, boolean readable);
}
