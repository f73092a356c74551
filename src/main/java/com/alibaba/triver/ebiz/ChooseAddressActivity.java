/*
 * Screen that lets the user pick a delivery address and hands the choice back to the caller as a
 * broadcast limited to this app's package, then finishes. On create it reads display flags from
 * the intent extras, builds three lists (saved addresses with an optional current-location header,
 * search history, and keyword or tip results) and requests the saved address list. Each resume
 * starts a location lookup; the first fix is converted, turned into one nearby point of interest
 * and shown in the header, and that point's city then scopes later searches. Typing requests input
 * tips, while submitting a search or tapping a history entry runs a paged keyword search; the
 * fields keyword, pageNumber, searchMode and loadingMore coordinate those flows. Network replies
 * arrive in callbacks that return early once onDestroy has nulled the adapters.
 */
package com.alibaba.triver.ebiz;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.ebiz.adapter.DeliverAddrAdapter;
import com.alibaba.triver.ebiz.adapter.HistorySearchAdapter;
import com.alibaba.triver.ebiz.adapter.KeyWordSearchAdapter;
import com.alibaba.triver.ebiz.model.DeliverAddrInfo;
import com.alibaba.triver.ebiz.model.WlcPoiNearbyInfo;
import com.alibaba.triver.ebiz.request.DeliverAddrListReq;
import com.alibaba.triver.ebiz.request.DeliverAddrListRspData;
import com.alibaba.triver.ebiz.request.DeliverAddrListRequest;
import com.alibaba.triver.ebiz.request.InputTipsSearchReq;
import com.alibaba.triver.ebiz.request.InputTipsSearchRspData;
import com.alibaba.triver.ebiz.request.InputTipsSearchRequest;
import com.alibaba.triver.ebiz.request.PoiIdSearchReq;
import com.alibaba.triver.ebiz.request.PoiIdSearchRspData;
import com.alibaba.triver.ebiz.request.PoiIdSearchRequest;
import com.alibaba.triver.ebiz.request.PoiKeywordReq;
import com.alibaba.triver.ebiz.request.PoiKeywordRspData;
import com.alibaba.triver.ebiz.request.PoiKeywordRequest;
import com.alibaba.triver.ebiz.request.PoiNearbyReq;
import com.alibaba.triver.ebiz.request.PoiNearbyRspData;
import com.alibaba.triver.ebiz.request.PoiNearbyRequest;
import com.alibaba.triver.ebiz.utils.DeliverAddrProvider;
import com.alibaba.triver.ebiz.utils.AddressUtils;

import java.util.Arrays;
import java.util.List;

import app.support.NetworkCallback;

/**
 * Acts as the click listener for every tappable view it wires up, and receives runtime-permission
 * results through onRequestPermissionsResult.
 */
public class ChooseAddressActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener {
    private ListView deliverAddrList;
    private ListView historyList;
    private ListView keyWordList;
    private View loadingFooter;
    private View historyFooter;
    private View historyContainer;
    private View keyWordContainer;
    private View headerView;
    private View emptyView;
    private View errorView;
    private View locateButton;
    private ImageView locationIcon;
    private TextView locationText;
    private TextView refreshText;

    private View listLoadingView;
    private TextView listLoadingText;

    private View addressFooter;

    private Button retryButton;
    private TextView cancelSearchText;
    private ImageView clearInputButton;
    private EditText searchEditText;
    private TextView clearHistoryText;
    private View stateContainer;
    private View searchBar;

    private DeliverAddrAdapter deliverAddrAdapter;
    private HistorySearchAdapter historySearchAdapter;
    private KeyWordSearchAdapter keyWordSearchAdapter;

    private App app;

    /**
     * Current search text; null means the field has not been typed into since creation or the last
     * cancel, while an empty string means it was cleared. The search-bar click handler relies on
     * that difference.
     */
    private String keyword = null;
    /**
     * 1-based page for the keyword search; reset to 1 for each new search and advanced by the
     * scroll listener.
     */
    private int pageNumber = 1;
    /**
     * These three are written by onScroll and read by onScrollStateChanged to detect that the list
     * has been scrolled to its end.
     */
    private int lastVisibleItem;
    private int firstVisibleItem;
    private int totalItemCount;
    /**
     * Set when a next-page request starts and cleared by hideLoadingFooter, so one scroll to the
     * bottom cannot fire a second request while the first is pending.
     */
    private boolean loadingMore;
    /**
     * Lets the stored history be read and shown only on the first search-bar tap after creation or
     * after a cancel.
     */
    private boolean showHistoryOnFocus = true;

    private TextView confirmButton;

    /**
     * True only after a nearby point was resolved from the location; the locate button then
     * returns that point instead of prompting for permission.
     */
    private boolean locationResolved = false;

    private InputMethodManager inputMethodManager;

    /**
     * Nearby point last resolved from the device location; the locate button returns it when
     * locationResolved is true.
     */
    private WlcPoiNearbyInfo nearbyInfo = new WlcPoiNearbyInfo();

    /**
     * Lets the retry button choose between reloading the address list (true) and rerunning the
     * keyword search (false, set when a keyword search fails).
     */
    private boolean addressListLoaded = true;

    private boolean finishOnResume = false;

    private String homeAddressId = null;

    /**
     * Set when location is off or unavailable, so the refresh link sends the user to settings
     * instead of starting a new lookup.
     */
    private boolean needsLocationPermission = false;

    /**
     * Default city for searches until a nearby point supplies its own city name.
     */
    private String city = "北京";

    /**
     * Number of saved addresses from the last list load; -1 means no load has finished yet, which
     * makes onAddAddressRequested load the list first.
     */
    private int addressCount = -1;
    /**
     * Compared with the request code in onPermissionResult.
     */
    private int permissionRequestCode = 113;

