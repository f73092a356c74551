/*
 * Generic IDM component factory; create returns the model for a component, or null when this
 * factory makes none for it.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.ultron.common.model.IDMComponent;

public interface IdmFactory<T extends MainViewModel2>{
    T create(IDMComponent component, NodeBundle dataNode);
}
