// Stand-in for the Dinamic (v2) card rendering engine: draws a card's data as plain views (its texts, a grey box per image)
// whatever the template; a part of the data naming a registered view type ("viewType") is built by the app's constructor.
// A part that carries "onTap" or "onLongTap" ([event name, its arguments…], as a template binds them) raises that event
// on its views through the handler the app registered under the name.
package com.taobao.android.dinamic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.android.dinamic.dinamic.DinamicViewConstructor;
import com.taobao.android.dinamic.dinamic.h;
import com.taobao.android.dinamic.tempate.DinamicTemplate;
import com.taobao.android.dinamic.view.ViewResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.support.DataSource;

public class DinamicEngine {

    private static final Map<String, DinamicEngine> instances = new ConcurrentHashMap<>();

    public static DinamicEngine getInstance(String module) {
        DinamicEngine engine = instances.get(module);
        if (engine == null) {
            engine = new DinamicEngine();
            instances.put(module, engine);
        }
        return engine;
    }

    /** An empty card view for the template; it fails without a template. */
    public ViewResult createView(Context context, ViewGroup parent, DinamicTemplate template) {
        LinearLayout view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ViewResult(view, template != null);
    }

    public ViewResult bindData(View view, Object data) {
        return bindData(view, data, null);
    }

    /**
     * Draws the data (its bindData when it has one) into the card view; params go with each event
     * as its third argument.
     */
    public ViewResult bindData(View view, Object data, Object params) {
        if (!(view instanceof ViewGroup) || !(data instanceof Map)) {
            return new ViewResult(view, false);
        }
        ViewGroup card = (ViewGroup) view;
        card.removeAllViews();
        Object shown = ((Map<?, ?>) data).get("bindData");
        draw(card, shown instanceof Map ? shown : data, data, params, null, null, 0);
        return new ViewResult(view, true);
    }

    private void draw(ViewGroup card, Object value, Object data, Object params, List<?> tap, List<?> longTap, int depth) {
        if (value == null || depth > 4) {
            return;
        }
        if (value instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) value;
            tap = map.get("onTap") instanceof List ? (List<?>) map.get("onTap") : tap;
            longTap = map.get("onLongTap") instanceof List ? (List<?>) map.get("onLongTap") : longTap;
            Object constructor = a_2.a().b(String.valueOf(map.get("viewType")));
            if (constructor instanceof DinamicViewConstructor) {
                drawRegistered(card, (DinamicViewConstructor) constructor, map, data, params, tap, longTap);
                return;
            }
            for (Map.Entry<?, ?> child : map.entrySet()) {
                String key = String.valueOf(child.getKey());
                // ids, links and the events themselves are for the engine, not for the reader
                if (!key.startsWith("on") && !key.endsWith("Id") && !key.endsWith("Url")) {
                    draw(card, child.getValue(), data, params, tap, longTap, depth + 1);
                }
            }
        } else if (value instanceof List) {
            for (Object child : (List<?>) value) {
                draw(card, child, data, params, tap, longTap, depth + 1);
            }
        } else if (value instanceof String) {
            String s = (String) value;
            Context context = card.getContext();
            if (s.startsWith("http") && s.matches(".*\\.(jpg|jpeg|png|webp|gif).*")) {
                View image = new View(context);
                image.setBackgroundColor(Color.LTGRAY);
                card.addView(image, new LinearLayout.LayoutParams(120, 120));
            } else if (!s.isEmpty() && !s.contains("://") && !s.matches("#[0-9A-Fa-f]+|-?[0-9.]+|true|false")) {
                TextView text = new TextView(context);
                text.setText(s);
                text.setTextColor(Color.DKGRAY);
                bindEvents(text, data, params, tap, longTap);
                card.addView(text);
            }
        }
    }

    /**
     * A part of the data naming a registered view type ("viewType") is built by the app's own
     * constructor, its other entries bound as the template's attributes (dWidth/dHeight in dp).
     */
    private void drawRegistered(ViewGroup card, DinamicViewConstructor constructor, Map<?, ?> map, Object data, Object params, List<?> tap, List<?> longTap) {
        Map<String, Object> attrs = new HashMap<>();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = String.valueOf(entry.getKey());
            if (!key.startsWith("on") && !"viewType".equals(key)) {
                attrs.put(key, entry.getValue());
            }
        }
        View view = constructor.initializeView(String.valueOf(map.get("viewType")), card.getContext(), null);
        if (view == null) {
            return;
        }
        if (constructor instanceof h) {
            ((h) constructor).setAttributes(view, attrs, new ArrayList<>(attrs.keySet()), new DataSource(data));
        }
        float density = card.getResources().getDisplayMetrics().density;
        card.addView(view, new LinearLayout.LayoutParams(size(attrs.get("dWidth"), density), size(attrs.get("dHeight"), density)));
        bindEvents(view, data, params, tap, longTap);
    }

    private static int size(Object dp, float density) {
        try {
            return Math.round(Float.parseFloat(String.valueOf(dp)) * density);
        } catch (NumberFormatException e) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    private void bindEvents(View view, final Object data, final Object params, final List<?> tap, final List<?> longTap) {
        if (tap != null && !tap.isEmpty()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    raise(v, tap, data, params);
                }
            });
        }
        if (longTap != null && !longTap.isEmpty()) {
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return raise(v, longTap, data, params);
                }
            });
        }
    }

    private boolean raise(View view, List<?> event, Object data, Object params) {
        String name = String.valueOf(event.get(0));
        Object handler = a_2.a().b(name);
        if (!(handler instanceof com.taobao.android.dinamic.dinamic.a_2)) {
            return false;
        }
        ArrayList<Object> args = new ArrayList<>(event.subList(1, event.size()));
        ((com.taobao.android.dinamic.dinamic.a_2) handler).a(view, name, args, data, params, args);
        return true;
    }
}
