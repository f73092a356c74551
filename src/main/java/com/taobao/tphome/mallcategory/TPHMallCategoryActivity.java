/*
 * Shows a two-pane category screen: a catalogue feed of category entries and a content feed whose
 * cells carry a categoryKey, kept in step in both directions. Clicking a catalogue entry marks it
 * selected and smooth-scrolls the content to the first cell with the same key. Scrolling the
 * content selects the catalogue entry that matches the nearest keyed cell at or above the top row.
 * The shared scrollSyncEnabled flag is cleared while a click-driven scroll runs, so content scroll
 * events don't move the selection, and is set again 200 ms after the target is reached or when a
 * later click cancels the scroll.
 */
package com.taobao.tphome.mallcategory;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.homeai.liquid_ext.feeds.FeedsController;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.IHomeTextView;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashMap;
import java.util.List;

import app.support.AbstractCellListener;
import app.support.DensityUtils3;
import app.support.NativeCellRenderer;
import app.support.NativeRenderService;
import app.support.ComponentInfo;
import app.support.SmoothScrollRunner;

public class TPHMallCategoryActivity extends AppCompatActivity {
    private IHomeTextView titleView;
    private FrameLayout catalogueContainer;
    private FeedsController catalogueFeed;

    private FrameLayout contentContainer;
    private FeedsController contentFeed;
    private View backButton;

    // When false, scrolling the content does not update the catalogue selection.
    private boolean scrollSyncEnabled = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, which look up both
        // containers in it.
        setContentView(R.layout.tphome_mallcategory_activity_main);

