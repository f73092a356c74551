/*
 * Tool module that owns at most one fragment. Subclasses override createFragment, and getFragment
 * builds the fragment lazily, binds this module to it and caches it. release drops the cache, so
 * the next getFragment builds a fresh one. Activity results go only to the cached fragment.
 */
package com.taobao.taopai.container.record.module;

import android.content.Intent;

import app.support.EditorController;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;

public abstract class CaptureToolModule extends RecordModule {
	public final TaopaiParams params;
	public RecorderModel recorder;
	private MediaCaptureToolFragment fragment;
	public EditorController eventSink;

    public CaptureToolModule(String tag, TaopaiParams params, RecorderModel recorderModel,
    		EditorController eventPort) {
    	this.tag= tag;
        this.params = params;
		this.recorder=recorderModel;
		this.eventSink=eventPort;
    }

	protected MediaCaptureToolFragment createFragment() {
		return null;
	}

	public final MediaCaptureToolFragment getFragment() {
		if (null == fragment) {
			// When createFragment returns null nothing is cached, so each later getFragment calls
			// it again.
			fragment = createFragment();
			if (fragment != null) {
				fragment.setModule(this);
			}
		}
		return fragment;
	}

	@Override
	public final void release() {
		fragment=null;
	}

	@Override
	public final void forwardActivityResult(int requestCode, int resultCode, Intent data) {
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
