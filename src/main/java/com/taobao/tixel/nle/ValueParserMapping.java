package com.taobao.tixel.nle;

import com.alibaba.fastjson.parser.ParserConfig;

import java.util.Map;

import app.support.Mapper;

/**
 * The parsers that read a document's value types (colours, timing functions, texts) from their
 * string form, installed into a parser configuration.
 */
public class ValueParserMapping {

    private final Map<Class<?>, Mapper<String, ?>> valueParsers;

    public ValueParserMapping(Map<Class<?>, Mapper<String, ?>> valueParsers) {
        this.valueParsers = valueParsers;
    }

    public void install(ParserConfig config) {
        for (Map.Entry<Class<?>, Mapper<String, ?>> entry : valueParsers.entrySet()) {
            config.putDeserializer(entry.getKey(), entry.getValue());
        }
    }
}
