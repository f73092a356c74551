// Stand-in for the Fragmentation library's SupportFragment: a support Fragment whose navigation and visibility go through a SupportFragmentDelegate.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Forwards every lifecycle callback it overrides and every navigation call to the one delegate it
 * builds with itself, and answers lookups of the top, previous or a given fragment through
 * SupportHelper in its own or its child fragment manager; the enter, lazy-init, visibility, result
 * and new-bundle hooks have empty bodies for subclasses to override.
 */
public class SupportFragment extends Fragment implements ISupportFragment {
    final SupportFragmentDelegate mDelegate = new SupportFragmentDelegate(this);
    /**
     * Null until onAttach, then the activity the delegate returns once it has been given the
     * attaching activity.
     */
    protected FragmentActivity _mActivity;

    @Override
    public SupportFragmentDelegate getSupportDelegate() {
        return mDelegate;
    }

    public ExtraTransaction extraTransaction() {
        return mDelegate.a();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mDelegate.a(activity);
        _mActivity = mDelegate.o();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate.a(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return mDelegate.a(transit, enter, nextAnim);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDelegate.c(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mDelegate.b(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mDelegate.b();
    }

    @Override
    public void onPause() {
        super.onPause();
        mDelegate.c();
    }

    @Override
    public void onDestroyView() {
        // The delegate runs ahead of super here, the reverse of the order in the callbacks above.
        mDelegate.d();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mDelegate.e();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mDelegate.a(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        mDelegate.b(isVisibleToUser);
    }

    public void enqueueAction(Runnable runnable) {
        mDelegate.a(runnable);
    }

    public void post(Runnable runnable) {
        mDelegate.b(runnable);
    }

    @Override
    public void onEnterAnimationEnd(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public final boolean isSupportVisible() {
        return mDelegate.f();
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return mDelegate.g();
    }

    public FragmentAnimator getFragmentAnimator() {
        return mDelegate.h();
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mDelegate.a(fragmentAnimator);
    }

    public void setFragmentResult(int resultCode, Bundle bundle) {
        mDelegate.a(resultCode, bundle);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public void onNewBundle(Bundle args) {
    }

    public void putNewBundle(Bundle newBundle) {
        mDelegate.d(newBundle);
    }

    @Override
    public boolean onBackPressedSupport() {
        return mDelegate.i();
    }

    /** Sets the listener on each view of root with one of the ids. */
    protected void setClickViews(View.OnClickListener listener, View root, int... ids) {
        for (int id : ids) {
            View view = root.findViewById(id);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    protected void hideSoftInput() {
        mDelegate.j();
    }

    protected void showSoftInput(View view) {
        mDelegate.a(view);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        mDelegate.a(containerId, toFragment);
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnim) {
        mDelegate.a(containerId, toFragment, addToBackStack, allowAnim);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, ISupportFragment... toFragments) {
        mDelegate.a(containerId, showPosition, toFragments);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, boolean addToBackStack, ISupportFragment... toFragments) {
        mDelegate.a(containerId, showPosition, addToBackStack, toFragments);
    }

    public void showHideFragment(ISupportFragment showFragment) {
        mDelegate.a(showFragment);
    }

    public void showHideFragment(ISupportFragment showFragment, ISupportFragment hideFragment) {
        mDelegate.a(showFragment, hideFragment);
    }

    @Override
    public void start(ISupportFragment toFragment) {
        mDelegate.b(toFragment);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        mDelegate.a(toFragment, launchMode);
    }

    public void startForResult(ISupportFragment toFragment, int requestCode) {
        mDelegate.b(toFragment, requestCode);
    }

    @Override
    public void startWithPop(ISupportFragment toFragment) {
        mDelegate.c(toFragment);
    }

    public void startWithPopTo(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        mDelegate.a(toFragment, targetFragmentClass, includeTargetFragment);
    }

    public void replaceFragment(ISupportFragment toFragment, boolean addToBackStack) {
        mDelegate.a(toFragment, addToBackStack);
    }

    public void pop() {
        mDelegate.k();
    }

    public void popChild() {
        mDelegate.l();
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        mDelegate.a(targetFragmentClass, includeTargetFragment);
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        mDelegate.a(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        mDelegate.b(targetFragmentClass, includeTargetFragment);
    }

    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        mDelegate.b(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable);
    }

    /**
     * SupportHelper scans the manager's fragments from the last one back and returns the first
     * that is still added and not being removed, or null when there is none.
     */
    public ISupportFragment getTopFragment() {
        return SupportHelper.a(getFragmentManager());
    }

    public ISupportFragment getTopChildFragment() {
        return SupportHelper.a(getChildFragmentManager());
    }

    public ISupportFragment getPreFragment() {
        return SupportHelper.a(this);
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.a(getFragmentManager(), fragmentClass);
    }

    public <T extends ISupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return SupportHelper.a(getChildFragmentManager(), fragmentClass);
    }
}
