/*
 * Builds a two-pane knowledge wall screen, with a category list on one side and a knowledge feed
 * on the other, each driven by its own FeedsController, under a collapsing app bar header. The
 * knowledge feed's network response fills both the category list, through renderWithTemplate, and
 * the header texts and images. Clicking a category scrolls the knowledge feed to the first cell
 * with a matching categoryKey and moves the selected flag to the clicked cell. Scrolling the
 * knowledge feed moves that flag to the category of its first visible row and keeps that category
 * in view. The shared scrollSyncEnabled flag blocks the scroll path for 1200 ms after a click, so
 * the click's own scroll cannot reselect another category.
 */
package com.taobao.tphome.knowledge;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.liquid_ext.feeds.Constants;
import com.taobao.homeai.liquid_ext.feeds.FeedsController;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.IHomeTextView;
import com.taobao.homeai.view.widgets.TPImageView;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashMap;
import java.util.List;

import app.support.AbstractCellListener;
import app.support.ComponentInfo;
import app.support.DensityUtils3;
import app.support.NativeCellRenderer;
import app.support.NativeRenderService;
import app.support.SmoothScrollRunner;

public class KnowledgeWallActivity extends AppCompatActivity {
    /**
     * When non-null, each method of the activity hands its call and arguments to ipc$dispatch and
     * skips its own body. The anonymous classes below each hold their own field of the same name
     * and check it the same way.
     */
    public static transient volatile IpChange $ipChange;

    private FrameLayout categoryContainer;
    private FeedsController categoryFeeds;
    private FrameLayout knowledgeContainer;
    private FeedsController knowledgeFeeds;
    private TPImageView headerBgImage;
    private View backButton;
    private IHomeTextView headerTitle;
    private TextView headerSubtitle;
    private TPImageView headerIcon;
    private TextView toolbarTitle;
    private AppBarLayout appBarLayout;
    private CollapsibleToolbar collapsibleToolbar;
    /**
     * A category click clears this and enableScrollSyncRunnable sets it back. While it is false,
     * the knowledge feed's onScroll leaves the category selection alone.
     */
    private boolean scrollSyncEnabled  = true;
    /**
     * The same instance is always posted, so removeCallbacks can find and cancel a pending run
     * before a new one is posted.
     */
    private Runnable enableScrollSyncRunnable = new Runnable() {
        public static transient volatile IpChange $ipChange;

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (change != null
                && (change instanceof IpChange)) { change.ipc$dispatch("run.()V", new Object[] { this }); } else { scrollSyncEnabled = true; }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange $ipChange = KnowledgeWallActivity.$ipChange;
        if ($ipChange != null
            && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[] { this, savedInstanceState });
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_knowledge_wall);
        // Called right after setContentView, before any header view is looked up, so the window
        // flags apply from the first layout.
        setTransparentStatusBar(getWindow());

        headerBgImage = (TPImageView) findViewById(R.id.drop_header_bg_image); // 头部背景
        headerBgImage.setImageDrawable(getDrawable(R.drawable.bg_header_default));

        // Both containers must be found before the two init feed calls, because each builder takes
        // one of them as its parent container.
        categoryContainer = (FrameLayout) findViewById(R.id.category_parent_container);
        knowledgeContainer = (FrameLayout) findViewById(R.id.knowledge_parent_container);

