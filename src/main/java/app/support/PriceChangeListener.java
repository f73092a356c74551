package app.support;

import java.util.Map;

/**
 * Told when a price range is set: minPrice and maxPrice in fen, empty when unbounded.
 */
public interface PriceChangeListener {
    void onPriceChanged(Map<String, String> priceParams);
}
