// Stand-in for fastjson's parser (com.alibaba.fastjson.parser.DefaultJSONParser) as a deserializer sees it: the
// value being read, turned into the type asked for under the same configuration.
package com.alibaba.fastjson.parser;

import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;

public class DefaultJSONParser {

    private final Object value;
    private final ParserConfig config;

    public DefaultJSONParser(Object value, ParserConfig config) {
        this.value = value;
        this.config = config;
    }

    @SuppressWarnings("unchecked")
    public <T> T parseObject(Type type) {
        return (T) TypeUtils.cast(value, type, config);
    }
}
