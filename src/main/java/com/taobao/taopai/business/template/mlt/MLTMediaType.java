package com.taobao.taopai.business.template.mlt;

/**
 * A basic producer's media, as the template's "type" names it; unknown when it names none.
 */
public enum MLTMediaType {
    audio,
    video,
    unknown
}
