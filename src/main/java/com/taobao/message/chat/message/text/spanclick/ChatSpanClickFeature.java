/*
 * Handles clicks on highlighted spans in chat message text by catching the span-click bubble event
 * and routing it on the span's text type. Active-part and template spans record a click event and
 * open a page through the PageHandler looked up at mount; link spans open their URL directly;
 * every other type gets a popup menu that MessageSpanClickServiceImpl both builds and acts on. The
 * service is created on the first click and reused after that. pageHandler is set only in
 * componentWillMount, so page-opening clicks do nothing until the feature has been mounted.
 */
package com.taobao.message.chat.message.text.spanclick;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.composeinput.dynamic.ChatConfigManager;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uikit.other.PageHandler;
import com.taobao.message.uikit.other.PageInfo;
import com.taobao.message.uikit.util.NotificationPermissionUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItem;
import com.taobao.uikit.extend.component.unify.Dialog.TBSimpleListItemType;

import java.util.List;

/**
 * Exported extension that adds span-click handling to the chat component, identified to the
 * container by NAME through getName.
 */
@ExportExtension
public class ChatSpanClickFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.ChatSpanClickFeature";
    /**
     * Created on the first span click rather than at mount, then kept for every later click.
     */
    private MessageSpanClickServiceImpl mIMessageSpanClickService;
    private static final String TAG = "ChatSpanClickFeature";

    /**
     * Looked up from the global container on mount; each use is null-checked, so page-opening
     * clicks are dropped when it is absent.
     */
    private PageHandler pageHandler;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup current) {
        super.componentWillMount(current);
        pageHandler = GlobalContainer.getInstance().get(PageHandler.class);

    }

    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> bubbleEvent) {
        // A null or unnamed event returns false without reaching the base class.
        if (bubbleEvent == null || TextUtils.isEmpty(bubbleEvent.name)) {
            return false;
        }
        // Span clicks are handled here and still fall through to super, so the base class also
        // sees them.
        if ("MPMMIEventBubbleSpanClicked".equals(bubbleEvent.name)) {
            handleMessageSpanClickEvent(bubbleEvent);
        }
        return super.handleEvent(bubbleEvent);
    }

    /**
     * Text type 4 is an active part, 3 a template control URL and 1 a link; any other value, such
     * as the 0 and 2 the service builds menus for, goes to the context menu.
     */
    private void handleMessageSpanClickEvent(BubbleEvent<?> bubbleEvent) {
        if (mIMessageSpanClickService == null) {
            mIMessageSpanClickService = new MessageSpanClickServiceImpl();
        }
        // The payload is stored as an Object, so this cast unboxes an Integer.
        int textType = (int)bubbleEvent.data.get("MPMMLTextType");
        if (textType == 4) {
            MessageVO vo = (MessageVO) bubbleEvent.data.get("MPMMLMessageVO");
            ActivePart item = (ActivePart) bubbleEvent.data.get("MPMMLText");
            onClickSpanFromActive(vo,item);
            return;
        } else if (textType == 3) {
            MessageVO vo = (MessageVO) bubbleEvent.data.get("MPMMLMessageVO");
            String controlUrl = (String) bubbleEvent.data.get("MPMMLText");
            onClickSpanFromTemplate(vo,controlUrl);
            return;
        } else if (textType == 1) {//dizhi
            String url = (String) bubbleEvent.data.get("MPMMLText");
            if (!url.startsWith("http://") && !url.startsWith("https://")
                    && ChatConfigManager.getInstance().shouldAppendSchemaForUrl()){
                url = "http://"+url;
            }
            if(pageHandler != null){
                pageHandler.open(new PageInfo(Uri.parse(url), null), null);
            }
            return;
        }
        // Only reached when none of the branches above returned.
        String clickContent = (String) bubbleEvent.data.get("MPMMLText");
        showMessageContextMenu(mIMessageSpanClickService, clickContent, textType);
    }

    private void showMessageContextMenu(final IMessageSpanClickService messageSpanClickService, final String clickContent, int textType) {
        // The service returns null for types it has no menu for, and no dialog is shown then.
        final List<MessageMenuItem> menuNameList = messageSpanClickService.getSpanMenuList(clickContent, textType);
        if (menuNameList == null) {
            return;
        }
        // Items are built in the same order as menuNameList, so the position passed to onSelection
        // indexes straight back to the matching MessageMenuItem.
        final TBSimpleListItem items[] = new TBSimpleListItem[menuNameList.size()];
        for (int i = 0; i < menuNameList.size(); i++) {
            items[i] = new TBSimpleListItem(menuNameList.get(i).itemName, TBSimpleListItemType.NORMAL);
        }
        // If the window has no focus, the click is silently ignored.
        if (mContext.hasWindowFocus()) {
            // Any exception while building or showing the dialog is logged and not rethrown.
            try{
                new TBMaterialDialog.Builder(mContext)
                        .items(items)
                        .itemsCallback(new TBMaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(TBMaterialDialog dialog, View itemView, int position, TBSimpleListItem text) {
                                MessageMenuItem messageMenuItem = menuNameList.get(position);
                                messageSpanClickService.onMenuItemSpanClick(messageMenuItem, clickContent);
                            }
                        })
                        .show();
            }catch (Exception e){
                MessageLog.e(TAG, Log.getStackTraceString(e));
            }
        }

    }

    /**
     * A click is recorded under the part's utKey, or under "ClickTips" when that key is empty. A
     * non-empty sys_action takes precedence over opening a page, and only "sys_push_open" does
     * anything; any other sys_action value ends with no action.
     */
    private void onClickSpanFromActive(MessageVO vo,ActivePart item) {
        if (item == null || vo == null) {
            return;
        }

        if (!TextUtils.isEmpty(item.url)) {
            // The url is only logged here; whether it is opened depends on the branches below.
            MessageLog.e("onClickSpanFromActive", "item.url " + item.url);
        }
        if(!TextUtils.isEmpty(item.utKey))
            TBS.d.a(CT.Button,item.utKey);
        else
            TBS.d.a(CT.Button,"ClickTips");

        if(!TextUtils.isEmpty(item.sys_action)){
            if(item.sys_action.equals("sys_push_open")){
                NotificationPermissionUtil.startNotifyPermission(mContext);
            }
        }else if(pageHandler != null){
            // "openapi" parts open their actionValue; every other part opens its url.
            if("openapi".equals(item.actionType)){
                pageHandler.open(new PageInfo(Uri.parse(item.actionValue), null), "SystemMessagePresenter");
            }else{
                pageHandler.open(new PageInfo(Uri.parse(item.url), null), "SystemMessagePresenter");
            }
        }
    }

    /**
     * Records a "ClickTips" click, then opens the template's control URL as a page; a null URL or
     * message does nothing.
     */
    private void onClickSpanFromTemplate(MessageVO vo, String item) {
        if (item == null || vo == null) {
            return;
        }
        TBS.d.a(CT.Button,"ClickTips");
        if(pageHandler != null){
            pageHandler.open(new PageInfo(Uri.parse(item), null), "SystemMessagePresenter");
        }
    }

    @Override
    public long delayInitTime() {
        // Value handed to the base feature's delayed-initialisation hook.
        return 300;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
