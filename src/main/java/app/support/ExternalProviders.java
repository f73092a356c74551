package app.support;

import com.taobao.tao.purchase.inject.ExternalInject;

public class ExternalProviders {

    /**
     * Both fields are null until filled by external injection.
     */
    @ExternalInject
    public static DetailViewProvider detailProvider;

    @ExternalInject
    public static BottomBarProvider bottomBarProvider;
}
