/*
 * Shows one product's detail page, with the item id read from the launch URI's query. If the login
 * session is invalid, building the page waits for the login success callback, and a failed login
 * leaves the page. Otherwise the views, app bar listeners, feed controller and bottom bar are set
 * up at once. The first page of the feed response fills the toolbar navigator, the bottom bar, the
 * shared SKU state, the share data, the image preload and the header. Results from the address and
 * SKU pickers come back through onActivityResult, which updates the activity's selection fields
 * and writes new values into the matching cells before handing them back to the feed.
 */
package com.taobao.tphome.item_detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ihome.share.api.ShareFacade;
import com.ihome.share.model.ShareParams;
import com.taobao.android.cmykit.liquid.LoginStateReceiver;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.refresh.RefreshItemAnimator;
import com.taobao.android.nav.Nav;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.liquid_ext.feeds.FeedsController;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.HPAnimationView;
import com.taobao.phenix.intf.PhenixManager;
import com.taobao.tphome.item_detail.component.HeaderTabBar;
import com.taobao.tphome.item_detail.component.ItemDetailActionBar;
import com.taobao.tphome.item_detail.component.ScrollToPositionTask;
import com.taobao.tphome.item_detail.component.header.DetailHeaderContainer;
import com.taobao.tphome.item_detail.component.toolbar.DetailToolbar;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.support.AbstractCellListener;
import app.support.AutoHeightImageWidget;
import app.support.Liquid;
import app.support.SkuPageNavigator;

public class DetailActivity extends AppCompatActivity {

    /**
     * Query names for the item id, tried in this order; a later name is read only when the earlier
     * one gave null or an empty string.
     */
    public static final String PARAM_ITEM_ID = "item_id";
    public static final String PARAM_ITEM_ID_2 = "itemId";
    public static final String PARAM_ID = "id";
    public static final String PARAM_SKU_ID = "skuId";

    /**
     * Key whose value is compared with INDEX_DETAIL_IMAGE in setExpanded2 to find the detail image
     * cells.
     */
    public static final String COMPONENT_INDEX = "componentIndex";
    public static final String KEY_EXPAND = "expand";

    /**
     * Used both to build the feed controller and as the liquidName request parameter.
     */
    public static final String LIQUID_NAME = "item_detail";
    public static final String MS_CODE = "2022080500";

    public static final String INDEX_DETAIL_IMAGE = "detailImage";


    /**
     * Stays null until initLiquid runs, which can be after a login, so later callers check it for
     * null.
     */
    private FeedsController liquidLayout;
    private FrameLayout liquidContainer;


    /**
     * Also serves as the feed cache key and as the StateHub key for the SKU data.
     */
    private String itemId;
    /**
     * The next four fields are overwritten by picker results; deliveryId is sent with the
     * first-page request whenever it is not empty.
     */
    private String skuId = "";
    private String pvids = "";
    private String quantity = "";
    private String deliveryId = "";

    /**
     * Used as the request code when opening the SKU page; 0x1001 is 4097, which keeps it apart
     * from the address picker's request code 4096.
     */
    public static final int RESULT_CODE_CHANGE_SKU = 0x1001;


    private ViewGroup contentContainer;

    private HPAnimationView loadingView;
    private ViewGroup loadingContainer;

    private DetailHeaderContainer headerContainer;

    private AppBarLayout appBarLayout;
    private DetailToolbar toolbar;
    private ItemDetailActionBar bottomBar;

    private HeaderTabBar tabBar;

    //顶部返回按钮
    private View backButton;
    //顶部分享按钮
    private View shareButton;
    /**
     * Null until the first page arrives; until then, tapping share does nothing.
     */
    private JSONObject shareInfo;

