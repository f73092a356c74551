/*
 * Shows a one-line tip as a TextView inside a LinearLayout, choosing at creation between an
 * inflated layout for the Ultron protocol and one built in code. Both paths give the text a 12dip
 * size and the same left padding. bindData fills and styles the text when the model is valid and
 * otherwise hides the container. recycle removes the container's children and drops its reference.
 */
package app.support;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.detail.core.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.core.model.viewmodel.main.TipViewModel;
import com.taobao.android.detail.core.open.ProtocolManager;
import com.taobao.android.detail.core.open.ProtocolType;

public class TipViewHolder
    extends DetailViewHolder<TipViewModel> {

    private TextView tipText;
    private LinearLayout container;

    public TipViewHolder(Context hostContext) {
        super(hostContext);
    }

    @Override
    protected View createView(Context context, ViewGroup parent) {

        // The protocol type is read only at creation, so a holder keeps the layout it was built
        // with for its whole life.
        if (ProtocolManager.getInstance(context).getProtocolType() == ProtocolType.TYPE_ULTRON) {
            return createUltronView();
        }

        container = new LinearLayout(context);
        container.setGravity(Gravity.CENTER_VERTICAL);
        tipText = new TextView(hostContext);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Unlike the Ultron layout, the text here is centred horizontally rather than vertically.
        tipText.setGravity(Gravity.CENTER_HORIZONTAL);

        int horizontalLeftMargin = hostContext.getResources().getDimensionPixelOffset(
            R.dimen.detail_tip_component_text_left_padding);
        // Only the left edge is padded; top, right and bottom stay 0.
        tipText.setPadding(horizontalLeftMargin, 0, 0, 0);
        container.addView(tipText);

        return container;

    }

    private View createUltronView() {
        container = (LinearLayout) View.inflate(hostContext, R.layout.detail_ultron_tips_container, null);
        container.setGravity(Gravity.CENTER_VERTICAL);
        // The inflated layout must hold a TextView with this id for the cast and the setup below
        // to work.
        tipText = (TextView) container.findViewById(R.id.ultron_detail_tips_text);

        tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        tipText.setGravity(Gravity.CENTER_VERTICAL);

        int horizontalLeftMargin = hostContext.getResources().getDimensionPixelOffset(
            R.dimen.detail_tip_component_text_left_padding);
        tipText.setPadding(horizontalLeftMargin, 0, 0, 0);

        return container;
    }


    @Override
    protected void bindData(TipViewModel model) {
        if (model != null && model.isValid()) {
            String text = model.text;
            container.setVisibility(View.VISIBLE);
            tipText.setText(text);

            trackTip(model);
        } else {
            // Hidden only; tipText and the container keep their references so a later bind can
            // show them again.
            container.setVisibility(View.GONE);
        }
    }

    private void trackTip(TipViewModel model) {
        // The text style is applied before the container style, each under its own key.
        DetailStyleUtils.applyStyle(tipText, model, "TipText");
        DetailStyleUtils.applyStyle(container, model, "Tip");
    }

    @Override
    public void recycle() {
        super.recycle();
        releaseViews();
    }

    private void releaseViews() {
        if (container != null) {
            // Only the container reference is cleared; tipText still points at the detached view.
            container.removeAllViews();
            container = null;
        }
    }
}
