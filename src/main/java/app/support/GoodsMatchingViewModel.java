package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The description's matching goods (desc_goods_matching): its template component lists them.
 */
public class GoodsMatchingViewModel extends DescModel {

    public GoodsMatchingViewModel(ComponentModel component) {
        super(component);
    }
}
