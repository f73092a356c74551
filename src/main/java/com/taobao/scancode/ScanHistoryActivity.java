/*
 * Shows the saved scan history as a list and lets the user reopen or clear entries. onCreate binds
 * the views and the adapter first. initTools then loads the records on a background task and posts
 * back to the UI thread, where it builds one row map per record. Because each row is added in
 * record order, historyItems (the rows shown) and scanItems (the records) share positions, so a
 * tapped row finds its record by index. Clearing wipes the store in the background and empties the
 * rows at once, and refreshEmptyState keeps the empty view, the clear button's opacity and the
 * isEmpty flag in step with the row list.
 */
package com.taobao.scancode;

import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.android.nav.Nav;
import com.taobao.android.task.Coordinator;
import com.taobao.homeai.foundation.base.LiteTaoBaseActivity;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.ma.common.result.MaType;
import com.taobao.scancode.bean.ScanItem;
import com.taobao.scancode.ui.OverlayHelper;
import com.taobao.uikit.actionbar.TBActionView;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.Theme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.LinkUtils;
import app.support.ScanHistory;
import app.support.UiThread2;

public class ScanHistoryActivity extends LiteTaoBaseActivity {

    private ListView listView;

    private ImageView backButton;
    private View clearButton;
    private TBActionView actionView;

    private SimpleAdapter adapter;
    /**
     * Backing list given to the SimpleAdapter; it is changed in place and followed by
     * notifyDataSetChanged, so replacing this list object would cut it off from the adapter.
     */
    private List<Map<String, Object>> historyItems = new ArrayList<>();
    /**
     * Assigned on the background task in initTools; position i in the list view maps to
     * scanItems.get(i).
     */
    private List<ScanItem> scanItems;

