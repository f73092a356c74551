/*
 * Activity with no layout of its own that starts a photo pick through UserHeadBusiness as soon as
 * it is created. It closes itself the first time it is restarted after being stopped, so it serves
 * only as a short-lived host for that pick. A signature-based dispatcher exposes its superclass
 * lifecycle methods to hot patches.
 */
package com.taobao.homeai.jsbridge;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.homeai.UserHeadBusiness;

public class ChangeAvatarActivity extends Activity {
    // Hot-patch hook: when set, each method forwards its call to the patch instead of running its own body.
    public static transient volatile IpChange $ipChange;

    @Nullable
    @Override
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(bundle);
            // pickPhoto receives this activity and runs after super.onCreate, so the activity is
            // already initialised when it starts.
            new UserHeadBusiness().pickPhoto(this);
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, bundle});
    }

    @Override
    public void onRestart() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onRestart();
            // Finishing on restart ends the activity once the user comes back to it, rather than
            // leaving a screen with no content.
            finish();
            return;
        }
        ipChange.ipc$dispatch("onRestart.()V", new Object[]{this});
    }

    // Lets a patch invoke the superclass implementations, selected by method signature.
    public static Object ipc$super(ChangeAvatarActivity activity, String str, Object... objArr) throws InstantReloadException {
        // Picks the superclass method by the hash of the signature string; any other hash throws,
        // and the onCreate branch casts objArr[0] to Bundle.
        int hashCode = str.hashCode();
        if (hashCode != -641568046) {
            if (hashCode != 1281559479) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/taobao/homeai/jsbridge/ChangeAvatarActivity"));
            }
            activity.super$onRestart();
            return null;
        }
        activity.super$onCreate((Bundle) objArr[0]);
        return null;
    }

    private void super$onRestart() {
        super.onRestart();
    }

    private void super$onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
