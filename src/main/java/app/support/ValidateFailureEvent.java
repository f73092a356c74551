/*
 * On a validation failure, finds the failing component in the dispatcher's list and moves the page
 * controller to an index about three items past it in the scroll direction, keeping that index
 * inside the list.
 */
package app.support;

import com.alibaba.android.ultron.trade.event.TradeEvent;

import java.util.List;

public class ValidateFailureEvent extends TradeEvent {
    @Override
    protected void handleEvent(CartEvent event) {
        List components = serviceLocator.getEventDispatcher().getComponents().getList();

        if (components == null) {

            return;
        }

        int size = components.size();

        if (size <= 0) {

            return;
        }

        for (int i = 0; i < components.size(); i++) {
            Object c = components.get(i);

            // Compared by identity; if the component is not in the list, the index is left
            // unchanged.
            if (c == component) {
                // 定位到校验失败的组件附近
                int page;

                // Current index below i, moving forward: with size 10 and i = 5, page is 8; with i
                // = 8, 11 is past the end, so page stays 8.
                if (serviceLocator.getPageController().getCurrentIndex() < i) {
                    page = i + 3;

                    if (page >= size) {
                        page = i;
                    }
                } else {
                    // Current index at or past i, moving back: with i = 5, page is 2; with i = 2,
                    // -1 is clamped to 0.
                    page = i - 3;

                    if (page <= 0) {
                        page = 0;
                    }
                }

                serviceLocator.getPageController().setCurrentIndex(page);
                break;
            }
        }
    }
}
