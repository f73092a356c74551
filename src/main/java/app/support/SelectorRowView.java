/*
 * Shows a selection row from a SelectComponent: a label, the selected option's name and a chevron.
 * The row is tappable only when the model has a URL. A tap posts an ActionEvent3 carrying that URL
 * through EventCenter.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectOption;

@ScanEvent
public class SelectorRowView extends BaseComponent2 implements View.OnClickListener {

    @BindEvent(1020)
    public View      rootView;

    protected TextView  valueView;
    protected TextView  labelView;
    public ImageView chevronView;

    public SelectorRowView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        rootView = View.inflate(context, 2131493877, null);

        labelView = (TextView) rootView.findViewById(2131366618);
        valueView = (TextView) rootView.findViewById(2131366429);
        chevronView = (ImageView) rootView.findViewById(R.id.iv_selector_row_arrow);

        return rootView;
    }

    @Override
    protected void bindData() {
        SelectComponent model = (SelectComponent) component;

        SelectOption selectedVal = (SelectOption) model.getSelectedOption();
        // When no option is selected, a fixed placeholder string is shown instead of a name.
        String value = selectedVal != null ? selectedVal.getName() : "未选择";

        labelView.setText(model.getTitle());
        valueView.setText(value);

        // The row is editable exactly when the model URL is non-empty.
        boolean canEdit = !TextUtils.isEmpty(model.getUrl());

        if (canEdit) {
            // Both the chevron and the label receive this listener, so tapping either one fires
            // onClick.
            chevronView.setVisibility(View.VISIBLE);
            chevronView.setOnClickListener(this);
            labelView.setOnClickListener(this);
            labelView.setClickable(true);
        } else {
            chevronView.setVisibility(View.GONE);
            // Listeners are cleared and clicks disabled so that a rebind to a model without a URL
            // leaves no stale tap target.
            chevronView.setOnClickListener(null);
            labelView.setOnClickListener(null);
            labelView.setClickable(false);
        }
    }

    @Override
    public void onClick(final View v) {
        SelectComponent model = (SelectComponent) component;
        // The URL is not checked here, because listeners are only attached when it is non-empty.
        ActionEvent3 event = new ActionEvent3(context, model, model.getUrl());
        EventCenter.getInstance(context).postEvent(event);
    }
}