    private int bizType = 0;

    private boolean showLocate = true;

    private boolean showAddAddress = true;

    private boolean showSearch = true;

    private StartClientBundle startBundle;

    private LocationManager locationManager;

    private double longitude;
    private double latitude;

    private String sourcePage;

    private boolean noMoreKeywordResults = false;

    /**
     * Volatile flag marking that a location fix has already been handled, so only the first fix
     * from any provider is used.
     */
    private volatile boolean located = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupActionBar runs before initViews because initViews hides the confirm view it
        // creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_address_activity);
        setupActionBar();

        // Reset first so it stays null if reading the extras throws.
        homeAddressId = null;
        // All extras are read in one try block: if the extras are missing the exception is logged
        // and every field keeps its default, while a failure partway keeps the values read before
        // it.
        try {
            homeAddressId = this.getIntent().getExtras().getString("deliverAddressId");
            bizType = this.getIntent().getExtras().getInt("biztype");
            sourcePage = this.getIntent().getExtras().getString("from");
            showAddAddress = this.getIntent().getExtras().getBoolean("showAddAddress", true);
            showSearch = this.getIntent().getExtras().getBoolean("showSearchAddress", true);
            showLocate = this.getIntent().getExtras().getBoolean("showLocateAddress", true);
        } catch (Exception e) {
            RVLogger.e("WMLChooseAddress", "onCreate: ", e);
        }

