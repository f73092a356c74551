/*
 * Checks whether a route string, sent as a VIEW intent limited to this app's package, resolves to
 * the same activity class as the given activity.
 */
package app.support;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

public class ActivityMatcher {
    public static final String WORKFLOW_DSL_PREFIX = "workflow_graph";
    public static final String WORKFLOW_DSL_DIR_NAME = "dsl";

    public static boolean matchesUrl(String route, Activity me) {
        Uri uri = Uri.parse(route);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(me.getPackageName());
        intent.setData(uri);

        ResolveInfo resolveInfo = me.getApplicationContext().getPackageManager()
                .resolveActivity(intent, 0);

        if (resolveInfo == null) {
            return false;
        }

        // A route that resolves to another activity, or to none, yields false.
        if (me.getClass().getName().equals(resolveInfo.activityInfo.name)) {
            return true;
        }

        return false;
    }
}
