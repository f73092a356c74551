package com.taobao.taopai.business.template.fastjson;

import com.taobao.taopai.business.template.mlt.MLTDocumentElement;

/**
 * template.json as the parser reads it: the document's fields, of whichever version; resolve gives
 * the document.
 */
public class MLTDocumentUnion extends MLTDocumentElement {

    public MLTDocumentElement resolve() {
        return this;
    }
}
