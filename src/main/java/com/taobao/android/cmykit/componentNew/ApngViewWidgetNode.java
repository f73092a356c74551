/*
 * Shows a static cover image and, when configuration and network allow, an animated image from a
 * second URL in one APNGImageView, both fetched asynchronously through Phenix. onRenderView starts
 * the cover load and then the animation load. The two loads coordinate only through tags on the
 * view. Each stores the URL it awaits, so results for a URL no longer bound are dropped. A played
 * flag, set when an animation result is shown, keeps later cover results from replacing it. Both
 * success callbacks lock on the view while checking tags and setting the drawable.
 */
package com.taobao.android.cmykit.componentNew;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;

import app.support.ImageEvent;
import app.support.ImageEventListener;
import app.support.ImageFailEvent;
import app.support.ImageSuccessEvent;

import com.taobao.android.cmykit.ApngConfig;
import com.taobao.android.cmykit.R;
import com.taobao.android.cmykit.utils.LtNetWorkUtils;
import com.taobao.android.cmykit.view.APNGImageView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.x;
import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.intf.Phenix;

/**
 * @ClassName ApngViewWidgetNode
 */
public class ApngViewWidgetNode extends DXWidgetNode {
    public static final long DXTPAPNGVIEW_TPAPNGVIEW = -98256866072848017L;
    public static final long DXTPAPNGVIEW_COVERURL = 1756289496339923034L;
    public static final long DXTPAPNGVIEW_IMAGEURL = 3520785955321526846L;
    /**
     * Resource IDs used only as keys for the view's setTag and getTag; they hold the played flag
     * as a Boolean, the awaited animation URL and the awaited cover URL. Because the tags live on
     * the view, they persist when the view is rebound to another node.
     */
    private static final int animationPlayedTagKey = R.id.lt_tag_last_playafter_transform;
    private static final int urlTagKey = R.id.aitTextView;
    private static final int coverUrlTagKey = R.id.itemTag;

    private String coverUrl;
    private String imageUrl;

    @Override
    public DXWidgetNode build(Object param) {
        return new ApngViewWidgetNode();
    }

    @Override
    public void onClone(DXWidgetNode oldWidgetNode, boolean isFullClone) {
        if (oldWidgetNode == null || !(oldWidgetNode instanceof ApngViewWidgetNode)) {
            return;
        }
        super.onClone(oldWidgetNode, isFullClone);

        ApngViewWidgetNode oldAnim = (ApngViewWidgetNode) oldWidgetNode;
        // Only the two URLs are copied, and only when the source is the same type; otherwise the
        // method returns before super.onClone.
        coverUrl = oldAnim.coverUrl;
        imageUrl = oldAnim.imageUrl;
    }

    @Override
    protected View onCreateView(Context context) {
        APNGImageView apngImageView = new APNGImageView(context);
        return apngImageView;
    }

    @Override
    protected void onRenderView(final Context context, final View view) {
        super.onRenderView(context, view);
        final APNGImageView imageView = (APNGImageView) view;
        // Both fetches finish asynchronously in any order, which is why each callback consults the
        // view tags instead of assuming which one arrives first.
        loadCover(imageView);
        loadImage(imageView);
    }

    @Override
    protected void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSetStringAttribute(long attributeId, String value) {
        if (attributeId == DXTPAPNGVIEW_COVERURL) {
            coverUrl = value;
        } else if (attributeId == DXTPAPNGVIEW_IMAGEURL) {
            imageUrl = value;
        } else {
            super.onSetStringAttribute(attributeId, value);
        }
    }

    private void loadCover(final APNGImageView imageView) {
        if (TextUtils.isEmpty(coverUrl)) {
            //clear the cover url tag if coverUrl is empty
            imageView.setTag(coverUrlTagKey, null);
        }
        final String url = coverUrl;
        if (TextUtils.isEmpty(url)) { //url is empty
            return;
        }
        // Recording the URL before the fetch lets the callback tell whether the view still awaits
        // this cover; a rebind to another cover overwrites the tag, and the older result is
        // ignored.
        imageView.setTag(coverUrlTagKey, url);
        Phenix.instance().load(url)
                .limitSize(imageView)//resize
                .succListener(new ImageEventListener() {
                    @Override
                    public boolean onHappen(ImageEvent imageEvent) {
                        return onSuccess((ImageSuccessEvent) imageEvent);
                    }
                    public boolean onSuccess(ImageSuccessEvent event) {
                        BitmapDrawable drawable = event.getDrawable();
                        // Null and intermediate results are ignored, so only a final drawable can
                        // reach the view.
                        if ((drawable != null) && !event.isIntermediate()) {
                            // Locks on the same view object as the animation success callback, so
                            // the flag check and setImageDrawable cannot interleave with an
                            // animation result for this view.
                            synchronized (imageView) {
                                Object lastPlayAfterClear = imageView.getTag(animationPlayedTagKey);
                                boolean tagValue = (lastPlayAfterClear != null && lastPlayAfterClear instanceof Boolean) ? (boolean) lastPlayAfterClear : false;
                                Object lastImageUrl = imageView.getTag(coverUrlTagKey);
                                String acquireTag = (lastImageUrl != null && lastImageUrl instanceof String) ? (String) lastImageUrl : null;
                                // Reads the coverUrl field as it is at callback time, not the
                                // captured url. Once an animation has succeeded on this view, the
                                // flag stays true until the current animation load fails or the
                                // view is bound without an animation URL, so covers are skipped
                                // until then.
                                if (!tagValue && !TextUtils.isEmpty(coverUrl)
                                        && TextUtils.equals(coverUrl, acquireTag)) {
                                        // Example: the view is bound with cover A and animation B.
                                        // If B succeeds first, the flag is true and a later A
                                        // result is dropped. If A succeeds first, it is shown, and
                                        // B replaces it when B arrives.
                                        imageView.setImageDrawable(drawable);
                                }
                            }
                        }
                        return false;
                    }
                })
                .failListener(new ImageEventListener() {
                    @Override
                    public boolean onHappen(ImageEvent imageEvent) {
                        return onFail((ImageFailEvent) imageEvent);
                    }

                    public boolean onFail(ImageFailEvent event) {
                        if (event != null) {
                            String failUrl = String.valueOf(event.getUrl());
                        }
                        return false;
                    }
                }).fetch();
    }


