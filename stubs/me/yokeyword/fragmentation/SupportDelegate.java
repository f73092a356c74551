// Stand-in for the Fragmentation library's SupportDelegate: root fragment loading and back handling for an ISupportActivity.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportDelegate {
    private final ISupportActivity support;
    private final FragmentActivity activity;
    private FragmentAnimator fragmentAnimator;

    public SupportDelegate(ISupportActivity support) {
        if (!(support instanceof FragmentActivity)) {
            throw new RuntimeException("Must extends FragmentActivity/AppCompatActivity");
        }
        this.support = support;
        this.activity = (FragmentActivity) support;
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
        fragmentAnimator = support.onCreateFragmentAnimator();
    }

    /** onPostCreate */
    public void b(Bundle savedInstanceState) {
    }

    /** onDestroy */
    public void h() {
    }

    /** dispatchTouchEvent: true would swallow the event; touches are never blocked here. */
    public boolean a(MotionEvent ev) {
        // The library returns true while a fragment transition is running, so taps during the
        // animation are swallowed; this stub never does.
        return false;
    }

    /** onBackPressed: the visible fragments get it first, deepest first. */
    public void f() {
        ISupportFragment active = SupportHelper.b(activity.getSupportFragmentManager());
        if (dispatchBackPressed(active)) {
            return;
        }
        support.onBackPressedSupport();
    }

    private boolean dispatchBackPressed(ISupportFragment fragment) {
        if (fragment == null) {
            return false;
        }
        ISupportFragment child = SupportHelper.b(((Fragment) fragment).getChildFragmentManager());
        if (dispatchBackPressed(child)) {
            return true;
        }
        return fragment.onBackPressedSupport();
    }

    /** onBackPressedSupport: pops the stack, or finishes with the last fragment. */
    public void g() {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1) {
            fm.popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(activity);
        }
    }

    /** getFragmentAnimator */
    public FragmentAnimator c() {
        if (fragmentAnimator == null) {
            fragmentAnimator = d();
        }
        return fragmentAnimator.copy();
    }

    /** onCreateFragmentAnimator */
    public FragmentAnimator d() {
        // The library's default animator here is a DefaultVerticalAnimator; this stub returns a
        // horizontal one.
        return new DefaultHorizontalAnimator();
    }

    /** setFragmentAnimator */
    public void a(FragmentAnimator animator) {
        fragmentAnimator = animator;
    }

    /** loadRootFragment */
    public void a(int containerId, ISupportFragment toFragment) {
        a(containerId, toFragment, true, false);
    }

    public void a(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        // allowAnimation is ignored here; the library passes it on to decide whether the root
        // fragment plays its enter animation.
        SupportFragmentDelegate.loadRoot(activity.getSupportFragmentManager(), containerId, toFragment, addToBackStack);
    }

    /** Starts a fragment above the top one; on the back stack when addToStack is set. */
    public void a(ISupportFragment toFragment, boolean addToStack) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment top = (Fragment) SupportHelper.a(fm);
        if (top == null) {
            return;
        }
        Fragment to = (Fragment) toFragment;
        int containerId = SupportFragmentDelegate.containerOf(top);
        SupportFragmentDelegate.putContainer(to, containerId);
        String name = to.getClass().getName();
        android.support.v4.app.FragmentTransaction ft = fm.beginTransaction().add(containerId, to, name).hide(top);
        if (addToStack) {
            ft.addToBackStack(name);
        }
        SupportFragmentDelegate.commit(fm, ft);
    }

    /** start */
    public void b(ISupportFragment toFragment) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment top = (Fragment) SupportHelper.a(fm);
        SupportFragmentDelegate.startFrom(fm, top, toFragment, toFragment.getClass().getName());
    }

    /** pop */
    public void i() {
        FragmentManager fm = activity.getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    /** popTo */
    public void a(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        SupportFragmentDelegate.popTo(activity.getSupportFragmentManager(), targetFragmentClass, includeTargetFragment);
    }
}
