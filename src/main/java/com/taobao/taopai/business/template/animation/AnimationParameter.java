package com.taobao.taopai.business.template.animation;

/**
 * A named parameter of an animation template, with its type and default value.
 */
public class AnimationParameter {

    public enum Type {
        /**
         * Text: a value is used as its string.
         */
        String;

        public Object parseValue(Object value) {
            return null != value ? value.toString() : null;
        }
    }

    public final java.lang.String name;

    public final Type type;

    public final Object defaultValue;

    public final java.lang.String description;

    public AnimationParameter(java.lang.String name, Type type, Object defaultValue, java.lang.String description) {
        this.name = name;
        this.type = type;
        this.defaultValue = defaultValue;
        this.description = description;
    }
}
