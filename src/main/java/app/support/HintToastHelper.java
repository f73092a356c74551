package app.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Toast;

/**
 * A short hint at the bottom of the screen.
 */
public class HintToastHelper {

    public static void show(LayoutInflater inflater, Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
