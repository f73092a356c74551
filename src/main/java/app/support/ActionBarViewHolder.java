/*
 * Supplies the title bar for an ActionBarPanel: a title text and a close button that dismisses the
 * panel given through setPanel.
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class ActionBarViewHolder extends BaseViewHolder {
    protected View closeButton;
    protected TextView titleView;
    protected ActionBarPanel panel;

    public ActionBarViewHolder(Context context) {
        super(context);
    }

    /**
     * Must be called before the close button can be clicked, since its click handler dismisses
     * through this field.
     */
    public void setPanel(ActionBarPanel panel) {
        this.panel = panel;
    }

    @Override
    protected View createView() {
        // createView runs from attachTo, so setTitle needs attachTo to have run first to set
        // titleView here.
        View v = View.inflate(context, 2131492985, null);
        titleView = v.findViewById(R.id.uik_bottom_sheet_title);
        closeButton = v.findViewById(R.id.uik_bottom_sheet_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                panel.dismiss();
            }
        });
        return v;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    @Override
    protected void onBind() {

    }
}
