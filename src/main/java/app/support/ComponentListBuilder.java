/*
 * Prepares the component list for display. registerItemMerger installs a BuyEngine merger that
 * folds an item's ITEM, info and pay components into one ItemGroupComponent. buildComponentList
 * then drops hidden and unmatched components. After each component it keeps, it lets
 * LayoutUtils.addDividersAfter append dividers chosen from what follows.
 */
package app.support;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentTag;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemInfoComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ItemPayComponent;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;
import com.taobao.wireless.trade.mbuy.sdk.engine.ComponentMerger;

import java.util.ArrayList;
import java.util.List;

public class ComponentListBuilder {

    public static void registerItemMerger(BuyEngine engine) {
        engine.registerMerger(ComponentTag.ITEM, new ComponentMerger() {
            @Override
            public List<Component> merge(List<Component> components) {
                ItemGroupComponent group = new ItemGroupComponent();
                for (Component component : components) {
                    switch (ComponentTag.getComponentTagByDesc(component.getTag())) {
                        case ITEM:
                            // Later components of a kind overwrite earlier ones, so the group
                            // keeps the last of each.
                            group.itemComponent = (ItemComponent) component;
                            break;
                        case ITEM_INFO:
                        case AGG_ITEM_INFO:
                            group.itemInfoComponent = (ItemInfoComponent) component;
                            break;
                        case ITEM_PAY:
                        case AGG_ITEM_PAY:
                            group.itemPayComponent = (ItemPayComponent) component;
                            break;
                        default:
                            break;
                    }
                }

                List<Component> newComponents = new ArrayList(components.size());
                for (Component component : components) {
                    switch (ComponentTag.getComponentTagByDesc(component.getTag())) {
                        case ITEM:
                            newComponents.add(group);
                            break;
                        case ITEM_INFO:
                        case AGG_ITEM_INFO:
                        case ITEM_PAY:
                        case AGG_ITEM_PAY:
                            // Info and pay components are dropped because the group already holds
                            // them; components with other tags keep their place.
                            break;
                        default:
                            newComponents.add(component);
                            break;
                    }
                }
                return newComponents;
            }
        });
    }

    /**
     * Builds a new list and never modifies the input list. Visible components with a known code
     * are kept, while COM_MATCHER ones stay only if ComponentMatcher.matches accepts them. An
     * INPUT with the contacts plugin may get a saved phone number filled in.
     */
    public static List<Component> buildComponentList(Context context, List<Component> components) {

        List<Component> newComponents = new ArrayList(components.size());
        int componentSize = components.size();
        for (int index = 0; index < componentSize; index++) {
            Component component = components.get(index);
            if (component.getStatus() != ComponentStatus.HIDDEN) {
                if (ComponentFactory2.getComponentCode(component) != ComponentFactory2.COM_MATCHER) {
                    LayoutUtils.fillContactPhone(context, component);
                } else {
                    if (!ComponentMatcher.matches(component)) {
                        continue;
                    }
                }
                // The component is added before addDividersAfter runs, so its dividers land
                // directly after it.
                newComponents.add(component);
                LayoutUtils.addDividersAfter(context, index, components, newComponents);
            }

            // A hidden LABEL tagged cuntaoSection is not shown, but it still gets dividers for its
            // position. When a visible component follows, the ANNOTATION case in addDividersAfter
            // adds a thick divider for it.
            if (component.getStatus() == ComponentStatus.HIDDEN) {
                int componentCode = ComponentFactory2.getComponentCode(component);
                String componentTag = component.getTag();
                if (componentCode == ComponentFactory2.ANNOTATION &&
                        !TextUtils.isEmpty(componentTag) &&
                        componentTag.equals("cuntaoSection")) {
                    LayoutUtils.addDividersAfter(context, index, components, newComponents);
                }
            }

        }
        return newComponents;
    }

}
