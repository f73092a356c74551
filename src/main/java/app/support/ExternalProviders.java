package app.support;

import com.taobao.tao.purchase.inject.ExternalInject;

public class ExternalProviders {

    /**
     * The detail provider is null until filled by external injection; the bottom bar's starts as the
     * app's own.
     */
    @ExternalInject
    public static DetailViewProvider detailProvider;

    @ExternalInject
    public static BottomBarProvider bottomBarProvider = new DetailBottomBarProvider();
}
