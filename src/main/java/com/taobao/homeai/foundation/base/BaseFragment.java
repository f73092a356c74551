/*
 * Abstract fragment base that relays its lifecycle to a ControllerDispatcher. onCreate builds the
 * dispatcher, lets the subclass register its tasks through registerTask, and then passes on the
 * create. Each later callback calls the superclass first and then the matching dispatcher method,
 * so the dispatcher sees every event after the fragment itself. Each override first defers to the
 * static $ipChange hook when one is set. ipc$super, with the private super$ helpers, lets such a
 * hook call the superclass versions that these overrides hide.
 */
package com.taobao.homeai.foundation.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.foundation.base.AopConroller.ControllerDispatcher;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {
    public static transient volatile IpChange $ipChange;
    /**
     * Null until onCreate runs, and every other forwarding callback dereferences it, so none of
     * them may run before onCreate.
     */
    public ControllerDispatcher mControllerManager;

    /**
     * Subclasses add their tasks here. It is called during onCreate after the dispatcher is built
     * and before the dispatcher's own onCreate, so the registered tasks receive the create event.
     */
    public abstract void registerTask(ControllerDispatcher controllerDispatcher);

    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(savedInstanceState);
            // Each onCreate builds a fresh dispatcher, so tasks registered during an earlier
            // create are not carried over.
            this.mControllerManager = new ControllerDispatcher();
            registerTask(this.mControllerManager);
            this.mControllerManager.onCreate(savedInstanceState);
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onViewCreated(view, savedInstanceState);
            // As in the other callbacks, the superclass runs before the dispatcher is told.
            this.mControllerManager.onViewCreated(view, savedInstanceState);
            return;
        }
        ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this, view, savedInstanceState});
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onActivityCreated(savedInstanceState);
            // Forwarded with the same saved state the fragment received, which may be null.
            this.mControllerManager.onActivityCreated(savedInstanceState);
            return;
        }
        ipChange.ipc$dispatch("onActivityCreated.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
    }

    public void onHiddenChanged(boolean hidden) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onHiddenChanged(hidden);
            // The flag is inverted: hidden == true reaches the dispatcher as
            // onVisibilityChanged(false), and hidden == false as true.
            this.mControllerManager.onVisibilityChanged(!hidden);
            return;
        }
        ipChange.ipc$dispatch("onHiddenChanged.(Z)V", new Object[]{this, new Boolean(hidden)});
    }

    public void onLoad() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // There is no superclass call, and nothing in this class invokes onLoad, so the
            // dispatcher hears of it only when an outside caller calls it.
            this.mControllerManager.onLoad();
        } else {
            ipChange.ipc$dispatch("onLoad.()V", new Object[]{this});
        }
    }

    /** Called when the app comes back from the background while this page shows. */
    public void onBackgroundResume() {
    }

    public void onResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onResume();
            this.mControllerManager.onResume();
            return;
        }
        ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
    }

    public void onPause() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onPause();
            this.mControllerManager.onPause();
            return;
        }
        ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
    }

    public void onStart() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onStart();
            this.mControllerManager.onStart();
            return;
        }
        ipChange.ipc$dispatch("onStart.()V", new Object[]{this});
    }

    public void onStop() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onStop();
            this.mControllerManager.onStop();
            return;
        }
        ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
    }

    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onDestroy();
            // The dispatcher is told only after the superclass has destroyed the fragment, so the
            // tasks run their teardown last.
            this.mControllerManager.onDestroy();
            return;
        }
        ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Permission results reach the dispatcher unchanged, with the same request code and
            // arrays.
            this.mControllerManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        ipChange.ipc$dispatch("onRequestPermissionsResult.(I[Ljava/lang/String;[I)V", new Object[]{this, new Integer(requestCode), permissions, grantResults});
    }

    // Lets hot patches reach the superclass implementations, selected by the signature's hash code.
    public static Object ipc$super(BaseFragment fragment, String signature, Object... args) throws InstantReloadException {
        // Each case matches one superclass method's signature by its hash and returns null, since
        // all these methods are void. Any other hash falls through to the exception.
        switch (signature.hashCode()) {
            case -1512649357:
                fragment.super$onResume();
                return null;
            case -1504501726:
                fragment.super$onDestroy();
                return null;
            case -641568046:
                fragment.super$onCreate((Bundle) args[0]);
                return null;
            case 188604040:
                fragment.super$onStop();
                return null;
            case 434397186:
                // The Boolean argument is unboxed for the boolean parameter, so a null argument
                // would throw.
                fragment.super$onHiddenChanged((Boolean) args[0]);
                return null;
            case 602429250:
                // Casting to Number and calling intValue accepts any numeric box for the request
                // code.
                fragment.super$onRequestPermissionsResult(((Number) args[0]).intValue(), (String[]) args[1], (int[]) args[2]);
                return null;
            case 797441118:
                fragment.super$onPause();
                return null;
            case 1002290867:
                fragment.super$onActivityCreated((Bundle) args[0]);
                return null;
            case 1860817453:
                fragment.super$onViewCreated((View) args[0], (Bundle) args[1]);
                return null;
            case 2133689546:
                fragment.super$onStart();
                return null;
            default:
                // The message names the signature, its hash and this class, which shows which
                // lookup failed.
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        signature, Integer.valueOf(signature.hashCode()), "com/taobao/homeai/foundation/base/BaseFragment"));
        }
    }

    /**
     * These helpers call the superclass directly, skipping this class's overrides and with them
     * both the hook check and the dispatcher.
     */
    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onStop() {
        super.onStop();
    }

    private void super$onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    private void super$onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void super$onPause() {
        super.onPause();
    }

    private void super$onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private void super$onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void super$onStart() {
        super.onStart();
    }
}
