// Stand-in for the app's share kit entry (com.ihome.share.api.ShareFacade): hands the share on to the share SDK
// (ShareBusiness.share) from the activity on top, so the app's share engine opens its panel.
package com.ihome.share.api;

import com.ihome.share.model.ShareParams;
import com.ut.share.business.ShareBusiness;
import com.ut.share.business.ShareContent;

public class ShareFacade {
    public static void openShare(ShareParams params) {
        ShareContent content = new ShareContent();
        content.businessId = params.bizType;
        content.title = params.title;
        content.description = params.text;
        content.imageUrl = params.image;
        content.url = params.url;
        ShareBusiness.share(com.taobao.application.common.c.b(), content);
    }
}
