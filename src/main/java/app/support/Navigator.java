/*
 * Service interface for opening a URL from a context, optionally with extras or a request code.
 */
package app.support;

import android.content.Context;
import android.os.Bundle;

public interface Navigator extends BifrostService {
	void openUrl(Context currentActivity, String url);
	void openUrlForResult(Context currentActivity, String url, Bundle bundle, int requestCode);
	void openUrlWithExtras(Context currentActivity, String url, Bundle bundle);
}
