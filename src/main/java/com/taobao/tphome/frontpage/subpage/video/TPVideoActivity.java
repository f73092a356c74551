/*
 * Shows a feed page whose top video plays or pauses depending on scroll position and activity
 * state. onCreate copies the launch URI's query parameters into params, builds a FeedsController
 * whose first-page request merges those parameters, and then builds the title bar from the same
 * map. Each feed response that carries extra.content gives the PureVideoView its cover and video
 * URLs. Playback starts only while the activity is resumed and the list's first visible position
 * is 0 or less, and onPause stops it. The feed's empty and error states darken the title text and
 * remove the back icon's white tint.
 */
package com.taobao.tphome.frontpage.subpage.video;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.network.NetStrategy;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.liquid_ext.feeds.FeedsController;
import com.taobao.homeai.view.video.PureVideoView;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.HashMap;
import java.util.Set;

import app.support.AbstractCellListener;
import app.support.TangramContainer;

public class TPVideoActivity extends AppCompatActivity {

    /**
     * When this is non-null, each method here and in the anonymous listeners passes its receiver
     * and arguments to ipc$dispatch, returns that result, and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Serves both as the feed namespace and as the liquidName value sent with the first-page
     * request.
     */
    public static final String NAMESPACE = "home_video_list";

    /**
     * Filled once in onCreate before initFeed runs, holding only non-empty keys and values. The
     * first-page hook and the title bar both read it.
     */
    private HashMap<String, String> params;
    private PureVideoView videoView;
    private TextView titleView;
    private ImageView backButton;
    private FeedsController feed;
    /**
     * onResume sets this to true and onPause sets it to false. The delayed start in the response
     * listener checks it, so a response that arrives while the page is paused does not start
     * playback.
     */
    private boolean resumed;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tp_video_activity);
        makeStatusBarTransparent(getWindow());

        // params has to be filled before initFeed, because initFeed sends the first-page request
        // and that request merges params in.
        params = parseQueryParams();
        initFeed();
        initTitleBar();
    }

    public void makeStatusBarTransparent(Window window) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Landroid/view/Window;)V", new Object[]{this, window});
            return;
        }
        // Below API 23 the window is left unchanged. The flags are ORed onto the current
        // visibility, so flags that are already set stay set.
        if (Build.VERSION.SDK_INT >= 23) {
            // 浅色状态栏（深色图标），布局延伸到状态栏下方
            int res = window.getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            window.getDecorView().setSystemUiVisibility(res);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private HashMap<String, String> parseQueryParams() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (HashMap) ipChange.ipc$dispatch("a.()Ljava/util/HashMap;", new Object[]{this});
        }
        // The map is never null. With no intent, no data URI or no parameter names, an empty map
        // is returned.
        HashMap<String, String> result = new HashMap<>();
        if (getIntent() != null && getIntent().getData() != null && getIntent().getData()
                .getQueryParameterNames() != null) {
            Set<String> keys = getIntent().getData().getQueryParameterNames();
            for (String key : keys) {
                // Empty or null keys and values are dropped. For example, ?title=&id=5 yields
                // {id=5}. Names come from a Set, so each key is looked up once, and
                // getQueryParameter returns the first value of a repeated key.
                if (!TextUtils.isEmpty(key)) {
                    String value = getIntent().getData().getQueryParameter(key);
                    if (!TextUtils.isEmpty(value)) {
                        result.put(key, value);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 处理第一个可视的item
     */
    private void handleFirstVisibleItem(TangramContainer layoutContainer) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Ltb/dco;)V", new Object[]{this, layoutContainer});
            return;
        }
        // A first visible position of 0 or less starts playback and any larger position pauses it.
        // For example, position 0 plays and position 3 pauses. Both scroll-idle and onResume call
        // this method.
        int firstVisibleItemPosition = layoutContainer.getFirstVisiblePosition();
        String msg = "findFirstVisibleItemPosition: " + firstVisibleItemPosition;
        // Does nothing until initVideoView has assigned videoView.
        if (videoView != null) {
            if (firstVisibleItemPosition <= 0) {
                videoView.startPlay();
            } else {
                videoView.pausePlay(false);
            }
        }
    }

    private void initFeed() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
            return;
        }

        // The built controller loads more pages automatically and always fetches from the network.
        FeedsController.Builder feedsControllerBuilder = new FeedsController.Builder(NAMESPACE, "2020091100");
        feedsControllerBuilder.setParentContainer((ViewGroup) findViewById(R.id.recycler_view));
        feedsControllerBuilder.setAutoLoadMore(true);
        feedsControllerBuilder.setNetStrategy(NetStrategy.NET_ONLY);
        // The interceptor ties scrolling and cell clicks back to this activity. Each idle scroll
        // re-runs the play/pause decision, and clicks can open a video page.
        feedsControllerBuilder.addCellInterceptor(new AbstractCellListener() {

            @Override
            public void onScrollIdle(TangramContainer layoutContainer) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch("onScrollIdle.(Ltb/dco;)V", new Object[]{this, layoutContainer});
                    return;
                }
                handleFirstVisibleItem(layoutContainer);
            }

            @Override
            public void afterOnClick(BaseCell cell, View view, Object... params) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && (ipChange instanceof IpChange)) {
                    ipChange.ipc$dispatch(
                            "afterOnClick.(Lcom/tmall/wireless/tangram3/structure/BaseCell;Landroid/view/View;[Ljava/lang/Object;)V",
                            new Object[]{this, cell, view, params});
                    return;
                }
                // Only a click whose first extra argument equals openVideo navigates. The second
                // argument is converted to a string and used as the target URI.
                if ("openVideo".equals(params[0])) {
                    Nav.from(TPVideoActivity.this).toUri(String.valueOf(params[1]));
                }
            }
        });
        feedsControllerBuilder.setFirstPageRequestHook(new FeedsController.FirstPageRequestHook() {
            @Override
            public HashMap<String, String> prepareFirstPageParams(HashMap<String, String> params) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                    return (HashMap) ipChange2
                            .ipc$dispatch("b.(Ljava/util/HashMap;)Ljava/util/HashMap;", new Object[]{this, params});
                }
                // When the controller passes a map, that same map is modified and returned rather
                // than copied. URI parameters overwrite entries with the same key. liquidName is
                // written last, so a liquidName from the URI is replaced by NAMESPACE.
                HashMap<String, String> retParams;
                if (params == null) {
                    retParams = new HashMap<>();
                } else {
                    retParams = params;
                }
                retParams.putAll(TPVideoActivity.this.params);
                retParams.put("liquidName", NAMESPACE);
                return super.prepareFirstPageParams(retParams);
            }

            @Override
            public String getCacheKey(HashMap<String, String> retParams) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                    return (String) ipChange2
                            .ipc$dispatch("a.(Ljava/util/HashMap;)Ljava/lang/String;", new Object[]{this, retParams});
                }
                // The cache key is computed by the default implementation from the merged map, so
                // it reflects the URI parameters and liquidName.
                return super.getCacheKey(retParams);
            }
        });
        feed = feedsControllerBuilder.build();
        feed.requestFirstPage();

        feed.setResponseListener(new FeedsController.ResponseListener() {
            @Override
            public void onResponse2(@NonNull JSONObject response, boolean isFirstPage, boolean isConfigChanged,
                                    boolean isCache) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                    ipChange2.ipc$dispatch("a.(Lcom/alibaba/fastjson/JSONObject;ZZZ)V",
                            new Object[]{this, response, new Boolean(isFirstPage), new Boolean(isConfigChanged),
                                    new Boolean(isCache)});
                    return;
                }
                // A response without extra or extra.content leaves the video view as it was. Every
                // response that has them replaces the cover and video URLs.
                JSONObject extra = response.getJSONObject("extra");
                if (extra != null) {
                    JSONObject content = extra.getJSONObject("content");
                    if (content != null) {
                        videoView.setCoverImg(content.getString("coverUrl"));
                        videoView.setVideoUrl(content.getString("videoUrl"));
                        // After a 50 ms delay on the view's handler, playback starts only if the
                        // activity is still resumed at that moment.
                        videoView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                IpChange ipChange3 = $ipChange;
                                if (ipChange3 != null && (ipChange3 instanceof IpChange)) {
                                    ipChange3.ipc$dispatch("run.()V", new Object[]{this});
                                    return;
                                }
                                if (resumed) {
                                    videoView.startPlay();
                                }
                            }
                        }, 50);
                    }
                }
            }
        });

        // onEmpty and onError react the same way. The title turns #333333 and the back icon loses
        // the white filter that initTitleBar applied.
        feed.setStateListener(new FeedsController.StateListener() {
            @Override
            public void onEmpty() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                    ipChange2.ipc$dispatch("a.()V", new Object[]{this});
                    return;
                }
                if (null != titleView) {
                    titleView.setTextColor(Color.parseColor("#333333"));
                }
                if (null != backButton) {
                    backButton.setColorFilter(null);
                }
            }

            @Override
            public void onError() {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                    ipChange2.ipc$dispatch("b.()V", new Object[]{this});
                    return;
                }
                if (null != titleView) {
                    titleView.setTextColor(Color.parseColor("#333333"));
                }
                if (null != backButton) {
                    backButton.setColorFilter(null);
                }
            }
        });

        initVideoView();
    }

    private void initTitleBar() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("c.()V", new Object[]{this});
            return;
        }
        titleView = findViewById(R.id.titleTextView);
        // The title comes from the URI's title parameter. A missing or empty value falls back to
        // the built-in default text.
        String title = params.get("title");
        if (TextUtils.isEmpty(title)) {
            title = "串个门";
        }
        titleView.setText(title);

        backButton = findViewById(R.id.backButton);
        // The white tint stays until the feed reports an empty or error state, at which point the
        // state listener clears it.
        backButton.setColorFilter(Color.parseColor("#FFFFFF"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IpChange ipChange2 = $ipChange;
                if (ipChange2 != null && (ipChange2 instanceof IpChange)) {
                    ipChange2.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    return;
                }
                // Pressing back closes only this activity.
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
        // Clearing resumed here makes any delayed start still pending from a response skip
        // playback. stopPlay then halts the video that is currently playing.
        resumed = false;
        if (videoView != null) {
            videoView.stopPlay();
        }
    }

    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        // On resume, playback is decided again from the current scroll position rather than
        // restarted unconditionally, so a list scrolled past the top stays paused.
        resumed = true;
        if (feed != null) {
            handleFirstVisibleItem(feed.getLayoutContainer());
        }
    }

    private void initVideoView() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("d.()V", new Object[]{this});
            return;
        }

        // Called at the end of initFeed, after the first-page request and the listeners are set
        // up. Looping keeps the video repeating for as long as it plays.
        videoView = findViewById(R.id.videoView);
        videoView.setLoop(true);
    }
}
