/*
 * Draws a detail module as two stacked text lines, taken from the model mapping's "title" and
 * "subtitle" strings. inflateView builds the vertical layout and keeps both TextViews in fields.
 * bindModel fills them, so it depends on inflateView having run first.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;

/**
 * A main module drawn as text: the template's "title" over its "subtitle" (each hidden when empty).
 * The numbered main holders no file holds (TypeHolder300xx) draw their modules with it.
 */
public class ModuleTextHolder extends DetailViewHolder<MainViewModel> {

    private TextView titleView;
    private TextView subtitleView;

    public ModuleTextHolder(Context context) {
        super(context);
    }

    @Override
    protected View inflateView(Context context) {
        // The view is built in code with dip text sizes of 14 for the title and 12 for the
        // subtitle; no layout file is used.
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(DeviceInfo2.SIZE_12, DeviceInfo2.SIZE_8, DeviceInfo2.SIZE_12, DeviceInfo2.SIZE_8);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        subtitleView = new TextView(context);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        root.addView(titleView);
        root.addView(subtitleView);
        return root;
    }

    @Override
    protected void bindModel(MainViewModel model) {
        // A missing key gives empty text, which hides the line through show.
        show(titleView, model.mapping().getString("title"));
        show(subtitleView, model.mapping().getString("subtitle"));
    }

    private static void show(TextView view, String text) {
        view.setText(text);
        // GONE collapses the line's space, so when the title is empty the subtitle moves up to the
        // top.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
