package com.taobao.taopai.business.request.kfc;

/** Answer of video.subtitle.validate: whether the texts may be shown, with the server's tip if not. */
public class KfcModel {
    public boolean valid;
    public String resultTip;
}
