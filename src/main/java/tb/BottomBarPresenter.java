package tb;

import com.taobao.tao.sku.entity.dto.NotifyActionModel;
import com.taobao.tao.sku.view.SkuView;
import com.taobao.tao.sku.view.bottombar.BottomBarCallback;

/**
 * The bottom bar's side of the SKU panel: buy, add to cart and confirm go back to the bar, which
 * hands them to the panel; a restock reminder is an action the host page takes.
 */
public class BottomBarPresenter implements SkuPresenter {

    private final BottomBarCallback view;
    private final SkuView host;
    private final SkuBuyState buyState;

    public BottomBarPresenter(BottomBarCallback view, SkuView host, SkuBuyState buyState) {
        this.view = view;
        this.host = host;
        this.buyState = buyState;
    }

    @Override
    public SkuBuyState getBuyState() {
        return buyState;
    }

    public void buy() {
        view.navigateToBuy();
    }

    public void addToCart() {
        view.navigateToCart();
    }

    /** The chosen SKU goes back as it is. */
    public void confirm() {
        if (buyState != null) {
            buyState.setSkuConfirmed(true);
        }
        view.finishSku();
    }

    public void remindRestock() {
        if (host != null) {
            host.onAction(new NotifyActionModel());
        }
    }
}
