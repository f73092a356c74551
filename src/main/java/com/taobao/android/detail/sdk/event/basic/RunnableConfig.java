/*
 * Plain holder of a title, keys, and success and failure callbacks.
 */
package com.taobao.android.detail.sdk.event.basic;

public class RunnableConfig {

    public String title;

    public String[] keys;

    public Runnable onSuccess;

    public Runnable onFailure;
}
