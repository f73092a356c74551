// Stand-in for the share SDK entry (com.ut.share.business.ShareBusiness): shares the title and link through the system share sheet and remembers the sharing activity.
package com.ut.share.business;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class ShareBusiness {

    private static final ShareBusiness INSTANCE = new ShareBusiness();
    private WeakReference<Activity> shareActivity;

    public static ShareBusiness getInstance() {
        return INSTANCE;
    }

    public Activity getShareActivity() {
        return shareActivity == null ? null : shareActivity.get();
    }

    public static void share(Activity activity, ShareContent content) {
        if (activity == null || content == null) {
            return;
        }
        INSTANCE.shareActivity = new WeakReference<>(activity);
        activity.startActivity(Intent.createChooser(sendIntent(content.title, content.description, content.url), content.title));
    }

    public static Intent sendIntent(String title, String description, String url) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, description, url}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        return intent;
    }
}
