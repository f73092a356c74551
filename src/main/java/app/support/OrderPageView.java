/*
 * Sets up the order page. Construction registers a view holder creator that renders every
 * component through NativeComponentView, plus a data listener that sends click tracking for
 * changed models. initViews must be called after the optional setLayoutResId: it sets the
 * activity's content view, finds the list, header, footer and two panel containers by id, binds
 * the first three and hands the last two to the service locator. Activity results and page changes
 * are forwarded to the service locator.
 */
package app.support;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.android.ultron.vfw.viewholder.ComponentViewHolder;
import com.taobao.android.purchase.core.PurchasePresenter;
import com.taobao.android.purchase.core.nativeview.NativeComponentView;
import com.taobao.android.purchase.core.utils.PurchaseUtils;
import com.taobao.android.ultron.common.model.ComponentModel;

import java.util.ArrayList;

public class OrderPageView extends BasePurchaseComponent {
    private static final int DEFAULT_LAYOUT = 2131492940;

    protected RecyclerView recyclerView;
    protected LinearLayout headerContainer;
    protected LinearLayout footerContainer;

    protected LinearLayout actionBarContainer;
    protected LinearLayout bottomSheetContainer;

    private int layoutResId = 0;

    public OrderPageView(PurchasePresenter presenter) {
        super(presenter);

        if (presenter == null) {
            // super has already received the presenter by the time this check runs.
            throw new IllegalArgumentException("param presenter can not be null");
        }
        this.presenter = presenter;
        this.activity = presenter.getActivity();
        registerViewHolderCreator();
        // serviceLocator is used here, so the superclass constructor must have set it.
        registerDataListener(this.serviceLocator);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != serviceLocator) {
            serviceLocator.dispatchActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPageChanged(int index) {
        serviceLocator.onPageChanged(index);
    }

    public void registerViewHolderCreator() {
        serviceLocator.addViewHolderCreator(new ViewHolderCreator() {
            @Override
            public ComponentViewHolder createViewHolder(ViewGroup parent, ComponentModel model) {
                // Exposure is tracked each time a holder is created for a non-null model; a null
                // model still gets a NativeComponentView.
                if (model != null) {
                    PurchaseUtils.trackExposure(model.module, model.name, model.args);
                }

                NativeComponentView nativeView = new NativeComponentView(serviceLocator);
                View view = nativeView.createView(parent);
                return new ComponentViewHolder(view, nativeView);
            }
        });
    }

    /**
     * 注册数据变化监听器
     */
    private void registerDataListener(ComponentContext componentContext) {
        // Called from the constructor with the service locator and from initViews with a
        // ComponentBinder2 built over it.
        componentContext.addDataListener(new DataListener2() {
            @Override
            public void onDataChanged(DataEvent event) {
                if (event == null) {
                    return;
                }

                ArrayList<ComponentModel> changedModels = event.models;
                if (changedModels == null) {
                    return;
                }

                // Null entries are skipped; each other changed model sends one click-tracking
                // call.
                for (ComponentModel componentModel:
                     changedModels) {
                    if (componentModel != null) {
                        PurchaseUtils.trackClick(componentModel.name, componentModel.module, componentModel.args);
                    }
                }
            }
        });
    }

    public void setLayoutResId(@LayoutRes int layoutResId) {
        this.layoutResId = layoutResId;
    }

    public void initViews() {
        // Zero, the default, or any negative value falls back to DEFAULT_LAYOUT.
        if (layoutResId > 0) {
            activity.setContentView(layoutResId);
        } else {
            activity.setContentView(DEFAULT_LAYOUT);
        }
        // The chosen layout must contain all of these ids; a missing list view leaves recyclerView
        // null and setLayoutManager would throw.
        recyclerView = findView(R.id.list_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        headerContainer = findView(R.id.uik_header);
        footerContainer = findView(R.id.uik_footer);
        actionBarContainer = findView(R.id.trade_order_action_bar_container);
        bottomSheetContainer = findView(R.id.trade_order_bottom_panel_container);

        bindViews(headerContainer, recyclerView, footerContainer);
        // The service locator receives the action bar and bottom sheet containers for later use.
        serviceLocator.setContainers(actionBarContainer, bottomSheetContainer);

        registerDataListener(new ComponentBinder2(serviceLocator));
    }

    private <T extends View> T findView(int id) {
        // The result type is inferred from the assignment; a view of another type fails with a
        // ClassCastException at the call site.
        return activity.findViewById(id);
    }
}
