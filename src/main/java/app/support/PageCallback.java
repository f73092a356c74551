/*
 * Declares start, stop and refresh notifications for a page.
 */
package app.support;

/**
 * 回调到页面
 */
public interface PageCallback {
    public void onStart();

    public void onStop();

    public void onRefresh();
}
