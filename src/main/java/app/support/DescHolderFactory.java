/*
 * Holder factory contract for desc models, producing desc view holders.
 */
package app.support;

import com.taobao.android.detail.core.detail.kit.view.holder.desc.DescViewHolder;

public interface DescHolderFactory extends HolderFactory<DescModel, DescViewHolder<? extends DescModel>> {
}