        // categoryFeeds is built first. The knowledge feed's scroll listener and response listener
        // both use it.
        initCategoryFeed();
        initKnowledgeFeed();
        // Assigns the header views that the knowledge response listener writes titles and images
        // into.
        initViews();
        initAppBar();
    }

    /**
     * initialize AppBar
     */
    private void initAppBar() {
        IpChange $ipChange = KnowledgeWallActivity.$ipChange;
        if ($ipChange != null
            && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("a.()V", new Object[] { this });
            return;
        }
        appBarLayout = (AppBarLayout) findViewById(R.id.dynamic_appbar);
        collapsibleToolbar = (CollapsibleToolbar) findViewById(R.id.dynamic_collapse_toolbar); // 可折叠的工具条
        // Registering the toolbar as an offset listener means it is told of every change in the
        // app bar's collapse offset.
        appBarLayout.addOnOffsetChangedListener(collapsibleToolbar);
    }

    /**
     * initialize views
     */
    private void initViews() {
        IpChange $ipChange = KnowledgeWallActivity.$ipChange;
        if ($ipChange != null
            && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("b.()V", new Object[] { this });
            return;
        }

        backButton = findViewById(R.id.toolbar_back_btn);
        backButton.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (change != null
                    && (change instanceof IpChange)) {
                    change.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[] { this, v });
                    return;
                }
                // The toolbar back button behaves the same as the system back key.
                onBackPressed();
            }
        });

        headerTitle = (IHomeTextView) findViewById(R.id.tv_header_title); // 大标题
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title_bold); // toolbar标题加粗
        headerSubtitle = (TextView) findViewById(R.id.tv_header_desc); // 副标题
        headerIcon = (TPImageView) findViewById(R.id.img_header_icon); // 大icon
    }

    /**
     * initialize KnowledgeCategory feed
     */
    private void initCategoryFeed() {
        IpChange $ipChange = KnowledgeWallActivity.$ipChange;
        if ($ipChange != null
            && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("c.()V", new Object[] { this });
            return;
        }
        // The category feed is put in MANUAL running mode. In this class its cells come only from
        // the knowledge response, through renderWithTemplate.
        FeedsController.Builder builder = new FeedsController.Builder("liquid_knowledge_category", "");
        builder.setNetStrategy(NetStrategy.NET_CACHE);
        builder.setRunningMode(Constants.RunningMode.MANUAL);
        builder.setParentContainer(categoryContainer);
        builder.setAutoLoadMore(false);
        categoryFeeds = builder.build();
        categoryFeeds.setCellClickListener(new FeedsController.CellClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onCellClick(@NonNull View view, @NonNull Object[] args, @Nullable BaseCell cell) {
                IpChange change = $ipChange;
                if (change != null
                    && (change instanceof IpChange)) {
                    change.ipc$dispatch("a.(Landroid/view/View;[Ljava/lang/Object;Lcom/tmall/wireless/tangram3/structure/BaseCell;)V",
                        new Object[] { this, view, args, cell });
                    return;
                }
                try {
                    // Only clicks whose first argument is the clickKnowledgeCategory action, in
                    // any letter case, and that carry a key in the second argument are handled.
                    // Any other click returns without touching scroll or selection.
                    if (args == null || args.length < 2 || !"clickKnowledgeCategory".equalsIgnoreCase(args[0].toString())) {
                        return;
                    }
                    String key = args[1].toString();
                    // 滚动至 左侧选中项 对应的 右侧feeds
                    if (knowledgeFeeds != null) {
                        // The key is compared without regard to case against each knowledge cell's
                        // categoryKey.
                        List<BaseCell> list = knowledgeFeeds.getCells();
                        // The loop stops at the first cell whose categoryKey matches, so that
                        // cell is the final position.
                        for (int i = 0; i < list.size(); i++) {
                            BaseCell cell1 = list.get(i);
                            if (key.equalsIgnoreCase(cell1.l.getString("categoryKey"))) {
                                knowledgeFeeds.getLayoutContainer().scrollToPosition(i,0,(SmoothScrollRunner.OnTargetReachedListener) null);
                                break;
                            }
                        }
                    }

                    // 切换选中状态
                    List<BaseCell> cells = categoryFeeds.getCells();
                    // Clears every other cell whose selected string is true, in any case, so only
                    // the clicked cell stays selected afterwards. Each changed cell is handed back
                    // to categoryFeeds.addCell.
                    for (int i = 0; i < cells.size(); i++) {
                        BaseCell cell1 = cells.get(i);
                        if ("true".equalsIgnoreCase(cell1.l.getString("selected")) && !cell.equals(cell1)) {
                            // 去掉之前选中状态
                            cell1.l.put("selected", "false");
                            categoryFeeds.addCell(cell1);
                        }
                    }
                    // 设置当前状态
                    cell.l.put("selected", "true");
                    categoryFeeds.addCell(cell);

                    // Tracking has its own try block, so a malformed clickParams object cannot
                    // skip the scroll-sync lock that follows.
                    try {
                        // 埋点
                        JSONObject params = cell.l.getJSONObject("clickParams");
                        if (params != null) {
                            JSONObject component = params.getJSONObject("component");
                            if (component != null) {
                                EventTrackUtils.trackClickEvent(component.getString("pageName"), component.getString("arg1"),
                                    UtTracker.toStringMap(component.getJSONObject("args")));
                            }
                        }
                    } catch (Exception e) {}
                    if (knowledgeContainer != null) {
                        // 设置 闪烁期间，左右滑动不同步的开关
                        scrollSyncEnabled = false;
                        knowledgeContainer.removeCallbacks(enableScrollSyncRunnable);
                        knowledgeContainer.postDelayed(enableScrollSyncRunnable, 1200);
                    }
                } catch (Exception e) {
                    return;
                }
            }
        });
    }

    /**
     * initialize Knowledge feed
     */
    private void initKnowledgeFeed() {
        IpChange $ipChange = KnowledgeWallActivity.$ipChange;
        if ($ipChange != null
            && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("d.()V", new Object[] { this });
            return;
        }
        FeedsController.Builder builder = new FeedsController.Builder("liquid_knowledge", "2020091000");
        builder.setNetStrategy(NetStrategy.NET_CACHE);
        builder.setParentContainer(knowledgeContainer);
        builder.setAutoLoadMore(false);

        builder.setFirstPageRequestHook(new FeedsController.FirstPageRequestHook() {
            public static transient volatile IpChange $ipChange;

            @Override
            public HashMap<String, String> prepareFirstPageParams(HashMap<String, String> params) {
                IpChange change = $ipChange;
                if (change != null
                    && (change instanceof IpChange)) {
                    return (HashMap<String, String>) change.ipc$dispatch("b.(Ljava/util/HashMap;)Ljava/util/HashMap;",
                        new Object[] { this, params });
                }
                // Creates the map when none is passed, then tags the first-page request with the
                // liquid name before the default preparation runs.
                if (params == null) {
                    params = new HashMap<>();
                }
                params.put("liquidName", "liquid_knowledge");
                return super.prepareFirstPageParams(params);
            }

            @Override
            public String getCacheKey(HashMap<String, String> params) {
                IpChange change = $ipChange;
                if (change != null
                    && (change instanceof IpChange)) {
                    return (String) change.ipc$dispatch("a.(Ljava/util/HashMap;)Ljava/lang/String;",
                        new Object[] { this, params });
                }

                // When a user is logged in, their id is added to the params before the default
                // cache key is built, so the key differs per user. When logged out, the key is
                // built without it.
                String userId = LoginHelper.getInstance().getUserId();
                if (userId != null) {
                    params.put("userId", userId);
                }
                return super.getCacheKey(params);
            }
        });

        // 右侧feeds滚动时 同步左侧选中项
        builder.addCellInterceptor(new AbstractCellListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onScroll() {
                IpChange change = $ipChange;
                if (change != null
                    && (change instanceof IpChange)) {
                    change.ipc$dispatch("onScroll.()V", new Object[] { this });
                    return;
                }
                try {
                    // The first visible row of the knowledge feed counts as the current category.
                    // An index outside the cell list throws, and the catch at the end swallows it.
                    int firstVisiblePosition = knowledgeFeeds.getLayoutContainer().getFirstVisiblePosition();
                    BaseCell cell = (BaseCell) knowledgeFeeds.getCells().get(firstVisiblePosition);
                    String categoryKey = cell.l.getString("categoryKey");
                    // Returns while sync is blocked after a click, when the row has no key, or
                    // before categoryFeeds exists.
                    if (categoryFeeds == null || TextUtils.isEmpty(categoryKey) || !scrollSyncEnabled) {
                        return;
                    }
                    List<BaseCell> list = categoryFeeds.getCells();
                    // One pass both clears a stale selection and selects the match. Example: keys
                    // A, B and C with A selected, and a first row keyed C. A is cleared at index
                    // 0, B is skipped, and C is selected at index 2. If the matching category is
                    // already selected when it is reached, the method returns with nothing more
                    // changed.
                    for (int i = 0; i < list.size(); i++) {
                        BaseCell recycle = list.get(i);
                        // 去掉之前选中状态
                        if (recycle.l.getBooleanValue("selected")) {
                            if (recycle.l.getString("categoryKey").equalsIgnoreCase(categoryKey)) {
                                return;
                            } else {
                                // 去掉之前选中状态
                                recycle.l.put("selected", "false");
                                categoryFeeds.addCell(recycle);
                            }
                        } else if (recycle.l.getString("categoryKey").equalsIgnoreCase(categoryKey)) {
                            // 设置选中状态
                            recycle.l.put("selected", "true");
                            categoryFeeds.addCell(recycle);

                            int begin = categoryFeeds.getLayoutContainer().getFirstVisiblePosition();
                            int end = categoryFeeds.getLayoutContainer().getLastVisiblePosition();
                            // A newly selected category above the visible window is scrolled
                            // straight to the top.
                            if (i < begin) {
                                // 向上滚
                                categoryFeeds.scrollToPosition(i);
                            }
                            // At or below the last visible row, the list moves by three from the
                            // top, or further if i would still be below the window. For example,
                            // begin 5, end 9, i 10 gives position 8, and i 20 gives 18. The target
                            // is capped at list.size().
                            if (i >= end) {
                                // 向下滚
                                categoryFeeds.getLayoutContainer().scrollToPosition(Math.min(Math.max(begin + 3, i + 2 - (end - begin)), list.size()),0,(SmoothScrollRunner.OnTargetReachedListener) null);
                            }
                        }
                    }
                } catch (Exception e) {}
            }
        });

        builder.putCellBuilder("knowledge_blank_view", new NativeCellRenderer() {
            public static transient volatile IpChange $ipChange;

            @Override
            public View createView(Context context, ViewGroup container, ComponentInfo cell) {
                IpChange change = $ipChange;
                if (change != null
                    && (change instanceof IpChange)) {
                    return (View) change.ipc$dispatch("a.(Landroid/content/Context;Landroid/view/ViewGroup;Ltb/foo;)Landroid/view/View;",
                        new Object[] { this, context, container, cell });
                }
                View view = new View(context);
                try {
                    if (knowledgeFeeds != null) {
                        int totalHeight = 0;
                        // Screen width minus 25 dp is the size that the trailing cells and this
                        // blank view are meant to fill together.
                        int screenWidth = (DensityUtils3.getScreenWidth(context.getApplicationContext())) - DensityUtils3.dip2px(context.getApplicationContext(), 25);
                        List<BaseCell> list = knowledgeFeeds.getCells();

                        // 从后往前 找当前列的结尾cell 展现对应高度的空间
                        String categoryKey = null;
                        // Walks backward from the last cell, stopping before index 0 and skipping
                        // cells with no categoryKey. It sums the heights of the trailing run that
                        // shares the first key found. The first different key ends the run.
                        for (int i = list.size() - 1; i > 0; i--) {
                            BaseCell recycle = list.get(i);
                            String key = recycle.l.getString("categoryKey");
                            if (TextUtils.isEmpty(key)) {
                                continue;
                            }
                            if (categoryKey == null) {
                                categoryKey = key;
                            } else if (!categoryKey.equalsIgnoreCase(key)) {
                                break;
                            }
                            // The cell's view comes from the layout container's createView, and
                            // its current height is added to the sum.
                            View cellView = knowledgeFeeds.getLayoutContainer().createView(recycle);
                            totalHeight += cellView.getHeight();
                        }
                        if (totalHeight > 0) {
                            // Example: a 1080 px screen where 25 dp is 75 px gives 1005. Trailing
                            // cells of 300 and 400 px leave a minimum height of 305. Trailing
                            // cells adding up to more than 1005 px give 0.
                            int height = Math.max(0, screenWidth - totalHeight);
                            view.setMinimumHeight(height);
                        } else {
                            // 保底撑开高度
                            view.setMinimumHeight(DensityUtils3.dip2px(context.getApplicationContext(), 30.0F));
                        }
                    }
                } catch (Exception e) {
                    // On any exception the view is returned with whatever minimum height had
                    // already been set.
                    return view;
                }
                return view;
            }

            @Override
            public void bindView(JSONObject cellData, View injectView, BaseCell cell) {
                IpChange change = $ipChange;
                if (change != null
                    && (change instanceof IpChange)) {
                    // The blank view shows no data, so apart from the dispatch this method does
                    // nothing.
                    change.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;Landroid/view/View;Lcom/tmall/wireless/tangram3/structure/BaseCell;)V",
                        new Object[] { this, cellData, injectView, cell });
                }
            }

            @Override
            public boolean mountCell(JSONObject cellData, View cellView, NativeRenderService.CellClickListener clickListener, BaseCell cell) {
                IpChange change = $ipChange;
                if (change != null
                    && (change instanceof IpChange)) {
                    return (Boolean) change.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;Landroid/view/View;Ltb/ddc$a;Lcom/tmall/wireless/tangram3/structure/BaseCell;)Z",
                        new Object[] { this, cellData, cellView, clickListener, cell });
                }
                // Returns true for every cell.
                return true;
            }
        });
        knowledgeFeeds = builder.build();
        knowledgeFeeds.setResponseListener(new FeedsController.ResponseListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onResponse2(@NonNull JSONObject response, boolean isBoot, boolean isTailPage, boolean isFirst) {
                IpChange change = $ipChange;
                if (change != null
                    && (change instanceof IpChange)) {
                    change.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;ZZZ)V",
                        new Object[] { this, response, new Boolean(isBoot), new Boolean(isTailPage), new Boolean(isFirst) });
                    return;
                }
                try {
                    // Every child entry named liquid_knowledge_category, in any letter case, has
                    // its data.data array rendered into the category list with an empty template
                    // object. Children with other names are ignored here.
                    JSONArray child = response.getJSONArray("child");
                    if (child != null && child.size() > 0) {
                        for (int i = 0; i < child.size(); i++) {
                            JSONObject item = child.getJSONObject(i);
                            String name = item.getString("name");
                            if ("liquid_knowledge_category".equalsIgnoreCase(name)) {
                                // A child with no data object throws here, and the outer catch
                                // then also skips the header update below.
                                JSONArray list = item.getJSONObject("data").getJSONArray("data");
                                categoryFeeds.renderWithTemplate(list, new JSONObject(), 0);
                            }
                        }
                    }

                    // Header fields are applied one by one, and only when non-empty. A missing
                    // field keeps what is already shown, such as the default background drawable
                    // set in onCreate.
                    JSONObject extra = response.getJSONObject("extra");
                    if (extra != null) {
                        JSONObject header = extra.getJSONObject("header");
                        if (header != null) {
                            String title = header.getString("title");
                            if (!TextUtils.isEmpty(title)) {
                                // The title goes to both the large header and the bold toolbar
                                // title, so both read the same whether the bar is expanded or
                                // collapsed.
                                headerTitle.setText(title);
                                toolbarTitle.setText(title);
                            }
                            String subtitle = header.getString("subtitle");
                            if (!TextUtils.isEmpty(subtitle)) {
                                headerSubtitle.setText(subtitle);
                            }
                            String bgImage = header.getString("bgImage");
                            if (!TextUtils.isEmpty(bgImage)) {
                                headerBgImage.setImageUrl(bgImage);
                            }
                            String iconTag = header.getString("iconTag");
                            if (!TextUtils.isEmpty(iconTag)) {
                                headerIcon.setImageUrl(iconTag);
                            }
                        }
                    }
                } catch (Exception e) {}
            }
        });
    }

    @Override
    public void onResume() {
        IpChange $ipChange = KnowledgeWallActivity.$ipChange;
        if ($ipChange != null
            && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onResume.()V", new Object[] { this });
            return;
        }
        super.onResume();
        // Reports the page with true on resume. onPause sends the same page name and code with
        // false, so each pair of calls brackets one period on screen.
        EventTrackUtils.trackPageEvent(this, "Page_TPHome_DecorateWiki", true, "b89168926");
    }

    @Override
    public void onPause() {
        IpChange $ipChange = KnowledgeWallActivity.$ipChange;
        if ($ipChange != null
            && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onPause.()V", new Object[] { this });
            return;
        }
        super.onPause();
        EventTrackUtils.trackPageEvent(this, "Page_TPHome_DecorateWiki", false, "b89168926");
    }

    @Override
    public void onDestroy() {
        IpChange $ipChange = KnowledgeWallActivity.$ipChange;
        if ($ipChange != null
            && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("onDestroy.()V", new Object[] { this });
            return;
        }
        super.onDestroy();
        // Each controller is released once the activity is destroyed. The null checks skip any
        // controller that was never built.
        if (categoryFeeds != null) {
            categoryFeeds.release();
        }
        if (knowledgeFeeds != null) {
            knowledgeFeeds.release();
        }
    }

    /**
     * 透明化状态栏
     *
     * @param window 窗口
     */
    public void setTransparentStatusBar(Window window) {
        IpChange $ipChange = KnowledgeWallActivity.$ipChange;
        if ($ipChange != null
            && ($ipChange instanceof IpChange)) {
            $ipChange.ipc$dispatch("a.(Landroid/view/Window;)V", new Object[] { this, window });
            return;
        }
        // Runs only on API 23 (M) and later. Older versions keep their status bar unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // ORs into the existing flags, so flags already set stay set. LIGHT_STATUS_BAR asks
            // for dark status icons, and LAYOUT_FULLSCREEN lets the content, including the header
            // image, draw under the status bar, which is then made transparent.
            int option = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

}
