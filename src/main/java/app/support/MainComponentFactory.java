/*
 * Maps an IDMComponent to a concrete detail-page view model, using the type string that
 * ComponentTypeResolver reports for it. A null component, an empty type or a type missing from the
 * table all give null rather than a model. Each recognized type builds a fresh model from the
 * component and the bundle, and the bundle is passed on without being checked.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.android.detail.core.model.viewmodel.main.DinamicAsyncViewModel;
import com.taobao.android.detail.core.model.viewmodel.main.DinamicViewModel;
import com.taobao.android.detail.core.model.viewmodel.main.H5ViewModel;
import com.taobao.android.detail.core.model.viewmodel.main.JhsPriceViewModel;
import com.taobao.android.detail.core.model.viewmodel.main.TipViewModel;
import com.taobao.android.detail.core.model.viewmodel.main.UniformPriceViewModel;
import com.taobao.android.detail.core.model.viewmodel.main.XSkuViewModel;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.viewmodel.main.DescWeexController;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MultiMediaModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.PriceViewModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.TitleViewModel;
import com.taobao.android.ultron.common.model.IDMComponent;

public class MainComponentFactory implements IdmViewModelFactory {
    @Override
    public MainViewModel2 create(IDMComponent dmComponent, NodeBundle nodeBundle) {
        // A null component is rejected before the type lookup, which would otherwise receive it.
        if (dmComponent == null){
            return null;
        }

        String type = ComponentTypeResolver.getType(dmComponent);

        // Covers both a null and an empty type string.
        if (TextUtils.isEmpty(type)) {
            return null;
        }

        // The string switch matches exactly and is case-sensitive, so "Price" falls to the
        // default. In this factory "division" yields DescWeexController, whereas
        // NavComponentFactory maps the same key to DivisionViewModel.
        switch (type) {
            case "pic_gallery":
                return new MultiMediaModel(dmComponent, nodeBundle);
            case "title_share":
                return new TitleViewModel(dmComponent, nodeBundle);
            case "price":
                return new PriceViewModel(dmComponent, nodeBundle);
            case "uniform_price":
                return new UniformPriceViewModel(dmComponent, nodeBundle);
            case "dinamic":
                return new DinamicViewModel(dmComponent, nodeBundle);
            case "division":
                return new DescWeexController(dmComponent, nodeBundle);
            case "xsku":
                return new XSkuViewModel(dmComponent, nodeBundle);
            case "tip":
                return new TipViewModel(dmComponent, nodeBundle);
            case "h5":
                return new H5ViewModel(dmComponent, nodeBundle);
            case "dinamic_async":
                return new DinamicAsyncViewModel(dmComponent, nodeBundle);
            case "price_jhs":
                return new JhsPriceViewModel(dmComponent, nodeBundle);
            // Unknown types return null instead of throwing.
            default:
                return null;
        }
    }

}
