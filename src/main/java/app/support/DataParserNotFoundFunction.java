/*
 * Answers whether no data parser is registered for an id given as a decimal string.
 */
package app.support;

import com.taobao.android.dinamicx.DXRuntimeContext;

public class DataParserNotFoundFunction extends BuiltinFunction {
    public static final long DX_PARSER_DATAPARSERNOTFOUND = 1583580654108865350L;

    @Override
    public Object evalWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        // Any malformed call counts as not found, so false is returned only when the lookup
        // succeeds.
        if(args == null || args.length != 1) return true;
        if(!(args[0] instanceof String)) return true;
        try {
            long exprId = Long.parseLong((String)args[0]);
            // A non-numeric id, a null context, or a registered value that is not a NodeParser
            // throws and is caught below, which also yields true.
            NodeParser mDataParser = (NodeParser) runtimeContext.getDataParserMap().get(exprId);
            return (mDataParser == null);
        }catch(Exception e) {
            return true;
        }
    }
}
