package app.support;

import android.widget.TextView;

/**
 * Shows a row's text; an empty text hides the view.
 */
public class TextBinder {

    public static void bindText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextHelper.isEmpty(text) ? android.view.View.GONE : android.view.View.VISIBLE);
    }
}
