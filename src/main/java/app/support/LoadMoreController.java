package app.support;

import com.alibaba.android.alicart.core.CartPresenter;

/**
 * The cart's load-more state: how many of the bag's entries are shown of how many, while the
 * load-more row is up.
 */
public class LoadMoreController {

    private final CartPresenter presenter;
    private int loaded;
    private int total;
    private boolean hidden = true;

    public LoadMoreController(CartPresenter presenter) {
        this.presenter = presenter;
    }

    public void update(int loaded, int total) {
        this.loaded = loaded;
        this.total = total;
        hidden = false;
    }

    public void hide() {
        hidden = true;
    }
}
