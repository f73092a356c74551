package app.support;

import android.content.Context;

import com.taobao.android.detail.sdk.vmodel.widget.WidgetViewModel;

/**
 * One cell of the shop's info row (type 48001, ModuleTypes.T_SHOP_INFO_ITEM): its "value" over its
 * "title" (as a shop's score over "描述相符").
 */
public class WidgetHolder48001 extends WidgetHolder10001 {

    public WidgetHolder48001(Context context) {
        super(context);
    }

    @Override
    protected void bindModel(WidgetViewModel model) {
        String value = model.mapping().getString("value");
        String title = model.mapping().getString("title");
        textView.setText((value == null ? "" : value) + "\n" + (title == null ? "" : title));
    }
}
