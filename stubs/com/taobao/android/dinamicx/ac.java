// Stand-in for the DinamicX card rendering engine: the engine. It renders a card's data as plain views (its texts, a placeholder for each image), or, for a template with a preset, as the app's registered widgets the preset names;
// a text drawn from a part of the data that carries "onTap" (the tap's arguments, as a template binds them) raises the card's cTap event.
// Such a part shows its name as well; in its arguments "@data{}" stands for the card's data and "@subdata{}" for the part.
package com.taobao.android.dinamicx;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.dinamicx.template.download.f;
import com.taobao.android.dinamicx.widget.x;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.DownloadListener;

public class ac {

    private static Context appContext;
    private static i globalConfig;

    private final DXEngineConfig config;
    private final Map<Long, Object> eventHandlers = new HashMap<>();
    private final Map<Long, x> widgets = new HashMap<>();
    private final Map<String, f> templates = new HashMap<>();
    private DownloadListener downloadListener;

    public ac(DXEngineConfig config) {
        this.config = config;
    }

    /** Global start of the engine. */
    public static void a(Application application, i config) {
        appContext = application;
        globalConfig = config;
    }

    public static Context d() {
        return appContext;
    }

    /** The global start configuration (null before the engine is started). */
    static i config() {
        return globalConfig;
    }

    /** The event handlers registered with this engine, by event id. */
    Map<Long, Object> eventHandlers() {
        return eventHandlers;
    }

    public void a(long eventId, Object handler) {
        eventHandlers.put(eventId, handler);
    }

    public void a(Long eventId, ah handler) {
        eventHandlers.put(eventId, handler);
    }

    public void a(Long widgetId, x builder) {
        widgets.put(widgetId, builder);
    }

    /** A widget under its type key (picked before the event handler form for a widget builder). */
    public void a(long widgetId, x builder) {
        widgets.put(widgetId, builder);
    }

