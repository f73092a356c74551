/*
 * Configures a popup through a builder whose setters only store values. setContent is the step
 * that writes the anchor, listener and position into the given view and returns it without showing
 * it, so the caller must call show() on the result. A popup type set through setType is kept in
 * one static field for the whole class.
 */
package app.support;

import android.content.Context;
import android.view.View;

import com.taobao.tphome.common.uikit.xpopup.core.BasePopupView;
import com.taobao.tphome.common.uikit.xpopup.enums.PopupPosition;

/**
 * Builds and shows a popup view against an anchor.
 */
public class PopupManager {

    private static int type;

    /**
     * The kind of popup shown next.
     */
    public static void setType(int popupType) {
        type = popupType;
    }

    public static class PopupBuilder {
        private final Context context;
        private View attachView;
        private PopupListener listener;
        private PopupPosition position;
        /**
         * Defaults to true, so the content's click listener is left alone unless the caller turns
         * this off.
         */
        private boolean dismissOnTouchOutside = true;

        public PopupBuilder(Context context) {
            this.context = context;
        }

        public PopupBuilder attachView(View attachView) {
            this.attachView = attachView;
            return this;
        }

        public PopupBuilder setListener(PopupListener listener) {
            this.listener = listener;
            return this;
        }

        public PopupBuilder dismissOnTouchOutside(boolean dismissOnTouchOutside) {
            this.dismissOnTouchOutside = dismissOnTouchOutside;
            return this;
        }

        public PopupBuilder setPosition(PopupPosition position) {
            this.position = position;
            return this;
        }

        /**
         * Hands the anchor, listener and position to the content; show() on it places it.
         */
        public BasePopupView setContent(BasePopupView content) {
            // Any setter may have been skipped: an unset anchor, listener or position is passed to
            // the view as null.
            content.setAttachView(attachView);
            content.setListener(listener);
            content.setPosition(position);
            // Only the false case acts. It clears the content's click listener, and with the
            // option on the view is returned as it was.
            if (!dismissOnTouchOutside) {
                content.setOnClickListener(null);
            }
            return content;
        }
    }
}
