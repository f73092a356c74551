/*
 * Provides a panel header with a message line and a close button that dismisses an ActionBarPanel.
 * Both the panel and the message are supplied by the caller, not taken from the component model.
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taobao.android.purchase.kit.view.panel.ActionBarPanel;

public class PanelCloseView extends BaseComponent2 {

    protected View      closeButton;
    protected TextView  messageView;

    /**
     * Set via setPanel, and it must be set before the close button is tapped, because the click
     * handler dereferences it.
     */
    protected ActionBarPanel panel;

    public PanelCloseView(Context context) {
        super(context);
    }

    public void setPanel(ActionBarPanel panel) {
        this.panel = panel;
    }

    @Override
    protected View createView() {
        View v = View.inflate(context, 2131493899, null);
        
        messageView = (TextView) v.findViewById(2131366618);

        closeButton = v.findViewById(R.id.btn_panel_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is read when the click happens, so a panel set after createView still
                // takes effect.
                panel.dismiss();
            }
        });

        return v;
    }

    /**
     * Requires createView to have run, since messageView is only assigned there.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Nothing is bound from the component; the text comes only from setMessage.
     */
    @Override
    protected void bindData() {
    }
}
