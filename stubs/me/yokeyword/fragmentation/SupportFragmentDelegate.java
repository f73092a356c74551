// Stand-in for the Fragmentation library's SupportFragmentDelegate: fragment stack, visibility and result handling for an ISupportFragment.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

/**
 * Backs a support fragment with plain FragmentManager transactions: a start adds the new fragment
 * to the sender's container, whose id is kept in the new fragment's arguments, then hides the
 * sender and pushes a back-stack entry named by the class name, and popTo pops back to that name.
 * Support visibility follows resume, hidden state, user hint and the parent's visibility, is
 * passed down to shown child fragments, and fires onLazyInitView on the first show. Unlike the
 * library, no transition is animated and onSaveInstanceState writes nothing; a startForResult
 * result is posted to the caller when the started fragment is destroyed.
 */
public class SupportFragmentDelegate {
    static final String ARG_CONTAINER = "fragmentation_arg_container";

    private final ISupportFragment support;
    private final Fragment fragment;
    private FragmentActivity activity;
    private ISupportActivity supportActivity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private FragmentAnimator fragmentAnimator;
    private Bundle savedInstanceState;
    private Bundle newBundle;
    private boolean visible;
    private boolean lazyInitDone;
    // a pop asked for while the host's state is saved (another screen on top) runs when this fragment resumes
    private boolean popPending;

    // startForResult: who waits for this fragment's result
    private Fragment resultTarget;
    private int requestCode;
    private int resultCode = ISupportFragment.RESULT_CANCELED;
    private Bundle resultData;

    public SupportFragmentDelegate(ISupportFragment support) {
        if (!(support instanceof Fragment)) {
            throw new RuntimeException("Must extends Fragment");
        }
        this.support = support;
        this.fragment = (Fragment) support;
    }

    /** extraTransaction */
    public ExtraTransaction a() {
        return new ExtraTransaction(this);
    }

    /** onAttach */
    public void a(Activity activity) {
        if (activity instanceof ISupportActivity) {
            supportActivity = (ISupportActivity) activity;
        }
        this.activity = (FragmentActivity) activity;
    }

