package com.taobao.taopai.business.bean.tracker;

/**
 * The device's load while the session ran.
 */
public class Performance {

    public Memory memory;

    public Batteries batteries;

    public Cpu cpu;
}
