/*
 * Full-screen image viewer for one post's media list, which arrives in the launching intent as a
 * serialized MediaPostModel under "data". onCreate sets the status bar flags, binds the header,
 * footer, background and a zoom toggle checkbox, then loads the model and, only when it is
 * present, fills the header, footer and PreviewPagerViewContainer in that order. Pager callbacks
 * keep the model's current index, the 1-based index label and tracking events in step with paging,
 * while tap, scale and slide listeners drive zoom, control toggling and the drag-to-dismiss fade.
 * Back, the close button and taps with hidden controls all leave through finish(), which records a
 * Close event and plays the exit animation.
 */
package com.taobao.tphome.imageviewer.biz.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.tphome.imageviewer.biz.data.MediaPostModel;
import com.taobao.tphome.imageviewer.core.PageStateListener;
import com.taobao.tphome.imageviewer.core.PreviewPagerViewContainer;
import com.taobao.tphome.imageviewer.core.view.PageViewItemLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import app.support.TrackReporter;

public class TPImageViewerActivity extends Activity implements TrackReporter {

    /**
     * Hot-patch hook shared by all instances; while it is non-null, each guarded method below
     * hands its call to ipc$dispatch with a signature string and its arguments instead of running
     * its own body.
     */
    public static transient volatile IpChange $ipChange;
    public static final String PAGE_NAME = "Page_TPHome_ImageViewer";
    private PreviewPagerViewContainer pagerContainer;
    private CheckBox toggleCheckBox;
    private MediaPostModel postModel;
    public FrameLayout headerLayout;
    public FrameLayout footerLayout;
    public TextView indexText;
    public TextView totalText;
    public TextView contentText;
    private View backgroundView;
    /**
     * Last page index reported by the pager callback; written only through setCurrentIndex.
     */
    private int currentIndex;
    /**
     * While false, a tap on the pager closes the viewer instead of toggling the controls.
     */
    public boolean controlsVisible = false;
    /**
     * Read only through the static isDimmed accessor.
     */
    private boolean dimmed = false;
    private boolean enabled = true;
    /**
     * Static, so the current handler can be reached without an activity reference; created in
     * onCreate and cleared in onDestroy.
     */
    public static WeakActivityHandler handler;

