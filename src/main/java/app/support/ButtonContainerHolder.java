/*
 * Lays out a centered, full-width horizontal row of child widget holders for a button-container
 * model. Each bind empties the row, asks the shared HolderFactoryManager2 for a holder for each
 * child model, adds the view that holder creates and binds it, then records an exposure for the
 * whole row. Release empties the row as well.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.android.detail.kit.view.holder.BaseHolder;
import com.taobao.android.detail.sdk.vmodel.main.ButtonContainerModel;
import com.taobao.android.detail.sdk.vmodel.widget.WidgetViewModel;

public class ButtonContainerHolder extends BaseHolder<ButtonContainerModel> {

    private LinearLayout buttonContainer;

    public ButtonContainerHolder(Context context) {
        super(context);
    }

    @Override
    protected View inflateView(Context context) {
        buttonContainer = new LinearLayout(this.context);

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonContainer.setLayoutParams(layoutParams);
        buttonContainer.setGravity(Gravity.CENTER);

        return buttonContainer;
    }

    @Override
    protected void bindModel(ButtonContainerModel viewModel) {
        // An absent or invalid model leaves the row empty instead of keeping buttons from an
        // earlier bind.
        if (viewModel == null || !viewModel.isValid()) {
            clearButtons();
            return;
        }

        clearButtons();
        HolderFactoryManager2 factory = HolderFactoryManager2.getInstance();
        for (WidgetViewModel item : viewModel.children) {
            // Holders are only looked up when the context is an Activity; otherwise no child is
            // added and only the exposure is tracked.
            if (context instanceof Activity) {
                BaseHolder<WidgetViewModel> holder = factory.getWidgetHolder((Activity) context, item);
                if (holder == null) {
                    continue;
                }
                // The view is created before binding, and a child whose holder yields no view is
                // skipped without being bound.
                View v = holder.createView(item);
                if (v != null) {
                    buttonContainer.addView(v);
                    holder.bindData(item);
                }
            }
        }
        trackContainer();
    }

    private void trackContainer() {
        ExposureTracker.trackExposure(buttonContainer, viewModel, "BtnContainer");
    }

    @Override
    public void release() {
        super.release();
        clearButtons();
    }

    private void clearButtons() {
        if (buttonContainer != null) {
            buttonContainer.removeAllViews();
        }
    }
}
