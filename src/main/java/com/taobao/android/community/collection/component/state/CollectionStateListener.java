package com.taobao.android.community.collection.component.state;

/**
 * Optional listener of a state component's request outcome (the answer of a select or unselect
 * request). Both callbacks do nothing unless overridden.
 */
public abstract class CollectionStateListener<T> {

    public void onSuccess(T result) {
    }

    public void onFailure(T result) {
    }
}
