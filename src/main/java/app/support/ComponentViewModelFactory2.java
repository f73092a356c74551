/*
 * Picks a view model for a detail-page component by matching a string against a fixed set of
 * cases, with one entry point per factory contract. The list path switches on the model's key over
 * twelve cases. The IDM path resolves a type through ComponentTypeResolver and knows a single
 * case. Both paths return null for a null component, an empty key or type, or an unmatched value.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.android.detail.core.model.viewmodel.main.GifViewModel;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.ultron.common.model.IDMComponent;

@SuppressWarnings("squid:S1192")
public class ComponentViewModelFactory2 implements ListViewModelFactory, IdmViewModelFactory {

    /**
     * Entry point for the list contract. All mapping happens in createModelViewModel, so a new key
     * needs only a new case there.
     */
    @Override
    public DescModel create(ComponentModel component, NodeBundle nodeBundle) {

        return createModelViewModel(component, nodeBundle);
    }


    /**
     * Entry point for the IDM contract. It delegates to createWeexViewModel, which builds just one
     * type.
     */
    @Override
    public MainViewModel2 create(IDMComponent component, NodeBundle nodeBundle) {

        return createWeexViewModel(component, nodeBundle);
    }


    public DescModel createModelViewModel(ComponentModel componentModel, NodeBundle nodeBundle) {


        if (null == componentModel) {
            return null;
        }

        String key = componentModel.key;
        // TextUtils.isEmpty is also true for null, so this guard keeps a null key out of the
        // switch, where switching on a null String throws NullPointerException.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        switch (key) {

            // "weex" and "desc_weex_component" are separate keys that build different classes. A
            // component keyed "weex" becomes a BannerComponent, not a WeexComponentViewModel.
            case "weex":
                return new BannerComponent(componentModel);

            case "desc_video_info":
                return new VideoThumbComponent(componentModel);

            case "desc_threefigures_container":
                return new GroupItemComponent(componentModel);

            case "desc_weex_component":
                return new WeexComponentViewModel(componentModel);

            case "custom_module":
                return new CustomModuleViewModel(componentModel);

            case "desc_video":
                return new VideoViewModel(componentModel);

            case "desc_gif":
                return new GifViewModel(componentModel);

            case "desc_goods_matching":
                return new GoodsMatchingViewModel(componentModel);

            case "desc_user_talk":
                return new ArticleCardComponent(componentModel);

            case "desc_charity":
                return new CharityViewModel(componentModel);

            case "desc_size_chart_group":
                return new SizeChartViewModel(componentModel);

            case "desc_store":
                return new StoreViewModel(componentModel);


        }

        // Unmatched keys yield null rather than an exception, so callers must check the result.
        return null;
    }

    public DescModel createWeexViewModel(IDMComponent idmComponent, NodeBundle nodeBundle) {

        if (idmComponent == null) {
            return null;
        }

        String type = ComponentTypeResolver.getComponentType(idmComponent);

        if (TextUtils.isEmpty(type)) {
            return null;
        }

        // Only "desc_weex_component" is recognised here, and it uses the constructor that also
        // receives the node bundle.
        switch (type) {
            case "desc_weex_component":
                return new WeexComponentViewModel(idmComponent, nodeBundle);
        }

        return null;
    }

}
