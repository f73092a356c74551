/*
 * Builds a centred vertical layout with a failure message above a retry button. The button hands
 * its clicks on to the listener most recently set with setOnRetryClickListener.
 */
package app.support;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The view a popup shows when its content failed to load: a message and a retry button.
 */
public class ButtonView {
    private View.OnClickListener retryListener;

    /**
     * Each call makes a new view, and every view made this way shares the one retry listener
     * field.
     */
    public View createView(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView message = new TextView(context);
        message.setText("加载失败");
        layout.addView(message);
        Button retry = new Button(context);
        retry.setText("重新加载");
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set before or after createView;
                // a click with no listener set does nothing.
                if (retryListener != null) {
                    retryListener.onClick(v);
                }
            }
        });
        layout.addView(retry);
        return layout;
    }

    public void setOnRetryClickListener(View.OnClickListener listener) {
        retryListener = listener;
    }
}
