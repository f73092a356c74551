package com.taobao.taopai.mediafw;

import java.io.Closeable;

/**
 * Time-associated data processor
 *
 */
public interface MediaNode extends Closeable {

	/**
	 * Nodes move LOADED to IDLE to EXECUTING and back. The transitional states hold while a change
	 * is still settling.
	 */
	enum State {
		/**
		 * The initial node state after calling the constructor
		 */
		LOADED,
		/**
		 * The node is initialized, but not running
		 */
		IDLE,
		/**
		 * The node is running now
		 */
		EXECUTING,
		/**
		 * internal transitional state from the LOADED to the IDLE state
		 */
		LOADED_TO_IDLE,
		/**
		 * internal transitional state from the IDLE to the LOADED state
		 */
		IDLE_TO_LOADED,
		/**
		 * internal transitional state from the IDLE to the EXECUTING state
		 */
		IDLE_TO_EXECUTING,
		/**
		 * internal transitional state from the EXECUTING to the IDLE state
		 */
		EXECUTING_TO_IDLE,
	}

	/**
	 * This equals Long.MAX_VALUE, so it sorts after every real timestamp.
	 */
	public static final long NO_TIMESTAMP = 0x7fffffffffffffffL;

	public static final int SEEK_MODE_FRAME = 0;

	/**
	 * Negative results are failures. RESULT_IN_PROGRESS is positive, and it is what GlNode.start
	 * returns when it finishes the start on the GL thread.
	 */
	int RESULT_SUCCESS = 0;
	int RESULT_INCOMPLETE = -1;
	int RESULT_NOT_SUPPORTED = -2;
	int RESULT_NODE_NOT_FOUND = -3;
	int RESULT_INVALID_ARGUMENT = -4;

	int RESULT_IN_PROGRESS = 1;

	int COMMAND_SEEK = 1;
	int COMMAND_SET_PLAYBACK_STATE = 2;

	int COMMAND_SET_PLAYBACK_RATE = 3;

	int PLAYBACK_STATE_PAUSED = 0;
	int PLAYBACK_STATE_PLAYING = 1;

	/**
	 * Start the node
	 */
	int start() throws Throwable;

	/**
	 * Process a frame
	 */
	int process() throws Throwable;

	/**
	 * Flush intermediate result
	 */
	int flush() throws Throwable;

	/**
	 * Close the node
	 */
	int finish() throws Throwable;

	void setFlag(int flag, int on_off);

	void setInputPort(int port, MediaInputPort data) throws IndexOutOfBoundsException, ClassCastException;

	MediaInputPort getInputPort(int port);

	MediaTag getOutputPort(int port);

	void setOutputPort(int port, MediaTag data) throws IndexOutOfBoundsException, ClassCastException;

	void setIntParameter(int key, int value);
}
