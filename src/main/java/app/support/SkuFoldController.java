/*
 * Drives a foldable gift button on a detail page. The constructor fills the button's text and icon
 * from FoldableButtonData, applies the fold status and wires two listeners. The fold status
 * decides once whether the button may ever be shown. After that, a fragment back-stack listener
 * hides the button while any fragment is on the stack and shows it again when the stack empties. A
 * click folds the button if needed, then sends either a sendGift bottom-bar event or a
 * StringMapModel carrying buy parameters, and finally posts the data's click action.
 */
package app.support;

import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.detail.activity.base.TaobaoBaseActivity;
import com.taobao.android.detail.kit.utils.DetailImageLoader;
import com.taobao.android.detail.core.detail.kit.view.widget.FoldableButton;
import com.taobao.android.detail.datasdk.event.params.BuyParams;
import com.taobao.android.detail.datasdk.event.params.SkuBottomBarStyleDTO;
import com.taobao.android.detail.datasdk.event.params.SkuTradeParams;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeModel;
import com.taobao.android.detail.datasdk.model.datamodel.sku.SkuPageModel;
import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.GlobalEventDispatcher;

import java.util.Map;

/**
 * 折叠按钮的管理类
 * 
 */
public class SkuFoldController {

    /**
     * 是否已触发过一次显示action
     */
    private boolean autoFolded = false;

    /**
     * FoldableButton
     */
    private FoldableButton foldButton;

    /**
     * FoldableButton data
     */
    private FoldableButtonData buttonData;

    /**
     * NodeModel
     */
    private NodeModel detailNode;

    /**
     * TaobaoBaseActivity
     */
    private TaobaoBaseActivity activity;

    /**
     * FragmentManager
     */
    private FragmentManager fragmentManager;

