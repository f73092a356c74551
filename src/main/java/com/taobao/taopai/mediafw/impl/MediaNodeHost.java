/*
 * Adapts a MediaNode to the AbstractMediaNode lifecycle used by DefaultMediaPipeline, passing each
 * lifecycle step to the node from get() and returning its result code. doRealize calls process,
 * doStart calls flush, doStop calls finish and doUnrealize calls start. End of stream on one sink
 * port is passed as setIntParameter(1, sinkId), and on the whole node as setIntParameter(1, -1).
 * Close and end-of-stream failures are logged, not rethrown.
 */
package com.taobao.taopai.mediafw.impl;

import com.taobao.taopai.mediafw.MediaNode;

import java.io.IOException;

import app.support.Logger6;

class MediaNodeHost<N extends MediaNode> extends AbstractMediaNode<N> {

    public MediaNodeHost(final DefaultMediaPipeline pipeline, int nodeId, String name) {
	super(pipeline, nodeId, name);
    }

    @Override
    protected int doRealize() throws Throwable {
	return get().process();
    }

    @Override
    protected int doStart() throws Throwable {
	return get().flush();
    }

    @Override
    protected int doStop() throws Throwable {
	return get().finish();
    }

    @Override
    protected int doUnrealize() throws Throwable {
	return get().start();
    }

    @Override
    void closeNode() {
	try {
	    get().close();
	} catch (IOException e) {
	    Logger6.error("DefaultMediaNodeHost", "Node(%d, %s) close", e, nodeId, name);
	}
    }

    @Override
    void onPortEos(int sinkId) {
	try {
	    get().setIntParameter(1, sinkId);
	} catch (Exception e) {
	    Logger6.error("DefaultMediaNodeHost", "Node(%d, %s) onSinkPortLinkEndOfStream", e, nodeId, name);
	}
    }

    @Override
    void sendEndOfStream() {
	try {
	    get().setIntParameter(1, -1);
	} catch (Exception e) {
	    Logger6.error("DefaultMediaNodeHost", "Node(%d, %s) sendEndOfStream", e, nodeId, name);
	}
    }

    @Override
    void handleEvent(int what, int arg) {
	get().setFlag(what, arg);
    }
}
