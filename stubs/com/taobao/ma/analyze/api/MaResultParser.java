// Stand-in for the code-scanning SDK's result parser (com.taobao.ma): turns a raw hit of the decoder (ZXing) into a typed result,
// or null for a format it does not take.
package com.taobao.ma.analyze.api;

import com.google.zxing.Result;
import com.taobao.ma.common.result.MaResult;

public interface MaResultParser {
    MaResult parse(Result raw);
}
