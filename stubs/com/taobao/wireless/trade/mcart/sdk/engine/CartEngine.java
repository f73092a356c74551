// Stand-in for the older cart SDK (com.taobao.wireless.trade.mcart.sdk): the engine of one cart (one a CartFrom). This plain engine
// sends no query of its own: its context and parse module stay empty until a query fills them.
package com.taobao.wireless.trade.mcart.sdk.engine;

import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;

import java.util.EnumMap;
import java.util.Map;

public class CartEngine {
    private static final Map<CartFrom, CartEngineForMtop> ENGINES = new EnumMap<>(CartFrom.class);

    protected final CartFrom cartFrom;
    protected CartEngineContext context;
    protected final CartParseModule parseModule = new CartParseModule();
    protected String discountDetailTips;
    protected String discountDetailUrl;

    protected CartEngine(CartFrom cartFrom) {
        this.cartFrom = cartFrom;
    }

    public static CartEngine getInstance(CartFrom cartFrom) {
        return CartEngineForMtop.getInstance(cartFrom);
    }

    static synchronized CartEngineForMtop engineOf(CartFrom cartFrom) {
        CartEngineForMtop engine = ENGINES.get(cartFrom);
        if (engine == null) {
            engine = new CartEngineForMtop(cartFrom);
            ENGINES.put(cartFrom, engine);
        }
        return engine;
    }

    public CartFrom getCartFrom() {
        return cartFrom;
    }

    public CartEngineContext getContext() {
        return context;
    }

    public CartParseModule getParseModule() {
        return parseModule;
    }

    /** Whether the cart offers a discount breakdown (it gives the breakdown page's URL). */
    public boolean hasDiscountDetail() {
        return discountDetailUrl != null && discountDetailUrl.length() > 0;
    }

    public String getDiscountDetailTips() {
        return discountDetailTips;
    }

    public String getDiscountDetailUrl() {
        return discountDetailUrl;
    }
}
