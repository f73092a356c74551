/*
 * Row holder for a toggle component. createView inflates the row and makes this class the check
 * box's listener. bindData copies the toggle's name and checked state into the views. Each tick by
 * the user then writes the new state back into the bound component. The tip and extra views are
 * only looked up here.
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.taobao.wireless.trade.mbuy.sdk.co.basic.ToggleComponent;

/**
 * Toggle row: a title with a check box, and a tip and an extra text below, hidden until a row
 * shows them. Ticking the box sets the toggle.
 */
public class BaseCheckableComponent extends BaseComponent2 implements CompoundButton.OnCheckedChangeListener {
    protected TextView titleView;
    protected CheckBox checkBox;
    protected TextView tipView;
    protected TextView extraView;

    public BaseCheckableComponent(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View v = View.inflate(context, R.layout.mbuy_view_checkable_item, null);
        titleView = (TextView) v.findViewById(R.id.title);
        checkBox = (CheckBox) v.findViewById(R.id.item_checkbox);
        tipView = (TextView) v.findViewById(R.id.checkable_tip);
        extraView = (TextView) v.findViewById(R.id.extra);
        // Because the listener is attached here, the setChecked call in bindData also runs
        // onCheckedChanged, which writes the model's own value back to it.
        checkBox.setOnCheckedChangeListener(this);
        return v;
    }

    @Override
    protected void bindData() {
        // Cast without a check, so bindData must only be given ToggleComponent instances.
        ToggleComponent model = (ToggleComponent) component;
        titleView.setText(model.getName());
        checkBox.setChecked(model.isChecked());
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (component instanceof ToggleComponent) {
            ((ToggleComponent) component).setChecked(checked);
        }
    }
}
