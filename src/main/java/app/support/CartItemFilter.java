/*
 * Collects the checked item components from the cart body that the cart engine holds for a given
 * cart source. getCheckedComponents reads the engine's cart structure and passes its body to
 * filterCheckedComponents. That method unwraps item wrappers and keeps checked items according to
 * whether the cart is in manage mode. The public predicates are the null-safe tests the filter
 * uses, plus a matching shop check.
 */
package app.support;

import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartStructure;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ShopComponent;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;
import com.taobao.wireless.trade.mcart.sdk.utils.CartManageUtil;

import java.util.ArrayList;
import java.util.List;

public class CartItemFilter {
    public static int checkedCount;

    public CartItemFilter(){

    }

    /**
     * 获取购物车中选中的商品的component
     */
    public static List<Component> getCheckedComponents(CartFrom cartFrom) {

        CartStructure cartStructure = CartEngineForMtop.getInstance(cartFrom).getCartStructureData();
        // Stays null when there is no structure or the body is null or empty, so callers must
        // handle null as well as an empty list from the filter.
        List<Component> list = null;
        if (cartStructure != null) {
            List<Component> data = CartEngineForMtop.getInstance(cartFrom).getCartStructureData().getBody();
            if (data != null && data.size() > 0) {
                list = CartItemFilter.filterCheckedComponents(data);
            }
        }
        return list;
    }

    /**
     * 过滤选中的商品组件，非管理状态下将失效的商品过滤掉
     */
    private static List<Component> filterCheckedComponents(List<Component> components) {
        if (null == components) {
            return null;
        }

        // Sized to the body, so adding never grows the list. The result holds the unwrapped
        // ItemComponent objects, not the wrappers, and components of any other type are skipped.
        List<Component> checkedComponents = new ArrayList<>(components.size());
        for (Component component : components) {
            if (component instanceof ItemComponentWrapper) {
                ItemComponentWrapper item = (ItemComponentWrapper) component;
                if (item.getItemComponent() != null && item.getItemComponent().isChecked()) {
                    // In manage mode a checked item is kept when it is valid, pre-buy, pre-sell or
                    // has an invalid SKU. Outside manage mode only valid items are kept. Example:
                    // a checked item with isValid false and isSkuInvalid true is kept while
                    // managing and dropped otherwise.
                    if ((CartManageUtil.isManaging() && isSelectableItem(
                            item.getItemComponent()))
                            || (item.getItemComponent().isValid() && !CartManageUtil.isManaging())
                            || (CartManageUtil.isManaging() && isSkuInvalidItem(
                            item.getItemComponent()))) {
                        checkedComponents.add(item.getItemComponent());
                    }
                }
            }
        }
        return checkedComponents;
    }

    public static boolean isSkuInvalidItem(ItemComponent itemComponent) {
        // A null item counts as not SKU-invalid.
        return itemComponent != null ? itemComponent.isSkuInvalid() : false;
    }

    public static boolean isSelectableItem(ItemComponent itemComponent) {
        // A null item is not selectable. Otherwise any one of valid, pre-buy or pre-sell is
        // enough.
        return itemComponent != null ? (itemComponent.isValid() || itemComponent.isPreBuyItem() || itemComponent.isPreSell()) : false;
    }

    public static boolean isValidShop(ShopComponent shopComponent) {
        // A null shop counts as invalid.
        return shopComponent != null ? shopComponent.isValid() : false;
    }
}
