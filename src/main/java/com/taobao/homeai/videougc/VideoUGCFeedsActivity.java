/*
 * Hosts a full-screen video feed in a ViewPager whose first page is a VideoUgcFeedsFragment
 * configured from the launching URI's query parameters. onCreate builds the pager through
 * initFeeds, creates the Handler that other code gets through getHandler, and preloads a WebView
 * through WebViewHelper. When the adapter holds a second fragment, it is treated as a
 * MyHomeFragment, and page changes pause one page and resume the other by hand. Back presses
 * unwind the pager, then the WebView, then the fragment, before finishing. Messages on the handler
 * dismiss a loading state or tear down the WebView, and each method defers to $ipChange when it is
 * set.
 */
package com.taobao.homeai.videougc;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.cmykit.liquid.PageTimer;
import com.taobao.android.statehub.StateHubManager;
import com.taobao.homeai.R;
import com.taobao.homeai.browser.HandlerProvider;
import com.taobao.homeai.custom.videougc.fragment.VideoUgcFeedsFragment;
import com.taobao.homeai.custom.videougc.view.WebViewHelper;
import com.taobao.homeai.myhome.MyHomeFragment;

import java.util.HashMap;

import me.yokeyword.fragmentation.SupportActivity;
import app.support.VideoPagerAdapter;

/**
 * Implements Handler.Callback so that its own handleMessage processes messages sent to the handler
 * it returns from getHandler.
 */
public class VideoUGCFeedsActivity extends SupportActivity implements Handler.Callback, HandlerProvider {
    public transient static volatile IpChange $ipChange;
    private ViewPager viewPager;
    private VideoPagerAdapter pagerAdapter;
    /**
     * Created once and reused; onDestroy sets it to null, so the back, finish and result paths
     * check it before use.
     */
    private VideoUgcFeedsFragment feedsFragment = null;

