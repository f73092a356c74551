/*
 * Points an intent in place at one fixed fake-page URI and removes its extras, unless the static
 * $ipChange hook is set, in which case the call goes to the hook instead.
 */
package app.support;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.android.alibaba.ip.runtime.IpChange;

public class FakePageIntent {
    
    public static transient volatile IpChange $ipChange;

    public static void redirectToFakePage(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("a.(Landroid/content/Intent;)V", new Object[]{intent});
            return;
        }
        intent.setData(Uri.parse("demoapp://m.demoapp.example/fakePage"));
        // Replacing the extras with an empty Bundle drops every extra the caller put on the
        // intent, not just some of them.
        intent.replaceExtras(new Bundle());
    }
}
