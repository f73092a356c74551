// Stand-in for fastjson's parser configuration (com.alibaba.fastjson.parser.ParserConfig): the deserializers a
// caller installs for a type (an implementation class for an interface, a parser for a value type), kept by type.
package com.alibaba.fastjson.parser;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ParserConfig {

    private final Map<Type, Object> deserializers = new HashMap<>();

    public void putDeserializer(Type type, Object deserializer) {
        deserializers.put(type, deserializer);
    }

    public Object getDeserializer(Type type) {
        return deserializers.get(type);
    }
}
