/*
 * Receives cart tracking events as a subscriber and hands them to a tracking interceptor looked up
 * by the event's tracker key. handleTrack dispatches only events that carry a context and reports
 * SUCCESS or FAILURE on that basis alone. dispatchTrack stops early when the event has no track
 * key or no interceptor is registered. It also stops when the interceptor claims the event or when
 * the event is marked custom. Only the remaining events reach the switch over the track key.
 */
package app.support;

import com.alibaba.android.cart.kit.track.CartTrackEvents;
import com.alibaba.android.cart.kit.track.CartTrackSubscriber;
import com.alibaba.android.cart.kit.track.UserTrack;
import com.alibaba.android.cart.kit.track.UserTrackKey;
import com.taobao.android.trade.event.EventOutcome;

public class CartTrackHandler extends CartTrackSubscriber {
    @Override
    protected EventOutcome handleTrack(CartTrackEvents event) {
        // The outcome depends only on the context being present, not on whether the interceptor
        // handled the event.
        if (event.getContext() != null) {
            dispatchTrack(event);
            return EventOutcome.SUCCESS;
        }
        return EventOutcome.FAILURE;
    }

    /**
     * Public and static, so it can be called without going through handleTrack. Called that way,
     * it skips the context check and may pass a null context to the interceptor.
     */
    public static void dispatchTrack(CartTrackEvents event) {
        UserTrackKey key = event.getTrackKey();
        // Interceptors are looked up by the event's tracker key, which is separate from the track
        // key read above.
        TrackInterceptor interceptor = UserTrack.getInterceptor(event.getTrackerKey());
        // The non-null key check also keeps the switch below from throwing NullPointerException on
        // a null enum.
        if (key != null && interceptor != null) {
            // 拦截器已处理则直接返回
            if (interceptor.intercept(event.getContext(), key, event.getParam(), event.getExtra())) {
                return;
            }
            // Custom events are not matched against the track keys; they leave after reading the
            // parameter.
            if(event.isCustomEvent()) {
                event.getParam();
                return;
            }
            // Each listed case only reads the event parameter and breaks. Keys not listed fall to
            // default, which also just leaves the switch.
            switch (key) {
                case UT_PULL_DOWN_TO_REFRESH:
                    event.getParam();
                    break;
                case UT_PULL_UP_TO_LOAD_MORE:
                    event.getParam();
                    break;
                case UT_ACTIONBAR_TITLE_DOUBLE_CLICK:
                    event.getParam();
                    break;
                case UT_ACTIONBAR_EDIT_ALL_CHECKED:
                    event.getParam();
                    break;
                case UT_ACTIONBAR_EDIT_ALL_UNCHECK:
                    event.getParam();
                    break;
                case UT_SHOP_CHECKBOX_CHECKED:
                    event.getParam();
                    break;
                case UT_SHOP_CHECKBOX_UNCHECK:
                    event.getParam();
                    break;
                case UT_SHOP_EDIT_BUTTON_CLICK:
                    event.getParam();
                    break;
                case UT_SHOP_COUPON_BUTTON_CLICK:
                    event.getParam();
                    break;
                case UT_SHOP_COUPON_DIALOG_ITEM_CLICK:
                    event.getParam();
                    break;
                case UT_SHOP_COUPON_DIALOG_ITEM_GET_SUCCESS:
                    event.getParam();
                    break;
                case UT_SHOP_GOTO_SHOP_PAGE:
                    event.getParam();
                    break;
                case UT_GOODS_CHECKBOX_CHECKED:
                    event.getParam();
                    break;
                case UT_GOODS_CHECKBOX_UNCHECK:
                    event.getParam();
                    break;
                case UT_GOODS_EDIT_STATUS_SKU_CLICK:
                    event.getParam();
                    break;
                case UT_GOODS_EDIT_ALL_STATUS_SKU_CLICK:
                    event.getParam();
                    break;
                case UT_GOODS_SHOW_LONG_CLICK_DIALOG:
                    event.getParam();
                    break;
                case UT_GOODS_EDIT_STATUS_ADD_NUMBER_BUTTON_CLICK:
                    event.getParam();
                    break;
                case UT_GOODS_EDIT_ALL_STATUS_ADD_NUMBER_BUTTON_CLICK:
                    event.getParam();
                    break;
                case UT_GOODS_EDIT_STATUS_DEC_NUMBER_BUTTON_CLICK:
                    event.getParam();
                    break;
                case UT_GOODS_EDIT_ALL_STATUS_DEC_NUMBER_BUTTON_CLICK:
                    event.getParam();
                    break;
                case UT_GOODS_EDIT_STATUS_SHOW_NUMBER_EDIT_DIALOG:
                    event.getParam();
                    break;
                case UT_GOODS_EDIT_ALL_STATUS_SHOW_NUMBER_EDIT_DIALOG:
                    event.getParam();
                    break;
                case UT_GOODS_EDIT_STATUS_ZERO_NUMBER_DELETE:
                    event.getParam();
                    break;
                case UT_GOODS_EDIT_STATUS_ADD_TO_FAVORITE:
                    event.getParam();
                    break;
                case UT_GOODS_GOTO_DETAIL:
                    event.getParam();
                    break;
                case UT_GOODS_GOTO_SIMILAR:
                    event.getParam();
                    break;
                case UT_INVALID_GOODS_GOTO_DETAIL:
                    event.getParam();
                    break;
                case UT_INVALID_GOODS_SHOW_LONG_CLICK_DIALOG:
                    event.getParam();
                    break;
                case UT_INVALID_GOODS_GOTO_SIMILAR:
                    event.getParam();
                    break;
                case UT_CLEAR_ALL_INVALID_DIALOG_SUBMIT_CLICK:
                    event.getParam();
                    break;
                case UT_CLEAR_ALL_INVALID_DIALOG_CANCEL_CLICK:
                    event.getParam();
                    break;
                case UT_CHARGE_ALL_CHECKBOX_CHECKED:
                    event.getParam();
                    break;
                case UT_CHARGE_ALL_CHECKBOX_UNCHECK:
                    event.getParam();
                    break;
                case UT_CHARGE_GOTO_SUBMIT:
                    event.getParam();
                    break;
                case UT_CHARGE_GOTO_GROUP_SUBMIT:
                    event.getParam();
                    break;
                case UT_CHARGE_PAY:
                    event.getParam();
                    break;
                case UT_CHARGE_GROUP_SUBMIT_DIALOG_ITEM_CLICK:
                    event.getParam();
                    break;
                case UT_CHARGE_ADD_TO_FAVORITE:
                    event.getParam();
                    break;
                case UT_CHARGE_EDIT_STATUS_DELETE_BUTTON_CLICK:
                    event.getParam();
                    break;
                case UT_CHARGE_GOTO_SHARE:
                    event.getParam();
                    break;
                case UT_CHARGE_DISCOUNT_INTRO:
                    event.getParam();
                    break;
                case UT_DELETE_GOODS_ON_LONG_CLICK_DIALOG:
                    event.getParam();
                    break;
                case UT_DELETE_GOODS_ON_EDIT_STATUS:
                    event.getParam();
                    break;
                case UT_DELETE_GOODS_ON_EDIT_ALL_STATUS:
                    event.getParam();
                    break;
                case UT_GOODS_EDIT_STATUS_SKU_EDIT:
                    event.getParam();
                    break;
                case UT_GOODS_EDIT_ALL_STATUS_SKU_EDIT:
                    event.getParam();
                    break;
                case UT_RECOMMEND_ITEM_CLICK:
                    event.getParam();
                    break;
                case UT_RECOMMEND_CART_ICON_CLICK:
                    event.getParam();
                    break;
                case UT_RECOMMEND_ADD_CART_SUCCESS:
                    event.getParam();
                    break;
                case UT_DELETE_INVALID_GOODS_ON_LONG_CLICK_DIALOG:
                    event.getParam();
                    break;
                case UT_DELETE_DIALOG_SUBMIT_BUTTON_CLICK:
                    event.getParam();
                    break;
                case UT_DELETE_DIALOG_CANCEL_BUTTON_CLICK:
                    event.getParam();
                    break;
                case UT_SHOW_GROUP_PROMOTION_DIALOG:
                    event.getParam();
                    break;
                case UT_TSM_COUDAN_CLICK:
                    event.getParam();
                    break;
                case UT_SHOP_COUDAN_CLICK:
                    event.getParam();
                    break;
                case UT_SHOP_COUDAN_EXPOSURE:
                    event.getParam();
                    break;
                case UT_BANNER_GOTO_URL:
                    event.getParam();
                    break;
                case UT_BANNER_CLOSE_BUTTON_CLICK:
                    event.getParam();
                    break;
                case UT_BANNER_EXPOSURE:
                    event.getParam();
                    break;
                case UT_TABBAR_CART_TAB_CLICK:
                    event.getParam();
                    break;
                case UT_GOTO_HOME_PAGE:
                    event.getParam();
                    break;
                case UT_USE_NATIVE_WAYS_SUBMITORDER:
                    event.getParam();
                    break;
                case UT_MODEL_NORMAL:
                    event.getParam();
                    break;
                case UT_MODEL_DOUBLE11:
                    event.getParam();
                    break;
                case UT_GUESS_LIKE_TOAST_EXPOSURE:
                    event.getParam();
                    break;
                case UT_GUESS_LIKE_TOAST_CLICK:
                    event.getParam();
                    break;
                case UC_CROSS_SHOP_SHOW_PROMOTION:
                    event.getParam();
                    break;
                case UC_CROSS_SHOP_UNFOLD_BAR:
                    event.getParam();
                    break;
                case UC_CROSS_SHOP_ENTRANCE_EXPOSURE:
                    event.getParam();
                    break;
                case UT_DISCOUNT_DETAIL_EXPO:
                    event.getParam();
                    break;
                case UT_DISCOUNT_DETAIL_OPEN:
                    event.getParam();
                    break;
                case UT_DISCOUNT_DETAIL_CLOSE:
                    event.getParam();
                    break;
                case UC_CROSS_SHOP_ITEM_EXPOSURE:
                    event.getParam();
                    break;
                case UT_VENUS_WITHIN_MAX_CHECK_COUNT:
                    event.getParam();
                    break;
                case UT_VENUS_EXCEED_MAX_CHECK_COUNT:
                    event.getParam();
                    break;
                case UT_ADD_FAV_DIALOG_SUBMIT_BUTTON_CLICK:
                    event.getParam();
                    break;
                case UT_ADD_FAV_DIALOG_CANCEL_BUTTON_CLICK:
                    event.getParam();
                    break;
                // Reached by any UserTrackKey constant without its own case above.
                default:
                    break;
            }
        }
    }

}
