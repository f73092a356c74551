package tb;

import com.taobao.tao.sku.uimodel.AreaNewItemVO;

/**
 * What the SKU panel's area list asks of its host: the area shown as chosen at first, and the
 * areas under a chosen one (the host hands them back to the list's controller).
 */
public interface AreaPresenter {

    String getNormalAreaId();

    void loadSubArea(AreaNewItemVO parent, int level);
}
