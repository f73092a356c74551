/*
 * Opens a target URL, taken from a tap's params, through Nav. A resource flag plus feature
 * switches decide whether a shared-element transition is used. With one, the URL gains an
 * "origindata" query holding a trimmed copy of the cell data, and the tagged image becomes the
 * shared element. Without one, that image's parent plays a short bounce and navigation follows
 * when it ends. handleEvent stores targetUrl and useSharedElement in fields that the animation
 * callbacks and navigate read later.
 */
package com.taobao.android.cmykit.event;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.nav.Nav;
import com.taobao.homeai.utils.ResourceConfig;

import java.util.List;

import app.support.FeatureSwitch;

public class JumpEventHandler extends AbstractEventHandler {

    /**
     * The bounce callbacks read this field too, so animateScaleBounce keeps its own copy and
     * writes it back before navigating.
     */
    private String targetUrl;
    private boolean useSharedElement = false;
    
    @Override
    public void handleEvent(final View view, String eventType, Object params, Object type, Object extra) {
        // Shared elements need the home resource flag and at least one of the two feature
        // switches.
        useSharedElement = ResourceConfig.getBooleanWithNamespace(com.taobao.homeai.R.bool.home_shared_element_support, "home_config");
        if (useSharedElement) {
            useSharedElement = FeatureSwitch.isSharedElementEnabled() || FeatureSwitch.isSharedElementAllowed();
        }
        if (params != null && params instanceof List) {
            List<Object> jumpList = (List<Object>) params;
            if (jumpList.size() > 0) {
                // The first element is either the URL itself or a JSON object whose "targetUrl"
                // holds it; in the second case that object is also kept as eventData.
                if (jumpList.get(0) instanceof String) {
                    targetUrl = (String) jumpList.get(0);
                } else {
                    eventData = (JSONObject) jumpList.get(0);
                    targetUrl = eventData.getString("targetUrl");
                }
                Uri uri = Uri.parse(targetUrl);
                Uri.Builder builder =  uri.buildUpon();
                // The JSON form of type loses its tracking, template and content timestamp fields
                // before it becomes "origindata". A parse failure is printed, and the URL goes on
                // without the query.
                try {
                    JSONObject jsonObject  = JSON.parseObject(type.toString());
                    jsonObject.remove("clickParam");
                    jsonObject.remove("exposureParams");
                    jsonObject.remove("template");
                    JSONObject contentObj = jsonObject.getJSONObject("content");
                    if(contentObj != null){
                        contentObj.remove("group");
                        contentObj.remove("breakRegExp");
                        contentObj.remove("modifyTime");
                        contentObj.remove("postTime");
                    }
                    builder.appendQueryParameter("origindata",jsonObject.toString());
                }catch (Throwable throwable){
                    throwable.printStackTrace();
                }

                // Without a descendant tagged "TransitionImageView", the clicked view navigates at
                // once with the plain URL.
                final View imageView = view.findViewWithTag("TransitionImageView");
                if (imageView != null) {
                    if (!useSharedElement) {
                        ViewGroup viewGroup = (ViewGroup) imageView.getParent();
                        if (viewGroup != null) {
                            animateScaleBounce(viewGroup);
                        }
                    } else {
                        // Only this path uses the URL with origindata. The image is passed first
                        // so it becomes the shared element, and the clicked view second so
                        // navigate takes its transition branch.
                        targetUrl = builder.build().toString();
                        navigate(imageView, view);
                    }
                } else {
                    navigate(view, null);
                }
                trackClick();
            }
        }
    }

    /**
     * Scales to 90% over 300 ms and back over another 300 ms. It navigates only after the second
     * set ends, about 600 ms after the tap.
     */
    private void animateScaleBounce(final View imageView) {
        if (imageView == null) {
            return;
        }
        final String url = targetUrl;
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 0.9f).setDuration(300);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 0.9f).setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleX, scaleY);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator scaleXBack = ObjectAnimator.ofFloat(imageView, "scaleX", 0.9f, 1.0f).setDuration(300);
                ObjectAnimator scaleYBack = ObjectAnimator.ofFloat(imageView, "scaleY", 0.9f, 1.0f).setDuration(300);
                AnimatorSet animatorSetBack = new AnimatorSet();
                animatorSetBack.playTogether(scaleXBack, scaleYBack);
                animatorSetBack.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation2) {
                        super.onAnimationEnd(animation2);
                        targetUrl = url;
                        navigate(imageView, null);
                    }

                    @Override
                    public void onAnimationStart(Animator animation2) {
                        super.onAnimationStart(animation2);
                    }
                });
                animatorSetBack.start();
            }
        });
        animatorSet.start();
    }

    /**
     * Uses a scene transition pairing the first view with "content_feeds_image" only when shared
     * elements are on and a second view is given. Otherwise it opens targetUrl plainly.
     */
    private void navigate(View view, View imageView) {
        if (useSharedElement && imageView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ((Activity) imageView.getContext()).getWindow().getExitTransition();
            }
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    (Activity)view.getContext(), new Pair<View, String>(view, "content_feeds_image"));
            Nav.from(view.getContext()).withOptions(options.toBundle()).toUri(targetUrl);
        } else{
            Nav.from(view.getContext()).toUri(targetUrl);
        }
    }

    @Override
    public boolean shouldTrackClick() {
        return false;
    }

}
