package app.support;

import java.util.Map;

/**
 * The description section's view model: the item, its seller and shop, and extra parameters for the
 * description request.
 */
public class DetailDescViewModel extends BaseViewModel {
    public String itemId;
    /** The seller's user id. */
    public String userId;
    public String shopId;
    public Map<String, String> extraParams;
    /** Whether the description may show as a Weex page (else natively). */
    public boolean weexEnabled;
}
