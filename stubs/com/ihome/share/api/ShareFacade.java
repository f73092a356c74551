// Stand-in for the app's share kit entry (com.ihome.share.api.ShareFacade): opens the system share
// sheet with the title and link, through the share SDK stand-in's intent.
package com.ihome.share.api;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Intent;

import com.ihome.share.model.ShareParams;
import com.ut.share.business.ShareBusiness;

public class ShareFacade {
    public static void openShare(ShareParams params) {
        Application app = ActivityThread.currentApplication();
        Intent chooser = Intent.createChooser(ShareBusiness.sendIntent(params.title, params.text, params.url), params.title);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(chooser);
    }
}
