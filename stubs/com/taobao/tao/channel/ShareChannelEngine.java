// Stand-in for the share SDK's channel engine (com.taobao.tao.channel.ShareChannelEngine): sends the content through the system share sheet from the sharing activity.
package com.taobao.tao.channel;

import android.app.Activity;
import android.content.Intent;

import com.taobao.share.globalmodel.TBShareContent;
import com.ut.share.business.ShareBusiness;

import java.util.ArrayList;

import app.support.IChannelEngine;

public class ShareChannelEngine implements IChannelEngine {

    public boolean doShare(ArrayList<String> channels, TBShareContent content) {
        Activity activity = ShareBusiness.getInstance().getShareActivity();
        if (activity == null || content == null) {
            return false;
        }
        activity.startActivity(Intent.createChooser(ShareBusiness.sendIntent(content.title, content.description, content.url), content.title));
        return true;
    }
}
