/*
 * Turns a description view model into a new holder, choosing the holder class by the integer that
 * getViewModelType() returns. Each call builds a fresh holder from the activity alone; the view
 * model picks the class but is not handed to the holder here. viewModel must not be null, since
 * its type code is read at once. Codes without a case give null, so callers have to check the
 * result before using or binding it.
 */
package app.support;

import android.app.Activity;

import com.taobao.android.detail.kit.view.holder.desc.BannerDescHolder;
import com.taobao.android.detail.kit.view.holder.desc.BannerViewHolder;
import com.taobao.android.detail.kit.view.holder.desc.BaseDescHolder;
import com.taobao.android.detail.kit.view.holder.desc.DescRecyclerHolder;
import com.taobao.android.detail.kit.view.holder.desc.DescTextImageHolder;
import com.taobao.android.detail.kit.view.holder.desc.DescVideoHolder;
import com.taobao.android.detail.kit.view.holder.desc.HotAreaDescHolder;
import com.taobao.android.detail.kit.view.holder.desc.IconTextHolder;
import com.taobao.android.detail.kit.view.holder.desc.ImageDescHolder;
import com.taobao.android.detail.kit.view.holder.desc.ProportionImageHolder;
import com.taobao.android.detail.kit.view.holder.desc.QualityHolder;
import com.taobao.android.detail.kit.view.holder.desc.SimpleTextDescHolder;
import com.taobao.android.detail.kit.view.holder.desc.SpaceDescHolder;
import com.taobao.android.detail.kit.view.holder.desc.T3dViewHolder;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;

public class DescViewFactoryImpl implements DescViewFactory {

    @Override
    public BaseDescHolder<? extends BaseViewModel> create(Activity activity, BaseViewModel viewModel) {

        // Stays null unless one of the type codes below matches, and is returned as is.
        BaseDescHolder<? extends BaseViewModel> viewHolder = null;

        // the holder is chosen by the view model's type code
        switch (viewModel.getViewModelType()) {
            // The holders stand in the tree under their own names; each case builds the one that
            // takes the view model of that type.
            case 35009:
                // Each case passes only the activity; binding the view model to the new holder is
                // left to the caller.
                viewHolder = new IconTextHolder(activity);
                break;
            case 35011:
                viewHolder = new ProportionImageHolder(activity);
                break;
            case 35013:
                viewHolder = new BannerDescHolder(activity);
                break;
            case 35016:
                viewHolder = new DescTextImageHolder(activity);
                break;
            case 35019:
                viewHolder = new HotAreaDescHolder(activity);
                break;
            case 35020:
                viewHolder = new DescRecyclerHolder(activity);
                break;
            case 35022:
                viewHolder = new ImageDescHolder(activity);
                break;
            case 35023:
                viewHolder = new SimpleTextDescHolder(activity);
                break;
            case 35024:
                viewHolder = new DescVideoHolder(activity);
                break;
            case 35026:
                viewHolder = new QualityHolder(activity);
                break;
            case 35028:
                viewHolder = new SpaceDescHolder(activity);
                break;
            case 35031:
                viewHolder = new BannerViewHolder(activity);
                break;
            case 35033:
                viewHolder = new T3dViewHolder(activity);
                break;
            // Unlisted type codes return null, so the caller must handle a missing holder.
            default :
                break;
        }
        return viewHolder;
    }
}
