/*
 * Lets the user pick up to a set number of goods from a seller's paged item list and hands the
 * picks back to the caller. initViews builds the screen and calls loadGoodsList, whose first-page
 * answer comes back to this activity through onSuccess or onError and is applied by
 * handleGoodsResult. Each load-more makes a PageCallback that appends the next page, but only if
 * that callback is still listed in pendingRequests. Rows whose itemId matches one passed in the
 * starting intent under "selected_items" start out selected. The confirm button returns the
 * adapter's selection under that same key with RESULT_OK.
 */
package com.taobao.taopai.business.qianniu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taopai.business.ShareBaseActivity;
import com.taobao.taopai.business.module.upload.GoodsListItemModel;
import com.taobao.taopai.business.qianniu.request.FetchGoodsListBusiness;
import com.taobao.taopai.business.qianniu.request.FetchGoodsListParams;
import com.taobao.taopai.business.qianniu.request.FetchGoodsResultModel;
import com.taobao.taopai.business.qianniu.request.FetchGoodsResultModel.GoodsItemDTO;
import com.taobao.taopai.business.qianniu.view.IRecyclerView;
import com.taobao.taopai.business.qianniu.view.LoadMoreFooterView;
import com.taobao.taopai.business.qianniu.view.SelectionListener;
import com.taobao.taopai.business.qianniu.view.RefreshLoadMoreListener;
import com.taobao.taopai.business.request.base.RequestListener;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.tphome.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.domain.MtopResponse;

import tb.AnalyticsHub;
import tb.AppLog;

/**
 * Acts as the listener for adapter selection changes, pull-to-refresh, load-more and the
 * first-page request; later pages report to their own PageCallback, so first-page and later-page
 * answers reach different handlers.
 */
