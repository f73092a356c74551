package app.support;

import android.view.View;

import com.tmall.wireless.tangram3.structure.BaseCell;

/**
 * Builds a bound view for a cell outside the list (for measuring or exposure).
 */
public class ViewCacheManager {

    private final CellStore cellStore;

    public ViewCacheManager(CellStore cellStore) {
        this.cellStore = cellStore;
    }

    public View createView(BaseCell cell) {
        return cellStore.createBoundView(cell);
    }
}
