/*
 * Builds one padded 13dp text row in createView and refills it from the model's "title" field on
 * each bind. createView must run before bindData, because bindData writes into the TextView that
 * createView stores.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.detail.core.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;

/** The SKU selection row ("xsku"): "选择" and the properties still to choose (the module's "title"). */
public class XskuHolder extends DetailViewHolder<MainViewModel2> {

    private TextView textView;

    public XskuHolder(Context hostContext) {
        super(hostContext);
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setPadding(DeviceInfo2.SIZE_12, DeviceInfo2.SIZE_12, DeviceInfo2.SIZE_12, DeviceInfo2.SIZE_12);
        return textView;
    }

    @Override
    protected void bindData(MainViewModel2 model) {
        String title = model.fields().getString("title");
        // An empty or missing title falls back to a fixed default label; otherwise the title
        // follows the prefix, so a title of "尺码" shows "选择 尺码".
        textView.setText(TextUtils.isEmpty(title) ? "选择 颜色分类 尺码" : "选择 " + title);
    }
}
