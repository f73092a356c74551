/*
 * Maps a template component's key to a main-section view model. Every constructor receives both
 * the component model and the data node. Eleven exact keys are recognized. A null model, an empty
 * key or an unmatched key gives null, since the switch has no default case.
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
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainDivisionViewModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MultiMediaModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.PriceViewModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.TitleViewModel;

public class MainViewModelFactory implements ViewModelFactory {
    @Override
    public MainViewModel2 create(ComponentModel componentModel, NodeBundle node) {
        if (componentModel == null) {
            return null;
        }
        // The key field, not the type field, selects the class; the navigation factory switches on
        // type instead.
        String key = componentModel.key;
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        MainViewModel2 viewModel = null;
        switch (key) {
            case "pic_gallery":
                viewModel = new MultiMediaModel(componentModel, node);
                break;
            case "title_share":
                viewModel = new TitleViewModel(componentModel, node);
                break;
            // Price keys are matched exactly and case-sensitively: "price" and "price_jhs" build
            // different classes, and a key like "Price" falls through to null.
            case "price":
                viewModel = new PriceViewModel(componentModel, node);
                break;
            case "tip":
                viewModel = new TipViewModel(componentModel, node);
                break;
            case "h5":
                viewModel = new H5ViewModel(componentModel, node);
                break;
            case "price_jhs":
                viewModel = new JhsPriceViewModel(componentModel, node);
                break;
            case "xsku":
                viewModel = new XSkuViewModel(componentModel, node);
                break;
            case "division":
                viewModel = new MainDivisionViewModel(componentModel, node);
                break;
            // "dinamic" and "dinamic_async" are separate exact matches, each with its own view
            // model class.
            case "dinamic":
                viewModel = new DinamicViewModel(componentModel, node);
                break;
            case "uniform_price":
                viewModel = new UniformPriceViewModel(componentModel, node);
                break;
            case "dinamic_async":
                viewModel = new DinamicAsyncViewModel(componentModel, node);
                break;

        }
        // Null when no case matched.
        return viewModel;
    }
}
