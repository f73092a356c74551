/*
 * Shows one image that opens a link when tapped. The same image view, built in the constructor
 * with this holder as its click listener, is returned by getView for every model. bindContent and
 * refresh both load the model's imageUrl through ImageLoaderHelper, and isDataMissing reports true
 * when that URL is empty.
 */
package app.support;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.taobao.android.detail.core.detail.kit.utils.ImageLoaderHelper;
import com.taobao.android.detail.core.detail.kit.view.holder.desc.BaseDescHolder;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.detail.datasdk.protocol.image.DetailImageView;

/**
 * 可点击跳转的图片组件
 */
public class ImageLinkDescHolder extends BaseDescHolder implements View.OnClickListener {

    private DetailImageView imageView;

    public ImageLinkDescHolder(Activity activity) {
        super(activity);
        imageView = new DetailImageView(context);
        imageView.setOnClickListener(this);
    }

    @Override
    public boolean isDataMissing(DescModel desc) {
        CustomModuleViewModel model = (CustomModuleViewModel) desc;
        return isImageEmpty(model);
    }

    @Override
    public View getContentView(DescModel desc) {
        CustomModuleViewModel model = (CustomModuleViewModel) desc;
        return getView(model);
    }

    @Override
    public void bindContent(DescModel desc) {
        CustomModuleViewModel model = (CustomModuleViewModel) desc;
        bindData(model);
    }

    @Override
    public void refresh(MainViewModel2 viewModel) {
        // refresh expects the view model to be a CustomModuleViewModel; any other type throws
        // ClassCastException at this cast.
        CustomModuleViewModel model = (CustomModuleViewModel) viewModel;
        bindData(model);
    }

    public View getView(CustomModuleViewModel model) {
        // The model is ignored here; the shown image changes only when bindData loads a new URL.
        return imageView;
    }

    public void bindData(CustomModuleViewModel model) {
        ImageLoaderHelper.getInstance(context).loadImage(imageView, model.imageUrl);
    }

    public boolean isImageEmpty(CustomModuleViewModel model) {
        return TextUtils.isEmpty(model.imageUrl);
    }

    @Override
    public void onClick(View view) {
        // The link is read from GlContext, not from the model passed to bindData. With no link,
        // the click neither opens anything nor records tracking.
        if (!TextUtils.isEmpty(((CustomModuleViewModel) GlContext).linkUrl)) {
            OpenUrlEvent2 event = new OpenUrlEvent2(((CustomModuleViewModel) GlContext).linkUrl);
            com.taobao.android.trade.event.f.a(context, event);

            // The click is tracked only after the open-url event has been sent, using the trackKey
            // read from GlContext.
            TrackHelper.trackClick(context, ((CustomModuleViewModel) GlContext).trackKey);
        }
    }
}
