package app.support;

import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.List;

/**
 * A page's components as the server answered them, in page order.
 */
public interface UltronPageData {

    List<IDMComponent> getComponents();
}
