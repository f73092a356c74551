package com.taobao.taopai.business.session;

import android.text.TextUtils;

import app.support.BooleanOption;
import app.support.FlagSetOption;
import app.support.LongOption;
import app.support.Mapper;
import app.support.StringOption;

/**
 * The engine options of a session, read by key through the session's resolver (the custom or
 * Orange "taopai" settings first, then the asset file tixel/default.properties). An option that no
 * resolver sets, or sets to text it can't read, has its default.
 */
public class ActivityComponentBuilder implements FeatureProfile {

    private final Mapper<String, String> resolver;

    public ActivityComponentBuilder(Mapper<String, String> resolver) {
        this.resolver = resolver;
    }

    private String resolve(String key) {
        try {
            return resolver.apply(key);
        } catch (Throwable e) {
            return null;
        }
    }

    public boolean get(BooleanOption option) {
        return isEnabled(option, option.defaultValue);
    }

    public String get(StringOption option) {
        return resolve(option.key);
    }

    public long get(LongOption option) {
        String value = resolve(option.key);
        try {
            return null == value ? option.defaultValue : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return option.defaultValue;
        }
    }

    /**
     * A flag set is given as a number, or as the names of its flags joined by commas or bars.
     */
    public int get(FlagSetOption option) {
        String value = resolve(option.key);
        if (TextUtils.isEmpty(value)) {
            return option.defaultValue;
        }
        try {
            return Integer.decode(value.trim());
        } catch (NumberFormatException ignored) {
        }
        int flags = 0;
        for (String name : value.split("[,|]")) {
            for (int i = 0; i < option.names.length; i++) {
                if (option.names[i].equals(name.trim())) {
                    flags |= option.bits[i];
                }
            }
        }
        return flags;
    }

    @Override
    public boolean isEnabled(BooleanOption option) {
        return get(option);
    }

    @Override
    public boolean isEnabled(BooleanOption option, boolean fallback) {
        String value = resolve(option.key);
        if (TextUtils.isEmpty(value)) {
            return fallback;
        }
        return "true".equalsIgnoreCase(value.trim()) || "1".equals(value.trim());
    }
}
