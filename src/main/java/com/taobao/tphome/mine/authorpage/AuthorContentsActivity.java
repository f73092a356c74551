/*
 * Shows an author's content feed, configured entirely from the query parameters of the launching
 * URI. onCreate copies those parameters into params, sets up the header views, then builds a
 * FeedsController that loads pages over the network only and loads more pages automatically.
 * Tapping a tag in the feed stores that tag's id in authorId, sets tagFiltered and asks for the
 * first page again. The first-page hook then puts authorId into the request as "id" and drops
 * "tagId". When data is rendered again over existing cells and starts with the feeds header
 * module, the old column sections are replaced instead of the whole list being redrawn.
 */
package com.taobao.tphome.mine.authorpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.homeai.liquid_ext.feeds.FeedsController;
import com.taobao.homeai.utils.ClickEventDispatcher;
import com.taobao.homeai.utils.EventTrackUtils;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashMap;
import java.util.Set;

import app.support.HomeVideoPlugin;

/**
 * Feeds所在页面：作家主页
 */
public class AuthorContentsActivity extends AppCompatActivity {
    /**
     * When this holds an IpChange, each method and listener here forwards to ipc$dispatch and
     * skips its own body.
     */
    public static transient volatile IpChange $ipChange;


    //pagename和埋点的spmb
    private String pageName, spmB;

    //页面传参
    private HashMap<String, String> params = new HashMap<>();

    /**
     * This is the parent view the FeedsController draws into. initViews must find it before
     * initFeeds hands it to the builder.
     */
    private FrameLayout feedsContainer;


    private View backView;

    private TextView titleView;

    //feeds信封
    private FeedsController feedsController;

    //作家tagId，用作频道id
    private String authorId = null;