public class ShareBindGoodsActivity extends ShareBaseActivity implements GoodsListAdapter.AdapterSelectionListener, SelectionListener,
        RefreshLoadMoreListener, RequestListener {
    /**
     * When this static field holds an IpChange, each method of the class passes its signature
     * string and arguments to ipc$dispatch and returns that result instead of running its own
     * body; the anonymous click listeners and PageCallback check their own fields of the same
     * name.
     */
    public static transient volatile IpChange $ipChange;
    private IRecyclerView recyclerView;
    private GoodsListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private LoadMoreFooterView footerView;
    private View errorLayout;
    private ImageView errorImage;
    private TextView errorText;
    private TextView resendText;
    /**
     * Holds the models of the first page only; handleGoodsResult clears and rebuilds it, while
     * later pages go straight to the adapter through addData.
     */
    private List<GoodsListItemModel> goodsList = new ArrayList<GoodsListItemModel>();
    /**
     * Callbacks of load-more requests that have not answered yet. A callback acts on its answer
     * only if it can still remove itself from here, so clearing this list in loadGoodsList makes
     * any late page answer from before a reload be ignored.
     */
    private List<PageCallback> pendingRequests = new ArrayList<PageCallback>();
    private TextView maxCountText;
    private TextView selectCountText;
    private Button confirmButton;
    private ProgressBar loadingProgress;
    /**
     * When true, loadGoodsList feeds buildMockGoodsResult straight into handleGoodsResult and
     * sends no request.
     */
    public static boolean useMockData = false;

    /**
     * 最大可以添加的商品数量
     */
    private int maxCount = 6;
    /**
     * Number of the last page accepted. loadNextPage asks for pageIndex + 1, and only a successful
     * PageCallback raises it, so a failed page is asked for again under the same number. Example:
     * after the first load it is 1; load-more asks for page 2; success makes it 2; the next
     * load-more asks for page 3.
     */
    private int pageIndex = 1;
    /**
     * Copy of the selection last reported through onItemSelectionChanged; the confirm button reads
     * it only to send it to tracking, while the result intent takes adapter.getSelectedItems().
     */
    private ArrayList<GoodsListItemModel> selectedItems = new ArrayList<>(8);

    /**
     * Reads the selection that an activity started for this screen gets back in its result, under
     * the "selected_items" key the confirm button writes. The intent must carry extras, because a
     * null from getExtras() makes the get call throw NullPointerException. A missing key gives
     * null.
     */
    public static ArrayList<GoodsListItemModel> getSelectedItemsFromIntent(Intent intent) {
        IpChange $ipChange = ShareBindGoodsActivity.$ipChange;
        if ($ipChange instanceof IpChange) {
            return (ArrayList<GoodsListItemModel>) $ipChange.ipc$dispatch("a.(Landroid/content/Intent;)Ljava/util/ArrayList;", new Object[]{intent});
        }
        return (ArrayList<GoodsListItemModel>) intent.getExtras().get("selected_items");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange $ipChange = ShareBindGoodsActivity.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        // Activity requires super.onCreate first; initViews then builds the whole screen and sends
        // the first list request, so loading starts during onCreate.
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Binds the views and wires the click, refresh and load-more listeners, then starts the first
     * load last, because loadGoodsList uses footerView and, on the mock path, the adapter, so both
     * must exist first.
     */
    public void initViews() {
        IpChange $ipChange = ShareBindGoodsActivity.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        setContentView(R.layout.taopai_share_bindgoods);

        initToolbar(R.id.toolbar_taopai_gooods_decoration, R.id.toolbar_taopai_gooods_decoration_title, getResources()
                .getString(R.string.tp_share_bind_goods));

        loadingProgress = findViewById(R.id.pb_taopai_goods_decoration_gooods_list);
        selectCountText = findViewById(R.id.tv_select_count);
        maxCountText = findViewById(R.id.tv_max_count_info);
        // The limit comes from the starting intent's "tag_max_count" extra and falls back to 6
        // when that extra is absent; it is shown here and handed to the adapter on each first-page
        // load.
        maxCount = getIntent().getIntExtra("tag_max_count", 6);
        // Joining with an empty string turns the int into text, so setText takes the CharSequence
        // overload and not the one that expects a resource id.
        maxCountText.setText("" + maxCount);

        confirmButton = findViewById(R.id.btn_ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (change instanceof IpChange) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                // Tracking gets the copy kept by onItemSelectionChanged, while the result carries
                // the adapter's current selection.
                TPUTUtil.GoodsTracker.trackSelectedGoods(selectedItems);
                Intent intent = new Intent();
                // An ArrayList goes in through the Serializable overload of putExtra, under the
                // key getSelectedItemsFromIntent reads.
                intent.putExtra("selected_items", adapter.getSelectedItems());
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        errorLayout = findViewById(R.id.ll_taopai_goods_list_request_error);
        errorImage = (ImageView) findViewById(R.id.img_taopai_goods_list_request_error);
        errorText = (TextView) findViewById(R.id.tv_taopai_goods_list_request_error);
        resendText = (TextView) findViewById(R.id.tv_taopai_goods_list_resend_request);
        resendText.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (change instanceof IpChange) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                // Hiding the error layout clears the old message before loadGoodsList shows the
                // progress bar again; the answer then brings back either the list or an error
                // view.
                errorLayout.setVisibility(View.GONE);
                loadGoodsList();
            }
        });

        recyclerView = (IRecyclerView) findViewById(R.id.rv_taopai_goods_decoration_goods_goods_list);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The footer belongs to the IRecyclerView; onLoadMore checks its state and each page
        // answer sets it.
        footerView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        adapter = new GoodsListAdapter(this, true);
        adapter.setSelectionListener(this);
        recyclerView.setIAdapter(adapter);
        // This activity answers both pull-to-refresh (onRefresh) and reaching the end of the list
        // (onLoadMore).
        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);

        loadGoodsList();
    }

    @Override
    public void onResume() {
        IpChange $ipChange = ShareBindGoodsActivity.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        // Sets the page name and common properties on the default UT tracker each time the screen
        // comes back to the foreground.
        UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.updatePageName(this, "Page_itemlist");
        tracker.updatePageProperties(this, new TPUTUtil.CommonMap());
    }

    @Override
    public void onPause() {
        IpChange $ipChange = ShareBindGoodsActivity.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
    }

    // 记录已选择的商品
    @Override
    public void onItemSelectionChanged(GoodsListItemModel item, ArrayList<GoodsListItemModel> selectedItems) {
        // The counter shows the adapter's selection size followed by a slash, and the limit sits
        // in the separate maxCountText view; for example, three picks with a limit of six show
        // "3/" next to "6". The passed list is copied into this.selectedItems for tracking on
        // confirm.
        IpChange $ipChange = ShareBindGoodsActivity.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Lcom/taobao/taopai/business/module/upload/GoodsListItemModel;Ljava/util/ArrayList;)V", new Object[]{this, item, selectedItems});
            return;
        }
        // unSelectedItems holds adapter.getSelectedItems(), the adapter's current selection, and
        // both the counter and the button state read it.
        ArrayList<GoodsListItemModel> unSelectedItems = adapter.getSelectedItems();
        if (unSelectedItems != null) {
            selectCountText.setText(adapter.getSelectedItems().size() + "/");
        }
        // Clear followed by addAll keeps the same list object and replaces its contents with the
        // selection just reported.
        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);

        // Confirm is possible only when at least one item is picked; an empty selection disables
        // the button.
        if (unSelectedItems.size() > 0) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }

    }

    @Override
    public void onRefresh() {
        IpChange $ipChange = ShareBindGoodsActivity.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }
        // Pull-to-refresh reloads from page one. loadGoodsList drops pending page callbacks and
        // handleGoodsResult clears the adapter, so the list is replaced and not appended to.
        loadGoodsList();
    }

    @Override
    public void onLoadMore() {
        IpChange $ipChange = ShareBindGoodsActivity.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("c.()V", new Object[]{this});
            return;
        }
        // Load-more is skipped when the footer says no further load may start or the adapter has
        // no rows yet.
        if (!footerView.canLoadMore() || adapter.getItemCount() <= 0) {
            return;
        }
        // The footer shows LOADING until the PageCallback sets GONE, THE_END or ERROR, or until a
        // reload sets it back to GONE.
        footerView.setStatus(LoadMoreFooterView.Status.LOADING);
        loadNextPage();
    }

    /**
     * Starts a fresh first-page load. It resets paging, forgets in-flight page requests and asks
     * for page 1 with 20 items for the current seller, with this activity as listener. The
     * progress bar then stays up until handleGoodsResult or showLoadError hides it.
     */
    private void loadGoodsList() {
        IpChange $ipChange = ShareBindGoodsActivity.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("d.()V", new Object[]{this});
            return;
        }
        // The mock path returns before the footer, pageIndex and pendingRequests are reset and
        // before the progress bar is shown.
        if (useMockData) {
            this.handleGoodsResult(buildMockGoodsResult());
            return;
        }
        footerView.setStatus(LoadMoreFooterView.Status.GONE);
        pageIndex = 1;
        // Clearing this list is what makes PageCallbacks from the previous list ignore their
        // answers.
        pendingRequests.clear();
        // The seller id stays -1 when the account's user id cannot be parsed; for example, a null
        // or non-numeric id throws, leaves -1 and is only logged.
        long sellerId = -1;
        try {
            sellerId = Long.parseLong(AnalyticsHub.account.getUserId());
        } catch (Exception e) {
            AppLog.e("BindGoods", "", e);
        }
        // Page 1 with 20 items per page; loadNextPage uses the same page size.
        FetchGoodsListParams params = new FetchGoodsListParams(1, 20, sellerId);
        FetchGoodsListBusiness request = new FetchGoodsListBusiness();
        request.execute(params, this);
        setLoadingVisible(true);
    }

    /**
     * Applies a first-page answer in one of three ways. A null result shows the error view through
     * showLoadError. Null or empty data shows the no-items view and leaves resendText's visibility
     * as it was. Otherwise the list is rebuilt with the passed-in picks marked.
     */
    public void handleGoodsResult(FetchGoodsResultModel result) {
        IpChange $ipChange = ShareBindGoodsActivity.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Lcom/taobao/taopai/business/qianniu/request/FetchGoodsResultModel;)V", new Object[]{this, result});
            return;
        }
        if (result != null) {
            List<GoodsItemDTO> items = result.data;
            if (items != null && !items.isEmpty()) {
                errorLayout.setVisibility(View.GONE);
                goodsList.clear();
                // Both the local list and the adapter are cleared so that a refresh replaces
                // earlier pages instead of adding to them.
                adapter.clear();

                // Collects the newly built models that match a passed-in pick, so the adapter's
                // selection holds the same objects that are shown as rows.
                ArrayList<GoodsListItemModel> selectedGoodsItems = new ArrayList<GoodsListItemModel>();
                ArrayList<GoodsListItemModel> getSelectedGoodsItems = null;
                // Each null check guards the chained call, since an intent started without extras
                // or without this key gives null.
                if (getIntent() != null && getIntent().getExtras() != null && getIntent().getExtras()
                        .get("selected_items") != null) {
                    getSelectedGoodsItems = (ArrayList<GoodsListItemModel>) getIntent().getExtras()
                            .get("selected_items");
                }

                // Matching is by itemId through TextUtils.equals, which counts two null ids as
                // equal and a null against a non-null id as different. Example: if "549300410008"
                // was passed in, the row built for that id is flagged selected and added to
                // selectedGoodsItems.
                for (GoodsItemDTO item : items) {
                    GoodsListItemModel goodsItem = new GoodsListItemModel(item);
                    if (getSelectedGoodsItems != null) {
                        for (GoodsListItemModel model : getSelectedGoodsItems) {
                            if (TextUtils.equals(goodsItem.itemId, model.itemId)) {
                                selectedGoodsItems.add(goodsItem);
                                goodsItem.selected = true;
                            }
                        }
                    }

                    goodsList.add(goodsItem);
                }
                // The selection and the limit are handed over before setData and
                // notifyDataSetChanged, and the limit is applied again on every first-page load.
                adapter.setSelectedItems(selectedGoodsItems);
                adapter.setMaxCount(maxCount);
                adapter.setData(goodsList);
                adapter.notifyDataSetChanged();
                // Ends a running pull-to-refresh spinner and hides the progress bar shown by
                // loadGoodsList.
                recyclerView.setRefreshing(false);
                setLoadingVisible(false);
            } else {
                // An empty store reuses the error layout, with the no-items image and message.
                errorImage.setImageResource(R.drawable.taopai_image_goods_list_no_items);
                errorText.setText("店铺当前没有可选商品");
                errorLayout.setVisibility(View.VISIBLE);
                recyclerView.setRefreshing(false);
                setLoadingVisible(false);
            }
        } else {
            showLoadError(null);
        }
    }

    /**
     * Shows the failure image and message and makes the retry text visible; tapping it hides the
     * layout and calls loadGoodsList. It also stops a running refresh and hides the progress bar.
     */
    public void showLoadError(MtopResponse response) {
        IpChange $ipChange = ShareBindGoodsActivity.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("b.(Lmtopsdk/mtop/domain/MtopResponse;)V", new Object[]{this, response});
            return;
        }
        recyclerView.setRefreshing(false);
        errorImage.setImageResource(R.drawable.taopai_image_goods_list_request_error);
        errorText.setText("任务列表加载失败");
        errorLayout.setVisibility(View.VISIBLE);

        resendText.setVisibility(View.VISIBLE);
        setLoadingVisible(false);
    }

    /**
     * Listener for a single load-more request. It stays in pendingRequests from loadNextPage until
     * its answer arrives, and both success and error act only if removing it from that list works.
     * So each callback applies at most one outcome, and callbacks dropped by a reload do nothing.
     */
    public class PageCallback implements RequestListener {
        public static transient volatile IpChange $ipChange;

        /**
         * The constructor is private, so only the enclosing activity creates instances, in
         * loadNextPage.
         */
        private PageCallback() {
        }

        public void handlePageResult(FetchGoodsResultModel result) {
            IpChange $ipChange = ShareBindGoodsActivity.PageCallback.$ipChange;
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("a.(Lcom/taobao/taopai/business/qianniu/request/FetchGoodsResultModel;)V", new Object[]{this, result});
                return;
            }
            // A missing result or data list counts as an error: onPageError removes this callback
            // and marks the footer ERROR.
            if (result == null || result.data == null) {
                onPageError(null);
                return;
            }

            // A failed removal means a reload cleared pendingRequests after this request was sent,
            // so the old page is dropped instead of being appended to the new list.
            if (!pendingRequests.remove(this)) {
                return;
            }
            // pageIndex moves forward only here, once a page is accepted; an empty but non-null
            // data list still counts as a loaded page.
            pageIndex++;
            List<GoodsListItemModel> modelList = new ArrayList<>();
            // Items of this page that the caller passed as selected show as selected and join the
            // adapter's selection, as on the first page.
            ArrayList<GoodsListItemModel> passedItems = (ArrayList<GoodsListItemModel>) getIntent()
                    .getSerializableExtra("selected_items");
            // Unlike the first page, which reads the extras through Bundle.get, this uses
            // getSerializableExtra; both give null when the key is absent, which leaves every row
            // unselected.
            for (GoodsItemDTO item : result.data) {
                GoodsListItemModel goodsItem = new GoodsListItemModel(item);
                if (passedItems != null) {
                    for (GoodsListItemModel model : passedItems) {
                        if (TextUtils.equals(goodsItem.itemId, model.itemId)) {
                            adapter.getSelectedItems().add(goodsItem);
                            goodsItem.selected = true;
                        }
                    }
                }
                modelList.add(goodsItem);
            }
            // New rows are appended to the adapter only; goodsList keeps just the first page.
            adapter.addData(modelList);
            // When hasNext is true the footer is hidden again; when it is false the footer shows
            // THE_END.
            if (result.hasNext) {
                footerView.setStatus(LoadMoreFooterView.Status.GONE);
            } else {
                footerView.setStatus(LoadMoreFooterView.Status.THE_END);
            }

        }

        @Override
        public void onSuccess(Object result) {
            IpChange $ipChange = ShareBindGoodsActivity.PageCallback.$ipChange;
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("b.(Ljava/lang/Object;)V", new Object[]{this, result});
                return;
            }
            // The cast expects a FetchGoodsResultModel; any other type throws ClassCastException.
            handlePageResult((FetchGoodsResultModel) result);
        }

        public void onRequestError(Object oth) {
            IpChange $ipChange = ShareBindGoodsActivity.PageCallback.$ipChange;
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("a.(Ljava/lang/Object;)V", new Object[]{this, oth});
                return;
            }
            // An error object that is not an MtopResponse makes this cast throw
            // ClassCastException; null passes through.
            onPageError((MtopResponse) oth);
        }

        public void onPageError(MtopResponse response) {
            IpChange $ipChange = ShareBindGoodsActivity.PageCallback.$ipChange;
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("b.(Lmtopsdk/mtop/domain/MtopResponse;)V", new Object[]{this, response});
                return;
            }
            // The removal check skips stale callbacks after a reload and stops a callback from
            // acting twice. Because pageIndex did not move, the next load-more asks for the same
            // page number again.
            if (!pendingRequests.remove(this)) {
                return;
            }
            footerView.setStatus(LoadMoreFooterView.Status.ERROR);
        }

        @Override
        public void onError(MtopResponse error) {
            IpChange $ipChange = ShareBindGoodsActivity.PageCallback.$ipChange;
            if ($ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("a.(Lmtopsdk/mtop/domain/MtopResponse;)V", new Object[]{this, error});
                return;
            }
            onPageError(error);
        }
    }

    @Override
    public void onError(MtopResponse error) {
        IpChange $ipChange = ShareBindGoodsActivity.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Lmtopsdk/mtop/domain/MtopResponse;)V", new Object[]{this, error});
            return;
        }
        // A failed first-page request shows the full error layout with retry, while a failed later
        // page only changes the footer.
        showLoadError(error);
    }

    /**
     * Registers a new PageCallback before sending, so that its answer will be accepted, then asks
     * for page pageIndex + 1 with 20 items. A seller id that fails to parse stays -1.
     */
    private void loadNextPage() {
        IpChange $ipChange = ShareBindGoodsActivity.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("e.()V", new Object[]{this});
            return;
        }
        PageCallback pageCallback = new PageCallback();
        pendingRequests.add(pageCallback);
        long sellerId = -1;
        try {
            sellerId = Long.parseLong(AnalyticsHub.account.getUserId());
        } catch (Exception e) {
        }
        FetchGoodsListParams params = new FetchGoodsListParams(pageIndex + 1, 20, sellerId);

        FetchGoodsListBusiness request = new FetchGoodsListBusiness();
        request.execute(params, pageCallback);
    }

    public void onRequestError(Object oth) {
        IpChange $ipChange = ShareBindGoodsActivity.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Ljava/lang/Object;)V", new Object[]{this, oth});
            return;
        }
        // Failure of the first-page request; as in PageCallback.onRequestError, a non-MtopResponse
        // argument throws ClassCastException at the cast.
        showLoadError((MtopResponse) oth);
    }

    @Override
    public void onSuccess(Object results) {
        IpChange $ipChange = ShareBindGoodsActivity.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("b.(Ljava/lang/Object;)V", new Object[]{this, results});
            return;
        }
        // First-page answers arrive here; the cast expects a FetchGoodsResultModel.
        handleGoodsResult((FetchGoodsResultModel) results);
    }

    private void setLoadingVisible(boolean visible) {
        IpChange $ipChange = ShareBindGoodsActivity.$ipChange;
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("a.(Z)V", new Object[]{this, new Boolean(visible)});
            return;
        }
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        loadingProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Builds a fixed first-page answer by parsing embedded JSON with fastjson into
     * FetchGoodsResultModel: 20 items on one page, with hasNext given as the string "false". Only
     * handleGoodsResult consumes it, and that method does not read hasNext, so this path never
     * sets the footer.
     */
    private FetchGoodsResultModel buildMockGoodsResult() {
        IpChange $ipChange = ShareBindGoodsActivity.$ipChange;
        if ($ipChange instanceof IpChange) {
            return (FetchGoodsResultModel) $ipChange.ipc$dispatch("f.()Lcom/taobao/taopai/business/qianniu/request/FetchGoodsResultModel;", new Object[]{this});
        }
        // Each item's itemId is what handleGoodsResult matches against a passed-in selection, so a
        // caller can test pre-selection with one of these ids.
        String result = "{\n" +
                "\t\t\"data\": [{\n" +
                "\t\t\t\"category\": \"衬衫\",\n" +
                "\t\t\t\"categoryId\": \"162104\",\n" +
                "\t\t\t\"itemId\": \"549300410008\",\n" +
                "\t\t\t\"picUrl\": \"https://img.cdn.example/tps/i2/1000000001/TB25nC0sVXXXXalXXXXXXXXXXXX_!!1000000001.jpg\",\n" +
                "\t\t\t\"title\": \"测试宝贝请不要拍我是女装\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"打底裤\",\n" +
                "\t\t\t\"categoryId\": \"50007068\",\n" +
                "\t\t\t\"itemId\": \"549280869005\",\n" +
                "\t\t\t\"picUrl\": \"https://img.cdn.example/tps/i3/1000000001/TB2jjZupVXXXXXIXFXXXXXXXXXX_!!1000000001.jpg\",\n" +
                "\t\t\t\"title\": \"测试宝贝请不要拍我是女装测试宝贝请不要拍我是女装\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"大码女装\",\n" +
                "\t\t\t\"categoryId\": \"1629\",\n" +
                "\t\t\t\"itemId\": \"549300410007\",\n" +
                "\t\t\t\"picUrl\": \"https://img.cdn.example/tps/i2/1000000001/TB28ZmitXXXXXaNXpXXXXXXXXXX_!!1000000001.jpg\",\n" +
                "\t\t\t\"title\": \"测试宝贝请不要拍我是女装\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"连衣裙\",\n" +
                "\t\t\t\"categoryId\": \"50010850\",\n" +
                "\t\t\t\"itemId\": \"549280869004\",\n" +
                "\t\t\t\"picUrl\": \"https://img.cdn.example/tps/i3/1000000001/TB2_v._eXXXXXaUXXXXXXXXXXXX-1000000001.jpg\",\n" +
                "\t\t\t\"title\": \"测试宝贝请不要拍我是女装\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"骑行服\",\n" +
                "\t\t\t\"categoryId\": \"50010616\",\n" +
                "\t\t\t\"itemId\": \"548421067013\",\n" +
                "\t\t\t\"picUrl\": \"https://img.cdn.example/tps/i2/1000000001/TB2u6U2iB0kpuFjSsziXXa.oVXa_!!1000000001.png\",\n" +
                "\t\t\t\"title\": \"测试宝贝请不要拍，测试，请不要拍\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"凉鞋\",\n" +
                "\t\t\t\"categoryId\": \"50011745\",\n" +
                "\t\t\t\"itemId\": \"541758385099\",\n" +
                "\t\t\t\"picUrl\": \"https://img.cdn.example/tps/i2/1000000001/TB2f5shcM1J.eBjy0FaXXaXeVXa_!!1000000001.png\",\n" +
                "\t\t\t\"title\": \"测试宝贝请不要拍测试宝贝请不要拍\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"凉鞋\",\n" +
                "\t\t\t\"categoryId\": \"50011745\",\n" +
                "\t\t\t\"itemId\": \"541745000095\",\n" +
                "\t\t\t\"picUrl\": \"https://img.cdn.example/tps/i4/1000000001/TB2uJaEbCiJ.eBjSspfXXbBKFXa_!!1000000001.gif\",\n" +
                "\t\t\t\"title\": \"测试宝贝请不要拍\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"凉鞋\",\n" +
                "\t\t\t\"categoryId\": \"50012346\",\n" +
                "\t\t\t\"itemId\": \"535589993744\",\n" +
                "\t\t\t\"picUrl\": \"https://img.cdn.example/tps/i1/1000000001/TB2OY4.rVXXXXXtXpXXXXXXXXXX_!!1000000001.jpg\",\n" +
                "\t\t\t\"title\": \"&rdquo;测试&rdquo;, &rdquo;请不要拍&rdquo;-童鞋\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"半身裙\",\n" +
                "\t\t\t\"categoryId\": \"1623\",\n" +
                "\t\t\t\"itemId\": \"535464039782\",\n" +
                "\t\t\t\"picUrl\": \"https://img.cdn.example/tps/i1/1000000001/TB2b2igrVXXXXc4XXXXXXXXXXXX_!!1000000001.jpg\",\n" +
                "\t\t\t\"title\": \"改个标题&rdquo;测试&rdquo;, &rdquo;请不要拍&rdquo;-童鞋\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"半身裙\",\n" +
                "\t\t\t\"categoryId\": \"1623\",\n" +
                "\t\t\t\"itemId\": \"535541045956\",\n" +
                "\t\t\t\"picUrl\": \"https://img.cdn.example/tps/i3/1000000001/TB2mVdyrVXXXXaeXFXXXXXXXXXX_!!1000000001.jpg\",\n" +
                "\t\t\t\"title\": \"测试宝贝，请不要拍 - zhangsan\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"风衣\",\n" +
                "\t\t\t\"categoryId\": \"50008901\",\n" +
                "\t\t\t\"itemId\": \"531432318271\",\n" +
                "\t\t\t\"picUrl\": \"https://img.cdn.example/tps/i4/1000000001/TB2Etl0oFXXXXbhXpXXXXXXXXXX_!!1000000001.jpg\",\n" +
                "\t\t\t\"title\": \"测试宝贝，请不要拍\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"风衣\",\n" +
                "\t\t\t\"categoryId\": \"50008901\",\n" +
                "\t\t\t\"itemId\": \"528273246748\",\n" +
                "\t\t\t\"picUrl\": \"https://img.cdn.example/tps/i2/1000000001/TB2t6eOfctnpuFjSZFvXXbcTpXa_!!1000000001.jpg\",\n" +
                "\t\t\t\"title\": \"测试宝贝请不要拍长ssssssssssssssssssssssssssssssssssssssssss\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"拖鞋\",\n" +
                "\t\t\t\"categoryId\": \"50012033\",\n" +
                "\t\t\t\"itemId\": \"527434754718\",\n" +
                "\t\t\t\"picUrl\": \"https://img.cdn.example/tps/i2/1000000001/TB22Vp6kVXXXXXTXXXXXXXXXXXX_!!1000000001.jpg\",\n" +
                "\t\t\t\"title\": \"测试宝贝，请不要拍\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"灭鼠/杀虫剂\",\n" +
                "\t\t\t\"categoryId\": \"50017083\",\n" +
                "\t\t\t\"itemId\": \"521174811024\",\n" +
                "\t\t\t\"picUrl\": \"https://img.cdn.example/tps/i3/TB1RHczIVXXXXagXXXXXXXXXXXX_!!0-item_pic.jpg\",\n" +
                "\t\t\t\"title\": \"测试宝贝，请不要拍，测试宝贝，不要拍\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"其它\",\n" +
                "\t\t\t\"categoryId\": \"50011150\",\n" +
                "\t\t\t\"itemId\": \"44751424916\",\n" +
                "\t\t\t\"picUrl\": \"https://img.cdn.example/tps/i3/T15g61FbVdXXXXXXXX_!!0-item_pic.jpg\",\n" +
                "\t\t\t\"title\": \"测试宝贝，请不要拍，测试宝贝，不要拍\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"其它\",\n" +
                "\t\t\t\"categoryId\": \"50011150\",\n" +
                "\t\t\t\"itemId\": \"44667227643\",\n" +
                "\t\t\t\"picUrl\": \"https://img.cdn.example/tps/i3/T1.FibFKFaXXXXXXXX_!!0-item_pic.jpg\",\n" +
                "\t\t\t\"title\": \"测试宝贝，请不要拍，测试宝贝，不要拍\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"其它\",\n" +
                "\t\t\t\"categoryId\": \"50011150\",\n" +
                "\t\t\t\"itemId\": \"44751424841\",\n" +
                "\t\t\t\"picUrl\": \"https://img.cdn.example/tps/i4/TB1NjcUHpXXXXXbXFXXXXXXXXXX_!!0-item_pic.jpg\",\n" +
                "\t\t\t\"title\": \"测试宝贝，请不要拍，测试宝贝，不要拍\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"其它\",\n" +
                "\t\t\t\"categoryId\": \"50011150\",\n" +
                "\t\t\t\"itemId\": \"44732100365\",\n" +
                "\t\t\t\"picUrl\": \"https://img.cdn.example/tps/i1/TB1woMOHpXXXXbLXFXXXXXXXXXX_!!0-item_pic.jpg\",\n" +
                "\t\t\t\"title\": \"测试宝贝，请不要拍，测试宝贝，不要拍\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"赠品\",\n" +
                "\t\t\t\"categoryId\": \"50023728\",\n" +
                "\t\t\t\"itemId\": \"44667654560\",\n" +
                "\t\t\t\"picUrl\": \"https://img.cdn.example/tps/i3/T1bWVeFDpeXXXXXXXX_!!0-item_pic.jpg\",\n" +
                "\t\t\t\"title\": \"测试宝贝，请不要拍，测试宝贝，不要拍\"\n" +
                "\t\t}, {\n" +
                "\t\t\t\"category\": \"照明电筒\",\n" +
                "\t\t\t\"categoryId\": \"50009210\",\n" +
                "\t\t\t\"itemId\": \"43836368726\",\n" +
                "\t\t\t\"picUrl\": \"https://img.cdn.example/tps/i1/TB1IU_KFVXXXXb3XpXXXXXXXXXX_!!0-item_pic.jpg\",\n" +
                "\t\t\t\"title\": \"测试宝贝请不要拍\"\n" +
                "\t\t}],\n" +
                "\t\t\"hasNext\": \"false\",\n" +
                "\t\t\"pageIndex\": \"1\",\n" +
                "\t\t\"pageSize\": \"20\",\n" +
                "\t\t\"totalNum\": \"20\"\n" +
                "\t}";
        // parseObject maps the text onto FetchGoodsResultModel by field name and returns the new
        // model.
        return JSONObject.parseObject(result, FetchGoodsResultModel.class);
    }
}
