package com.taobao.taopai.stage;

import app.support.StageComponent;

/**
 * A stage component on a StageHost2: a source, an output or a renderer. Subclasses override the
 * steps they take part in; each step does nothing here.
 */
public abstract class Stage2 implements StageComponent {

    protected void onStart() {
    }

    protected void onStop() {
    }

    protected void onUpdate() {
    }

    protected void onActivate() {
    }

    protected void onFlush() {
    }

    protected void notifyCallback() {
    }

    protected void release() {
    }
}
