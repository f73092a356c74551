/*
 * Builds media-session bootstraps and camera controllers from an Intent and layered configuration,
 * and supplies the JSON parser setup and document types for the tixel editing model. Every
 * createSession overload ends in the five-argument one, which gathers a parameter map with
 * collectParams and a parameter resolver with createParamResolver, then hands both to
 * MediaSessionFactory. createCamera reuses the same two steps, with no Intent, to derive its
 * camera flags. The static defaultResolver is shared state that both paths consult whenever no
 * ConfigProvider is passed.
 */
package com.taobao.taopai.business.session;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.parser.ParserConfig;
import com.ta.utdid2.device.UTUtdid;
import com.taobao.taopai.tracking.BaseTracker;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.api.android.camera.CameraController;
import com.taobao.tixel.dom.animation.TimingFunction;
import com.taobao.tixel.dom.impl.ValueParser;
import com.taobao.tixel.dom.impl.graphics.AbstractDrawing2D;
import com.taobao.tixel.dom.nle.impl.AbstractTrack;
import com.taobao.tixel.dom.nle.impl.DefaultTimeRangeTimeEdit;
import com.taobao.tixel.dom.nle.impl.DefaultTixelDocument;
import com.taobao.tixel.dom.text.TextTransform;
import com.taobao.tixel.dom.v1.TrimTimeEdit;
import com.taobao.tixel.dom.v1.TixelDocument;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.nle.TypeImplementationMapping;
import com.taobao.tixel.nle.ValueParserMapping;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import app.support.CameraClient;
import app.support.CameraGeometry;
import app.support.CameraInfoReporter;
import app.support.ColorVariable;
import app.support.CompositeResolver;
import app.support.ConfigProvider;
import app.support.Drawing2D;
import app.support.NativeLibraries;
import app.support.PropertiesResolver;
import com.taobao.taopai.business.session.SessionParams;
import app.support.Mapper;
import app.support.Variable;
import app.support.ValueConsumer;

public class SessionFactory {

    /**
     * Process-wide ConfigProvider used by createParamResolver when the caller passes none; while
     * it is null, a FallbackResolver is used instead.
     */
    @Nullable
    public static ConfigProvider defaultResolver;

    static {
        // Runs once, when the class is initialized, so it happens before any factory method here
        // executes.
        NativeLibraries.loadLibrariesSafely();
    }

    /**
     * Takes the parameters from the Intent that launched the activity.
     */
    public static SessionBootstrap createSession(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
        return createSession(activity, activity.getIntent(), savedInstanceState);
    }

    public static SessionBootstrap createSession(@NonNull Context context, @NonNull Intent intent, @Nullable Bundle savedInstanceState) {
        return createSession(context, intent, savedInstanceState, null);
    }

    public static SessionBootstrap createSession(@NonNull Context context, @NonNull Intent intent, @Nullable Bundle savedInstanceState, @Nullable ConfigProvider resolver) {
        return createSession(context, intent, savedInstanceState, resolver, null);
    }

    public static SessionBootstrap createSession(@NonNull Context context, @NonNull Intent intent, @Nullable Bundle savedInstanceState, @Nullable ConfigProvider resolver, @Nullable BaseTracker tracker) {

        // A null tracker is replaced by the shared Trackers.TRACKER, so collectParams and
        // MediaSessionFactory both receive a non-null tracker.
        if (null == tracker) {
            tracker = Trackers.TRACKER;
        }

        final Mapper<Map<String, Object>, ActivityComponentBuilder> paramsResolver = createParamResolver(context, resolver);
        final Map<String, Object> params = collectParams(context, intent, tracker);

        return new MediaSessionFactory(context, intent, savedInstanceState, params, paramsResolver, tracker);
    }

    /**
     * The two steps are guarded separately: if the Intent or defaults step throws, the error is
     * reported and the UTUtdid value is still added. The returned map is therefore never null,
     * though it may be partial or even empty.
     */
    public static Map<String, Object> collectParams(Context context, @Nullable Intent intent, BaseTracker tracker) {
        final Map<String, Object> params = new HashMap<>();
        try {
            SessionParams.putIntent(params, intent);
            SessionParams.putDefaults(params);
        } catch (Throwable e) {
            tracker.reportError(e);
        }
        try {
            SessionParams.putUtdid(params, UTUtdid.instance(context).getValue());
        } catch (Throwable e) {
            tracker.reportError(e);
        }
        return params;
    }

    public static Mapper<Map<String, Object>, ActivityComponentBuilder> createParamResolver(Context context, @Nullable ConfigProvider customResolver) {
        Mapper<String, String> propertyResolver;
        // An explicit resolver wins; otherwise the static defaultResolver is tried before falling
        // back to FallbackResolver.
        if (null == customResolver) {
            customResolver = defaultResolver;
        }

        if (null != customResolver) {
            final ConfigProvider provider = customResolver;
            // Keys are looked up under FallbackResolver.NAMESPACE with a null default.
            propertyResolver = key -> provider.getConfig(FallbackResolver.NAMESPACE, key, null);
        } else {
            propertyResolver = new FallbackResolver();
        }

        // The configured or fallback resolver comes before the asset resolver in this array.
        // Creating the asset resolver here starts the background load of the properties file as
        // soon as createParamResolver is called, not at the first lookup.
        final Mapper<String, String>[] resolvers = new Mapper[]{
                propertyResolver,
                createAssetPropertyResolver(context),
        };

        // Each application builds a fresh CompositeResolver bound to that params map. The two
        // underlying resolvers, and the single asset load, are shared by every map the returned
        // Mapper is applied to.
        return params -> {
            final CompositeResolver resolver = CompositeResolver.of(resolvers);
            resolver.bind(params);
            return new ActivityComponentBuilder(resolver);
        };
    }

