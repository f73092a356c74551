/*
 * Base dialog fragment for a SKU panel that slides its content in and out and hands data loading,
 * the async request and the loading indicator to subclasses. onCreate queues message 12
 * (asyncRequest), fills in default enter and exit animators and sets a translucent theme.
 * onViewCreated binds the views, runs a 300 ms background fade and slide-up, and queues message 10
 * (loadData) 300 ms later. Every show path runs the enter animator, whose listener shows the
 * fragment or dialog and then calls onVisible to queue a focus request (11). Every hide path first
 * collapses a visible area list, then runs the exit animator, whose listener dismisses. The
 * dialogAdded and dialogShow flags and the single Handler are shared by these paths and by the
 * lifecycle callbacks, which also send the appear and disappear tracking events.
 */
package com.taobao.tao.sku.view.base;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;
import com.taobao.tao.newsku.NewSkuModel;
import com.taobao.tao.sku.entity.dto.DisplayDTO;

import java.util.HashMap;
import java.util.Map;

import app.support.TrackArgs;
import app.support.TrackHelper;

import tb.EnterAnimator;
import tb.ExitAnimator;
import tb.SkuAnimator;
import tb.SkuBuyState;
import tb.SkuOutsideNotifyListener;

public abstract class BaseSkuFragment
        extends DialogFragment
        implements Handler.Callback {

    //Dialog Tag
    public static final String TAG = "SKU_FRAGMENT";

    //加载中提示
    protected View mLoadingView;

    //根布局
    protected View mRootView;

    /**
     * Set once showAsDialog has called DialogFragment.show; onDismiss clears it so the next
     * showAsDialog adds the fragment again.
     */
    protected boolean dialogAdded;
    /**
     * Requested dialog visibility: true after showAsDialog, false after hideAsDialog. onStart and
     * onStop read it to undo the dialog show or hide that DialogFragment does itself.
     */
    protected boolean dialogShow;

    /**
     * While this list is VISIBLE, hide() collapses it instead of hiding the fragment, and
     * hideAsDialog only calls onInVisible.
     */
    protected ViewGroup mAreaList;
    //SKU 根布局
    protected ViewGroup mSkuContentView;

    /**
     * Filled with an EnterAnimator in onCreate if setAnimator gave none, so the no-animator
     * branches of show and hide apply only before onCreate or after setAnimator(null, null).
     */
    private SkuAnimator mAnimatorIn;

    private SkuAnimator mAnimatorOut;

    /**
     * Created in onCreate with this fragment as callback; every queued step (codes 1, 2, 3, 10,
     * 11, 12) goes through handleMessage, and onDestroy clears the queue.
     */
    private Handler mHandler;

    protected NewSkuModel mSkuModel;

    /**
     * Built from whichever model setter ran last; appearTrack reads its item id.
     */
    protected SkuBuyState mNewSkuModelWrapper;

    protected DisplayDTO mDisplayDTO;

    protected SkuOutsideNotifyListener mListener;

    protected SkuPageModel mSkupageModel;

    /**
     * Built once on the first appearTrack and reused after that, so seller and item ids are
     * captured only at that moment.
     */
    private Map<String, String> userActionParam;

    public BaseSkuFragment() {
    }

    public void setAnimator(SkuAnimator in, SkuAnimator out) {
        mAnimatorIn = in;
        mAnimatorOut = out;
    }

    /**
     * Uses an identity check, so passing the same instance again leaves the existing wrapper in
     * place. Otherwise the old wrapper unregisters this fragment before a new one is built.
     */
    public void setSkuModel(NewSkuModel skuModel) {
        if (mSkuModel != skuModel) {
            if (null != mNewSkuModelWrapper)
                mNewSkuModelWrapper.unregister(this);
            mNewSkuModelWrapper = SkuBuyState.fromSkuModel(skuModel);
            mSkuModel = skuModel;
        }
    }

    /**
     * Unlike setSkuModel, there is no identity check: the wrapper is always rebuilt, and mSkuModel
     * is left as it was.
     */
    public void setSkuModelForNewDetail(SkuPageModel skuModel) {
        if (null != mNewSkuModelWrapper)
            mNewSkuModelWrapper.unregister(this);
        mNewSkuModelWrapper = SkuBuyState.fromSkuPageModel(skuModel);
        mSkupageModel = skuModel;
    }

    public void setSkuOutsideNotifyListener(SkuOutsideNotifyListener listener) {
        mListener = listener;
    }

    public void setDisplayDTO(DisplayDTO displayDTO) {
        mDisplayDTO = displayDTO;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mHandler == null)
            mHandler = new Handler(this);
        // 12: async request
        Message message = mHandler.obtainMessage(12);
        // The message is queued rather than handled inline, so asyncRequest runs on a later loop
        // pass after onCreate has returned.
        mHandler.sendMessage(message);
        initAnimation();
        // setStyle must run before the dialog is created, which is why it is done in onCreate.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The root must be focusable for the delayed focus request (message 11) to land on it.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        // A tap outside the content only notifies the listener through requestClose; the fragment
        // does not hide itself here.
        view.findViewById(R.id.dismiss_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestClose();
            }
        });
        mLoadingView = view.findViewById(R.id.loading);
        mRootView = view.findViewById(R.id.rootView);
        mAreaList = view.findViewById(R.id.areaList);

        mSkuContentView = view.findViewById(R.id.skuContent);

        // On API 26 and later, the default focus highlight is turned off because the content view
        // is given focus in code.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mSkuContentView.setDefaultFocusHighlightEnabled(false);
        }

        // Fades the background from fully transparent to black with alpha 0xCC (204 of 255, about
        // 80 % opaque) over 300 ms.
        ObjectAnimator colorAnim =
                ObjectAnimator.ofInt(mRootView, "backgroundColor", 0x00000000, 0xCC000000);
        colorAnim.setEvaluator(new ArgbEvaluator());
        colorAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        //播放动画
        colorAnim.setDuration(300);
        colorAnim.start();
        // The Y delta starts at 1.0 RELATIVE_TO_SELF, so the content starts one full height of its
        // own below its place and slides up to it.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        anim.setDuration(300);
        mSkuContentView.startAnimation(anim);
        // The back-key listener is installed only when a dialog exists. Without a dialog, back
        // handling goes through onBackPressed.
        initDialog();
        // 10: load data
        Message msg = mHandler.obtainMessage(10);
        // The 300 ms delay matches the slide-in, so loadData starts once the entrance has
        // finished.
        mHandler.sendMessageDelayed(msg, 300);
    }

    /**
     * 请求关闭之前会发送一个提示
     *
     * @return boolean是否发送了提示，如果返回true则不会进一步执行回退操作。
     */
    public boolean onBackPressed() {
        // Returns false when the fragment is shown as a dialog, because the dialog's key listener
        // handles back there, and also when the fragment is not visible. In all other cases it
        // asks to close and consumes the event.
        if (getShowsDialog() || !isVisible()) {
            return false;
        } else {
            requestClose();
            return true;
        }
    }

    /**
     * Does not hide anything itself. It sends code 3 to the listener, which is expected to call a
     * hide method; with no listener, nothing happens.
     */
    public void requestClose() {
        if (mListener != null) {
            // 3: exit request
            mListener.onNotify(3, null);
        }
    }

    /**
     * With no enter animator, the show transaction and onVisible run at once, and only if a
     * manager is given. Otherwise ShowListener commits the transaction when the animation starts.
     */
    public void show(FragmentManager manager) {
        if (isVisible())
            return;
        if (mAnimatorIn == null) {
            if (manager != null) {
                manager.beginTransaction().show(this).commitAllowingStateLoss();
                onVisible();
            }
            return;
        }
        startEnterAnim(new ShowListener(manager));
    }

    /**
     * Ignored while either animator runs. dialogAdded keeps DialogFragment.show from running twice
     * before isAdded turns true, since that commit is asynchronous.
     */
    public void showAsDialog(FragmentManager manager) {
        if (isAnimationRunning())
            return;
        dialogShow = true;
        if (!dialogAdded && !isAdded()) {
            show(manager, TAG);
            dialogAdded = true;
        }
        startEnterAnim(new ShowAsDialogListener(manager));
    }

    public void hide(FragmentManager manager) {
        hide(manager, null);
    }

    /**
     * Works in two stages: a first call while the area list is visible only hides the list. A
     * custom listener replaces HideListener entirely, so dismissal is then up to the caller.
     */
    public void hide(FragmentManager manager, Animator.AnimatorListener listener) {
        if (isHidden())
            return;
        if (mAreaList != null && mAreaList.getVisibility() == View.VISIBLE) {
            mAreaList.setVisibility(View.GONE);
            return;
        }
        if (mAnimatorOut == null) {
            if (manager != null) {
                dismissAllowingStateLoss();
                onInVisible();
            }
            return;
        }
        startExitAnim(listener == null ? new HideListener(manager) : listener);
    }

    /**
     * dialogShow is cleared even when the visible area list means the dialog is kept and only
     * onInVisible runs.
     */
    public void hideAsDialog(FragmentManager manager) {
        if (isAnimationRunning())
            return;
        dialogShow = false;
        if (mAnimatorOut == null) {
            if (manager != null && !manager.isDestroyed() && getDialog() != null) {
                // With a visible area list only onInVisible runs and the dialog is kept.
                if (mAreaList != null && mAreaList.getVisibility() == View.VISIBLE) {
                    onInVisible();
                } else {
                    dismissAllowingStateLoss();
                    onInVisible();
                }

            }
            return;
        }
        if (mAreaList != null && mAreaList.getVisibility() == View.VISIBLE) {
            onInVisible();
        } else {
            startExitAnim(new HideAsDialogListener(manager));
        }
    }

    /**
     * Does nothing before onViewCreated (no content view) or while the animator is already
     * running. In those cases the listener is never called, so nothing is shown.
     */
    protected void startEnterAnim(Animator.AnimatorListener listener) {
        if (mAnimatorIn != null && mSkuContentView != null) {
            if (mAnimatorIn.isRunning())
                return;
            mAnimatorIn.setTarget(mSkuContentView)
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(300L)
                    .setListener(listener)
                    .start();
        }
    }

    /**
     * Accelerates to the end, whereas the entrance eases in and out; the duration is also 300 ms.
     */
    protected void startExitAnim(Animator.AnimatorListener listener) {
        if (mAnimatorOut != null && mSkuContentView != null) {
            if (mAnimatorOut.isRunning())
                return;
            mAnimatorOut.setTarget(mSkuContentView)
                    .setInterpolator(new AccelerateInterpolator())
                    .setDuration(300L)
                    .setListener(listener)
                    .start();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        FragmentManager manager = null;
        switch (msg.what) {
            case 2: // show
                if (msg.obj instanceof FragmentManager)
                    manager = (FragmentManager) msg.obj;
                startEnterAnim(new ShowListener(manager));
                return true;
            case 3: // hide
                if (msg.obj instanceof FragmentManager)
                    manager = (FragmentManager) msg.obj;
                startExitAnim(new HideListener(manager));
                return true;
            case 10: // load data
                loadData();
                return true;
            case 12: // async request
                asyncRequest();
                return true;
            case 1: // init animation
                initAnimation();
                return true;
            case 11: // request focus
                if (getView() != null) {
                    getView().requestFocus();
                    getView().requestFocusFromTouch();
                }
                if (mSkuContentView != null) {
                    mSkuContentView.requestFocus();
                    mSkuContentView.requestFocusFromTouch();
                }
                break;
        }
        return false;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        dialogAdded = false;
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Called through message 10, 300 ms after the view is created.
     */
    protected abstract void loadData();

    public abstract void showLoading();

    public abstract void hideLoading();

    /**
     * 异步请求
     */
    public abstract void asyncRequest();

    /**
     * Fills only the missing animators, so animators passed to setAnimator before onCreate are
     * kept. Message 1 reaches this method too.
     */
    private void initAnimation() {
        if (mAnimatorIn == null)
            mAnimatorIn = new EnterAnimator();
        if (mAnimatorOut == null)
            mAnimatorOut = new ExitAnimator();
    }

    /**
     * Commits the show when the animation starts, so the fragment is visible while the content
     * slides in, and calls onVisible at the end. A null or destroyed manager skips only the
     * transaction.
     */
    private class ShowListener
            implements Animator.AnimatorListener {
        FragmentManager manager;

        public ShowListener(FragmentManager manager) {
            this.manager = manager;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (manager != null && !manager.isDestroyed())
                manager.beginTransaction().show(BaseSkuFragment.this).commitAllowingStateLoss();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onVisible();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Shows the dialog as the entrance starts; a null or destroyed manager skips that step.
     */
    private class ShowAsDialogListener
            implements Animator.AnimatorListener {
        FragmentManager manager;

        public ShowAsDialogListener(FragmentManager manager) {
            this.manager = manager;
        }

        @Override
        public void onAnimationStart(Animator animation) {
            if (manager != null && !manager.isDestroyed()) {
                Dialog dialog = getDialog();
                if (dialog != null)
                    dialog.show();
            }
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            onVisible();
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Dismisses at the end, after the content has slid out. With a null or destroyed manager,
     * neither dismiss nor onInVisible runs.
     */
    private class HideListener
            implements Animator.AnimatorListener {
        FragmentManager manager;

        public HideListener(FragmentManager manager) {
            this.manager = manager;
        }

        @Override
        public void onAnimationStart(Animator animation) { }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (manager != null && !manager.isDestroyed()) {
                dismissAllowingStateLoss();
                onInVisible();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Same as HideListener, but it also requires an existing dialog before it dismisses.
     */
    private class HideAsDialogListener
            implements Animator.AnimatorListener {
        FragmentManager manager;

        public HideAsDialogListener(FragmentManager manager) {
            this.manager = manager;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (manager != null && !manager.isDestroyed() && getDialog() != null) {
                dismissAllowingStateLoss();
                onInVisible();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        onVisible();
        appearTrack();
        if (!dialogShow && getShowsDialog() && getDialog() != null) {
            getDialog().hide();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        onInVisible();
        disappearTrack();
        if (dialogShow && getShowsDialog() && getDialog() != null) {
            getDialog().show();
        }
    }

    /**
     * Focus is requested 200 ms later through message 11. Since this is called from onStart and
     * from the show listeners, several requests can be queued.
     */
    protected void onVisible() {
        if (mHandler != null) {
            // 11: request focus
            Message message = mHandler.obtainMessage(11);
            mHandler.sendMessageDelayed(message, 200);
        }
    }

    /**
     * Empty hook, called after a dismissal, when hideAsDialog leaves the area list up, and from
     * onStop.
     */
    protected void onInVisible() {

    }

    /**
     * Event 2201 on Page_Detail. seller_id and item_id are added only if their sources exist on
     * the first call, because the map is never rebuilt.
     */
    private void appearTrack() {
        if (userActionParam == null) {
            userActionParam = new HashMap<>();
            userActionParam.put("trackId", "2201");
            userActionParam.put("trackPage", "Page_Detail_Show_SKU_BehaviX");
            if (null != mDisplayDTO) {
                userActionParam.put("seller_id", mDisplayDTO.sellerId);
            }
            if (null != mNewSkuModelWrapper) {
                userActionParam.put("item_id", mNewSkuModelWrapper.getItemId());
            }
            userActionParam.put("spm", "a2141.7631564.603700");
        }
        TrackHelper.commitEvent("Page_Detail", 2201, "Page_Detail_Show_SKU_BehaviX", null, null, TrackArgs.fromMap(userActionParam));
    }

    /**
     * Skipped when appearTrack has never built the parameters.
     */
    private void disappearTrack() {
        if (userActionParam != null)
            TrackHelper.trackDisappear("Page_Detail", 2201, "Page_Detail_Show_SKU_BehaviX", null, null, TrackArgs.fromMap(userActionParam));
    }


    /**
     * Consuming the ACTION_UP of back keeps the dialog from its default cancel, so closing goes
     * through requestClose. ACTION_DOWN is passed on.
     */
    private void initDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        requestClose();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (mAnimatorIn != null && mAnimatorIn.isRunning()) {
            mAnimatorIn.cancel();
        }
        if (mAnimatorOut != null && mAnimatorOut.isRunning()) {
            mAnimatorOut.cancel();
        }
        super.onDestroy();
    }


    private boolean isAnimationRunning() {
        if (mAnimatorIn != null && mAnimatorIn.isRunning()) {
            return true;
        }
        if (mAnimatorOut != null && mAnimatorOut.isRunning()) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 12) {
            updatePropertyView(resultCode, data);
        }
    }

    /**
     * Empty hook for subclasses; it receives the result of request code 12.
     */
    public void updatePropertyView(int resultCode, Intent data) {

    }

}
