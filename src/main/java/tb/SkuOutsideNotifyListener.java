package tb;

/**
 * The host page's side of the SKU panel: told the panel's results (1 buy, 2 cart, 4 finish with a
 * TradeDTO; 6 area with a Bundle of areaId and addressId; 7 recommend; 8 an action) and its
 * notices (3: the user asks to close).
 */
public interface SkuOutsideNotifyListener {

    void onSkuResult(int result, Object data);

    void onNotify(int notice, Object data);
}
