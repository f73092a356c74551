/*
 * Builds popup content from one ComponentPopup split into three regions: the first items go to a
 * list in the top container, the second to the main DetailListView, and the third to a list in the
 * bottom container. Each region turns its IDMComponents into MainViewModel2 objects through
 * ViewModelBuilder, using a DataNode taken from jsonData when present, or else the default node.
 * The constructor draws all three regions once. The ActivityComponent from getConfig resolves
 * message channels by key across the regions, and its notifyDataSetChanged redraws them.
 */
package com.taobao.android.detail.core.detail.popup;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.core.detail.kit.view.adapter.main.DetailMainViewAdapter;
import com.taobao.android.detail.core.detail.widget.listview.DetailListView;
import com.taobao.android.detail.core.open.ActivityComponent;
import com.taobao.android.detail.datasdk.model.datamodel.node.DataNode;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

import app.support.BaseMessageHandler;
import app.support.DetailEnvironment;
import app.support.ViewModelBuilder;

public class PopupContentView extends PopupComponent {

    /**
     * Supplies the three item lists and is read again on every refresh.
     */
    private ComponentPopup dataProvider;
    private Context context;
    private RelativeLayout rootView;
    private LinearLayout topContainer, bottomContainer;
    private DetailListView listView;

    /* 数据源相关 */
    protected DetailMainViewAdapter topAdapter;
    /**
     * Each adapter stays null until its region first has models to show.
     */
    protected DetailMainViewAdapter mainAdapter;
    protected DetailMainViewAdapter bottomAdapter;
    private JSONObject jsonData;
    private DataNode defaultNode;

    /**
     * The context must be an Activity, because every adapter is created through a cast.
     */
    public PopupContentView(Context context, ComponentPopup dataProvider, JSONObject jsonData, DataNode defaultNode) {
        this.context = context;
        this.dataProvider = dataProvider;
        this.jsonData = jsonData;
        this.defaultNode = defaultNode;

        // 创建、添加视图
        initViews();

        // 绘制顶部区域
        refreshTopContainer();

        // 绘制主区域
        loadMainComponents();

        // 绘制底部区域
        refreshBottomContainer();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public ActivityComponent getConfig() {
        // A new instance is returned on each call, but it reads the adapter fields when its
        // methods run, so it sees adapters replaced later.
        return new ActivityComponent() {
            @Override
            public BaseMessageHandler getMessageChannel(String s) {
                // 顶部ViewModel 查找
                if (topAdapter != null) {
                    // The search goes top, then bottom, then main, and the first model whose key
                    // equals s wins; if top and main both hold key "x", the top model is returned.
                    for (int i = 0; i < topAdapter.getCount(); i++) {
                        MainViewModel2 model = (MainViewModel2) topAdapter.getItem(i);
                        if (model.getkey().equals(s)) {
                            return model;
                        }
                    }
                }

                // 底部ViewModel 查找
                if (bottomAdapter != null) {
                    for (int i = 0; i < bottomAdapter.getCount(); i++) {
                        MainViewModel2 model = (MainViewModel2) bottomAdapter.getItem(i);
                        if (model.getkey().equals(s)) {
                            return model;
                        }
                    }
                }

                // 主区域ViewModel 查找
                if (mainAdapter != null) {
                    for (int i = 0; i < mainAdapter.getCount(); i++) {
                        MainViewModel2 model = (MainViewModel2) mainAdapter.getItem(i);
                        if (model.getkey().equals(s)) {
                            return model;
                        }
                    }
                }

                // Null when no region has a model with that key.
                return null;
            }

            @Override
            public void notifyDataSetChanged() {
                // Top and bottom are rebuilt from the provider's current lists, while the main
                // list keeps its adapter and only notifies it so its existing models redraw.
                refreshTopContainer();
                if (mainAdapter != null) {
                    mainAdapter.notifyDataSetChanged();
                }
                refreshBottomContainer();
            }
        };
    }

    private void initViews() {
        // The inflated layout must be a RelativeLayout holding the three child views looked up
        // below, or the cast and later calls fail.
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(2131494492, null);
        rootView.setClickable(true);
        topContainer = rootView.findViewById(2131366737);
        bottomContainer = rootView.findViewById(2131366736);
        listView = rootView.findViewById(2131366738);
        // Removes the divider entirely, and blocking descendant focus keeps row children from
        // taking focus away from the list.
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setDescendantFocusability(ListView.FOCUS_BLOCK_DESCENDANTS);
    }

    private void refreshTopContainer() {
        if (topContainer == null) {
            return;
        } else if (topContainer.getChildCount() > 0) {
            topContainer.removeAllViews();
        }
        List<MainViewModel2> viewModels = buildViewModels(dataProvider.getFirstItems());
        if (viewModels == null || viewModels.isEmpty()) {
            return;
        }

        topAdapter = new DetailMainViewAdapter(((Activity) context));
        topAdapter.setDataSource(viewModels);

        // A fresh list is built on each refresh and reset before its adapter is set, matching how
        // the main list is bound.
        DetailListView listView = new DetailListView(context);
        listView.reset();
        listView.setAdapter(topAdapter);
        topContainer.addView(listView);
    }

    private void refreshBottomContainer() {
        if (bottomContainer == null) {
            return;
        } else if (bottomContainer.getChildCount() > 0) {
            // Cleared for the same reason as the top container, so rebuilds replace rather than
            // stack.
            bottomContainer.removeAllViews();
        }
        List<MainViewModel2> viewModels = buildViewModels(dataProvider.getThirdItems());
        if (viewModels == null || viewModels.isEmpty()) {
            return;
        }

        bottomAdapter = new DetailMainViewAdapter(((Activity) context));
        bottomAdapter.setDataSource(viewModels);

        DetailListView listView = new DetailListView(context);
        listView.reset();
        listView.setAdapter(bottomAdapter);
        bottomContainer.addView(listView);
    }

    private void loadMainComponents() {
        // The second list feeds the main region between the top and bottom containers.
        List<IDMComponent> viewModels = dataProvider.getSecondItems();
        showComponents(viewModels);
    }

    private void showComponents(List<IDMComponent> components) {
        List<MainViewModel2> viewModels = buildViewModels(components);
        // Null here only means no DataNode was available; an empty list is handled in
        // bindMainList.
        if (viewModels == null) {
            return;
        }
        bindMainList(viewModels);
    }

    /**
     * Null or empty input leaves the current main adapter in place.
     */
    public void bindMainList(List<MainViewModel2> viewModels) {
        if (viewModels == null || viewModels.isEmpty()) {
            return;
        }

        mainAdapter = new DetailMainViewAdapter(((Activity) context));
        mainAdapter.setDataSource(viewModels);

        listView.reset();
        listView.setAdapter(mainAdapter);
    }

    private List<MainViewModel2> buildViewModels(List<IDMComponent> components) {
        // jsonData takes precedence over defaultNode, and a new DataNode is built from it on each
        // call, once per region.
        DataNode dataNode = null;
        if (jsonData != null) {
            dataNode = new DataNode(jsonData);
        } else if (defaultNode != null) {
            dataNode = defaultNode;
        } else {
            return null;
        }

        // The container adapter and service both come from the DetailEnvironment settings for this
        // context.
        return ViewModelBuilder.buildViewModels(DetailEnvironment.getInstance(context).getSettings().getContainerAdapter(),
            DetailEnvironment.getInstance(context).getSettings().getContainerService(), components, dataNode);
    }
}
