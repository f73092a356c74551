/*
 * Completion listener that is also handed a Uri through its own callback.
 */
package app.support;

import android.net.Uri;

public interface UriListener extends CompletionListener {

    void onUriReceived(Uri uri);
}