        try {
            // The start bundle supplies the app id and start parameters sent with every request;
            // the app found by its token is the node under which search history is stored.
            startBundle = BundleUtils.getParcelable(this.getIntent().getExtras(), "ariverStartBundle");
            if (startBundle != null) {
                app = RVProxy.get(AppManager.class).findAppByToken(startBundle.startToken);
            }
        } catch (Exception e) {
            RVLogger.e("WMLChooseAddress", e);
        }

        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);

        // Views must exist before loadInitialAddresses, whose first step shows the list loading
        // view.
        initViews();

        loadInitialAddresses();
    }

    public void setupActionBar() {

        ActionBar actionBar = this.getSupportActionBar();
        // The title is blanked because the custom view inflated below fills the bar.
        actionBar.setTitle("");
        actionBar.setDisplayHomeAsUpEnabled(true);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(Gravity.CENTER);
        View customView = this.getLayoutInflater().inflate(R.layout.action_bar_address, null);
        confirmButton = (TextView) customView.findViewById(R.id.locate_confirm);
        confirmButton.setOnClickListener(this);
        actionBar.setCustomView(customView, params);
    }

    private void initViews() {
        // Hidden and detached again right after setupActionBar attaches this listener, so the
        // confirm view takes no taps.
        if (confirmButton != null) {
            confirmButton.setVisibility(View.INVISIBLE);
            confirmButton.setOnClickListener(null);
        }

        searchBar = findViewById(R.id.search_bar);
        if (!showSearch) {
            if (searchBar != null) {
                searchBar.setVisibility(View.GONE);
            }
        }

        initSearchViews();

        deliverAddrAdapter = new DeliverAddrAdapter(this, this.addressItemListener);
        // Passed to the adapter so it can tell which saved address matches the id the caller sent.
        deliverAddrAdapter.setHomeAddressId(homeAddressId);

        deliverAddrList = (ListView) findViewById(R.id.addr_list);

        // The header is inflated even when showLocate is false, because its child views are looked
        // up below and used by the location code.
        headerView = getLayoutInflater().inflate(R.layout.list_header, null);
        if (showLocate) {
            deliverAddrList.addHeaderView(headerView);
        }

        deliverAddrList.setAdapter(deliverAddrAdapter);

        historySearchAdapter = new HistorySearchAdapter(this, this.historyItemListener);
        historyList = (ListView) findViewById(R.id.search_history);
        historyFooter = getLayoutInflater().inflate(R.layout.history_footer, null);
        historyFooter.setVisibility(View.VISIBLE);
        // Footers are added before setAdapter because older platform versions reject addFooterView
        // after an adapter is set.
        historyList.addFooterView(historyFooter);
        historyList.setAdapter(historySearchAdapter);

        clearHistoryText = (TextView) historyFooter.findViewById(R.id.clear_history);
        clearHistoryText.setOnClickListener(this);

        keyWordSearchAdapter = new KeyWordSearchAdapter(this, this.keyWordItemListener);

        keyWordList = (ListView) findViewById(R.id.search_list);

        loadingFooter = getLayoutInflater().inflate(R.layout.loading_footer, null);
        // Starts hidden; it is shown while a search page is loading and hidden by
        // hideLoadingFooter.
        loadingFooter.setVisibility(View.GONE);
        keyWordList.addFooterView(loadingFooter);
        keyWordList.setAdapter(keyWordSearchAdapter);

        keyWordList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Input tips (searchMode true) are a single unpaged list, so scrolling them never
                // loads more.
                if (searchMode) {
                    return;
                }

                if (noMoreKeywordResults) {
                    return;
                }

                // Triggers when the index after the last visible row equals the total row count,
                // footer included, and scrolling has stopped. Example: firstVisible 15,
                // visibleCount 6, total 21 gives 21 == 21, so page 2 becomes page 3.
                if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE) {
                    if (!loadingMore) {
                        loadingMore = true;
                        // A first visible row of 0 means the whole list fits on screen, so the
                        // loading footer stays hidden for that request.
                        if (firstVisibleItem == 0) {
                            loadingFooter.setVisibility(View.GONE);
                        } else {
                            loadingFooter.setVisibility(View.VISIBLE);
                        }
                        pageNumber++;
                        searchKeyword();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {
                // Index just after the last visible row, compared with the total count in
                // onScrollStateChanged.
                lastVisibleItem = firstVisible + visibleCount;
                totalItemCount = totalCount;
                firstVisibleItem = firstVisible;
            }
        });

        // The saved-address area; search flows hide it and cancelling a search shows it again.
        listLoadingView = findViewById(R.id.address_container);

        historyContainer = findViewById(R.id.state_history);
        keyWordContainer = findViewById(R.id.state_search);

        locateButton = headerView.findViewById(R.id.locate_btn);
        locateButton.setOnClickListener(this);
        locationIcon = (ImageView) headerView.findViewById(R.id.locate_icon);
        locationText = (TextView) headerView.findViewById(R.id.locate_city);
        refreshText = (TextView) headerView.findViewById(R.id.locate_refresh);
        refreshText.setOnClickListener(this);

        stateContainer = findViewById(R.id.state_empty);
        emptyView = findViewById(R.id.empty_view);
        errorView = findViewById(R.id.error_view);
        retryButton = (Button) findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);

        // Looked up in the header, so this loading text belongs to the location header view.
        listLoadingText = (TextView) headerView.findViewById(R.id.list_loading_text);

        addressFooter = deliverAddrList.findViewById(R.id.footer);
    }

    private void requestLocationAccess() {
        // Only after a failed availability check sets the flag does the refresh link route to
        // settings; otherwise it simply restarts locating.
        if (this.needsLocationPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                int permission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
                // On API 23 and above the dialog appears only while fine location is not granted;
                // its single button opens the permission settings screen.
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    new AlertDialog.Builder(this)
                        .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                startActivity(AddressUtils.getPermissionSettingsIntent(ChooseAddressActivity.this));
                                dialog.dismiss();
                            }
                        }).setMessage(getString(R.string.permit_location_rationale)).setCancelable(false).create()
                        .show();
                }
            } else {
                // Below API 23 the failure came from disabled providers, so the system location
                // settings are opened directly.
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        } else {
            startLocating();
        }
    }

    private void initSearchViews() {

        this.inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);

        searchEditText = (EditText) findViewById(R.id.searchEdit);
        searchEditText.addTextChangedListener(searchTextWatcher);
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every listed editor action hides the keyboard and is consumed, but only the
                // search action starts a keyword search.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                    || actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_SEND
                    || actionId == EditorInfo.IME_ACTION_PREVIOUS || actionId == EditorInfo.IME_ACTION_SEARCH
                    || actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_NULL) {
                    hideKeyboard();

                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // Submitting switches from tip mode to the paged keyword mode, so the
                        // scroll listener may request further pages.
                        searchMode = false;
                        emptyView.setVisibility(View.GONE);
                        errorView.setVisibility(View.GONE);
                        stateContainer.setVisibility(View.GONE);
                        listLoadingView.setVisibility(View.GONE);
                        historyContainer.setVisibility(View.GONE);
                        loadingFooter.setVisibility(View.GONE);
                        keyWordContainer.setVisibility(View.GONE);
                        // A new submitted search starts from page 1 with paging re-enabled and the
                        // old results cleared.
                        pageNumber = 1;
                        noMoreKeywordResults = false;

                        if (keyword != null && !keyword.isEmpty()) {
                            keyWordContainer.setVisibility(View.VISIBLE);
                            loadingFooter.setVisibility(View.VISIBLE);
                            keyWordSearchAdapter.clearData();
                            searchKeyword();
                            // History is saved only for a non-empty submitted keyword, never for
                            // text that only produced tips.
                            saveSearchHistory(app);
                        }
                    }

                    // An empty field keeps the clear button hidden after submit.
                    if (keyword == null || keyword.isEmpty()) {
                        clearInputButton.setVisibility(View.GONE);
                    }
                    return true;
                }
                return false;
            }
        });
        searchEditText.setOnClickListener(this);

        clearInputButton = (ImageView) findViewById(R.id.clear_input);
        clearInputButton.setOnClickListener(this);
        clearInputButton.setVisibility(View.GONE);

        cancelSearchText = (TextView) findViewById(R.id.search_cancel);
        cancelSearchText.setOnClickListener(this);
        cancelSearchText.setVisibility(View.GONE);
    }

    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Any edit resets the text to the primary colour; a successful keyword search or a
            // history pick switches it to the variant colour.
            searchEditText.setTextColor(getResources().getColor(R.color.textPrimary));
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text shows the history panel; onSearchTextChanged ignores empty text, so no
            // tip request is sent for it.
            keyword = s.toString();
            if (keyword == null || keyword.isEmpty()) {
                clearInputButton.setVisibility(View.GONE);
                showHistory();
            } else {
                clearInputButton.setVisibility(View.VISIBLE);
            }

            // set suppress when setting text from history
            if (!suppressTextWatch) {
                onSearchTextChanged(ChooseAddressActivity.this.keyword);
            } else {
                suppressTextWatch = false;
            }
        }
    };

    /**
     * Does nothing when no view has focus, since no window token is available then.
     */
    public void hideKeyboard() {
        if (this.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),2);
        }
    }

    /**
     * Hides both the address area and the results panel so only the history panel shows.
     */
    private void showHistory() {
        listLoadingView.setVisibility(View.GONE);
        historyContainer.setVisibility(View.VISIBLE);
        keyWordContainer.setVisibility(View.GONE);
    }

    private DeliverAddrAdapter.OnAddressItemClickListener addressItemListener
        = new DeliverAddrAdapter.OnAddressItemClickListener() {
        @Override
        public void onItemClick(DeliverAddrInfo deliverAddrInfo, int pos) {
            onAddressItemClick(deliverAddrInfo, pos);
        }
    };

    /**
     * Set by onHistoryItemClick just before it calls setText and consumed by the text watcher, so
     * picking history runs a keyword search instead of a tip request.
     */
    private boolean suppressTextWatch = false;
    private HistorySearchAdapter.OnHistoryItemClickListener historyItemListener
        = new HistorySearchAdapter.OnHistoryItemClickListener() {
        @Override
        public void onItemClick(String history, int pos) {
            onHistoryItemClick(history, pos);
        }
    };

    private KeyWordSearchAdapter.OnKeyWordItemClickListener keyWordItemListener
        = new KeyWordSearchAdapter.OnKeyWordItemClickListener() {
        @Override
        public void onItemClick(WlcPoiNearbyInfo nearbyInfo, int pos, boolean fromHistory) {
            // Entries flagged as from history are only partial, so the full point is fetched by id
            // before it is returned; other entries are returned as they are.
            if (fromHistory) {
                searchPoiById(startBundle != null ? startBundle.appId : null,
                        startBundle != null ? startBundle.startParams : null, nearbyInfo);
                saveSearchHistory(app);
            } else {
                onPoiSelected(nearbyInfo);
            }
        }
    };

    private void onAddressItemClick(DeliverAddrInfo deliverAddrInfo, int pos) {
        if (deliverAddrInfo != null) {
            // The saved address is converted to the result type and broadcast, which finishes this
            // screen.
            ChooseAddressActivity.this.returnAddressResult(this, AddressUtils.fromDeliverAddrInfo(deliverAddrInfo));
        }
    }

    private void onHistoryItemClick(String history, int pos) {
        // Must be set before setText, because setText fires the watcher at once.
        suppressTextWatch = true;

        keyword = history;
        searchEditText.setText(keyword);
        searchEditText.setTextColor(getResources().getColor(R.color.textPrimaryVariant));
        Editable etext = searchEditText.getText();
        // Puts the cursor after the inserted history text.
        Selection.setSelection(etext, etext.length());

        hideKeyboard();

        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        stateContainer.setVisibility(View.GONE);
        listLoadingView.setVisibility(View.GONE);
        historyContainer.setVisibility(View.GONE);
        keyWordContainer.setVisibility(View.VISIBLE);
        // A history pick behaves like a submitted search: page 1, paging re-enabled, old results
        // cleared.
        pageNumber = 1;
        noMoreKeywordResults = false;
        if (keyword != null) {
            loadingFooter.setVisibility(View.VISIBLE);
            keyWordSearchAdapter.clearData();
            searchKeyword();
        }
    }

    private void searchPoiById(String appId, Bundle startParams, WlcPoiNearbyInfo info) {
        // A point without an id cannot be looked up, so the tap is ignored.
        if (info.getId() == null || info.getId().isEmpty()) {
            return;
        }
        PoiIdSearchReq req = new PoiIdSearchReq(appId, startParams);
        req.id = info.getId();
        PoiIdSearchRequest request = new PoiIdSearchRequest(req, new NetworkCallback<PoiIdSearchRspData, JSONObject>() {
            @Override
            public void onSuccess(PoiIdSearchRspData data) {
                // Only the first returned point is used; an empty reply or a failure leaves the
                // screen unchanged.
                if (data != null && data.pois != null && data.pois.size() > 0) {
                    WlcPoiNearbyInfo info = data.pois.get(0);
                    onPoiSelected(info);
                }
            }

            @Override
            public void onFailure(String retCode, String retMsg, JSONObject data) {
            }
        });
        request.execute();
    }

    private void onPoiSelected(WlcPoiNearbyInfo info) {
        DeliverAddrProvider.getInstance();
        // A null point is ignored; otherwise the converted address is broadcast and the screen
        // finishes.
        if (info != null) {
            ChooseAddressActivity.this.returnAddressResult(this, AddressUtils.fromPoiInfo(info));
        }
    }

    private void loadInitialAddresses() {
        refreshAddressList();
    }

    private void loadNearbyPoi() {
        refreshText.setVisibility(View.GONE);

        double longitude = this.longitude;
        double latitude = this.latitude;
        // Coordinates of exactly 0,0 mean no fix was obtained, since onLocationResult leaves both
        // at zero when there is no location or conversion fails; the header then shows the failure
        // state with a refresh link.
        if (longitude == 0 && latitude == 0) {
            refreshText.setVisibility(View.VISIBLE);
            refreshText.setText("刷新一下");
            locationIcon.setImageResource(R.drawable.wlc_deliver_wml_icon_locate_fail);
            locationText.setText("定位失败");
            locationText.setTextColor(getResources().getColor(R.color.textPrimaryVariant));
            locationResolved = false;
            return;
        }

        PoiNearbyReq req =
                new PoiNearbyReq(startBundle != null ? startBundle.appId : null,
                        startBundle != null ? startBundle.startParams : null);
        // Asks for a single nearest point, which becomes the header entry.
        req.count = 1L;
        req.longitude = longitude;
        req.latitude = latitude;
        req.extensions = true;
        PoiNearbyRequest request = new PoiNearbyRequest(req,
            new NetworkCallback<PoiNearbyRspData, JSONObject>() {
                @Override
                public void onSuccess(PoiNearbyRspData data) {
                    if (data != null && data.pois != null
                        && data.pois.size() > 0) {
                        WlcPoiNearbyInfo nearbyInfo = data.pois.get(0);
                        locationText.setText(nearbyInfo.getName());

                        // Stored so the locate button can return it, and its city replaces the
                        // default for later tip and keyword searches.
                        ChooseAddressActivity.this.nearbyInfo = nearbyInfo;

                        locationIcon.setImageResource(R.drawable.wlc_deliver_wml_icon_locate_normal);
                        locationText.setTextColor(getResources().getColor(R.color.textPrimaryHighEmphasis));
                        locationResolved = true;
                        ChooseAddressActivity.this.city = nearbyInfo.getCityname();
                    } else {
                        // A reply with no points is shown the same way as a failure.
                        refreshText.setVisibility(View.VISIBLE);
                        refreshText.setText("刷新一下");
                        locationIcon.setImageResource(R.drawable.wlc_deliver_wml_icon_locate_fail);
                        locationText.setText("定位失败");
                        locationText.setTextColor(getResources().getColor(R.color.textPrimaryVariant));
                        locationResolved = false;
                    }
                }

                @Override
                public void onFailure(String retCode, String retMsg, JSONObject data) {
                    refreshText.setVisibility(View.VISIBLE);
                    refreshText.setText("刷新一下");
                    locationIcon.setImageResource(R.drawable.wlc_deliver_wml_icon_locate_fail);
                    locationText.setText("定位失败");
                    locationText.setTextColor(getResources().getColor(R.color.textPrimaryVariant));
                    locationResolved = false;
                }
            });
        request.execute();
    }

    private void refreshAddressList() {
        // false means this is a plain reload, not part of an add-address request.
        this.fetchAddressList(false);
    }

    /**
     * With afterGet true the load was started by onAddAddressRequested because the count was
     * unknown; once the count is known the same decision is made here.
     */
    private void fetchAddressList(final boolean afterGet) {
        listLoadingView.setVisibility(View.VISIBLE);
        listLoadingText.setVisibility(View.VISIBLE);
        DeliverAddrListReq req =
                new DeliverAddrListReq(startBundle != null ? startBundle.appId : null,
                        startBundle != null ? startBundle.startParams : null);

        // Up to 100 addresses are requested, filtered by the business type from the intent.
        req.maxCount = 100;
        req.business = bizType;

        DeliverAddrListRequest request = new DeliverAddrListRequest(req,
            new NetworkCallback<DeliverAddrListRspData, JSONObject>() {
                @Override
                public void onSuccess(DeliverAddrListRspData data) {
                    // The adapter is null after onDestroy, so a reply arriving late is dropped.
                    if (deliverAddrAdapter == null) {
                        return;
                    }

                    if (data != null && data.result != null) {
                        deliverAddrAdapter.setData(data.result);
                        ChooseAddressActivity.this.addressCount = data.result.size();

                        // The add limit is 20. Example: 19 saved addresses reopen
                        // onAddAddressRequested, which now opens the add page because the count is
                        // known; 20 or more show the limit toast.
                        if (afterGet && ChooseAddressActivity.this.addressCount < 20) {
                            onAddAddressRequested("", "");
                            return;
                        } else if (afterGet) {
                            AddressUtils.showToast(ChooseAddressActivity.this, "地址达到上限，无法添加");
                            return;
                        }
                    } else {
                        // A reply without a list counts as zero addresses.
                        ChooseAddressActivity.this.addressCount = 0;
                        listLoadingText.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String retCode, String retMsg, JSONObject data) {
                    // A failed load is only logged; addressCount stays at its previous value.
                    RVLogger.e("WMLChooseAddress", "onMtopRequestException() called with: retCode = [" + retCode + "], retMsg = [" + retMsg + "]");
                }
            });

        request.execute();
    }

    private void searchKeyword() {
        keyWordContainer.setVisibility(View.VISIBLE);

        PoiKeywordReq req = new PoiKeywordReq(startBundle != null ? startBundle.appId : null,
                startBundle != null ? startBundle.startParams : null);

        req.key = keyword;
        // Sent as the page size: 10 results per page, with page counting from 1.
        req.offset = 10L;
        req.page = pageNumber;
        // Uses the city from the last resolved nearby point, or the default city.
        req.city = city;

        PoiKeywordRequest mtopPoiKeywordRequest =
            new PoiKeywordRequest(req, new NetworkCallback<PoiKeywordRspData, JSONObject>() {
                @Override
                public void onSuccess(PoiKeywordRspData data) {
                    if (data != null && data.pois != null) {
                        // A reply with no data is handled as success with a null list, which ends
                        // in the last branch and only hides the footer.
                        handleResults(data.pois, 0);
                    } else {
                        handleResults(null, 0);
                    }
                }

                @Override
                public void onFailure(String retCode, String retMsg,
                                      JSONObject data) {

                    handleResults(null, 2);
                }

                // state 0 success, 1 empty, 2 error
                private void handleResults(List<WlcPoiNearbyInfo> addrs, int state) {
                    if (keyWordSearchAdapter == null) {
                        return;
                    }
                    // Results are appended, so later pages extend earlier ones.
                    if (addrs != null && addrs.size() > 0) {
                        showResultState();
                        keyWordSearchAdapter.addData(addrs);
                        hideLoadingFooter();
                        keyWordSearchAdapter.notifyDataSetChanged();
                        searchEditText.setTextColor(getResources().getColor(R.color.textPrimaryVariant));
                    }

                    // Count is read after appending, so it includes this page.
                    int count = keyWordSearchAdapter.getCount();
                    // An empty first page (nothing shown yet) shows the empty state.
                    if (state == 1 || (state == 0 && addrs != null && addrs.size() <= 0 && count == 0)) {
                        showEmptyState();
                    } else if (state == 2) {
                        showErrorState();
                        // Marks the failure so the retry button reruns the keyword search instead
                        // of reloading addresses.
                        addressListLoaded = false;
                    } else {
                        // An empty later page means the results are exhausted. Example: page 3
                        // returns 0 items while 20 are shown, so paging stops until a new search
                        // resets the flag.
                        if (state == 0 && count != 0 && addrs != null && addrs.size() <= 0) {
                            noMoreKeywordResults = true;
                        }
                        hideLoadingFooter();
                    }
                }
            });

        mtopPoiKeywordRequest.execute();
    }

    /**
     * Shows only the results panel and hides the empty and error views.
     */
    public void showResultState() {

        stateContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        keyWordContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the state container with its error view and hides the results panel.
     */
    public void showErrorState() {

        keyWordContainer.setVisibility(View.GONE);
        stateContainer.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the state container with its empty view and hides the results panel.
     */
    public void showEmptyState() {

        keyWordContainer.setVisibility(View.GONE);
        stateContainer.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * True while the results panel shows input tips for typed text; false once a search is
     * submitted or picked from history, which allows paging.
     */
    private boolean searchMode = false;

    public void hideLoadingFooter() {
        loadingFooter.setVisibility(View.GONE);
        // Clearing loadingMore here is what lets the scroll listener request the next page.
        loadingMore = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning from the settings screen re-checks location.
        startLocating();

        if (finishOnResume) {
            this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The adapters are nulled so network callbacks arriving after destruction see null and
        // return early.
        DeliverAddrProvider.getInstance().release();
        this.deliverAddrAdapter = null;
        this.historySearchAdapter = null;
        this.keyWordSearchAdapter = null;
        this.nearbyInfo = null;

        // Both listeners are removed so no location updates reach the destroyed screen.
        if (locationManager != null) {
            locationManager.removeUpdates(gpsLocationListener);
            locationManager.removeUpdates(networkLocationListener);
            locationManager = null;
        }
    }

    private boolean isLocationAvailable() {
        // On API 23 and above only the fine-location permission is checked, not whether providers
        // are on.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            int permission = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else {
            LocationManager service = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
            boolean gpsEnabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean networkEnabled = service.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            // Below API 23, with both providers off, the header shows the disabled state and the
            // refresh link opens settings.
            if (!gpsEnabled && !networkEnabled) {
                this.locationIcon.setImageResource(R.drawable.wlc_deliver_wml_icon_locate_fail);
                SpannableString spannableString = new SpannableString("未开启定位");
                spannableString.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.grayPrimary)),
                    0, spannableString.length(), 0);
                locationText.setText(spannableString);

                this.refreshText.setVisibility(View.VISIBLE);
                this.refreshText.setText("去开启定位");
                this.needsLocationPermission = true;
                this.locationResolved = false;

                return false;
            } else {
                return true;
            }
        }

        return true;
    }

    @SuppressLint("MissingPermission")
    private void startLocating() {

        // With the location header hidden no lookup is made.
        if (!this.showLocate) {
            return;
        }

        Location location = null;
        if (!isLocationAvailable()) {
            // Unavailable location goes through onLocationResult with null so it shows the failure
            // or disabled state.
            onLocationResult((Location)null);
            return;
        } else {
            // Cached fixes are tried in order GPS, network, passive; the first non-null one is
            // used.
            List<String> providers = locationManager.getProviders(true);
            if (providers.contains(LocationManager.GPS_PROVIDER)) { //如果是GPS
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null && providers.contains(LocationManager.NETWORK_PROVIDER)) { //如果是Network
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null && providers.contains(LocationManager.PASSIVE_PROVIDER)) {
                location = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            }
        }

        // Reaching this point means location is available, so the refresh link goes back to
        // starting a lookup.
        needsLocationPermission = false;
        refreshText.setVisibility(View.GONE);
        locationText.setText("定位中…");

        // Cleared before a new lookup so the first fix from either provider is accepted.
        located = false;

        if (location != null) {
            located = true;
            onLocationResult(location);
            return;
        }

        // With no cached fix both providers are asked for updates every 3000 ms at zero minimum
        // distance; whichever reports first wins through the located flag.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 3000, 0, networkLocationListener);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0, gpsLocationListener);
    }

    private LocationListener networkLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // The first fix is handled and this listener unregisters; a later fix after the other
            // provider already won only unregisters it.
            if (location != null && !located) {
                located = true;
                onLocationResult(location);
                if (locationManager != null) {
                    locationManager.removeUpdates(this);
                }
            } else if (located) {
                if (locationManager != null) {
                    locationManager.removeUpdates(this);
                }
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    private LocationListener gpsLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Same first-fix rule as the network listener, applied to GPS updates.
            if (location != null && !located) {
                located = true;
                onLocationResult(location);
                if (locationManager != null) {
                    locationManager.removeUpdates(this);
                }
            } else if (located) {
                if (locationManager != null) {
                    locationManager.removeUpdates(this);
                }
            }
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {
        }

        @Override
        public void onProviderEnabled(String s) {
        }

        @Override
        public void onProviderDisabled(String s) {
        }
    };

    private void onLocationResult(Location location) {
        double longitude = 0;
        double latitude = 0;
        if (location != null) {
            try {
                // The helper returns latitude then longitude; if it throws, both stay 0, which
                // loadNearbyPoi treats as a failed fix.
                double[] result = AddressUtils.convertLocation(location.getLatitude(), location.getLongitude());
                latitude = result[0];
                longitude = result[1];
            } catch (Exception ex) {
                RVLogger.e("WMLChooseAddress", "onGDLocation: ", ex);
            }
        }

        this.longitude = longitude;
        this.latitude = latitude;

        // Converted coordinates, or available location even without a fix, lead to loadNearbyPoi,
        // which shows the failure state itself when the coordinates are 0,0; otherwise the
        // disabled state is shown.
        if ((this.longitude != 0 && this.latitude != 0 && location != null) || isLocationAvailable()) {
            loadNearbyPoi();
        } else {
            locationIcon.setImageResource(R.drawable.wlc_deliver_wml_icon_locate_fail);
            SpannableString spannableString = new SpannableString("未开启定位");
            spannableString.setSpan(new ForegroundColorSpan(this.getResources().getColor(R.color.grayPrimary)), 0, spannableString.length(), 0);
            locationText.setText(spannableString);

            this.refreshText.setVisibility(View.VISIBLE);
            this.refreshText.setText("去开启定位");
            this.needsLocationPermission = true;
            this.locationResolved = false;
        }
    }

    private void useCurrentLocation() {
        // The provider reports back through this callback, which passes its return code and
        // message on to the add-address flow.
        DeliverAddrProvider provider = DeliverAddrProvider.getInstance();
        provider.setCallback(new DeliverAddrProvider.ArriveAddressCallback() {
            @Override
            public void onResult(DeliverAddrProvider.ArriveAddressInfo addressInfo, String retCode, String retMsg) {
                ChooseAddressActivity.this.onAddAddressRequested(retCode, retMsg);
            }
        });

        // Sends the current coordinates (0,0 if none were resolved) and the source page from the
        // intent.
        provider.requestArriveAddress(startBundle != null ? startBundle.appId : null,
                startBundle != null ? startBundle.startParams : null, this.longitude, this.latitude, null, sourcePage);
    }

    private void onAddAddressRequested(String retCode, String retMsg) {
        // Only this exact code and message pair stops the flow silently; the empty strings passed
        // from fetchAddressList never match.
        if (retCode.equals("FAIL_SYS_SESSION_EXPIRED") && retMsg.equals("Session过期")) {
            return;
        }

        // An unknown count loads the list first, and the load calls back here once the count is
        // known.
        if (addressCount == -1) {
            fetchAddressList(true);
        } else if (addressCount < 20) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("addressAutoFill", false);
            Intent intent = new Intent(this, AddAddressActivity.class);
            intent.putExtra("ariverStartBundle", startBundle);
            intent.putExtras(bundle);

            // Request code 1112 is matched in onActivityResult, which refreshes the list when the
            // add page returns an address.
            this.startActivityForResult(intent, 1112);
        } else {
            AddressUtils.showToast(this, "地址达到上限，无法添加");
        }
    }

    private void onSearchTextChanged(String keyword) {
        // Non-empty text switches to tip mode and replaces the results with tips for it; empty
        // text is handled by the watcher showing history.
        if (keyword != null && !keyword.isEmpty()) {
            searchMode = true;
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            stateContainer.setVisibility(View.GONE);
            listLoadingView.setVisibility(View.GONE);
            historyContainer.setVisibility(View.GONE);
            keyWordContainer.setVisibility(View.VISIBLE);
            loadingFooter.setVisibility(View.VISIBLE);
            keyWordSearchAdapter.clearData();

            loadInputTips(keyword);
        }
    }

    private void loadInputTips(String keyword) {
        InputTipsSearchReq req =
                new InputTipsSearchReq(startBundle != null ? startBundle.appId : null,
                        startBundle != null ? startBundle.startParams : null);
        req.key = keyword;
        req.city = city;
        // Sends the last converted coordinates, which are 0,0 before a fix.
        req.latitude = this.latitude;
        req.longitude = this.longitude;
        InputTipsSearchRequest request = new InputTipsSearchRequest(req,
            new NetworkCallback<InputTipsSearchRspData, JSONObject>() {
                @Override
                public void onSuccess(InputTipsSearchRspData data) {
                    if (keyWordSearchAdapter == null) {
                        return;
                    }
                    if (data != null && data.tips != null && data.tips.size() > 0) {
                        showResultState();
                        // Tips replace the results through the tip setter; an empty reply leaves
                        // the cleared list as it is.
                        keyWordSearchAdapter.setTipsData(data.tips);
                    }

                    // Hidden on success and failure alike so loadingMore is cleared.
                    hideLoadingFooter();
                }

                @Override
                public void onFailure(String retCode, String retMsg, JSONObject data) {

                    hideLoadingFooter();
                }
            });
        request.execute();
    }

    private void saveSearchHistory(Node node) {
        // History is one "&"-joined string, newest first, holding at most 10 entries.
        if (keyword != null && !keyword.isEmpty()) {
            String history = AddressUtils.getSearchHistory(this, node);
            if (history != null) {
                if (!history.isEmpty()) {
                    List<String> histories = Arrays.asList(history.split("&"));
                    // A keyword already stored is left where it is and not moved to the front.
                    if (!histories.contains(keyword)) {
                        history = keyword + "&" + history;
                        // Trims only when exactly 10 were stored. Example: "a&…&j" with keyword
                        // "k" becomes "k&a&…&j", then text after the last "&" is dropped, leaving
                        // "k&a&…&i".
                        if (histories.size() == 10) {
                            history = history.substring(0, history.lastIndexOf("&"));
                        }
                    }
                } else {
                    history = keyword;
                }
            } else {
                history = keyword;
            }
            AddressUtils.saveSearchHistory(history, this, node);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // 1112 is the add-address page; a returned address triggers a list refresh.
        if (resultCode == Activity.RESULT_OK && requestCode == 1112) {

            if (data == null) {

                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle == null) {

                return;
            }

            DeliverAddrProvider.ArriveAddressInfo addressInfo = (DeliverAddrProvider.ArriveAddressInfo) bundle.get(
                "deliverAddress");
            if (addressInfo == null) {
                return;
            }

            refreshAddressList();
        }

        // For 1113 the returned address has its name and id cleared before it is broadcast as the
        // result.
        if (resultCode == Activity.RESULT_OK && requestCode == 1113) {

            if (data == null) {

                return;
            }

            Bundle bundle = data.getExtras();
            if (bundle == null) {

                return;
            }

            DeliverAddrProvider.ArriveAddressInfo addressInfo = (DeliverAddrProvider.ArriveAddressInfo) bundle.get(
                "deliverManager");
            if (addressInfo == null) {
                return;
            }

            addressInfo.name = null;
            addressInfo.id = null;
            returnAddressResult(this, addressInfo);
        }

        // Runs for every result, including cancelled ones and unrelated request codes.
        refreshAddressList();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        this.onPermissionResult(requestCode, grantResults);
    }

    private void onPermissionResult(int requestCode, int[] grantResults) {

        if (requestCode == permissionRequestCode) {
            // Locating restarts only when the first permission in the result was granted.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocating();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up button cancels: a cancel broadcast carries back the caller's showAddress_page
        // extra, then the screen finishes.
        if (item.getItemId() == android.R.id.home) {
            Intent i = new Intent("com.taobao.triver.api.taobao.chooseAddress.Broadcast");
            i.setPackage(this.getPackageName());
            i.putExtra("resultCode",Activity.RESULT_CANCELED);
            i.putExtra("showAddress_page", getIntent().getStringExtra("showAddress_page"));
            sendBroadcast(i);
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.locate_confirm) {
            useCurrentLocation();

        } else if (id == R.id.clear_history) {
            String history = AddressUtils.getSearchHistory(this, this.app);
            // Any non-empty stored history is overwritten with an empty string, then the history
            // panel is hidden.
            if (history != null && !history.isEmpty()) {
                history = "";
            }
            AddressUtils.saveSearchHistory(history, this, this.app);

            historyContainer.setVisibility(View.GONE);

        } else if (id == R.id.locate_btn) {
            // Until a nearby point is resolved the locate button asks the user to open the
            // permission settings; after that it returns the resolved point.
            if (!locationResolved) {
                new AlertDialog.Builder(this)
                    .setPositiveButton("允许", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(AddressUtils.getPermissionSettingsIntent(ChooseAddressActivity.this));
                            dialog.dismiss();
                        }
                    }).setMessage(getString(R.string.permit_location_rationale)).setCancelable(false).create().show();
            } else {
                ChooseAddressActivity.this
                    .returnAddressResult(this, AddressUtils.fromPoiInfo(nearbyInfo));
            }
        } else if (id == R.id.locate_refresh) {
            this.requestLocationAccess();
        } else if (id == R.id.retry_button) {
            // addressListLoaded is set to false only by a failed keyword search, so retry reruns
            // the search from page 1; otherwise it reloads the address list.
            if (addressListLoaded) {
                refreshAddressList();
            } else {
                keyWordSearchAdapter.clearData();
                pageNumber = 1;
                searchKeyword();
            }
        } else if (id == R.id.searchEdit) {
            cancelSearchText.setVisibility(View.VISIBLE);

            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.requestFocus();

            // An empty or null keyword shows the history panel on every tap.
            if (keyword == null || keyword.isEmpty()) {
                showHistory();
            }

            // The history is read from storage only on the first tap since creation or the last
            // cancel, and only while nothing has been typed; other taps return before the keyboard
            // toggle.
            if (keyword == null && showHistoryOnFocus) {
                showHistoryOnFocus = false;
                String history = AddressUtils.getSearchHistory(this, this.app);
                if (history != null && !history.isEmpty()) {
                    historyContainer.setVisibility(View.VISIBLE);
                    List<String> histories = Arrays.asList(history.split("&"));
                    this.historySearchAdapter.setData(histories);
                } else {
                    historyContainer.setVisibility(View.GONE);
                }
            } else {
                return;
            }
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Shows the keyboard for the newly focused field.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else if (id == R.id.clear_input) {
            searchMode = false;
            // Setting the text to "" fires the watcher, which shows history and hides the clear
            // button; onSearchTextChanged ignores the empty text.
            keyword = "";
            searchEditText.setText("");
            clearInputButton.setVisibility(View.GONE);
        } else if (id == R.id.search_cancel) {
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
            stateContainer.setVisibility(View.GONE);
            // Cancelling restores the saved address area and hides every search panel.
            listLoadingView.setVisibility(View.VISIBLE);
            historyContainer.setVisibility(View.GONE);
            keyWordContainer.setVisibility(View.GONE);
            searchEditText.setText("");
            listLoadingView.setVisibility(View.VISIBLE);
            historyContainer.setVisibility(View.GONE);

            // Removing focusability makes the next tap go through the searchEdit branch again.
            searchEditText.setFocusable(false);
            searchEditText.setFocusableInTouchMode(false);
            showHistoryOnFocus = true;

            hideKeyboard();

            // Must come after setText(""), because the watcher sets keyword to an empty string;
            // null marks that nothing has been typed, so the next tap reloads history.
            keyword = null;
            clearInputButton.setVisibility(View.GONE);
            cancelSearchText.setVisibility(View.GONE);
            searchMode = false;
        }
    }

    private void returnAddressResult(Activity activity, DeliverAddrProvider.ArriveAddressInfo address) {

        // A null activity or address sends nothing and leaves the screen open.
        if ((activity == null) || (address == null)) {

            return;
        } else {
            Intent i = new Intent("com.taobao.triver.api.taobao.chooseAddress.Broadcast");
            // setPackage restricts delivery of the broadcast to receivers in this app's package.
            i.setPackage(this.getPackageName());
            i.putExtra("resultCode", Activity.RESULT_OK);
            i.putExtra("address", address);
            i.putExtra("showAddress_page", getIntent().getStringExtra("showAddress_page"));
            sendBroadcast(i);
            // Finishes the activity that was passed in.
            activity.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the cancel broadcast and sets a cancelled result; super then handles the key,
        // which normally finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent("com.taobao.triver.api.taobao.chooseAddress.Broadcast");
            i.setPackage(this.getPackageName());
            i.putExtra("showAddress_page", getIntent().getStringExtra("showAddress_page"));
            i.putExtra("resultCode",Activity.RESULT_CANCELED);
            sendBroadcast(i);
            setResult(Activity.RESULT_CANCELED);
        }
        return super.onKeyDown(keyCode, event);
    }
}
