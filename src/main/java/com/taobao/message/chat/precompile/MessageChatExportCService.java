/*
 * Resolves a component name string to its class as an ExportComponentService subclass.
 * getClassByName matches the name against 35 fixed keys and returns the class literal paired with
 * it, the same pairs MessageChatExportCRegister puts into ClassPool, and returns null for anything
 * else. No state is kept, so each call is an independent string comparison.
 */
package com.taobao.message.chat.precompile;

import com.taobao.message.chat.component.audiofloat.AudioFloatOpenComponent;
import com.taobao.message.chat.component.audioinput.AudioRecordComponent;
import com.taobao.message.chat.component.category.ComponentCategoryList;
import com.taobao.message.chat.component.category.view.banner.ComponentBannerItem;
import com.taobao.message.chat.component.category.view.conversation.ComponentConversationItem;
import com.taobao.message.chat.component.category.view.conversation.DXConversationComponentItem;
import com.taobao.message.chat.component.category.view.error.ComponentErrorItem;
import com.taobao.message.chat.component.category.view.title.ComponentTitleItem;
import com.taobao.message.chat.component.chat.ChatLayer;
import com.taobao.message.chat.component.chatinput.InputComponent;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.chat.component.gallery.ComponentGallery;
import com.taobao.message.chat.component.gallery.PictureHistoryLayer;
import com.taobao.message.chat.component.mergeforward.MessageListLayer;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.menuitem.delete.DeleteMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.forward.ForwardMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.recognize.RecognizeMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.revoke.RevokeMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.time.TimeMenuPlugin;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent;
import com.taobao.message.chat.component.quoteinput.TextQuoteMenuPlugin;
import com.taobao.message.chat.component.recentimage.RecentImageComponent;
import com.taobao.message.chat.message.audio.AudioMessageView;
import com.taobao.message.chat.message.audio.menu.AudioTurnTextMenuPlugin;
import com.taobao.message.chat.message.degrade.DegradeMessageView;
import com.taobao.message.chat.message.image.ImageMessageView;
import com.taobao.message.chat.message.image.menu.AddExpressionMenuPlugin;
import com.taobao.message.chat.message.loading.LoadingMessageView;
import com.taobao.message.chat.message.system.SystemMessageView;
import com.taobao.message.chat.message.text.QuoteTextMessageView;
import com.taobao.message.chat.message.text.TextMessageView;
import com.taobao.message.chat.message.text.menu.TextCopyMenuPlugin;
import com.taobao.message.chat.message.video.VideoMessageView;
import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.dynamic.component.ExportComponentService;

/**
 * Declares no fields and adds only the one override to ExportComponentService.
 */
public class MessageChatExportCService extends ExportComponentService {

    /**
     * Returns the component class for an exact, case-sensitive name, or null when no key matches:
     * "component.message.flowItem.text" gives TextMessageView.class, while
     * "component.message.flowitem.text" falls to default and gives null, so callers have to handle
     * null. A null componentName is not treated as unknown, because a Java switch on a null String
     * throws NullPointerException before any case is tested.
     */
    @Override
    public Class<? extends IComponentized> getClassByName(String componentName) {

    // Covers names and classes only: the 21 feature extensions from register() are never resolved
    // through this switch, while the menuitem plugins that preload() skips are included.
    switch (componentName) {
            case "component.message.flowItem.video":
                return VideoMessageView.class;
            case "component.message.menuitem.audioturntext":
                return AudioTurnTextMenuPlugin.class;
            case "component.message.flowItem.audio":
                return AudioMessageView.class;
            case "component.message.flowItem.system":
                return SystemMessageView.class;
            case "component.message.flowItem.quoteText":
                return QuoteTextMessageView.class;
            case "component.message.menuitem.textcopy":
                return TextCopyMenuPlugin.class;
            case "component.message.flowItem.text":
                return TextMessageView.class;
            case "component.message.flowItem.loading":
                return LoadingMessageView.class;
            case "component.message.menuitem.addexpression":
                return AddExpressionMenuPlugin.class;
            case "component.message.flowItem.image":
                return ImageMessageView.class;
            case "component.message.flowItem.degrade":
                return DegradeMessageView.class;
            case "layer.message.chat.chat":
                return ChatLayer.class;
            case "component.message.chat.input":
                return InputComponent.class;
            case "component.message.chat.audioFloat":
                return AudioFloatOpenComponent.class;
            case "component.message.chat.expression":
                return ExpressionComponent.class;
            case "component.message.chat.flow":
                return MessageFlowComponent.class;
            case "component.message.menuitem.time":
                return TimeMenuPlugin.class;
            case "component.message.menuitem.revoke":
                return RevokeMenuPlugin.class;
            case "component.message.menuitem.delete":
                return DeleteMenuPlugin.class;
            case "component.message.menuitem.recognize":
                return RecognizeMenuPlugin.class;
            case "component.message.menuitem.forward":
                return ForwardMenuPlugin.class;
            case "component.message.chat.audioRecord":
                return AudioRecordComponent.class;
            // A mixed-case key that has to match the register() string character for character,
            // since both sides are compared as whole, exact strings.
            case "component.message.chat.MessageMoreOptions":
                return MPMessageMoreOptionsComponent.class;
            case "component.message.chat.recentImage":
                return RecentImageComponent.class;
            case "layer.message.list.chat":
                return MessageListLayer.class;
            case "component.message.category.list":
                return ComponentCategoryList.class;
            case "component.message.category.error":
                return ComponentErrorItem.class;
            // "conversation2" and "conversation" are separate keys for separate item classes; a
            // key that extends another does not match it, because a String switch compares whole
            // strings.
            case "component.message.category.conversation2":
                return DXConversationComponentItem.class;
            case "component.message.category.conversation":
                return ComponentConversationItem.class;
            case "component.message.category.title":
                return ComponentTitleItem.class;
            case "component.message.category.banner":
                return ComponentBannerItem.class;
            case "component.message.menuitem.textquote":
                return TextQuoteMenuPlugin.class;
            // Returns ChatComponent, not MessageFlowComponent or InputComponent, which resolve
            // through "component.message.chat.flow" and "component.message.chat.input".
            case "component.message.chat.MessageFlowWithInput":
                return ChatComponent.class;
            case "layer.message.picture.history":
                return PictureHistoryLayer.class;
            case "component.message.gallery":
                return ComponentGallery.class;
            // Every name outside the listed keys lands here; since no case above returns null, a
            // null result always means the name is unknown to this service.
            default:
                return null;
        }
    }

    
}
