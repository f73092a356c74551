/*
 * Chooses a bottom-bar view holder from the model's type string and builds it on the given
 * activity. A null activity or model, or a type it does not handle, yields null, so the caller
 * must handle a missing holder.
 */
package app.support;

import android.app.Activity;

import com.taobao.android.detail.core.detail.kit.view.holder.DetailViewHolder;
import com.taobao.tphome.detail.bottombar.BottomBarFavViewHolder;
import com.taobao.tphome.detail.bottombar.BottomBarIconViewHolder;

public class BottomBarViewHolderFactoryImpl implements BottomBarHolderFactory {

    @Override
    public DetailViewHolder<? extends BottomBarModel> createHolder(Activity activity, BottomBarModel model) {
        if (activity != null && model != null) {
            String type = model.getType();
            // Each match returns a fresh holder, so two models of the same type never share one.
            switch (type) {
                case "ihome_bottom_bar_fav":
                    return new BottomBarFavViewHolder(activity);
                case "bottom_bar_icon":
                    return new BottomBarIconViewHolder(activity);
                default:
                    return null;
            }
        } else {
            return null;
        }
    }
}
