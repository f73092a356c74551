package app.support;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Iterator;

/**
 * Vertical stack of colored divider lines over a background color, with 1px of bottom padding.
 */
public class ColorBarView extends BaseComponent2 {
    private LinearLayout container;

    public ColorBarView(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        this.container = new LinearLayout(this.context);
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.setBackgroundColor(this.context.getResources().getColor(2131099783));
        this.container.setPadding(0, 0, 0, 1);
        return this.container;
    }

    @Override
    protected void bindData() {
        AbstractDividerStyle dividerStyle = (AbstractDividerStyle) this.data;
        // Binding again with a different component does not rebuild the lines.
        if (this.container.getChildCount() > 0) {
            // dividers are only added once
            return;
        }
        else {
            Iterator itr = dividerStyle.getDividers().iterator();
            while (itr.hasNext()) {
                DividerLine dl = (DividerLine) itr.next();
                ImageView imageView = new ImageView(this.context);
                // Each line is full width (-1 is MATCH_PARENT), and its height comes from
                // getWidth().
                imageView.setLayoutParams(new LinearLayout.LayoutParams(-1, dl.getWidth()));
                // The top and bottom margins are applied here as left and right padding.
                imageView.setPadding(dl.getMarginTop(), 0, dl.getMarginBottom(), 0);
                imageView.setImageDrawable(new ColorDrawable(dl.getColor()));
                this.container.addView(imageView);
            }
        }
    }
}
