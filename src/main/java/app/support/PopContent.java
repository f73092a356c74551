/*
 * Contract for pop content: it builds its view into a parent, exposes a config, width, height and
 * display duration, and has a show step.
 */
package app.support;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.homeai.pop.DescWeexController;

public interface PopContent {
    View createView(LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup);

    DescWeexController.DescWeexConfig getConfig();

    int getHeight();

    int getWidth();

    long getDuration();

    void show();
}
