/*
 * Shows a web page inside a detail view. createView builds a frame that holds a hybrid web view.
 * bindData loads the model's converted url and can fix the view's height. When the page reports a
 * height change, the frame is laid out again. createView must run before bindData because bindData
 * uses the web view it creates, and onDestroy releases both views.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.android.detail.core.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.core.model.viewmodel.main.WebViewModel;
import com.taobao.tphome.detail.windvane.DetailHybridWebView;

/**
 * 详情页网页
 *
 */
public class DetailWebViewHolder extends DetailViewHolder<WebViewModel> {
    private DetailHybridWebView webView;
    private String url;
    private FrameLayout container;

    public DetailWebViewHolder(Context context) {
        super(context);
    }

    @Override
    public void onDestroy() {
        // Removing the web view from the frame before destroying it means the frame no longer
        // holds a view that is being torn down.
        if (container != null) {
            container.removeAllViews();
            container = null;
        }

        if (this.webView != null) {
            // The listener is cleared before destroy so a late height callback cannot reach this
            // holder. adjustHeight also checks for a null frame after onDestroy.
            webView.setHeightChangedListener(null);
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public View createView(Context context, ViewGroup parent) {
        this.container = new FrameLayout(context);
        this.webView = new DetailHybridWebView(context);
        this.webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.webView.enableLoadingAnim();
        this.webView.setHeightChangedListener(new DetailHybridWebView.OnHeightChangedListener() {
            @Override
            public void onHeightChanged() {
                adjustHeight();
            }
        });
        // Adding the web view to the frame gives it layout params, which bindData later changes.
        this.container.addView(this.webView);
        return this.container;
    }

    @Override
    public void bindData(WebViewModel viewModel) {
        this.url = viewModel.url;

        // With a null or empty url nothing loads and any given height is ignored.
        if (!TextUtils.isEmpty(this.url)) {
            String transformUrl = UrlUtils.convert(url);
            webView.loadUrl(transformUrl);

            // The height is changed only when it is positive. It is converted to pixels by
            // DeviceInfo2.toPx, then the frame is laid out again so the new height takes effect at
            // once.
            if (viewModel.height > 0) {
                int pixels = DeviceInfo2.toPx(viewModel.height);
                webView.getLayoutParams().height = pixels;
                adjustHeight();
            }
        }
    }

    /** The page's height changed: the container is laid out again around the web view. */
    private void adjustHeight() {
        if (container != null) {
            container.requestLayout();
        }
    }
}
