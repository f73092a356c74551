package app.support;

import com.taobao.android.detail.sdk.vmodel.main.TitleViewModel;

/** The kit title's share tap: asks the page to share the item in a kind of share. */
public class ShareEvent extends BaseDetailModel {

    public final TitleViewModel.ShareType shareType;

    public ShareEvent(TitleViewModel.ShareType shareType) {
        this.shareType = shareType;
    }

    @Override
    public Object getParam() {
        return shareType;
    }
}
