// Stand-in for the Fragmentation library's SupportActivity: an AppCompatActivity hosting support fragments through a SupportDelegate.
package me.yokeyword.fragmentation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity implements ISupportActivity {
    final SupportDelegate mDelegate = new SupportDelegate(this);

    @Override
    public SupportDelegate getSupportDelegate() {
        return mDelegate;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDelegate.a(savedInstanceState);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDelegate.b(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        mDelegate.h();
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return mDelegate.a(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onBackPressed() {
        mDelegate.f();
    }

    @Override
    public void onBackPressedSupport() {
        mDelegate.g();
    }

    @Override
    public FragmentAnimator getFragmentAnimator() {
        return mDelegate.c();
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mDelegate.a(fragmentAnimator);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return mDelegate.d();
    }

    public void loadRootFragment(int containerId, ISupportFragment toFragment) {
        mDelegate.a(containerId, toFragment);
    }

    /** The root fragment is never on the back stack here, and it comes in without animation. */
    public void loadRootFragment(int containerId, ISupportFragment toFragment, boolean addToBackStack, boolean allowAnimation) {
        // Both flags are dropped: this goes through the two-argument form, which hands
        // addToBackStack true and allowAnimation false to the delegate, while the library's
        // SupportActivity passes the caller's values on.
        mDelegate.a(containerId, toFragment);
    }

    public void start(ISupportFragment toFragment) {
        mDelegate.b(toFragment);
    }

    public void pop() {
        mDelegate.i();
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        mDelegate.a(targetFragmentClass, includeTargetFragment);
    }

    public ISupportFragment getTopFragment() {
        return SupportHelper.a(getSupportFragmentManager());
    }

    public <T extends ISupportFragment> T findFragment(Class<T> fragmentClass) {
        return SupportHelper.a(getSupportFragmentManager(), fragmentClass);
    }
}
