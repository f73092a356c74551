/*
 * Maps a main view model's numeric type to a fresh holder for that section, building a new holder
 * on each call with nothing cached. A null activity or model, or a type with no case, gives null,
 * which lets HolderFactoryManager2 try other factories. Several of the holders built here are in
 * this document: ComboHolder, CouponEntranceHolder, ServiceIconsHolder and ButtonContainerHolder.
 * The last of these builds its child buttons through the widget factories of
 * HolderFactoryManager2.
 */
package app.support;

import android.app.Activity;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

public class MainHolderFactory2 implements MainViewFactory {
    @Override
    public DetailViewHolder<? extends MainViewModel> create(Activity activity, MainViewModel viewModel) {
        if (activity == null || viewModel == null) {
            return null;
        }
        // Some types get named holders rather than a numbered one: 30030, 30035, 46003 and 47001.
        // Each case must construct the holder class that matches that model type. The numbered
        // holders stand in the tree under the names of their modules (ModuleTypes), so those are
        // built; the holder is the kit DetailViewHolder the interface names, as most of them take it.
        switch (viewModel.getViewModelType()) {
            // The activity becomes the holder's context; ButtonContainerHolder needs an Activity
            // to look up its children, and CouponEntranceHolder needs a FragmentActivity for its
            // taps to act.
            case 30002:
                return new TitleHolder(activity);
            case 30003:
                return new PriceHolder2(activity);
            case 30004:
                return new PriceTagHolder(activity);
            case 30005:
                return new TipHolder(activity);
            case 30007:
                return new SubInfoHolder(activity);
            case 30008:
                return new RightsViewHolder(activity);
            case 30011:
                return new ShopPromotionHolder(activity);
            case 30012:
                return new SkuSelectionHolder(activity);
            case 30013:
                return new RateTitleHolder(activity);
            case 30014:
                return new KeywordViewHolder(activity);
            case 30015:
                return new RateListHolder(activity);
            case 30017:
                return new TypeHolder30017(activity);
            case 30018:
                return new TypeHolder30018(activity);
            case 30020:
                return new TypeHolder30020(activity);
            case 30027:
                return new TypeHolder30027(activity);
            case 30029:
                return new O2oHolder(activity);
            // ComboHolder starts a load on each bind and stays hidden until a combo with items
            // arrives.
            case 30030: {
                return new ComboHolder(activity);
            }
            case 30031:
                return new TitleViewHolder2(activity);
            case 30034:
                return new PromotionEntranceHolder(activity);
            case 30035:
                return new CouponEntranceHolder(activity);
            case 30037:
                return new GroupProgressViewHolder(activity);
            case 30038:
                return new AskSectionHolder(activity);
            case 30045:
                return new DefaultDinamicHolder(activity);
            case 30046:
                return new O2oDinamicHolder(activity);
            case 30047:
                return new TypeHolder30047(activity);
            case 35034:
                return new TypeHolder35034(activity);
            case 40002: {
                return new TypeHolder40002(activity);
            }
            case 41001:
                return new MarketRecommendViewHolder(activity);
            case 41002:
                return new MarketHotActivityViewHolder(activity);
            case 41003:
                return new MarketFlashActivityViewHolder(activity);
            case 46001:
                return new TypeHolder46001(activity);
            case 46002:
                return new TypeHolder46002(activity);
            case 46003:
                return new ServiceIconsHolder(activity);
            // ButtonContainerHolder asks HolderFactoryManager2 for a widget holder for each child,
            // so its children only appear when a registered widget factory handles their types.
            case 47001: {
                return new ButtonContainerHolder(activity);
            }
            case 80001:
                return new TypeHolder80001(activity);
            // Unknown types return null rather than throwing, so a new type needs its own case
            // here or another registered factory.
            default:
                return null;
        }
    }
}
