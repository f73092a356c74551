/*
 * Makes this module's chat components known to the shared container by string name. register()
 * binds 35 dotted names such as "component.message.flowItem.text" or "layer.message.chat.chat" to
 * component classes in the ClassPool singleton, then hands 21 newly created feature objects to the
 * ComponentExtensionManager singleton. preload() asks ClassPool to preload 25 of those same names
 * against the application object from Env. Both methods are static and write only into those two
 * singletons, so the file keeps no state of its own. The name-to-class pairs match the switch in
 * MessageChatExportCService one for one, giving a second lookup path to the same classes.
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
import com.taobao.message.chat.component.chat.ConversationTitleFeature;
import com.taobao.message.chat.component.chat.SyncDowngradeRecoveryFeature;
import com.taobao.message.chat.component.chat.TitleEventHandlerFeature;
import com.taobao.message.chat.component.chat.notify.NewMsgNotifyFeature;
import com.taobao.message.chat.component.chatinput.InputComponent;
import com.taobao.message.chat.component.chatinput.NavPanelUrlFeature;
import com.taobao.message.chat.component.chatinput.feature.draft.DraftFeature;
import com.taobao.message.chat.component.composeinput.ChatComponent;
import com.taobao.message.chat.component.composeinput.DisableExpressionFeature;
import com.taobao.message.chat.component.composeinput.ExpressionFeature;
import com.taobao.message.chat.component.composeinput.dynamic.DynamicInputFeature;
import com.taobao.message.chat.component.expression.ExpressionComponent;
import com.taobao.message.chat.component.gallery.ComponentGallery;
import com.taobao.message.chat.component.gallery.PictureHistoryLayer;
import com.taobao.message.chat.component.mergeforward.MergeForwardMsgClickFeature;
import com.taobao.message.chat.component.mergeforward.MessageListLayer;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.menuitem.MessageFlowMenuFeature;
import com.taobao.message.chat.component.messageflow.menuitem.delete.DeleteMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.forward.ForwardMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.recognize.RecognizeMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.revoke.RevokeMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.time.TimeMenuPlugin;
import com.taobao.message.chat.component.messageflow.message.CCReadUnreadFeature;
import com.taobao.message.chat.component.messageflow.message.LostCursorDialogFeature;
import com.taobao.message.chat.component.messageflow.message.ResendDialogFeature;
import com.taobao.message.chat.component.pluginpanel.MPMessageMoreOptionsComponent;
import com.taobao.message.chat.component.quoteinput.QuoteFeature;
import com.taobao.message.chat.component.quoteinput.TextQuoteMenuPlugin;
import com.taobao.message.chat.component.recentimage.RecentImageComponent;
import com.taobao.message.chat.facade.CommonExtraFeatureSet;
import com.taobao.message.chat.facade.IMFeatureSet;
import com.taobao.message.chat.message.audio.AudioMessageView;
import com.taobao.message.chat.message.audio.menu.AudioTurnTextMenuPlugin;
import com.taobao.message.chat.message.degrade.DegradeMessageView;
import com.taobao.message.chat.message.image.ImageMessageView;
import com.taobao.message.chat.message.image.ImageSendFeature;
import com.taobao.message.chat.message.image.MediaClickFeature;
import com.taobao.message.chat.message.image.menu.AddExpressionMenuPlugin;
import com.taobao.message.chat.message.loading.LoadingMessageView;
import com.taobao.message.chat.message.system.SystemMessageView;
import com.taobao.message.chat.message.text.QuoteTextMessageView;
import com.taobao.message.chat.message.text.TextMessageView;
import com.taobao.message.chat.message.text.menu.TextCopyMenuPlugin;
import com.taobao.message.chat.message.text.spanclick.ChatSpanClickFeature;
import com.taobao.message.chat.message.video.VideoMessageView;
import com.taobao.message.chat.message.video.VideoSendFeature;
import com.taobao.message.container.common.component.support.ComponentExtensionManager;
import com.taobao.message.container.dynamic.ClassPool;
import com.taobao.message.kit.util.Env;

/**
 * Has no fields and no constructor of its own; all work goes through the two static methods, which
 * write into process-wide singletons rather than into an instance.
 */
