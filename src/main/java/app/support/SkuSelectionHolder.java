/*
 * Drives the spec-selection row. Tapping it posts an event that tells the SKU panel which
 * bottom-bar buttons and backgrounds to use, and incoming SKU-choice events rewrite the row's
 * title. The constructor subscribes the holder to the context's event center under id 20402, and
 * release unsubscribes it. handleEvent and applySkuChoice run between those two calls, on the main
 * thread as getThreadMode requests. bindModel fills the title only while it is empty, so text
 * written by applySkuChoice survives later binds.
 */
package app.support;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.android.detail.kit.view.holder.DetailViewHolder;
import com.taobao.android.detail.sdk.event.EventResult;
import com.taobao.android.detail.sdk.event.params.SkuBottomBarStyleDTO;
import com.taobao.android.detail.sdk.utils.ColorParser;
import com.taobao.android.detail.sdk.vmodel.main.SkuSelectionViewModel;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.tao.newsku.NewSkuModel;
import com.taobao.taobao.R;

/**
 * 规格选择组件。<br/>
 *
 */
public class SkuSelectionHolder extends DetailViewHolder<SkuSelectionViewModel> implements EventSubscriber {

    private RelativeLayout container;

    private TextView titleText;

    private TextView subtitleText;

    @Override
    public EventOutcome handleEvent(Event event) {
        // Every event delivered here is treated as a SkuChoiceEvent and handed to applySkuChoice.
        return applySkuChoice((SkuChoiceEvent) event);
    }

    public SkuSelectionHolder(Context context) {
        super(context);
        // The subscription lasts until release unregisters the same id and instance.
        EventCenter.from(context).register(20402, this);
    }

