/*
 * Shows a checkbox row built from a CheckboxComponent model, filling the title, checkbox, tip and
 * extra views that this class inherits and does not declare. bindData writes into those views, so
 * the inherited view creation must run first. Availability depends only on the model's disabled
 * flag.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.taobao.wireless.trade.mbuy.sdk.co.basic.CheckboxComponent;

public class CheckableItemView extends BaseCheckableComponent {

    public CheckableItemView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        // The parent builds the whole layout, including every view that bindData fills, and it is
        // returned unchanged.
        View v = super.createView();
        
        return v;
    }
    
    @Override
    protected void bindData() {
        CheckboxComponent model = (CheckboxComponent) component;
        
        titleView.setText(model.getName());
        checkBox.setChecked(model.isChecked());

        String prompt = model.getTip();
        // An empty tip leaves tipView's visibility and text as they already were.
        if (!TextUtils.isEmpty(prompt)) {
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(prompt);
        }
        
        String extra = model.getExtra();
        if (!TextUtils.isEmpty(extra)) {
            extraView.setVisibility(View.VISIBLE);
            // The model's title goes directly in front of the extra text, with no separator, in a
            // single view.
            extraView.setText(model.getTitle() + extra);
        }
    }
    
    @Override
    public boolean isAvailable() {
        CheckboxComponent model = (CheckboxComponent) component;
        // A row counts as available exactly when the model is not disabled.
        return !model.isDisabled();
    }
}
