package com.taobao.tixel.nle;

import com.alibaba.fastjson.parser.ParserConfig;

import java.util.Map;

/**
 * The classes a document's interface types are read as (a Track as an AbstractTrack), installed
 * into a parser configuration.
 */
public class TypeImplementationMapping {

    private final Map<Class<?>, Class<?>> implementationTypes;

    public TypeImplementationMapping(Map<Class<?>, Class<?>> implementationTypes) {
        this.implementationTypes = implementationTypes;
    }

    public void install(ParserConfig config) {
        for (Map.Entry<Class<?>, Class<?>> entry : implementationTypes.entrySet()) {
            config.putDeserializer(entry.getKey(), entry.getValue());
        }
    }
}
