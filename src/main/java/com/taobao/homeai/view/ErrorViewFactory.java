/*
 * Builds ready-made TBErrorView instances for a network failure, empty data and custom error
 * states. Every factory returns null for a null context; otherwise it creates a fresh TBErrorView,
 * sets a status or an Error on it, and may then adjust child views found by id (title, center
 * image, extra icon) and hide the buttons it does not need. createErrorViewFromRes passes its
 * resource id through d.a and hands the result to createErrorView as the image URL, so both share
 * one setup path.
 */
package com.taobao.homeai.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.uikit.extend.component.TBErrorView;
import com.taobao.uikit.extend.component.error.Error;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

/**
 * 错误界面工厂
 */
public class ErrorViewFactory {
    /**
     * 创建一个网络请求失败的界面
     *
     * @param context
     * @param listener 点击重试的点击事件
     * @return TBErrorView 网络请求失败的错误界面
     */
    public static TBErrorView createNetworkErrorView(final Context context, final OnClickListener listener, final String type) {
        // Returns null instead of throwing, so callers must null-check the result.
        if (context == null) {
            return null;
        }
        TBErrorView errorView = new TBErrorView(context);
        Error error = Error.Factory.newError("ANDROID_SYS_NETWORK_ERROR", "网络错误,请稍后再试");
        // The caller's type string is stored in the Error's url field; nothing else in this method
        // reads it.
        error.url = type;

        errorView.setError(error);
        // The left button shows the retry string and calls listener directly, so listener must be
        // non-null by the time the button is tapped.
        errorView.setButton(TBErrorView.ButtonType.BUTTON_LEFT, context.getString(R.string.retry), new OnClickListener() {
            @Override
            public void onClick(final View v) {
                listener.onClick(v);
            }
        });

        // The lookup can return null if the layout has no view with this id, hence the check
        // before forcing the title visible.
        TextView textViewRight = (TextView) errorView.findViewById(R.id.status_title);
        if (textViewRight != null) {
            textViewRight.setVisibility(View.VISIBLE);
        }
        // Only the left (retry) button stays; the right button and the center image are set to
        // GONE, so they take no layout space.
        errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE);
        if (errorView.findViewById(R.id.status_center_image) != null) {
            errorView.findViewById(R.id.status_center_image).setVisibility(View.GONE);
        }

