/*
 * Opens and closes stacked bottom popups for a detail screen. An open-popup event picks a
 * PopupHandler by the popType param and shows an empty BottomPopup at once. The popup is filled
 * when the handler's asynchronous load reports back, and a retry view is shown when no content
 * view arrives. Open popups sit in popupStack in opening order. A ClosePopupEvent, routed to
 * dismissSubscriber, dismisses only the newest one, and each popup's dismiss callback takes it off
 * the stack.
 */
package app.support;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.core.detail.popup.BottomPopup;
import com.taobao.android.detail.core.detail.popup.PopupComponent;
import com.taobao.android.detail.core.detail.popup.PopupHandler;
import com.taobao.android.detail.core.detail.popup.PopupLoadCallback;
import com.taobao.android.detail.core.open.ComponentConfig;
import com.taobao.android.detail.core.open.OpenRegistry;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventDispatcher;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.android.detail.core.event.EventResult;

import java.util.ArrayList;
import java.util.HashMap;

public class PopupSubscriber implements EventSubscriber {
    private DetailCoreActivity activity;
    private boolean popupShowing = false;
    private ButtonView popupView;
    private ArrayList<BottomPopup> popupStack = new ArrayList<>();

    public PopupSubscriber(DetailCoreActivity activity) {
        this.activity = activity;
        // Field initialisers run before the constructor body, so dismissSubscriber is already set
        // here. Without a dispatcher for this activity, close events are never received.
        EventDispatcher dispatcher = EventCenter.getDispatcher(this.activity);
        if(dispatcher != null){
            dispatcher.register(EventIdResolver.getEventId(ClosePopupEvent.class),dismissSubscriber);
        }

    }

    @Override
    public EventOutcome handleEvent(Event event) {
        return handleOpenPopup((OpenPopupEvent) event);
    }

    public EventOutcome handleOpenPopup(final OpenPopupEvent openPopupEvent) {
        final String type;
        String popType = openPopupEvent.srcData.params.getString("popType");
        // A missing or empty popType falls back to the handler registered as default.
        if (TextUtils.isEmpty(popType)) {
            type = "default";
        } else {
            type = popType;
        }
        final PopupHandler popupHandler = OpenRegistry.getInstance(activity).getPopupHandler(type);
        if (popupHandler == null) {
            // With no handler for the type, nothing is shown and nothing is pushed on the stack.
            return EventResult.FAILURE;
        }
        final HashMap<String, Object> srcParams = new HashMap<>();
        srcParams.put("src_data", openPopupEvent.srcData);
        srcParams.put("src_extra", openPopupEvent.srcExtra);
        final BottomPopup popup = new BottomPopup(activity);
        final BottomPopup.PopupConfig config = parsePopupStyle(openPopupEvent.srcData.params);
        // The popup is pushed before it is shown, so a close event that arrives while content is
        // still loading dismisses this popup.
        addPopup(popup);
        popup.show(config);
        popupShowing = true;
        // On dismissal the popup leaves the stack and its handler is told, so a later close event
        // targets the next-newest popup.
        popup.setDismissCallback(new BottomPopup.DismissCallback() {
            @Override
            public void onDismiss() {
                removePopup(popup);
                popupShowing = false;
                popupHandler.onPopupDismissed();
            }
        });
        popupHandler.loadContent(srcParams, new PopupLoadCallback() {
            @Override
            public void onLoaded(PopupComponent component) {
                // A result that arrives after the popup has stopped showing is ignored.
                if (!popup.isShowing()) {
                    return;
                }
                if (component == null) {
                    // A null component goes through onFailed, which swaps in the retry view.
                    onFailed(component);
                } else {
                    popup.show(config, component);
                }
            }

            @Override
            public void onFailed(final PopupComponent component) {
                // The failure view is shown only while this popup reports showing.
                if (!popup.isShowing()) {
                    return;
                }
                // Only a missing component or a missing view gets the retry view; a failed
                // component that still has a view is shown as it is.
                if (component == null || component.getView() == null) {
                    popupView = PopupViewFactory.instance.createButtonView();
                    final View view = popupView.createView(activity);
                    // The retry click reuses this same callback, so a second failure shows a fresh
                    // retry view and a later success replaces it.
                    final PopupLoadCallback callback = this;
                    popupView.setOnRetryClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // reload data
                            popupHandler.loadContent(srcParams, callback);
                            // Shows the popup again with the config alone, as the first open did,
                            // while the new load runs.
                            popup.show(config);
                        }
                    });
                    PopupComponent fallbackComponent = new PopupComponent() {
                        @Override
                        public View getView() {
                            return view;
                        }

                        @Override
                        public ComponentConfig getConfig() {
                            return null;
                        }
                    };
                    popup.show(config, fallbackComponent);
                } else {
                    popup.show(config, component);
                }
            }
        });
        return EventResult.SUCCESS;
    }

    private BottomPopup.PopupConfig parsePopupStyle(JSONObject params) {
        BottomPopup.PopupConfig config = new BottomPopup.PopupConfig();
        // Only css.height is read; for example, a css object with height 0.6 gives a height ratio
        // of 0.6.
        JSONObject css = params.getJSONObject("css");
        if (css != null) {
            try {
                float heightRatio = css.getFloatValue("height");
                config.setHeightRatio(heightRatio);
            } catch (Exception e) {
                // a malformed height keeps the default one
            }
        }
        // Gravity is always bottom, whatever the css holds.
        config.setGravity(Gravity.BOTTOM);
        return config;
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    EventSubscriber dismissSubscriber = new EventSubscriber() {
        @Override
        public EventOutcome handleEvent(Event event) {
            dismissTopPopup();
            return EventResult.SUCCESS;
        }

        @Override
        public ThreadMode getThreadMode() {
            return ThreadMode.MainThread;
        }
    };

    private void addPopup(BottomPopup popup) {
        synchronized (popupStack) {
            popupStack.add(popup);
        }
    }

    private void removePopup(BottomPopup popup) {
        synchronized (popupStack) {
            popupStack.remove(popup);
        }
    }

    private void dismissTopPopup() {
        int top_position;
        synchronized (popupStack) {
            // The newest popup is the last one added; an empty stack gives -1 and nothing is
            // dismissed.
            top_position = popupStack.size() - 1;

            if(top_position < 0){
                return;
            }
            BottomPopup popup = popupStack.get(top_position);
            if (popup != null) {
                // Dismissal happens inside the lock. Java monitors are reentrant, so a dismiss
                // callback that removes the popup on this same thread does not block.
                popup.dismiss(false);
            }
        }
    }
}
