/*
 * Maps a template component to the main view model that renders it. The component's key is turned
 * into a numeric module type by ModuleTypes.typeOf, and a switch picks the matching view model
 * class, handing it the component and the node bundle. Any input the switch cannot place yields
 * null, so callers must handle a missing view model.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.structure.DetailStructure;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel30001;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel30003;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel30005;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel30007;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel30013;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel30017;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel30018;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel30020;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel30027;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel30029;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel30030;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel30031;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel30034;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel30035;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel30038;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel30044;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel30047;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel34002;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel35034;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel40002;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel41001;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel41002;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel41003;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel46001;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel46002;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel46003;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel47001;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel80001;
import com.taobao.android.detail.sdk.vmodel.main.MultiMediaModel;
import com.taobao.android.detail.sdk.vmodel.main.PriceViewModel;
import com.taobao.android.detail.sdk.vmodel.main.RateKeywordsViewModel;
import com.taobao.android.detail.sdk.vmodel.main.RateViewModel;
import com.taobao.android.detail.sdk.vmodel.main.RightsViewModel;
import com.taobao.android.detail.sdk.vmodel.main.ShopPromotionViewModel;
import com.taobao.android.detail.sdk.vmodel.main.SkuViewModel;
import com.taobao.android.detail.sdk.vmodel.main.TitleViewModel;
import com.taobao.android.detail.sdk.vmodel.main.ZhongRenTuanViewModel;

/**
 * Implements the main-model side of the factory contract; widget keys are handled by
 * WidgetViewModelFactory2, not here.
 */
public class MainViewModelFactory3 implements MainViewModelFactory2 {

    /**
     * Returns null in three cases: a null component, an empty key, or a key whose type has no case
     * below.
     */
    @Override
    public MainViewModel createViewModel(ComponentModel componentModel, NodeBundle nodeBundle) {
        // Checked first so reading componentModel.key below cannot throw.
        if (null == componentModel) {
            return null;
        }

        String key = componentModel.key;

        // Guards typeOf from ever receiving a null or empty key; TextUtils.isEmpty treats both as
        // empty.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // Only the resolved number matters: two different keys that typeOf maps to the same number
        // produce the same view model class. For example, a key resolving to 30004 yields a
        // PriceViewModel, and one resolving to 30006 falls to the default and yields null.
        switch (ModuleTypes.typeOf(key)) {
            // Type 20001 is handled here and not by the widget factory.
            case 20001:
                return new NaviBarViewModel2(componentModel, nodeBundle);
            // The only case with a runtime choice: the static flag
            // DetailStructure.multiMediaEnabled is read on each call, so flipping it changes which
            // class later components of type 30001 get, while models already built keep their
            // class.
            case 30001: {
                if (DetailStructure.multiMediaEnabled) {
                    return new MultiMediaModel(componentModel, nodeBundle);
                } else {
                    return new MainViewModel30001(componentModel, nodeBundle);
                }
            }
            case 30002:
                return new TitleViewModel(componentModel, nodeBundle);
            case 30003:
                return new MainViewModel30003(componentModel, nodeBundle);
            case 30004:
                return new PriceViewModel(componentModel, nodeBundle);
            // The braces around some cases only scope the block; they change nothing about the
            // result.
            case 30005: {
                return new MainViewModel30005(componentModel, nodeBundle);
            }
            case 30007:
                return new MainViewModel30007(componentModel, nodeBundle);
            case 30008:
                return new RightsViewModel(componentModel, nodeBundle);
            case 30011:
                return new ShopPromotionViewModel(componentModel, nodeBundle);
            case 30012:
                return new SkuViewModel(componentModel, nodeBundle);
            case 30013:
                return new MainViewModel30013(componentModel, nodeBundle);
            case 30014:
                return new RateKeywordsViewModel(componentModel, nodeBundle);
            case 30015:
                return new RateViewModel(componentModel, nodeBundle);
            case 30017:
                return new MainViewModel30017(componentModel, nodeBundle);
            case 30018:
                return new MainViewModel30018(componentModel, nodeBundle);
            case 30020:
                return new MainViewModel30020(componentModel, nodeBundle);
            case 30027: {
                return new MainViewModel30027(componentModel, nodeBundle);
            }
            case 30029:
                return new MainViewModel30029(componentModel, nodeBundle);
            case 30030: {
                return new MainViewModel30030(componentModel, nodeBundle);
            }
            case 30031: {
                return new MainViewModel30031(componentModel, nodeBundle);
            }
            case 30034:
                return new MainViewModel30034(componentModel, nodeBundle);
            case 30035:
                return new MainViewModel30035(componentModel, nodeBundle);
            // The case numbers are not contiguous: types such as 30006, 30009 or 30010 have no
            // case and return null, so a new module type needs its own case here.
            case 30037:
                return new ZhongRenTuanViewModel(componentModel, nodeBundle);
            case 30038:
                return new MainViewModel30038(componentModel, nodeBundle);
            case 30044: {
                return new MainViewModel30044(componentModel, nodeBundle);
            }
            // Types 30045 and 30046 map to the ComponentViewModel classes rather than to
            // MainViewModel subclasses named after the type.
            case 30045: {
                return new ComponentViewModel45(componentModel, nodeBundle);
            }
            case 30046: {
                return new ComponentViewModel46(componentModel, nodeBundle);
            }
            case 30047: {
                return new MainViewModel30047(componentModel, nodeBundle);
            }
            // From here on the types leave the 30xxx range; each still maps to exactly one class.
            case 34002: {
                return new MainViewModel34002(componentModel, nodeBundle);
            }
            case 35034:
                return new MainViewModel35034(componentModel, nodeBundle);
            case 40002: {
                return new MainViewModel40002(componentModel, nodeBundle);
            }
            case 41001: {
                return new MainViewModel41001(componentModel, nodeBundle);
            }
            case 41002: {
                return new MainViewModel41002(componentModel, nodeBundle);
            }
            case 41003: {
                return new MainViewModel41003(componentModel, nodeBundle);
            }
            case 46001: {
                return new MainViewModel46001(componentModel, nodeBundle);
            }
            case 46002: {
                return new MainViewModel46002(componentModel, nodeBundle);
            }
            case 46003: {
                return new MainViewModel46003(componentModel, nodeBundle);
            }
            case 47001:
                return new MainViewModel47001(componentModel, nodeBundle);
            case 80001:
                return new MainViewModel80001(componentModel, nodeBundle);
            // Unmatched types return null instead of throwing, so one unknown module does not stop
            // the others from being built.
            default:
                return null;
        }
    }
}
