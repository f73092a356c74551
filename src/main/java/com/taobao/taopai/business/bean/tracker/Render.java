package com.taobao.taopai.business.bean.tracker;

/**
 * The compositor's statistics by pass.
 */
public class Render {

    public SubRender process;

    public SubRender beauty;

    public SubRender filter;

    public SubRender faceDetection;
}
