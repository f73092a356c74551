/*
 * Pairs a file id with the texts to check; the constructor keeps the list it is given, not a copy.
 */
package com.taobao.taopai.business.request.kfc;

import java.util.ArrayList;

public class KfcRequestParams {
    public String fileId;
    public ArrayList<String> texts;

    public KfcRequestParams(String fileId, ArrayList<String> texts) {
        this.fileId = fileId;
        this.texts = texts;
    }
}
