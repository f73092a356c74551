package tb;

/**
 * A presenter of the SKU panel that knows what is about to be bought.
 */
public interface SkuPresenter {

    SkuBuyState getBuyState();
}
