package com.taobao.pha.core.phacontainer;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The splash shown over a PHA container until its page is ready or the manifest's timeout: the
 * app's name from the manifest on a plain background.
 */
public class SplashFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView name = new TextView(inflater.getContext());
        name.setGravity(Gravity.CENTER);
        name.setBackgroundColor(Color.WHITE);
        name.setTextColor(Color.BLACK);
        name.setTextSize(20);
        name.setClickable(true);
        Bundle arguments = getArguments();
        if (arguments != null) {
            name.setText(arguments.getString("pha_container_splash_view_name"));
        }
        return name;
    }
}
