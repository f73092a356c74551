/*
 * Template function that prepends the current user's cached alias to a copy of args[0] and then
 * trims the result from the end to maxCount entries. It returns null when arguments are missing or
 * there is no user id.
 */
package app.support;

import com.alibaba.fastjson.JSONArray;

public class AvatarSpliceParser extends BuiltinFunction {
    public static final long DX_PARSER_SPLICEAVATAR = -1094530233982106133L;
    @Override
    public Object evalWithArgs(Object[] args, com.taobao.android.dinamicx.u context) {
        //args[0]: data;args[1]: maxCount
        if(args == null || args.length < 2)
            return null;
        // args[1] must be a numeric String. If it is not, the cast or the parse throws out of this
        // method.
        int maxCount = Integer.parseInt((String) args[1]);
        JSONArray dataArray;
        if(args[0] == null || !(args[0] instanceof JSONArray)){
            dataArray = new JSONArray();
        }else{
            dataArray = (JSONArray) ((JSONArray) args[0]).clone();
        }

        if(com.taobao.homeai.beans.impl.LoginHelper.getInstance().getUserId() == null){
            return null;
        }
        dataArray.add(0, com.taobao.homeai.beans.impl.LoginHelper.getInstance().getCachedAlias());
        int size = dataArray.size();
        if(size>maxCount){
            // This loop removes entries from the end until the size reaches maxCount. Example:
            // maxCount 3 and input [a,b,c,d] become [x,a,b,c,d], then removals at index 4 and
            // index 3 leave [x,a,b]. Index 0 is always skipped, so the alias survives even when
            // maxCount is 0.
            for(int i= size;i> maxCount;i--){
                if(i-1 <= 0 || i-1 >= dataArray.size()){
                    continue;
                }
                dataArray.remove(i-1);
            }
        }
        return dataArray;
    }
}
