/*
 * Toggles a recommendation on a post from a cell click and gives feedback. The params carry a
 * state view's tag, the post id, a cancel flag, the author id, the key in cell.l to update and an
 * optional tracking event. Cancelling submits the cancel request and writes "false". Recommending
 * refuses the user's own post with a toast; otherwise it submits, writes "true", vibrates,
 * animates the tagged view and plays a full-screen Lottie animation. Both paths call removeCell
 * after updating the cell.
 */
package app.support;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.cmykit.componentNew.IHEStateView;
import com.taobao.android.cmykit.interact.api.recommend.RecommendSubmitter;
import com.taobao.android.cmykit.interact.api.recommend.UnRecommendSubmitter;
import com.taobao.homeai.R;
import com.taobao.homeai.utils.ClickEventDispatcher;
import com.taobao.homeai.view.HomeToast;
import com.taobao.android.cmykit.utils.UtTracker;
import com.taobao.login4android.api.Login;
import com.taobao.tao.Globals;
import com.tmall.wireless.tangram3.structure.BaseCell;

public class RecommendAction implements CellEvents.ClickListener {
    @Override
    public void onEvent(@NonNull TangramContainer container, @NonNull View anchor, @NonNull Object[] params, @Nullable BaseCell cell) {
        // At least six entries are needed because params[5] is read below; a shorter array does
        // nothing.
        if (params == null || params.length < 6) {
            return;
        }

        String postId = params[1].toString();
        // Boolean.valueOf on the string, so only a case-insensitive "true" means cancel.
        Boolean isCancel = Boolean.valueOf(params[2].toString());
        String replaceString = params[4].toString();

        // The tracking event is sent before the self-recommend check, so it goes out even when the
        // toast blocks the action; mode is 0 for cancel and 1 for recommend.
        if(params[5] != null && params[5] instanceof JSONObject){
            try {
                JSONObject jo = (JSONObject) params[5];
                UtTracker.mergeUtParams(cell.l,jo);
                if(jo.getJSONObject("args") != null){
                    jo.getJSONObject("args").put("mode",isCancel ? 0 : 1);
                }
                ClickEventDispatcher.handleClickEvent(jo);
            } catch (Exception e){
                e.printStackTrace();
            }
        }

        if (isCancel) {
            new UnRecommendSubmitter(null).cancelRecommend(postId);
            cell.l.put(replaceString, "false");
            container.removeCell(cell);
        } else {
            // 不能给自己加精
            String authorID = params[3].toString();
            // The author id is compared to the logged-in user id ignoring case; params[3] is read
            // only on this path.
            if (authorID.equalsIgnoreCase(Login.getUserId())) {
                HomeToast.makeToast(Globals.getApplication(), "\u4e0d\u80fd\u63a8\u8350\u81ea\u5df1\u7684\u52a8\u6001").show();
                return;
            }
            new RecommendSubmitter(null).recommend(postId);
            cell.l.put(replaceString, "true");
            Vibrator vibrator = (Vibrator) anchor.getContext().getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 10 milliseconds.
            vibrator.vibrate(10);
            container.removeCell(cell);


            // Searches the anchor itself and its subtree first, then the parent's, so the tagged
            // view can be the anchor, a child or a sibling.
            View animView = anchor.findViewWithTag(params[0]);
            if(animView == null){
                ViewGroup parent = (ViewGroup) anchor.getParent();
                animView = parent.findViewWithTag(params[0]);
            }

            if(animView != null){
                ((IHEStateView)animView).doAnim(true);
            }

            showLikeAnimation(anchor);
        }
    }


    private void showLikeAnimation(View animateSrcView){
        if(animateSrcView == null ) return ;

        Context ctx = animateSrcView.getContext();
        // The anchor's context must be an Activity; otherwise the cast throws.
        FrameLayout layout = ActivityLayoutHelper.getRootLayout((Activity) animateSrcView.getContext());
        final LottieAnimationView animView = getOrCreateAnimView(layout);
        if(animView != null){
            // A running animation is left alone, so rapid clicks do not restart it.
            if(animView.isAnimating()){
                return ;
            }
        }
        animView.setVisibility(View.VISIBLE);
        Animator.AnimatorListener listener = new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animView.removeAnimatorListener(this);
                animView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animView.removeAnimatorListener(this);
                animView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        };

        // The listener removes itself and hides the view on end or cancel, so listeners do not
        // pile up across plays.
        animView.addAnimatorListener(listener);

        animView.loop(false);
        // Rewinds to the start and plays once without looping.
        animView.setProgress(0);
        animView.playAnimation();
    }

    private LottieAnimationView getOrCreateAnimView(FrameLayout parent){
        // The view is found by id and reused, so only one is added per root layout; the first call
        // creates it to fill the parent.
        if(parent.findViewById(R.id.hf_whole_anim_player) != null){
            return (LottieAnimationView)parent.findViewById(R.id.hf_whole_anim_player);
        } else {
            LottieAnimationView animView = new LottieAnimationView(parent.getContext());
            animView.setId(R.id.hf_whole_anim_player);
            animView.setAnimation(R.raw.image_recommend_success);
            parent.addView(animView,new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            return animView;
        }

    }
}