    /** The host activity. */
    public FragmentActivity o() {
        if (activity != null) {
            return activity;
        }
        return fragment.getActivity();
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    /** onCreateAnimation: transitions are not animated. */
    public Animation a(int transit, boolean enter, int nextAnim) {
        // Always null here, so no FragmentAnimator is ever played; the library builds the enter,
        // exit and pop animations from the fragment's animator at this point.
        return null;
    }

    /** onActivityCreated */
    public void c(final Bundle savedInstanceState) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fragment.isAdded()) {
                    support.onEnterAnimationEnd(savedInstanceState);
                }
            }
        });
    }

    /** onSaveInstanceState */
    public void b(Bundle outState) {
    }

    /** onResume */
    public void b() {
        if (popPending) {
            popPending = false;
            k();
            return;
        }
        if (!lazyInitDone) {
            // the first show, and onLazyInitView with it, is posted, as the library does: a page's first
            // requests then go out after its window is added, and their answers come after its first layout
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (fragment.isResumed() && !fragment.isHidden() && fragment.getUserVisibleHint() && parentVisible()) {
                        dispatchVisible(true);
                    }
                }
            });
        } else if (!fragment.isHidden() && fragment.getUserVisibleHint() && parentVisible()) {
            dispatchVisible(true);
        }
    }

    /** onPause */
    public void c() {
        if (visible) {
            dispatchVisible(false);
        }
    }

    /** onDestroyView */
    public void d() {
        lazyInitDone = false;
    }

    /** onDestroy: hands a startForResult result back. */
    public void e() {
        handler.removeCallbacksAndMessages(null);
        if (resultTarget instanceof ISupportFragment) {
            final ISupportFragment target = (ISupportFragment) resultTarget;
            final int rq = requestCode, rc = resultCode;
            final Bundle data = resultData;
            resultTarget = null;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    target.onFragmentResult(rq, rc, data);
                }
            });
        }
    }

    /** onHiddenChanged */
    public void a(boolean hidden) {
        if (fragment.isResumed()) {
            dispatchVisible(!hidden && parentVisible());
        }
    }

    /** setUserVisibleHint */
    public void b(boolean isVisibleToUser) {
        if (fragment.isResumed()) {
            dispatchVisible(isVisibleToUser && !fragment.isHidden() && parentVisible());
        }
    }

    /** enqueueAction */
    public void a(Runnable runnable) {
        handler.post(runnable);
    }

    /** post */
    public void b(Runnable runnable) {
        handler.post(runnable);
    }

    /** isSupportVisible */
    public boolean f() {
        return visible;
    }

    /** onCreateFragmentAnimator */
    public FragmentAnimator g() {
        if (supportActivity != null && supportActivity.getFragmentAnimator() != null) {
            return supportActivity.getFragmentAnimator().copy();
        }
        return new DefaultHorizontalAnimator();
    }

    /** getFragmentAnimator */
    public FragmentAnimator h() {
        if (fragmentAnimator == null) {
            fragmentAnimator = support.onCreateFragmentAnimator();
            if (fragmentAnimator == null) {
                fragmentAnimator = g();
            }
        }
        return fragmentAnimator;
    }

    /** setFragmentAnimator */
    public void a(FragmentAnimator animator) {
        fragmentAnimator = animator;
    }

    /** onBackPressedSupport: not consumed by default. */
    public boolean i() {
        return false;
    }

    /** hideSoftInput */
    public void j() {
        View view = fragment.getView();
        if (view == null && activity != null) {
            view = activity.getWindow().getDecorView();
        }
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /** showSoftInput */
    public void a(final View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    /** loadRootFragment */
    public void a(int containerId, ISupportFragment toFragment) {
        a(containerId, toFragment, true, true);
    }

    /** loadRootFragment */
    public void a(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        // allowAnimation is never read in this stub; the library uses it to decide whether the
        // root fragment animates in.
        loadRoot(fragment.getChildFragmentManager(), containerId, toFragment, addToBackStack);
    }

    /** loadMultipleRootFragment */
    public void a(int containerId, int showPosition, ISupportFragment... toFragments) {
        FragmentManager fm = fragment.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment to = (Fragment) toFragments[i];
            putContainer(to, containerId);
            ft.add(containerId, to, to.getClass().getName());
            if (i != showPosition) {
                ft.hide(to);
            }
        }
        commit(fm, ft);
    }

    /**
     * loadMultipleRootFragment for a tab set loaded piece by piece: empty slots and fragments
     * already added are skipped.
     */
    public void a(int containerId, int showPosition, boolean addToBackStack, ISupportFragment... toFragments) {
        FragmentManager fm = fragment.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            Fragment to = (Fragment) toFragments[i];
            if (to == null || to.isAdded()) {
                continue;
            }
            putContainer(to, containerId);
            ft.add(containerId, to, to.getClass().getName());
            if (i != showPosition) {
                ft.hide(to);
            }
        }
        if (addToBackStack) {
            ft.addToBackStack(null);
        }
        commit(fm, ft);
    }

    /** showHideFragment: shows one, hides every other child. */
    public void a(ISupportFragment showFragment) {
        a(showFragment, null);
    }

    /** showHideFragment */
    public void a(ISupportFragment showFragment, ISupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        FragmentManager fm = fragment.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction().show((Fragment) showFragment);
        if (hideFragment == null) {
            List<Fragment> fragments = fm.getFragments();
            for (Fragment f : fragments) {
                if (f != null && f != showFragment) {
                    ft.hide(f);
                }
            }
        } else {
            ft.hide((Fragment) hideFragment);
        }
        commit(fm, ft);
    }

    /** start */
    public void b(ISupportFragment toFragment) {
        a(toFragment, ISupportFragment.STANDARD);
    }

    /** start with a launch mode */
    public void a(ISupportFragment toFragment, int launchMode) {
        start(toFragment, launchMode, null);
    }

    void start(ISupportFragment toFragment, int launchMode, String tag) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null) {
            return;
        }
        String name = tag != null ? tag : toFragment.getClass().getName();
        if (launchMode == ISupportFragment.SINGLETOP || launchMode == ISupportFragment.SINGLETASK) {
            Fragment existing = fm.findFragmentByTag(name);
            if (existing instanceof ISupportFragment) {
                ISupportFragment top = SupportHelper.a(fm);
                if (launchMode == ISupportFragment.SINGLETASK && top != existing) {
                    fm.popBackStackImmediate(name, 0);
                }
                if (launchMode == ISupportFragment.SINGLETASK || top == existing) {
                    ((ISupportFragment) existing).onNewBundle(toFragment.getSupportDelegate().newBundle);
                    return;
                }
            }
        }
        startFrom(fm, fragment, toFragment, name);
    }

    /** startForResult */
    public void b(ISupportFragment toFragment, int requestCode) {
        SupportFragmentDelegate to = toFragment.getSupportDelegate();
        to.resultTarget = fragment;
        to.requestCode = requestCode;
        b(toFragment);
    }

    /** setFragmentResult */
    public void a(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    /** putNewBundle */
    public void d(Bundle newBundle) {
        this.newBundle = newBundle;
    }

    /** startWithPop */
    public void c(ISupportFragment toFragment) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null) {
            return;
        }
        int containerId = containerOf(fragment);
        fm.popBackStackImmediate();
        Fragment below = (Fragment) SupportHelper.a(fm);
        startFrom(fm, below, toFragment, toFragment.getClass().getName(), containerId);
    }

    /** startWithPopTo */
    public void a(ISupportFragment toFragment, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null) {
            return;
        }
        int containerId = containerOf(fragment);
        popTo(fm, targetFragmentClass, includeTargetFragment);
        Fragment below = (Fragment) SupportHelper.a(fm);
        startFrom(fm, below, toFragment, toFragment.getClass().getName(), containerId);
    }

    /** replaceFragment */
    public void a(ISupportFragment toFragment, boolean addToBackStack) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm == null) {
            return;
        }
        Fragment to = (Fragment) toFragment;
        int containerId = containerOf(fragment);
        putContainer(to, containerId);
        String name = to.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction().replace(containerId, to, name);
        if (addToBackStack) {
            ft.addToBackStack(name);
        }
        commit(fm, ft);
    }

    /** pop */
    public void k() {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm != null && fm.isStateSaved()) {
            popPending = true;
        } else if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    /** popChild */
    public void l() {
        FragmentManager fm = fragment.getChildFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    /** popTo */
    public void a(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        a(targetFragmentClass, includeTargetFragment, null, 0);
    }

    public void a(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        a(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, 0);
    }

    public void a(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int popAnim) {
        // popAnim is never read in this stub, unlike the library, where it sets the animation of
        // the pop.
        popTo(fragment.getFragmentManager(), targetFragmentClass, includeTargetFragment);
        if (afterPopTransactionRunnable != null) {
            afterPopTransactionRunnable.run();
        }
    }

    /** popToChild */
    public void b(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        b(targetFragmentClass, includeTargetFragment, null, 0);
    }

    public void b(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable) {
        b(targetFragmentClass, includeTargetFragment, afterPopTransactionRunnable, 0);
    }

    public void b(Class<?> targetFragmentClass, boolean includeTargetFragment, Runnable afterPopTransactionRunnable, int popAnim) {
        // popAnim is never read here either.
        popTo(fragment.getChildFragmentManager(), targetFragmentClass, includeTargetFragment);
        if (afterPopTransactionRunnable != null) {
            afterPopTransactionRunnable.run();
        }
    }

    // ---- shared with SupportDelegate ----

    static void loadRoot(FragmentManager fm, int containerId, ISupportFragment toFragment, boolean addToBackStack) {
        Fragment to = (Fragment) toFragment;
        putContainer(to, containerId);
        String name = to.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction().add(containerId, to, name);
        if (addToBackStack) {
            ft.addToBackStack(name);
        }
        commit(fm, ft);
    }

    static void startFrom(FragmentManager fm, Fragment from, ISupportFragment toFragment, String name) {
        startFrom(fm, from, toFragment, name, containerOf(from));
    }

    static void startFrom(FragmentManager fm, Fragment from, ISupportFragment toFragment, String name, int containerId) {
        Fragment to = (Fragment) toFragment;
        if (containerId == 0) {
            Fragmentation.report(new IllegalStateException("No container to start " + name + " in"));
            return;
        }
        putContainer(to, containerId);
        FragmentTransaction ft = fm.beginTransaction().add(containerId, to, name);
        if (from != null && from.isAdded()) {
            ft.hide(from);
        }
        ft.addToBackStack(name);
        commit(fm, ft);
    }

    static void popTo(FragmentManager fm, Class<?> targetFragmentClass, boolean includeTargetFragment) {
        if (fm == null) {
            return;
        }
        Fragment target = fm.findFragmentByTag(targetFragmentClass.getName());
        if (target == null) {
            Fragmentation.report(new IllegalStateException("Pop failure! Can't find " + targetFragmentClass.getSimpleName() + " in the FragmentManager's stack"));
            return;
        }
        fm.popBackStackImmediate(targetFragmentClass.getName(), includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    static int containerOf(Fragment fragment) {
        if (fragment == null) {
            return 0;
        }
        Bundle args = fragment.getArguments();
        if (args != null && args.getInt(ARG_CONTAINER, 0) != 0) {
            return args.getInt(ARG_CONTAINER);
        }
        return fragment.getId();
    }

    static void putContainer(Fragment to, int containerId) {
        Bundle args = to.getArguments();
        if (args == null) {
            if (to.isStateSaved()) {
                return;
            }
            args = new Bundle();
            to.setArguments(args);
        }
        args.putInt(ARG_CONTAINER, containerId);
    }

    static void commit(FragmentManager fm, FragmentTransaction ft) {
        try {
            ft.commitAllowingStateLoss();
        } catch (Exception e) {
            Fragmentation.report(e);
        }
    }

    // ---- visibility ----

    private boolean parentVisible() {
        Fragment parent = fragment.getParentFragment();
        return !(parent instanceof ISupportFragment) || ((ISupportFragment) parent).isSupportVisible();
    }

    private void dispatchVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                support.onLazyInitView(savedInstanceState);
            }
            support.onSupportVisible();
        } else {
            support.onSupportInvisible();
        }
        if (fragment.isAdded()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof ISupportFragment && !child.isHidden() && child.getUserVisibleHint() && child.isResumed()) {
                    ((ISupportFragment) child).getSupportDelegate().dispatchVisible(visible);
                }
            }
        }
    }
}
