/*
 * Builds the navigation bar view model by reading an optional icon, background picture and
 * background color from the node bundle's sale promotion. It then creates a widget view model for
 * each child component and places each NaviItemViewModel2 result into the left, center, custom or
 * right slot by its position string. The no-argument constructor skips both steps and prefills
 * only left and right with fixed labels.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.android.detail.sdk.factory.manager.ComponentFactoryManager;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.utils.ColorParser;
import com.taobao.android.detail.sdk.vmodel.main.MainViewModel;
import com.taobao.android.detail.sdk.vmodel.widget.WidgetViewModel;

public class NaviBarViewModel2 extends MainViewModel {
    public boolean hasBgColor = false;
    public NaviItemViewModel2 leftItem;
    public NaviItemViewModel2 rightItem;
    public NaviItemViewModel2 centerItem;
    public NaviItemViewModel2 customItem;
    public String navBgPic;
    public int bgColor;

    public String naviIconUrl;

    public NaviBarViewModel2() {
        super(null, null);
        this.leftItem = new NaviItemViewModel2(null, null);
        this.leftItem.label = "\ua07a";
        // Left and right each take 0.375 of the width, 0.75 together; centerItem and customItem
        // stay null since initChildren is not called here.
        this.leftItem.widthRatio = 0.375;
        this.rightItem = new NaviItemViewModel2(null, null);
        this.rightItem.label = "\ua06a";
        this.rightItem.widthRatio = 0.375;
    }

    public NaviBarViewModel2(ComponentModel componentModel,
                            NodeBundle nodeBundle) {
        super(componentModel, nodeBundle);
        // Each link is null-checked, so without a sale promotion the icon and picture stay null,
        // hasBgColor false and bgColor 0.
        if (nodeBundle != null && nodeBundle.resourceNode != null && nodeBundle.resourceNode.salePromotion != null) {
            this.naviIconUrl = nodeBundle.resourceNode.salePromotion.naviIconUrl;
            this.navBgPic = nodeBundle.resourceNode.salePromotion.navBgPic;
            if (!TextUtils.isEmpty(nodeBundle.resourceNode.salePromotion.navBgColor)) {
                // Set before parsing, so an unparseable color still leaves hasBgColor true, with
                // bgColor 0, fully transparent as an Android color int.
                this.hasBgColor = true;
                try {
                    this.bgColor = ColorParser
                            .parseColor(nodeBundle.resourceNode.salePromotion.navBgColor);
                } catch (Exception e) {
                    this.bgColor = 0;
                }
            }
        }
        // Reads the inherited component's children; a null component or children list throws here,
        // because the loop itself sits outside the try.
        initChildren();
    }

    protected void initChildren() {
        ComponentFactoryManager factoryManager = ComponentFactoryManager
                .getInstance();
        // Slots matched by no child stay null; a later child with the same position replaces an
        // earlier one, and unknown positions or other view model types are dropped.
        for (ComponentModel componentModel : component.children) {
            try {
                WidgetViewModel viewModel = factoryManager
                        .createWidgetViewModel(componentModel, nodeBundle);
                if (viewModel instanceof NaviItemViewModel2) {
                    NaviItemViewModel2 naviItemViewModel = (NaviItemViewModel2) viewModel;
                    if ("left".equals(naviItemViewModel.position)) {
                        leftItem = naviItemViewModel;
                    } else if ("center".equals(naviItemViewModel.position)) {
                        centerItem = naviItemViewModel;
                    } else if ("custom".equals(naviItemViewModel.position)) {
                        customItem = naviItemViewModel;
                    } else if ("right".equals(naviItemViewModel.position)) {
                        rightItem = naviItemViewModel;
                    }
                }
            } catch (Exception e) {
                // a child that fails to build is skipped
            }
        }
    }

    @Override
    public int getViewModelType() {
        return ModuleTypes.T_NAVI_BAR;
    }

}
