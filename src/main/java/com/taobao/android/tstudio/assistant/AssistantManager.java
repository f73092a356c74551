package com.taobao.android.tstudio.assistant;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * The UI assistant's state while its overlay is up: the points picked on the screen, dropped on
 * release.
 */
public class AssistantManager {
    private static final AssistantManager INSTANCE = new AssistantManager();

    private final List<Point> picked = new ArrayList<>();

    public static AssistantManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the last two points picked; returns them, oldest first. */
    public List<Point> pick(int x, int y) {
        if (picked.size() == 2) {
            picked.remove(0);
        }
        picked.add(new Point(x, y));
        return picked;
    }

    public void release() {
        picked.clear();
    }
}
