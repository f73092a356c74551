package app.support;

/**
 * The cart page's settings, with their defaults; OrangeCartConfig reads them from the config.
 */
public class CartConfigBase {

    public static boolean logEnabled = true;

    public boolean isThemeEnabled() {
        return false;
    }

    public long getAsyncCalcLoadingTime() {
        return 800;
    }

    public long getAsyncLocalCalcTime() {
        return 350;
    }

    public boolean isForceHideDiscountDetail() {
        return false;
    }

    public boolean isCouponOpen() {
        return false;
    }

    public boolean isQueryBagWhenAddMcGoodsInRecommend() {
        return false;
    }
}