    @Deprecated
    public static TixelDocument createDocument() {
        return new DefaultTixelDocument();
    }

    /**
     * Only TrimTimeEdit, the time-range edit (a DefaultTimeRangeTimeEdit), is supported; any other
     * class yields null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T createForType(Class<T> cls) {
        if (TrimTimeEdit.class == cls) {
            return (T) new DefaultTimeRangeTimeEdit();
        }

        return null;
    }

    public static ParserConfig createParserConfig() {
        // Registers the concrete classes that stand in for the Track and Drawing2D interface types
        // when documents are parsed.
        final Map<Class<?>, Class<?>> implementationTypes = new HashMap<>(3);
        implementationTypes.put(Track.class, AbstractTrack.class);
        implementationTypes.put(Drawing2D.class, AbstractDrawing2D.class);
        TypeImplementationMapping trackConfig = new TypeImplementationMapping(implementationTypes);

        // Each entry turns a string value into the declared type, for example a timing function or
        // a color.
        final Map<Class<?>, Mapper<String, ?>> valueParsers = new HashMap<>(4);
        valueParsers.put(TimingFunction.class, (Mapper<String, TimingFunction>) ValueParser::parseTimingFunction);
        valueParsers.put(ColorVariable.class, (Mapper<String, ColorVariable>) ValueParser::parseColorValue);
        valueParsers.put(Variable.class, (Mapper<String, Variable<String>>) ValueParser::parseStringValue);
        valueParsers.put(TextTransform.class, (Mapper<String, TextTransform>) ValueParser::parseTextTransform);
        ValueParserMapping valueConfig = new ValueParserMapping(valueParsers);

        final ParserConfig config = new ParserConfig();

        // Both mappings are installed into the same ParserConfig, so one config carries the type
        // substitutions and the value parsers.
        trackConfig.install(config);
        valueConfig.install(config);

        return config;
    }

    public static CameraController createCamera(Context context, CameraController.StateCallback callback, boolean expectsFacingFront, boolean allowMultitask) {
        // The handler is bound to the main looper, whichever thread calls createCamera.
        final Handler handler = new Handler(Looper.getMainLooper());

        final Mapper<Map<String, Object>, ActivityComponentBuilder> resolver;
        final BaseTracker tracker = Trackers.TRACKER;
        // Deferred: invoked with the controller, it reports that controller's active camera
        // characteristics through the shared tracker.
        final ValueConsumer<CameraController> cameraCharacteristicsInitializer = (CameraController cameraController) -> {
            initCameraCharacteristics(context, tracker, cameraController);
        };
        // With a null Intent and a null resolver, only the defaults and the UTUtdid value feed
        // resolution, resolved through defaultResolver or FallbackResolver plus the asset
        // properties.
        final Map<String, Object> params = collectParams(context, null, tracker);
        resolver = createParamResolver(context, null);
        final ActivityComponentBuilder activityComponentBuilder = resolver.apply(params);

        // The flags combine settings read through the component builder with the two caller
        // preferences.
        final int flags = CameraGeometry.buildFlags(
                activityComponentBuilder,
                expectsFacingFront,
                allowMultitask
        );

        final CameraController cameraController = new CameraClient(
                context,
                handler,
                flags,
                cameraCharacteristicsInitializer);

        cameraController.setCallback(callback);

        return cameraController;
    }

    private static void initCameraCharacteristics(Context context, BaseTracker tracker, CameraController cameraController) {
        CameraInfoReporter.report(context, tracker, cameraController.getActiveCameraCharacteristicSet());
    }

    /**
     * @param context the Context
     * @return a resolver that resolves the property defined in assets
     */
    private static Mapper<String, String> createAssetPropertyResolver(Context context) {
        final AssetManager am = context.getAssets();

        final Callable<Properties> propertiesFactory = () -> {
            final Properties properties = new Properties();
            // The try-with-resources block closes the asset stream even when load fails. An
            // IOException from open or load is wrapped by FutureTask into the ExecutionException
            // thrown from get.
            try (InputStream input = am.open("tixel/default.properties")) {
                properties.load(input);
            }
            return properties;
        };

        final FutureTask<Properties> propertiesTask = new FutureTask<Properties>(propertiesFactory);
        // Runs on AsyncTask's shared pool so the file read stays off the caller's thread.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(propertiesTask);

        // The method reference delays get until a value is needed, and that call blocks until the
        // load finishes. A FutureTask runs only once, so every lookup sees the same loaded
        // Properties.
        return new PropertiesResolver(propertiesTask::get);
    }
}
