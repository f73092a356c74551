/*
 * Contract for a single page view inside a container: creating, preloading and navigating the
 * page, forwarding lifecycle calls and activity results, calling script and posting messages, and
 * reporting view events back through a listener.
 */
package com.taobao.pha.core.phacontainer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

public interface PageContainer {

    /**
     * No-op base for PageContainerListener, so implementers override only the events they need;
     * both touch hooks return false, leaving the touch event unconsumed.
     */
    abstract class EmptyPageContainerListener implements PageContainerListener {

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt) {}
        @Override
        public void onViewReady(View pageView) {}
        @Override
        public void onViewProgress(View webView, int progress) {}
        @Override
        public void onViewTitle(View pageView, String title) {}
        @Override
        public void onViewIcon(View pageView, String url, Bitmap pageIcon) {}
        @Override
        public void onPageUrl(String currentUrl) {}
        @Override
        public boolean onTouchIntercepted(int l, int t, int oldl, int oldt, int scrollX, int scrollY, int oldScrollX, int oldScrollY,boolean clampedY) {
            return false;
        }
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return false;
        }
    }

    /**
     * Events that the page view reports to its owner, covering scrolling, load progress, title,
     * icon, URL changes and touch handling.
     */
    interface PageContainerListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onViewReady(View pageView);

        void onViewProgress(View webView, int progress);
        void onViewTitle(View pageView, String title);
        void onViewIcon(View pageView, String url, Bitmap pageIcon);
        void onPageUrl(String currentUrl);
        public boolean onTouchIntercepted(int l, int t, int oldl, int oldt, int scrollX, int scrollY, int oldScrollX, int oldScrollY,boolean clampedY);
        public boolean onTouchEvent(MotionEvent ev);
    }

    View createPageView(Context context, String packageName, String tabBarString, String phaDebugString, boolean isDebug);
    String getCurrentUrl();
    void preloadPage(Context context, String url);
    void openPage(Context context, String url);
    void navigateTo(String url);
    View getPageView();
    void callJs(String method, String jsonRnParams);
    void postMessage(String evt, String url);
    boolean canGoBack();
    void onPause();
    void onResume();
    void onDestroy();
    Bitmap getPageSnapshot();

    void setListener(PageContainerListener listener);
    void onActivityResult(int requestCode, int resultCode, Intent intent);
    int getPageIndex();
}
