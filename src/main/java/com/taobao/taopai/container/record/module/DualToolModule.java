/*
 * Capture module with a primary and a secondary fragment, each created lazily from its factory
 * method, bound to this module and cached. Every getter call pushes the current arguments bundle
 * into its fragment, so setArguments must come before the getters for the fragments to see it.
 */
package com.taobao.taopai.container.record.module;

import android.os.Bundle;

public abstract class DualToolModule extends RecordModule {
    public Bundle arguments;
    public static final String ACTION_SHOW_ENTRANCE = "action_show_entrance";
    public static final String ACTION_HIDE_ENTRANCE = "action_hide_entrance";
    private MediaCaptureToolFragment primaryFragment;
    private MediaCaptureToolFragment secondaryFragment;

    public void setArguments(Bundle bundle) {
        this.arguments=bundle;
    }

    protected MediaCaptureToolFragment createPrimaryFragment() {
        return null;
    }

    protected MediaCaptureToolFragment createSecondaryFragment() {
        return null;
    }

    public final MediaCaptureToolFragment getPrimaryFragment() {
        if (null == primaryFragment) {
            // A null result from the factory leaves the slot empty, and the factory is tried again
            // on the next call.
            primaryFragment = createPrimaryFragment();
            if (primaryFragment != null) {
                primaryFragment.setModule(this);
            }
        }
        if (primaryFragment != null) {
            // Applied on each call, not only at creation, so a later setArguments reaches an
            // existing fragment the next time it is fetched.
            primaryFragment.setArguments(arguments);
        }
        return primaryFragment;
    }

    public final MediaCaptureToolFragment getSecondaryFragment() {
        if (null == secondaryFragment) {
            secondaryFragment = createSecondaryFragment();
            if (secondaryFragment != null) {
                secondaryFragment.setModule(this);
            }
        }
        if (secondaryFragment != null) {
            secondaryFragment.setArguments(arguments);
        }
        return secondaryFragment;
    }
}
