package app.support;

import android.app.Activity;

import java.util.Map;

/**
 * The cart page's service that tells where the page was opened from (a campaign's
 * promotionBusinessId), reported with a submit.
 */
public interface SourceProvider {

    boolean isAvailable();

    Map<String, String> getSourceParams(Activity activity);
}
