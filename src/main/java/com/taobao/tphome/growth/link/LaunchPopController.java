/*
 * Shows a popup offering a way back to the app that opened this one, driven by the link
 * GoHomeActivity stored in LinkNavigator. showPop consumes that pending link only when the given
 * activity matches the stored fallback target, then builds the popup on the main thread. hidePop
 * removes the popup when its hosting activity stops. Both methods share the currentActivity and
 * popup fields, and any earlier popup is dismissed before a new one replaces it.
 */
package com.taobao.tphome.growth.link;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.taobao.homeai.AppContext2;
import com.taobao.homeai.pop.PopLayer2;
import com.taobao.homeai.utils.EventTrackUtils;
import com.taobao.homeai.view.DisplayUtil2;
import com.taobao.tphome.growth.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.Map;

import app.support.PagePopup;

public class LaunchPopController {
    /**
     * The activity that hosts the popup. It is set just before the popup is shown, cleared by
     * hidePop, and compared with equals in both methods.
     */
    private Activity currentActivity;
    private PagePopup popup;
    /**
     * Bound to the main looper, so popup creation and the back navigation run on the UI thread
     * whatever thread calls showPop.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public void showPop(Activity activity) {
        if(activity == null) {
            return;
        }

        Uri uri = null;
        // An activity counts as the link's destination in three cases: its class name equals
        // fallbackUrl (the home activity when no target was found), its intent data string equals
        // fallbackUrl, or it is a BrowserActivity while fallbackUrl points at one of the two page
        // hosts.
        if(!TextUtils.isEmpty(LinkNavigator.appKey) && (activity.getComponentName().getClassName().equals(LinkNavigator.fallbackUrl) ||
                (activity.getIntent().getDataString() != null && activity.getIntent().getDataString().equals(LinkNavigator.fallbackUrl)) ||
                (activity.getComponentName().getClassName().contains("BrowserActivity") && (LinkNavigator.fallbackUrl.contains("pages-staging.example") || LinkNavigator.fallbackUrl.contains("pages-mobile.example"))))
        ) {

            uri = Uri.parse(LinkNavigator.appKey);
            // Clearing both fields consumes the link, so only the first matching activity gets the
            // popup. Later calls, such as the resume that follows a start, find appKey empty.
            LinkNavigator.appKey = null;
            LinkNavigator.fallbackUrl = null;
        }

        if(uri != null) {
            String srcAppKey = uri.getQueryParameter("srcAppKey");
            String backUrl = uri.getQueryParameter("backUrl");
            String srcBundleId = uri.getQueryParameter("srcBundleId");
            String srcAppIcon = uri.getQueryParameter("srcAppIcon");

            // A link missing srcAppKey, backUrl, srcBundleId or srcAppIcon shows nothing. Because
            // the link was already consumed above, no later activity shows it either.
            if(TextUtils.isEmpty(srcAppKey) || TextUtils.isEmpty(backUrl) || TextUtils.isEmpty(backUrl) || TextUtils.isEmpty(srcBundleId) || TextUtils.isEmpty(srcAppIcon)) {
                return;
            }

            handler.post(new Runnable() {
                @Override
                public void run(){
                    // A new popup is built unless this same activity already holds one; e.g. a
                    // second post for the activity currently showing it does nothing.
                    if(currentActivity == null || !currentActivity.equals(activity) || popup == null) {
                        //弹窗展示中则过滤
                        if(activity != null && !activity.isFinishing()) {
                            // Dismissing the previous popup before replacing the reference keeps
                            // it from staying up on its old activity.
                            if(popup != null){
                                popup.dismiss();
                            }
                            popup = new PagePopup(activity);
                            // The popup is 98 dp tall. Its layout supplies closeImage,
                            // returnAreaLayout, firstAppIcon and btnCloseAll, which are looked up
                            // once the view is created.
                            popup.setContentLayout(R.layout.launch_pop_light).setHeight(DisplayUtil2.dpToPx(activity, 98.0F)).setGravity(0);
                            popup.setOnViewCreatedListener(new PopLayer2.OnViewCreatedListener() {

                                @Override
                                public void onViewCreated(@NonNull PopLayer2 popLayer) {
                                    TUrlImageView closeButton1 = (TUrlImageView) popLayer.findView(R.id.closeImage);
                                    closeButton1.setImageUrl("https://img.example/icons/back.png");
                                    // The back arrow, the return area and the source app icon all
                                    // run dismissPopup, which navigates back to the source app.
                                    // Only btnCloseAll closes without navigating.
                                    closeButton1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dismissPopup(popLayer);
                                        }
                                    });

                                    View returnArea = popLayer.findView(R.id.returnAreaLayout);
                                    returnArea.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dismissPopup(popLayer);
                                        }
                                    });

                                    TUrlImageView imageView = (TUrlImageView) popLayer.findView(R.id.firstAppIcon);
                                    imageView.setImageUrl(srcAppIcon);
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            dismissPopup(popLayer);
                                        }
                                    });

                                    TUrlImageView imageViewClose = (TUrlImageView) popLayer.findView(R.id.btnCloseAll);
                                    imageViewClose.setImageUrl("https://img.example/icons/close.png");
                                    imageViewClose.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Closes the popup and logs Cancel with the source
                                            // keys; no navigation follows.
                                            popLayer.dismiss();
                                            Map<String, String> params = new HashMap<>();
                                            params.put("srcAppKey", srcAppKey);
                                            params.put("srcBundleId", srcBundleId);
                                            EventTrackUtils.trackClickEvent("Page_TPHome_PublicWidget", "Cancel", params);
                                        }
                                    });
                                }

                                // Hides the popup and logs Back. It then posts openLink with the
                                // source app key and backUrl, so the navigation runs after the
                                // click handler returns and uses the application context.
                                private void dismissPopup(PopLayer2 popLayer) {
                                    popLayer.hide(false);

                                    Map<String, String> params = new HashMap<>();
                                    params.put("srcAppKey", srcAppKey);
                                    params.put("srcBundleId", srcBundleId);
                                    EventTrackUtils.trackClickEvent("Page_TPHome_PublicWidget", "Back", params);

                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LinkNavigator.openLink(srcAppKey, backUrl, AppContext2.getApplication());
                                        }
                                    });
                                }
                            });
                            // Recorded before show so that hidePop can match the stopping activity
                            // against it.
                            currentActivity = activity;
                            popup.show(false);

                            //埋点
                            Map<String, String> params = new HashMap<>();
                            params.put("srcAppKey", srcAppKey);
                            params.put("srcBundleId", srcBundleId);
                            EventTrackUtils.trackEventWithId("Page_TPHome_PublicWidget", 2201, "Page_TPHome_PublicWidget", null, null, params);
                        }
                    }
                }
            });
        }
        return;
    }

    /**
     * Expects a non-null activity, since equals is called on it. Acts only for the activity
     * hosting the popup; clearing both fields lets a later showPop build a fresh popup even for
     * the same activity.
     */
    public void hidePop(Activity activity) {
        if(popup != null && activity.equals(currentActivity)) {
            popup.hide(false);
            popup = null;
            currentActivity = null;
        }
    }
}
