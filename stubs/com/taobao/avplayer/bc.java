// Stand-in for the video player SDK's player instance (another version's obfuscated names). A media player is a
// device here: the stand-in gives a plain black view of the built size and never plays, so its listener is never
// told. The builder (a_2) takes the SDK's options and keeps the view's size.
package com.taobao.avplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

public class bc {
    private final View view;

    private bc(Context context, int width, int height) {
        view = new View(context);
        view.setBackgroundColor(Color.BLACK);
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
    }

    /** Gets the player ready. */
    public void a() {
    }

    public void a(aq listener) {
    }

    /** The player's view. */
    public View b() {
        return view;
    }

    /** Starts playing. */
    public void c() {
    }

    /** Pauses. */
    public void d() {
    }

    /** Stops. */
    public void e() {
    }

    /** Releases the player. */
    public void f() {
    }

    public static class a_2 {
        private final Context context;
        private int width = ViewGroup.LayoutParams.MATCH_PARENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public a_2(Context context) {
            this.context = context;
        }

        /** The view's width. */
        public a_2 a(int width) {
            this.width = width;
            return this;
        }

        /** The view's height. */
        public a_2 b(int height) {
            this.height = height;
            return this;
        }

        /** The video's URL. */
        public a_2 a(String url) {
            return this;
        }

        /** The cover picture's URL. */
        public a_2 b(String coverUrl) {
            return this;
        }

        /** The video's id. */
        public a_2 c(String videoId) {
            return this;
        }

        /** The business code. */
        public a_2 d(String bizCode) {
            return this;
        }

        public a_2 a(HashMap<String, String> params) {
            return this;
        }

        public a_2 a(boolean value) {
            return this;
        }

        public a_2 b(boolean value) {
            return this;
        }

        public a_2 c(boolean value) {
            return this;
        }

        public a_2 d(boolean value) {
            return this;
        }

        public bc a() {
            return new bc(context, width, height);
        }
    }
}
