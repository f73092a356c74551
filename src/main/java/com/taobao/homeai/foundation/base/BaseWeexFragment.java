/*
 * Gives Weex page fragments the Fragmentation library's stack navigation and passes their
 * lifecycle on to a controller dispatcher. Navigation, animation, result and soft-keyboard calls
 * go to a SupportFragmentDelegate, but only once the fragment is attached to an activity
 * implementing ISupportActivity. Otherwise they are skipped, or return null or false. Most Android
 * lifecycle callbacks also reach a ControllerDispatcher, which is built in onCreate and filled by
 * the subclass through registerTask. The isShowing flag is set by the visibility callbacks
 * onSupportVisible and onSupportInvisible. It decides whether a resume actually resumes the Weex
 * page or keeps it paused.
 */
package com.taobao.homeai.foundation.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;

import com.alibaba.aliweex.hc.bundle.HCWeexPageFragment;
import com.taobao.homeai.foundation.base.AopConroller.ControllerDispatcher;

import me.yokeyword.fragmentation.ExtraTransaction;
import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportFragmentDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class BaseWeexFragment extends HCWeexPageFragment implements ISupportFragment {
    /**
     * Built together with the fragment, so it exists before any lifecycle callback runs. The same
     * instance is handed out by getSupportDelegate, the accessor ISupportFragment requires.
     */
    public final SupportFragmentDelegate mDelegate = new SupportFragmentDelegate(this);

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    /**
     * Unlike most wrappers here, this is not gated by isSupportActivity, so it reaches the
     * delegate even before onAttach.
     */
    public ExtraTransaction extraTransaction() {
        return mDelegate.a();
    }

    /**
     * The gate for every delegate call below: only a non-null value that is an ISupportActivity
     * lets those calls through.
     */
    public FragmentActivity _mActivity;
    /**
     * Null until onCreate creates it, so onViewCreated, onActivityCreated, onResume, onLoad and
     * the other relays depend on onCreate having run first.
     */
    public ControllerDispatcher mControllerManager;
    /**
     * Starts false, so a resume that happens before the first onSupportVisible keeps the Weex page
     * paused.
     */
    public boolean isShowing = false;

    @Override
    public void onDestroyView() {
        // The delegate and the controllers are torn down before the superclass's own onDestroyView
        // runs.
        if (isSupportActivity()) mDelegate.d();
        mControllerManager.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (isSupportActivity()) mDelegate.e();
        mControllerManager.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // _mActivity is assigned only here, so every isSupportActivity() check is false until the
        // fragment is attached. It is read from the delegate after the delegate is given the
        // activity.
        if (activity instanceof ISupportActivity) {
            mDelegate.a(activity);
        }
        _mActivity = mDelegate.o();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delegate restores its state from savedInstanceState before the controller dispatcher
        // exists.
        if (isSupportActivity()) mDelegate.a(savedInstanceState);

        // The dispatcher is rebuilt on each onCreate. registerTask runs between its construction
        // and its onCreate, so whatever the subclass registers is in place before the dispatcher's
        // onCreate is called.
        mControllerManager = new ControllerDispatcher();
        registerTask(mControllerManager);
        mControllerManager.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mControllerManager.onViewCreated(view,savedInstanceState);
    }

    /**
     * Only relays to the dispatcher, so it must not be called before onCreate has created it.
     */
    public void onLoad() {
        mControllerManager.onLoad();
    }
    /**
     * Left empty here; subclasses override it to handle a refresh.
     */
    @Override
    public void onRefresh(){
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // When the host is not an ISupportActivity, null is returned and the choice of animation
        // is left to the framework.
        return isSupportActivity() ? mDelegate.a(transit, enter, nextAnim) : null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isSupportActivity()) mDelegate.c(savedInstanceState);

        mControllerManager.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (isSupportActivity()) mDelegate.b(outState);
    }

    @Override
    public void onResume() {
        // 只有页面可见时才恢复Weex页面, 否则保持暂停
        if (isShowing) {
            super.onResume();
        } else {
            // For example, if the fragment is resumed while isShowing is false (never shown yet,
            // or after onSupportInvisible), super.onPause runs in place of super.onResume and the
            // Weex page stays paused.
            super.onPause();
        }
        // This runs after whichever branch was taken above, so the delegate and the controllers
        // see a resume even when the Weex page was kept paused.
        if (isSupportActivity()) mDelegate.b();

        mControllerManager.onResume();
    }

    @Override
    public void onPause() {
        // The order is superclass, then delegate, then controllers, the same order onResume uses.
        super.onPause();

        if (isSupportActivity()) mDelegate.c();

        mControllerManager.onPause();
    }



    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isSupportActivity()) mDelegate.a(hidden);

        // The flag is inverted: hidden=true becomes onVisibilityChanged(false), so controllers
        // receive visibility rather than hiddenness.
        mControllerManager.onVisibilityChanged(!hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the delegate learns of the hint; the controller dispatcher is not told.
        if (isSupportActivity()) mDelegate.b(isVisibleToUser);
    }

    @Deprecated
    public void enqueueAction(Runnable runnable) {
        if (isSupportActivity()) mDelegate.a(runnable);
    }

    public void post(Runnable runnable) {
        // When the host is not an ISupportActivity, the runnable is dropped without ever running;
        // the same holds for enqueueAction.
        if (isSupportActivity()) mDelegate.b(runnable);
    }

    /**
     * Called when the enter-animation end.
     * 入栈动画 结束时,回调
     */
    @Override
    public void onEnterAnimationEnd(Bundle savedInstanceState) {
        // Has no effect in the base class; subclasses override it to act once the enter animation
        // is over.
        isSupportActivity();
    }

    /**
     * 加载根Fragment, 即Activity内的第一个Fragment 或 Fragment内的第一个子Fragment
     *
     * @param containerId 容器id
     * @param toFragment  目标Fragment
     */
    
    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        if (isSupportActivity()) mDelegate.a(containerId, toFragment);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        if (isSupportActivity()) mDelegate.a(containerId, toFragment, addToBackStack, allowAnimation);
    }

    /**
     * 加载多个同级根Fragment
     *
     * @param containerId 容器id
     * @param toFragments 目标Fragments
     */
    
    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        if (isSupportActivity()) mDelegate.a(containerId, showPosition, toFragments);
    }

    /**
     * show一个Fragment
     *
     * @param showFragment 需要show的Fragment
     */
    
    public void showHideFragment(ISupportFragment showFragment) {
        if (isSupportActivity()) mDelegate.a(showFragment);
    }

    /**
     * show一个Fragment,hide另一个Fragment
     *
     * @param showFragment 需要show的Fragment
     * @param hideFragment 需要hide的Fragment
     */
    
    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        if (isSupportActivity()) mDelegate.a(showFragment, hideFragment);
    }

    /**
     * 启动目标Fragment
     */
    @Override
    public void start(ISupportFragment toFragment) {
        if (isSupportActivity()) mDelegate.b(toFragment);
    }

    /**
     * @param launchMode 启动模式
     */
    
    public void start(ISupportFragment toFragment, int launchMode) {
        if (isSupportActivity()) mDelegate.a(toFragment, launchMode);
    }

    /**
     * 启动目标Fragment并等待其结果
     */
    
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        // The call is a no-op when the host lacks ISupportActivity support, and the same applies
        // to setFragmentResult in the target fragment.
        if (isSupportActivity()) mDelegate.b(toFragment, requestCode);
    }

    /**
     * startForResult回调
     *
     * @param resultCode 结果Code
     * @param bundle     结果数据
     */
    
    public void setFragmentResult(int resultCode, Bundle bundle) {
        if (isSupportActivity()) mDelegate.a(resultCode, bundle);
    }

    /**
     * 收到 startForResult 回调结果
     *
     * @param requestCode 请求Code
     * @param resultCode  结果Code
     * @param data        结果数据
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        // Has no effect in the base class; override it to read the result of a startForResult.
        isSupportActivity();
    }

    /**
     * 接收上层Fragment传的数据
     *
     * @param newBundle 数据Bundle
     */
    @Override
    public void onNewBundle(Bundle newBundle) {
        // Has no effect in the base class; override it to use the bundle passed down by
        // putNewBundle.
        isSupportActivity();
    }

    /**
     * 向上层Fragment传递数据
     *
     * @param args 数据Bundle
     */
    
    public void putNewBundle(Bundle args) {
        if (isSupportActivity()) mDelegate.d(args);
    }

    @Override
    public void startWithPop(ISupportFragment toFragment) {
        if (isSupportActivity()) mDelegate.c(toFragment);
    }

    public void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        if (isSupportActivity())
            mDelegate.a(toFragment, targetFragmentClass, includeTargetFragment);
    }

    /**
     * 先出栈,再入栈
     *
     * @param isSingleTop 对于SingleTask模式的Fragment  是否需要启用其SingleTop特性
     */
    
    public void replaceFragment(ISupportFragment toFragment, boolean isSingleTop) {
        if (isSupportActivity()) mDelegate.a(toFragment, isSingleTop);
    }

    /**
     * @return false则继续向上传递, true则消费掉
     */
    @Override
    public boolean onBackPressedSupport() {
        // Falls back to false, meaning not consumed, whenever the host is not an ISupportActivity.
        return isSupportActivity() ? mDelegate.i() : false;
    }

    /**
     * 隐藏软键盘
     */
    
    public void hideSoftInput() {
        if (isSupportActivity()) mDelegate.j();
    }
    
    /**
     * 显示软键盘
     */
    
    public void showSoftInput(View view) {
        if (isSupportActivity()) mDelegate.a(view);
    }

    
    public void pop() {
        if (isSupportActivity()) mDelegate.k();
    }

    public void popChild() {
        if (isSupportActivity()) mDelegate.l();
    }

    /**
     * 出栈到目标fragment
     * @param targetFragmentClass   目标fragment
     * @param includeTargetFragment 是否包含该fragment
     */
    
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        if (isSupportActivity()) mDelegate.a(targetFragmentClass, includeTargetFragment);
    }

    /**
     * 如果你想在出栈后, 立刻进行FragmentTransaction操作，请使用该方法
     */
    
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        if (isSupportActivity())
            mDelegate.a(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    /**
     * @param popAnim  出栈动画
     */
    
    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int popAnim) {
        if (isSupportActivity())
            mDelegate.a(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, popAnim);
    }

    /**
     * 出栈到目标fragment
     *
     * @param targetFragmentClass   目标fragment
     * @param includeTargetFragment 是否包含该fragment
     */
    
    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        if (isSupportActivity()) mDelegate.b(targetFragmentClass, includeTargetFragment);
    }

    /**
     * 如果你想在出栈后, 立刻进行FragmentTransaction操作，请使用该方法
     */
    
    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        if (isSupportActivity())
            mDelegate.b(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    /**
     * @param popAnim  出栈动画
     */
    
    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int popAnim) {
        if (isSupportActivity())
            mDelegate.b(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, popAnim);
    }

    /**
     * 得到位于栈顶Fragment
     */
    
    public ISupportFragment getTopFragment() {
        // These lookups are not gated by isSupportActivity, because SupportHelper reads the
        // fragment manager directly. getFragmentManager searches the stack this fragment sits in,
        // while getChildFragmentManager searches its own children.
        return SupportHelper.a(getFragmentManager());
    }

    /**
     * 获取栈内的fragment对象
     */
    
    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.a(getFragmentManager(), fragmentClass);
    }

    /**
     * 得到位于栈顶子Fragment
     */
    
    public ISupportFragment getTopChildFragment() {
        return SupportHelper.a(getChildFragmentManager());
    }

    /**
     * 获取栈内的fragment对象
     */
    
    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportHelper.a(getChildFragmentManager(), fragmentClass);
    }

    /**
     * 前一个fragment
     */
    
    public ISupportFragment getPreFragment() {
        // Also ungated; SupportHelper works out the previous fragment from this fragment itself.
        return SupportHelper.a(this);
    }

    /**
     * 可见时标记为显示并恢复页面
     */
    @Override
    public void onSupportVisible() {
        // The flag is set first, so any later onResume resumes the page as well. super.onResume is
        // called directly, not this.onResume, so only the Weex page resumes and the delegate and
        // controllers are not notified a second time.
        isShowing = true;
        isSupportActivity();
        super.onResume();
    }

    @Override
    public void onSupportInvisible() {
        // Only clears the flag; the page is not paused here, but the next onResume pauses it in
        // place of resuming it.
        isShowing = false;
        isSupportActivity();
    }
    @Override
    public final boolean isSupportVisible() {
        // Final, so subclasses cannot change it. It reports false whenever the host lacks
        // ISupportActivity support.
        return isSupportActivity() ? mDelegate.f() : false;
    }
    /**
     * 当Fragment根布局 onCreate后,触发
     * 可以在该方法内加载Fragment根布局
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Has no effect in the base class; subclasses override it to build their root layout
        // lazily.
        isSupportActivity();
    }
    /*****************************以下为可选方法(Optional methods)******************************************************/

    /**
     * 自定义Fragment转场动画
     */
    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return isSupportActivity() ? mDelegate.g() : null;
    }

    public FragmentAnimator getFragmentAnimator() {
        return isSupportActivity() ? mDelegate.h() : null;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        // Ignored unless the host is an ISupportActivity, in which case getFragmentAnimator keeps
        // returning null as well.
        if (isSupportActivity()) mDelegate.a(fragmentAnimator);
    }

    private boolean isSupportActivity() {
        // Evaluated on every call against the activity from the last onAttach; nothing in this
        // class clears _mActivity afterwards.
        return _mActivity != null && _mActivity instanceof ISupportActivity;
    }

    /**
     * The subclass hook, called from onCreate with the new dispatcher before that dispatcher's
     * onCreate; controllers are registered here.
     */
    public abstract void registerTask(ControllerDispatcher manager);
}
