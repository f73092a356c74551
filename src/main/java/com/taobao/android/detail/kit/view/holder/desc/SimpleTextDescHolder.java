/*
 * Shows a single TextView whose text, height, colors, font size and alignment come from a text
 * model. update hides it when the text is empty and otherwise applies the model in bindView.
 */
package com.taobao.android.detail.kit.view.holder.desc;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.android.detail.sdk.utils.ColorParser;
import com.taobao.android.detail.sdk.vmodel.desc.BaseViewModel;
import com.taobao.android.detail.sdk.vmodel.desc.TextViewModel;

/**
 *
 * 显示文本, 可设置颜色、高度、字号和对齐方式
 *
 */
public class SimpleTextDescHolder extends BaseDescHolder {
    TextView textView = new TextView(activity);


    @Override
    protected boolean isHidden(BaseViewModel model) {
        return isTextEmpty((TextViewModel)model);
    }

    @Override
    protected void bindData(BaseViewModel data) {
        bindView((TextViewModel)data);
    }

    @Override
    protected View createView(BaseViewModel data) {
        return getView((TextViewModel)data);
    }

    public SimpleTextDescHolder(Activity activity) {
        super(activity);
    }

    protected View getView(TextViewModel vm) {
        return textView;
    }

    /**
     * 绑定值
     *
     * @param vm - TextViewModel
     */
    protected void bindView(TextViewModel vm) {
        String text = vm.text;
        String textColor = vm.textColor;
        String bgColor = vm.bgColor;
        int textGravity = vm.alignment;
        int textHeight = vm.textHeight;
        int textSize = vm.fontSize;
        textView.setText(text);

        // Accepts positive pixel heights and the MATCH_PARENT (-1) and WRAP_CONTENT (-2)
        // constants. Zero and other negative values leave the height untouched.
        if(textHeight > 0 || textHeight == ViewGroup.LayoutParams.MATCH_PARENT
        		|| textHeight == ViewGroup.LayoutParams.WRAP_CONTENT) {
            ViewGroup.LayoutParams lp = textView.getLayoutParams();
            if(lp == null) {
                // Without existing params the view takes full width; the height is assigned just
                // below either way.
                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, textHeight);
            }
            lp.height = textHeight;
            textView.setLayoutParams(lp);
        }
        if(!TextUtils.isEmpty(textColor)) {
            textView.setTextColor(ColorParser.parseColor(textColor));
        }
        if(!TextUtils.isEmpty(bgColor)) {
            textView.setBackgroundColor(ColorParser.parseColor(bgColor));
        }
        // Font size is taken as raw pixels; zero or less keeps the current size.
        if(textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // Alignment 0 centers the text, 2 aligns it left and 1 aligns it right, all vertically
        // centered. Any other value keeps the previous gravity.
        switch(textGravity){
        case 0:
            textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            break;
        case 2:
            textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            break;
        case 1:
            textView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            break;
        }
    }

    protected boolean isTextEmpty(TextViewModel vm){
        return TextUtils.isEmpty(vm.text);
    }
}
