/*
 * Shows a single reused TextView whose text, height, colors, size and gravity come from the model.
 * Each optional attribute is applied only when the model supplies a usable value, so an omitted
 * one keeps whatever the view already had.
 */
package com.taobao.android.detail.core.detail.kit.view.holder.desc;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.detail.core.model.viewmodel.desc.TextDescViewModel;
import com.taobao.android.detail.sdk.utils.ColorParser;

public class TextDescHolder extends BaseDescHolder<TextDescViewModel> {

    TextView textView = new TextView(context);

    public TextDescHolder(Activity context) {
        super(context);
    }

    @Override
    protected boolean isDataMissing(TextDescViewModel descModel) {
        // Null and empty text both count as missing.
        return TextUtils.isEmpty(descModel.text);
    }

    @Override
    protected View getContentView(TextDescViewModel descModel) {
        return textView;
    }

    @Override
    protected void bindContent(TextDescViewModel data) {

        String text = data.text;
        String textColor = data.textColor;
        String bgColor = data.bgColor;
        int gravityController = data.gravity;
        int dpHeight = data.height;
        int textSize = data.textSize;

        textView.setText(text);

        // The height is used as pixels with no dp conversion. Positive values and the FILL_PARENT
        // (-1) and WRAP_CONTENT (-2) constants are applied; 0 and other negatives leave the layout
        // params as they are.
        if (dpHeight > 0 || dpHeight == ViewGroup.LayoutParams.FILL_PARENT
            || dpHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            ViewGroup.LayoutParams param = textView.getLayoutParams();
            if (param == null) {
                param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    dpHeight);
            }
            param.height = dpHeight;
            textView.setLayoutParams(param);
        }

        if (!TextUtils.isEmpty(textColor)) {
            textView.setTextColor(ColorParser.parseColor(textColor));
        }
        if (!TextUtils.isEmpty(bgColor)) {
            textView.setBackgroundColor(ColorParser.parseColor(bgColor));
        }
        if (textSize > 0) {
            // The size is taken as raw pixels, not as scaled sp.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // Values other than 0, 1 and 2 leave the current gravity unchanged.
        switch (gravityController){
            case 0:
                textView.setGravity(Gravity.CENTER);
                break;
            case 1:
                textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                break;
            case 2:
                textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                break;
        }
    }

}
