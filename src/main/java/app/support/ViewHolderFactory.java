/*
 * Returns a view holder from the injected provider, or null when none is set, so callers fall back
 * to their own default.
 */
package app.support;

import android.content.Context;

import com.taobao.tao.purchase.inject.ExternalInject;

public class ViewHolderFactory {
    @ExternalInject
    public static ViewHolderProvider provider;

    public static BaseViewHolder obtainViewHolder(int viewType, Context context) {
        if (provider != null) {
            return provider.createViewHolder(context, viewType);
        }

        return null;
    }
}
