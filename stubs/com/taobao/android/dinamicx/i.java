// Stand-in for the DinamicX card rendering engine: global start configuration.
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.widget.y;

import java.util.ArrayList;
import java.util.List;

import app.support.Callback2;

public class i {

    y imageLoader;
    boolean debug;
    Callback2<?> widgets;
    Callback2<?> eventHandlers;
    Callback2<?> dataParsers;
    final List<Object> services = new ArrayList<>();

    public static class a_2 {
        private final i config = new i();

        public a_2 a(y imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public a_2 a(boolean debug) {
            config.debug = debug;
            return this;
        }

        public a_2 c(Callback2<?> widgets) {
            config.widgets = widgets;
            return this;
        }

        public a_2 a(Callback2<?> eventHandlers) {
            config.eventHandlers = eventHandlers;
            return this;
        }

        public a_2 b(Callback2<?> dataParsers) {
            config.dataParsers = dataParsers;
            return this;
        }

        public a_2 a(d service) {
            config.services.add(service);
            return this;
        }

        public a_2 a(o service) {
            config.services.add(service);
            return this;
        }

        public a_2 a(j service) {
            config.services.add(service);
            return this;
        }

        public a_2 a(z service) {
            config.services.add(service);
            return this;
        }

        public i a() {
            return config;
        }
    }
}
