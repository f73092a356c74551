package com.taobao.taopai.business.request.inputRecommendTag;

import java.util.ArrayList;

/** Answer of wlpublish.plugin.tag.recommend: tag names for the typed text. */
public class InputRecommendTagModel {
    public ArrayList<String> result;
}