        //catalogue
        catalogueContainer = (FrameLayout) findViewById(R.id.category_catalogue);
        //content
        contentContainer = (FrameLayout) findViewById(R.id.category_content);
        //setup
        setupCatalogue();
        // Both containers are found before the setup calls because each builder takes its
        // container as parent; the catalogue click listener only reads contentFeed when a click
        // happens, so building the content feed second is enough.
        setupContent();
        initViews();
    }

    /**
     * Wires the back button to the normal back handling and keeps a reference to the title view.
     */
    private void initViews() {
        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleView = (IHomeTextView)findViewById(R.id.category_title);
    }

    private void setupCatalogue() {
        FeedsController.Builder catalogueFeedBuilder = new FeedsController.Builder("category_all_catalogue","2020121000");
        catalogueFeedBuilder.setNetStrategy(NetStrategy.NET_CACHE);
        catalogueFeedBuilder.setParentContainer(catalogueContainer);
        catalogueFeedBuilder.setAutoLoadMore(false);
        // The hook adds liquidName to the first-page parameters, creating the map when the caller
        // passes null, and hands it on to the default hook; the cache key is a fixed string, so
        // every request shares one cache entry whatever its parameters.
        catalogueFeedBuilder.setFirstPageRequestHook(new FeedsController.FirstPageRequestHook() {
            @Override
            public HashMap<String, String> prepareFirstPageParams(HashMap<String, String> params) {
                if (params==null){
                    params = new HashMap<>();
                }
                params.put("liquidName","category_all_catalogue");
                return super.prepareFirstPageParams(params);
            }

            @Override
            public String getCacheKey(HashMap<String, String> params) {
                return "category_all_catalogue";
            }
        });

        catalogueFeed = catalogueFeedBuilder.build();
        // Handles catalogue clicks by selecting the clicked entry, scrolling the content to its
        // category and recording the click event; any exception silently ends the rest of the
        // handler.
        catalogueFeed.setCellClickListener(new FeedsController.CellClickListener() {

            @Override
            public void onCellClick(@NonNull View view, @NonNull Object[] extras, @Nullable BaseCell cell) {
                try {
                    // Sync is off only while an earlier click's smooth scroll is still running, so
                    // that scroll is cancelled and sync turned back on before the new target is
                    // handled.
                    if (isScrollSyncEnabled(TPHMallCategoryActivity.this) == false) {
                        if (contentFeed.getLayoutContainer()!=null&&contentFeed.getLayoutContainer().getScroller()!=null){
                            contentFeed.getLayoutContainer().getScroller().cancel();
                            setScrollSyncEnabled(TPHMallCategoryActivity.this, true);
                        }
                    }
                    // Only clicks whose extras start with "clickCategory" in any letter case act;
                    // the second extra is the category key to look for.
                    if (extras != null &&  extras.length >= 2 && "clickCategory".equalsIgnoreCase(extras[0].toString())) {
                        final String categoryKey = extras[1].toString();
                        // Records whether a content scroll was started; it decides at the end
                        // whether sync stays off.
                        boolean targetFound = false;
                        if (contentFeed != null) {
                            List<BaseCell> data =  contentFeed.getCells();
                            // The loop stops at the first content cell with a matching key, which
                            // starts the smooth scroll.
                            for (int i = 0; i < data.size(); i++) {
                                BaseCell category = data.get(i);
                                if( categoryKey.equalsIgnoreCase(category.l.getString("categoryKey"))) {
                                    // The delay lets the list settle before sync is restored, so
                                    // scroll callbacks fired on arrival don't move the selection
                                    // off the clicked entry.
                                    contentFeed.getLayoutContainer().scrollToPosition(i,0,new SmoothScrollRunner.OnTargetReachedListener() {
                                        @Override
                                        public void onReached(View view) {
                                            view.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    //开放catalogue的点击滑动handler
                                                    setScrollSyncEnabled(TPHMallCategoryActivity.this,true);
                                                }
                                            },200);
                                        }
                                    });
                                    targetFound = true;
                                    break;
                                }
                            }
                        }
                        // Every other catalogue entry marked "true" is set to "false" and passed
                        // back to addCell, leaving the clicked cell as the only selected one.
                        List<BaseCell> data = catalogueFeed.getCells();
                        for (int i = 0; i < data.size(); i++) {
                            BaseCell category = data.get(i);
                            if( "true".equalsIgnoreCase(category.l.getString("selected")) && !cell.equals(category)){
                                category.l.put("selected","false");
                                catalogueFeed.addCell(category);
                            }
                        }
                        cell.l.put("selected","true");
                        catalogueFeed.addCell(cell);
                        // Tracking has its own try so that malformed click parameters can't skip
                        // the sync update that follows. Sync ends off when a scroll was started,
                        // and the reached listener turns it back on; it ends on when no content
                        // cell had the key.
                        try {
                            JSONObject clickParams = cell.l.getJSONObject("clickParams");
                            if (clickParams != null) {
                                JSONObject component = clickParams.getJSONObject("component");
                                if (component != null) {
                                    EventTrackUtils.trackClickEvent(component.getString("pageName"), component.getString("arg1"), UtTracker.toStringMap(component.getJSONObject("args")));
                                }
                            }
                        } catch (Exception e) {
                        }
                        //禁用content的滑动handler
                        setScrollSyncEnabled(TPHMallCategoryActivity.this,!targetFound);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void setupContent () {
        FeedsController.Builder contentFeedBuilder = new FeedsController.Builder("category_all_content","2020121000");
        contentFeedBuilder.setNetStrategy(NetStrategy.NET_CACHE);
        contentFeedBuilder.setParentContainer(contentContainer);
        contentFeedBuilder.setAutoLoadMore(false);
        contentFeedBuilder.setFirstPageRequestHook(new FeedsController.FirstPageRequestHook() {
            @Override
            public HashMap<String, String> prepareFirstPageParams(HashMap<String, String> params) {
                if (params==null){
                    params = new HashMap<>();
                }
                params.put("liquidName","category_all_content");
                return super.prepareFirstPageParams(params);
            }

            @Override
            public String getCacheKey(HashMap<String, String> params) {
                return "category_all_content";
            }
        });
        // Drives the reverse direction: on each content scroll, it moves the catalogue selection
        // to the category shown at the top.
        contentFeedBuilder.addCellInterceptor(new AbstractCellListener() {

            @Override
            public void onScroll() {

                try {
                    if (isScrollSyncEnabled(TPHMallCategoryActivity.this) == false) {
                        return;
                    }
                    // findCategoryCell returns null when no cell at or above the first visible row
                    // has a key; reading that null then throws, and the catch ends the pass
                    // without changes.
                    int startPos =  contentFeed.getLayoutContainer().getFirstVisiblePosition();
                    BaseCell contentCell = findCategoryCell(startPos);
                    String categoryKey = contentCell.l.getString("categoryKey");
                    if (catalogueFeed == null || TextUtils.isEmpty(categoryKey) || isScrollSyncEnabled(TPHMallCategoryActivity.this)==false) {
                        return;
                    }
                    List<BaseCell> baseCellList = catalogueFeed.getCells();
                    // One pass over the catalogue. A selected entry with the current key means
                    // nothing needs to change, so the method returns at once. A selected entry
                    // with another key is cleared. The unselected entry with the current key is
                    // selected and brought into view. A "selected" string of "true" counts as true
                    // through fastjson's boolean conversion.
                    for (int i = 0; i < baseCellList.size(); i++) {
                        BaseCell catalogueCell = baseCellList.get(i);
                        if (catalogueCell.l.getBooleanValue("selected")) {
                            if (catalogueCell.l.getString("categoryKey").equalsIgnoreCase(categoryKey)) {
                                return;
                            }
                            catalogueCell.l.put("selected", "false");
                            catalogueFeed.addCell(catalogueCell);
                        } else {
                            if (catalogueCell.l.getString("categoryKey").equalsIgnoreCase(categoryKey)) {
                                catalogueCell.l.put("selected", "true");
                                catalogueFeed.addCell(catalogueCell);
                                int visibleStart = catalogueFeed.getLayoutContainer().getFirstVisiblePosition();
                                int visibleEnd = catalogueFeed.getLayoutContainer().getLastVisiblePosition();
                                // An entry above the visible rows is scrolled to directly.
                                if (i < visibleStart) {
                                    catalogueFeed.scrollToPosition(i);
                                }
                                // If the new entry is at or past the last visible row, the list
                                // smooth-scrolls to about three rows past the first visible one,
                                // or further if the entry would still be below the window, capped
                                // at the cell count. Example: rows 0–7 visible and i = 8 gives
                                // target 3; i = 20 gives target 15.
                                if (i >= visibleEnd) {
                                    catalogueFeed.getLayoutContainer().scrollToPosition(Math.min(Math.max(visibleStart+3,i+2-(visibleEnd-visibleStart)),baseCellList.size()),0,(SmoothScrollRunner.OnTargetReachedListener) null);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }


            }
        });

        // Blank cell whose height fills the screen below the last category's cells.
        contentFeedBuilder.putCellBuilder("tphcategory_all_content_blank", new NativeCellRenderer(){

            @Override
            public View createView(Context context, ViewGroup parent, ComponentInfo cellContext) {
                View view = new View(context);
                try {
                    if ( contentFeed != null) {
                        // The height is the screen height minus the summed heights of the last
                        // category's cells, never below zero. Example: a 2000 px screen with
                        // last-category cells of 600 and 400 px gives 1000 px, and 2400 px of
                        // cells gives 0. When no height is summed, the result is a 30 dp minimum.
                        int pageWidth = DensityUtils3.getScreenHeight(context.getApplicationContext());
                        List<BaseCell> dataList =  contentFeed.getCells();
                        int maxCount = dataList.size() - 1;
                        String categoryKey = null;
                        int itemWidth = 0;
                        // The walk goes backwards from the last cell and skips keyless cells such
                        // as this blank. It stops at the first different key or after index 0.
                        for (int i=maxCount; i>=0;i--) {
                            BaseCell dataItem = dataList.get(i);
                            String key = dataItem.l.getString("categoryKey");
                            if(TextUtils.isEmpty(key)) {
                                continue;
                            }
                            if (categoryKey == null) {
                                categoryKey = key;
                            } else {
                                if (!categoryKey.equalsIgnoreCase(key))  {
                                    break;
                                }
                            }
                            // If findViewByCell returns null, this call throws and the catch
                            // returns the view with no minimum height set.
                            itemWidth = itemWidth + contentFeed.getLayoutContainer().findViewByCell(dataItem).getHeight();
                        }
                        if (itemWidth > 0) {
                            view.setMinimumHeight(Math.max(0,pageWidth - itemWidth));
                        }else {
                            view.setMinimumHeight(DensityUtils3.dip2px(context.getApplicationContext(),30));
                        }
                    }
                } catch (Exception e) {
                }
                return view;
            }

            // The blank cell shows nothing, so binding has no work.
            @Override
            public void bindView(JSONObject data, View view, BaseCell baseCell) {

            }

            @Override
            public boolean mountCell(JSONObject data, View view, NativeRenderService.CellClickListener listener, BaseCell baseCell) {
                return true;
            }

        });
        // The interceptor and the blank renderer read contentFeed only when they run, which is
        // after this assignment.
        contentFeed = contentFeedBuilder.build();
    }

    // Walks back from the given position to the nearest content cell that carries a category key.
    private BaseCell findCategoryCell(int startIndex) {
        BaseCell targetCell = null;
        if (contentFeed!=null && contentFeed.getCells()!=null && contentFeed.getCells().size()>0) {
            // The start index must lie within the cell list; the method returns null when the feed
            // has no cells or no keyed cell is found.
            for (int i = startIndex; i >= 0; i--) {
                BaseCell contentCell = contentFeed.getCells().get(i);
                if (contentCell != null && contentCell.l!=null) {
                    String categoryKey = contentCell.l.getString("categoryKey");
                    if (!TextUtils.isEmpty(categoryKey)) {
                        targetCell = contentCell;
                        break;
                    }
                }
            }
        }
        return targetCell;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page tracking starts here and is closed by the matching call in onPause with the same
        // page name and id.
        EventTrackUtils.trackPageEvent(this,"Page_Category",true,"24700794");
    }
    @Override
    public void onPause() {
        super.onPause();
        EventTrackUtils.trackPageEvent(this,"Page_Category",false,"24700794");
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both feeds are released on destroy; the null checks cover a destroy that happens before
        // setup assigned them.
        if (catalogueFeed!=null) {
            catalogueFeed.release();
        }
        if (contentFeed!=null) {
            contentFeed.release();
        }
    }

      /**
       * Static accessors for the flag shared by the click listener, the reached listener and the
       * scroll interceptor; the setter returns the value it stored.
       */
      private static boolean isScrollSyncEnabled(TPHMallCategoryActivity activity) {
          return activity.scrollSyncEnabled;
    }

    private static boolean setScrollSyncEnabled(TPHMallCategoryActivity activity , boolean scrollSyncEnabled) {
        activity.scrollSyncEnabled = scrollSyncEnabled;
        return scrollSyncEnabled;
    }
}
