// Stand-in for fastjson's parser features (com.alibaba.fastjson.parser.Feature): the flags a caller masks in or out
// of the parse, each a bit in a features mask; this parser reads numbers the same way whatever they say.
package com.alibaba.fastjson.parser;

public enum Feature {
    AutoCloseSource,
    AllowComment,
    AllowUnQuotedFieldNames,
    AllowSingleQuotes,
    InternFieldNames,
    AllowISO8601DateFormat,
    AllowArbitraryCommas,
    UseBigDecimal;

    public final int mask = 1 << ordinal();

    public final int getMask() {
        return mask;
    }
}
