package app.support;

import android.widget.TextView;

/**
 * Shows a row's text; an empty text hides the view.
 */
public class TextBinder {

    /** Shows the text as it is, null as empty; the view stays shown. */
    public static void setText(TextView view, String text) {
        view.setText(text == null ? "" : text);
    }

    public static void bindText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextHelper.isEmpty(text) ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
