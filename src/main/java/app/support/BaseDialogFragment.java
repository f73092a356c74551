/*
 * Dialog fragment whose layout is built in code: a white vertical column holds the subclass's
 * content view on top and a row of two equal-width text buttons, Cancel and OK, below it. Each
 * button takes the listener stored at the moment onCreateView runs, so listeners must be set
 * before the dialog is shown. A null listener leaves its button doing nothing, and a tap does not
 * dismiss the dialog unless the listener does so.
 */
package app.support;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dialog of a content view (createView) over a cancel and a confirm button; each button runs the
 * listener set for it.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected View.OnClickListener positiveListener;
    protected View.OnClickListener negativeListener;

    public void setPositiveButton(View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNegativeButton(View.OnClickListener listener) {
        negativeListener = listener;
    }

    protected abstract View createView(ViewGroup rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(createView(root));
        LinearLayout buttons = new LinearLayout(getActivity());
        // A width of 0 with weight 1 for each button splits the row into two equal halves.
        buttons.addView(button("Cancel", Color.parseColor("#666666"), negativeListener),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(button("OK", Color.parseColor("#FF5000"), positiveListener),
                new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        return root;
    }

    private TextView button(String text, int color, View.OnClickListener listener) {
        TextView button = new TextView(getActivity());
        button.setText(text);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        // The 32 is in raw pixels, so the buttons' height changes with screen density.
        button.setPadding(0, 32, 0, 32);
        button.setOnClickListener(listener);
        return button;
    }
}
