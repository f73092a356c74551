package com.taobao.taopai.business.bean.tracker;

/**
 * The app's CPU use.
 */
public class Cpu {

    public float use;
}