    //是否做过tag过滤，即点击二级tag头部
    private boolean tagFiltered = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_author_contents);
        // The order matters: initViews reads "title" and initFeeds reads "msCode" and the whole
        // map from params, so initParams has to fill it first.
        initParams(getIntent());
        initViews();
        initFeeds();
    }


    private void initParams(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/content/Intent;)V", new Object[]{this, intent});
            return;
        }
        if (intent != null && intent.getData() != null) {
            // Every query key is copied into params. Android's getQueryParameter returns the first
            // value for a key, so a repeated key keeps only its first value.
            Set<String> nameSet = intent.getData().getQueryParameterNames();
            for (String key : nameSet) {
                params.put(key, intent.getData().getQueryParameter(key));
            }
        }
        // These stay null when the URI has no utPage or spmb key, and are passed to trackPageEvent
        // as they are.
        pageName = params.get("utPage");
        spmB = params.get("spmb");
    }


    private void initViews() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        backView = findViewById(R.id.header_back);
        titleView = findViewById(R.id.tv_title);
        // The header text is the "title" query parameter. If that key is missing, the text is set
        // to null.
        titleView.setText(params.get("title"));
        backView.setOnClickListener(new View.OnClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    return;
                }
                // Going through onBackPressed uses the activity's normal back handling rather than
                // calling finish directly.
                onBackPressed();
            }
        });
        feedsContainer = (FrameLayout) findViewById(R.id.author_contents_feeds_container);
    }

    /**
     * init feeds
     */
    private void initFeeds() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }
        // The feed is named "liquidPage" with the msCode from the URI. setRequestParams hands over
        // the whole params map, so every query parameter also becomes a request parameter.
        FeedsController.Builder builder = new FeedsController.Builder("liquidPage", params.get("msCode"));
        builder.setAutoLoadMore(true);
        builder.setRequestParams(params);
        builder.setParentContainer(feedsContainer);
        // NET_ONLY means pages are fetched from the network instead of a cache.
        builder.setNetStrategy(NetStrategy.NET_ONLY);
        builder.addCellInterceptor(new HomeVideoPlugin());
        // This hook runs before each first-page request, including the one that requestFirstPage
        // sends after a tag is tapped.
        builder.setFirstPageRequestHook(new FeedsController.FirstPageRequestHook() {
            public static transient volatile IpChange $ipChange;

            @Override
            public HashMap<String, String> prepareFirstPageParams(HashMap<String, String> params) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    return (HashMap<String, String>) ipChange.ipc$dispatch("b.(Ljava/util/HashMap;)Ljava/util/HashMap;", new Object[]{this, params});
                }
                // A null map is replaced with an empty one so that the puts and removes below
                // always have a map to work on.
                if (params == null) {
                    params = new HashMap<String, String>();
                }
                // Before any tag is tapped, authorId is null, so any "id" in the request is
                // removed. After tapping a tag whose id is "12", the request carries id=12.
                if (!TextUtils.isEmpty(authorId)) {
                    params.put("id", authorId);
                } else {
                    params.remove("id");
                }
                // Once a tag has been chosen, the tagId from the launching URI no longer narrows
                // the request. Nothing here resets tagFiltered back to false.
                if (tagFiltered) {
                    params.remove("tagId");
                }
                return params;
            }

        });
        feedsController = builder.build();
        feedsController.setResponseListener(new FeedsController.ResponseListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onResponse2(@NonNull JSONObject rawData, boolean isInit, boolean hasContents, boolean hasNext) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;ZZZ)V", new Object[]{this, rawData, isInit, hasContents, hasNext});
                    return;
                }

                if (rawData == null) {
                    return;
                }

                // Plugins are read only from the initial response. Responses for later pages leave
                // the plugins that were set the first time.
                if (isInit) {
                    JSONArray plugin = rawData.getJSONArray("plugin");
                    if (plugin != null) {
                        feedsController.getLayoutContainer().setPlugins(plugin);
                    }
                }

            }
        });
        feedsController.setRenderListener(new FeedsController.RenderListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onRender(JSONArray moduleData, boolean hasMore) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONArray;Z)V", new Object[]{this, moduleData, hasMore});
                    return;
                }
                // Empty render data is ignored, so the cells already on screen stay as they are.
                if (moduleData == null || moduleData.size() == 0) {
                    return;
                }

                // When nothing is shown yet, the modules become the whole list and the view jumps
                // to the top. The childCount check skips scrolling when the list has no children.
                if (feedsController.getCells() == null || feedsController.getCells().size() == 0) {
                    feedsController.renderCells(moduleData);
                    if (feedsController.getRecyclerView() != null && feedsController.getRecyclerView().getChildCount()>0) {
                        feedsController.getRecyclerView().scrollToPosition(0);
                    }
                } else {
                    // When cells already exist, as after a tag-triggered reload, data is used only
                    // if it starts with the header module. That module is dropped so the current
                    // header stays, both column sections are removed, and the rest is inserted at
                    // index 1, just after the header. Data that does not start with the header is
                    // not rendered here.
                    if (moduleData.getJSONObject(0).getString("identify").equalsIgnoreCase("author_page_feeds_header")) {
                        moduleData.remove(0);
                        feedsController.getLayoutContainer().removeCardById("author_feeds_one_column_section");
                        feedsController.getLayoutContainer().removeCardById("author_feeds_two_column_section");
                        feedsController.insertJsonCells(1, moduleData);
                    }
                }
            }

        });
        feedsController.setCellClickListener(new FeedsController.CellClickListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onCellClick(@NonNull View clickView, @NonNull Object[] clickJsonEvents, @Nullable BaseCell cell) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("a.(Landroid/view/View;[Ljava/lang/Object;Lcom/tmall/wireless/tangram3/structure/BaseCell;)V", new Object[]{this, clickView, clickJsonEvents, cell});
                    return;
                }
                // The event array holds the event name at index 0, the tag id at 1 and the
                // selected index as a decimal string at 2. An optional click event object sits at
                // index 4. A non-numeric index makes Integer.valueOf throw NumberFormatException.
                if ("tag_clicked".equalsIgnoreCase((String) clickJsonEvents[0])) {
                    authorId = (String) clickJsonEvents[1];
                    int selectedPosition = Integer.valueOf((String) clickJsonEvents[2]);
                    // The tagList in cell.l is rewritten so that only the tag at selectedPosition
                    // is marked "true". For example, with three tags and position 1 the flags
                    // become false, true, false.
                    JSONObject layoutJsonData = cell.l;
                    if (layoutJsonData != null) {
                        JSONArray tagList = layoutJsonData.getJSONArray("tagList");
                        if (tagList != null && tagList.size() > 0) {
                            for (int i = 0; i < tagList.size(); i++) {
                                if (selectedPosition == i) {
                                    tagList.getJSONObject(i).put("selected", "true");
                                } else {
                                    tagList.getJSONObject(i).put("selected", "false");
                                }
                            }
                        }
                    }
                    // updateCell redraws the tag cell with its new flags before the feed reloads.
                    feedsController.updateCell(cell);

                    if (feedsController != null) {
                        // tagFiltered is set before requestFirstPage so the first-page hook
                        // already sees it when it builds the request.
                        tagFiltered = true;
                        feedsController.requestFirstPage();
                    }

                    // Index 4 is read only when the array has more than four entries, so shorter
                    // events skip the extra click handling.
                    if (clickJsonEvents.length > 4) {
                        ClickEventDispatcher.handleClickEvent((JSONObject) clickJsonEvents[4]);
                    }
                }
            }
        });
    }


    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        // The page name and spm value come from the utPage and spmb query parameters. The same
        // values are used in onPause so the appear and disappear events match.
        EventTrackUtils.trackPageEvent(this, pageName, true, spmB);
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
        EventTrackUtils.trackPageEvent(this, pageName, false, spmB);
    }
}
