/*
 * Handles a double-tap like on a post cell. The handler refuses with a toast while login is
 * disabled. It ignores a tap while the previous animation still runs. For cells with a media
 * pager, it creates a Lottie view centred in the current page's like frame. Otherwise it looks up
 * a tagged one in the cell's view. The animation comes from the theme config text when available
 * and from a bundled raw resource otherwise, and plays 100 ms later. After scheduling the
 * animation, the handler sends a like request through PraiseEventHandler unless targetView[2] says
 * true. Finally it dispatches click tracking from targetView[6]. The likeView and themeConfig
 * fields carry over between events.
 */
package app.support;

import android.animation.Animator;
import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.fenrinex.homeai.interaction.component.like.LikeGuideStore;
import com.taobao.android.cmykit.event.PraiseEventHandler;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.homeai.R;
import com.taobao.homeai.beans.impl.LoginHelper;
import com.taobao.homeai.foundation.utils.DisplayUtils2;
import com.taobao.homeai.share.environment.IHomeAppEnv;
import com.taobao.homeai.theme.IHomeThemeManager;
import com.taobao.homeai.utils.ClickEventDispatcher;
import com.taobao.homeai.view.HomeToast;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LikeClickEvent implements ClickListenerHolder.CellEventListener {
    /**
     * Replaced on each event and checked at the start of the next one, so a tap during a running
     * animation is dropped.
     */
    private LottieAnimationView likeView;
    /**
     * Read lazily and kept once non-empty, so the config file is read again only while it is still
     * empty.
     */
    private String themeConfig;

    @Override
    public void onEvent(@NonNull final TangramContainer tangramContainer, @NonNull final View view, @NonNull Object[] targetView, @Nullable final BaseCell cell) {
        // The cell's view from the container, later passed to PraiseEventHandler as its root view.
        View rootView = tangramContainer.createView(cell);
        if(LoginHelper.getInstance().isLoginDisabled()){
            HomeToast.makeToast(view.getContext(), view.getContext().getResources().getString(R.string.collection_disable_login),
                    1820).show();
            return;
        }
        // The early return skips the like request and tracking as well, not just the animation.
        if(this.likeView != null && this.likeView.isAnimating()){
            return;
        }

        // Whether this id is present decides between adding a new animation view and reusing a
        // tagged one.
        ViewPager viewPager = (ViewPager) tangramContainer.createView(cell).findViewById(R.id.post_card_media_viewpager_id);
        if(viewPager != null){
            addLikeView(viewPager,view, targetView, cell);
        }else{
            findLikeView(tangramContainer, view, targetView, cell);
        }

        try {
            // Any Throwable from reading the file or parsing the JSON falls back to the bundled
            // animation.
            if(TextUtils.isEmpty(themeConfig)){
                themeConfig = ConfigFileReader.readText(IHomeAppEnv.getInstance().getApplication(), IHomeThemeManager.getInstance().getConfigWithModule(1));
            }
            if(TextUtils.isEmpty(themeConfig)){
                this.likeView.setAnimation(R.raw.ihome_lotti_doubleclick);
            }else {
                // Parsing through org.json first means text that is not valid JSON throws here and
                // lands in the fallback.
                this.likeView.setAnimationFromJson(new JSONObject(themeConfig).toString());
            }

        } catch (Throwable e) {
            this.likeView.setAnimation(R.raw.ihome_lotti_doubleclick);
        }

        // The Handler binds to the calling thread's looper. The runnable reads the likeView field
        // when it runs, so a newer event within 100 ms makes it play that event's view.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                likeView.setVisibility(View.VISIBLE);
                likeView.cancelAnimation();
                // Resetting progress and disabling looping makes each play run once from the
                // start. In the pager case, the end listener then removes the view.
                likeView.setProgress(0f);
                likeView.loop(false);
                likeView.playAnimation();
                LikeGuideStore.getInstance().markLikeGuideShown();
            }
        }, 100);


        try {
            boolean noExp = true;

            // The like request is skipped only when targetView[2] is true, as a Boolean or as a
            // String parsed case-insensitively (for example "TRUE"). null, other types or "false"
            // all send it.
            if(targetView[2] instanceof Boolean){
                boolean _noExp = (Boolean) targetView[2];
                noExp = !_noExp;
            }else if(targetView[2] instanceof String){
                String _noExp = (String) targetView[2];
                noExp = !Boolean.parseBoolean(_noExp);
            }

            if(noExp){
                // The list is targetView[1..] with "ugc_like" put in front. A targetView of length
                // 7 gives ["ugc_like", t1, ..., t6].
                List<Object> list = new ArrayList<>();
                for(int i = 1;i < targetView.length; i++)
                    list.add(targetView[i]);
                list.add(0, "ugc_like");
                new PraiseEventHandler().handleLikeClick(rootView, null, list, cell.l, null, cell, tangramContainer, true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            com.alibaba.fastjson.JSONObject clickParams = (com.alibaba.fastjson.JSONObject) targetView[6];
            UtTracker.mergeUtParams(cell.l, clickParams);
            // Set after the merge, so the merged params cannot override arg1.
            clickParams.put("arg1", "DoubleLike");
            ClickEventDispatcher.handleClickEvent(clickParams);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 找同容器下likeView
     * */
    private void findLikeView(@NonNull final TangramContainer engine, @NonNull final View view, @NonNull Object[] targetView, @Nullable BaseCell cell){
        // Returns null when no view in the cell carries this tag. The tagged view stays in place
        // after playing.
        this.likeView = (LottieAnimationView) engine.createView(cell).findViewWithTag("TPGestureLottieView");
    }

    /**
     * The non-decor child that covers the horizontal centre of the pager's visible area.
     */
    private static View findCurrentPage(@NonNull ViewPager pager){
        // Example: scrollX 1080 and width 1080 give centerX 1620, which matches a child spanning
        // 1080 to 2160. Decor children are skipped. When no child spans the centre, the method
        // falls back to the child at the current item's index.
        int centerX = pager.getScrollX() + pager.getWidth() / 2;
        for(int i = 0; i < pager.getChildCount(); i++){
            View child = pager.getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if(lp instanceof ViewPager.LayoutParams && ((ViewPager.LayoutParams) lp).isDecor){
                continue;
            }
            if(child.getLeft() <= centerX && centerX < child.getRight()){
                return child;
            }
        }
        return pager.getChildAt(pager.getCurrentItem());
    }

    /**
     * 添加轮播容器likeView
     * */
    private void addLikeView(@NonNull final ViewPager rootView, @NonNull final View view, @NonNull Object[] targetView, @Nullable BaseCell cell){

        view.getGlobalVisibleRect(new Rect());

        // The child showing the current item must be a FrameLayout containing
        // post_card_like_layout_id.
        final FrameLayout currentItem = (FrameLayout)findCurrentPage(rootView);

        final ViewGroup likeFrame = (ViewGroup) currentItem.findViewById(R.id.post_card_like_layout_id);
        this.likeView = new LottieAnimationView(view.getContext());
        int screenWidth = DisplayUtils2.getScreenSize().x;
        // A square half the screen width, for example 540 by 540 on a 1080-wide screen, centred in
        // the like frame.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth/2, screenWidth/2);
        layoutParams.gravity = Gravity.CENTER;
        this.likeView.setLayoutParams(layoutParams);
        likeFrame.addView(this.likeView);

        // Removing the view at the end keeps repeated likes from piling up views in the frame. A
        // cancel leaves it attached.
        this.likeView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                likeView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                likeView.setVisibility(View.GONE);
                if(likeFrame != null && likeView != null) {
                    likeFrame.removeView(likeView);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

    }
}