    /**
     * These static accessors give GestureTapListener and the listener classes a way to read and
     * write private state; each touches the field directly unless the hook is set.
     */
    public static PreviewPagerViewContainer getPagerContainer(TPImageViewerActivity activity) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? activity.pagerContainer : (PreviewPagerViewContainer) ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/imageviewer/biz/activity/TPImageViewerActivity;)Lcom/taobao/tphome/imageviewer/core/PreviewPagerViewContainer;", new Object[]{activity});
    }

    /**
     * Stores the page in the model so its current index follows paging; delegates to
     * setModelIndex, which needs a non-null postModel.
     */
    public static void updateModelIndex(TPImageViewerActivity activity, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            activity.setModelIndex(i);
        } else {
            ipChange.ipc$dispatch("a.(Lcom/taobao/tphome/imageviewer/biz/activity/TPImageViewerActivity;I)V", new Object[]{activity, new Integer(i)});
        }
    }

    /**
     * Returns the value it stored, so setCurrentIndex(a, 3) sets currentIndex to 3 and yields 3.
     */
    public static int setCurrentIndex(TPImageViewerActivity activity, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            activity.currentIndex = i;
            return i;
        }
        return ((Number) ipChange.ipc$dispatch("b.(Lcom/taobao/tphome/imageviewer/biz/activity/TPImageViewerActivity;I)I", new Object[]{activity, new Integer(i)})).intValue();
    }

    public static MediaPostModel getPostModel(TPImageViewerActivity activity) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? activity.postModel : (MediaPostModel) ipChange.ipc$dispatch("e.(Lcom/taobao/tphome/imageviewer/biz/activity/TPImageViewerActivity;)Lcom/taobao/tphome/imageviewer/biz/data/MediaPostModel;", new Object[]{activity});
    }

    public static View getBackgroundView(TPImageViewerActivity activity) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? activity.backgroundView : (View) ipChange.ipc$dispatch("f.(Lcom/taobao/tphome/imageviewer/biz/activity/TPImageViewerActivity;)Landroid/view/View;", new Object[]{activity});
    }

    public static boolean isDimmed(TPImageViewerActivity activity) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? activity.dimmed : ((Boolean) ipChange.ipc$dispatch("g.(Lcom/taobao/tphome/imageviewer/biz/activity/TPImageViewerActivity;)Z", new Object[]{activity})).booleanValue();
    }

    /**
     * Holds the activity only through a WeakReference, so a queued message does not by itself keep
     * a destroyed activity reachable.
     */
    public static class WeakActivityHandler extends Handler {
        public static transient volatile IpChange $ipChange;
        public WeakReference<TPImageViewerActivity> activityRef;

        public WeakActivityHandler(TPImageViewerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            IpChange ipChange = $ipChange;
            if (ipChange != null && (ipChange instanceof IpChange)) {
                ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, message});
            } else if (message.what == 1 && this.activityRef.get() != null) {
                TPImageViewerActivity.zoomIn(this.activityRef.get());
            }
        }

        /**
         * No super calls are routed through this handler: any name throws InstantReloadException.
         */
        public static Object ipc$super(WeakActivityHandler handler, String name, Object... args) throws InstantReloadException {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/imageviewer/biz/activity/TPImageViewerActivity$a"));
        }
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(bundle);
            // Enter animation for this screen; the matching exit animation is played in finish().
            overridePendingTransition(R.anim.tp_image_viewer_enter, 0);
            applyImmersiveFlags();
            setContentView(2131492974);
            this.pagerContainer = (PreviewPagerViewContainer) findViewById(2131362748);
            this.headerLayout = (FrameLayout) findViewById(2131366196);
            this.footerLayout = (FrameLayout) findViewById(2131362380);
            this.backgroundView = findViewById(2131365331);
            this.toggleCheckBox = (CheckBox) findViewById(2131362660);
            Drawable drawable = getResources().getDrawable(2131233330);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to a 32
            // dp square first; without bounds the icon would not be drawn.
            int size = DisplayUtils2.dpToPx(32.0f);
            drawable.setBounds(0, 0, size, size);
            this.toggleCheckBox.setCompoundDrawables(drawable, null, null, null);
            this.toggleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public static transient volatile IpChange $ipChange;

                @Override // android.widget.CompoundButton.OnCheckedChangeListener
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("onCheckedChanged.(Landroid/widget/CompoundButton;Z)V", new Object[]{this, compoundButton, new Boolean(checked)});
                        return;
                    }
                    // Only react to changes made by the user, not programmatic ones.
                    if (compoundButton.isPressed()) {
                        // Unchecking resets the current page view and then the zoom; checking
                        // zooms in.
                        if (!checked) {
                            TPImageViewerActivity.getPagerContainer(TPImageViewerActivity.this).getCurrentView().reset();
                            TPImageViewerActivity.resetZoom(TPImageViewerActivity.this);
                        } else {
                            TPImageViewerActivity.zoomIn(TPImageViewerActivity.this);
                        }
                        HashMap<String, String> hashMap = new HashMap<>();
                        // The tracked state is the inverse of the checkbox: checked is sent as
                        // "0", unchecked as "1".
                        hashMap.put("state", checked ? "0" : "1");
                        ServiceLocator.getPageProvider().trackEvent("Page_TPHome_ImageViewer", "ShowUI", hashMap);
                    }
                }
            });
            // Because the field is static, this replaces whatever handler was stored before.
            handler = new WeakActivityHandler(this);
            this.postModel = loadPostModel();
            // Without post data there is nothing to show.
            if (this.postModel == null) {
                // loadPostModel may already have called finish() after a failed read; the
                // isFinishing check keeps finish(), and its Close tracking, from running a second
                // time.
                if (!isFinishing()) {
                    finish();
                }
                return;
            }
            this.backgroundView.setBackgroundColor(getResources().getColor(2131100108));
            // initHeader must run before initPager, which writes the index and total into the text
            // views initHeader looks up; initFooter and initPager both read postModel, which is
            // known to be non-null here.
            initHeader();
            initFooter();
            initPager();
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
    }

    private void applyImmersiveFlags() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // API 23 and up get one set of system UI flags, API 21 and 22 another; below 21 the
            // decor view is left unchanged.
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().getDecorView().setSystemUiVisibility(9216);
            } else if (Build.VERSION.SDK_INT >= 21) {
                getWindow().getDecorView().setSystemUiVisibility(1280);
            }
            if (Build.VERSION.SDK_INT >= 21) {
                // A status bar color of 0 is fully transparent; setStatusBarColor exists only from
                // API 21, hence the second check.
                getWindow().setStatusBarColor(0);
            }
            return;
        }
        ipChange.ipc$dispatch("d.()V", new Object[]{this});
    }

    @Override // android.app.Activity
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
            // Reports this page with true here and with false in onPause, using the same page name
            // and id string, so each resume has a matching pause event.
            EventTrackUtils.trackPageEvent(this, "Page_TPHome_ImageViewer", true, "23724658");
            return;
        }
        ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
    }

    @Override // android.app.Activity
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPause();
            EventTrackUtils.trackPageEvent(this, "Page_TPHome_ImageViewer", false, "23724658");
            return;
        }
        ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
    }

    @Override // android.app.Activity
    public void finish() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Tracking is wrapped so that any failure is only printed and super.finish() still
            // runs.
            try {
                // leave_reason defaults to -1 when absent; only 0 and 1 produce a Close event,
                // with the value as its state, so 1 sends state "1" and -1 sends nothing.
                int intExtra = getIntent().getIntExtra("leave_reason", -1);
                if (intExtra == 1 || intExtra == 0) {
                    HashMap hashMap = new HashMap();
                    hashMap.put("state", String.valueOf(intExtra));
                    ServiceLocator.getPageProvider().trackEvent(getPageName(), "Close", hashMap);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
            super.finish();
            // Requested right after super.finish() so the exit animation applies to this closing
            // transition.
            overridePendingTransition(0, R.anim.tp_image_viewer_exit);
            return;
        }
        ipChange.ipc$dispatch("finish.()V", new Object[]{this});
    }

    public MediaPostModel loadPostModel() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                // Yields null when the intent has no "data" extra; a read or cast failure is
                // reported as an exception event, finishes the activity and also returns null,
                // which onCreate then checks.
                return (MediaPostModel) getIntent().getSerializableExtra("data");
            } catch (Exception e) {
                e.printStackTrace();
                HashMap hashMap = new HashMap();
                hashMap.put("detail", Log.getStackTraceString(e));
                ServiceLocator.getPageProvider().trackException("Page_MediaViewerModel", "MediaViewerModelInitDataError", hashMap);
                finish();
                return null;
            }
        } else {
            return (MediaPostModel) ipChange.ipc$dispatch("a.()Lcom/taobao/tphome/imageviewer/biz/data/MediaPostModel;", new Object[]{this});
        }
    }

    public void updateIndexText(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            TextView textView = this.indexText;
            if (textView != null) {
                // Shown 1-based, so page 0 displays "1"; nothing happens when the header has no
                // index view.
                textView.setText(String.valueOf(i + 1));
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("a.(I)V", new Object[]{this, new Integer(i)});
    }

    private void initPager() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The pager starts at the model's saved index and the header shows the same position
            // and the list size: index 2 in a list of 5 shows "3" and "5".
            this.pagerContainer.setData(this.postModel.getCurrentIndex(), this.postModel.getMediaList());
            updateIndexText(this.postModel.getCurrentIndex());
            TextView textView = this.totalText;
            if (textView != null) {
                textView.setText(String.valueOf(this.postModel.getMediaList().size()));
            }
            this.pagerContainer.setOnClickViewListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        try {
                            // With controls hidden a tap closes the viewer; otherwise it toggles
                            // them and tracks a ShowUI event.
                            if (!TPImageViewerActivity.this.controlsVisible) {
                                TPImageViewerActivity.this.finish();
                                return;
                            }
                            TPImageViewerActivity.toggleControls(TPImageViewerActivity.this);
                            HashMap hashMap = new HashMap();
                            // state is 1 when the pager is not in immersion mode and 0 when it is,
                            // read after the toggle.
                            hashMap.put("state", String.valueOf(!TPImageViewerActivity.getPagerContainer(TPImageViewerActivity.this).isImmersionViewMode() ? 1 : 0));
                            ServiceLocator.getPageProvider().trackEvent(TPImageViewerActivity.this.getPageName(), "ShowUI", hashMap);
                        } catch (Throwable th) {
                            th.printStackTrace();
                        }
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }
            });
            this.pagerContainer.setViewPagerCallback(new PageStateListener() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.tphome.imageviewer.core.PageStateListener
                public void onPageChanged(int i) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Keeps the model, the label, tracking and currentIndex in step with the
                        // new page; the scroll event carries the page index and the post id.
                        TPImageViewerActivity.updateModelIndex(TPImageViewerActivity.this, i);
                        TPImageViewerActivity.this.updateIndexText(i);
                        HashMap hashMap = new HashMap();
                        hashMap.put("index", String.valueOf(i));
                        hashMap.put("postId", TPImageViewerActivity.getPostModel(TPImageViewerActivity.this).getPostId());
                        ServiceLocator.getPageProvider().trackEvent(TPImageViewerActivity.this.getPageName(), "scroll", hashMap);
                        TPImageViewerActivity.setCurrentIndex(TPImageViewerActivity.this, i);
                        return;
                    }
                    ipChange.ipc$dispatch("a.(I)V", new Object[]{this, new Integer(i)});
                }

                @Override // com.taobao.tphome.imageviewer.core.PageStateListener
                public boolean canSwipePrevious() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return false;
                    }
                    return ((Boolean) ipChange.ipc$dispatch("b.()Z", new Object[]{this})).booleanValue();
                }

                @Override // com.taobao.tphome.imageviewer.core.PageStateListener
                public boolean canSwipeNext() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return false;
                    }
                    return ((Boolean) ipChange.ipc$dispatch("a.()Z", new Object[]{this})).booleanValue();
                }
            });
            this.pagerContainer.setScaleGestureListener(new ScaleGestureDetector.OnScaleGestureListener() {
                public static transient volatile IpChange $ipChange;

                @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
                public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        return false;
                    }
                    return ((Boolean) ipChange.ipc$dispatch("onScale.(Landroid/view/ScaleGestureDetector;)Z", new Object[]{this, scaleGestureDetector})).booleanValue();
                }

                @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
                public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // Starting a pinch zooms in.
                        TPImageViewerActivity.zoomIn(TPImageViewerActivity.this);
                        return false;
                    }
                    return ((Boolean) ipChange.ipc$dispatch("onScaleBegin.(Landroid/view/ScaleGestureDetector;)Z", new Object[]{this, scaleGestureDetector})).booleanValue();
                }

                @Override // android.view.ScaleGestureDetector.OnScaleGestureListener
                public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // At the end of a pinch, the zoom is reset when the pager reports it is
                        // not zoomed up.
                        if (!TPImageViewerActivity.getPagerContainer(TPImageViewerActivity.this).isZoomUp()) {
                            TPImageViewerActivity.resetZoom(TPImageViewerActivity.this);
                        }
                    } else {
                        ipChange.ipc$dispatch("onScaleEnd.(Landroid/view/ScaleGestureDetector;)V", new Object[]{this, scaleGestureDetector});
                    }
                }
            });
            // Double taps toggle between zoomIn and resetZoom through GestureTapListener.
            this.pagerContainer.setSimpleOnGestureListener(new GestureTapListener(this));
            this.pagerContainer.setTranslationListener(new PageViewItemLayout.TranslationListener() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.tphome.imageviewer.core.view.PageViewItemLayout.TranslationListener
                public void onSlideProgress(float f, float f2) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && (ipChange instanceof IpChange)) {
                        ipChange.ipc$dispatch("a.(FF)V", new Object[]{this, new Float(f), new Float(f2)});
                        return;
                    }
                    StringBuilder sb = new StringBuilder();
                    sb.append("alpha:");
                    sb.append(f);
                    sb.append(" translation:");
                    sb.append(f2);
                    // Header and footer fade only over the top 40% of the progress: alpha = f *
                    // 2.5 - 1.5, so f = 1 gives 1, f = 0.8 gives 0.5, and f = 0.6 or less gives 0
                    // after the clamp.
                    float f3 = (float) ((f * 2.5f) - 1.5d);
                    if (f3 < 0.0f) {
                        f3 = 0.0f;
                    }
                    TPImageViewerActivity.this.headerLayout.setAlpha(f3);
                    TPImageViewerActivity.this.footerLayout.setAlpha(f3);
                    // The background goes from opaque black at f = 1 to clear at f = 0; f = 0.5
                    // gives alpha 127.
                    TPImageViewerActivity.getBackgroundView(TPImageViewerActivity.this).setBackgroundColor(Color.argb((int) (f * 255.0f), 0, 0, 0));
                }

                @Override // com.taobao.tphome.imageviewer.core.view.PageViewItemLayout.TranslationListener
                public void onSlideRelease() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // A released slide undoes onSlideProgress: full header and footer alpha,
                        // both made visible, and an opaque black background.
                        TPImageViewerActivity.this.headerLayout.setAlpha(1.0f);
                        TPImageViewerActivity.this.footerLayout.setAlpha(1.0f);
                        TPImageViewerActivity.isDimmed(TPImageViewerActivity.this);
                        TPImageViewerActivity.this.headerLayout.setVisibility(0);
                        TPImageViewerActivity.this.footerLayout.setVisibility(0);
                        TPImageViewerActivity.getBackgroundView(TPImageViewerActivity.this).setBackgroundColor(Color.argb(255, 0, 0, 0));
                        return;
                    }
                    ipChange.ipc$dispatch("a.()V", new Object[]{this});
                }

                @Override // com.taobao.tphome.imageviewer.core.view.PageViewItemLayout.TranslationListener
                public void onSlideDismiss() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // On dismiss the header and footer become GONE; the background keeps
                        // whatever color the last slide progress set.
                        TPImageViewerActivity.this.headerLayout.setVisibility(8);
                        TPImageViewerActivity.this.footerLayout.setVisibility(8);
                        return;
                    }
                    ipChange.ipc$dispatch("b.()V", new Object[]{this});
                }
            });
            return;
        }
        ipChange.ipc$dispatch("e.()V", new Object[]{this});
    }

    private void setModelIndex(int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Writes into postModel, so it must only run after onCreate found a model; the pager
            // callback that calls it is registered only in that case.
            this.postModel.setCurrentIndex(i);
        } else {
            ipChange.ipc$dispatch("b.(I)V", new Object[]{this, new Integer(i)});
        }
    }

    public void initHeader() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The close button leaves through finish(), so it also gets Close tracking when
            // leave_reason allows it.
            this.headerLayout.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        TPImageViewerActivity.this.finish();
                    } else {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                }
            });
            // Kept in fields for updateIndexText and initPager, which both check for null in case
            // the header layout lacks these views.
            this.indexText = (TextView) this.headerLayout.findViewById(R.id.index_textview);
            this.totalText = (TextView) this.headerLayout.findViewById(R.id.index_total_textview);
            return;
        }
        ipChange.ipc$dispatch("b.()V", new Object[]{this});
    }

    private void initFooter() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.contentText = (TextView) this.footerLayout.findViewById(R.id.content_textview);
            // Null or empty post content leaves the content text, its icon and footer click
            // handling as the layout defines them.
            if (!TextUtils.isEmpty(this.postModel.getPostContent())) {
                this.contentText.setVisibility(0);
                findViewById(R.id.content_icon).setVisibility(0);
                this.contentText.setText(this.postModel.getPostContent());
                // Tapping the footer tracks imageDetailBottom with the post id and then opens the
                // post's URL through Nav.
                this.footerLayout.setOnClickListener(new View.OnClickListener() {
                    public static transient volatile IpChange $ipChange;

                    public void onClick(View view) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            HashMap hashMap = new HashMap();
                            hashMap.put("postId", TPImageViewerActivity.getPostModel(TPImageViewerActivity.this).getPostId());
                            ServiceLocator.getPageProvider().trackEvent(TPImageViewerActivity.this.getPageName(), "imageDetailBottom", hashMap);
                            Nav.from(view.getContext()).toUri(TPImageViewerActivity.getPostModel(TPImageViewerActivity.this).getPostUrl());
                            return;
                        }
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                    }
                });
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("f.()V", new Object[]{this});
    }

    @Override // app.support.TrackReporter
    public void reportEventWithArg(String str, String str2, String str3, String str4) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, str, str2, str3, str4});
            return;
        }
        String message = "point:" + str2 + " errorCode:" + str3 + " errorMsg:" + str4;
    }

    @Override // app.support.TrackReporter
    public void reportEvent(String str, String str2, String str3) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, str, str2, str3});
            return;
        }
        String message = "point:" + str2 + " arg:" + str3;
    }

    @Override // android.app.Activity
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestroy();
            // Clears the static handler that onCreate set.
            handler = null;
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Back goes through finish() so the Close tracking and the exit animation apply as
            // they do for the close button.
            finish();
        } else {
            ipChange.ipc$dispatch("onBackPressed.()V", new Object[]{this});
        }
    }

    public static void resetZoom(TPImageViewerActivity tPImageViewerActivity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("b.(Lcom/taobao/tphome/imageviewer/biz/activity/TPImageViewerActivity;)V", new Object[]{tPImageViewerActivity});
        }
    }

    public static void zoomIn(TPImageViewerActivity tPImageViewerActivity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("c.(Lcom/taobao/tphome/imageviewer/biz/activity/TPImageViewerActivity;)V", new Object[]{tPImageViewerActivity});
        }
    }

    public static void toggleControls(TPImageViewerActivity tPImageViewerActivity) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("d.(Lcom/taobao/tphome/imageviewer/biz/activity/TPImageViewerActivity;)V", new Object[]{tPImageViewerActivity});
        }
    }

    // Lets hot patches call the superclass implementations.
    public static Object ipc$super(TPImageViewerActivity activity, String name, Object... args) throws InstantReloadException {
        // Each of five name hash codes maps to one super lifecycle call (onResume, onDestroy,
        // onCreate with args[0] as the Bundle, onPause, finish), each returning null; any other
        // name throws InstantReloadException.
        switch (name.hashCode()) {
            case -1512649357:
                activity.superOnResume();
                return null;
            case -1504501726:
                activity.superOnDestroy();
                return null;
            case -641568046:
                activity.superOnCreate((Bundle) args[0]);
                return null;
            case 797441118:
                activity.superOnPause();
                return null;
            case 1150324634:
                activity.superFinish();
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/tphome/imageviewer/biz/activity/TPImageViewerActivity"));
        }
    }

    /**
     * Supplies the page name for the tracking calls that use it; returns PAGE_NAME unless the hook
     * is set.
     */
    public String getPageName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? PAGE_NAME : (String) ipChange.ipc$dispatch("c.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Private wrappers are needed because the static ipc$super cannot call super on an instance
     * directly.
     */
    private void superOnResume() {
        super.onResume();
    }

    private void superOnDestroy() {
        super.onDestroy();
    }

    private void superOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    private void superOnPause() {
        super.onPause();
    }

    private void superFinish() {
        super.finish();
    }
}