    /**
     * 构造
     * 
     * @param activity TaobaoBaseActivity
     * @param foldButton FoldableButton
     * @param buttonData FoldableButtonData
     * @param detailNode NodeModel
     */
    public SkuFoldController(TaobaoBaseActivity activity, FoldableButton foldButton,
            FoldableButtonData buttonData, NodeModel detailNode) {
        this.buttonData = buttonData;
        this.detailNode = detailNode;
        this.activity = activity;
        this.foldButton = foldButton;
        this.fragmentManager = this.activity.getSupportFragmentManager();
        // Setup runs only when every collaborator is present; otherwise the button gets no text,
        // icon, listeners or visibility change. applyFoldState must run before showButton because
        // only it sets autoFolded.
        if (fragmentManager != null && foldButton != null && this.buttonData!= null && this.activity != null && this.detailNode != null) {
            // 设置文本
            if (!TextUtils.isEmpty(buttonData.contentText)) {
                foldButton.setContentText(buttonData.contentText);
            }
            // 设置图标
            if (!TextUtils.isEmpty(buttonData.iconUrl)) {
                DetailImageLoader.getInstance(activity).loadImage(foldButton.getIconView(), buttonData.iconUrl);
            }
            // 处理折叠状态
            applyFoldState(buttonData.foldStatus);
            // 显示按钮
            showButton();
            // 监听后退栈个数变化的情况
            fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {

                @Override
                public void onBackStackChanged() {
                    // A count of zero means no fragment sits over the page, so showButton may
                    // reveal the button, subject to its own checks; any pushed fragment hides it.
                    if (fragmentManager.getBackStackEntryCount() == 0) {
                        showButton();
                    } else {
                        hideButton();
                    }
                }
            });
            // 监听FoldableButton的点击事件
            foldButton.setOnClickListener(new FoldableButton.OnButtonClickListener() {
                @Override
                public void onButtonClick(FoldableButton foldButton) {
                    // Folding first leaves only the icon showing; a click on an already folded
                    // button skips startFold.
                    if (!SkuFoldController.this.foldButton.isFolded()) {
                        SkuFoldController.this.foldButton.startFold();
                    }
                    // sendGiftEvent catches its own exceptions, so fireCloseAction below still
                    // runs after a failed send.
                    sendGiftEvent();
                    fireCloseAction();
                }
            });
        }
    }

    /**
     * 设置FoldableButton折叠状态
     */
    private void applyFoldState(String foldStatus) {
        // Fold status 1 unfolds after 1000 ms and folds at 6000 ms, so the text shows for about 5
        // s. Status 2 stays unfolded and 3 stays folded. Any other value, including null, hides
        // the button.
        if ("1".equals(foldStatus)) {
            // 1秒后展开，6秒后折叠
            foldButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    foldButton.startUnFold();
                }
            }, 1000);

            foldButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    foldButton.startFold();
                }
            }, 6000);

        } else if ("2".equals(foldStatus)) {
            // 直接展开：一直显示文字，同时触发一次显示action动作
            foldButton.startUnFold();
        } else if ("3".equals(foldStatus)) {
            // 直接折叠：只显示icon，同时触发一次显示action动作
            foldButton.startFold();
        } else {
            // 不显示，不触发action
            hideButton();
            // Returning here skips the show action and leaves autoFolded false.
            return;
        }
        // The flag limits the show action to one firing per controller and, once set, lets
        // showButton make the button visible.
        if (!autoFolded) {
            fireShowAction();
            autoFolded = true;
        }
    }

    /**
     * 发出送礼事件
     */
    private void sendGiftEvent() {
        try {
            // Both sku flags must be true to send the sendGift confirm event; otherwise the click
            // falls back to dispatchBuyEvent.
            if (NodeAccessor.getFeature(detailNode.nodeData).hasSku
                    && NodeAccessor.getFeature(detailNode.nodeData).showSku) {
                BottomBarEvent event = new BottomBarEvent(SkuBottomBarStyleDTO.CONFIRM);
                event.actionName = "sendGift";
                event.extraParam = buttonData.extraParam;
                event.payload = buttonData.payload;
                // This event goes through EventCenter.post on the activity, while the show and
                // click actions go through the activity's dispatcher.
                EventCenter.post(activity, event);
            } else {
                dispatchBuyEvent();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * 隐藏"赠送礼物"按钮
     */
    public void hideButton() {
        if (foldButton != null) {
            foldButton.setVisibility(View.GONE);
        }
    }

    /**
     * 显示"赠送礼物"按钮
     */
    public void showButton() {
        // The button stays hidden unless its fold status showed it and its payload is not empty,
        // even after the back stack empties.
        if (autoFolded && foldButton != null && buttonData != null && !TextUtils.isEmpty(buttonData.payload)) {
            foldButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示"赠送礼物"按钮的时候触发一次show动作
     */
    public void fireShowAction() {
        // Requires buttonData and detailNode to be non-null. A null showAction sends nothing, and
        // so does a null event from the factory.
        if (buttonData.showAction != null) {
            ActionModel sendGiftShowAction = new ActionModel(buttonData.showAction);
            Event showEvent = ActionEventFactory2.createEvent(activity, sendGiftShowAction, this.detailNode.nodeData, null, null);
            if (showEvent != null) {
                EventCenter.getDispatcher(activity).postEvent(showEvent);
            }
        }
    }

    /**
     * 点击"赠送礼物"按钮的时候触发一次action动作
     */
    public void fireCloseAction() {
        // Same flow as fireShowAction, but built from clickAction; it runs after every click, once
        // the send step has finished.
        if (buttonData.clickAction != null) {
            ActionModel sendGiftCloseAction = new ActionModel(buttonData.clickAction);
            Event closeEvent = ActionEventFactory2.createEvent(activity, sendGiftCloseAction, this.detailNode.nodeData, null, null);
            if (closeEvent != null) {
                EventCenter.getDispatcher(activity).postEvent(closeEvent);
            }
        }
    }

    /**
     * Posts only when the activity is a DetailCoreActivity with a dispatcher. The sku page model
     * from its sku service becomes BuyParams, which are wrapped in a StringMapModel named by the
     * button payload.
     */
    public void dispatchBuyEvent() {
        GlobalEventDispatcher eventDispatcher = EventCenter.getDispatcher(activity);
        if (eventDispatcher != null && activity instanceof DetailCoreActivity) {
            DetailCoreActivity coreActivity = (DetailCoreActivity) activity;
            StringMapModel stringMapModel = new StringMapModel(buildBuyParams(coreActivity.getSkuService().getSkuPageModel()));
            stringMapModel.name = buttonData.payload;
            eventDispatcher.postEvent(stringMapModel);
        }
    }

    /**
     * Combines the model's trade VO and buy-param map into SkuTradeParams, then pairs them with
     * the isJhsJoin flag.
     */
    private BuyParams buildBuyParams(SkuPageModel model) {
        SkuPageModel.SkuTradeVO skuTrade = model.getTradeVO();
        Map<String, String> buyParam = model.getBuyParams();
        SkuTradeParams skuTradeParams = new SkuTradeParams(skuTrade, buyParam);
        boolean isJhsJoin = model.isJhsJoin();
        return new BuyParams(skuTradeParams, isJhsJoin);
    }
}