    public void a(DownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * Returns the local copy of a template, or null when it has no name. This engine draws every
     * template from its data alone, so each named template counts as present (as a preset).
     */
    public f a(f template) {
        if (template == null || template.a == null) {
            return null;
        }
        if (!templates.containsKey(template.a)) {
            templates.put(template.a, template);
        }
        return templates.get(template.a);
    }

    /** Stores the templates (no remote store is reached) and tells the download listener of the new ones. */
    public void a(List<f> list) {
        if (list == null) {
            return;
        }
        List<f> added = new ArrayList<>();
        for (f template : list) {
            if (templates.put(template.a, template) == null) {
                added.add(template);
            }
        }
        if (downloadListener != null && !added.isEmpty()) {
            app.support.DownloadResult result = new app.support.DownloadResult();
            result.finishedTemplates = added;
            downloadListener.onNotificationListener(result);
        }
    }

    /** Creates an empty card view for the template. */
    public t a(Context context, f template) {
        if (template == null) {
            return new t(null, "template missing");
        }
        DXRootView rootView = new DXRootView(context);
        rootView.template = template;
        return new t(rootView, null);
    }

    /** Binds the card data to the view: one line per text, a grey box per image. */
    public t a(Context context, DXRootView rootView, f template, JSONObject data, int position, DXRenderOptions options) {
        if (rootView == null || data == null) {
            return new t(rootView, "no view or data");
        }
        rootView.setPosition(position);
        rootView.engine = this;
        rootView.removeAllViews();
        rootView.setFlattenWidgetNode(new com.taobao.android.dinamicx.widget.DXWidgetNode());
        JSONObject preset = renderPreset(context, rootView, template, data);
        if (preset != null && !preset.getBooleanValue("texts")) {
            if (options != null && options.renderCallback != null) {
                options.renderCallback.onRendered(rootView);
            }
            return new t(rootView, null);
        }
        List<String> texts = new ArrayList<>();
        List<String> images = new ArrayList<>();
        List<Object[]> taps = new ArrayList<>();
        collect(data, data, null, texts, images, taps, null, 0);
        for (String image : images) {
            View placeholder = new View(context);
            placeholder.setBackgroundColor(Color.LTGRAY);
            placeholder.setTag(image);
            rootView.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        }
        for (int i = 0; i < texts.size(); i++) {
            TextView textView = new TextView(context);
            textView.setText(texts.get(i));
            textView.setTextColor(Color.DKGRAY);
            rootView.addView(textView);
            final Object[] args = taps.get(i);
            final Object handler = eventHandlers.get(app.support.HashUtil.hash("cTap"));
            if (args != null && handler instanceof ah) {
                final u runtime = new u(context, rootView, rootView.getFlattenWidgetNode(), data);
                runtime.setNativeView(textView);
                textView.setOnClickListener(v -> ((ah) handler).handleEvent(new app.support.DxEvent(app.support.HashUtil.hash("cTap")), args, runtime));
            }
        }
        bindTap(context, rootView, data);
        if (options != null && options.renderCallback != null) {
            options.renderCallback.onRendered(rootView);
        }
        return new t(rootView, null);
    }

    /**
     * A card whose data names the arguments of its tap ("tapArgs", as its template's cTap event
     * would) raises that event to the registered tap handler when the card is tapped.
     */
    private void bindTap(final Context context, final DXRootView rootView, final JSONObject data) {
        final com.alibaba.fastjson.JSONArray tapArgs = data.getJSONArray("tapArgs");
        if (tapArgs == null) {
            rootView.setOnClickListener(null);
            rootView.setClickable(false);
            return;
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long eventId = app.support.HashUtil.hash("cTap");
                Object handler = eventHandlers.get(eventId);
                if (handler instanceof ah) {
                    Object[] args = tapArgs.toArray();
                    for (int i = 0; i < args.length; i++) {
                        if (args[i] instanceof String && ((String) args[i]).startsWith("$")) {
                            args[i] = data.getString(((String) args[i]).substring(1));
                        }
                    }
                    ((ah) handler).handleEvent(new app.support.DxEvent(eventId), args,
                            new u(context, rootView, null, data));
                }
            }
        });
    }

    /**
     * Builds a card from its preset template, dinamicx/NAME.json on the class path: each of its
     * nodes names a widget type (the id the app registered its builder under) and the node's
     * attributes by id, each a literal or "@data{key}", bound to the card data, its "userId" (the
     * node joins the card's widget tree) and an optional "height" in pixels; a node with "onTap"
     * raises the card's cTap event with those arguments ("$key" read from the card data at the tap)
     * when its view is tapped. With "texts" the card's texts follow the nodes. Null when the
     * template has no preset.
     */
    private JSONObject renderPreset(Context context, DXRootView rootView, f template, JSONObject data) {
        java.io.InputStream in = template == null || template.a == null ? null
                : ac.class.getClassLoader().getResourceAsStream("dinamicx/" + template.a + ".json");
        if (in == null) {
            return null;
        }
        JSONObject preset;
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            preset = com.alibaba.fastjson.JSON.parseObject(new String(out.toByteArray(), java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            return null;
        }
        com.alibaba.fastjson.JSONArray nodes = preset.getJSONArray("nodes");
        for (int i = 0; nodes != null && i < nodes.size(); i++) {
            JSONObject spec = nodes.getJSONObject(i);
            long type = Long.parseLong(spec.getString("widget"));
            x builder = widgets.get(type);
            if (builder == null && globalConfig != null && globalConfig.widgets != null) {
                builder = (x) globalConfig.widgets.get(type);
            }
            if (builder == null) {
                continue;
            }
            com.taobao.android.dinamicx.widget.DXWidgetNode node = builder.build(null);
            u runtimeContext = new u(context, rootView, node, data);
            runtimeContext.engine = this;
            node.setDXRuntimeContext(runtimeContext);
            node.setUserId(spec.getString("userId"));
            rootView.getFlattenWidgetNode().addChild(node);
            if (spec.getIntValue("height") > 0) {
                // a node of a fixed height spans the screen's width, as the template lays it out
                node.layout(0, 0, context.getResources().getDisplayMetrics().widthPixels, spec.getIntValue("height"));
            }
            JSONObject attrs = spec.getJSONObject("attrs");
            if (attrs != null) {
                for (Map.Entry<String, Object> attr : attrs.entrySet()) {
                    Object value = attr.getValue();
                    if (value instanceof String && ((String) value).startsWith("@data{") && ((String) value).endsWith("}")) {
                        value = data.get(((String) value).substring(6, ((String) value).length() - 1));
                    }
                    node.setAttribute(Long.parseLong(attr.getKey()), value);
                }
            }
            final View view = node.createAndRender(context);
            if (view != null) {
                rootView.addView(view);
                final com.alibaba.fastjson.JSONArray onTap = spec.getJSONArray("onTap");
                final Object handler = eventHandlers.get(app.support.HashUtil.hash("cTap"));
                if (onTap != null && handler instanceof ah) {
                    final u runtime = new u(context, rootView, node, data);
                    runtime.setNativeView(view);
                    view.setOnClickListener(v -> {
                        Object[] args = onTap.toArray();
                        for (int a = 0; a < args.length; a++) {
                            if (args[a] instanceof String && ((String) args[a]).startsWith("$")) {
                                args[a] = data.get(((String) args[a]).substring(1));
                            }
                        }
                        ((ah) handler).handleEvent(new app.support.DxEvent(app.support.HashUtil.hash("cTap")), args, runtime);
                    });
                }
            }
        }
        return preset;
    }

    private static final java.util.Set<String> CARD_KEYS = new java.util.HashSet<>(java.util.Arrays.asList(
            "componentName", "name", "type", "id", "identify", "version", "templateName", "tapArgs", "onTap", "property"));

    private static void collect(JSONObject card, Object value, String field, List<String> texts, List<String> images, List<Object[]> taps, Object[] tap, int depth) {
        if (depth > 3 || value == null) {
            return;
        }
        if (value instanceof Map) {
            Object onTap = ((Map<?, ?>) value).get("onTap");
            if (onTap instanceof List) {
                // as a template binds them: "@data{}" is the card's data, "@subdata{}" the tapped part
                tap = ((List<?>) onTap).toArray();
                for (int i = 0; i < tap.length; i++) {
                    tap[i] = "@data{}".equals(tap[i]) ? card : "@subdata{}".equals(tap[i]) ? value : tap[i];
                }
                // a tapped part (an option) shows its name
                collect(card, ((Map<?, ?>) value).get("name"), "name", texts, images, taps, tap, depth + 1);
            }
            for (Map.Entry<?, ?> child : ((Map<?, ?>) value).entrySet()) {
                // the card's own name, type, ids and keys are for the engine, not for the reader
                String key = String.valueOf(child.getKey());
                if (!CARD_KEYS.contains(key) && !key.endsWith("Id") && !key.endsWith("id") && !key.endsWith("Key")) {
                    collect(card, child.getValue(), key, texts, images, taps, tap, depth + 1);
                }
            }
        } else if (value instanceof List) {
            for (Object child : (List<?>) value) {
                collect(card, child, field, texts, images, taps, tap, depth + 1);
            }
        } else if (value instanceof String) {
            String s = (String) value;
            if (s.startsWith("http") && (s.contains(".jpg") || s.contains(".png") || s.contains(".webp") || s.contains(".gif"))) {
                images.add(s);
            } else if (!s.contains("://") && !s.isEmpty() && s.length() < 200 && !s.matches("#[0-9A-Fa-f]+|true|false")) {
                // a number alone shows as a template binds it: a price after its currency sign, the chosen count as it is
                String name = String.valueOf(field).toLowerCase(java.util.Locale.ROOT);
                if (s.matches("-?[0-9.]+")) {
                    if (name.contains("price")) {
                        s = "¥" + s;
                    } else if (!name.endsWith("quantity") || name.startsWith("max")) {
                        return;
                    }
                }
                texts.add(s);
                taps.add(tap);
            }
        }
    }

    /** Marks the view as shown (exposure). */
    public void b(DXRootView rootView) {
    }

    /** Releases the card view. */
    public void a(DXRootView rootView) {
        if (rootView != null) {
            rootView.removeAllViews();
        }
    }

    /** Releases the engine. */
    public void f() {
        eventHandlers.clear();
        widgets.clear();
        downloadListener = null;
    }
}
