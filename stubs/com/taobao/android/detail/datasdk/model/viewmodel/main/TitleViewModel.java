// Stand-in for the detail SDK's title view model (part P8's): the kinds of share the detail page offers.
package com.taobao.android.detail.datasdk.model.viewmodel.main;

public class TitleViewModel {

    public enum ShareType {
        SHARE_TYPE_DEFAULT, SHARE_TYPE_PRESENT, SHARE_TYPE_GIFT, SHARE_TYPE_AWARD
    }
}