public class MessageChatExportCRegister {
    /**
     * Asks ClassPool to preload each listed name, passing the application from Env on every call.
     * The 25 names are the keys register() binds, in the same order, minus the nine
     * "component.message.menuitem.*" plugins and "component.message.chat.MessageMoreOptions", so
     * those ten are not preloaded here. A name listed here but not bound in register() has no
     * class paired with it anywhere in this file.
     */
    public static void preload() {
        // Message-flow item views come first, in the same relative order as their put calls in
        // register().
        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.video");

        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.audio");

        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.system");

        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.quoteText");

        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.text");

        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.loading");

        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.image");

        ClassPool.instance().preload(Env.getApplication(), "component.message.flowItem.degrade");

        // The "layer." prefix is only part of the key string; this method treats layer and
        // component names alike and preloads them in one sequence.
        ClassPool.instance().preload(Env.getApplication(), "layer.message.chat.chat");

        ClassPool.instance().preload(Env.getApplication(), "component.message.chat.input");

        ClassPool.instance().preload(Env.getApplication(), "component.message.chat.audioFloat");

        ClassPool.instance().preload(Env.getApplication(), "component.message.chat.expression");

        ClassPool.instance().preload(Env.getApplication(), "component.message.chat.flow");

        ClassPool.instance().preload(Env.getApplication(), "component.message.chat.audioRecord");

        ClassPool.instance().preload(Env.getApplication(), "component.message.chat.recentImage");

        ClassPool.instance().preload(Env.getApplication(), "layer.message.list.chat");

        ClassPool.instance().preload(Env.getApplication(), "component.message.category.list");

        ClassPool.instance().preload(Env.getApplication(), "component.message.category.error");

        // Both "conversation2" and "conversation" are preloaded, and register() binds them to two
        // different item classes.
        ClassPool.instance().preload(Env.getApplication(), "component.message.category.conversation2");

        ClassPool.instance().preload(Env.getApplication(), "component.message.category.conversation");

        ClassPool.instance().preload(Env.getApplication(), "component.message.category.title");

        ClassPool.instance().preload(Env.getApplication(), "component.message.category.banner");

        ClassPool.instance().preload(Env.getApplication(), "component.message.chat.MessageFlowWithInput");

        ClassPool.instance().preload(Env.getApplication(), "layer.message.picture.history");

        ClassPool.instance().preload(Env.getApplication(), "component.message.gallery");

    }
    /**
     * Fills the ClassPool name table first, then the extension list. Each put pairs a name with a
     * class literal, so no component is instantiated here; each addExtension call, by contrast,
     * constructs one new object. Calling this twice builds a second set of feature objects and
     * passes them to addExtension; how repeats are handled is up to ComponentExtensionManager.
     */
    public static void register() {
        ClassPool.instance().put("component.message.flowItem.video", VideoMessageView.class);
        // Menu-item plugins are registered interleaved with the message views, e.g. the
        // audioturntext plugin just before the audio message view; none of the nine "menuitem"
        // names appears in preload().
        ClassPool.instance().put("component.message.menuitem.audioturntext", AudioTurnTextMenuPlugin.class);
        ClassPool.instance().put("component.message.flowItem.audio", AudioMessageView.class);
        ClassPool.instance().put("component.message.flowItem.system", SystemMessageView.class);
        ClassPool.instance().put("component.message.flowItem.quoteText", QuoteTextMessageView.class);
        ClassPool.instance().put("component.message.menuitem.textcopy", TextCopyMenuPlugin.class);
        ClassPool.instance().put("component.message.flowItem.text", TextMessageView.class);
        ClassPool.instance().put("component.message.flowItem.loading", LoadingMessageView.class);
        ClassPool.instance().put("component.message.menuitem.addexpression", AddExpressionMenuPlugin.class);
        ClassPool.instance().put("component.message.flowItem.image", ImageMessageView.class);
        ClassPool.instance().put("component.message.flowItem.degrade", DegradeMessageView.class);
        ClassPool.instance().put("layer.message.chat.chat", ChatLayer.class);
        ClassPool.instance().put("component.message.chat.input", InputComponent.class);
        ClassPool.instance().put("component.message.chat.audioFloat", AudioFloatOpenComponent.class);
        ClassPool.instance().put("component.message.chat.expression", ExpressionComponent.class);
        ClassPool.instance().put("component.message.chat.flow", MessageFlowComponent.class);
        ClassPool.instance().put("component.message.menuitem.time", TimeMenuPlugin.class);
        ClassPool.instance().put("component.message.menuitem.revoke", RevokeMenuPlugin.class);
        ClassPool.instance().put("component.message.menuitem.delete", DeleteMenuPlugin.class);
        ClassPool.instance().put("component.message.menuitem.recognize", RecognizeMenuPlugin.class);
        ClassPool.instance().put("component.message.menuitem.forward", ForwardMenuPlugin.class);
        ClassPool.instance().put("component.message.chat.audioRecord", AudioRecordComponent.class);
        // The "MessageMoreOptions" key keeps its mixed case; MessageChatExportCService compares
        // the exact string, so "component.message.chat.messagemoreoptions" would not match there.
        ClassPool.instance().put("component.message.chat.MessageMoreOptions", MPMessageMoreOptionsComponent.class);
        ClassPool.instance().put("component.message.chat.recentImage", RecentImageComponent.class);
        ClassPool.instance().put("layer.message.list.chat", MessageListLayer.class);
        ClassPool.instance().put("component.message.category.list", ComponentCategoryList.class);
        ClassPool.instance().put("component.message.category.error", ComponentErrorItem.class);
        // Two distinct names map to two distinct classes, "conversation2" to
        // DXConversationComponentItem and "conversation" to ComponentConversationItem; the service
        // switch carries the same two pairs, and the two lists have to stay identical for both
        // lookup paths to agree.
        ClassPool.instance().put("component.message.category.conversation2", DXConversationComponentItem.class);
        ClassPool.instance().put("component.message.category.conversation", ComponentConversationItem.class);
        ClassPool.instance().put("component.message.category.title", ComponentTitleItem.class);
        ClassPool.instance().put("component.message.category.banner", ComponentBannerItem.class);
        ClassPool.instance().put("component.message.menuitem.textquote", TextQuoteMenuPlugin.class);
        // The key "MessageFlowWithInput" is bound to ChatComponent from the composeinput package,
        // not to MessageFlowComponent or InputComponent, which have keys of their own above.
        ClassPool.instance().put("component.message.chat.MessageFlowWithInput", ChatComponent.class);
        ClassPool.instance().put("layer.message.picture.history", PictureHistoryLayer.class);
        ClassPool.instance().put("component.message.gallery", ComponentGallery.class);

        // Extensions are added only after every name is bound, in a fixed order beginning with
        // IMFeatureSet and CommonExtraFeatureSet and ending with ExpressionFeature; whether that
        // order decides which extension applies first is up to ComponentExtensionManager.
        ComponentExtensionManager.instance().addExtension(new IMFeatureSet());
        ComponentExtensionManager.instance().addExtension(new CommonExtraFeatureSet());
        ComponentExtensionManager.instance().addExtension(new VideoSendFeature());
        ComponentExtensionManager.instance().addExtension(new ChatSpanClickFeature());
        ComponentExtensionManager.instance().addExtension(new ImageSendFeature());
        ComponentExtensionManager.instance().addExtension(new MediaClickFeature());
        ComponentExtensionManager.instance().addExtension(new NewMsgNotifyFeature());
        ComponentExtensionManager.instance().addExtension(new ConversationTitleFeature());
        ComponentExtensionManager.instance().addExtension(new SyncDowngradeRecoveryFeature());
        ComponentExtensionManager.instance().addExtension(new TitleEventHandlerFeature());
        ComponentExtensionManager.instance().addExtension(new NavPanelUrlFeature());
        ComponentExtensionManager.instance().addExtension(new DraftFeature());
        ComponentExtensionManager.instance().addExtension(new LostCursorDialogFeature());
        ComponentExtensionManager.instance().addExtension(new CCReadUnreadFeature());
        ComponentExtensionManager.instance().addExtension(new ResendDialogFeature());
        ComponentExtensionManager.instance().addExtension(new MessageFlowMenuFeature());
        ComponentExtensionManager.instance().addExtension(new MergeForwardMsgClickFeature());
        ComponentExtensionManager.instance().addExtension(new QuoteFeature());
        ComponentExtensionManager.instance().addExtension(new DynamicInputFeature());
        // DisableExpressionFeature is added immediately before ExpressionFeature; if the manager
        // applies extensions in insertion order, swapping these two lines changes which of them
        // runs first.
        ComponentExtensionManager.instance().addExtension(new DisableExpressionFeature());
        ComponentExtensionManager.instance().addExtension(new ExpressionFeature());
    }
}
