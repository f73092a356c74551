// Stand-in for fastjson's parser switches: each has a bit in a features mask.
package com.alibaba.fastjson.parser;

public enum Feature {
    UseBigDecimal;

    public final int mask = 1 << ordinal();
}
