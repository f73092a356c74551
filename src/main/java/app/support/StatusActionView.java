/*
 * Shows a quantity from a QuantityComponent as a label between two icons and switches all three
 * views between interactive and inert according to the component status. All three views are
 * public and annotated for event binding.
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.android.purchase.protocol.event.BindEvent;
import com.taobao.android.purchase.protocol.event.ScanEvent;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.QuantityComponent;

@ScanEvent
public class StatusActionView extends BaseComponent2 {

    /**
     * The annotations give each of the three views its own event binding.
     */
    @BindEvent(1017)
    public TextView         labelView;
    @BindEvent(1018)
    public ImageView        leftIconView;
    @BindEvent(1019)
    public ImageView        rightIconView;

    public StatusActionView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        View v = View.inflate(context, 2131493875, null);

        labelView = (TextView) v.findViewById(R.id.tv_status_action_label);
        leftIconView = (ImageView) v.findViewById(R.id.iv_status_action_left_ico);
        rightIconView = (ImageView) v.findViewById(R.id.iv_status_action_right_ico);

        return v;
    }

    @Override
    protected void bindData() {
        final QuantityComponent model = (QuantityComponent) component;
        // The quantity is turned into a string by concatenation, so setText receives text and not
        // a resource ID.
        String label = "" + model.getQuantity();

        labelView.setText(label);

        final ComponentStatus status = model.getStatus();
        // Only NORMAL and DISABLE change interactivity; any other status leaves the state from the
        // previous bind.
        if (status == ComponentStatus.NORMAL) {
            setInteractive(true);
        } else if (status == ComponentStatus.DISABLE) {
            setInteractive(false);
        }
    }

    /**
     * Clickable and focusable change together on the label and on both icons.
     */
    private void setInteractive(boolean isInteractive) {
        this.labelView.setClickable(isInteractive);
        this.labelView.setFocusable(isInteractive);

        this.leftIconView.setClickable(isInteractive);
        this.leftIconView.setFocusable(isInteractive);

        this.rightIconView.setClickable(isInteractive);
        this.rightIconView.setFocusable(isInteractive);
    }

}