        return errorView;
    }

    /**
     * 创建空页面错误界面
     *
     * @param context
     * @return TBErrorView 数据为空的错误界面
     */
    public static TBErrorView createEmptyView(final Context context) {
        if (context == null) {
            return null;
        }

        TBErrorView errorView = new TBErrorView(context);
        errorView.setStatus(TBErrorView.Status.STATUS_EMPTY);
        errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE);
        errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);

        TUrlImageView urlImageView = (TUrlImageView) errorView.findViewById(R.id.status_extra_icon);
        View textView = errorView.findViewById(R.id.status_title);
        TUrlImageView loadingImageView = (TUrlImageView) errorView.findViewById(R.id.status_center_image);
        // Unlike the other lookups, these two views are used without a null check, so the layout
        // must contain status_title and status_extra_icon or this line throws a
        // NullPointerException.
        textView.setVisibility(View.GONE);
        urlImageView.setVisibility(View.GONE);

        if (loadingImageView != null) {
            // The center image is stretched to fill the error view, and FIT_END pins the
            // empty-list drawable to the bottom-right in place of the hidden title and extra icon.
            ViewGroup.LayoutParams slp = loadingImageView.getLayoutParams();
            slp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            slp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            loadingImageView.setImageResource(R.drawable.svg_list_empty_nor);
            loadingImageView.setScaleType(ImageView.ScaleType.FIT_END);
            loadingImageView.setVisibility(View.VISIBLE);
        }
        return errorView;
    }

    /**
     * 创建空页面错误界面
     *
     * @param context
     * @return TBErrorView 数据为空的错误界面
     */
    public static TBErrorView createEmptyViewWithIcon(final Context context, final String title, @DrawableRes final int
            resId) {
        if (context == null) {
            return null;
        }

        TBErrorView errorView = new TBErrorView(context);
        // Relies on TBErrorView's built-in empty-status layout and overrides only the subtitle and
        // icon, whereas createEmptyView edits the child views by hand.
        errorView.setStatus(TBErrorView.Status.STATUS_EMPTY);
        errorView.setSubTitle(title);
        errorView.setIcon(resId);
        errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE);
        errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
        return errorView;
    }

    /**
     * 使用错误界面的一些属性，提供图片url展示
     *
     * @param context
     * @param title
     * @param iconUrl
     * @return
     */
    public static TBErrorView createErrorViewWithIconUrl(final Context context, final String title, final String iconUrl) {
        if (context == null) {
            return null;
        }
        TBErrorView errorView = new TBErrorView(context);
        errorView.setStatus(TBErrorView.Status.STATUS_ERROR);
        errorView.setSubTitle(title);
        // Same as createEmptyViewWithIcon, but uses the error status and loads the icon from a URL
        // string instead of a drawable resource.
        errorView.setIconUrl(iconUrl);
        errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE);
        errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
        return errorView;
    }

    /**
     * 创建自定义状态的ErrorView,具体的状态文案,等根据业务自己去定
     *
     * @param context
     * @param imageUrl
     * @param fitCenter 图片是居中显示还是自适应大小显示
     * @return TBErrorView
     */
    public static TBErrorView createErrorView(final Context context, final String imageUrl, final boolean fitCenter) {
        if (context == null) {
            return null;
        }

        TBErrorView errorView = new TBErrorView(context);
        errorView.setStatus(TBErrorView.Status.STATUS_ERROR);
        TUrlImageView tIvCenterImage = (TUrlImageView) errorView.findViewById(R.id.status_center_image);
        if (tIvCenterImage != null) {
            // A null or empty imageUrl keeps whatever image the error status already set;
            // otherwise the current drawable is cleared before the URL is set.
            if (!TextUtils.isEmpty(imageUrl)) {
                tIvCenterImage.setImageDrawable(null);
                tIvCenterImage.setImageUrl(imageUrl);
            }
            tIvCenterImage.setVisibility(View.VISIBLE);
            // true scales the image to fit inside the view while keeping its aspect ratio; false
            // draws it unscaled and centered, cropping it if it is larger than the view.
            if (fitCenter) {
                tIvCenterImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            } else {
                tIvCenterImage.setScaleType(ImageView.ScaleType.CENTER);
            }
        }
        // 隐藏附属图片
        TUrlImageView tIvExtraImage = (TUrlImageView) errorView.findViewById(R.id.status_extra_icon);
        if (tIvExtraImage != null) {
            tIvExtraImage.setVisibility(View.GONE);
        }

        TextView textViewRight = (TextView) errorView.findViewById(R.id.status_title);
        if (textViewRight != null) {
            // INVISIBLE rather than GONE keeps the title's space in the layout, so the image sits
            // where it would if the title were shown.
            textViewRight.setVisibility(View.INVISIBLE);
        }

        // 隐藏按钮
        errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_RIGHT, View.GONE);
        errorView.setButtonVisibility(TBErrorView.ButtonType.BUTTON_LEFT, View.GONE);
        return errorView;
    }

    /**
     * 使用一些错误界面的属性,提供资源id展示
     *
     * @param context
     * @param imageRes
     * @param fitCenter
     * @return
     */
    public static TBErrorView createErrorViewFromRes(final Context context, final int imageRes, final boolean fitCenter) {
        // The value returned by d.a for imageRes becomes createErrorView's imageUrl, so the
        // null-context check and all view setup happen there.
        return createErrorView(context, com.taobao.phenix.request.d.a(imageRes), fitCenter);
    }


}
