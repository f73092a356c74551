/*
 * Activity base that hosts fragments through the fragmentation library's SupportDelegate, passing
 * create, post-create, destroy, touch and back events to it. onCreate sets the layout and then
 * picks a root fragment. An intent URI other than a main-tab one is resolved by Router; failing
 * that, the subclass's createFragmentFromIntent supplies one, and when neither yields a fragment
 * the activity finishes. A fragment whose class is new to the fragment manager is loaded as root,
 * and one whose class is already present goes to showFragment. Each method defers to the static
 * $ipChange hook when one is set, and ipc$super exposes the superclass versions that the overrides
 * hide.
 */
package com.taobao.homeai.foundation.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.MotionEvent;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.lifecycle.PanguActivity;
import com.taobao.homeai.utils.MainTabUris;
import com.taobao.router.core.Router;

import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.ISupportFragment;
import me.yokeyword.fragmentation.SupportDelegate;
import me.yokeyword.fragmentation.SupportHelper;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class BaseFragmentContainer extends PanguActivity implements ISupportActivity {
    public static transient volatile IpChange $ipChange;
    /**
     * Built with this activity at construction and final, so every delegate call in this class
     * goes to the same instance.
     */
    public final SupportDelegate supportDelegate = new SupportDelegate(this);

    public abstract ISupportFragment createFragmentFromIntent(Intent intent);

    public SupportDelegate getSupportDelegate() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.supportDelegate : (SupportDelegate) ipChange.ipc$dispatch("getSupportDelegate.()Lme/yokeyword/fragmentation/d;", new Object[]{this});
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            // The delegate's a(Bundle) runs after the superclass create and before the layout is
            // set and the root fragment is chosen.
            this.supportDelegate.a(savedInstanceState);
            setContentView(2131493447);
            // Root selection runs after setContentView, so the layout is in place when
            // loadRootFragment is called.
            initRootFragment();
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
    }

    public void initRootFragment() {
        boolean fromFallback;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Intent intent = getIntent();
            ISupportFragment firstFragment = null;
            // Router is tried only for an intent whose data is non-null and not a main-tab URI. An
            // intent with null data, or with a main-tab URI, goes straight to the subclass.
            if (!(intent.getData() == null || MainTabUris.isMainTabUri(intent.getData()))) {
                firstFragment = Router.createFragmentFromIntent(this, intent);
            }
            if (firstFragment == null) {
                // In the fallback the subclass builds the fragment, and the flag records that it
                // did.
                firstFragment = createFragmentFromIntent(intent);
                fromFallback = true;
            } else {
                fromFallback = false;
            }
            if (firstFragment == null) {
                // When neither source yields a fragment, the activity finishes instead of showing
                // an empty container.
                finish();
            } else if (findFragmentByClass(firstFragment.getClass()) == null) {
                loadRootFragment(2131363781, firstFragment);
            } else {
                // addToStack is the inverse of fromFallback: a Router-made fragment is passed with
                // true, and a subclass-made one with false.
                showFragment(firstFragment, true ^ fromFallback);
            }
        } else {
            // The hook key for this method is "b.()V", not its name, so a patch must register
            // under that key. showFragment and findFragmentByClass likewise use keys starting with
            // "a.".
            ipChange.ipc$dispatch("b.()V", new Object[]{this});
        }
    }

    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
            return;
        }
        ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
    }

    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPostCreate(savedInstanceState);
            this.supportDelegate.b(savedInstanceState);
            return;
        }
        ipChange.ipc$dispatch("onPostCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Teardown runs in the reverse order of creation: the delegate's h() runs before the
            // superclass destroy.
            this.supportDelegate.h();
            super.onDestroy();
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        // If the delegate's a(MotionEvent) returns true, the superclass never sees the event and
        // true is returned.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.supportDelegate.a(ev) || super.dispatchTouchEvent(ev) : ((Boolean) ipChange.ipc$dispatch("dispatchTouchEvent.(Landroid/view/MotionEvent;)Z", new Object[]{this, ev})).booleanValue();
    }

    /**
     * Final, so subclasses cannot route back presses around the delegate's f().
     * onBackPressedSupport is the overridable method, and it calls the delegate's g().
     */
    public final void onBackPressed() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.supportDelegate.f();
        } else {
            ipChange.ipc$dispatch("onBackPressed.()V", new Object[]{this});
        }
    }

    public void onBackPressedSupport() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.supportDelegate.g();
        } else {
            ipChange.ipc$dispatch("onBackPressedSupport.()V", new Object[]{this});
        }
    }

    public FragmentAnimator getFragmentAnimator() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.supportDelegate.c() : (FragmentAnimator) ipChange.ipc$dispatch("getFragmentAnimator.()Lme/yokeyword/fragmentation/anim/FragmentAnimator;", new Object[]{this});
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.supportDelegate.d() : (FragmentAnimator) ipChange.ipc$dispatch("onCreateFragmentAnimator.()Lme/yokeyword/fragmentation/anim/FragmentAnimator;", new Object[]{this});
    }

    public void loadRootFragment(int containerId, @NonNull ISupportFragment toFragment) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.supportDelegate.a(containerId, toFragment);
        } else {
            ipChange.ipc$dispatch("loadRootFragment.(ILme/yokeyword/fragmentation/ISupportFragment;)V", new Object[]{this, new Integer(containerId), toFragment});
        }
    }

    public void showFragment(ISupportFragment toFragment, boolean addToStack) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.supportDelegate.a(toFragment, addToStack);
        } else {
            ipChange.ipc$dispatch("a.(Lme/yokeyword/fragmentation/ISupportFragment;Z)V", new Object[]{this, toFragment, new Boolean(addToStack)});
        }
    }

    public ISupportFragment getTopFragment() {
        IpChange ipChange = $ipChange;
        // Reads the top fragment from the activity's support fragment manager through
        // SupportHelper, not through the delegate.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? SupportHelper.a(getSupportFragmentManager()) : (ISupportFragment) ipChange.ipc$dispatch("getTopFragment.()Lme/yokeyword/fragmentation/ISupportFragment;", new Object[]{this});
    }

    public <T extends ISupportFragment> T findFragmentByClass(Class<T> fragClass) {
        IpChange ipChange = $ipChange;
        // The hook's result is cast unchecked to T, so a wrong type surfaces only where the caller
        // uses it.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? SupportHelper.a(getSupportFragmentManager(), fragClass) : (T) ipChange.ipc$dispatch("a.(Ljava/lang/Class;)Lme/yokeyword/fragmentation/ISupportFragment;", new Object[]{this, fragClass});
    }

    public boolean onSupportNavigateUp() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Up navigation does the same as a back press and always reports the event handled.
            this.supportDelegate.f();
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("onSupportNavigateUp.()Z", new Object[]{this})).booleanValue();
    }

    // Lets hot patches reach the superclass implementations, selected by the signature's hash code.
    public static Object ipc$super(BaseFragmentContainer container, String signature, Object... args)
            throws InstantReloadException {
        // Each case calls one superclass method. The void ones return null, and
        // dispatchTouchEvent's result is boxed because this method returns Object. Any other hash
        // ends in an exception.
        switch (signature.hashCode()) {
            case -1512649357:
                container.super$onResume();
                return null;
            case -1504501726:
                container.super$onDestroy();
                return null;
            case -641568046:
                container.super$onCreate((Bundle) args[0]);
                return null;
            case 1835627922:
                container.super$onPostCreate((Bundle) args[0]);
                return null;
            case 2075560917:
                {
                    boolean dispatchTouchEvent = container.super$dispatchTouchEvent((MotionEvent) args[0]);
                    return new Boolean(dispatchTouchEvent);
                }
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        signature, Integer.valueOf(signature.hashCode()), "com/taobao/homeai/foundation/base/BaseFragmentContainer"));
        }
    }

    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * These private helpers call the superclass directly, bypassing both the delegate and the hook
     * check in the overrides.
     */
    private boolean super$dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
