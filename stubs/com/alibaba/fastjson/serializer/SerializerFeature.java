// Stand-in for fastjson's SerializerFeature: the writing options callers name (PrettyFormat indents the text; WriteClassName writes the type name).
package com.alibaba.fastjson.serializer;

public enum SerializerFeature {
    PrettyFormat,
    WriteClassName
}
