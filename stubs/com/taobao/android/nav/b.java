// Stand-in for the Nav SDK's activity resolver (com.taobao.android.nav.b): asks the PackageManager which activities take an intent.
package com.taobao.android.nav;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.List;

public class b {
    public List<ResolveInfo> a(PackageManager pm, Intent intent, int flags) {
        return pm.queryIntentActivities(intent, flags);
    }

    public ResolveInfo b(PackageManager pm, Intent intent, int flags) {
        return pm.resolveActivity(intent, flags);
    }
}
