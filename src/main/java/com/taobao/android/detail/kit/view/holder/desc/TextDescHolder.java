/*
 * Shows a section header in one of two layouts chosen per model. One is an image-title layout with
 * an icon; the other is a text layout with a title, divider, optional subtitle with an arrow icon,
 * and an optional picture. The root RelativeLayout is created once and returned by render. Each
 * bindView call clears it and inflates a fresh layout, so the view fields point at the latest
 * inflation. A non-empty subtitle adds a LinkEvent for linkUrl to the model's events and runs
 * updateEvents again.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.imagecompat.AliImageView;
import com.taobao.android.detail.core.detail.kit.view.widget.base.uikit.TIconFontTextView;
import com.taobao.android.detail.sdk.event.basic.LinkEvent;
import com.taobao.android.detail.sdk.utils.ColorParser;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.ComponentExtra;
import com.taobao.taobao.R;

import app.support.AdapterRegistry;
import app.support.DeviceInfo2;
import app.support.DisplayOptions;
import app.support.ImageLoadCallback;
import app.support.ImageLoadResult;
import app.support.Size2;

public class TextDescHolder extends BaseDescHolder {

    private RelativeLayout contentLayout;
    /**
     * Full-width, wrap-content params shared by the root and by each inflated content layout.
     */
    private RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                                        ViewGroup.LayoutParams.WRAP_CONTENT);
    private RelativeLayout rootLayout;
    private TextView titleView;
    private View dividerView;
    private TextView subtitleView;
    private AliImageView pictureView;
    private TIconFontTextView iconView;


    @Override
    protected boolean isHidden(BaseViewModel model) {
        return shouldHide((ComponentExtra)model);
    }

    @Override
    protected void bindData(BaseViewModel data) {
        bindView((ComponentExtra)data);
    }

    @Override
    protected View createView(BaseViewModel data) {
        return getView((ComponentExtra)data);
    }


    public TextDescHolder(Activity activity) {
        super(activity);
        rootLayout = new RelativeLayout(activity);
        rootLayout.setLayoutParams(contentParams);
    }


    protected View getView(ComponentExtra vm) {
        return rootLayout;
    }

    /**
     * 绑定值
     * 
     */
    protected void bindView(ComponentExtra vm) {
        // imageTitleStyle selects the simpler layout; the steps after this only apply to the text
        // layout.
        if (vm.imageTitleStyle) {
            initSimpleLayout(activity);
            bindImageLayout(vm);
            return;
        }

        initLayout(activity);

        String titleColor = vm.titleColor;
        if (!TextUtils.isEmpty(titleColor)) {
            titleView.setTextColor(ColorParser.parseColor(titleColor));
        }

        String dividerColor = vm.dividerColor;
        if (!TextUtils.isEmpty(dividerColor)) {
            dividerView.setBackgroundColor(ColorParser.parseColor(dividerColor));
        }

        String title = vm.title;
        // An empty title keeps the layout's text here, but bindContent later sets the title
        // without checking it.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        bindContent(vm);

    }

    private void initLayout(Context context) {
        // Earlier content is removed before inflating, so repeated binds never stack layouts.
        rootLayout.removeAllViews();
        contentLayout = (RelativeLayout)View.inflate(context, R.layout.detail_component_text_desc, null);

        titleView = (TextView)contentLayout.findViewById(R.id.text_desc_title);
        pictureView = (AliImageView)contentLayout.findViewById(R.id.text_desc_picture);
        dividerView = contentLayout.findViewById(R.id.text_desc_divider);
        subtitleView = (TextView)contentLayout.findViewById(R.id.text_desc_subtitle);
        iconView = (TIconFontTextView)contentLayout.findViewById(R.id.text_desc_arrow);

        rootLayout.addView(contentLayout, contentParams);
    }

    private void bindContent(ComponentExtra vm) {
        String titleColor = vm.titleColor;
        if (!TextUtils.isEmpty(titleColor)) {
            titleView.setTextColor(ColorParser.parseColor(titleColor));
        }

        String bgColor = vm.bgColor;
        if (!TextUtils.isEmpty(bgColor)) {
            rootLayout.setBackgroundColor(ColorParser.parseColor(bgColor));
        }

        // 高度处理
        String height = vm.height;
        // A height string such as "10" becomes a bottom padding of 10 - 2 = 8, passed through
        // DeviceInfo2.toPx. An unparseable or empty string keeps the default of 8. The root's
        // params always exist because the constructor sets them.
        if (height != null) {
            int denveryTuwanHeight = 8;
            try {
                denveryTuwanHeight = Integer.valueOf(height) - 2;
            } catch (Exception e) {
                // 非法数值时保留默认值
            }
            ViewGroup.LayoutParams lp = rootLayout.getLayoutParams();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            rootLayout.setLayoutParams(lp);
            rootLayout.setPadding(0, 0, 0, DeviceInfo2.toPx(denveryTuwanHeight));
        }
        String dividerColor = vm.dividerColor;
        if (!TextUtils.isEmpty(dividerColor)) {
            dividerView.setBackgroundColor(ColorParser.parseColor(dividerColor));
        }
        
        
        // With a subtitle, the arrow and subtitle are shown, a LinkEvent for linkUrl is added to
        // the model's events, and updateEvents runs over the enlarged list. Without a subtitle,
        // both views are hidden.
        if(!TextUtils.isEmpty(vm.subtitle)){
            iconView.setVisibility(View.VISIBLE);
            iconView.setText("\ud05a");
            subtitleView.setText(vm.subtitle);
            ((ComponentExtra)(model)).events.add(new LinkEvent(vm.linkUrl));
            updateEvents(model);
        }else {
            iconView.setVisibility(View.GONE);
            subtitleView.setVisibility(View.GONE);
        }

        String title = vm.title;
        titleView.setText(title);

        String iconUrl = vm.iconUrl;
        // Without an icon URL the picture is hidden and the method ends here.
        if (TextUtils.isEmpty(iconUrl)) {
            pictureView.setVisibility(View.GONE);
            return;
        } else {
            pictureView.setVisibility(View.VISIBLE);
        }
        
        // The requested size is the picture's layout size from the inflated XML. It may be a
        // MATCH_PARENT or WRAP_CONTENT constant rather than pixels.
        int width = pictureView.getLayoutParams().width;
        int height1 = pictureView.getLayoutParams().height;
        // A final local, so the anonymous callback can capture it.
        final AliImageView picture = pictureView;
        // A failed load hides the picture; success leaves it shown.
        ImageLoadCallback imageLoadCallback = new ImageLoadCallback(){

            @Override
            public void onSuccess(ImageLoadResult result) {
                
            }

            @Override
            public void onFailure(ImageLoadResult result) {
                picture.setVisibility(View.GONE);
            }
        };
        Size2 size2 = new Size2(width, height1);
        // No display config is passed, so only this size goes into DisplayOptions.
        loadImage(pictureView, iconUrl, size2, imageLoadCallback, null);
    }

    private void initSimpleLayout(Context context) {
        rootLayout.removeAllViews();
        contentLayout = (RelativeLayout)View.inflate(activity, R.layout.detail_component_image_title_desc, null);
        rootLayout.addView(contentLayout, contentParams);
    }

    private void bindImageLayout(ComponentExtra vm) {

        // This local and the local titleView below shadow the fields of the same name, which this
        // layout does not set.
        AliImageView iconView = (AliImageView)contentLayout.findViewById(R.id.image_title_icon);

        if (!TextUtils.isEmpty(vm.iconUrl)) {
            // The icon is loaded with auto-size options and no callback, so a failed load leaves
            // the view visible.
            DisplayOptions options = new DisplayOptions.DisplayOptionsBuilder().setAutoSize(true).build();
            AdapterRegistry.getDataAdapter().loadImage(vm.iconUrl, iconView, options);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // A null title is shown as empty text.
        String title = vm.title == null ? "" : vm.title;
        TextView titleView = (TextView)contentLayout.findViewById(R.id.image_title_text);
        titleView.setText(title);
        String titleColor = vm.titleColor;
        if (!TextUtils.isEmpty(titleColor)) {
            titleView.setTextColor(ColorParser.parseColor(titleColor));
        }

        String bgColor = vm.bgColor;
        if (!TextUtils.isEmpty(bgColor)) {
            // The background goes on the inflated content, whereas the text layout sets it on the
            // root.
            contentLayout.setBackgroundColor(ColorParser.parseColor(bgColor));
        }
    }
    
    protected boolean shouldHide(ComponentExtra vm) {
        // Never hides the header.
        return false;
    }

}
