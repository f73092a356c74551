/*
 * Builds a section title row inside a reused RelativeLayout root and inflates new content into it
 * on every bind. When imageTextStyle is set, bindContent loads the simple image-and-text layout
 * and fills its icon and text through bindImageText. Otherwise it inflates the fuller layout and
 * stores that layout's views in fields. bindDetails then styles and titles those views and wires
 * the action link. bindDetails must run after inflateLayout because it uses those fields, and it
 * reads the model both from its argument and from GlContext.
 */
package com.taobao.android.detail.core.detail.kit.view.holder.desc;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.detail.core.detail.kit.view.widget.base.uikit.TIconFontTextView;
import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;
import com.taobao.android.detail.datasdk.protocol.image.ImageLoadListener;
import com.taobao.android.detail.datasdk.protocol.image.ImageLoadResult;
import com.taobao.android.detail.sdk.utils.ColorParser;

import app.support.DescDivisionTitleViewModel;
import app.support.DisplayUtils3;
import app.support.ImageLoader3;
import app.support.ImageOptions;
import app.support.ImageSize;
import app.support.OpenUrlEvent2;

public class TextImageHolder extends BaseDescHolder<DescDivisionTitleViewModel> {

    /**
     * One LayoutParams instance serves as the root's own params and as the params each inflated
     * content view is added with.
     */
    private RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT);
    private RelativeLayout rootLayout = new RelativeLayout(context);

    private RelativeLayout contentLayout;
    private TextView titleView;                         //标题栏
    private TextView actionView;
    private TIconFontTextView iconView;
    private View backgroundView;                        //标题背景
    private DetailImageView imageView;                  //顶级icon图标

    public TextImageHolder(Activity context) {
        super(context);
        rootLayout.setLayoutParams(layoutParams);
    }

    private void bindDetails(DescDivisionTitleViewModel data) {
        // Action events go onto the model held in GlContext, not onto data, and bindEvents
        // receives that model.
        final DescDivisionTitleViewModel viewModel = (DescDivisionTitleViewModel) GlContext;

        //标题颜色
        String modelTextColor = data.titleColor;
        if (!TextUtils.isEmpty(modelTextColor)) {
            titleView.setTextColor(ColorParser.parseColor(modelTextColor));
        }

        //背景颜色
        String modelBg = data.bgColor;
        if (!TextUtils.isEmpty(modelBg)) {
            rootLayout.setBackgroundColor(ColorParser.parseColor(modelBg));
        }

        String iPadPadding = data.paddingBottom;
        // Only a non-null value changes the padding. "10" gives 10 - 2 = 8 dp, and text that fails
        // to parse keeps the default of 8 dp.
        if (iPadPadding != null) {
            int paddingbottom = 8;
            try {
                final int spec = Integer.valueOf(iPadPadding);
                paddingbottom = spec - 2;
            } catch (Exception e) {

            }

            // The cast requires the root's current layout params to be AbsListView.LayoutParams,
            // and the height change is made on that object directly.
            final AbsListView.LayoutParams lp = (AbsListView.LayoutParams) rootLayout.getLayoutParams();
            lp.height = AbsListView.LayoutParams.WRAP_CONTENT;
            rootLayout.setPadding(0, 0, 0, DisplayUtils3.dp2px(paddingbottom));
        }

        //背景主题色
        String modelBgColor = data.themeColor;
        if (!TextUtils.isEmpty(modelBgColor)) {
            backgroundView.setBackgroundColor(ColorParser.parseColor(modelBgColor));
        }

        //更多按钮
        String title = data.actionText;
        // Each bind with action text appends one more OpenUrlEvent2 for actionUrl before calling
        // bindEvents. Hiding both views in the else branch does not carry over, because the next
        // bind inflates new views.
        if (!TextUtils.isEmpty(title)) {
            iconView.setVisibility(View.VISIBLE);
            iconView.setText("\ud05a");
            actionView.setText(title);

            viewModel.events.add(new OpenUrlEvent2(data.actionUrl));
            bindEvents(viewModel);
        } else {
            iconView.setVisibility(View.GONE);
            actionView.setVisibility(View.GONE);
        }

        //标题
        String title2 = data.title;
        // The title is set even when it is null or empty, which clears any text bindContent set
        // earlier.
        titleView.setText(title2);

        //背景旁边icon图标
        final String url = data.iconUrl;
        if (TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // The request size comes from the icon's layout params as inflated from the layout
            // file.
            final int width = imageView.getLayoutParams().width;
            final int height = imageView.getLayoutParams().height;
            final DetailImageView loadingView = imageView;
            ImageLoadListener listener = new ImageLoadListener() {
                @Override
                public void onSuccess(ImageLoadResult result) {

                }

                @Override
                public void onFailure(ImageLoadResult result) {
                    loadingView.setVisibility(View.GONE);
                }
            };
            loadImage(imageView, url, new ImageSize(width, height), listener, null);
        }

    }

    @Override
    protected boolean isDataMissing(DescDivisionTitleViewModel descModel) {
        return false;
    }

    @Override
    protected View getContentView(DescDivisionTitleViewModel descModel) {
        return rootLayout;
    }

    //标题更多样式
    @Override
    protected void bindContent(DescDivisionTitleViewModel data) {

        // Either branch first replaces the root's children, so nothing from a previous bind's
        // layout remains.
        if (data.imageTextStyle) {
            inflateSimpleLayout(context);
            bindImageText(data);
        } else {
            inflateLayout(context);
            // bindDetails repeats these three settings. The only difference is that it also sets a
            // null or empty title.
            String modelTextColor = data.titleColor;
            if (!TextUtils.isEmpty(modelTextColor)) {
                titleView.setTextColor(ColorParser.parseColor(modelTextColor));
            }
            String modelBgColor = data.themeColor;
            if (!TextUtils.isEmpty(modelBgColor)) {
                backgroundView.setBackgroundColor(ColorParser.parseColor(modelBgColor));
            }
            String modelTitle = data.title;
            if (!TextUtils.isEmpty(modelTitle)) {
                titleView.setText(modelTitle);
            }
            {
                bindDetails(data);
            }
        }

    }

    //把内容View加载进来
    private void inflateLayout(Context context) {
        // Clearing first keeps exactly one content child, and each call points the view fields at
        // the new layout's views.
        rootLayout.removeAllViews();
        contentLayout = (RelativeLayout) View.inflate(context, R.layout.app_desc_division_layout2, null);
        titleView = (TextView) contentLayout.findViewById(R.id.desc_title_textview);//标题
        imageView = (DetailImageView) contentLayout.findViewById(R.id.desc_division_img);
        backgroundView = contentLayout.findViewById(R.id.desc_division_layout);//标题的背景
        actionView = (TextView) contentLayout.findViewById(R.id.desc_title_action);
        iconView = (TIconFontTextView) contentLayout.findViewById(R.id.desc_title_right_icon);
        rootLayout.addView(contentLayout,layoutParams);
    }

    /**
     * 新模版加载
     */
    private void inflateSimpleLayout(Context context) {
        rootLayout.removeAllViews();
        // Inflated with the holder's context field. The view fields set by inflateLayout are not
        // reassigned here, so bindImageText looks up its own views.
        contentLayout = (RelativeLayout) View.inflate(this.context, R.layout.app_image_text_desc,null);
        rootLayout.addView(contentLayout,layoutParams);
    }

    private void bindImageText(DescDivisionTitleViewModel viewModel) {

        // The lookups search the layout that inflateSimpleLayout just added, so that call must
        // come first.
        DetailImageView icon = (DetailImageView) contentLayout.findViewById(R.id.item_divider_icon);
        if (!TextUtils.isEmpty(viewModel.iconUrl)) {
            // Loaded at original size through ImageLoader3 directly, without the base class's
            // loadImage.
            ImageOptions imageOptions = new ImageOptions.ImageOptionsBuilder().setOriginalSize(true).build();
            ImageLoader3.getInstance().loadImage(viewModel.iconUrl, icon, imageOptions);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        // A null title shows as empty text.
        String text = viewModel.title == null ? "" : viewModel.title;
        TextView textView = (TextView) contentLayout.findViewById(R.id.item_divider_text);
        textView.setText(text);

        if (!TextUtils.isEmpty(viewModel.titleColor)) {
            textView.setTextColor(ColorParser.parseColor(viewModel.titleColor));
        }
        if(!TextUtils.isEmpty(viewModel.bgColor)) {
            // Here the background goes on the inner content layout, whereas bindDetails colors
            // rootLayout.
            contentLayout.setBackgroundColor(ColorParser.parseColor(viewModel.bgColor));
        }
    }
}
