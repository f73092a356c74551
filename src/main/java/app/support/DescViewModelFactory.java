/*
 * Builds description-section view models from either a template component model or an IDM
 * component, choosing the class by a string key. Each create entry point delegates to its own
 * buildDescModel overload. The template path reads the key from the model's key field and knows
 * seventeen keys. The IDM path resolves the key through ComponentTypeResolver, handles only three
 * keys and also passes the data node to each constructor. A null input, an empty key or an unknown
 * key returns null on both paths.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.android.detail.core.model.viewmodel.desc.CouponViewModel;
import com.taobao.android.detail.core.model.viewmodel.desc.DescViewModel;
import com.taobao.android.detail.core.model.viewmodel.desc.GridDescViewModel;
import com.taobao.android.detail.core.model.viewmodel.desc.HotAreaViewModel;
import com.taobao.android.detail.core.model.viewmodel.desc.PicJumperViewModel;
import com.taobao.android.detail.core.model.viewmodel.desc.PicWithTitleViewModel;
import com.taobao.android.detail.core.model.viewmodel.desc.ProductInfoViewModel;
import com.taobao.android.detail.core.model.viewmodel.desc.QualityViewModel;
import com.taobao.android.detail.core.model.viewmodel.desc.ScrollableContainerViewModel;
import com.taobao.android.detail.core.model.viewmodel.desc.ServiceViewModel;
import com.taobao.android.detail.core.model.viewmodel.desc.SimpleItemInfoViewModel;
import com.taobao.android.detail.core.model.viewmodel.desc.SimpleTextViewModel;
import com.taobao.android.detail.core.model.viewmodel.desc.SingleImageViewModel;
import com.taobao.android.detail.core.model.viewmodel.desc.SkuBarViewModel;
import com.taobao.android.detail.core.model.viewmodel.desc.SplitableContainerViewModel;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.ultron.common.model.IDMComponent;

public class DescViewModelFactory implements ListViewModelFactory, IdmViewModelFactory {

    @Override
    public DescModel create(ComponentModel componentModel, NodeBundle node) {
        return buildDescModel(componentModel, node);
    }

    @Override
    public MainViewModel2 create(IDMComponent component, NodeBundle dataNode) {
        return buildDescModel(component, dataNode);
    }

    public DescModel buildDescModel(ComponentModel componentModel, NodeBundle node) {
        if (componentModel == null) {
            return null;
        }
        // The template's key field decides the view model class; a null or empty key returns null
        // before the switch.
        String key = componentModel.key;
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        DescModel descModel = null;
        switch (key) {
            case "desc_item_info":
                descModel = new DescViewModel(componentModel);
                break;
            case "desc_product_info":
                descModel = new ProductInfoViewModel(componentModel);
                break;
            case "desc_coupon":
                descModel = new CouponViewModel(componentModel);
                break;
            case "desc_quality":
                descModel = new QualityViewModel(componentModel);
                break;
            case "desc_hot_area":
                descModel = new HotAreaViewModel(componentModel);
                break;
            case "desc_simple_item_info":
                descModel = new SimpleItemInfoViewModel(componentModel);
                break;
            case "desc_sku_bar":
                descModel = new SkuBarViewModel(componentModel);
                break;
            case "desc_single_image":
                descModel = new SingleImageViewModel(componentModel);
                break;
            // The packing list key maps to the grid description view model, not to a class named
            // after it.
            case "desc_packing_list":
                descModel = new GridDescViewModel(componentModel);
                break;
            case "desc_service":
                descModel = new ServiceViewModel(componentModel);
                break;
            case "desc_simple_text":
                descModel = new SimpleTextViewModel(componentModel);
                break;
            case "desc_pic_with_title":
                descModel = new PicWithTitleViewModel(componentModel);
                break;
            case "desc_pic_jumper":
                descModel = new PicJumperViewModel(componentModel);
                break;
            // The division and division-title models come from this package, not from the imported
            // description view model set.
            case "desc_division":
                descModel = new DescDivisionViewModel(componentModel);
                break;
            case "desc_division_title":
                descModel = new DescDivisionTitleViewModel(componentModel);
                break;
            case "desc_splitable_container":
                descModel = new SplitableContainerViewModel(componentModel);
                break;
            case "desc_scrollable_container":
                descModel = new ScrollableContainerViewModel(componentModel);
                break;
        }
        // There is no default case, so an unknown key leaves descModel null.
        return descModel;
    }

    public DescModel buildDescModel(IDMComponent component, NodeBundle node) {
        if (component == null) {
            return null;
        }
        // The key is resolved from the component rather than read from a field; an empty result
        // returns null.
        String key = ComponentTypeResolver.resolveType(component);
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        DescModel descModel = null;
        // Only these three keys are handled, each with the data node passed in. Other keys,
        // including ones the template path knows such as desc_coupon, return null.
        switch (key) {
            case "desc_single_image":
                descModel = new SingleImageViewModel(component, node);
                break;
            case "desc_pic_jumper":
                descModel = new PicJumperViewModel(component, node);
                break;
            case "desc_hot_area":
                descModel = new HotAreaViewModel(component, node);
                break;
        }
        return descModel;
    }
}
