/*
 * Maps a main view model's type string to a new detail view holder. It handles nine fixed keys and
 * returns null for anything else, so other main factories or the desc fallback can answer.
 */
package app.support;

import android.app.Activity;

import com.taobao.android.detail.core.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

public class MainHolderFactoryImpl implements MainHolderFactory {

    @Override
    public DetailViewHolder<? extends MainViewModel2> createHolder(Activity activity, MainViewModel2 model) {
        // A null activity or model yields null instead of a holder, which findHolder treats as
        // unhandled. A null type string would still throw when switched on.
        if (activity == null || model == null) {
            return null;
        }
        switch (model.getType()) {
            case "price":
                return new PriceHolder(activity);
            case "dinamic":
                return new DinamicHolder2(activity);
            case "tip":
                return new TipViewHolder(activity);
            case "uniform_price":
                return new UniformPriceHolder(activity);
            case "dinamic_async":
                return new DinamicAsyncHolder(activity);
            case "title_share":
                return new TitleViewHolder(activity);
            case "price_jhs":
                return new PriceJhsHolder(activity);
            case "division":
                return new DivisionHolder(activity);
            case "xsku":
                return new XskuHolder(activity);
            default:
                return null;
        }
    }
}
