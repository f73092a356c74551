package com.taobao.taopai.business.record.preview.bean;

import java.util.List;

/**
 * A fun template's template.json: one stage of music, filter and decorations, each optional.
 */
public class FunnyBean {
    public Stage stage;

    public static class Stage {
        public FunnyAudioBean audio;
        public FunnyDecorationBean filter;
        public List<FunnyDecorationBean> decorators;
    }
}
