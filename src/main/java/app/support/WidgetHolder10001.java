/*
 * Shows one widget as a centred 15dp text view. inflateView builds the view and keeps it in
 * textView, and bindModel then fills it from the model's mapping, so bindModel relies on
 * inflateView having run first.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.detail.kit.view.holder.BaseHolder;
import com.taobao.android.detail.sdk.vmodel.widget.WidgetViewModel;

/**
 * The widget row's system button (type 10001, ModuleTypes.T_SYS_BUTTON): the template's "text", or
 * its "defaultText"; greyed out when the template says "disabled".
 */
public class WidgetHolder10001 extends BaseHolder<WidgetViewModel> {

    /**
     * Protected so that subclasses can put their own text into the same view.
     */
    protected TextView textView;

    public WidgetHolder10001(Context context) {
        super(context);
    }

    @Override
    protected View inflateView(Context context) {
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        return textView;
    }

    @Override
    protected void bindModel(WidgetViewModel model) {
        String text = model.mapping().getString("text");
        // An empty or missing "text" falls back to "defaultText".
        textView.setText(TextUtils.isEmpty(text) ? model.mapping().getString("defaultText") : text);
        textView.setEnabled(!model.mapping().getBooleanValue("disabled"));
    }
}
