/*
 * Holds the typed text that tag names are recommended for.
 */
package com.taobao.taopai.business.request.inputRecommendTag;

public class InputRecommendTagRequestParams {
    public String inputText;

    public InputRecommendTagRequestParams(String inputText) {
        this.inputText = inputText;
    }
}
