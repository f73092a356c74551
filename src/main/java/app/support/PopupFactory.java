/*
 * Builds a popup through a builder whose setters only store values until show() applies the
 * anchor, listener and position to the content view and shows it. The setters can come in any
 * order, but setContent must come before show(), which dereferences the content. One animation
 * duration is kept in a static field for the whole class.
 */
package app.support;

import android.content.Context;
import android.view.View;

import com.taobao.tphome.common.uikit.xpopup.core.BasePopupView;
import com.taobao.tphome.common.uikit.xpopup.enums.PopupPosition;

/**
 * Builds and shows popups: the content view gets its anchor, position, listener and whether a tap
 * outside it dismisses it.
 */
public class PopupFactory {
    /**
     * Static, so it is shared by every builder in the process; the int passed to the setter is
     * widened to long.
     */
    private static long animationDuration = 300;

    public static void setAnimationDuration(int duration) {
        animationDuration = duration;
    }

    public static class PopupBuilder {
        private View anchor;
        private boolean dismissOnTouchOutside;
        private PopupListener listener;
        private PopupPosition position;
        private BasePopupView content;

        public PopupBuilder(Context context) {
        }

        public PopupBuilder setAnchor(View anchor) {
            this.anchor = anchor;
            return this;
        }

        public PopupBuilder setOption(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public PopupBuilder setListener(PopupListener listener) {
            this.listener = listener;
            return this;
        }

        public PopupBuilder setPosition(PopupPosition position) {
            this.position = position;
            return this;
        }

        public PopupBuilder setContent(BasePopupView content) {
            this.content = content;
            return this;
        }

        /**
         * Values never set reach the content as null, since the fields start unset. The result is
         * whatever content.show() returns.
         */
        public BasePopupView show() {
            content.setAttachView(anchor);
            content.setListener(listener);
            content.setPosition(position);
            return content.show();
        }
    }
}