    private void loadImage(final APNGImageView imageView){
        // Clearing the tag drops pending animation results for an earlier URL. With no animation
        // URL the played flag is cleared too, so the cover can be shown.
        if (TextUtils.isEmpty(imageUrl)) {
            //clear the url tag if imageUrl is empty
            imageView.setTag(urlTagKey, null);
            imageView.setTag(animationPlayedTagKey, Boolean.valueOf(false));
            return;
        }
        // When animation is not allowed, both tags stay as they were, so a played flag from an
        // earlier animation on this view remains set.
        if (!canLoadAnimation(imageView.getContext())){
            return;
        }
        //url only load when url is new
        final String url = imageUrl;
        // Skips the fetch when the view already carries the same URL, compared ignoring case, so a
        // re-render does not restart the load. The tag is kept after a failed load, so a later
        // render with that URL does not fetch again.
        if (imageView.getTag(urlTagKey) != null && imageView.getTag(urlTagKey) instanceof String) {
            String acquireUrl = (String) imageView.getTag(urlTagKey);
            if (!TextUtils.isEmpty(acquireUrl) && acquireUrl.equalsIgnoreCase(url)) {
                ///is same url
                return;
            }
        }
        if (TextUtils.isEmpty(url)) { //url is empty
            return;
        }
        // Set before the fetch so that late results from a previously bound URL fail the tag
        // comparison in the success callback.
        imageView.setTag(urlTagKey, url);
        ///load new pic
        Phenix.instance().load(url)
                .limitSize(imageView)//resize
                .succListener(new ImageEventListener() {
                    @Override
                    public boolean onHappen(ImageEvent imageEvent) {
                        return onSuccess((ImageSuccessEvent) imageEvent);
                    }
                    public boolean onSuccess(ImageSuccessEvent event) {
                        synchronized (imageView) {
                            Object lastImageUrl = imageView.getTag(urlTagKey);
                            String acquireTag = (lastImageUrl != null && lastImageUrl instanceof String) ? (String) lastImageUrl : null;
                            BitmapDrawable drawable = event.getDrawable();
                            // A result is applied only if it is final and non-null and the view's
                            // tag still names this URL; otherwise the view and the flag are left
                            // unchanged.
                            if ((drawable != null) && !event.isIntermediate() && !TextUtils.isEmpty(url)
                                    && TextUtils.equals(acquireTag, url)) {
                                imageView.setImageDrawable(drawable);
                                if (drawable instanceof AnimatedImageDrawable) {
                                    AnimatedImageDrawable animatedImageDrawable = (AnimatedImageDrawable) drawable;
                                    animatedImageDrawable.b();
                                }
                                // Set for every accepted result, even a drawable that is not an
                                // AnimatedImageDrawable, so later cover results for this view are
                                // ignored from then on.
                                imageView.setTag(animationPlayedTagKey, Boolean.valueOf(true));
                            }
                            return false;
                        }
                    }
                })
                .failListener(new ImageEventListener() {
                    @Override
                    public boolean onHappen(ImageEvent imageEvent) {
                        return onFail((ImageFailEvent) imageEvent);
                    }

                    public boolean onFail(ImageFailEvent event) {
                        // A failed load of the current animation URL clears the flag, so a cover
                        // can be shown again.
                        if (url.equals(imageView.getTag(urlTagKey))) {
                            imageView.setTag(animationPlayedTagKey, Boolean.valueOf(false));
                        }
                        if (event != null) {
                            String failUrl = String.valueOf(event.getUrl());
                        }
                        return false;
                    }
                }).fetch();
    }

    /**
     * Auto-play off gives false whatever the other setting. Auto-play and auto-4G both on give
     * true without checking the network. Auto-play on with auto-4G off gives true only when
     * LtNetWorkUtils reports CONNECT_TYPE_WIFI; any other connect type gives false.
     */
    private boolean canLoadAnimation(Context context) {
        boolean isAutoPlay = ApngConfig.isApngAutoPlay();
        boolean isAuto4GPlay = ApngConfig.isApngAuto4GPlay();
        if (isAutoPlay) {
            if (isAuto4GPlay) {
                return true;
            }
            LtNetWorkUtils.ConnectType connType = LtNetWorkUtils.getConnectType(context.getApplicationContext());
            if (connType != LtNetWorkUtils.ConnectType.CONNECT_TYPE_WIFI) {
                return false;
            }
        }
        return isAutoPlay;
    }

    public static class ApngViewBuilder implements x {
        @Override
        public DXWidgetNode build(Object param) {
            return new ApngViewWidgetNode();
        }
    }
}