    @Override
    protected View inflateView(Context context) {
        container = (RelativeLayout) View.inflate(context, R.layout.detail_main_sku_selection_layout,
                null);
        titleText = (TextView) container.findViewById(R.id.tt_title);
        subtitleText = (TextView) container.findViewById(R.id.tt_subtitle);

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Later checks override earlier ones: confirmOnly wins over addCartOnly, and with
                // neither flag both buttons are shown.
                SkuBottomBarStyleDTO skuStyle = SkuBottomBarStyleDTO.ADD_CART_AND_BUY;
                if (viewModel != null && viewModel.addCartOnly) {
                    skuStyle = SkuBottomBarStyleDTO.ADD_CART_ONLY;
                }
                if (viewModel != null && viewModel.confirmOnly) {
                    skuStyle = SkuBottomBarStyleDTO.CONFIRM;
                }
                SkuBottomBarEvent skuBottomBarEvent = new SkuBottomBarEvent(skuStyle);
                // Gradient mode sets all three button backgrounds, and the buy and add-to-cart
                // buttons share one drawable resource.
                if (viewModel != null && viewModel.needOpenGradient) {
                    skuBottomBarEvent.buyBackground = ContextCompat.getDrawable(context, R.drawable.buybar_cart_and_buy_background);
                    skuBottomBarEvent.addCartBackground = ContextCompat.getDrawable(context, R.drawable.buybar_cart_and_buy_background);
                    skuBottomBarEvent.confirmBackground = ContextCompat.getDrawable(context, R.drawable.buybar_cart_and_confirm_background);
                }

                // A custom buy background replaces any buy background set above: a gradient
                // resource in gradient mode, otherwise a flat rectangle.
                if (viewModel != null && viewModel.useCustomBuyBackground) {
                    if (viewModel.needOpenGradient) {
                        skuBottomBarEvent.buyBackground = ContextCompat.getDrawable(context, R.drawable.buybar_cart_and_buy_gradient_onlybuy);
                    } else {
                        // The default and pressed states get separate drawables painted the same
                        // colour, so pressing shows no colour change.
                        StateListDrawable stateRectDrawable = new StateListDrawable();
                        ShapeDrawable dyBuyBackground = new ShapeDrawable(new RectShape());
                        int colorInt = ColorParser.parseColor("#7555f4");
                        dyBuyBackground.getPaint().setColor(colorInt);
                        stateRectDrawable.addState(new int[]{}, dyBuyBackground);
                        ShapeDrawable dyBuyBackgroundPressed = new ShapeDrawable(new RectShape());
                        dyBuyBackgroundPressed.getPaint().setColor(colorInt);
                        stateRectDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, dyBuyBackgroundPressed);
                        skuBottomBarEvent.buyBackground = stateRectDrawable;
                    }
                }
                EventCenter.post(context, skuBottomBarEvent);
                ActionTracker.trackSkuClick(context);
            }
        });


        // This listener is registered with the app's own singleton event center, which is separate
        // from the context-scoped one used for SKU choices.
        SkuStyleListener skuStyleListener = new SkuStyleListener();
        app.support.EventCenter.getInstance().registerListener(skuStyleListener);

        return container;
    }

    @Override
    protected void bindModel(SkuSelectionViewModel vmodel) {
        // Reads the holder's viewModel field rather than the parameter. A title already on screen
        // is kept, and a blank subtitle leaves the previous text in place.
        if (TextUtils.isEmpty(titleText.getText())) {
            titleText.setText(this.viewModel.title);
        }
        if (!TextUtils.isEmpty(this.viewModel.subtitle)) {
            subtitleText.setText(this.viewModel.subtitle);
        }
    }

    public EventOutcome applySkuChoice(SkuChoiceEvent event) {
        // A missing choice leaves the title unchanged and reports failure.
        if (event == null || event.skuChoice == null) {
            return EventResult.FAILURE;
        }
        // Builds the title from an optional delivery-area part followed by a selection part,
        // joined by a full-width comma when both exist.
        String choicePropValueNames = event.propValueNames;
        NewSkuModel.SkuChoiceVO skuChoice = event.skuChoice;
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(skuChoice.currentAreaName)) {
            sb.append("配送至：");
            sb.append(skuChoice.currentAreaName);
        }
        // Names passed on the event take priority over the names stored in the choice itself.
        if (!TextUtils.isEmpty(choicePropValueNames)) {
            if (sb.length() > 0) {
                sb.append("，");
            }
            sb.append("已选择：");
            sb.append(choicePropValueNames);
        } else {
            // When everything is chosen, the checked property names and service names are each
            // followed by ',' and the last comma is then removed. For example, "Red" and "Gift"
            // give "已选择：Red,Gift". If both are empty, nothing is added.
            if (skuChoice.isAllComplete || ListUtils.isEmpty(skuChoice.uncheckedPropNameList)) {
                String choicePropValueNames2 = skuChoice.checkedPropValueNames;
                String checkedServiceNames = skuChoice.checkedServiceNames;
                if (!TextUtils.isEmpty(choicePropValueNames2) || !TextUtils.isEmpty(checkedServiceNames)) {
                    if (sb.length() > 0) {
                        sb.append("，");
                    }
                    sb.append("已选择：");
                    if (!TextUtils.isEmpty(choicePropValueNames2)) {
                        sb.append(choicePropValueNames2);
                        sb.append(",");
                    }
                    if (!TextUtils.isEmpty(checkedServiceNames)) {
                        sb.append(checkedServiceNames);
                        sb.append(",");
                    }
                    // At least one name was appended in this branch, so the last character is
                    // always the trailing ','.
                    sb.deleteCharAt(sb.length() - 1);
                }
            } else {
                // Otherwise lists the properties still to pick, for example "选择Color,Size" for two
                // unchecked names.
                if (sb.length() > 0) {
                    sb.append("，");
                }
                sb.append("选择");
                sb.append(ListJoiner.join(skuChoice.uncheckedPropNameList, ","));
            }
        }

        StringBuilder showString = new StringBuilder(sb.toString());
        // With no area and nothing to say about the selection, the row falls back to the model's
        // title.
        if (TextUtils.isEmpty(sb.toString()) && this.viewModel != null) {
            showString = new StringBuilder(this.viewModel.title);
        }

        titleText.setText(showString);

        return EventResult.SUCCESS;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    @Override
    public void release() {
        super.release();
        if (container != null) {
            container.removeAllViews();
        }
        EventCenter.from(context).unregister(20402, this);
    }
}