    //收货地址Cell
    private BaseCell addressCell;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tphome_ac_item_detail);
        setStatusBarTransparent(getWindow());

        // The later lookups overwrite itemId only when it is still empty, so item_id wins when
        // several are present.
        itemId = getIntent().getData().getQueryParameter(PARAM_ITEM_ID);
        if(TextUtils.isEmpty(itemId)){
            itemId = getIntent().getData().getQueryParameter(PARAM_ITEM_ID_2);
        }
        if(TextUtils.isEmpty(itemId)){
            itemId = getIntent().getData().getQueryParameter(PARAM_ID);
        }
        // If the parameter is missing, this replaces the empty default with whatever
        // getQueryParameter returns.
        skuId = getIntent().getData().getQueryParameter(PARAM_SKU_ID);

        // With no valid session, the same four init steps run only from the login success
        // callback, and the failure callback leaves the page through onBackPressed.
        if (!LoginHelper.getInstance().isSessionValid()) {
            Liquid.getInstance().getService(LoginStateReceiver.class).setLoginCallbacks(new Runnable() {
                @Override
                public void run() {
                    initViews();
                    initAppBarListener();
                    initLiquid();
                    initBottomBar();
                }
            }, new Runnable() {
                @Override
                public void run() {
                    onBackPressed();
                }
            });
        } else {
            initViews();
            initAppBarListener();
            initLiquid();
            initBottomBar();
        }
    }

    /**
     * Wires the back and share buttons, connects the header tab bar to the header's view pager,
     * and adds a looping loading animation that stays visible until hideLoading runs.
     */
    private void initViews() {
        contentContainer = (ViewGroup) findViewById(R.id.content);
        liquidContainer = (FrameLayout) findViewById(R.id.liquid_container);

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        shareButton = findViewById(R.id.share_button);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share parameters are built from the shareInfo object of the latest
                // first-page response.
                if (shareInfo != null) {
                    ShareParams shareParams = new ShareParams(shareInfo.getString("bizType"), shareInfo.getString("originUrl"), "",
                            shareInfo.getString("backFlowPic"), shareInfo.getString("backFlowTitle"));

                    // Any exception thrown by the share call is printed and swallowed, so the page
                    // keeps running.
                    try {
                        ShareFacade.openShare(shareParams);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

        headerContainer = (DetailHeaderContainer) findViewById(R.id.header_container);
        View headerTab = findViewById(R.id.header_tab);
        tabBar = headerContainer.getHeaderTabBar();
        // The tab bar follows the page changes of the header's view pager.
        tabBar.bindViewPager(headerContainer.getViewPager());


        loadingContainer = (ViewGroup) findViewById(R.id.loading_container);

        loadingView = new HPAnimationView(this);
        loadingView.setAnimation("animation/loading.json");
        loadingView.loop(true);
        loadingView.setHardwareEnable(true);
        // Playback begins at 60% of the animation instead of at its start.
        loadingView.setProgress(0.6f);
        loadingView.playAnimation();
        // The animation gets a 40dp by 40dp box, centred in the loading container.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(DisplayUtils2.dpToPx(40), DisplayUtils2.dpToPx(40));
        lp.gravity = Gravity.CENTER;
        loadingContainer.addView(loadingView, lp);
    }

    /**
     * Registers two offset listeners: the toolbar itself, and one that fades the header tab bar as
     * the app bar collapses.
     */
    private void initAppBarListener() {
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);

        toolbar = (DetailToolbar) findViewById(R.id.toolbar);
        appBarLayout.addOnOffsetChangedListener(toolbar);

        final int w = getResources().getDimensionPixelSize(R.dimen.tphome_item_detail_header_height);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    return;
                }

                if (Math.abs(verticalOffset) <= appBarLayout.getTotalScrollRange()) {
                    // Fades five times faster than the scroll. With a 500px range and an offset of
                    // -50, alpha is 50/500*5 = 0.5, so the tab bar's alpha is 0.5; from -100
                    // onward, Math.max clamps it to 0.
                    float alpha = (float) Math.abs(verticalOffset) / appBarLayout.getTotalScrollRange() * 5;
                    tabBar.setAlpha(Math.max(1 - alpha, 0));
                }
            }
        });
    }

    /**
     * Builds the feed controller inside liquidContainer and registers its request hook, scroll
     * handler, click handler, response handler and state handler, all of which read and write this
     * activity's fields.
     */
    private void initLiquid() {
        FeedsController.Builder builder = new FeedsController.Builder(LIQUID_NAME, MS_CODE);
        builder.setNetStrategy(NetStrategy.NET_CACHE);
        builder.setParentContainer(liquidContainer);
        builder.setFirstPageRequestHook(new FeedsController.FirstPageRequestHook(){
            @Override
            public HashMap<String, String> prepareFirstPageParams(HashMap<String, String> params) {
                if(params == null){
                    params = new HashMap<String, String>();
                }
                // Every first-page request carries liquidName and itemId; deliveryId is added only
                // after an address has been chosen.
                params.put("liquidName", LIQUID_NAME);
                if (!TextUtils.isEmpty(deliveryId)) {
                    params.put("deliveryId", deliveryId);
                }
                params.put("itemId", itemId);
                // The super call receives the map only after the extra entries have been added.
                return super.prepareFirstPageParams(params);
            }

            @Override
            public String getCacheKey(HashMap<String, String> params) {
                // The cache key depends on the item alone, so each item has its own cached feed.
                return itemId;
            }
        });
        builder.putDinamicWidget("HAAutoHeightImage", new AutoHeightImageWidget());

        // On each scroll, the toolbar highlights the navigator entry named by the first visible
        // cell's navigatorId.
        builder.addCellInterceptor(new AbstractCellListener(){
            @Override
            public void onScroll() {
                int fisItem = liquidLayout.getRecyclerView().getFirstVisiblePosition();
                int lasItem = liquidLayout.getRecyclerView().getLastVisiblePosition();

                // Guards the get call below, so a first visible position past the end of the cell
                // list selects nothing.
                if(liquidLayout.getCells().size() > 0 && liquidLayout.getCells().size() > fisItem){
                    BaseCell cell = (BaseCell)liquidLayout.getCells().get(fisItem);
                    String navigatorId = cell.l.getString("navigatorId");
                    toolbar.setSelectedNavigatorId(navigatorId);
                }

                super.onScroll();
            }
        });
        builder.setAutoLoadMore(true);
        // Auto-load-more is on, with a pre-load count of 10.
        builder.setPreLoadCount3(10);

        liquidLayout = builder.build();

        // The first parameter names the action and is matched without regard to case; an empty
        // parameter array is ignored.
        liquidLayout.setCellClickListener(new FeedsController.CellClickListener() {
            @Override
            public void onCellClick(@NonNull View view, @NonNull Object[] pramas, @Nullable final BaseCell cell) {
                if (pramas == null || pramas.length <= 0) {
                    return;
                }
                String optType = pramas[0].toString();
                if ("clickExpand".equalsIgnoreCase(optType)) {
                    // RefreshItemAnimator is used only for the expand change; the runnable puts
                    // DefaultItemAnimator back 10ms later, once setExpanded2 has run.
                    liquidLayout.getRecyclerView().setItemAnimator(new RefreshItemAnimator());

                    // pramas[1] holds the current state as text and is negated. "true" in any case
                    // gives expand = false, and any other text gives expand = true.
                    final boolean expand = !Boolean.valueOf(pramas[1].toString());
                    liquidLayout.getRecyclerView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setExpanded2(expand, cell);
                            liquidLayout.getRecyclerView().setItemAnimator(new DefaultItemAnimator());
                        }
                    }, 10);
                } else if ("clickAddress".equalsIgnoreCase(optType)) {
                    addressCell = cell;

                    //打开收货地址选择
                    openAddressSelect();
                } else if ("clickSku".equalsIgnoreCase(optType)) {
                    //打开Sku选择浮层 skuId itmeId
                    SkuPageNavigator.navigateToSku(DetailActivity.this, itemId, skuId, pvids, quantity, RESULT_CODE_CHANGE_SKU);
                }else if ("clickImage".equalsIgnoreCase(optType)) {
                    JSONArray preImageArr = new JSONArray();
                    preImageArr.add(pramas[1].toString());
                }
            }
        });
        // Only the first page is processed. A response without an extra object returns before
        // hideLoading, while every other response hides the spinner.
        liquidLayout.setResponseListener(new FeedsController.ResponseListener(){
            @Override
            public void onResponse2(@NonNull JSONObject response, boolean isFirstPage, boolean isCached, boolean isRealtime) {
                if(response == null || response.getJSONObject("extra") == null){
                    return;
                }
                if(isFirstPage){
                    //第一屏数据
                    JSONObject ext = response.getJSONObject("extra");
                    setupNavigator(ext);
                    JSONObject header = ext.getJSONObject("header");
                    bindBottomBarData(ext);
                    // The SKU info cell is searched for among the response's child cells.
                    JSONArray cells = response.getJSONArray("child");
                    saveSkuInfo(cells);

                    JSONObject jsonShareInfo = ext.getJSONObject("shareInfo");
                    shareInfo = jsonShareInfo;


                    // Each URL in preloadImage is sent to the Phenix preloader under the "common"
                    // key; an empty or missing array starts no fetch.
                    JSONArray preloadImageArr = ext.getJSONArray("preloadImage");
                    if(preloadImageArr != null){
                        List<String> preFeaturesImageList = new ArrayList<>();

                        for(int i = 0; i < preloadImageArr.size(); i++){
                            preFeaturesImageList.add(preloadImageArr.getString(i));
                        }
                        if(preFeaturesImageList.size() > 0){
                            PhenixManager.instance().prepare();
                            PhenixManager.instance().preload("common", preFeaturesImageList).fetch();
                        }
                    }

                    // The header receives the whole response, not just the extra object.
                    headerContainer.bindData(response, itemId);
                }
                hideLoading();
            }
        });

        // Empty and error states also hide the spinner, so it does not spin forever when no data
        // arrives.
        liquidLayout.setStateListener(new FeedsController.StateListener(){
            @Override
            public void onEmpty() {
                hideLoading();
            }

            @Override
            public void onError() {
                hideLoading();
            }
        });
    }

    /**
     * The visibility check makes repeated calls harmless; the animation is paused once the
     * container is gone.
     */
    private void hideLoading(){
        if(loadingContainer != null && loadingContainer.getVisibility() == View.VISIBLE){
            loadingContainer.setVisibility(View.GONE);
            loadingView.pauseAnimation();
        }
    }

    /**
     * If the bottom bar object is missing, the bar is left unchanged. When isOnlineItem is absent,
     * getBooleanValue returns false, so the bar is disabled.
     */
    private void bindBottomBarData(JSONObject data){
        JSONObject buttonData = data.getJSONObject("tphome_item_detail_bottom");
        if(buttonData == null){
            return;
        }
        bottomBar.render(buttonData);
        bottomBar.setItemId(itemId);
        bottomBar.setSkuId(skuId);

        boolean isOnlineItem = data.getBooleanValue("isOnlineItem");
        bottomBar.setEnabled(isOnlineItem);
    }

    /**
     * Publishes the data object of the first child named item_skuinfo to StateHub as a string,
     * under "detailSKU" and itemId; onDestroy resets that entry to null.
     */
    private void saveSkuInfo(JSONArray cells){
        if(cells == null || cells.size() == 0){
            return;
        }
        JSONObject body = null;
        for(int i = 0; i < cells.size(); i++){
            JSONObject cell = cells.getJSONObject(i);
            if("item_skuinfo".equalsIgnoreCase(cell.getString("name"))){
                body = cell;
                break;
            }
        }
        if(body == null){
            return;
        }
        StateHubManager.getInstance().setState("detailSKU", itemId, body.getJSONObject("data").toString());
    }

    /**
     * Tapping a navigator entry scrolls to each cell whose navigatorId matches, without regard to
     * case. The app bar is expanded for index 0 and collapsed otherwise, both without animation.
     */
    private void setupNavigator(JSONObject ext){
        toolbar.setNavigatorData(ext.getJSONArray("navigator"), new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Every view the toolbar passes here carries the navigation bar's id tag.
                String navigatorId = v.getTag(R.id.item_detail_nav_id_tag).toString();
                if(TextUtils.isEmpty(navigatorId) || liquidLayout == null){
                    return;
                }
                BaseCell cell = null;
                for(int i = 0; i < liquidLayout.getCells().size(); i++){
                    cell = (BaseCell)liquidLayout.getCells().get(i);
                    if(navigatorId.equalsIgnoreCase(cell.l.getString("navigatorId"))){
                        scrollToCell(i);
                        if(i == 0){
                            appBarLayout.setExpanded(true, false);
                        }else{
                            appBarLayout.setExpanded(false, false);
                        }
                    }
                }
            }
        });
        // The toolbar title comes from the extra object's title field.
        toolbar.setTitle(ext.getString("title"));
    }

    /**
     * The bar is bound to the bottom_action_bar view; bindBottomBarData fills it later from the
     * response.
     */
    private void initBottomBar(){
        bottomBar = new ItemDetailActionBar();
        bottomBar.bindViews((ViewGroup) findViewById(R.id.bottom_action_bar));
    }

    /**
     * Only RESULT_OK results are handled: request 4096 comes from openAddressSelect and
     * RESULT_CODE_CHANGE_SKU from the SKU page. super runs in every case.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode == RESULT_OK){
            if(4096 == requestCode){
                //选择收货地址
                deliveryId = data.getStringExtra("deliveryId");
                String addressStr = data.getStringExtra("fullAddress");
                // Slashes in the address become spaces, so "A/B/C" is shown as "A B C".
                addressStr = addressStr.replace("/"," ");

                //更新收货地址Cell
                if(liquidLayout != null && addressCell != null){
                    addressCell.l.put("receiveAddress",  addressStr);
                    // The changed cell is passed back through addCell so that it shows the new
                    // address.
                    liquidLayout.addCell(addressCell);
                }
                //更新bottombar的收货地址
                if(bottomBar != null) {
                    // deliveryId is also passed to the bottom bar as its trade parameter.
                    bottomBar.setTradeParam(deliveryId);
                }
            }else if(RESULT_CODE_CHANGE_SKU == requestCode){
                handleSkuResult(data);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores the new SKU selection and passes it to the bottom bar, then updates only the brief
     * and SKU cells and hands each back through addCell.
     */
    private void handleSkuResult(Intent data){
        //更新sku Cell和Brief Cell，并且修改bottom参数
        String fullDesc = data.getExtras().getString("skuDescription");
        String price = data.getExtras().getString("price");
        String originPrice = data.getExtras().getString("originalPrice");

        skuId = data.getExtras().getString("skuId");
        pvids = data.getExtras().getString("pvids");
        quantity = data.getExtras().getString("quantity");

        // The SKU id "0" is treated as the default SKU, which removes the selected fields instead
        // of setting them.
        boolean isDefaultSku = "0".equals(skuId);

        if(bottomBar != null) {
            bottomBar.setSkuId(skuId);
            bottomBar.setBuyParam(pvids);
            bottomBar.setExtraParam(quantity);
        }

        if(liquidLayout != null){
            for(BaseCell cell : liquidLayout.getCells()){
                if("tphome_item_detail_brief".equalsIgnoreCase(cell.b)){
                    if(isDefaultSku){
                        cell.l.remove("selectedOriginalPrice");
                        cell.l.remove("selectedSkuDescription");
                        cell.l.remove("selectedPrice");
                    }else{
                        cell.l.put("selectedOriginalPrice", originPrice);
                        cell.l.put("selectedSkuDescription", fullDesc);
                        cell.l.put("selectedPrice", price);
                    }
                    liquidLayout.addCell(cell);
                }else if("tphome_item_detail_sku".equalsIgnoreCase(cell.b)){
                    if(isDefaultSku){
                        cell.l.remove("selectedText");
                    }else{
                        cell.l.put("selectedText", fullDesc);
                    }
                    liquidLayout.addCell(cell);
                }
            }
        }
    }

    /**
     * Opens the address list for result 4096, preselecting the current deliveryId when one is set
     * and asking for the full address.
     */
    private void openAddressSelect() {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(deliveryId)) {
            bundle.putString("chooseDeliveryID", deliveryId);
        }

        bundle.putString("agencyReceive", "1");
        bundle.putBoolean("enableAgency", false);
        bundle.putBoolean("needFullAddressInfo", true);

        Nav.from(this)
                .withExtras(bundle)
                .forResult(4096)
                .toUri("http://my.m.store.example/deliver/select_address_list.htm");
    }

    /**
     * Writes the expand flag into every detail image cell and into the clicked cell, refreshes the
     * clicked cell, and when collapsing, scrolls back to the detail section.
     */
    private void setExpanded2(boolean expand, BaseCell cell){
        if(liquidLayout != null){
            BaseCell temp = null;
            int detailIndex = 0;
            // The loop runs backwards, so detailIndex ends at the smallest index tagged "detail":
            // with such cells at 3 and 7, it is 3.
            for (int i = liquidLayout.getCells().size() - 1; i >= 0; i--) {
                temp = (BaseCell) liquidLayout.getCells().get(i);
                if("detail".equalsIgnoreCase(temp.l.getString("navigatorId"))){
                    detailIndex = i;
                }
                if (DetailActivity.INDEX_DETAIL_IMAGE.equalsIgnoreCase(temp.l.getString(COMPONENT_INDEX))) {
                    temp.l.put(KEY_EXPAND, expand);
                }
            }

            cell.l.put(KEY_EXPAND, String.valueOf(expand));
            liquidLayout.addCell(cell.d);

            // Index 0 is used both for "not found" and for "already at the top", and neither case
            // scrolls.
            if(!expand && detailIndex > 0) {//收缩到图文详情里面
                scrollToCell(detailIndex);
            }
        }
    }

    /**
     * The header is paused before super; the page event uses false here and true in onResume.
     */
    @Override
    public void onPause() {
        if(headerContainer != null){
            headerContainer.onPause();
        }
        super.onPause();
        EventTrackUtils.trackPageEvent(this, "Page_WYHome_Detail", false, "b36236391");
    }

    @Override
    public void onResume() {
        super.onResume();
        if(headerContainer != null){
            headerContainer.onResume();
        }
        EventTrackUtils.trackPageEvent(this, "Page_WYHome_Detail", true, "b36236391");
    }

    @Override
    public void onDestroy() {
        if(headerContainer != null){
            headerContainer.onDestroy();
        }
        // Clears the SKU data this page put in StateHub.
        StateHubManager.getInstance().setState("detailSKU", itemId, null);
        super.onDestroy();
    }

    /**
     * From API 23 on, the layout draws under a transparent status bar with dark icons; older
     * versions keep the default status bar.
     */
    private void setStatusBarTransparent(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int uiOptions = window.getDecorView().getSystemUiVisibility();
            uiOptions = uiOptions | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(uiOptions);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onBackPressed() {
        // The header may consume the back press itself, for example to close something it has
        // open.
        if(headerContainer != null && headerContainer.onBackPressed()){
            return;
        }
        super.onBackPressed();
    }

    /**
     * Scrolls 10ms later with offset 0. The recycler view is checked again inside the runnable,
     * because it may be gone by then.
     */
    public void scrollToCell(final int position){
        if(liquidLayout == null || liquidLayout.getLayoutContainer() == null || liquidLayout.getRecyclerView() == null){
            return;
        }
        liquidLayout.getRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (liquidLayout.getRecyclerView() != null) {
                    new ScrollToPositionTask(liquidLayout.getRecyclerView(), position, 0, null).run();
                }
            }
        }, 10);
    }
}
