/*
 * Shows a two-state icon inflated from a layout, whose image is fetched by URL through the session
 * provider for either the normal or the selected state. doAnim swaps any earlier Lottie child
 * tagged animView for a fresh full-size one. It then plays a cached remote animation, starts a
 * download when the cache reads empty, or falls back to a raw resource named animName. The
 * selected animation hides the static image while it plays and shows it selected at the end;
 * deselecting cancels the animation and shows the image unselected at once. The setters only store
 * values, and setSelect and doAnim read them.
 */
package com.taobao.android.cmykit.componentNew;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.taobao.android.bifrost.protocal.ServiceLocator;
import com.taobao.android.cmykit.utils.FileDownloader;
import com.taobao.android.cmykit.utils.FileUtils2;

import java.util.HashMap;

import org.json.JSONObject;

public class IHEStateView extends FrameLayout {


    private String animName;
    private String animUrl;
    private String normalUrl;
    private String selectUrl;

    private ImageView imageView;

    public IHEStateView(Context context) {
        super(context);
        init(context);
    }

    public IHEStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IHEStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setAnim(Context context, String name) {
        animName = name;
    }
    public void setAnimUrl(Context context, String name) {
        animUrl = name;
    }

    public void init(Context context) {
        // Inflating with this view as root attaches the layout's content and returns this frame,
        // where comment_img is then looked up.
        FrameLayout view = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.ihe_two_forms, this);

        imageView = view.findViewById(R.id.comment_img);
    }

    public void setImgs(String normal, String selected) {
        normalUrl = normal;
        selectUrl = selected;
    }

    public void setSelect(boolean status) {
        // The target image view travels to the provider in the map under the key imageView; status
        // picks selectUrl or normalUrl.
        HashMap<String,Object> customerHashMap = new HashMap<>();
        customerHashMap.put("imageView", imageView);
        if(status) {
            ServiceLocator.getSessionProvider().requestImage(selectUrl, customerHashMap, null);
        } else {
            ServiceLocator.getSessionProvider().requestImage(normalUrl, customerHashMap, null);
        }
    }

    private void setLocalAnim(final LottieAnimationView lottieAnimationView, boolean status) {
        if (!TextUtils.isEmpty(animName)) {
            Resources resources = getResources();
            Context context = getContext();
            String packageName = context.getPackageName();
            // getIdentifier returns 0 when no raw resource has that name, and then no animation is
            // set or played.
            int srcId = resources.getIdentifier(animName, "raw", packageName);
            if (srcId == 0) {
                return;
            }
            lottieAnimationView.setAnimation(srcId);
            playAnim(lottieAnimationView, status);
        }
    }

    private void  playAnim(final LottieAnimationView lottieAnimationView, boolean status) {
        if (status) {
            lottieAnimationView.setVisibility(VISIBLE);
            lottieAnimationView.loop(false);
            lottieAnimationView.useHardwareAcceleration();
            lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    imageView.setVisibility(GONE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // The cast requires the animation view's context to be an Activity; views are
                    // only updated while that activity is not finishing.
                    if (lottieAnimationView != null && !((Activity) (lottieAnimationView.getContext())).isFinishing()) {
                        lottieAnimationView.setVisibility(GONE);
                        imageView.setVisibility(VISIBLE);
                        imageView.setSelected(true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            lottieAnimationView.playAnimation();
        } else {
            // Deselecting skips the animation and restores the static image straight away.
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setVisibility(GONE);
            imageView.setVisibility(VISIBLE);
            imageView.setSelected(false);
        }
    }

    public void doAnim(boolean status) {
        // At most one animation child is kept: an earlier one is cancelled and removed before the
        // new one is added, so repeated calls don't stack views.
        if (findViewWithTag("animView") != null) {
            ((LottieAnimationView) findViewWithTag("animView")).cancelAnimation();
            removeView(findViewWithTag("animView"));
        }
        final LottieAnimationView lottieAnimationView = new LottieAnimationView(getContext());
        lottieAnimationView.setTag("animView");
        lottieAnimationView.setVisibility(GONE);
        // Added last so it draws above the image; it stays hidden until playAnim shows it.
        addView(lottieAnimationView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        lottieAnimationView.setVisibility(GONE);
        if (!TextUtils.isEmpty(animUrl)) {
            try {
                // Animation files are cached under the app storage dir, named by the URL's hash
                String content = FileUtils2.readFileToString(FileDownloader.getAppStorageDir().getAbsolutePath() + "/anim/" + String.valueOf(animUrl.hashCode()));
                // An empty read means no cached copy: a download is started and this call plays
                // nothing. The same animUrl always maps to the same file name, so a later doAnim
                // can use the file once it exists.
                if (TextUtils.isEmpty(content)) {
                    FileDownloader.downloadFile(animUrl, FileDownloader.getAppStorageDir().getAbsolutePath() + "/anim/", String.valueOf(animUrl.hashCode()));
                } else {
                    // Parsing through JSONObject makes malformed content throw, and the catch
                    // below prints it.
                    lottieAnimationView.setAnimationFromJson(new JSONObject(content).toString());
                    playAnim(lottieAnimationView, status);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // With no remote URL, the local raw resource named animName is tried instead.
            setLocalAnim(lottieAnimationView, status);
        }
    }
}
