/*
 * Injected service that creates view holders by type for ViewHolderFactory.
 */
package app.support;

import android.content.Context;

import com.taobao.tao.purchase.inject.InjectedService;

public interface ViewHolderProvider extends InjectedService {
    public BaseViewHolder createViewHolder(Context context, int type);
}
