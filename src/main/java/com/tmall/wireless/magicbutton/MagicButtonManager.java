/*
 * Shows a floating, optionally draggable button over configured activities and decides what
 * tapping it does. The singleton registers activity lifecycle callbacks so it can track the
 * resumed activity weakly. On resume it asks MBConfigCenter for a config keyed by the activity's
 * class name and, the first time, inflates the button layout into that activity's content. The
 * icon and tap action come from the config's default cake, a loaded image URL, or local drawables
 * switched while scrolling, and each change rebinds the click listener. Public show and hide
 * methods toggle the overlay's visibility and send shopping-cart exposure and click hits.
 */
package com.tmall.wireless.magicbutton;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.taobao.windvane.jsbridge.m;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.taobao.android.nav.Nav;
import com.taobao.tao.Globals;
import com.tmall.wireless.magicbutton.data.MBItemConfig;
import com.tmall.wireless.magicbutton.view.DragView;
import com.tmall.wireless.magicbutton.windvane.MBWVPlugin;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import app.support.ImageEvent;
import app.support.ImageEventListener;
import app.support.ImageFailEvent;
import app.support.ImageSuccessEvent;

public class MagicButtonManager {

    private static MagicButtonManager instance;
    /**
     * Set on resume and cleared on pause, so methods that go through getCurrentActivity act only
     * while an activity is in the foreground. The weak reference does not keep a finished activity
     * alive.
     */
    private WeakReference<Activity> activityRef;
    private boolean shown = false;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {
            // Calls made between a pause and the next resume find no activity and return early.
            activityRef = null;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // A button is added only if the resumed activity's class has a config.
            activityRef = new WeakReference<Activity>(activity);
            showButtonIfNeeded();
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }
    };

    /**
     * Last icon set by setIcon. It starts at -1 so that the first setIcon call fades the icon in.
     */
    private int currentIconRes = -1;
    /**
     * Page name given to showOnPage and cleared by hideForActivity. It is checked against
     * luckyBagPages before cart hits are sent.
     */
    private String currentPage = null;

    
    /**
     * Running sum of the vertical scroll deltas seen by scrollListener. It is reset to zero when
     * the to-top action is tapped.
     */
    private int scrollOffset = 0;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            try {
                // The offset is added before any check, so it keeps accumulating even when no
                // activity is resumed.
                scrollOffset += dy;

                if (getCurrentActivity() == null) {
                    return;
                }
                DragView dragView = (DragView) getCurrentActivity().findViewById(R.id.mb_drag_view_id);
                if (dragView == null) {
                    return;
                }
                // Scrolling up (negative dy) shows the to-top icon and scrolling down shows the
                // assistant icon. While the total offset is under 30 the assistant icon wins. For
                // example, after dy of 50 then -25 the offset is 25, so the to-top icon set on the
                // second call is replaced at once.
                if (dy < 0) {
                    //上滑
                    setIcon(R.drawable.mb_icon_top, "mb_action_to_top");
                } else {

                    setIcon(R.drawable.mb_icon_mytmall, "mb_action_to_tm_assistant");

                }
                if (scrollOffset < 30) {
                    setIcon(R.drawable.mb_icon_mytmall, "mb_action_to_tm_assistant");

                }
            } catch (Throwable e) {
                android.util.Log.e("MagicButton", "error when onScrolled");
            }

        }
    };

    /**
     * Page names for which showOnPage and button taps send hits under Page_ShoppingCart.
     */
    static Set<String> luckyBagPages = new HashSet<>();

    static {
        luckyBagPages.add("UltronCartFragment");
    }

    private MagicButtonManager() {
        m.a("AliMagicButton", MBWVPlugin.class, true);
        // Tracking starts only once getInstance is first called. An activity resumed before that
        // is not seen until its next resume.
        Globals.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private Activity getCurrentActivity() {
        // Returns null both when no activity is resumed and when the referenced activity has been
        // collected.
        if (activityRef != null && activityRef.get() != null) {
            return activityRef.get();
        }
        return null;
    }

    public static MagicButtonManager getInstance() {
        if (instance == null) {
            instance = new MagicButtonManager();
        }
        return instance;
    }

    /**
     * 根据 orange 中的配置决定是否显示按钮。
     */
    private void showButtonIfNeeded() {
        try {
            Activity activity = getCurrentActivity();
            if (activity == null) {
                return;
            }
            // Configs are keyed by the fully qualified activity class name, so a page id in the
            // rule must match it exactly for the button to appear.
            MBItemConfig config = MBConfigCenter.getInstance().getConfig(activity.getClass().getName());
            if (config == null) {
                return;
            }
            ViewGroup root = (ViewGroup) activity.findViewById(R.id.mb_root_view_id);
            // The root view id marks the overlay as already added. Later resumes of the same
            // activity therefore keep its current position, icon and visibility instead of
            // rebuilding it.
            if (root == null) {
                root = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.mb_main_layout, null);
                root.setId(R.id.mb_root_view_id);
                activity.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                DragView dragView = (DragView) root.findViewById(R.id.mb_drag_view_id);
                dragView.initPosition(config.position.right, config.position.bottom);
                dragView.enableDrag(MBItemConfig.booleanFor(config.draggable));
                // setDefaultCake finds the activity again through activityRef, which still points
                // to this activity because this runs from onActivityResumed.
                setDefaultCake(config.defaultCake.getString("pic"), config.defaultCake.getString("action"));
                // A non-permanent button stays hidden until showButton or showOnPage makes it
                // visible.
                if (MBItemConfig.booleanFor(config.permanent)) {
                    root.setVisibility(View.VISIBLE);
                } else {
                    root.setVisibility(View.GONE);
                }
            }
        } catch (Throwable throwable) {
            android.util.Log.e("MagicButton", "something go wrong when trigger");
            throwable.printStackTrace();
        }
    }

    public void setDefaultCake(String icon, String action) {
        applyCake(getCurrentActivity(), icon, action);
    }

    /**
     * Needs the overlay already added to the activity. Without the root view nothing changes,
     * including the click action. With an empty URL the current image stays and only the action is
     * rebound.
     */
    public void applyCake(Activity activity, final String iconUrl, final String action) {
        if (activity == null) {
            return;
        }
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.mb_root_view_id);
        if (root == null) {
            return;
        }
        final DragView dragView = (DragView) root.findViewById(R.id.mb_drag_view_id);
        try {
            if (!TextUtils.isEmpty(iconUrl)) {
                // The image arrives asynchronously. The success listener sets the drawable later,
                // while a null drawable or a failure leaves the previous image. Both listeners
                // return false.
                com.taobao.phenix.intf.b.h().a(activity).a(iconUrl).succListener(new ImageEventListener() {
                    @Override
                    public boolean onHappen(ImageEvent event) {
                        return handleSuccess((ImageSuccessEvent) event);
                    }

                    public boolean handleSuccess(ImageSuccessEvent event) {
                        BitmapDrawable fr = event.getDrawable();
                        if (fr == null) {
                            return false;
                        }
                        dragView.setImageDrawable(fr);
                        return false;
                    }
                }).failListener(new ImageEventListener() {
                    @Override
                    public boolean onHappen(ImageEvent event) {
                        return handleFail((ImageFailEvent) event);
                    }

                    public boolean handleFail(ImageFailEvent event) {
                        return false;
                    }
                }).fetch();
            }
        } catch (Throwable e) {
            // Reached only if starting the request throws. The local assistant icon is used
            // instead, and the action is still bound below.
            e.printStackTrace();
            dragView.setImageDrawable(activity.getResources().getDrawable(R.drawable.mb_icon_mytmall));
        }

        bindAction(dragView, action);
    }


    /**
     * Switches to a local drawable and rebinds the action. The 200 ms fade from transparent to
     * opaque runs only when the resource differs from the last one, so repeated scroll callbacks
     * in one direction do not restart it.
     */
    private void setIcon(final int resId, final String action) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.mb_root_view_id);
        if (root == null) {
            return;
        }
        final DragView dragView = (DragView) root.findViewById(R.id.mb_drag_view_id);
        dragView.setImageResource(resId);
        bindAction(dragView, action);
        if (resId != currentIconRes) {
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F).setDuration(200L);
            valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    Float alpha = (Float) valueAnimator.getAnimatedValue();
                    dragView.setAlpha(alpha);
                }
            });
            valueAnimator.start();
        }
        this.currentIconRes = resId;
    }


    /**
     * Replaces any earlier click listener, so the most recent icon change decides what a tap does.
     */
    private void bindAction(final DragView dragView, final String action) {
        dragView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (TextUtils.isEmpty(action)) return;

                    // Actions prefixed mb_action do nothing unless the view's tag is a ConfigTag.
                    // Even then, only the to-top action has an effect here: it resets
                    // scrollOffset. These actions return before the click hit, so only URL actions
                    // are counted.
                    if (action.startsWith("mb_action")) {
                        if (dragView.getTag() == null || !(dragView.getTag() instanceof ConfigTag)) {
                            return;
                        }
                        ConfigTag tag = (ConfigTag) dragView.getTag();

                        if ("mb_action_to_top".equals(action)) {
                            scrollOffset = 0;
                        }
                        return;
                    } else {
                        // Any other action is parsed as a URI. The poplayer scheme is broadcast
                        // locally with the whole action string as the event; every other action,
                        // such as an https link, is handed to Nav.
                        Uri uri = Uri.parse(action);
                        String scheme = uri.getScheme();
                        boolean isPoplayer = "poplayer".equals(scheme);
                        if (isPoplayer) {
                            Intent intent = new Intent("com.alibaba.poplayer.PopLayer.action.POP");
                            intent.putExtra("event", action);
                            intent.putExtra("param", "");
                            LocalBroadcastManager.getInstance(v.getContext()).sendBroadcast(intent);
                        } else {
                            Nav.from(v.getContext()).toUri(action);
                        }
                    }
                    // Uses currentPage at tap time, so a tap after hideForActivity has cleared it
                    // sends no hit.
                    if (isLuckyBagPage(currentPage)) {
                        AnalyticsHelper.sendControlHit("Page_ShoppingCart", "Button_LuckyBagClick", null);
                    }
                } catch (Throwable throwable) {
                    android.util.Log.e("MagicButton", "something go wrong when magicbtn on click.");
                }
            }
        });
    }

    /**
     * Only shows an overlay that already exists; it never creates one. The exposure hit depends on
     * the activity being one of the cart classes, not on currentPage, and is sent even when no
     * overlay exists.
     */
    public void showButton() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.mb_root_view_id);
        if (root != null) {
            root.setVisibility(View.VISIBLE);
        }
        if (isCartActivity()) {
            AnalyticsHelper.sendCustomHit("Page_ShoppingCart", "Button_LuckyBagExpose", null);
        }
    }

    /**
     * Unlike showButtonIfNeeded, this acts on the given activity rather than the resumed one and
     * records the page for later hits. It makes the overlay visible whether or not the config is
     * permanent, creating it with the config's position, drag setting and default cake when it is
     * absent. Nothing happens if the activity class has no config.
     */
    public void showOnPage(Activity activity, String page) {
        if (activity == null) {
            return;
        }
        try {
            MBItemConfig config = MBConfigCenter.getInstance().getConfig(activity.getClass().getName());
            if (config == null) {
                return;
            }
            ViewGroup root = (ViewGroup) activity.findViewById(R.id.mb_root_view_id);
            // Set before the overlay is built, so the page is kept even if building fails
            // afterwards.
            currentPage = page;
            if (root == null) {
                root = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.mb_main_layout, null);
                root.setId(R.id.mb_root_view_id);
                activity.addContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                DragView dragView = (DragView) root.findViewById(R.id.mb_drag_view_id);
                dragView.initPosition(config.position.right, config.position.bottom);
                dragView.enableDrag(MBItemConfig.booleanFor(config.draggable));
                applyCake(activity, config.defaultCake.getString("pic"), config.defaultCake.getString("action"));
                root.setVisibility(View.VISIBLE);
            } else {
                root.setVisibility(View.VISIBLE);
            }
            if (isLuckyBagPage(currentPage)) {
                AnalyticsHelper.sendCustomHit("Page_ShoppingCart", "Button_LuckyBagExpose", null);
            }
        } catch (Throwable throwable) {
            android.util.Log.e("MagicButton", "something go wrong when trigger");
            throwable.printStackTrace();
        }
    }

    /**
     * Hides the overlay on the resumed activity but, unlike hideForActivity, keeps currentPage.
     */
    public void hideButton() {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            return;
        }
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.mb_root_view_id);
        if (root != null) {
            root.setVisibility(View.GONE);
        }
    }

    public void hideForActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.mb_root_view_id);
        if (root != null) {
            root.setVisibility(View.GONE);
        }
        // Clearing the page stops lucky-bag click hits until showOnPage sets it again.
        currentPage = null;
    }

    /**
     * Matches three cart activity class names exactly, so a subclass or a renamed class does not
     * match.
     */
    private boolean isCartActivity() {
        Activity activity = getCurrentActivity();
        return activity != null && ("com.tmall.wireless.mcartv2.TMCartActivity".equals(activity.getClass().getName())
                || "com.taobao.android.trade.cart.CartTabActivity".equals(activity.getClass().getName())
                || "com.taobao.android.trade.cart.CartActivity".equals(activity.getClass().getName()));
    }

    /**
     * A null page is not in the set, so it gives false.
     */
    private boolean isLuckyBagPage(String page) {
        return luckyBagPages.contains(page);
    }

    /**
     * Marker interface: a DragView tagged with an implementation enables the mb_action branch of
     * the click listener.
     */
    public interface ConfigTag {

    }
}
