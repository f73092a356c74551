/*
 * Wraps a parsed drawing document as a reusable animation template. The constructor turns the
 * document's parameter name, type and default maps into an ordered array of AnimationParameter,
 * and that order fixes the parameter index used everywhere else. createTrack makes an
 * AnimationTrack in a target document holding one parsed value per parameter. applyTo later reads
 * those values back from a track by index and appends the drawing built from them. Values are
 * matched to parameters purely by position.
 */
package com.taobao.taopai.business.template;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.taobao.taopai.business.template.animation.AnimationParameter;
import com.taobao.tixel.content.drawing.DrawingDocumentElement;
import com.taobao.tixel.content.drawing.DrawingTreeBuilder;
import com.taobao.tixel.dom.Document;
import com.taobao.tixel.dom.nle.AnimationTrack;

import java.util.LinkedHashMap;
import java.util.Map;

import app.support.Drawing2D;

public class AnimationTemplate {
    public static final AnimationTemplate[] EMPTY_ARRAY = new AnimationTemplate[0];

    @NonNull
    private final AnimationParameter[] parameters;
    private final DrawingDocumentElement document;
    /**
     * Copied into each created track as its source URI.
     */
    private final String sourceUri;

    public AnimationTemplate(@NonNull String sourceUri, @NonNull DrawingDocumentElement document) {
        this.sourceUri = sourceUri;
        this.document = document;
        this.parameters = createParameters(document.paramsName, document.paramsTypes, document.defaultParams);
    }

    @Nullable
    public AnimationParameter getParameter(int index) {
        // Any index at or past the parameter count yields null rather than an exception, e.g.
        // index 3 with three parameters.
        if (parameters.length <= index) {
            return null;
        }
        return parameters[index];
    }

    /**
     *
     * @param document 目标文档
     * @param override 参数覆盖（名值对）
     */
    public AnimationTrack createTrack(@NonNull Document document, @Nullable Map<String, Object> override) {
        // Builds a track with one value slot per parameter and fills each slot in order,
        // preferring the caller's override looked up by parameter name.
        final AnimationTrack track = document.createNode(AnimationTrack.class);
        track.setSourceUri(sourceUri);
        track.setParameterCount(parameters.length);
        for (int i = 0; i < parameters.length; ++i) {
            final AnimationParameter parameter = parameters[i];
            // An override map that lacks the name, or maps it to null, falls back to the template
            // default.
            Object value = null != override ? override.get(parameter.name) : null;
            if (null == value) {
                /*
                 * 模板默认值
                 */
                value = parameter.defaultValue;
            }
            // The chosen value is passed through the type's parseValue here, although defaults
            // were already parsed once in createParameters.
            value = parameter.type.parseValue(value);
            track.setParameter(i, value);
        }
        return track;
    }

    private static AnimationParameter[] createParameters(LinkedHashMap<String, String> parameterDescriptions, LinkedHashMap<String, AnimationParameter.Type> types, LinkedHashMap<String, String> defaultValues) {
        // Without a name map the template has no parameters, whatever the type and default maps
        // hold.
        if (null == parameterDescriptions) {
            return new AnimationParameter[0];
        }
        final AnimationParameter[] parameters = new AnimationParameter[parameterDescriptions.size()];

        /*
         * （参数）加载模板默认值
         */
        int index = 0;
        for (Map.Entry<String, String> entry : parameterDescriptions.entrySet()) {
            final String key = entry.getKey();
            /*
             * 根据类型解析数值
             */
            final String description = entry.getValue();
            // A missing type map, or no entry for this key, makes the parameter a String.
            AnimationParameter.Type type = null != types ? types.get(key) : null;
            if (null == type) {
                type = AnimationParameter.Type.String;
            }

            /*
             * 取值
             */
            String valueString = null != defaultValues ? defaultValues.get(key) : null;
            // A key without a default passes null to parseValue, and the result depends on the
            // type.
            Object value = type.parseValue(valueString);

            // The name map's value becomes the description, and the LinkedHashMap iteration order
            // sets the index.
            parameters[index++] = new AnimationParameter(key, type, value, description);
        }

        return parameters;
    }

    public Drawing2D createElement(Document document, Object[] parameterValues) {
        // parameterValues is paired with parameters by position, and the builder renders the
        // stored drawing document into the given document.
        return new DrawingTreeBuilder(parameters, parameterValues).build(document, this.document);
    }

    public void applyTo(Document document, AnimationTrack animationTrack) {
        // Reads one value per parameter by index, which is the layout createTrack writes.
        final Object[] parameterValues = new Object[parameters.length];
        for (int i = 0; i < parameters.length; ++i) {
            parameterValues[i] = animationTrack.getParameter(i);
        }
        Drawing2D element = createElement(document, parameterValues);
        // The rendered element becomes a child of the track itself.
        animationTrack.appendChild(element);
    }
}
