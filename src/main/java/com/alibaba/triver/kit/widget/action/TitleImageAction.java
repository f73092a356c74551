/*
 * Renders a title bar block of a round logo image, title text and a trailing flag icon, inflated
 * once in createView. setFrame keeps a weak reference to the page's bridge so title clicks can
 * send a "titleClick" event. The title's maximum width depends on both the narrow flag and whether
 * an icon URL is set. setNarrow and setIconUrl recompute it the same way: 160dp when narrow,
 * otherwise 210dp with an icon and 230dp without.
 */
package com.alibaba.triver.kit.widget.action;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.JsBridge;
import com.alibaba.triver.kit.api.PageContext2;
import com.alibaba.triver.kit.api.proxy.IImageProxy;
import com.alibaba.triver.kit.api.utils.DisplayUtils2;
import com.alibaba.triver.kit.api.widget.action.IconWidget;
import com.alibaba.triver.kit.api.widget.action.NarrowWidget;
import com.alibaba.triver.kit.api.widget.action.TitleWidget;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.taobao.uikit.feature.features.RoundFeature;

import java.lang.ref.WeakReference;

public class TitleImageAction extends PageTypeAction implements TitleWidget, IconWidget, NarrowWidget {
    
    private View rootView;
    private TUrlImageView imageView; //头像
    private TextView titleView; // 标题
    private ImageView iconView; // 最右icon标志
    private Context context;
    
    /**
     * One-shot flag, so the logo is resized only on the first non-empty icon URL.
     */
    private boolean sizeAdjusted = false;
    
    /**
     * Defaults to narrow, so setIconUrl applies the 160dp cap unless setNarrow(false) came first.
     */
    private boolean narrow = true; // 窄间距
    /**
     * Weak so this widget does not keep the bridge reachable; once the reference is cleared, title
     * clicks send nothing.
     */
    private WeakReference<JsBridge> appRef;
    /**
     * Last URL loaded into the logo, used to skip reloading the same URL.
     */
    private String imageUrl;
    private String iconUrl;
    
    @Override
    public View createView(Context context) {
        this.context = context;
        if (rootView == null) {
            rootView = View.inflate(context, R.layout.triver_title_image_action_view, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
            // An 11.5dp left margin separates the block from whatever precedes it in the row.
            layoutParams.setMargins(DisplayUtils2.dp2px(context, 11.5f), 0, 0, 0);
            rootView.setLayoutParams(layoutParams);
            imageView = (TUrlImageView)rootView.findViewById(R.id.app_logo_img);
            imageView.addFeature(new RoundFeature());
            titleView = (TextView)rootView.findViewById(R.id.app_name);
            iconView = (ImageView)rootView.findViewById(R.id.title_flag); //标志
            iconView.setAdjustViewBounds(true);
            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appRef != null && appRef.get() != null) {
                        appRef.get().sendEvent("titleClick", (JSONObject) null);
                    }
                }
            });
        }
        return rootView;
        
    }
    
    @Override
    public void setFrame(PageContext2 page) {
        super.setFrame(page);
        // A null page or bridge leaves any earlier reference in place.
        if (null != page && null != page.getBridge()) {
            appRef = new WeakReference<JsBridge>(page.getBridge());
        }
    }
    
    @Override
    public void setTheme(String theme) {
        if (rootView != null) {
            titleView.setTextColor(isDarkContent(theme) ? Color.BLACK : Color.WHITE);
        }
    }
    
    @Override
    public void setImageUrl(String url) {
        // The same URL as last time does nothing; the URL is remembered only when the view exists,
        // so a call made before createView is not recorded and a repeat of it loads normally.
        if (!TextUtils.equals(url, imageUrl) && imageView != null) {
            loadImage(imageView, url);
            imageUrl = url;
        }
    }
    
    @Override
    public void setImageDrawable(Drawable drawable){
        // Does not touch imageUrl, so a later setImageUrl with the previously loaded URL is still
        // skipped.
        imageView.setImageDrawable(drawable);
    }
    
    private void loadImage(ImageView imageView, String url) {
        this.imageView.setImageUrl(url);
    }
    
    @Override
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
    
    public void setNarrow(boolean narrow) {
        this.narrow = narrow;
        if (titleView != null) {
            if (!narrow) { //宽间距
                if (!TextUtils.isEmpty(iconUrl)) {
                    titleView.setMaxWidth(DisplayUtils2.dp2px(context, 210f));
                }else {
                    titleView.setMaxWidth(DisplayUtils2.dp2px(context, 230f));
                }
                
            }else { //窄间距
                titleView.setMaxWidth(DisplayUtils2.dp2px(context, 160f));
            }
        }
    }
    
    @Override
    public void setTitleVisibility(int visibility) {
        if (titleView != null) {
            titleView.setVisibility(visibility);
        }
    }
    
    @Override
    public void setImageVisibility(int visibility) {
        if (imageView != null) {
            imageView.setVisibility(visibility);
        }
    }
    
    @Override
    public void setIconUrl(String url) {
        // Stored before the view check so a later setNarrow can still see whether an icon is set.
        iconUrl = url;
        if (iconView != null) {
            if (!narrow) { //宽间距
                if (!TextUtils.isEmpty(iconUrl)) {
                    titleView.setMaxWidth(DisplayUtils2.dp2px(context, 210f));
                }else {
                    titleView.setMaxWidth(DisplayUtils2.dp2px(context, 230f));
                }
                
            }else { //窄间距
                titleView.setMaxWidth(DisplayUtils2.dp2px(context, 160f));
            }
            // An empty URL only recalculates the title width; no image request is made.
            if (!TextUtils.isEmpty(url)) {
                IImageProxy.ImageOptions options = new IImageProxy.ImageOptions();
                // Asks the image proxy to fit the icon by a height limit.
                options.sizeMode = "HEIGHT_LIMIT";
                RVProxy.get(IImageProxy.class).setImageUrl(iconView, url, options);
                updateIconSize();
            }
        }
    }
    
    private void updateIconSize() {
        if (sizeAdjusted) {
            return;
        }
        
        // Rewrites the logo's existing layout params in place to a 38.4dp square.
        int px = DisplayUtils2.dp2px(context, 38.4f);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)imageView.getLayoutParams();
        layoutParams.width = px;
        layoutParams.height = px;
        
        sizeAdjusted = true;
    }
}
