package tb;

import java.util.Map;

/**
 * Told of a new price range: minPrice and maxPrice in cents, empty when not set.
 */
public interface OnPriceChangeListener {
    void onPriceChange(Map<String, String> priceMap);
}