    /**
     * The page listener reads the adapter and the pager only through these two static accessors.
     */
    public static VideoPagerAdapter getPagerAdapter(VideoUGCFeedsActivity videoUGCFeedsActivity) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? videoUGCFeedsActivity.pagerAdapter : (VideoPagerAdapter) ipChange.ipc$dispatch("a.(Lcom/taobao/homeai/videougc/VideoUGCFeedsActivity;)Ltb/cxa;", new Object[]{videoUGCFeedsActivity});
    }

    public static ViewPager getViewPager(VideoUGCFeedsActivity videoUGCFeedsActivity) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? videoUGCFeedsActivity.viewPager : (ViewPager) ipChange.ipc$dispatch("b.(Lcom/taobao/homeai/videougc/VideoUGCFeedsActivity;)Landroid/support/v4/view/ViewPager;", new Object[]{videoUGCFeedsActivity});
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {


        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The timer starts before super.onCreate, so setup and layout inflation count toward
            // the videoUGCFeeds page time.
            PageTimer.getInstance().recordStart("videoUGCFeeds");
            super.onCreate(savedInstanceState);
            setContentView(R.layout.video_ugc_feeds_activity);

            // viewPager must be found before initFeeds, which sets its adapter and listener.
            viewPager = (ViewPager) findViewById(R.id.video_preload_frame);
            initFeeds();
            // Created after initFeeds, so getHandler returns null while initFeeds runs.
            handler = new Handler(this);
            WebViewHelper.preloadWebView(this);
        } else {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
        }
    }

    private void initFeeds() {

        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The fragment and its arguments are built only once; a later initFeeds call reuses
            // them but still calls setRequestMap and addFragment again.
            if (feedsFragment == null) {
                feedsFragment = new VideoUgcFeedsFragment();
                Bundle arguments = new Bundle();
                arguments.putBoolean("needTransition", true);
                arguments.putBoolean("needQuickComment", true);
                arguments.putBoolean("needActionBar", true);
                arguments.putBoolean("needPullDown", true);
                feedsFragment.setArguments(arguments);
            }
            // Defaults go in first, so a query parameter with the same key, such as contentType,
            // replaces them.
            HashMap<String, String> params = new HashMap<>();
            params.put("contentType", "2");
            params.put("requestSource", "videoFullScreen");
            String msCode = "";
            if (getIntent().getData() != null) {
                for (String key : getIntent().getData().getQueryParameterNames()) {
                    params.put(key, getIntent().getData().getQueryParameter(key));
                    // Either spelling in any letter case supplies msCode; if both appear,
                    // whichever is iterated last wins.
                    if ("msCode".equalsIgnoreCase(key) || "msCodes".equalsIgnoreCase(key)) {
                        msCode = getIntent().getData().getQueryParameter(key);
                    }
                }
            }
            // An absent or empty msCode falls back to the fixed code and also sets liquidName,
            // replacing any liquidName from the URI. For example, ?foo=1 gives msCode 2020091100
            // and params contentType=2, requestSource=videoFullScreen, foo=1,
            // liquidName=video_immersion.
            if (TextUtils.isEmpty(msCode)) {
                params.put("liquidName", "video_immersion");
                msCode = "2020091100";
            }
            feedsFragment.setRequestMap(msCode, "videoUGCFeeds", params);
            // A retained fragment instance is kept by the FragmentManager when the activity is
            // recreated.
            feedsFragment.setRetainInstance(true);
            feedsFragment.initTrans(this);
            // Created once and bound to the support FragmentManager.
            if (pagerAdapter == null) {
                pagerAdapter = new VideoPagerAdapter(getSupportFragmentManager());
            }
            pagerAdapter.addFragment(feedsFragment);
            viewPager.setAdapter(pagerAdapter);
            // Each initFeeds call adds another listener, and listeners from earlier calls stay
            // registered.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public transient static volatile IpChange $ipChange;

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                    } else {
                        ipChange.ipc$dispatch("onPageScrolled.(IFI)V", new Object[]{this, new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)});
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Index 0 is cast to the feed fragment and index 1 to MyHomeFragment, and
                        // index 1 is looked up only when the adapter holds at least two items.
                        VideoUgcFeedsFragment feedsFragment = (VideoUgcFeedsFragment) getPagerAdapter(VideoUGCFeedsActivity.this).getItem(0);
                        MyHomeFragment myHomeFragment = null;
                        if (getPagerAdapter(VideoUGCFeedsActivity.this).getCount() >= 2) {
                            myHomeFragment = (MyHomeFragment) getPagerAdapter(VideoUGCFeedsActivity.this).getItem(1);
                        }
                        // On return to the feed, the home page pauses now, and 50 ms later the
                        // feed clears its swapped-away flag and resumes.
                        if (position == 0) {
                            myHomeFragment.onPause();
                            getViewPager(VideoUGCFeedsActivity.this).postDelayed(new Runnable() {
                                public static transient volatile IpChange $ipChange;

                                @Override
                                public void run() {
                                    IpChange ipChange = $ipChange;
                                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                                        feedsFragment.setHasSwapAway(false);
                                        feedsFragment.onResume();
                                    } else {
                                        ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                    }
                                }
                            }, 50);
                        } else if (position == 1) {
                            feedsFragment.setHasSwapAway(true);
                            feedsFragment.onPause();
                            myHomeFragment.onResume();
                        }
                    } else {
                        ipChange.ipc$dispatch("onPageSelected.(I)V", new Object[]{this, new Integer(position)});
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                    } else {
                        ipChange.ipc$dispatch("onPageScrollStateChanged.(I)V", new Object[]{this, new Integer(state)});
                    }
                }
            });
        } else {
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
        }
    }

    /**
     * Only forwards to super; nothing in the pager or the fragment is rebuilt here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onConfigurationChanged(newConfig);
        } else {
            ipChange.ipc$dispatch("onConfigurationChanged.(Landroid/content/res/Configuration;)V", new Object[]{this, newConfig});

        }
    }

    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPause();
        } else {
            ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
        }
    }

    @Override
    public void onBackPressedSupport() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Back order: from page 1, scroll to page 0; otherwise close a visible WebView;
            // otherwise let the fragment consume the press; only then finish.
            if (viewPager != null && viewPager.getCurrentItem() == 1) {
                viewPager.setCurrentItem(0, true);
                return;
            }
            View webView = WebViewHelper.findWebView(this);
            // A WebView that exists but is GONE does not stop the back press.
            if (webView != null && webView.getVisibility() != View.GONE) {
                WebViewHelper.destroyWebView(this);
                return;
            }
            // Once onDestroy has cleared feedsFragment, a back press falls through to finish.
            if (feedsFragment != null && feedsFragment.onBackPressed()) {
                return;
            }
            finish();
        } else {
            ipChange.ipc$dispatch("onBackPressedSupport.()V", new Object[]{this});
        }
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The fragment's onFinish runs before super.finish on every path that calls finish,
            // including the one from onBackPressedSupport.
            if (feedsFragment != null) {
                feedsFragment.onFinish();
            }
            super.finish();
        } else {
            ipChange.ipc$dispatch("finish.()V", new Object[]{this});
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onActivityResult(requestCode, resultCode, data);
            // Only request code 11111 with RESULT_OK (-1), non-null data and a live fragment
            // reopens the comment input.
            if (requestCode == 11111 && resultCode == -1 && data != null && feedsFragment != null) {
                feedsFragment.showCommentInput();
            }
        } else {
            ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
        }
    }

    /**
     * Scrolls to index 1 with animation, which fires onPageSelected to pause the feed and resume
     * the home page.
     */
    public void showSecondPage() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.()V", new Object[]{this});
            return;
        }
        if (viewPager != null) {
            viewPager.setCurrentItem(1, true);
        }
    }

    /**
     * Created in onCreate with this activity as its callback, and handed out by getHandler.
     */
    private Handler handler;

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // The fragment reference is dropped before the WebView is released and
                // super.onDestroy runs. Any Throwable from these steps is printed and swallowed,
                // so this method never throws.
                feedsFragment = null;
                WebViewHelper.releaseWebView(this);
                super.onDestroy();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // 401 sets the video state dismissLoading to true, 1105 destroys the WebView, and 402
            // shows a no-network toast and then destroys it. Any other what value does nothing but
            // is still reported as handled by the true below.
            switch (msg.what) {
                case 401:
                    StateHubManager.getInstance().setState("video", "dismissLoading", "true");
                    break;
                case 1105:
                    WebViewHelper.destroyWebView(this);
                    break;
                case 402:
                    Toast.makeText(this, "暂无网络,请重试", Toast.LENGTH_LONG).show();
                    WebViewHelper.destroyWebView(this);
                    break;
            }
            return true;
        }
        return (Boolean) ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)Z", new Object[]{this, msg});

    }

    @Override
    public Handler getHandler() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return handler;
        }
        return (Handler) ipChange.ipc$dispatch("c.()Landroid/os/Handler;", new Object[]{this});

    }

    // 供补丁代码按方法签名的hashCode调用父类实现
    public static Object ipc$super(VideoUGCFeedsActivity activity, String methodName, Object... args) throws InstantReloadException {
        // Cases are matched on the String hashCode of methodName. An unmatched name throws
        // InstantReloadException carrying the name, its hash and this class path.
        switch (methodName.hashCode()) {
            case -1504501726:
                activity.super$onDestroy();
                return null;
            case -641568046:
                activity.super$onCreate((Bundle) args[0]);
                return null;
            case -349229044:
                activity.super$onConfigurationChanged((Configuration) args[0]);
                return null;
            case 797441118:
                activity.super$onPause();
                return null;
            case 1150324634:
                activity.super$finish();
                return null;
            case 1257714799:
                // The two int arguments arrive boxed as Number and are unwrapped before the
                // superclass call.
                activity.super$onActivityResult(((Number) args[0]).intValue(), ((Number) args[1]).intValue(),
                        (Intent) args[2]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/homeai/videougc/VideoUGCFeedsActivity"));
        }
    }

    /**
     * Each super$ helper exposes one superclass method so that the static ipc$super can invoke it
     * on a given instance.
     */
    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void super$onPause() {
        super.onPause();
    }

    private void super$finish() {
        super.finish();
    }

    private void super$onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
