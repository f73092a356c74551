/*
 * Supplies cart feature switches and timings from the remote OrangeConfig group cart_switch,
 * overriding CartConfigBase where the remote value is usable. Numeric timings are parsed from
 * strings and fall back to the base class when parsing fails. Boolean switches count as on only
 * for the exact string "true". isCouponOpen relies on isInGrayRange, which buckets the logged-in
 * user id against a remote rollout value.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.login4android.api.Login;
import com.taobao.orange.OrangeConfig;

public class OrangeCartConfig extends CartConfigBase {
    /**
     * ab test 允许的最小值
     */
    public static final int MIN_AB_TEST_VALUE = 0;
    /**
     * ab test 允许的最大值
     */
    public static final int MAX_AB_TEST_VALUE = 100;

    @Override
    public long getAsyncCalcLoadingTime() {
        String strValue = OrangeConfig.getInstance().getConfig("cart_switch", "cart_dynamic_aync_calc_loading_time", "800");
        try {
            CartLogger.log("OrangeConfig", "orange", "cart_dynamic_aync_calc_loading_time", strValue);
            // A value that does not parse as a long, such as "800ms", falls through to the base
            // class value rather than to the "800" default.
            return Long.parseLong(strValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getAsyncCalcLoadingTime();
    }

    @Override
    public long getAsyncLocalCalcTime() {
        String strValue = OrangeConfig.getInstance().getConfig("cart_switch", "cart_dynamic_aync_local_calc_time", "350");
        try {
            CartLogger.log("OrangeConfig", "orange", "cart_dynamic_aync_local_calc_time", strValue);
            return Long.parseLong(strValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.getAsyncLocalCalcTime();
    }

    @Override
    public boolean isForceHideDiscountDetail() {
        String value = OrangeConfig.getInstance().getConfig("cart_switch", "cart_force_hide_discount_detail", "false");
        CartLogger.log("OrangeConfig", "orange", "cart_force_hide_discount_detail", value);
        // Only "true" forces hiding; any other value defers to the base class, so the remote
        // switch can turn hiding on but not off.
        if ("true".equals(value)) {
            return true;
        }
        return super.isForceHideDiscountDetail();
    }

    @Override
    public boolean isCouponOpen() {
        // The default "10000" equals the end bound of 10000, so with no remote value every user
        // whose id parses is in range. A remote "2500" selects the ids whose remainder modulo
        // 10000 is below 2500.
        boolean value = isInGrayRange("cart_switch", "cart_coupon_open", "10000", MIN_AB_TEST_VALUE, 10000);
        CartLogger.log("OrangeConfig", "orange", "cart_coupon_open", String.valueOf(value));
        return value;
    }

    @Override
    public boolean isQueryBagWhenAddMcGoodsInRecommend() {
        String value = OrangeConfig.getInstance().getConfig("cart_switch", "cart_query_bag_when_add_mcgoods_in_recommend", "false");
        if ("true".equals(value)) {
            return true;
        }
        return super.isQueryBagWhenAddMcGoodsInRecommend();
    }

    /**
     * 判断是否 自动唤起活动弹窗
     */
    public static boolean isAutoShowProm() {
        // A missing config gives "true", so the popup opens unless the remote value is set to
        // something other than "true".
        String value = OrangeConfig.getInstance().getConfig("cart_switch", "auto_show_cart_prom", "true");
        if ("true".equals(value)) {
            return true;
        }
        return false;
    }

    /**
     * 购物车是否需要打印log
     *
     * @return true :打印日志 false ：不打印日志
     */
    public static boolean isLogEnabled() {
        String value = OrangeConfig.getInstance().getConfig("cart_switch", "isNeededLog", "true");
        boolean isNeeded = "true".equals(value);
        CartLogger.log("OrangeConfig", "orange", "isNeededLog", isNeeded + "");
        return isNeeded;

    }

    /**
     * 根据灰度配置信息判定AB实验是否被命中
     *
     * @param configGroup     配置归属的组
     * @param configKey       灰度配置key，根据key获取灰度配置值
     * @param defaultValue    配置的默认值
     * @param startInclusive  灰度命中下限
     * @param endExclusive    灰度命中上限，也是用户id取模的基数
     * @return                true:用户处于AB实验组，false:非实验组，进入对照组
     *
     * 注意：
     * 1、配置值不大于下限时不命中，不小于上限时全量命中，否则按用户id取模判断
     * 2、配置值或用户id无法解析为long型时返回false
     */
    private boolean isInGrayRange(String configGroup, String configKey, String defaultValue,
                           int startInclusive, int endExclusive) {
        // Non-positive bounds are normalised: start becomes 0 and end becomes 100, so an end of 0
        // buckets user ids modulo 100.
        if (startInclusive <= MIN_AB_TEST_VALUE) {
            startInclusive = MIN_AB_TEST_VALUE;
        }
        if (endExclusive <= MIN_AB_TEST_VALUE) {
            endExclusive = MAX_AB_TEST_VALUE;
        }
        // Reached only when start still exceeds end after normalisation. For example, start 200
        // with end 0 becomes end 100 and returns false.
        if (endExclusive < startInclusive) {
            return false;
        }

        String range = OrangeConfig.getInstance().getConfig(configGroup, configKey, defaultValue);

        if (!TextUtils.isEmpty(range)) {
            String userId = Login.getUserId();
            try {
                long longRange = Long.parseLong(range);
                // The user id is parsed before the range checks, so an id that is not a number
                // returns false even for a full rollout.
                long longUserId = Long.parseLong(userId);

                // A range at or below start, such as 0 with start 0, matches nobody.
                if (longRange <= startInclusive) {
                    return false;
                }

                if (longRange >= endExclusive) {
                    return true;
                }

                // For example, with end 10000 and range 500, user 12345678 gives 5678 and does not
                // match, while user 10000300 gives 300 and matches. The < means buckets 0 through
                // range - 1 match.
                if (longUserId % endExclusive < longRange) {
                    return true;
                }
            } catch (Throwable e) {
                return false;
            }
        }
        return false;
    }


}
