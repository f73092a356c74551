// Stand-in for the video player SDK's player instance (its obfuscated names). A media player is a device here: the
// stand-in gives a plain black view and never plays, so its state stays idle and its listeners are never told.
// The builder (a_2) takes the SDK's options and keeps none but the activity.
package com.taobao.avplayer;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.taobao.avplayer.common.v;
import com.taobao.avplayer.common.x;
import com.taobao.avplayer.common.y;

public class bd {
    private final View view;

    private bd(Activity activity) {
        view = new View(activity);
        view.setBackgroundColor(Color.BLACK);
    }

    /** The player's view. */
    public View A() {
        return view;
    }

    /** Whether the view is shown (has a parent). */
    public boolean B() {
        return view.getParent() != null;
    }

    /** The play state: 0 idle (1 would be playing). */
    public int x() {
        return 0;
    }

    public void a(ar listener) {
    }

    public void a(x hook) {
    }

    public void a(y listener) {
    }

    public void a(v listener) {
    }

    public void c(boolean value) {
    }

    public void f() {
    }

    public void h() {
    }

    public void l() {
    }

    public void m() {
    }

    public void n() {
    }

    public void o() {
    }

    public void C() {
    }

    public static class a_2 {
        private final Activity activity;

        public a_2(Activity activity) {
            this.activity = activity;
        }

        public bd b() {
            return new bd(activity);
        }

        public a_2 a(String videoUrl) { return this; }
        public a_2 c(String source) { return this; }
        public a_2 d(String from) { return this; }
        public a_2 a(int width) { return this; }
        public a_2 b(int height) { return this; }
        public a_2 a(boolean local) { return this; }
        public a_2 a(DWAspectRatio ratio) { return this; }
        public a_2 a(com.taobao.avplayer.interactivelifecycle.frontcover.model.a_2 cover) { return this; }
        public a_2 d(boolean value) { return this; }
        public a_2 g(boolean value) { return this; }
        public a_2 j(boolean value) { return this; }
        public a_2 k(boolean value) { return this; }
        public a_2 n(boolean value) { return this; }
        public a_2 o(boolean value) { return this; }
        public a_2 p(boolean value) { return this; }
        public a_2 r(boolean value) { return this; }
        public a_2 s(boolean value) { return this; }
        public a_2 t(boolean value) { return this; }
        public a_2 u(boolean value) { return this; }
        public a_2 w(boolean value) { return this; }
        public a_2 z(boolean value) { return this; }
    }
}
