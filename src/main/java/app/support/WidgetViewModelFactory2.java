/*
 * Builds widget view models from template components. The component key goes through
 * ModuleTypes.typeOf, and a switch chooses the widget class for that type. createViewModel only
 * delegates to createWidgetViewModel, which lets this class fill the general factory contract
 * while callers that need the narrower WidgetViewModel type can call createWidgetViewModel
 * directly.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;
import com.taobao.android.detail.sdk.vmodel.widget.WidgetViewModel;

public class WidgetViewModelFactory2 implements WidgetViewModelFactory {

    /**
     * Returning a WidgetViewModel here compiles, so WidgetViewModel is a subtype of MainViewModel.
     */
    @Override
    public MainViewModel createViewModel(ComponentModel componentModel, NodeBundle nodeBundle) {
        return createWidgetViewModel(componentModel, nodeBundle);
    }

    /**
     * Returns null for a null component, an empty key or an unmatched type, in that order of
     * checks.
     */
    public WidgetViewModel createWidgetViewModel(ComponentModel componentModel, NodeBundle nodeBundle) {
        if (null == componentModel) {
            return null;
        }
        String key = componentModel.key;
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        switch (ModuleTypes.typeOf(key)) {
            case 10001:
                // Fully qualified because this WidgetViewModel10001 lives in the SDK main package,
                // unlike the unqualified widget classes below; 48001 is handled the same way.
                return new com.taobao.android.detail.sdk.vmodel.main.WidgetViewModel10001(componentModel, nodeBundle);
            case 20008: {
                return new WidgetViewModel20008(componentModel, nodeBundle);
            }
            case 20013: {
                return new WidgetViewModel20013(componentModel, nodeBundle);
            }
            case 20015:
                return new WidgetViewModel20015(componentModel, nodeBundle);
            case 20016:
                return new WidgetViewModel20016(componentModel, nodeBundle);
            case 20018: {
                return new WidgetViewModel20018(componentModel, nodeBundle);
            }
            case 20003:
                return new WidgetViewModel20003(componentModel, nodeBundle);
            // Types 20017 and 20020 fall through to the same class, so both keys build a
            // WidgetViewModel20020.
            case 20017:
            case 20020: {
                return new WidgetViewModel20020(componentModel, nodeBundle);
            }
            case 20004:
                return new WidgetViewModel20004(componentModel, nodeBundle);
            case 48001: {
                return new com.taobao.android.detail.sdk.vmodel.main.WidgetViewModel48001(componentModel, nodeBundle);
            }
            // Unmatched types, including main-model types such as 30004, give null here.
            default:
                return null;
        }
    }
}
