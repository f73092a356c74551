/*
 * Fetches a file for a url through LocalCacheFetcher and hands it to the inherited GLDivaView as
 * its data source. Each setDataSourceUrl call creates a RetrieveCallback and records it as the
 * current one. When the fetch answers, the callback reports progress, success or failure to the
 * optional RetrieveListener. A success or failure on the current request also sets or clears the
 * data source. The listener is read from the view each time a callback fires, not captured per
 * request.
 */
package com.taobao.android.diva.ext.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.taobao.android.diva.player.gl.GLDivaView;

import java.lang.ref.WeakReference;

import app.support.LocalCacheFetcher;

public class UrlGLDivaView extends GLDivaView {
    private UrlGLDivaView.RetrieveListener mUrlRetrieveListener;
    private RetrieveCallback mCurrentCallback;

    public UrlGLDivaView(Context context) {
        super(context);
    }

    public UrlGLDivaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlGLDivaView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDataSourceUrl(String url) {
        setDataSourceUrl(url, null);
    }

    /**
     * An empty or null url returns before mCurrentCallback changes, so an earlier pending request
     * stays current. Null options mean the cache is not used. The callback is recorded before
     * fetch is called, so a callback that answers before fetch returns still counts as current.
     */
    public void setDataSourceUrl(String url, NormalOptions options) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean useCache = options != null ? options.useCache : false;
        mCurrentCallback = new RetrieveCallback(this, url);
        LocalCacheFetcher.getInstance(getContext()).fetch(url, mCurrentCallback, useCache);
    }

    /**
     * Replacing the listener also changes where requests already in flight report.
     */
    public void setUrlRetrieveListener(RetrieveListener listener) {
        mUrlRetrieveListener = listener;
    }

    public static class NormalOptions {
        /**
         * Forwarded as the third argument of fetch.
         */
        public boolean useCache;

        public NormalOptions(boolean useCache) {
            this.useCache = useCache;
        }
    }

    public interface RetrieveListener {
        void onRetrieveProgress(String url, int percent);

        void onRetrieveSuccess(UrlGLDivaView.RetrieveResult result);

        void onRetrieveFailure(UrlGLDivaView.RetrieveResult result);
    }

    /**
     * fromCache is copied from the fetch result. url is the url the request was made with, not one
     * reported by the fetcher.
     */
    public static class RetrieveResult {
        public String url;
        public boolean fromCache;

        public RetrieveResult(String url, boolean fromCache) {
            this.url = url;
            this.fromCache = fromCache;
        }
    }

    /**
     * Holds the view weakly so that a pending fetch does not keep it alive; if the view has been
     * collected, results are dropped. Each request keeps its own url, and nothing here cancels an
     * earlier request, so every callback that arrives reports its own result, but only the latest
     * request applies it to the view.
     */
    private static class RetrieveCallback implements LocalCacheFetcher.FetchCallback {
        private WeakReference<UrlGLDivaView> viewRef;
        private String url;

        RetrieveCallback(UrlGLDivaView view, String url) {
            viewRef = new WeakReference<UrlGLDivaView>(view);
            this.url = url;
        }

        @Override
        public void onSuccess(LocalCacheFetcher.FetchResult result) {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            UrlGLDivaView view = viewRef.get();
            if (view.mUrlRetrieveListener != null) {
                view.mUrlRetrieveListener.onRetrieveSuccess(new UrlGLDivaView.RetrieveResult(url, result.fromCache));
            }
            if (view.mCurrentCallback == this) {
                view.setDataSource(result.file);
            }
        }

        @Override
        public void onFailure(LocalCacheFetcher.FetchResult result) {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            UrlGLDivaView view = viewRef.get();
            if (view.mUrlRetrieveListener != null) {
                view.mUrlRetrieveListener.onRetrieveFailure(new UrlGLDivaView.RetrieveResult(url, result.fromCache));
            }
            // A failed fetch of the latest request clears the view's data source.
            if (view.mCurrentCallback == this) {
                view.setDataSource(null);
            }
        }

        @Override
        public void onProgress(int percent) {
            if (viewRef == null || viewRef.get() == null) {
                return;
            }
            UrlGLDivaView view = viewRef.get();
            // Progress has no current-request check, so superseded requests keep reporting
            // progress as well.
            if (view.mUrlRetrieveListener != null) {
                view.mUrlRetrieveListener.onRetrieveProgress(url, percent);
            }
        }
    }
}