    /**
     * Starts true so the clear button does nothing until a loaded list proves non-empty.
     */
    private boolean isEmpty = true;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_history);
        // Runs before initTools so the adapter exists when the load callback calls
        // notifyDataSetChanged on it.
        applyActionBarStyle();
        initTools();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking is paired: true on resume here, false on pause below.
        EventTrackUtils.trackPageEvent(this, "Page_iHome_ScanHistory", true, "");
    }

    @Override
    public void onPause() {
        super.onPause();
        EventTrackUtils.trackPageEvent(this, "Page_iHome_ScanHistory", false, "");
    }

    /**
     * Besides hiding the action bar, this looks up every view, wires the back and clear buttons,
     * and creates the adapter; it needs the layout set by setContentView first.
     */
    private void applyActionBarStyle() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        listView = (ListView) findViewById(R.id.history_list_view);
        emptyView = findViewById(R.id.empty_view);
        backButton = (ImageView) findViewById(R.id.back_btn);
        // SRC_IN keeps the icon's shape (its alpha) and replaces its color with opaque black.
        backButton.getDrawable().setColorFilter(0xff000000, PorterDuff.Mode.SRC_IN);
        clearButton = findViewById(R.id.check_text);
        actionView = (TBActionView) findViewById(R.id.action_view_ab_historypage);
        getPublicMenu().setCustomOverflow(actionView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTrackUtils.trackClickEvent("Page_iHome_ScanHistory", "Button-Back", null);
                ScanHistoryActivity.this.finish();
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on the clear button are ignored while the list is empty, so the confirm
                // dialog only appears when there is something to clear.
                if (isEmpty) return;
                showClearDialog();
            }
        });
        // Keys map to view ids by position: the Integer drawable id under the first key fills the
        // icon ImageView, and the three strings fill the title, link and time TextViews.
        adapter = new SimpleAdapter(this, historyItems, R.layout.history_item_layout,
                new String[]{"iv_scan_type_icon", "tv_history_title", "tv_history_url", "tv_scan_time"},
                new int[]{R.id.iv_scan_type_icon, R.id.tv_history_title, R.id.tv_history_url, R.id.tv_scan_time});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                openScanItem(scanItems.get(i));
                Map<String, String> param = new HashMap<>();
                // Only the QR ordinal is reported as qrcode; every other type, including product
                // and express, is tracked as barcode.
                param.put("type", scanItems.get(i).getType() == MaType.QR.ordinal() ? "qrcode" : "barcode");
                EventTrackUtils.trackClickEvent("Page_iHome_ScanHistory", "Button-HistoryClick", param);
            }
        });
    }

    private void initTools() {
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                // The store is read off the UI thread; the rows are built only after posting back,
                // because historyItems belongs to the adapter.
                scanItems = ScanHistory.loadHistory();
                UiThread2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (ScanItem scanItem : scanItems) {
                            Map<String, Object> hd = new HashMap<>();
                            // A blank link or a valid URL gets the URL icon; any other text gets
                            // the words icon, matching the same test used by openScanItem.
                            hd.put("iv_scan_type_icon", LinkUtils.isBlank(scanItem.getLink())
                                    || LinkUtils.isValidUrl(scanItem.getLink())
                                    ? R.drawable.icon_url : R.drawable.icon_words);
                            hd.put("tv_history_title", LinkUtils.isBlank(scanItem.getLink())
                                    || LinkUtils.isValidUrl(scanItem.getLink())
                                    ? "" : "");
                            hd.put("tv_history_url", scanItem.getLink());
                            // The scan age is now minus the stored scan time; for example, a
                            // record saved 90000 ms ago passes 90000 to formatScanTime.
                            String strTime = LinkUtils.formatScanTime(System.currentTimeMillis() - scanItem.getTime());
                            hd.put("tv_scan_time", strTime);
                            historyItems.add(hd);
                        }
                        // Refresh the list and then the empty state, so the clear button becomes
                        // active once rows exist.
                        adapter.notifyDataSetChanged();
                        refreshEmptyState();
                    }
                });
            }
        });
    }

    private void showClearDialog() {
        EventTrackUtils.trackClickEvent("Page_iHome_ScanHistory", "Button-Clear", null);
        // Confirm dialog: the positive button clears and dismisses, the negative button only
        // dismisses, and cancelable lets back or an outside tap close it.
        new TBMaterialDialog.Builder(this)
                .title("")
                .theme(Theme.LIGHT)
                .cancelable(true)
                .positiveText(android.R.string.ok)
                .onPositive(new TBMaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull TBMaterialDialog tbMaterialDialog, DialogAction dialogAction) {
                        clearHistory();
                        tbMaterialDialog.dismiss();
                    }
                })
                .negativeText(android.R.string.cancel)
                .onNegative(new TBMaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull TBMaterialDialog tbMaterialDialog, @NonNull DialogAction dialogAction) {
                        tbMaterialDialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Queues the store wipe on a background task but empties the rows, updates the empty state and
     * shows the toast right away, without waiting for the wipe to finish.
     */
    private void clearHistory() {
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                ScanHistory.clearAll();
            }
        });
        historyItems.clear();
        adapter.notifyDataSetChanged();
        refreshEmptyState();
        Toast.makeText(this, "清空历史记录成功.", Toast.LENGTH_SHORT).show();
    }

    /**
     * 根据历史记录列表状态，刷新清空按钮和空态 view
     */
    private void refreshEmptyState() {
        // A null or zero-size row list counts as empty.
        isEmpty = historyItems == null || historyItems.size() <= 0;
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        // Dims the clear button to 30% opacity while empty, and restores full opacity otherwise.
        clearButton.setAlpha(isEmpty ? (float) 0.3 : 1);
    }

    /**
     * 打开扫描结果条目
     */
    public void openScanItem(final ScanItem item) {
        // Product codes open a web page with the link passed as the barcode query value;
        // Uri.encode escapes it so characters such as & or spaces cannot break the query.
        if (item.getType() == MaType.PRODUCT.ordinal()) {
            Nav.from(this).toUri("http://h5.shop.example/app/smg/index.html?barcode=" + Uri.encode(item.getLink()));
        } else if (item.getType() == MaType.EXPRESS.ordinal()) {
            // Express codes show an overlay with two choices. Each choice dismisses the overlay
            // first, then opens a page with the encoded code as its query value.
            final View expressView = LayoutInflater.from(this).inflate(R.layout.overlay_handle_express, null);
            View searchly = expressView.findViewById(R.id.tv_search_express);
            View searchHelper = expressView.findViewById(R.id.tv_search_helper);
            searchly.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OverlayHelper.dismissOverlay(expressView);
                    Nav.from(ScanHistoryActivity.this).toUri("http://h5.shop.example/app/smg/index.html?barcode=" + Uri.encode(item.getLink()));
                }
            });
            searchHelper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OverlayHelper.dismissOverlay(expressView);
                    Nav.from(ScanHistoryActivity.this).toUri("http://huodong.shop.example/act/testtest.html?mailNo=" + Uri.encode(item.getLink()));
                }
            });
            OverlayHelper.showOverlay(this, expressView, null);
        } else {
            // For all other types, a blank link or a valid URL is opened directly, while other
            // text is shown in an overlay.
            final String link = item.getLink();
            // 网址
            if (LinkUtils.isBlank(link) || LinkUtils.isValidUrl(link)) {
                Nav.from(this).toUri(link);
            } else {
                // 普通文字
                final View normal = LayoutInflater.from(this).inflate(R.layout.overlay_handle_normal_content, null);
                TextView textView = (TextView) normal.findViewById(R.id.tv_result);
                textView.setText(link);
                normal.findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The toast chosen depends on whether LinkUtils.openLink reports success
                        // for the text.
                        if (LinkUtils.openLink(ScanHistoryActivity.this, link)) {
                            Toast.makeText(ScanHistoryActivity.this, "", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ScanHistoryActivity.this, "", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                OverlayHelper.showOverlay(this, normal, null);
            }
        }
    }

}
